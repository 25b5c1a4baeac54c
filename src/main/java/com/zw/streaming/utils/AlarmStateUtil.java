/*
 * Maintains a map, per monitored object, from alarm type to ContinuousAlarmInfo, where a nonzero
 * isAlarm value keeps or creates an entry and zero removes it. Key -1 is reserved for a holder
 * whose forward-info list collects T809AlarmForwardInfo records built from either a raw Alarm or
 * an AlarmHandle, copying handling status from that alarm type's entry when one exists.
 * saveLongAlarmInitialParam seeds a continuous alarm's start time and coordinates from a position
 * report.
 */
package com.zw.streaming.utils;

import com.alibaba.fastjson.JSONObject;
import com.zw.entity.t809.T809AlarmForwardInfo;
import com.zw.entity.t809.T809Plat;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.store.Alarm;
import com.zw.streaming.entity.store.Positional;
import com.zw.streaming.utils.store.AlarmTypeUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 保存各报警的初始状态信息
 */
public class AlarmStateUtil {

    /**
     * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000, which still fits in an int before
     * it is widened to long.
     */
    public static final long HOUR_24 = 1000 * 60 * 60 * 24;

    /**
     * Updates the existing entry in place when isAlarm is nonzero, removes it on zero, and creates
     * one only for a nonzero value, so a zero for an absent type leaves the map unchanged.
     */
    public static void saveAlarmState(Map<Integer, ContinuousAlarmInfo> alarmState, int alarmType, int isAlarm) {
        ContinuousAlarmInfo continuousAlarmInfo = alarmState.get(alarmType);
        if (continuousAlarmInfo != null) {
            if (isAlarm != 0) {
                continuousAlarmInfo.setIsAlarm(isAlarm);
            } else {
                alarmState.remove(alarmType);
            }
        } else {
            if (isAlarm != 0) {
                continuousAlarmInfo = new ContinuousAlarmInfo();
                continuousAlarmInfo.setIsAlarm(isAlarm);
                alarmState.put(alarmType, continuousAlarmInfo);
            }
        }
    }

    /**
     * Unlike the other overload, this stores the given object, replacing any existing entry for
     * the type; on zero the given object is ignored and the entry is removed.
     */
    public static void saveAlarmState(Map<Integer, ContinuousAlarmInfo> alarmState, ContinuousAlarmInfo continuousAlarmInfo, int alarmType, int isAlarm) {
        if (isAlarm != 0) {
            continuousAlarmInfo.setIsAlarm(isAlarm);
            alarmState.put(alarmType, continuousAlarmInfo);
        } else {
            alarmState.remove(alarmType);
        }
    }

