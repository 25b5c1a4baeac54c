/*
 * Key templates implement getPattern and getDbIndex. The default method of combines the two into a
 * RedisKey, so callers never pair a key string with its database by hand.
 */
package com.zw.streaming.redis;

/**
 * redis key 模板：pattern 中的 %s 由参数填充，并带有所在的数据库下标。
 */
public interface RedisKeysConvert {

    /**
     * @return key 模板，String.format 格式
     */
    String getPattern();

    /**
     * @return redis数据库下标
     */
    int getDbIndex();

    /**
     * 用参数格式化 key，例如 MONITOR_INFO.of("v1") 得到库10中的 "MONITOR:INFO:v1"。
     * A pattern without %s ignores the arguments; too few arguments for its %s throw
     * MissingFormatArgumentException.
     */
    default RedisKey of(Object... args) {
        return new RedisKey(String.format(getPattern(), args), getDbIndex());
    }
}
