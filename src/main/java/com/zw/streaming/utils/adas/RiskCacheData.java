/*
 * Shares per-vehicle risk summaries and card-inserted drivers through static concurrent maps. It
 * also records in a bounded queue which risk keys changed, for the redis writer.
 */
package com.zw.streaming.utils.adas;

import com.zw.streaming.entity.adas.RiskCampaign;
import com.zw.streaming.entity.store.T808DriverInfo;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 风险计算的进程内缓存：每辆车当前的风险事件摘要和插卡驾驶员。
 * The maps are static, so every AdasSingleCalculate instance in the JVM shares them. The keys of
 * changed risk entries are queued for RedisWorker, which writes them to redis; when the queue is
 * full a key is dropped and only the next change of that vehicle reaches redis.
 */
public class RiskCacheData {

    /** key（ADAS_RISK_车辆id）-> 风险事件摘要 */
    private static final Map<String, RiskCampaign> RISK_MAP = new ConcurrentHashMap<>();

    /** 车辆id -> 插卡驾驶员 */
    private static final Map<String, T808DriverInfo> T808_DRIVER_MAP = new ConcurrentHashMap<>();

    /** 待写入 redis 的风险 key */
    private static final BlockingQueue<String> CHANGED_RISK_KEYS = new LinkedBlockingQueue<>(10000);

    private RiskCacheData() {
    }

    /**
     * The map is updated before the key is queued, so a consumer that takes the key reads the new
     * summary. Every call queues the key again, so one key can appear several times.
     */
    public static void addRiskMap(String key, RiskCampaign riskCampaign) {
        RISK_MAP.put(key, riskCampaign);
        // Capacity is 10000, and offer fails instead of blocking the caller when the queue is
        // full.
        CHANGED_RISK_KEYS.offer(key);
    }

    /**
     * @return 该 key 最近一次加入的风险事件摘要；没有时返回 null
     */
    public static RiskCampaign getRiskMap(String key) {
        return RISK_MAP.get(key);
    }

    /**
     * 取出一个有变化的风险 key，没有时等待。
     */
    public static String takeChangedRiskKey() throws InterruptedException {
        return CHANGED_RISK_KEYS.take();
    }

    /**
     * 取出其余已排队的风险 key，不等待。
     */
    public static String pollChangedRiskKey() {
        // Returns null at once when the queue is empty.
        return CHANGED_RISK_KEYS.poll();
    }

    /**
     * A later driver for the same vehicle replaces the earlier one. ConcurrentHashMap rejects a
     * null key or value with NullPointerException.
     */
    public static void addT808DriverInfo(String vehicleId, T808DriverInfo driverInfo) {
        T808_DRIVER_MAP.put(vehicleId, driverInfo);
    }

    /**
     * @return 该车当前插卡的驾驶员；未插卡时返回 null
     */
    public static T808DriverInfo getT808DriverInfo(String vehicleId) {
        return T808_DRIVER_MAP.get(vehicleId);
    }

    public static void deleteT808DriverInfo(String vehicleId) {
        T808_DRIVER_MAP.remove(vehicleId);
    }
}
