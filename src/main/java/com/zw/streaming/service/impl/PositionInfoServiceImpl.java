/*
 * Stores positions, alarms and work details by delegating to one HBase DAO, and adds two
 * behaviours of its own: alarm forwarding after an alarm write, and buffering of pass points.
 * Every forwarding method writes its row first and calls forward only afterwards, so a store that
 * throws never produces a forward record. forward relies on the caller's keyed alarm-state map and
 * changes it. Pass points collected by savePassPointInfo reach the DAO only when flush runs, which
 * also calls the DAO's own flush. Until then the points stay in memory.
 */
package com.zw.streaming.service.impl;

import com.zaxxer.hikari.HikariDataSource;
import com.zw.entity.t809.T809AlarmForwardInfo;
import com.zw.entity.t809.T809Plat;
import com.zw.streaming.dao.PositionInfoDao;
import com.zw.streaming.dao.impl.PositionInfoDaoImpl;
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
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.utils.AlarmStateUtil;
import com.zw.streaming.utils.store.WorkHour;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PositionInfoService over the HBase (Phoenix) side only: every table it uses is there, so the
 * MySQL data source is not used and may be null.
 *
 * The alarm forms that take the alarm state also forward the alarm to the monitor's 809
 * platforms, when it has any: AlarmStateUtil.saveAlarmForwardInfo builds the forward record into
 * the state's -1 entry and records type → start time in the forward map, then the record is
 * stored (a starting alarm in the forward table, an update in the middle table) and the -1 entry
 * is removed, so the keyed state does not grow.
 *
 * Pass points are buffered and written by flush().
 */
public class PositionInfoServiceImpl implements PositionInfoService {

    private static final Logger log = LoggerFactory.getLogger(PositionInfoServiceImpl.class);

    /**
     * alarmState key of the forward list (see AlarmStateUtil.saveAlarmForwardInfo).
     */
    private static final int FORWARD_KEY = -1;

    private final PositionInfoDao positionInfoDao;

    /**
     * Shared by every thread using this service, hence guarded by itself.
     */
    private final List<PassPointInfo> passPointBuffer = new ArrayList<>();

    /**
     * Builds the only DAO. The second argument is never read.
     */
    public PositionInfoServiceImpl(HikariDataSource hbaseDataSource, DriverManagerDataSource mysqlDataSource) {
        this.positionInfoDao = new PositionInfoDaoImpl(hbaseDataSource);
    }

    /**
     * Writes the buffered pass points. A failure is logged and those points are dropped, because
     * callers run flush in a finally block.
     */
    @Override
    public void flush() {
        List<PassPointInfo> points;
        // The buffer is copied and cleared under the lock, so savePassPointInfo callers wait only
        // for the copy. Points added during the slower write go into the next flush.
        synchronized (passPointBuffer) {
            points = new ArrayList<>(passPointBuffer);
            passPointBuffer.clear();
        }
        try {
            if (!points.isEmpty()) {
                positionInfoDao.savePassPointInfo(points);
            }
            // The DAO's own flush runs even when the buffer was empty, and a failure there is
            // caught by the same handler.
            positionInfoDao.flush();
        } catch (Exception e) {
            log.error("通过点保存失败, 丢弃 {} 条", points.size(), e);
        }
    }

    /**
     * Stores the handle and its alarm row, then forwards it (alarmFilterConfig is the message's
     * forward map, type → start time).
     */
    @Override
    public void addAlarmHandle(AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> vidContinuousAlarmInfo,
                               LocationMessage<LocationMessageBody> locationMessage, Map<Integer, Long> alarmFilterConfig) {
        // The order is handle row, then the derived alarm row, then forward. Type 1 makes
        // AlarmStateUtil treat alarmInfo as an AlarmHandle, and start=true sends the record to the
        // forward table.
        positionInfoDao.addAlarmHandle(alarmHandle);
        positionInfoDao.addAlarm(toAlarm(alarmHandle));
        // The platform list and failure types come from the message body. The forward map,
        // however, is the explicit parameter, unlike updateAlarmInfo, which reads it from the
        // body.
        LocationMessageBody body = locationMessage.getData().getMsgBody();
        forward(vidContinuousAlarmInfo, alarmHandle, 1, alarmHandle.getAlarmType(), alarmHandle.getAlarmStartTime(),
                body.getMonitorInfo(), alarmFilterConfig, body.getT809PlatList(), body.getFailureAlarmType(), true);
    }

