package com.zw.streaming.flink.transform.alarm.fenceRouter;
import com.alibaba.fastjson.JSONArray;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.dispatch.MonitorDesignateTaskInfo;
import com.zw.streaming.entity.dispatch.MonitorScheduledInfo;
import com.zw.streaming.entity.dispatch.ScheduledItemInfo;
import com.zw.streaming.entity.dispatch.TaskItemInfo;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.store.DeviceAlarm;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.utils.AlarmStateUtil;
import com.zw.streaming.utils.AlarmUtil;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.alarm.AlarmHandlePutUtil;
import com.zw.streaming.utils.continuealarmenum.HumidityEnum;
import com.zw.streaming.utils.continuealarmenum.TemperatureEnum;
import com.zw.streaming.utils.store.DeviceDataHandler;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;

/**
 * Evaluates fence, scheduled-item and task-designation alarms for one monitor. Per-type status
 * lives in the Map<Integer, ContinuousAlarmInfo> state, and running 152/153/155/156 flags live in
 * DeviceAlarm.
 */
public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>> {

    /**
     * Static, so every instance shares one service. saveAndAssembleAlarm needs it set before any
     * alarm handle is stored.
     */
    private static PositionInfoService positionInfoService;

    private Map<String, Map<String, JSONArray>> info;

    /**
     * 设置等级报警(增加、减少、异常)的状态
     *
     * @param levelAlarm 报警信息
     * @param id         报警id
     * @param addState   新增状态
     * @param lessState  降低状态
     */
    private void setLevelAlarmStatus(Map<String, Integer> levelAlarm, Integer id, Integer addState, Integer lessState, Integer abnormalState) {

        // Keys are the prefix plus the id, e.g. id 3 gives "levelAddAlarm3". All three states are
        // overwritten on each call.
        levelAlarm.put("levelAddAlarm" + id, addState);
        levelAlarm.put("levelLessAlarm" + id, lessState);
        levelAlarm.put("levelAbnormalAlarm" + id, abnormalState);
    }

    /**
     * @param alarmState     报警状态信息
     * @param id             报警id
     * @description this::   获取透传的温度报警
     */
    private void getSwitchTemperatureAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int id, int heightLow, Set<Integer> peripheralIdList, DeviceDataHandler deviceDataHandler) {

        // -1 means this heightLow/id pair has no alarm type, so the state is left untouched.
        Integer alarmType = TemperatureEnum.getAlarmType(heightLow, id);
        if (alarmType == -1) {
            return;
        }
        getTemperatureAlarm(alarmState, heightLow, alarmType, peripheralIdList, deviceDataHandler);
    }

    private void getSwitchHumidityAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int id, int heightLow, Set<Integer> peripheralIdSet, DeviceDataHandler deviceDataHandler) {

        Integer alarmType = HumidityEnum.getAlarmType(heightLow, id);
        if (alarmType == -1) {
            return;
        }
        getHumidityAlarm(alarmState, heightLow, alarmType, peripheralIdSet, deviceDataHandler);
    }

    private void getTemperatureAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int heightLow, Integer alarmType, Set<Integer> peripheralIdList, DeviceDataHandler deviceDataHandler) {

        // Only a positive heightLow counts as condition 1. Zero and negative values both give 0.
        int alarmCondition = heightLow > 0 ? 1 : 0;
        AlarmUtil.getTemperatureAlarmOldStatus(alarmType, peripheralIdList, alarmState, alarmCondition);
    }

    private void getHumidityAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int heightLow, Integer alarmType, Set<Integer> peripheralIdSet, DeviceDataHandler deviceDataHandler) {

        int alarmCondition = heightLow > 0 ? 1 : 0;
        AlarmUtil.getHumidityAlarmOldStatus(alarmType, peripheralIdSet, alarmState, alarmCondition);
    }


    /**
     * 清除温度透传中的报警
     *
     * @param peripheralIds 存在的外设id
     * @param alarmState    报警状态
     */
    private void clearTemperatureAlarmStatus(Set<Integer> peripheralIds, Map<Integer, ContinuousAlarmInfo> alarmState, DeviceDataHandler deviceDataHandle) {

        // After the removal, the set holds only alarm types whose peripheral is absent, and their
        // status is reset. A null or empty peripheralIds resets every type.
        Set<Integer> allPeripheralIds = TemperatureEnum.getAlarmTypesByperipheralId();
        if (CollectionUtils.isNotEmpty(peripheralIds)) {
            allPeripheralIds.removeAll(peripheralIds);
        }
        AlarmUtil.setTemperatureStatus(alarmState, allPeripheralIds);
    }

    /**
     * 清除湿度透传中的报警
     *
     * @param peripheralIds 存在的外设id
     * @param alarmState    报警状态
     */
    private void clearHumidityAlarmStatus(Set<Integer> peripheralIds, Map<Integer, ContinuousAlarmInfo> alarmState, DeviceDataHandler deviceDataHandle) {

        // Same rule as the temperature variant: a null or empty peripheralIds resets every
        // humidity type.
        Set<Integer> allPeripheralIds = HumidityEnum.getAlarmTypesByPeripheralId();
        if (CollectionUtils.isNotEmpty(peripheralIds)) {
            allPeripheralIds.removeAll(peripheralIds);
        }
        AlarmUtil.setHumidityStatus(alarmState, allPeripheralIds);
    }

    private void judgeAirComAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int nowStatus) {

        AlarmStateUtil.saveAlarmState(alarmState, 110, nowStatus);
    }

    private void judgeT808Alarm(Map<Integer, ContinuousAlarmInfo> alarmState, int i, int nowStatus) {

        // Only the listed alarm bits are stored. Any other value, e.g. 3 or 15, is ignored without
        // touching state.
        switch (i) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 19:
            case 23:
            case 24:
            case 25:
            case 26:
            case 29:
            case 30:
                AlarmStateUtil.saveAlarmState(alarmState, i, nowStatus);
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前状态下是否屏蔽
     *
     * @param alarmType           报警类型
     * @param deviceShieldAlarmList 屏蔽报警类型集合
     * @param nowStatus           当前报警状态
     * @return 屏蔽时为0, 否则为当前报警状态
     * @description this:: 判断当前状态下是否屏蔽
     */
    private Integer judgeAlarmIsShield(Integer alarmType, List<Integer> deviceShieldAlarmList, Integer nowStatus) {

        Integer status = nowStatus;
        // A null shield list means nothing is shielded, so nowStatus is returned unchanged.
        if (deviceShieldAlarmList != null) {
            if (deviceShieldAlarmList.contains(alarmType)) {
                status = 0;
            }
        }
        return status;
    }

    /**
     * 判断当前围栏类型报警是否屏蔽
     *
     * @param type                围栏类型
     * @param deviceShieldAlarmList 屏蔽基础报警集合
     * @param deviceType          围栏相关平台安装类型
     * @return 是否屏蔽
     * @description this:: 判断当前围栏类型报警是否屏蔽
     */
    private boolean judgeFenceAlarmIsShield(String type, List<Integer> deviceShieldAlarmList, String deviceType) {

        // deviceShieldAlarmList must be non-null here because it is iterated directly.
        boolean fenceAlarmIsShield = false;
        if ("inOutArea".equals(type)) {
            for (Integer alarmType : deviceShieldAlarmList) {
                if (alarmType == 7211 || alarmType == 7212) {
                    fenceAlarmIsShield = true;
                    break;
                }
            }
        }
        if ("inOutLine".equals(type)) {
            for (Integer alarmType : deviceShieldAlarmList) {
                if (alarmType == 7311 || alarmType == 7312) {
                    fenceAlarmIsShield = true;
                    break;
                }
            }
        }
        if ("keyPoint".equals(type)) {
            for (Integer alarmType : deviceShieldAlarmList) {
                if (alarmType == 11911 || alarmType == 11912) {
                    fenceAlarmIsShield = true;
                    break;
                }
            }
        }
        if ("routeDeviation".equals(type)) {
            // Assigns rather than ORs, but the type strings are mutually exclusive, so no earlier
            // result is lost.
            fenceAlarmIsShield = deviceShieldAlarmList.contains(75);
        }
        // Any deviceType other than "0" or "1", including null, returns false whatever the list
        // holds.
        if (!"0".equals(deviceType) && !"1".equals(deviceType)) {
            //只有安装类型为0或1时才屏蔽
            fenceAlarmIsShield = false;
        }
        return fenceAlarmIsShield;
    }

    /**
     * 计算调度子任务报警和任务指派报警
     *
     * @param alarmState    报警状态信息
     * @param deviceAlarm 设备报警状态信息
     */
    private void calculationScheduledAndTaskAlarm(LocationMessage<LocationMessageBody> locationMessage, Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm, Long timeO) {

        //判断日期变更,需要重置值
        judgeNeedInitAlarmParamByDate(deviceAlarm);
        // Runs before each pass so both the scheduled and the task calculation start from the time
        // derived from timeO.
        recoverTime(locationMessage, timeO);

        // Scheduled alarms are built and saved before task alarms. Both passes write to the same
        // msgBody, so their alarm types are appended to globalAlarmSet in this order.
        AlarmHandle scheduledAlarm = calculationScheduledAlarm(alarmState, locationMessage, deviceAlarm);
        //保存和组装报警
        saveAndAssembleAlarm(alarmState, locationMessage, deviceAlarm, scheduledAlarm);

        recoverTime(locationMessage, timeO);

        AlarmHandle taskAlarm = calculationTaskDesignateAlarm(alarmState, locationMessage, deviceAlarm);
        //保存和组装报警
        saveAndAssembleAlarm(alarmState, locationMessage, deviceAlarm, taskAlarm);
    }

    /**
     * 保存和组装报警
     *
     * @param alarmState     报警状态信息
     * @param locationMessage 报警实体类
     * @param deviceAlarm  设备报警状态信息
     * @param alarmHandle        report alarm
     */
    private void saveAndAssembleAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, LocationMessage<LocationMessageBody> locationMessage, DeviceAlarm deviceAlarm, AlarmHandle alarmHandle) {

        // A null handle means the pass raised nothing, so the message and the service are left
        // alone.
        if (alarmHandle == null) {
            return;
        }
        long alarmStartTime = alarmHandle.getAlarmStartTime();
        long alarmEndTime = alarmHandle.getAlarmEndTime();
        // Duration is end minus start, e.g. 4000 - 1000 = 3000, in the units of the handle's
        // times.
        alarmHandle.setSpeedTime(alarmEndTime - alarmStartTime);
        int alarmType = alarmHandle.getAlarmType();
        Boolean isInsert = alarmHandle.getIsInsert();
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        msgBody.setNowDateStr(deviceAlarm.getNowDateStr());
        // alarmState must already hold an entry for alarmType, otherwise this line throws a
        // NullPointerException.
        Integer handleStatus = alarmState.get(alarmType).getStatus();
        if (!Objects.equals(handleStatus, 1)) {
            String globalAlarmSet = msgBody.getGlobalAlarmSet();
            // Appends to the comma list: "12,5" becomes "12,5,152", "12," becomes "12,152", and
            // empty becomes "152".
            if (StringUtils.isNotEmpty(globalAlarmSet)) {
                if (globalAlarmSet.endsWith(",")) {
                    globalAlarmSet = globalAlarmSet + alarmType;
                } else {
                    globalAlarmSet = globalAlarmSet + "," + alarmType;
                }
            } else {
                globalAlarmSet = String.valueOf(alarmType);
            }

            msgBody.setGlobalAlarmSet(globalAlarmSet);
            msgBody.setDispatchAlarmStartTime(alarmStartTime);
        }
        // Applied whether or not the type was appended above.
        msgBody.setDispatchAlarmStartTime(alarmStartTime);

        // Unboxed, so a null isInsert throws. Only the update path records alarmType → start time
        // in forwardInfoMap.
        if (isInsert) {
            positionInfoService.addAlarmHandle(alarmHandle);
        } else {
            Map<Integer, Long> forwardInfoMap = msgBody.getForwardInfoMap();
            forwardInfoMap.put(alarmType, alarmStartTime);
            positionInfoService.updateAlarmHandle(alarmHandle);
        }
    }

    /**
     * 计算任务指派报警
     *
     * @param alarmState     报警状态信息
     * @param locationMessage 报警实体类
     * @param deviceAlarm  设备报警状态信息
     */
    private AlarmHandle calculationTaskDesignateAlarm(Map<Integer,
            ContinuousAlarmInfo> alarmState, LocationMessage<LocationMessageBody> locationMessage, DeviceAlarm deviceAlarm) {
        AlarmHandle alarmHandle = null;
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        String monitorId = msgBody.getMonitorInfo().getMonitorId();
        List<MonitorDesignateTaskInfo> peopleTaskDesignateInfoList = CacheDataUtil.getMonitorRelationTask(monitorId);
        // Message time is in seconds, converted to milliseconds: 1700000000 becomes 1700000000000.
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;
        String nowWeek = dayForWeek(alarmStartTime);
        // This is deviceAlarm's own map, so every put below changes device state.
        Map<Integer, Integer> scheduledAndTaskAlarmMap = deviceAlarm.getScheduledAndTaskAlarm();
        Map<String,String> fenceInfoMap = new HashMap<>(16);
        //1. 找到日期范围内的配置信息
        List<MonitorDesignateTaskInfo> filterDatePeopleTaskDesignateInfoList = peopleTaskDesignateInfoList.stream()
                .filter(info -> info.getStartDate().getTime() <= alarmStartTime && (info.getEndDate().getTime() + 1000 * 60 * 60 * 24) >= alarmStartTime)
                .collect(Collectors.toList());

        // The filter above keeps configs with start ≤ time ≤ end + 86,400,000 ms, so the whole end
        // day is included. No match ends both task alarms.
        if (CollectionUtils.isEmpty(filterDatePeopleTaskDesignateInfoList)) {
            endTaskWorkAlarm(alarmState, deviceAlarm);
            return null;
        }

        //2. 找到匹配星期的配置信息
        List<MonitorDesignateTaskInfo> filterWeekPeopleTaskDesignateInfoList = filterDatePeopleTaskDesignateInfoList.stream()
                .filter(info -> info.getDateDuplicateType().contains("8") || info.getDateDuplicateType().contains(nowWeek)).collect(Collectors.toList());
        // "8" in dateDuplicateType matches every weekday. Otherwise nowWeek must occur as a
        // substring.
        if (CollectionUtils.isEmpty(filterWeekPeopleTaskDesignateInfoList)) {
            endTaskWorkAlarm(alarmState, deviceAlarm);
            return null;
        }

        //3. 从当前的周调度匹配匹配时间点
        boolean isArriveWorkTime = false;
        // Only the first config with an item covering the current time is used, because the loop
        // breaks after it.
        for (MonitorDesignateTaskInfo peopleDesignateTaskInfo : filterWeekPeopleTaskDesignateInfoList) {
            List<TaskItemInfo> taskItemInfoList = peopleDesignateTaskInfo.getTaskItemInfoList();
            //3.1 当前的时间点
            List<TaskItemInfo> filterTaskItemInfoList = taskItemInfoList.stream().filter(info -> filterScheduledAndTaskItemInfo(info.getStartTime(), info.getEndTime(), alarmStartTime)).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(filterTaskItemInfoList)) {
                continue;
            }
            isArriveWorkTime = true;

            /* 4. 一个匹配时间范围内可能会存在多个调度子任务
            * 固取一个调度子任务做计算
            * */
            TaskItemInfo taskItemInfo = filterTaskItemInfoList.get(0);
            String taskItemIdByDevice = deviceAlarm.getTaskItemId();
            // Moving to a different item ends the previous item's alarms before the new id is
            // recorded.
            if (StringUtils.isBlank(taskItemIdByDevice) || !taskItemInfo.getId().equals(taskItemIdByDevice)) {
                endTaskWorkAlarm(alarmState, deviceAlarm);
                deviceAlarm.setTaskItemId(taskItemInfo.getId());
            }
            //判断是否在匹配的区域 false表示不在区域内
            boolean isInFence = judgeIsInFence(taskItemInfo.getType(), taskItemInfo.getFenceInfoId(), false, msgBody.getLatitude(), msgBody.getLongitude(), fenceInfoMap);

            //在区域内
            if (isInFence) {
                // The arrival flag persists, so later points outside the fence take the
                // leave-alarm branch of calculateTaskWorkAlarm.
                deviceAlarm.setIsTaskArrive(true);
                //结束指派报警
                deviceAlarm.getScheduledAndTaskAlarm().put(155, 0);
                // Same map as scheduledAndTaskAlarmMap.
                deviceAlarm.getScheduledAndTaskAlarm().put(156, 0);

                AlarmStateUtil.saveAlarmState(alarmState, 155, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 156, 0);
            } else {
                alarmHandle = calculateTaskWorkAlarm(alarmState, deviceAlarm, msgBody, scheduledAndTaskAlarmMap, taskItemInfo, fenceInfoMap);
            }
            break;
        }
        // If no item's time window matched, all task alarms are ended.
        if (!isArriveWorkTime) {
            endTaskWorkAlarm(alarmState, deviceAlarm);
        }
        return alarmHandle;
    }

    private AlarmHandle calculateTaskWorkAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm, LocationMessageBody msgBody, Map<Integer, Integer> scheduledAndTaskAlarmMap, TaskItemInfo taskItemInfo, Map<String, String> fenceInfoMap) {
        AlarmHandle alarmHandle = null;
        Boolean isTaskArrive = deviceAlarm.getIsTaskArrive();
        String relationAlarm = taskItemInfo.getRelationAlarm();
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;

        // A null speed counts as 0. A non-numeric string throws NumberFormatException.
        double speed = msgBody.getGpsSpeed() != null ? Double.parseDouble(msgBody.getGpsSpeed()) : 0.00;
        //  车辆到达过
        if (isTaskArrive != null && isTaskArrive) {
            //关联车辆离开指派区域报警
            if (StringUtils.isNotBlank(relationAlarm) && relationAlarm.contains("2")) {
                // Raised when relationAlarm contains "2" as a substring. The map is set to 1 only
                // after the handle is built, so the status check sees the previous value. Position
                // is "longitude,latitude".
                alarmHandle = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(156), 1), msgBody, 156, alarmStartTime, (msgBody.getLongitude() + "," + msgBody.getLatitude()), fenceInfoMap.get("taskDesignateFenceTypeName"), fenceInfoMap.get("taskDesignateFenceName"), speed);
                scheduledAndTaskAlarmMap.put(156, 1);
                AlarmStateUtil.saveAlarmState(alarmState, 156, 1);
            } else {
                //结束车辆离开指派区域报警
                scheduledAndTaskAlarmMap.put(156, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 156, 0);
            }
            //结束未达指派区域报警
            scheduledAndTaskAlarmMap.put(155, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 155, 0);
        } else {
            //关联未达指派区域报警
            if (StringUtils.isNotBlank(relationAlarm) && relationAlarm.contains("1")) {
                // Raised when relationAlarm contains "1" as a substring, so a value like "12"
                // enables both alarms.
                alarmHandle = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(155), 1), msgBody, 155, alarmStartTime, (msgBody.getLongitude() + "," + msgBody.getLatitude()), fenceInfoMap.get("taskDesignateFenceTypeName"), fenceInfoMap.get("taskDesignateFenceName"), speed);
                scheduledAndTaskAlarmMap.put(155, 1);
                AlarmStateUtil.saveAlarmState(alarmState, 155, 1);
            } else {
                //结束未达指派区域报警
                scheduledAndTaskAlarmMap.put(155, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 155, 0);
            }
            //结束车辆离开指派区域报警
            scheduledAndTaskAlarmMap.put(156, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 156, 0);
        }
        return alarmHandle;
    }

    /**
     * 计算调度子任务报警
     *
     * @param alarmState     报警状态信息
     * @param locationMessage 报警实体类
     * @param deviceAlarm  设备报警状态信息
     */
    private AlarmHandle calculationScheduledAlarm(
            Map<Integer, ContinuousAlarmInfo> alarmState,
            LocationMessage<LocationMessageBody> locationMessage,
            DeviceAlarm deviceAlarm) {
        AlarmHandle alarmHandle = null;
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        String monitorId = msgBody.getMonitorInfo().getMonitorId();
        List<MonitorScheduledInfo> monitorScheduledInfoList = CacheDataUtil.getMonitorRelationScheduled(monitorId);
        // Seconds to milliseconds, as in the task pass.
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;
        String nowWeek = dayForWeek(alarmStartTime);

        Map<Integer, Integer> scheduledAndTaskAlarmMap = deviceAlarm.getScheduledAndTaskAlarm();
        Map<String, String> fenceInfoMap = new HashMap<>(16);

        //1. 找到日期范围内的配置信息
        List<MonitorScheduledInfo> filterDateMonitorScheduledInfoList = monitorScheduledInfoList.stream()
                .filter(info -> info.getStartDate().getTime() <= alarmStartTime &&
                        (info.getEndDate().getTime() + 1000 * 60 * 60 * 24) >= alarmStartTime)
                .collect(Collectors.toList());

        // With no config in range, both overtime-stop and arrival/leave alarms are ended.
        if (CollectionUtils.isEmpty(filterDateMonitorScheduledInfoList)) {
            endOverTimeStopAlarm(alarmState, deviceAlarm);
            endScheduledWorkAlarm(alarmState, deviceAlarm);
            return null;
        }

        //2. 找到匹配星期的配置信息
        List<MonitorScheduledInfo> filterWeekMonitorScheduledInfoList = filterDateMonitorScheduledInfoList.stream()
                .filter(info -> info.getDateDuplicateType().contains("8") || info.getDateDuplicateType().contains(nowWeek)).collect(Collectors.toList());
        // Same weekday rule as the task pass: "8" means every day.
        if (CollectionUtils.isEmpty(filterWeekMonitorScheduledInfoList)) {
            endOverTimeStopAlarm(alarmState, deviceAlarm);
            endScheduledWorkAlarm(alarmState, deviceAlarm);
            return null;
        }

        //3. 从当前的周调度匹配匹配时间点
        boolean isArriveWorkTime = false;
        // First config with an item covering the current time wins.
        for (MonitorScheduledInfo monitorScheduledInfo : filterWeekMonitorScheduledInfoList) {
            List<ScheduledItemInfo> scheduledItemInfoList = monitorScheduledInfo.getScheduledItemInfoList();
            //3.1 当前的时间点
            List<ScheduledItemInfo> filterScheduledItemInfoList = scheduledItemInfoList.stream()
                    .filter(info -> filterScheduledAndTaskItemInfo(info.getStartTime(), info.getEndTime(), alarmStartTime))
                    .collect(Collectors.toList());
            if (CollectionUtils.isEmpty(filterScheduledItemInfoList)) {
                continue;
            }
            isArriveWorkTime = true;

            /* 4. 一个匹配时间范围内可能会存在多个调度子任务
             *  固取一个调度子任务做计算
             * */
            ScheduledItemInfo scheduledItemInfo = filterScheduledItemInfoList.get(0);
            String scheduledItemIdByDevice = deviceAlarm.getScheduledItemId();
            // Changing item ends both alarm groups of the old item before storing the new id.
            if (StringUtils.isBlank(scheduledItemIdByDevice) || !scheduledItemInfo.getId().equals(scheduledItemIdByDevice)) {
                endOverTimeStopAlarm(alarmState, deviceAlarm);
                endScheduledWorkAlarm(alarmState, deviceAlarm);
                deviceAlarm.setScheduledItemId(scheduledItemInfo.getId());
            }

            //判断是否在匹配的区域  true 表示在区域内
            boolean isInFence = judgeIsInFence(scheduledItemInfo.getType(), scheduledItemInfo.getFenceInfoId(), true, msgBody.getLatitude(), msgBody.getLongitude(), fenceInfoMap);
            //在区域内
            if (isInFence) {
                // 判断超时停车
                alarmHandle = calculateOverTimeStopAlarm(alarmState, deviceAlarm, msgBody, scheduledAndTaskAlarmMap, scheduledItemInfo, fenceInfoMap);
                // Set after calculateOverTimeStopAlarm, so that call sees the flag as it stood
                // before this point.
                deviceAlarm.setIsScheduledArrive(true);
                //结束未到达和离开报警
                scheduledAndTaskAlarmMap.put(152, 0);
                scheduledAndTaskAlarmMap.put(153, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 152, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 153, 0);
            }else{
                //不在区域内
                endOverTimeStopAlarm(alarmState, deviceAlarm);
                //判断未到达和离开报警
                alarmHandle = calculateScheduledWorkAlarm(alarmState, deviceAlarm, msgBody, scheduledAndTaskAlarmMap, scheduledItemInfo, fenceInfoMap);
            }
            // Only one handle per pass is returned, so this pass either reports overtime-stop or
            // reports arrival/leave, never both.
            break;
        }
        // No item window matched, so every scheduled alarm is ended.
        if (!isArriveWorkTime) {
            endOverTimeStopAlarm(alarmState, deviceAlarm);
            endScheduledWorkAlarm(alarmState, deviceAlarm);
        }
        return alarmHandle;
    }
}
