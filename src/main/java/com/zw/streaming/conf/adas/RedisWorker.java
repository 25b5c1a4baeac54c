/*
 * Batches changed risk keys. It blocks for one key, drains every other key already queued, and
 * writes the current cached campaign for each key, using one connection per batch.
 */
package com.zw.streaming.conf.adas;

import com.alibaba.fastjson.JSON;
import com.zw.streaming.entity.adas.RiskCampaign;
import com.zw.streaming.redis.RedisClient;
import com.zw.streaming.redis.RedisKey;
import com.zw.streaming.redis.RedisKeyEnum;
import com.zw.streaming.utils.adas.RiskCacheData;

import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import redis.clients.jedis.Jedis;

/**
 * 后台 redis 任务：把 RiskCacheData 中有变化的风险事件摘要写入 redis（ADAS 库，key 即缓存 key，
 * 如 ADAS_RISK_车辆id，值为 JSON）。
 * Runs until its thread is interrupted (AdasSingleCalculate.close calls shutdownNow). The keys
 * get no expiry: the ADAS database is the one whose expired-key events LongOffLineSink reads.
 * A write that fails is logged and dropped; the vehicle's next change writes it again. In a job
 * that computes no risk (FenceRouterAlarm) the queue stays empty and the worker just waits.
 */
public class RedisWorker implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(RedisWorker.class);

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // The LinkedHashSet drops keys queued more than once in a batch, so a vehicle that
                // changed several times is written once, with its latest campaign, in arrival
                // order.
                Set<String> keys = new LinkedHashSet<>();
                keys.add(RiskCacheData.takeChangedRiskKey());
                String key;
                // The drain stops at the first null; keys queued after that wait for the next
                // batch.
                while ((key = RiskCacheData.pollChangedRiskKey()) != null) {
                    keys.add(key);
                }
                writeRisks(keys);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the loop condition ends the thread.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                log.error("风险事件写入redis失败", e);
            }
        }
    }

    private void writeRisks(Set<String> keys) {
        try (Jedis jedis = RedisClient.getJedis(RedisKeyEnum.REDIS_KEY.getDbIndex())) {
            if (jedis == null) {
                log.error("风险事件写入redis失败，未取得连接，丢弃{}条", keys.size());
                return;
            }
            for (String key : keys) {
                RiskCampaign riskCampaign = RiskCacheData.getRiskMap(key);
                // A key with no cached campaign is skipped, so its last value in redis is left as
                // it was.
                if (riskCampaign != null) {
                    RedisKey redisKey = RedisKeyEnum.REDIS_KEY.of(key);
                    jedis.set(redisKey.getKey(), JSON.toJSONString(riskCampaign));
                }
            }
        }
    }
}