    @Override
    public void addAlarmHandle(AlarmHandle alarmHandle) {
        // Plain store: no alarm row is written and nothing is forwarded.
        positionInfoDao.addAlarmHandle(alarmHandle);
    }

    @Override
    public void updateAlarmHandle(AlarmHandle alarmHandle) {
        positionInfoDao.updateAlarmHandle(alarmHandle);
    }

    @Override
    public void addPositional(Positional positional) {
        positionInfoDao.addPositional(positional);
    }

    @Override
    public void addAlarm(Alarm alarm, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap,
                         MonitorInfo monitorInfo, Map<Integer, Long> alarmFilterConfig, List<T809Plat> t808s) {
        // Type 0 marks an Alarm. No failure types are passed, and start=true because this is a new
        // alarm.
        positionInfoDao.addAlarm(alarm);
        forward(continuousAlarmInfoMap, alarm, 0, alarm.getAlarmType(), alarm.getAlarmStartTime(),
                monitorInfo, alarmFilterConfig, t808s, null, true);
    }

    @Override
    public void updateAlarm(Alarm alarm, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap,
                            MonitorInfo monitorInfo, Map<Integer, Long> alarmFilterConfig, List<T809Plat> t808s) {
        // Same as addAlarm except start=false, so the record goes to the middle table.
        positionInfoDao.updateAlarm(alarm);
        forward(continuousAlarmInfoMap, alarm, 0, alarm.getAlarmType(), alarm.getAlarmStartTime(),
                monitorInfo, alarmFilterConfig, t808s, null, false);
    }

    @Override
    public void addPositionalBD(PositionalBD positionalBD) {
        positionInfoDao.addPositionalBD(positionalBD);
    }

    @Override
    public void addWorkHours(WorkHour workHours) {
        positionInfoDao.addWorkHours(workHours);
    }

    @Override
    public void updateAlarmInfo(AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap,
                                LocationMessageBody locationMessageBody) {
        positionInfoDao.updateAlarmInfo(alarmHandle);
        // All forwarding inputs come from the message body, and start=false marks an update.
        forward(continuousAlarmInfoMap, alarmHandle, 1, alarmHandle.getAlarmType(), alarmHandle.getAlarmStartTime(),
                locationMessageBody.getMonitorInfo(), locationMessageBody.getForwardInfoMap(),
                locationMessageBody.getT809PlatList(), locationMessageBody.getFailureAlarmType(), false);
    }

    @Override
    public Alarm getIoAlarm(String vid, Integer alarmType, Long gpsTime) {
        return positionInfoDao.getIoAlarm(vid, alarmType, gpsTime);
    }

    @Override
    public void updateIoAlarm(Alarm alarm, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap,
                              LocationMessageBody locationMessageBody) {
        positionInfoDao.updateIoAlarm(alarm);
        // The IO alarm update forwards as an Alarm (type 0) and passes no failure types.
        forward(continuousAlarmInfoMap, alarm, 0, alarm.getAlarmType(), alarm.getAlarmStartTime(),
                locationMessageBody.getMonitorInfo(), locationMessageBody.getForwardInfoMap(),
                locationMessageBody.getT809PlatList(), null, false);
    }

    @Override
    public void updateSensorAlarm(Alarm alarm, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap,
                                  MonitorInfo monitorInfo, Map<Integer, Long> alarmFilterConfig, List<T809Plat> t808s) {
        positionInfoDao.updateSensorAlarm(alarm);
        forward(continuousAlarmInfoMap, alarm, 0, alarm.getAlarmType(), alarm.getAlarmStartTime(),
                monitorInfo, alarmFilterConfig, t808s, null, false);
    }

    @Override
    public void updateSensorAlarmHandle(AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> continuousAlarmInfoMap,
                                        LocationMessageBody locationMessageBody) {
        positionInfoDao.updateSensorAlarmHandle(alarmHandle);
        // Same inputs as updateAlarmInfo, but the row goes to the sensor handle store.
        forward(continuousAlarmInfoMap, alarmHandle, 1, alarmHandle.getAlarmType(), alarmHandle.getAlarmStartTime(),
                locationMessageBody.getMonitorInfo(), locationMessageBody.getForwardInfoMap(),
                locationMessageBody.getT809PlatList(), locationMessageBody.getFailureAlarmType(), false);
    }

    @Override
    public void saveAlarmForwardInfo(List<T809AlarmForwardInfo> dataList) {
        // Direct writes that bypass forward and leave the alarm state untouched.
        positionInfoDao.saveAlarmForwardInfo(dataList);
    }

