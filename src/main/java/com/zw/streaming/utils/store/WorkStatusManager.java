/*
 * Holds one integer work status per monitor id in a JVM-wide concurrent map, owned by the single
 * eagerly created instance that getInstance returns.
 */
package com.zw.streaming.utils.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控对象工作状态缓存（内存）。
 */
public class WorkStatusManager {

    private static final WorkStatusManager INSTANCE = new WorkStatusManager();

    private final Map<String, Integer> workStatusMap = new ConcurrentHashMap<>(); // 监控对象id -> 工作状态

    private WorkStatusManager() {
    }

    public static WorkStatusManager getInstance() {
        return INSTANCE;
    }
}
