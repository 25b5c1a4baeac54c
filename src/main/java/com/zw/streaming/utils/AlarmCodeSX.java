/*
 * Platform-side checks for continuous driving over time, daily cumulative driving over the limit
 * and movement after ignition-off. Each check reads one location message and advances a
 * ContinuousAlarmInfo kept in a map owned by the caller. On an alarm point, it hands the message
 * to markAlarm. fatigueDrive and exceptionMove use the per-alarm state map and
 * cumulativeFatigueDrive the long-lived one. Every step measures against the previous point's
 * vtime, so a monitor's messages must arrive in time order. A shielded type removes its state,
 * which forgets both the running count and whether an alarm is open.
 */
package com.zw.streaming.utils;

import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.CumulativeFatiguedParam;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 疲劳驾驶、当天累计驾驶超时、异常移动的平台报警判断。
 *
 * Each method keeps its progress in the continuous-alarm state under its alarm type and returns
 * true when the message is an alarm point. It then has set softwareFance to the alarm type and
 * either left the message's alarmHandle null (the alarm starts with this message) or set it to the
 * already open alarm (the alarm continues), which FenceRouterAlarm.handleFdAndEmAlarm inserts or
 * updates. Times are in seconds (the message's vtime) except alarm start times, which are in
 * milliseconds plus the per-alarm offset starTimeFlag, as the alarm handles are.
 * A message is a driving point when its GPS speed is above 0.
 */
public class AlarmCodeSX {

    // 疲劳驾驶(连续驾驶超时)
    private static final int FATIGUE_DRIVE = 202;
    // 当天累计驾驶超时
    private static final int CUMULATIVE_FATIGUE_DRIVE = 203;
    // 异常移动(熄火后离开熄火位置)
    private static final int EXCEPTION_MOVE = 204;

    // 当天累计驾驶时长上限(秒), 8 小时
    private static final long CUMULATIVE_DRIVE_LIMIT = 8 * 3600L;
    // 熄火后离开熄火位置的距离阈值(米)
    private static final double EXCEPTION_MOVE_DISTANCE = 500.0;

    /**
     * 连续驾驶超时。Driving time runs from the first driving point over every following point,
     * short stops included; a gap of at least restTime since the last driving point (stopped, or
     * no data) is a rest and starts the count again, which also ends an open alarm. The limit is
     * nightTime at night (22:00-05:59) and dayTime otherwise; when the driving crosses from day to
     * night the time driven so far is multiplied by transformPercent (night/day), and divided by it
     * from night to day, so 3 h of day driving with limits 4 h/2 h leaves 30 min at night.
     */
    public boolean fatigueDrive(Map<Integer, ContinuousAlarmInfo> alarmState, LocationMessage<LocationMessageBody> location,
                                int starTimeFlag, List<Integer> deviceShieldAlarmList, Integer dayTime, Integer nightTime,
                                Integer restTime, BigDecimal transformPercent) {
        LocationMessageBody msgBody = location.getData().getMsgBody();
        // Shielding or any missing limit drops the state, so a later enable starts counting from
        // zero instead of resuming an open alarm.
        if (deviceShieldAlarmList.contains(FATIGUE_DRIVE) || dayTime == null || nightTime == null || restTime == null
                || transformPercent == null) {
            alarmState.remove(FATIGUE_DRIVE);
            return false;
        }
        long now = msgBody.getVtime();
        ContinuousAlarmInfo info = alarmState.get(FATIGUE_DRIVE);
        // This runs before the speed test, so a stopped point can also end the count. With
        // restTime 1200 and the last driving point at 1000, a stopped point at 2300 (gap 1300)
        // clears the state, and the next driving point starts again at zero.
        if (info != null && now - info.getPreviousData() >= restTime) {
            alarmState.remove(FATIGUE_DRIVE);
            info = null;
        }
        // Stopped points neither add time nor move previousData. When driving resumes within
        // restTime, the next driving point therefore adds the whole gap, stop included.
        if (!isDriving(msgBody)) {
            return false;
        }
        boolean night = isNight(now);
        if (info == null) {
            info = new ContinuousAlarmInfo();
            info.setFirstDate(now);
            info.setDrivingTime(0L);
            alarmState.put(FATIGUE_DRIVE, info);
        } else {
            long drivingTime = info.getDrivingTime();
            // The conversion applies only when the previous driving point and this one fall in
            // different periods, and it is skipped for a non-positive percent, which also avoids
            // dividing by zero. Multiplying keeps decimals until longValue truncates. Dividing
            // rounds to whole seconds, e.g. 5400 / 0.5 gives 10800 on the way back to day.
            if (isNight(info.getPreviousData()) != night && transformPercent.signum() > 0) {
                BigDecimal driven = new BigDecimal(drivingTime);
                drivingTime = (night ? driven.multiply(transformPercent)
                        : driven.divide(transformPercent, 0, RoundingMode.HALF_UP)).longValue();
            }
            // A message older than the previous one adds 0 rather than subtracting time.
            info.setDrivingTime(drivingTime + Math.max(0L, now - info.getPreviousData()));
        }
        info.setPreviousData(now);
        // drivingTime is in seconds, so dayTime and nightTime are compared as seconds, against the
        // limit of the period this point falls in.
        if (info.getDrivingTime() < (night ? nightTime : dayTime)) {
            return false;
        }
        // Every point that stays over the limit returns true. markAlarm keeps the start time of
        // the first one only.
        markAlarm(location, info, FATIGUE_DRIVE, now * 1000L + starTimeFlag);
        return true;
    }

    /**
     * 当天累计驾驶超时(8 小时)。Kept in the long-lived state: the time between two consecutive
     * driving points of the same day adds up; a stopped point breaks the chain. The alarm starts at
     * the day's first driving point (CumulativeFatiguedParam.alarmStartTime) and stays open for the
     * rest of the day; a new day starts from 0.
     */
    public boolean cumulativeFatigueDrive(Map<Integer, ContinuousAlarmInfo> longAlarmState, LocationMessage<LocationMessageBody> location,
                                          int starTimeFlag, List<Integer> deviceShieldAlarmList) {
        LocationMessageBody msgBody = location.getData().getMsgBody();
        if (deviceShieldAlarmList.contains(CUMULATIVE_FATIGUE_DRIVE)) {
            longAlarmState.remove(CUMULATIVE_FATIGUE_DRIVE);
            return false;
        }
        long now = msgBody.getVtime();
        // The day key uses the JVM default time zone, so the day boundary is local midnight.
        String day = DateFormatUtils.format(now * 1000L, "yyyyMMdd");
        ContinuousAlarmInfo info = longAlarmState.get(CUMULATIVE_FATIGUE_DRIVE);
        CumulativeFatiguedParam param = info == null ? null : info.getCumulativeFatiguedParam();
        // A first message or a new day replaces the whole info, which also clears isAlarm, so the
        // new day's alarm opens fresh.
        if (param == null || !day.equals(param.getDay())) {
            info = new ContinuousAlarmInfo();
            param = new CumulativeFatiguedParam();
            param.setDay(day);
            param.setDrivingTime(0L);
            info.setCumulativeFatiguedParam(param);
            longAlarmState.put(CUMULATIVE_FATIGUE_DRIVE, info);
        }
        // Clearing previousDriveTime makes the next driving point only restart the chain, so the
        // stopped gap is never counted.
        if (!isDriving(msgBody)) {
            param.setPreviousDriveTime(null);
            return false;
        }
        // The alarm start is the day's first driving point, not the point where 8 hours were
        // crossed.
        if (param.getAlarmStartTime() == null) {
            param.setAlarmStartTime(now * 1000L + starTimeFlag);
        }
        // Driving points at 100 and 160 add 60. A stop at 200 breaks the chain. Driving at 400
        // then adds 0, and driving at 430 adds 30.
        if (param.getPreviousDriveTime() != null) {
            param.setDrivingTime(param.getDrivingTime() + Math.max(0L, now - param.getPreviousDriveTime()));
        }
        param.setPreviousDriveTime(now);
        if (param.getDrivingTime() < CUMULATIVE_DRIVE_LIMIT) {
            return false;
        }
        markAlarm(location, info, CUMULATIVE_FATIGUE_DRIVE, param.getAlarmStartTime());
        return true;
    }

    /**
     * 异常移动: 熄火(ACC 关)后车辆离开熄火时的位置超过 500 米。The first ACC-off point is the anchor;
     * ACC on ends the alarm. A status of exactly 0 counts as unknown, not ACC off, as in
     * FenceRouterAlarm; unlocated points (locationStatus 0 or 0,0) leave the state as it is.
     */
    public boolean exceptionMove(LocationMessage<LocationMessageBody> location, int starTimeFlag,
                                 List<Integer> deviceShieldAlarmList, Map<Integer, ContinuousAlarmInfo> alarmState) {
        LocationMessageBody msgBody = location.getData().getMsgBody();
        Long status = msgBody.getStatus();
        // The lowest status bit clear counts as ACC off. A null status is never off.
        boolean accOff = status != null && status != 0 && (status & 1L) == 0;
        // Any point that is not ACC off also drops the anchor, so the next off period anchors
        // afresh.
        if (deviceShieldAlarmList.contains(EXCEPTION_MOVE) || !accOff) {
            alarmState.remove(EXCEPTION_MOVE);
            return false;
        }
        Double longitude = msgBody.getLongitude();
        Double latitude = msgBody.getLatitude();
        if (longitude == null || latitude == null || Objects.equals(msgBody.getLocationStatus(), 0)
                || (longitude == 0.0 && latitude == 0.0)) {
            return false;
        }
        ContinuousAlarmInfo info = alarmState.get(EXCEPTION_MOVE);
        // The first located ACC-off point becomes the anchor and is never itself an alarm point.
        if (info == null) {
            info = new ContinuousAlarmInfo();
            info.setStartLongtitude(longitude);
            info.setStartLatitude(latitude);
            alarmState.put(EXCEPTION_MOVE, info);
            return false;
        }
        // The anchor never moves, so every point beyond 500 m is an alarm point. A point back
        // within 500 m returns false but keeps isAlarm, so a later excursion continues the same
        // alarm.
        if (OtherUtil.getDistance(info.getStartLongtitude(), info.getStartLatitude(), longitude, latitude) <= EXCEPTION_MOVE_DISTANCE) {
            return false;
        }
        markAlarm(location, info, EXCEPTION_MOVE, msgBody.getVtime() * 1000L + starTimeFlag);
        return true;
    }

    /**
     * Marks the message as an alarm point of alarmType: the first point opens the alarm with
     * startTime, later points carry the open alarm as the message's alarmHandle.
     */
    private static void markAlarm(LocationMessage<LocationMessageBody> location, ContinuousAlarmInfo info,
                                  int alarmType, Long startTime) {
        LocationMessageBody msgBody = location.getData().getMsgBody();
        msgBody.setSoftwareFance(alarmType);
        // On the first alarm point the start time is recorded and the handle is set to null,
        // marking the alarm as new.
        if (!Objects.equals(info.getIsAlarm(), 1)) {
            info.setIsAlarm(1);
            info.setAlarmStartTime(startTime);
            msgBody.setAlarmHandle(null);
            return;
        }
        // On later points a fresh handle is built each time. Its start comes from the state, and
        // its end is this point's vtime in milliseconds without the offset.
        AlarmHandle alarmHandle = new AlarmHandle();
        alarmHandle.setVid(location.getDesc().getMonitorId());
        alarmHandle.setAlarmType(alarmType);
        alarmHandle.setAlarmStartTime(info.getAlarmStartTime());
        alarmHandle.setAlarmEndTime(msgBody.getVtime() * 1000L);
        alarmHandle.setAlarmEndLocation(msgBody.getLongitude() + "," + msgBody.getLatitude());
        // protocolType is set only when the text is all digits, otherwise it stays unset.
        if (NumberUtils.isDigits(msgBody.getProtocolType())) {
            alarmHandle.setProtocolType(Integer.valueOf(msgBody.getProtocolType()));
        }
        msgBody.setAlarmHandle(alarmHandle);
    }

    /**
     * Null or non-numeric gpsSpeed counts as 0, so not driving.
     */
    private static boolean isDriving(LocationMessageBody msgBody) {
        return NumberUtils.toDouble(msgBody.getGpsSpeed(), 0.0) > 0;
    }

    /**
     * Night is hours 22, 23 and 0-5 in the JVM default time zone.
     */
    private static boolean isNight(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour < 6 || hour > 21;
    }
}
