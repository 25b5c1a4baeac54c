/*
 * Declares the storage operations for runtime data: positions, alarms and alarm handles, daily
 * online and mileage figures and their monthly reads, address lookups, online counts, 809 alarm
 * forwarding, pass points and work details. Vehicle ids are Strings in some signatures and byte
 * arrays in others. Two methods, flush and addAlarmOfNetwork809, have empty default bodies, so an
 * implementation may skip them, and a call to either does nothing unless it is overridden.
 */
package com.zw.streaming.dao;

import com.zw.entity.t809.T809AlarmForwardInfo;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.DriverWorkDetail;
import com.zw.streaming.entity.ForkLiftDriverInfo;
import com.zw.streaming.entity.PassPointInfo;
import com.zw.streaming.entity.Positional;
import com.zw.streaming.entity.VehicleMileMonth;
import com.zw.streaming.entity.VehicleMileToday;
import com.zw.streaming.entity.VehicleOnlineMonth;
import com.zw.streaming.entity.VehicleOnlineToday;
import com.zw.streaming.entity.VehicleWorkDetail;
import com.zw.streaming.entity.adas.AddressWeatherInfo;
import com.zw.streaming.entity.adas.AlarmOfNetwork809;
import com.zw.streaming.entity.adas.WeatherInfo;
import com.zw.streaming.entity.store.Alarm;
import com.zw.streaming.entity.store.PositionalBD;
import com.zw.streaming.entity.store.PositionalQuery;
import com.zw.streaming.utils.store.WorkHour;
import com.zw.util.HbaseHelper;

import java.util.List;
import java.util.Map;

public interface PositionInfoDao {

    /**
     * Empty by default, so callers can call flush unconditionally; an implementation that buffers
     * writes can override it to push them out.
     */
    default void flush(){}

    /**
     * Alarm handles have add, update, and fixed-key app forms, as alarms do below.
     */
    void addAlarmHandle(AlarmHandle alarmHandle);

    void updateAlarmHandle(AlarmHandle alarmHandle);

    void addLastAlarmHandleForApp(AlarmHandle alarmHandle);

    // 保存车辆信息
    void addPositional(Positional positional);

    // 保存 报警信息
    void addAlarm(Alarm alarm);

    // 保存app终端发送报警信息，主键固定
    void addLastAlarmForApp(Alarm alarm);

    // 更新报警
    void updateAlarm(Alarm alarm);

    // 保存北斗车辆信息
    void addPositionalBD(PositionalBD positionalBD);

    // 保存工作时间
    void addWorkHours(WorkHour workHour);

    /**
     * Returns PositionalQuery rows and takes no filter.
     */
    List<PositionalQuery> getPDemo();

    void updateAlarmInfo(AlarmHandle alarmHandle);

    void updateIoAlarm(Alarm alarm);

    /**
     * Looks up one alarm by a string vid, an alarm type and a time; all three are boxed types.
     */
    Alarm getIoAlarm(String vid, Integer alarmType, Long time);

    /**
     * The argument order is endTime before startTime, the reverse of findByTime(begin, end), so
     * swapping them at a call site passes a reversed range.
     */
    Positional getp(byte[] vid, long endTime, long startTime);

    /**
     * 查询每个位置信息的静态信息
     * @param vid 车辆id
     * @param begin 开始时间
     * @param end 结束时间
     * @return 静态信息
     */
    List<Positional> findByTime(byte[] vid, long begin, long end);


    /**
     * The single-record setter; the group batch form follows with an extra day-of-month argument.
     */
    void setGroupVehicleOnlineToday(VehicleOnlineToday vehicleOnlineTodays);

    /**
     * The batch forms take a day-of-month argument alongside the list, unlike the
     * single-record setters.
     */
    void setGroupVehicleOnlineTodayBatch(List<VehicleOnlineToday> vehicleOnlineTodays, Integer dayOfMonth);

    /**
     * Vehicle-level counterpart of the group online setter above.
     */
    void setVehicleOnlineToday(VehicleOnlineToday vehicleOnlineTodays);

    void setVehicleOnlineTodayBatch(List<VehicleOnlineToday> vehicleOnlineTodays, Integer dayOfMonth);

    /**
     * Mileage setter, with the same single and batch shape as the online setters.
     */
    void setVehicleMileToday(VehicleMileToday vehicleMileToday);

    void setVehicleMileTodayBatch(List<VehicleMileToday> vehicleMileTodays, Integer dayOfMonth);

    /**
     * Reads one month by monthDate, with the same dayOfMonth argument the batch setters take.
     */
    List<VehicleOnlineMonth> getVehicleOnlineByMonth(Long monthDate, Integer dayOfMonth);

    /**
     * The mileage counterpart of getVehicleOnlineByMonth.
     */
    List<VehicleMileMonth> getVehicleMileByMonth(Long monthDate, Integer dayOfMonth);

    /**
     * Sensor alarms and their handles get their own update methods, separate from updateAlarm and
     * updateAlarmHandle.
     */
    void updateSensorAlarm(Alarm alarm);

    void updateSensorAlarmHandle(AlarmHandle alarmHandle);

    /**
     * 由经纬度获取地址信息
     * @param lat 纬度
     * @param lon 经度
     * @return 地址信息
     */
    WeatherInfo getOrInsertAddress(String lat, String lon);

    /**
     * Resolves many points in one call and returns a map; the caller passes in the HbaseHelper to
     * use and a flag named needReplaceAddress.
     */
    Map<String, AddressWeatherInfo> getFormatAddress(List<String> points,
                                                     boolean needReplaceAddress,
                                                     HbaseHelper gpsHBaseHelper);

    /**
     * Reads an int online count for a byte-array vid and a time; updateVehicleOnlineStat takes the
     * same two values plus the count.
     */
    int getVehicleOnlineCnt(byte[] vid, long time);

    void updateVehicleOnlineStat(byte[] bVid, long time, int onlineCnt);

    /**
     * This method and saveAlarmForwardMiddleInfo take the same list type.
     */
    void saveAlarmForwardInfo(List<T809AlarmForwardInfo> alarmForwardInfoList);

    void saveAlarmForwardMiddleInfo(List<T809AlarmForwardInfo> alarmForwardInfoList);

    /**
     * The body is empty, so calls store nothing unless an implementation overrides it.
     */
    default void addAlarmOfNetwork809(AlarmOfNetwork809 alarmOfNetwork809){

    }

    /**
     * Pass points are saved as a batch list.
     */
    void savePassPointInfo(List<PassPointInfo> passPointInfoList);

    /**
     * Looks up driver info by a String vehicle id and returns a single object.
     */
    ForkLiftDriverInfo getForkLiftDriverInfo(String vehicleId);

    /**
     * Driver and vehicle work details are both saved as lists.
     */
    void addDriverWorkDetail(List<DriverWorkDetail> driverWorkDetailList);

    void addVehicleWorkDetail(List<VehicleWorkDetail> vehicleWorkDetailList);
}
