/*
 * Loops on one thread, taking risk counts from a queue and storing each count as a decimal string
 * under a single redis key.
 */
package com.zw.streaming.conf.adas;

import com.zw.streaming.redis.RedisClient;
import com.zw.streaming.redis.RedisKey;
import com.zw.streaming.redis.RedisKeyEnum;
import com.zw.streaming.utils.adas.RedisRiskEventNoTaskQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import redis.clients.jedis.Jedis;

/**
 * 把测试车辆的风险报警累计数（RedisRiskEventNoTaskQueue）写入 redis 的 risk_event_no。
 * Started by AdasSingleCalculate only when check.flag is true; runs until its thread is
 * interrupted. Only the latest queued count is written; a failed write is logged and the next
 * count replaces it.
 */
public class RedisRiskEventNoWorker implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(RedisRiskEventNoWorker.class);

    @Override
    public void run() {
        // The key and its database index are computed once, because every write goes to the same
        // key.
        RedisKey key = RedisKeyEnum.RISK_EVENT_NO.of();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                int riskNo = RedisRiskEventNoTaskQueue.takeLatest();
                try (Jedis jedis = RedisClient.getJedis(key.getDbIndex())) {
                    // Without a connection the count is skipped, and the loop waits for the next
                    // one.
                    if (jedis == null) {
                        log.error("风险报警数写入redis失败，未取得连接:{}", riskNo);
                        continue;
                    }
                    jedis.set(key.getKey(), String.valueOf(riskNo));
                }
            } catch (InterruptedException e) {
                // Catching the interruption clears the flag; setting it again makes the while
                // condition end the loop.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                log.error("风险报警数写入redis失败", e);
            }
        }
    }
}
