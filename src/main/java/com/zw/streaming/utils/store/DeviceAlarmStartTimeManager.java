/*
 * Stores, for each monitor and each alarm type, the time an alarm started. The times live in a
 * two-level concurrent map behind the static get and put on one eagerly created instance.
 */
package com.zw.streaming.utils.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控对象各报警类型的报警开始时间缓存（内存）。
 */
public class DeviceAlarmStartTimeManager {

    private static final DeviceAlarmStartTimeManager INSTANCE = new DeviceAlarmStartTimeManager();

    private final Map<String, Map<String, Long>> startTimeMap = new ConcurrentHashMap<>(); // 监控对象id -> (报警类型 -> 报警开始时间)

    private DeviceAlarmStartTimeManager() {
    }

    public static DeviceAlarmStartTimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return 报警开始时间（毫秒）；没有记录时返回 null
     */
    public static Long get(String monitorId, String alarmType) {
        Map<String, Long> typeMap = INSTANCE.startTimeMap.get(monitorId);
        // Null means that either the monitor or its alarm type has no entry; the caller cannot
        // tell the two cases apart.
        return typeMap == null ? null : typeMap.get(alarmType);
    }

    public static void put(String monitorId, String alarmType, Long alarmStartTime) {
        // computeIfAbsent creates the inner map atomically, so two threads putting for a new
        // monitor share one map. A null start time throws NullPointerException.
        INSTANCE.startTimeMap.computeIfAbsent(monitorId, k -> new ConcurrentHashMap<>()).put(alarmType, alarmStartTime);
    }
}
