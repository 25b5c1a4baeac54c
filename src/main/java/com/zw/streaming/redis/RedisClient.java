/*
 * Process-wide holder of one sentinel-backed Jedis pool. getInstance must run once before any
 * connection is requested; after that, getJedis hands out connections switched to a chosen
 * database, and get wraps a single read. Callers own each connection they get and must close it to
 * return it to the pool.
 */
package com.zw.streaming.redis;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisSentinelPool;

/**
 * 进程内唯一的 redis 连接池（哨兵模式，主节点名 mymaster）。
 * RedisHelper 使用同一个连接池。
 */
public class RedisClient {

    private static final Logger logger = LoggerFactory.getLogger(RedisClient.class);

    private static final String MASTER_NAME = "mymaster";

    /**
     * Volatile so a pool built under the lock in getInstance is visible to getJedis calls on other
     * threads, which read it without locking.
     */
    private static volatile JedisSentinelPool pool;

    private RedisClient() {
    }

    /**
     * 创建连接池；已创建时不做任何事。
     * @param sentinels 哨兵地址，"host:port,host:port"
     * @param password  redis 密码
     */
    public static synchronized void getInstance(String sentinels, String password) {
        // Once a pool exists, later calls are ignored, even when they pass different sentinels or
        // a different password.
        if (pool != null) {
            return;
        }
        Set<String> sentinelSet = new HashSet<>();
        for (String sentinel : sentinels.split(",")) {
            if (!sentinel.trim().isEmpty()) {
                sentinelSet.add(sentinel.trim());
            }
        }
        JedisPoolConfig poolConfig = new JedisPoolConfig();
        // Each FenceRouterAlarm instance and each LongOffLineSink keep one connection for their
        // whole life, so the pool is larger than the default 8; a full pool fails after the wait
        // instead of blocking forever.
        poolConfig.setMaxTotal(64);
        poolConfig.setMaxWait(Duration.ofSeconds(10));
        // 5000 is the connection and socket timeout in milliseconds.
        pool = new JedisSentinelPool(MASTER_NAME, sentinelSet, poolConfig, 5000, password);
        logger.info("redis 连接池创建成功, 哨兵:{}", sentinels);
    }

    /**
     * 从连接池取一个已切换到 db 的连接，用完须 close 归还。
     * @return 连接；连接池未创建或取连接失败时返回 null
     */
    public static Jedis getJedis(int db) {
        if (pool == null) {
            logger.error("redis 连接池未初始化");
            return null;
        }
        Jedis jedis = null;
        try {
            jedis = pool.getResource();
            jedis.select(db);
            return jedis;
        } catch (Exception e) {
            logger.error("获取 redis " + db + " 分区连接失败", e);
            if (jedis != null) {
                // Closing returns the half-prepared connection when select fails, so the failure
                // does not leak a pool slot.
                jedis.close();
            }
            return null;
        }
    }

    /**
     * 读取 db 中 key 的字符串值。
     * @return 值；key 不存在或拿不到连接时返回 null
     */
    public static String get(String key, int db) {
        // A null resource is allowed in try-with-resources and is simply not closed, so a missing
        // pool or a failed connection yields null instead of an exception.
        try (Jedis jedis = getJedis(db)) {
            return jedis == null ? null : jedis.get(key);
        }
    }
}
