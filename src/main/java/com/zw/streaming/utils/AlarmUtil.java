/*
 * Temperature and humidity sensor alarms write their per-type state through these wrappers into
 * AlarmStateUtil.saveAlarmState. The temperature and humidity variants behave the same, so each
 * sensor kind keeps its own call names.
 */
package com.zw.streaming.utils;

import com.zw.streaming.entity.ContinuousAlarmInfo;

import java.util.Map;
import java.util.Set;

/**
 * 温度、湿度传感器报警状态写入持续报警状态
 *
 * A message first records each reported alarm type (getXxxAlarmOldStatus, which also collects the
 * type), then resets every other type of the sensor kind (setXxxStatus with the types not
 * collected), so only the types reported by this message stay raised.
 */
public class AlarmUtil {

    /**
     * Only static methods, so the class is never instantiated.
     */
    private AlarmUtil() {
    }

    /**
     * 记录温度报警类型的当前状态(1:报警 0:正常), 并把类型记入本条数据上报的类型集合
     */
    public static void getTemperatureAlarmOldStatus(Integer alarmType, Set<Integer> reportedTypes,
                                                    Map<Integer, ContinuousAlarmInfo> alarmState, int alarmCondition) {
        saveReported(alarmType, reportedTypes, alarmState, alarmCondition);
    }

    /**
     * 记录湿度报警类型的当前状态(1:报警 0:正常), 并把类型记入本条数据上报的类型集合
     */
    public static void getHumidityAlarmOldStatus(Integer alarmType, Set<Integer> reportedTypes,
                                                 Map<Integer, ContinuousAlarmInfo> alarmState, int alarmCondition) {
        saveReported(alarmType, reportedTypes, alarmState, alarmCondition);
    }

    /**
     * 结束给定的温度报警类型
     */
    public static void setTemperatureStatus(Map<Integer, ContinuousAlarmInfo> alarmState, Set<Integer> alarmTypes) {
        clear(alarmState, alarmTypes);
    }

    /**
     * 结束给定的湿度报警类型
     */
    public static void setHumidityStatus(Map<Integer, ContinuousAlarmInfo> alarmState, Set<Integer> alarmTypes) {
        clear(alarmState, alarmTypes);
    }

    private static void saveReported(Integer alarmType, Set<Integer> reportedTypes,
                                     Map<Integer, ContinuousAlarmInfo> alarmState, int alarmCondition) {
        // The type is collected before saving, so the caller can later reset exactly the types of
        // its kind that this message did not report.
        reportedTypes.add(alarmType);
        AlarmStateUtil.saveAlarmState(alarmState, alarmType, alarmCondition);
    }

    private static void clear(Map<Integer, ContinuousAlarmInfo> alarmState, Set<Integer> alarmTypes) {
        // Each given type is saved as 0 (normal). An empty set changes nothing.
        for (Integer alarmType : alarmTypes) {
            AlarmStateUtil.saveAlarmState(alarmState, alarmType, 0);
        }
    }
}
