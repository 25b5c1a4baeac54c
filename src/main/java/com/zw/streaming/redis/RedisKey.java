/*
 * Immutable pair of a formatted redis key and the database index it lives in. RedisHelper uses it
 * as a map key for batch writes and passes it to its readers.
 */
package com.zw.streaming.redis;

import java.io.Serializable;
import java.util.Objects;

/**
 * 格式化后的 redis key 及其数据库下标。
 * Two keys are equal when both the key string and the database index are equal, so the same key
 * in two databases stays apart when used as a map key.
 */
public class RedisKey implements Serializable {

    private static final long serialVersionUID = -6118804273611572044L;

    private final String key;   // key
    private final int dbIndex;  // redis数据库下标

    public RedisKey(String key, int dbIndex) {
        this.key = key;
        this.dbIndex = dbIndex;
    }

    public String getKey() {
        return key;
    }

    public int getDbIndex() {
        return dbIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RedisKey)) {
            return false;
        }
        RedisKey other = (RedisKey) o;
        return dbIndex == other.dbIndex && Objects.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, which keeps the equals/hashCode contract for
        // use in a HashMap.
        return Objects.hash(key, dbIndex);
    }
}
