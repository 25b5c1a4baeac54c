/*
 * Static helpers that read and write redis through per-database connections from RedisClient, each
 * opened and released within one call by try-with-resources. Writes group their keys by database
 * and send every command for one database in a single pipeline, which is synced before the
 * connection is released. Reads fetch one string key or a set of hash fields. getInstance must run
 * before any other call so that RedisClient has its pool.
 */
package com.zw.streaming.redis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

/**
 * 按 RedisKey（key + 数据库下标）读写 redis，批量写入走管道。
 * 连接取自 RedisClient 的连接池。
 */
public class RedisHelper {

    private static final Logger logger = LoggerFactory.getLogger(RedisHelper.class);

    /**
     * Private constructor, because every member is static.
     */
    private RedisHelper() {
    }

    /**
     * 创建连接池（与 RedisClient 共用）；已创建时不做任何事。
     */
    public static void getInstance(String sentinels, String password) {
        RedisClient.getInstance(sentinels, password);
    }

    /**
     * 批量写入 hash（HMSET），按数据库分组，每个库一次管道提交。空的 hash 跳过。
     */
    public static void batchAddToHash(Map<RedisKey, Map<String, String>> keyValueMap) {
        // Keys are bucketed by dbIndex so that each database needs one connection and one
        // pipeline. For example, keys in databases 10, 10 and 3 give two pipelines.
        Map<Integer, List<RedisKey>> keysByDb = new HashMap<>();
        for (Map.Entry<RedisKey, Map<String, String>> entry : keyValueMap.entrySet()) {
            // HMSET with no fields is a redis error
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                keysByDb.computeIfAbsent(entry.getKey().getDbIndex(), k -> new ArrayList<>()).add(entry.getKey());
            }
        }
        for (Map.Entry<Integer, List<RedisKey>> entry : keysByDb.entrySet()) {
            try (Jedis jedis = connect(entry.getKey())) {
                Pipeline pipeline = jedis.pipelined();
                for (RedisKey key : entry.getValue()) {
                    // The value is looked up again by RedisKey. This works because RedisKey
                    // equality covers both the key string and the database, so the same string in
                    // two databases keeps its own field map.
                    pipeline.hmset(key.getKey(), keyValueMap.get(key));
                }
                // sync sends the queued commands and waits for all of their replies while the
                // connection is still open.
                pipeline.sync();
            }
        }
    }

    /**
     * 批量写入字符串（SET），一次管道提交。
     */
    public static void batchAddToString(Map<String, String> keyValueMap, int db) {
        // An empty map returns before a connection is taken.
        if (keyValueMap.isEmpty()) {
            return;
        }
        try (Jedis jedis = connect(db)) {
            Pipeline pipeline = jedis.pipelined();
            for (Map.Entry<String, String> entry : keyValueMap.entrySet()) {
                pipeline.set(entry.getKey(), entry.getValue());
            }
            pipeline.sync();
        }
    }

    /**
     * 读取 809 转发平台当前的转发流水号（整数字符串）。
     * @return 流水号；不存在或不是整数时返回 null
     */
    public static Integer getForwardInfoId(RedisKey redisKey) {
        String value;
        try (Jedis jedis = connect(redisKey.getDbIndex())) {
            value = jedis.get(redisKey.getKey());
        }
        if (value == null) {
            return null;
        }
        try {
            // trim accepts surrounding whitespace, so " 12 " gives 12. Any other non-numeric text
            // is logged and treated like a missing key.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            logger.warn("809转发流水号不是整数, key:{}, value:{}", redisKey.getKey(), value);
            return null;
        }
    }

    /**
     * 读取 hash 中的指定字段（HMGET）。
     * @return 字段 -> 值，不存在的字段不在结果中
     */
    public static Map<String, String> getHashMap(RedisKey redisKey, Set<String> fields) {
        Map<String, String> result = new HashMap<>();
        if (fields.isEmpty()) {
            return result;
        }
        // The array fixes an order for the set. HMGET returns one value per field in that same
        // order, with null for absent fields, and the index loop below relies on this.
        String[] fieldArray = fields.toArray(new String[0]);
        List<String> values;
        try (Jedis jedis = connect(redisKey.getDbIndex())) {
            values = jedis.hmget(redisKey.getKey(), fieldArray);
        }
        for (int i = 0; i < fieldArray.length; i++) {
            if (values.get(i) != null) {
                result.put(fieldArray[i], values.get(i));
            }
        }
        return result;
    }

    /**
     * Every method goes through here, so a database with no connection fails at once, with the db
     * index in the message, rather than with a later NullPointerException.
     */
    private static Jedis connect(int db) {
        Jedis jedis = RedisClient.getJedis(db);
        if (jedis == null) {
            throw new IllegalStateException("拿不到 redis " + db + " 分区连接");
        }
        return jedis;
    }
}
