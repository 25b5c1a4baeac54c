/*
 * Holds a single threshold constant for the scheduling alarms; the class cannot be instantiated.
 */
package com.zw.streaming.utils.dispatch;

/**
 * 排班/任务调度报警常量
 */
public class MonitorScheduledStatusConstantUtils {

    /**
     * 超时停车报警需要的连续停车点数(速度为 0 的连续定位点), 与停留时长同时满足才报警
     */
    public static final Integer OVER_TIME_STOP_POINT_NUM = 3;

    private MonitorScheduledStatusConstantUtils() {
    }
}
