package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.CircleForm;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.LineContent;
import com.zw.streaming.entity.Point;
import com.zw.streaming.entity.Polygon;
import com.zw.streaming.entity.PolygonContent;
import com.zw.streaming.entity.dispatch.ScheduledItemInfo;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.store.DeviceAlarm;
import com.zw.streaming.service.DataMaintenanceService;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.utils.AlarmStateUtil;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.CalculateFenceUtil;
import com.zw.streaming.utils.OtherUtil;
import com.zw.streaming.utils.UuidUtils;
import com.zw.streaming.utils.alarm.AlarmHandlePutUtil;
import com.zw.streaming.utils.dispatch.MonitorScheduledStatusConstantUtils;
import com.zw.streaming.utils.store.DeviceAlarmStartTimeManager;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.httpclient.util.DateUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;

/**
 * Handles schedule and overtime-stop alarms of types 152 (in schedule), 153 (outside shift) and
 * 154 (overtime stop), and clears task types 155 and 156. Each type's on/off flag is kept twice,
 * in the device's scheduledAndTaskAlarm map and in the keyed alarmState, and every transition here
 * writes both.
 */
public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer,ContinuousAlarmInfo>>> {
    private static DataMaintenanceService dataMaintenanceService;
    private static PositionInfoService positionInfoService;
    private static ExecutorService taskExecutor;
    /**
     * Static, so one flag is shared by every instance in the JVM. Both the insert and update
     * builders set it to true, and nothing here sets it back to false.
     */
    private static boolean isSendAlarm = false;

    /**
     * 计算排班内/班次外报警
     * @param alarmState
     * @param deviceAlarm
     * @param msgBody
     * @param scheduledAndTaskAlarmMap
     * @param scheduledItemInfo
     * @param fenceInfoMap
     * @return
     */
    private AlarmHandle calculateScheduledWorkAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm, LocationMessageBody msgBody, Map<Integer, Integer> scheduledAndTaskAlarmMap, ScheduledItemInfo scheduledItemInfo, Map<String, String> fenceInfoMap) {
        AlarmHandle alarm = null;
        Boolean isScheduledArrive = deviceAlarm.getIsScheduledArrive();
        String relationAlarm = scheduledItemInfo.getRelationAlarm();
        // The message time is in seconds and alarms use milliseconds: 1700000000 s becomes
        // 1700000000000 ms.
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;
        double speed;
        if (msgBody.getGpsSpeed() != null) {
            // Throws NumberFormatException on a non-numeric speed. A missing speed counts as 0,
            // which the overtime-stop check treats as stopped.
            speed = Double.parseDouble(msgBody.getGpsSpeed());
        }else{
            speed = 0;
        }
        //不在排班时间内
        if (isScheduledArrive != null && isScheduledArrive) {
            //设置班次外报警
            if (StringUtils.isNotBlank(relationAlarm) && relationAlarm.contains("2")) {
                // The previous flag for 153 is read before the put on the next line. Reversing the
                // order would make every point look like a continuation.
                alarm = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(153), 1), msgBody, 153, alarmStartTime, msgBody.getLongitude() + "," + msgBody.getLatitude(),fenceInfoMap.get("scheduledFenceTypeName"),fenceInfoMap.get("scheduledFenceName"),speed);
                scheduledAndTaskAlarmMap.put(153, 1);
                AlarmStateUtil.saveAlarmState(alarmState, 153, 1);
            }else{
                scheduledAndTaskAlarmMap.put(153, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 153, 0);
            }
            //班次外报警时，排班内报警消失
            scheduledAndTaskAlarmMap.put(152, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 152, 0);
            // Types 152 and 153 never stay active together: each branch turns the other one off
            // before returning.
            return alarm;
        }
        //在排班时间内
        //设置排班内报警
        if (StringUtils.isNotBlank(relationAlarm) && relationAlarm.contains("1")) {
            // relationAlarm is matched by substring, so "1" enables 152, "2" enables 153 and "3"
            // enables 154. A value such as "12" enables both schedule types.
            alarm = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(152), 1), msgBody, 152, alarmStartTime, msgBody.getLongitude() + "," + msgBody.getLatitude(),fenceInfoMap.get("scheduledFenceTypeName"),fenceInfoMap.get("scheduledFenceName"),speed);
            scheduledAndTaskAlarmMap.put(152, 1);
            AlarmStateUtil.saveAlarmState(alarmState, 152, 1);
        }else{
            scheduledAndTaskAlarmMap.put(152, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 152, 0);
        }
        //排班内时，班次外报警消失
        scheduledAndTaskAlarmMap.put(153, 0);
        AlarmStateUtil.saveAlarmState(alarmState, 153, 0);
        return alarm;

    }

    /**
     * 计算超时停车报警
     * @param alarmState
     * @param deviceAlarm
     * @param msgBody
     * @param scheduledAndTaskAlarmMap
     * @param scheduledItemInfo
     * @param fenceInfoMap
     * @return
     */
    private AlarmHandle calculateOverTimeStopAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm, LocationMessageBody msgBody, Map<Integer, Integer> scheduledAndTaskAlarmMap, ScheduledItemInfo scheduledItemInfo, Map<String, String> fenceInfoMap) {
        AlarmHandle alarm = null;
        String relationAlarm = scheduledItemInfo.getRelationAlarm();
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;
        double speed;
        if (msgBody.getGpsSpeed() != null) {
            speed = Double.parseDouble(msgBody.getGpsSpeed());
        }else{
            speed = 0;
        }
        //处于停止状态(速度为0)
        if (speed == 0 && relationAlarm.contains("3")) {
            Integer stopPointNum = deviceAlarm.getStopPointNum();
            //首个停车开始点,记录查询初始时间
            if (stopPointNum == 0) {
                //设置首个停车开始时间
                deviceAlarm.setFirstStopPointTime(alarmStartTime);
            }
            stopPointNum += 1;
            deviceAlarm.setStopPointNum(stopPointNum);
            Integer residenceTime = scheduledItemInfo.getResidenceTime();
            Long firstStopPointTime = deviceAlarm.getFirstStopPointTime();
            //连续停车点数和停车时间到达预设时设置超时停车报警
            if (stopPointNum >= MonitorScheduledStatusConstantUtils.OVER_TIME_STOP_POINT_NUM
                    && ((alarmStartTime - firstStopPointTime) >= residenceTime * 60 * 1000L)) {
                alarm = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(154), 1), msgBody, 154, alarmStartTime, msgBody.getLongitude() + "," + msgBody.getLatitude(),fenceInfoMap.get("scheduledFenceTypeName"),fenceInfoMap.get("scheduledFenceName"),speed);
                scheduledAndTaskAlarmMap.put(154, 1);
            }
            // Below the thresholds this returns null but keeps the counters, so the stop run
            // continues on the next point.
            return alarm;
        }
        //速度不为0或未关联超时停车报警,终止超时停车报警
        endOverTimeStopAlarm(alarmState, deviceAlarm);
        return null;

    }

    /**
     * 获取排班报警
     * @param alarmState
     * @param flag
     * @param msgBody
     * @param alarmType
     * @param alarmStartTime
     * @param fenceType
     * @param fenceName
     * @param speed
     * @return
     */
    private AlarmHandle getScheduledAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, Integer flag, LocationMessageBody msgBody, Integer alarmType, Long alarmStartTime, String alarmStartLocation, String fenceType, String fenceName, double speed) {
        // The flag is unboxed, so a null flag throws NullPointerException. Only 1 (continue) and 2
        // (insert) produce a record.
        switch (flag) {
            case 0: // 不是报警点
                return null;

            case 1: // 修改（延续报警）
                return getUpdateScheduledAlarm(msgBody, alarmType,fenceType,fenceName);
            case 2: // 插入
                return getInsertScheduledAlarm(alarmState, msgBody, alarmType, alarmStartTime, alarmStartLocation,fenceType,fenceName,speed);
            default:
                return null;
        }

    }

    /**
     * 获取插入排班报警
     * @param alarmState
     * @param msgBody
     * @param alarmType
     * @param alarmStartTime
     * @param alarmStartLocation
     * @param fenceType
     * @param fenceName
     * @param speed
     * @return
     */
    private AlarmHandle getInsertScheduledAlarm (Map<Integer, ContinuousAlarmInfo> alarmState, LocationMessageBody msgBody, Integer alarmType, Long alarmStartTime, String alarmStartLocation, String fenceType, String fenceName, double speed) {
        //标识此次计算有报警数据需要发送
        isSendAlarm = true;

        // A new alarm opens with its end time and end location set to the current point.
        // UUID.fromString rejects group or monitor IDs that are not in UUID form, and
        // Integer.valueOf rejects a non-numeric protocol type.
        AlarmHandle alarm = new AlarmHandle();
        MonitorInfo monitorInfo = msgBody.getMonitorInfo();
        //1.vid为MonitorId
        alarm.setVid(monitorInfo.getMonitorId());

        //2.车牌号为MonitorName
        alarm.setPlateNumber(monitorInfo.getMonitorName());

        //3.assignmentName
        alarm.setAssignmentName(monitorInfo.getAssignmentName());

        //4.报警类型
        alarm.setAlarmType(alarmType);

        //5.开始时间
        alarm.setAlarmStartTime(alarmStartTime);

        //6.结束时间
        alarm.setAlarmEndTime(msgBody.getAlarmStartTime() * 1000L);

        //7.开始位置
        alarm.setAlarmStartLocation(alarmStartLocation);

        //8.结束位置
        alarm.setAlarmEndLocation(msgBody.getLongitude()+","+msgBody.getLatitude());

        //9.状态
        alarm.setStatus(0);

        //10.备注
        alarm.setDescription(CacheDataUtil.getAlarmTypeName(alarmType));

        //11.速度
        alarm.setSpeed(String.valueOf(speed));

        //12.报警级别
        alarm.setPushType(2);

        //13.报警标识
        alarm.setMonitorType(1);

        //14、fenceType
        alarm.setFenceType(fenceType);

        //15.fenceName
        alarm.setFenceName(fenceName);

        //16.流水号
        alarm.setSwiftNumber(msgBody.getSwiftNumber());

        //18、协议类型
        alarm.setProtocolType(Integer.valueOf(msgBody.getProtocolType()));

        //19.groupId
        alarm.setGroupId(UuidUtils.getBytesFromUUID(UUID.fromString(monitorInfo.getGroupId())));

        //20.groupIdStr
        alarm.setGroupIdStr(monitorInfo.getGroupId());

        //21.vehicleId
        alarm.setVehicleId(monitorInfo.getMonitorId());

        //22.vehicleIdHbase
        alarm.setVehicleIdHbase(UuidUtils.getBytesFromUUID(UUID.fromString(monitorInfo.getMonitorId())));

        //23.groupIdStr
        alarm.setGroupIdStr(monitorInfo.getGroupId());

        //设置报警开始时间缓存
        DeviceAlarmStartTimeManager.put(monitorInfo.getMonitorId(),String.valueOf(alarmType),alarmStartTime);

        //将当前报警开始时间设置到状态中
        ContinuousAlarmInfo continuousAlarmInfo = alarmState.getOrDefault(alarmType, new ContinuousAlarmInfo());
        // The start time is stored both in DeviceAlarmStartTimeManager and in alarmState. The
        // update path reads it back from the manager, so an insert must come before any update for
        // the same monitor and type. getOrDefault keeps any other fields already held for this
        // type.
        continuousAlarmInfo.setAlarmStartTime(alarmStartTime);
        alarmState.put(alarmType, continuousAlarmInfo);

        return alarm;

    }

    /**
     * 获取更新排班报警
     * @param msgBody
     * @param alarmType
     * @param fenceType
     * @param fenceName
     * @return
     */
    private AlarmHandle getUpdateScheduledAlarm(LocationMessageBody msgBody, Integer alarmType, String fenceType, String fenceName) {
        //标识此次计算有报警数据需要发送
        isSendAlarm = true;

        // An update carries only identity, type, end time and end location, with isInsert false.
        // The start time is the one cached when the alarm was inserted.
        AlarmHandle alarm = new AlarmHandle();
        MonitorInfo monitorInfo = msgBody.getMonitorInfo();
        String monitorId = monitorInfo.getMonitorId();
        //1.vid为MonitorId
        alarm.setVid(monitorId);

        //2.车牌号为MonitorName
        alarm.setPlateNumber(monitorInfo.getMonitorName());

        //3.vehicleId
        alarm.setVehicleId(monitorId);

        //4.vehicleIdHbase
        alarm.setVehicleIdHbase(UuidUtils.getBytesFromUUID(UUID.fromString(monitorId)));

        //5.报警类型
        alarm.setAlarmType(alarmType);

        //6.开始时间-获取开始时间
        Long alarmStartTime = DeviceAlarmStartTimeManager.get(monitorId, String.valueOf(alarmType));

        alarm.setAlarmStartTime(alarmStartTime);

        //7.结束时间
        alarm.setAlarmEndTime(msgBody.getAlarmStartTime() * 1000L);

        //8.结束位置
        alarm.setAlarmEndLocation(msgBody.getLongitude() + "," + msgBody.getLatitude());

        //9.标识为修改
        alarm.setIsInsert(false);

        //10.fenceType
        alarm.setFenceType(fenceType);

        //11.fenceName
        alarm.setFenceName(fenceName);

        //12.报警描述
        alarm.setDescription(CacheDataUtil.getAlarmTypeName(alarmType));

        return alarm;
    }

    /**
     * 获取星期几
     * @param time
     * @return
     */
    private String dayForWeek(Long time) {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). This table maps Sunday to "7"
        // and Monday to "1". For example, Wednesday gives 4, which is index 3 and returns "3". The
        // default time zone applies.
        String[] weekDays = {"7", "1", "2", "3", "4", "5", "6"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));

        return weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 终止超时停车
     * @param alarmState
     * @param deviceAlarm
     */
    private void endOverTimeStopAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm) {
        // Clears the stop run so the next stopped point restarts the count and the timer.
        deviceAlarm.setFirstStopPointTime(null);
        deviceAlarm.setStopPointNum(0);
        deviceAlarm.getScheduledAndTaskAlarm().put(154, 0);
        AlarmStateUtil.saveAlarmState(alarmState, 154, 0);
    }

    /**
     * 终止排班报警数据
     * @param alarmState
     * @param deviceAlarm
     */
    private void endScheduledWorkAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm) {
        // Clears both schedule types together with the item id and the arrival flag, so the next
        // schedule starts without a carried-over state.
        deviceAlarm.getScheduledAndTaskAlarm().put(152, 0);
        deviceAlarm.getScheduledAndTaskAlarm().put(153, 0);
        deviceAlarm.setScheduledItemId(null);
        deviceAlarm.setIsScheduledArrive(null);
        AlarmStateUtil.saveAlarmState(alarmState, 152, 0);
        AlarmStateUtil.saveAlarmState(alarmState, 153, 0);
    }

    /**
     * 终止任务报警数据
     * @param alarmState
     * @param deviceAlarm
     */
    private void endTaskWorkAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm) {
        deviceAlarm.getScheduledAndTaskAlarm().put(155, 0);
        deviceAlarm.getScheduledAndTaskAlarm().put(156, 0);
        deviceAlarm.setTaskItemId(null);
        deviceAlarm.setIsTaskArrive(null);
        AlarmStateUtil.saveAlarmState(alarmState, 155, 0);
        AlarmStateUtil.saveAlarmState(alarmState, 156, 0);
    }

    /**
     * 根据日期判断是否重置报警参数
     * @param deviceAlarm
     */
    private void judgeNeedInitAlarmParamByDate(DeviceAlarm deviceAlarm) {
        // Uses the wall clock rather than the point time, in the default time zone. The first call
        // only records the date; a reset happens only when a stored date differs from today.
        String nowDateStr = deviceAlarm.getNowDateStr();
        String formatDateStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        if (StringUtils.isNotBlank(nowDateStr)) {
            if (!nowDateStr.equals(formatDateStr)) {
                //重置排班报警相关参数
                deviceAlarm.initAlarmParam();
                deviceAlarm.setNowDateStr(formatDateStr);
            }
        }else{
            deviceAlarm.setNowDateStr(formatDateStr);
        }
    }

    /**
     * 判断报警时间是否在当天的开始时间与结束时间之间
     * @param startTime
     * @param endTime
     * @param alarmStartTime
     * @return
     */
    private boolean filterScheduledAndTaskItemInfo(String startTime, String endTime, Long alarmStartTime) {
        try {
            // The day comes from the alarm time, and startTime and endTime are expected as "HH:mm"
            // because ":00" is appended. For example, "08:30" becomes "<day> 08:30:00". Both
            // bounds are inclusive and fall on that same day.
            String nowDateStr = DateUtil.formatDate(new Date(alarmStartTime), "yyyy-MM-dd");

            Date startDate = DateUtils.parseDate(nowDateStr + " " + startTime + ":00", "yyyy-MM-dd HH:mm:ss");
            Date endDate = DateUtils.parseDate(nowDateStr + " " + endTime + ":00", "yyyy-MM-dd HH:mm:ss");
            if (alarmStartTime < startDate.getTime() || alarmStartTime > endDate.getTime()) {
                return false;
            }
            return true;
        } catch (ParseException e) {
            // An unparsable start or end time makes the point count as out of range.
            return false;
        }
    }

    /**
     * 判断是否在围栏
     * @param type
     * @param fenceInfoId
     * @param isCalculateScheduled 是否是排班计算
     * @param latitude
     * @param longitude
     * @param fenceInfoMap
     * @return
     */
    private boolean judgeIsInFence(String type, String fenceInfoId, boolean isCalculateScheduled, double latitude, double longitude, Map<String, String> fenceInfoMap) {
        // Any fence type other than these three is treated as not inside.
        if ("zw_m_circle".equals(type)) {
            return judgeIsInCircle(fenceInfoId, isCalculateScheduled, latitude, longitude, fenceInfoMap);
        }
        if ("zw_m_polygon".equals(type)) {
            return judgeIsInPolygon(fenceInfoId, isCalculateScheduled, latitude, longitude,fenceInfoMap);
        }
        if ("zw_m_line".equals(type)) {
            return judgeIsInLine(fenceInfoId, isCalculateScheduled, latitude, longitude,fenceInfoMap);
        }
        return false;
    }

    /**
     * 判断是否在圆形围栏
     * @param fenceInfoId
     * @param isCalculateScheduled
     * @param latitude
     * @param longitude
     * @param fenceInfoMap
     * @return
     */
    private boolean judgeIsInCircle(String fenceInfoId, boolean isCalculateScheduled, double latitude, double longitude, Map<String, String> fenceInfoMap) {
        CircleForm circleForm = CacheDataUtil.getCircleInfo(fenceInfoId);
        if (circleForm == null) {
            return false;
        }
        // Fence names are written before the containment test, so the map holds them even when the
        // point is outside. The scheduled keys are the ones the alarm builders read.
        if (isCalculateScheduled) {
            fenceInfoMap.put("scheduledFenceName", circleForm.getName());
            fenceInfoMap.put("scheduledFenceTypeName", circleForm.getFenceTypeName());
        }else{
            fenceInfoMap.put("taskDesignateFenceName", circleForm.getName());
            fenceInfoMap.put("taskDesignateFenceTypeName", circleForm.getFenceTypeName());
        }
        double radius = circleForm.getRadius();
        // The result is compared directly with the radius, so both must be in the same unit. A
        // point exactly on the edge counts as inside.
        double distance = OtherUtil.isDuring(circleForm.getLongitude(), circleForm.getLatitude(), longitude, latitude);

        return distance <= radius;
    }

    /**
     * 判断是否在多边形围栏
     * @param fenceInfoId
     * @param isCalculateScheduled
     * @param latitude
     * @param longitude
     * @param fenceInfoMap
     * @return
     */
    private boolean judgeIsInPolygon(String fenceInfoId, boolean isCalculateScheduled, double latitude, double longitude, Map<String, String> fenceInfoMap) {
        List<PolygonContent> polygonList = CacheDataUtil.getPolygonInfo(fenceInfoId);
        if (CollectionUtils.isEmpty(polygonList)) {
            return false;
        }
        if (isCalculateScheduled) {
            // Only the first row supplies the name and type. All rows are passed on to build the
            // polygon.
            fenceInfoMap.put("scheduledFenceName", polygonList.get(0).getName());
            fenceInfoMap.put("scheduledFenceTypeName", polygonList.get(0).getFenceTypeName());
        }else{
            fenceInfoMap.put("taskDesignateFenceName", polygonList.get(0).getName());
            fenceInfoMap.put("taskDesignateFenceTypeName", polygonList.get(0).getFenceTypeName());
        }
        Polygon polygonData = OtherUtil.getPolygonData(polygonList);
        if (polygonData == null) {
            return false;
        }
        return OtherUtil.checkPolygonAlarm(polygonData, longitude, latitude);
    }

    /**
     * 判断是否在路线围栏
     * @param fenceInfoId
     * @param isCalculateScheduled
     * @param latitude
     * @param longitude
     * @param fenceInfoMap
     * @return
     */
    private boolean judgeIsInLine(String fenceInfoId, boolean isCalculateScheduled, double latitude, double longitude, Map<String, String> fenceInfoMap) {
        List<LineContent> lineList = CacheDataUtil.getLineInfo(fenceInfoId);
        if (CollectionUtils.isEmpty(lineList)) {
            return false;
        }
        if (isCalculateScheduled) {
            fenceInfoMap.put("scheduledFenceName", lineList.get(0).getName());
            fenceInfoMap.put("scheduledFenceTypeName", lineList.get(0).getFenceTypeName());
        }else{
            fenceInfoMap.put("taskDesignateFenceName", lineList.get(0).getName());
            fenceInfoMap.put("taskDesignateFenceTypeName", lineList.get(0).getFenceTypeName());
        }
        Line lineData = OtherUtil.getLineData(lineList);
        if (lineData == null) {
            return false;
        }
        Point point = new Point(longitude, latitude);
        String number = CalculateFenceUtil.checkLine(point, lineData);
        // Only the exact string "1" counts as on the route.
        return "1".equals(number);
    }

    public static void setDataMaintenanceService(DataMaintenanceService dataMaintenanceService) {
        FenceRouterAlarm.dataMaintenanceService = dataMaintenanceService;
    }

    public static DataMaintenanceService getDataMaintenanceService() {
        return dataMaintenanceService;
    }

    public static void setPositionInfoService(PositionInfoService positionInfoService) {
        FenceRouterAlarm.positionInfoService = positionInfoService;
    }

    public static PositionInfoService getPositionInfoService() {
        return positionInfoService;
    }

    public static ExecutorService getTaskExecutor() {
        return taskExecutor;
    }

    public static void setTaskExecutor(ExecutorService taskExecutor) {
        FenceRouterAlarm.taskExecutor = taskExecutor;
    }
}
