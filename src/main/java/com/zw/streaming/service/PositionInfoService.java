/*
 * Declares the write and lookup operations for position-derived records: alarm handles, alarms,
 * snapshots, Beidou position messages, work hours, forwarded alarm records, pass points and
 * forklift driver and vehicle work details. The alarm add and update methods take the
 * continuous-alarm map keyed by alarm type, monitor info, an alarm filter configuration and a
 * platform list along with the record. getIoAlarm reads an existing switch-input alarm by vehicle,
 * type and GPS time, which updateIoAlarm can then update. How and when writes are stored is
 * decided by the implementing class.
 */
package com.zw.streaming.service;

import com.zw.entity.t809.T809AlarmForwardInfo;
import com.zw.entity.t809.T809Plat;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.DriverWorkDetail;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.ForkLiftDriverInfo;
import com.zw.streaming.entity.PassPointInfo;
import com.zw.streaming.entity.Positional;
import com.zw.streaming.entity.VehicleWorkDetail;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.store.Alarm;
import com.zw.streaming.entity.store.PositionalBD;
import com.zw.streaming.utils.store.WorkHour;

import java.util.List;
import java.util.Map;

/**
 * Methods receive shared maps such as continuousAlarmInfoMap from the caller rather than creating
 * them.
 */
public interface PositionInfoService {

    void flush();

    /**
     * Overload of addAlarmHandle that also takes the continuous-alarm map keyed by Integer, the
     * full location message and the filter configuration from Integer to Long.
     */
    void addAlarmHandle(AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> vidContinuousAlarmInfo,
                        LocationMessage<LocationMessageBody> locationMessage, Map<Integer, Long> alarmFilterConfig);

    /**
     * 更新alarmHandle表
     *
     * @param alarmHandle
     */
    void addAlarmHandle(AlarmHandle alarmHandle);

    /**
     * 更新alarmHandle表
     *
     * @param alarmHandle
     */

    void updateAlarmHandle(AlarmHandle alarmHandle);

    /**
     * 更新快照信息
     *
     * @param positional
     */
    void addPositional(Positional positional);

    /**
     * 更新alarm表
     *
     * @param alarm
     */
    void addAlarm(Alarm alarm, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap,
                  MonitorInfo monitorInfo, Map<Integer, Long> alarmFilterConfig, List<T809Plat> t808s);

    /**
     * Takes exactly the same parameters as addAlarm, including t808s as a list of T809Plat.
     */
    void updateAlarm(Alarm alarm, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap,
                     MonitorInfo monitorInfo, Map<Integer, Long> alarmFilterConfig, List<T809Plat> t808s);

    /**
     * 写入北斗消息（定位信息、车辆状态、安全状态）
     *
     * @param positionalBD
     */
    void addPositionalBD(PositionalBD positionalBD);

    /**
     * 写入工时
     *
     * @param workHours
     */
    void addWorkHours(WorkHour workHours);

    /**
     * 开关量报警写入alarmHandle表及alarm表（旧）
     *
     * @param alarmHandle
     */
    void updateAlarmInfo(AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap, LocationMessageBody locationMessageBody);

    /**
     * 获取开关量报警
     */
    Alarm getIoAlarm(String vid, Integer alarmType, Long gpsTime);

    /**
     * Takes an Alarm such as one returned by getIoAlarm, plus the continuous-alarm map and the
     * location body.
     */
    void updateIoAlarm(Alarm alarm, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap, LocationMessageBody locationMessageBody);

    /**
     * 传感器报警更新alarm表及alarmHandle表
     *
     * @param alarm
     * @param monitorInfo
     */
    void updateSensorAlarm(Alarm alarm, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap,
                           MonitorInfo monitorInfo, Map<Integer, Long> alarmFilterConfig, List<T809Plat> t808s);

    /**
     * 传感器报警更新alarmHandle表及alarm表(旧)
     *
     * @param alarmHandle
     * @param locationMessageBody
     */
    void updateSensorAlarmHandle(AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap, LocationMessageBody locationMessageBody);

    /**
     * 将对象转发809信息存入数据库
     *
     * @param dataList
     */
    void saveAlarmForwardInfo(List<T809AlarmForwardInfo> dataList);
    /**
     * Takes the same T809AlarmForwardInfo list type as saveAlarmForwardInfo.
     */
    void saveAlarmForwardMiddleInfo(List<T809AlarmForwardInfo> dataList);
    /**
     * 保存途径点信息至数据库
     * @param passPointInfos 途径点集合
     */
    void savePassPointInfo(List<PassPointInfo> passPointInfos);


    /**
     * 根据IC卡号码获取叉车司机信息
     *
     * @param icCardNo
     * @return
     */
    ForkLiftDriverInfo getForkLiftDriverInfo(String icCardNo);

    /**
     * 保存司机作业信息至数据库
     *
     * @param driverWorkDetails
     */
    void addDriverWorkDetail(List<DriverWorkDetail> driverWorkDetails);

    /**
     * 保存车辆作业信息至数据库
     *
     * @param vehicleWorkDetails
     */
    void addVehicleWorkDetail(List<VehicleWorkDetail> vehicleWorkDetails);
}
