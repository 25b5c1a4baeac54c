package com.zw.streaming.flink.transform.alarm.fenceRouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.OilMass;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.MileageSensor;
import com.zw.streaming.entity.sx.OverSpeedAlarm;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.utils.AlarmStateUtil;
import com.zw.streaming.utils.alarm.AlarmHandlePutUtil;
import com.zw.streaming.utils.store.AlarmTypeUtil;
import com.zw.streaming.utils.store.DeviceDataHandler;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;

/**
 * Evaluates the platform early speed warning and the continuous sensor, video and standard alarms
 * of a location message against per-type state kept in alarmState.
 */
public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>> {

    /**
     * Static, so a single instance is shared by every FenceRouterAlarm.
     */
    private static PositionInfoService positionInfoService;
    private OverSpeedAlarm overSpeedAlarm;

    /**
     * 判断预警
     *
     * @param locationMessage           数据对象
     * @param maxSpeed                  最高速度
     * @param alarmState                状态
     * @param platformSpeedingWarningAlarmIsShield 是否屏蔽平台超速预警
     */
    private void judgeEarlyAlarm(LocationMessage<LocationMessageBody> locationMessage, Double maxSpeed,
                                 Map<Integer, ContinuousAlarmInfo> alarmState, boolean platformSpeedingWarningAlarmIsShield) { //预警
        // Writing the entry back makes a new default part of the cache, so the isAlarm set below
        // is kept for the next message.
        ContinuousAlarmInfo earlyWaringAlarmInfo = alarmState.getOrDefault(81, new ContinuousAlarmInfo());
        alarmState.put(81, earlyWaringAlarmInfo);
        // Stays 0 when the difference is missing, the warning is shielded or the speed is outside
        // the window, which ends any running early warning.
        int newStatus = 0;
        Double cbDifferenceValue = overSpeedAlarm.getSpeedDValue();
        if (cbDifferenceValue != null && !platformSpeedingWarningAlarmIsShield) {
            // Example: maxSpeed 100 and difference 10 give a window of 90 to 100, inclusive at
            // both ends; a speed above maxSpeed is not an early warning.
            Double cbEarlyValue = maxSpeed - cbDifferenceValue;
            // The GPS speed arrives as a string; a non-numeric value throws NumberFormatException.
            Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
            if (cbEarlyValue <= speed && speed <= maxSpeed) {
                newStatus = addPlatformEarlyWaringAlarm(locationMessage, earlyWaringAlarmInfo, alarmState);
            }
        }
        earlyWaringAlarmInfo.setIsAlarm(newStatus);
    }

    /**
     * 添加平台预警报警
     *
     * @param locationMessage     数据对象
     * @param earlyWaringInfo 预警报警状态信息
     * @param alarmState      缓存状态
     */
    private int addPlatformEarlyWaringAlarm(LocationMessage<LocationMessageBody> locationMessage, ContinuousAlarmInfo earlyWaringInfo,
                                            Map<Integer, ContinuousAlarmInfo> alarmState) {
        locationMessage.getData().getMsgBody().setSoftwareFance(81);
        buildAlarm(locationMessage);
        // The caller writes the new isAlarm only after this method returns, so this still reads
        // the status from the previous message, which checkLongStatus compares with 1.
        Integer oldStatus = earlyWaringInfo.getIsAlarm();
        int newStatus = 1;
        Integer saveStatus = AlarmHandlePutUtil.checkLongStatus(oldStatus, newStatus);
        // With a null handle, saveAlarmHandle returns without saving.
        AlarmHandle alarmHandle = getOtherAlarmHandle(locationMessage, null);
        saveAlarmHandle(saveStatus, alarmHandle, alarmState, locationMessage);
        return newStatus;
    }

    /**
     * 保存报警关联信息
     *
     * @param saveStatus         保存状态
     * @param alarmHandle        持续报警对象
     * @param alarmState         报警状态缓存信息
     * @param locationMessage    消息体
     */
    private void saveAlarmHandle(Integer saveStatus, AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> alarmState,
                                 LocationMessage<LocationMessageBody> locationMessage) {
        if (alarmHandle == null) {
            return;
        }
        LocationMessageBody locationMessageBody = locationMessage.getData().getMsgBody();
        Integer pushType = alarmHandle.getPushType();
        // Only 1 and 2 act. 1 continues an alarm and takes its start time from the cached state; 2
        // starts one and copies the handle's start time into the state. Any other value saves
        // nothing.
        switch (saveStatus) {
            case 1:
                // The cache must already hold an entry for the handle's alarm type, or get returns
                // null here.
                Long alarmStartTime = alarmState.get(alarmHandle.getAlarmType()).getAlarmStartTime();
                alarmHandle.setAlarmStartTime(alarmStartTime);
                // The continuous status is written only for a positive push type; it is 2 when
                // continuing and 1 when starting.
                if (pushType != null && pushType > 0) {
                    locationMessageBody.setContinuousStatus(2);
                }
                positionInfoService.updateSensorAlarmHandle(alarmHandle, alarmState, locationMessageBody);
                break;
            case 2:
                alarmState.get(alarmHandle.getAlarmType()).setAlarmStartTime(alarmHandle.getAlarmStartTime());
                if (pushType != null && pushType > 0) {
                    locationMessageBody.setContinuousStatus(1);
                }
                positionInfoService.addAlarmHandle(alarmHandle, alarmState, locationMessage, locationMessageBody.getForwardInfoMap());
                break;
        }
    }

    /**
     * 推送报警
     * @param locationMessage    数据对象
     */
    private void pushAlarm(LocationMessage<LocationMessageBody> locationMessage) {
        // Sets the speed alarm flag for the message's speed type, using 1 as the second argument.
        locationMessage.getData().getMsgBody().setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 1));
        buildAlarm(locationMessage);
    }

    /**
     * 判断持续报警
     *
     * @param locationMessage 数据对象
     * @param deviceId        设备号
     * @param alarmState      状态缓存
     */
    private void judgeContinueAlarmAndSaveStartTime(LocationMessage<LocationMessageBody> locationMessage, String deviceId,
                                                    Map<Integer, ContinuousAlarmInfo> alarmState) {
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        // One handler is shared by the temperature, humidity and attach-info steps of this
        // message.
        DeviceDataHandler deviceDataHandler = new DeviceDataHandler();
        JSONArray workHourSensorArr = msgBody.getWorkHourSensor();
        // Each sensor group follows the same rule: present data is evaluated, absent data resets
        // that group's alarm types to 0, so an alarm ends when its sensor stops reporting.
        if (CollectionUtils.isNotEmpty(workHourSensorArr)) {
            judgeWorkSensorContinueAlarm(alarmState, workHourSensorArr);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 13213, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 13214, 0);
        }
        JSONArray temperatureSensorArr = msgBody.getTemperatureSensor();
        if (CollectionUtils.isNotEmpty(temperatureSensorArr)) {
            getCommonAlarm(alarmState, temperatureSensorArr, 0, deviceDataHandler);
        } else {
            // With no temperature data, all peripherals 33 to 37 go to the clear step; humidity
            // below uses 38 to 42.
            Integer[] peripheralIds = new Integer[]{33, 34, 35, 36, 37};
            clearTemperatureAlarmStatus(new HashSet<Integer>(Arrays.asList(peripheralIds)), alarmState, deviceDataHandler);
        }
        JSONArray temphumiditySensorArr = msgBody.getTemphumiditySensor();
        if (CollectionUtils.isNotEmpty(temphumiditySensorArr)) {
            getCommonAlarm(alarmState, temphumiditySensorArr, 1, deviceDataHandler);
        } else {
            Integer[] peripheralIds = new Integer[]{38, 39, 40, 41, 42};
            clearHumidityAlarmStatus(new HashSet<Integer>(Arrays.asList(peripheralIds)), alarmState, deviceDataHandler);
        }
        List<OilMass> oilMass = msgBody.getOilMass();
        if (CollectionUtils.isNotEmpty(oilMass)) {
            judgeoilMassContinueAlarm(alarmState, oilMass);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 6813, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 6823, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 6833, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 6843, 0);
        }
        JSONArray positiveNegativeArr = msgBody.getPositiveNegative();
        if (CollectionUtils.isNotEmpty(positiveNegativeArr)) {
            judgePositiveNegativeContinueAlarm(alarmState, positiveNegativeArr);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 124, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 12411, 0);
        }
        MileageSensor mileageSensor = msgBody.getMileageSensor();
        if (Objects.nonNull(mileageSensor)) {
            judgeMileageSensorContinueAlarm(alarmState, mileageSensor);
        }else {
            AlarmStateUtil.saveAlarmState(alarmState, 14411, 0);
        }
        JSONArray liquidMassArr = msgBody.getLiquidMass();
        if (CollectionUtils.isNotEmpty(liquidMassArr)) {
            judgeliquidMassContinueAlarm(alarmState, liquidMassArr);
        } else {
            // Liquid sensors use ids 71 to 78, each with three types spaced 256 apart: id 71 uses
            // 18177 to 18179, id 72 uses 18433 to 18435, and id 78 uses 19969 to 19971.
            for (int i = 71; i < 79; i++) {
                AlarmStateUtil.saveAlarmState(alarmState, 18177 + 256 * (i - 71), 0);
                AlarmStateUtil.saveAlarmState(alarmState, 18178 + 256 * (i - 71), 0);
                AlarmStateUtil.saveAlarmState(alarmState, 18179 + 256 * (i - 71), 0);
            }
        }
        JSONArray loadInfoArr = msgBody.getLoadInfos();
        if (CollectionUtils.isNotEmpty(loadInfoArr)) {
            judgeLoadContinueAlarm(alarmState, loadInfoArr);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 7011, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 7012, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 7021, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 7022, 0);
        }

        JSONArray gpsAttachInfoList = msgBody.getGpsAttachInfoList();
        JSONObject attrs = new JSONObject();
        Long videoAlarm = -1L;
        if (CollectionUtils.isNotEmpty(gpsAttachInfoList)) {
            deviceDataHandler.install808AttachInfo(attrs, gpsAttachInfoList);
        }
        // getLong returns null when no attach info was installed, so an empty list takes the else
        // branch and clears all six groups.
        videoAlarm = attrs.getLong("videoAlarm");
        if (videoAlarm != null && videoAlarm > -1) { //1078 视频报警状态
            for (int i = 0; i < 6; i++) {
                // Bit i of videoAlarm is passed as the status for case i; for example, 9 (binary
                // 1001) flags i = 0 and i = 3.
                int status = (int) (videoAlarm & ((long) Math.pow(2, i)));
                judge1078VideoContinueAlarm(i, status == 0 ? 0 : 1, deviceId, alarmState, attrs);
            }
        } else {
            for (int i = 0; i < 6; i++) {
                judge1078VideoContinueAlarm(i, 0, deviceId, alarmState, attrs);
            }
        }
        Integer airCompStatus = msgBody.getAirCompStatus();
        if (airCompStatus != null) {
            judgeAirComAlarm(alarmState, airCompStatus);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 110, 0);
        }

        //标准报警状态判断
        Long alarmStatus = Long.valueOf(msgBody.getAlarm());
        // Each of the 32 bits of the standard alarm word is checked separately, with bit i passed
        // as alarm index i.
        for (int i = 0; i < 32; i++) {
            // For i = 31 the mask is 2^31, which casts to Integer.MIN_VALUE, so the result is
            // negative rather than positive; the test is "status == 0", not "> 0", so bit 31 is
            // still read correctly.
            int status = (int) (alarmStatus & ((long) Math.pow(2, i)));
            judgeT808Alarm(alarmState, i, status == 0 ? 0 : 1);
        }
    }

    /**
     * 判断工时传感器持续报警
     *
     * @param alarmState       缓存
     * @param workHourSensorArr      工时传感器数据
     */
    private void judgeWorkSensorContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray workHourSensorArr) {
        int len = workHourSensorArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject workHourSensorInfo = workHourSensorArr.getJSONObject(i);
            Integer id = workHourSensorInfo.getInteger("id");
            Integer nowStatus = workHourSensorInfo.getInteger("unusual");
            Integer alarmType = null;
            // Only ids 128 and 129 map to alarm types; other ids leave the state unchanged.
            if (Objects.equals(id, 128)) {
                alarmType = 13213;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
            } else if (Objects.equals(id, 129)) {
                alarmType = 13214;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
            }
        }
    }

    /**
     * 判断 温湿度
     *
     * @param alarmState       状态集合
     * @param sensorsArr       json对象
     * @param mark             标记
     * @param deviceDataHandler 设备数据处理器
     */
    private void getCommonAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray sensorsArr, int mark, DeviceDataHandler deviceDataHandler) {
        //存放设备上报id，用来判断警报是否结束
        Set<Integer> peripheralIdSet = new HashSet<>();
        //解析json
        int len = sensorsArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject sensorInfo = sensorsArr.getJSONObject(i);
            int id = sensorInfo.getInteger("id");
            int unusual = sensorInfo.getInteger("unusual");
            int heightLow = 0;
            // A fault (unusual 1) is reported as 3 and overrides any highLow value; without
            // highLow, the value stays 0.
            if (unusual == 1) {//故障状态
                heightLow = 3;
            } else if (Objects.nonNull(sensorInfo.getInteger("highLow"))) {//报警状态
                heightLow = sensorInfo.getInteger("highLow");
            }
            switch (mark) {
                case 0:
                    getSwitchTemperatureAlarm(alarmState, id, heightLow, peripheralIdSet, deviceDataHandler);
                    break;
                case 1:
                    getSwitchHumidityAlarm(alarmState, id, heightLow, peripheralIdSet, deviceDataHandler);
                    break;
            }
        }
        // Clearing runs after the loop so it sees the full set filled by the per-sensor calls.
        switch (mark) {
            case 0:
                //清除温度告警
                clearTemperatureAlarmStatus(peripheralIdSet, alarmState, deviceDataHandler);
                break;
            case 1:
                //清除湿度告警
                clearHumidityAlarmStatus(peripheralIdSet, alarmState, deviceDataHandler);
                break;
        }
    }

    /**
     * 判断油量报警
     *
     * @param alarmState 状态
     * @param oilMassArr 油量数据
     */
    private void judgeoilMassContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, List<OilMass> oilMassArr) {
        for (OilMass oilMassInfo : oilMassArr) {
            Integer id = oilMassInfo.getId();
            Integer nowStatus = oilMassInfo.getUnusual();
            // Entries without an id are skipped.
            if (id != null) {
                Integer alarmType = AlarmTypeUtil.getOilAlarmType(id);
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
            }
        }
    }

    /**
     * 判断正反转持续报警
     *
     * @param alarmState          状态
     * @param positiveNegativeArr 正反转数据
     */
    private void judgePositiveNegativeContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray positiveNegativeArr) {
        int len = positiveNegativeArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject positiveNegativeInfo = positiveNegativeArr.getJSONObject(i);
            Integer unusual = positiveNegativeInfo.getInteger("unusual");
            Integer alarmType = 0;
            Integer nowStatus = 0;
            // 124 and 12411 are kept mutually exclusive: a normal entry may set 124 (spin state 2
            // and direction 2) and clears 12411, while an abnormal entry sets 12411 and clears
            // 124. With several entries, the last one decides.
            if (unusual == 0) {//正常状态
                alarmType = 124;
                Integer spinState = positiveNegativeInfo.getInteger("spinState");
                Integer spinDirection = positiveNegativeInfo.getInteger("spinDirection");
                if ((spinState == 2 && spinDirection == 2)) {
                    nowStatus = 1; //告警状态
                }
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                AlarmStateUtil.saveAlarmState(alarmState, 12411, 0);
            } else {
                nowStatus = 1;
                alarmType = 12411;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                AlarmStateUtil.saveAlarmState(alarmState, 124, 0);
            }
        }
    }

    /**
     * 判断里程传感器报警
     *
     * @param alarmState 状态
     * @param mileageSensor 里程传感器数据
     */
    private void judgeMileageSensorContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, MileageSensor mileageSensor) {
        Integer nowStatus = mileageSensor.getUnusual();
        Integer alarmType = 14411;
        AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
    }

    /**
     * 判断液位报警
     *
     * @param alarmState 状态
     * @param liquidMassArr 液位数据
     */
    private void judgeliquidMassContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray liquidMassArr) {
        int len = liquidMassArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject liquidMassInfo = liquidMassArr.getJSONObject(i);
            Integer id = liquidMassInfo.getInteger("id");
            Integer unusual = liquidMassInfo.getInteger("unusual");
            Integer nowStatus = 0;
            if (unusual == 0) { //正常状态
                Double add = liquidMassInfo.getDouble("add");
                Double del = liquidMassInfo.getDouble("del");
                // Add above del sets the first type, del above add sets the second, and the other
                // two types of the same id are cleared, so at most one is active.
                if (add - del > 0) {
                    nowStatus = 1;
                    Integer alarmType = 18177 + 256 * (id - 71);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 1, 0);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 2, 0);
                } else if (del - add > 0) {
                    nowStatus = 1;
                    Integer alarmType = 18178 + 256 * (id - 71);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType - 1, 0);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 1, 0);
                } else {
                    Integer alarmType = 18179 + 256 * (id - 71);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType, 0);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 1, 0);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 2, 0);
                }
            } else {
                // A sensor fault sets the third type and clears the first two.
                nowStatus = 1;
                Integer alarmType = 18179 + 256 * (id - 71);
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                AlarmStateUtil.saveAlarmState(alarmState, alarmType - 2, 0);
                AlarmStateUtil.saveAlarmState(alarmState, alarmType - 1, 0);
            }
        }
    }

    /**
     * 判断载重报警
     *
     * @param alarmState 状态
     * @param loadInfoArr 载重数据
     */
    private void judgeLoadContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray loadInfoArr) {
        int len = loadInfoArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject loadInfo = loadInfoArr.getJSONObject(i);
            Integer id = loadInfo.getInteger("id");
            Integer unusual = loadInfo.getInteger("unusual");
            // Only id 112 (base 7011) and id 113 (base 7021) are handled; other ids are skipped.
            Integer alarmType = id != null ? (id == 112 ? Integer.valueOf(7011) : (id == 113 ? Integer.valueOf(7021) : null)) : null;
            if (alarmType != null) {
                Integer nowStatus;
                // When normal, the base type is cleared and base + 1 is set only if status is 3;
                // for example, id 112 with status 3 gives 7011 = 0 and 7012 = 1. When abnormal,
                // base + 1 is cleared and the base takes the unusual value.
                if (unusual == 0) {
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType, 0);
                    alarmType = alarmType + 1;
                    Integer status = loadInfo.getInteger("status");
                    nowStatus = status == 3 ? 1 : 0;
                } else {
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 1, 0);
                    nowStatus = unusual;
                }
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
            }
        }
    }

    /**
     * 判断1078视频持续报警
     *
     * @param i          循环标识
     * @param status     是否报警
     * @param deviceId   设备号
     * @param alarmState 报警状态缓存
     * @param attrs      附加信息
     */
    private void judge1078VideoContinueAlarm(int i, int status, String deviceId, Map<Integer, ContinuousAlarmInfo> alarmState,
                                             JSONObject attrs) {
        // Cases 0, 1, 2 and 5 ignore status and decode their own bit fields from attrs (32, 32, 16
        // and 3 bits); only cases 3 and 4 use the bit passed in.
        switch (i) {
            case 0:
                Long videoDropoutAlarm = attrs.getLong("videoDropoutAlarm");
                if (videoDropoutAlarm != null) {
                    for (int j = 0; j < 32; j++) {
                        // Bit j sets type 12511 + j, so channel bits 0 to 31 cover types 12511 to
                        // 12542.
                        int nowStatus = (int) ((videoDropoutAlarm >> j) & 1L);
                        Integer alarmType = 12511 + j;
                        AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    }
                } else {
                    for (int j = 0; j < 32; j++) {
                        AlarmStateUtil.saveAlarmState(alarmState, AlarmTypeUtil.get1078VideoDropoutAlarm(j), 0);
                    }
                }
                break;
            case 1:
                Long videoShelterAlarm = attrs.getLong("videoShelterAlarm");
                if (videoShelterAlarm != null) {
                    for (int j = 0; j < 32; j++) {
                        int nowStatus = (int) ((videoShelterAlarm >> j) & 1L);
                        Integer alarmType = 12611 + j;
                        AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    }
                } else {
                    for (int j = 0; j < 32; j++) {
                        AlarmStateUtil.saveAlarmState(alarmState, AlarmTypeUtil.get1078VideoShelterAlarm(j), 0);
                    }
                }
                break;
            case 2:
                Long memoryFaultAlarm = attrs.getLong("memoryFaultAlarm");
                if (memoryFaultAlarm != null) {
                    for (int j = 0; j < 16; j++) {
                        int nowStatus = (int) ((memoryFaultAlarm >> j) & 1L);
                        Integer alarmType = 12711 + j;
                        AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    }
                } else {
                    for (int j = 0; j < 16; j++) {
                        AlarmStateUtil.saveAlarmState(alarmState, AlarmTypeUtil.get1078MemoryFaultAlarm(j), 0);
                    }
                }
                break;
            case 3:
                // nowStatus and alarmType are declared here but are visible in the whole switch
                // block, so cases 4 and 5 assign them without declaring them again; moving or
                // removing this case stops cases 4 and 5 from compiling.
                int nowStatus = status;
                Integer alarmType = 128;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                break;
            case 4:
                nowStatus = status;
                alarmType = 129;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                break;
            case 5:
                Long videoTiredAlarmType = attrs.getLong("videoTiredAlarmType");
                if (videoTiredAlarmType != null) {
                    for (int j = 0; j < 3; j++) {
                        nowStatus = (int) ((videoTiredAlarmType >> j) & 1L);
                        Integer alarm = 13011 + j;
                        AlarmStateUtil.saveAlarmState(alarmState, alarm, nowStatus);
                    }
                } else {
                    for (int j = 0; j < 3; j++) {
                        AlarmStateUtil.saveAlarmState(alarmState, AlarmTypeUtil.get1078VideoTiredAlarmType(j), 0);
                    }
                }
                break;
        }
    }

}