    @Override
    public void saveAlarmForwardMiddleInfo(List<T809AlarmForwardInfo> dataList) {
        positionInfoDao.saveAlarmForwardMiddleInfo(dataList);
    }

    /**
     * Buffered until flush().
     */
    @Override
    public void savePassPointInfo(List<PassPointInfo> passPointInfos) {
        // Null or empty input returns without taking the lock.
        if (passPointInfos == null || passPointInfos.isEmpty()) {
            return;
        }
        synchronized (passPointBuffer) {
            passPointBuffer.addAll(passPointInfos);
        }
    }

    @Override
    public ForkLiftDriverInfo getForkLiftDriverInfo(String icCardNo) {
        return positionInfoDao.getForkLiftDriverInfo(icCardNo);
    }

    @Override
    public void addDriverWorkDetail(List<DriverWorkDetail> driverWorkDetails) {
        positionInfoDao.addDriverWorkDetail(driverWorkDetails);
    }

    @Override
    public void addVehicleWorkDetail(List<VehicleWorkDetail> vehicleWorkDetails) {
        positionInfoDao.addVehicleWorkDetail(vehicleWorkDetails);
    }

    /**
     * Forwards one alarm (type 0: an Alarm, 1: an AlarmHandle) when the monitor has 809 platforms
     * and the alarm has a type and start time; start selects the forward table over the middle
     * table.
     */
    private void forward(Map<Integer, ContinuousAlarmInfo> alarmState, Object alarmInfo, int type, Integer alarmType,
                         Long alarmStartTime, MonitorInfo monitorInfo, Map<Integer, Long> forwardInfoMap,
                         List<T809Plat> t809PlatList, List<Integer> failureAlarmType, boolean start) {
        // Any missing input skips forwarding without an error. For example, a monitor with an
        // empty t809PlatList or a blank monitorId still has its alarm written but forwards
        // nothing, and alarmState is left unchanged.
        if (alarmState == null || monitorInfo == null || forwardInfoMap == null || t809PlatList == null
                || t809PlatList.isEmpty() || alarmType == null || alarmStartTime == null
                || StringUtils.isBlank(monitorInfo.getMonitorId())) {
            return;
        }
        AlarmStateUtil.saveAlarmForwardInfo(alarmState, alarmInfo, type, monitorInfo, forwardInfoMap, t809PlatList, failureAlarmType);
        // remove returns the entry that AlarmStateUtil just put under FORWARD_KEY. Reading it with
        // get instead would leave that entry in the keyed state.
        ContinuousAlarmInfo forwardHolder = alarmState.remove(FORWARD_KEY);
        List<T809AlarmForwardInfo> forwardInfoList = forwardHolder.getForwardInfoList();
        if (start) {
            positionInfoDao.saveAlarmForwardInfo(forwardInfoList);
        } else {
            positionInfoDao.saveAlarmForwardMiddleInfo(forwardInfoList);
        }
    }

    /**
     * The alarm row of a handle: same vehicle (vid, or vehicleId when vid is blank), type and
     * start time.
     */
    private static Alarm toAlarm(AlarmHandle alarmHandle) {
        Alarm alarm = new Alarm();
        // Falls back to vehicleId when vid is null, empty or whitespace. For example, vid " " with
        // vehicleId v1 gives v1.
        alarm.setVehicleId(StringUtils.isNotBlank(alarmHandle.getVid()) ? alarmHandle.getVid() : alarmHandle.getVehicleId());
        alarm.setAlarmType(alarmHandle.getAlarmType());
        alarm.setAlarmStartTime(alarmHandle.getAlarmStartTime());
        alarm.setAlarmEndTime(alarmHandle.getAlarmEndTime());
        alarm.setAlarmEndLocation(alarmHandle.getAlarmEndLocation());
        alarm.setStatus(alarmHandle.getStatus());
        alarm.setContinuousStatus(alarmHandle.getContinuousStatus());
        alarm.setProtocolType(alarmHandle.getProtocolType());
        alarm.setFenceId(alarmHandle.getFenceId());
        alarm.setFenceName(alarmHandle.getFenceName());
        alarm.setFenceType(alarmHandle.getFenceType());
        alarm.setDriverName(alarmHandle.getDriverName());
        alarm.setDriverIdentity(alarmHandle.getDriverIdentity());
        alarm.setCertificationID(alarmHandle.getCertificationID());
        return alarm;
    }
}