    public static void saveAlarmForwardInfo(Map<Integer, ContinuousAlarmInfo> alarmState, Object alarmInfo, int type, MonitorInfo monitorInfo, Map<Integer, Long> forwardInfoMap, List<T809Plat> t809PlatList, List<Integer> failureAlarmType) {
        // Only type 0, where alarmInfo is an Alarm, and type 1, where it is an AlarmHandle, are
        // handled; any other type returns without changes.
        if (type != 0 && type != 1) return;
        // The default holder is created on each call but becomes part of the map only through the
        // put at the end.
        ContinuousAlarmInfo forwardAlarmInfo = alarmState.getOrDefault(-1, new ContinuousAlarmInfo());
        T809AlarmForwardInfo forwardInfo = new T809AlarmForwardInfo();
        forwardInfo.setMonitorId(monitorInfo.getMonitorId());
        forwardInfo.setMonitorName(monitorInfo.getMonitorName());
        // A non-blank plate colour must be an integer string, or parseInt throws
        // NumberFormatException before anything is stored.
        forwardInfo.setPlateColor(StringUtils.isBlank(monitorInfo.getPlateColor())?null:Integer.parseInt(monitorInfo.getPlateColor()));
        forwardInfo.setGroupId(monitorInfo.getGroupId());
        forwardInfo.setGroupName(monitorInfo.getGroupName());
        forwardInfo.setSim(monitorInfo.getSimcardNumber());
        forwardInfo.setT809PlatList(t809PlatList);
        ContinuousAlarmInfo continuousAlarmInfo;
        if (type == 0) {
            Alarm alarm = (Alarm) alarmInfo;
            continuousAlarmInfo = alarmState.get(alarm.getAlarmType());
            forwardInfo.setAlarmType(alarm.getAlarmType());
            forwardInfo.setStartTime(alarm.getAlarmStartTime());
            forwardInfo.setTime(alarm.getAlarmEndTime());
            forwardInfo.setFenceId(alarm.getFenceId());
            forwardInfo.setFenceName(alarm.getFenceName());
            forwardInfo.setFenceType(alarm.getFenceType());
            forwardInfo.setAlarmSource(0);
            forwardInfo.setDriverName(alarm.getDriverName());
            forwardInfo.setDriverIdentity(alarm.getDriverIdentity());
            forwardInfo.setCertificationID(alarm.getCertificationID());
            forwardInfo.setDeviceType(alarm.getProtocolType());
            // For alarm type 1 the speed limit comes from the cached alarm setting's param1, and
            // only when that value is numeric.
            if (alarm.getAlarmType() == 1){
                JSONObject obj = CacheDataUtil.getAlarmSetting(
                        forwardInfo.getMonitorId(),
                        forwardInfo.getAlarmType().toString());
                if (obj != null && NumberUtils.isNumber(obj.getString("param1"))){
                    forwardInfo.setSpeedLimit(Double.parseDouble(obj.getString("param1")));
                }
            }
        } else {
            AlarmHandle alarmHandle = (AlarmHandle) alarmInfo;
            continuousAlarmInfo = alarmState.get(alarmHandle.getAlarmType());
            forwardInfo.setAlarmType(alarmHandle.getAlarmType());
            forwardInfo.setStartTime(alarmHandle.getAlarmStartTime());
            forwardInfo.setTime(alarmHandle.getAlarmEndTime());
            forwardInfo.setFenceId(alarmHandle.getFenceId());
            forwardInfo.setFenceName(alarmHandle.getFenceName());
            forwardInfo.setFenceConfigId(alarmHandle.getFenceConfigId());
            forwardInfo.setFenceType(alarmHandle.getFenceType());
            forwardInfo.setAlarmSource(1);
            forwardInfo.setDriverName(alarmHandle.getDriverName());
            forwardInfo.setDriverIdentity(alarmHandle.getDriverIdentity());
            forwardInfo.setCertificationID(alarmHandle.getCertificationID());
            forwardInfo.setDeviceType(alarmHandle.getProtocolType());
            // For handled alarms of type 76 the speed limit is copied directly from the handle.
            if (alarmHandle.getAlarmType() == 76) {
                forwardInfo.setSpeedLimit(alarmHandle.getSpeedLimit());
            }
            AlarmTypeUtil.saveFailureFlag(alarmHandle, forwardInfo, failureAlarmType);
        }
        // Handling status is copied only when that alarm type already has a state entry; otherwise
        // these fields stay unset.
        if (continuousAlarmInfo != null) {
            forwardInfo.setStatus(continuousAlarmInfo.getStatus());
            forwardInfo.setHandleType(continuousAlarmInfo.getHandleType());
            forwardInfo.setHandleResult(continuousAlarmInfo.getHandleResult());
            forwardInfo.setPersonName(continuousAlarmInfo.getPersonName());
            forwardInfo.setPersonGroupName(continuousAlarmInfo.getPersonGroupName());
        }
        forwardAlarmInfo.getForwardInfoList().add(forwardInfo);
        // Records the start time per alarm type, so a later record of the same type overwrites the
        // earlier time.
        forwardInfoMap.put(forwardInfo.getAlarmType(), forwardInfo.getStartTime());
        alarmState.put(-1, forwardAlarmInfo);
    }

    /**
     * 保存持续报警的初始时间和位置信息
     */
    public static void saveLongAlarmInitialParam(Positional positional, ContinuousAlarmInfo alarmInfo) {
        // The position's seconds are scaled to milliseconds, so vtime 1000 gives 1,000,000.
        alarmInfo.setAlarmStartTime(positional.getVtime() * 1000L);
        alarmInfo.setStartLongtitude(Double.parseDouble(positional.getLongtitude()));
        alarmInfo.setStartLatitude(Double.parseDouble(positional.getLatitude()));
        alarmInfo.setStartOriginalLongitude(Double.parseDouble(positional.getOriginalLongitude()));
        alarmInfo.setStartOriginalLatitude(Double.parseDouble(positional.getOriginalLatitude()));
        // The end point starts equal to the start point and the interval at zero, so a newly
        // started alarm has covered no distance or time; each coordinate string must parse as a
        // double or this throws.
        alarmInfo.setEndLongtitude(Double.parseDouble(positional.getLongtitude()));
        alarmInfo.setEndLatitude(Double.parseDouble(positional.getLatitude()));
        alarmInfo.setAlarmTimeInterval(0L);
    }
}
