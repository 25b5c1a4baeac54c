/*
 * Keeps the latest DeviceAlarm per key in one JVM-wide concurrent map. The map sits behind the
 * static add and get on a single eagerly created instance. No method removes entries, so they last
 * as long as the JVM.
 */
package com.zw.streaming.utils.store;

import com.zw.streaming.entity.store.DeviceAlarm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备报警状态缓存（内存），key 为设备id（或设备id加后缀）。
 */
public class DeviceAlarmManager {

    private static final DeviceAlarmManager INSTANCE = new DeviceAlarmManager();

    private final Map<String, DeviceAlarm> deviceAlarmMap = new ConcurrentHashMap<>(); // 设备id -> 报警状态

    private DeviceAlarmManager() {
    }

    public static DeviceAlarmManager getInstance() {
        return INSTANCE;
    }

    public static void add(String key, DeviceAlarm deviceAlarm) {
        // A second add with the same key replaces the earlier state. ConcurrentHashMap rejects a
        // null key or value with NullPointerException.
        INSTANCE.deviceAlarmMap.put(key, deviceAlarm);
    }

    /**
     * @return 报警状态；没有时返回 null
     */
    public static DeviceAlarm get(String key) {
        return INSTANCE.deviceAlarmMap.get(key);
    }
}
