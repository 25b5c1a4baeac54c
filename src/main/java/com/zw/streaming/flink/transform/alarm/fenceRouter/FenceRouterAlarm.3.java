package com.zw.streaming.flink.transform.alarm.fenceRouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.FunctionDetectionType;
import com.zw.streaming.entity.Platform;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.store.DeviceAlarm;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.FormatUtil;
import com.zw.streaming.utils.OtherUtil;
import com.zw.streaming.utils.alarm.AlarmHandlePutUtil;
import com.zw.streaming.utils.store.ConverUtil;
import com.zw.streaming.utils.store.DeviceAlarmStartTimeManager;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>> {
    // 关键点半径判断范围值
    private static double KEY_POINT_RANGE =  30.0D;
    private static PositionInfoService positionInfoService;

    //关键点id -> 报警判断标记
    private Map<String,Integer> alarmJudgment;

    private Map<String, Map<String, JSONArray>> info;
    /**
     * This is static, so it is shared by every instance in the same JVM. handleAlarm only ever
     * sets it to true.
     */
    private static boolean isSendAlarm = false;

    /**
     * Comma-joined by installFenceInfo. It is static and only grows there.
     */
    private static String fenceConfigIds = null;
    private static String fenceTypes = null;
    //围栏关联的路段ID，为空时记为"-"
    private static List<String> segmentIds = new ArrayList<>();

    private static Logger logger = LoggerFactory.getLogger(FenceRouterAlarm.class);

    // --------- 处理0x91协议和0x92协议数据包 -------------
    private void analysis0x91And0x92(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle
            , DeviceAlarm deviceAlarm, List<FunctionDetectionType> vehicleIoInfo
            , Map<String, String> ioAlarmSetting, Map<Integer, ContinuousAlarmInfo> alarmState,
                                      List<Integer> deviceShieldAlarmList) {
        LocationMessageBody messageBody = locationMessage.getData().getMsgBody();
        JSONArray cirIoCheckData = messageBody.getCirIoCheckData();
        Map<Integer, Integer> ioAlarm = deviceAlarm.getIoAlarm();
        Map<Integer, Integer> ioAbnormalAlarm = deviceAlarm.getIoAbnormalAlarm();
        if (cirIoCheckData != null && cirIoCheckData.size() > 0) {
            for (int i = 0; i < cirIoCheckData.size(); i++) {
                JSONObject jsonObject = cirIoCheckData.getJSONObject(i);
                String ioTypeId = jsonObject.getString("id");
                Integer nowAbnormalStatus;
                Integer oldAbnormalStatus;
                Integer ioType;
                Integer ioAlarmType;
                Integer ioSensorAlarmType;
                if ("145".equals(ioTypeId)) {
                    ioType = 2;
                    ioAlarmType = 14100;
                    ioSensorAlarmType = 141000;
                    oldAbnormalStatus = deviceAlarm.getIoAbnormalAlarm_0x91();
                    // The default description is the sensor-level alarm name. The abnormal branch
                    // reports it unchanged.
                    alarmHandle.setAlarmType(ioSensorAlarmType);
                    alarmHandle.setDescription(CacheDataUtil.getAlarmTypeName(alarmHandle.getAlarmType()));
                } else if ("146".equals(ioTypeId)) {
                    ioType = 3;
                    ioAlarmType = 14200;
                    ioSensorAlarmType = 142000;
                    oldAbnormalStatus = deviceAlarm.getIoAbnormalAlarm_0x92();
                    alarmHandle.setAlarmType(ioSensorAlarmType);
                    alarmHandle.setDescription(CacheDataUtil.getAlarmTypeName(alarmHandle.getAlarmType()));
                } else {
                    continue;
                }
                // A missing "unusual" value unboxes null and throws, so the field must be present.
                if (jsonObject.getInteger("unusual") == 0) {
                    nowAbnormalStatus = 0;
                    //未配置IO报警时，重置0x91和0x92的IO报警状态
                    if (ioAlarmSetting == null) {
                        this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, 14100);
                        this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, 14200);
                        // This returns from the whole method, not just this entry. Later entries
                        // in cirIoCheckData are skipped, and the abnormal status below is not
                        // stored for this packet.
                        return;
                    }
                    Integer ioCount = jsonObject.getInteger("ioCount");
                    JSONArray statusList = jsonObject.getJSONArray("statusList");
                    Integer abnormalType = jsonObject.getInteger("abnormal");
                    // abnormalList is only read when "abnormal" is non-zero.
                    JSONArray abnormalList = abnormalType == 0 ? null : jsonObject.getJSONArray("abnormalList");
                    for (int j = 0; j < ioCount; j++) {
                        // Each statusList entry carries 32 IO bits, so IO j lives in entry j / 32.
                        // For example, IO 37 is read from entry 1.
                        Integer ioIndex = j / 32;
                        // The alarm type is the base plus the IO index. For example, IO 5 on the
                        // 0x91 packet gives 14100 + 5 = 14105, and on 0x92 it gives 14205.
                        Integer alarmType = ioAlarmType + j;
                        JSONObject statusJSONObject = statusList.getJSONObject(ioIndex);
                        //判断异常数据
                        if (statusJSONObject == null || CollectionUtils.isEmpty(vehicleIoInfo)) {
                            ioAlarm.put(alarmType, 0);
                            ioAbnormalAlarm.put(alarmType, 0);
                            continue;
                        }
                        Integer ioStatus = statusJSONObject.getInteger("ioStatus");
                        Integer ioAbnormal = abnormalList == null ? null : abnormalList.getJSONObject(ioIndex).getInteger("ioAbnormal");
                        alarmHandle.setAlarmType(alarmType);
                        String typeJson = ioAlarmSetting.get(alarmType.toString());
                        JSONObject jsonInfo = JSONObject.parseObject(typeJson);
                        //平台设置IO报警信息为null,即该类型的报警在平台上没有配置
                        if (jsonInfo == null) {
                            ioAlarm.put(alarmType, 0);
                            ioAbnormalAlarm.put(alarmType, 0);
                            continue;
                        }
                        //当前IO的异常状态，无异常数据时为正常
                        Integer nowIoAbnormalStatus = ioAbnormal == null ? 0 : ConverUtil.binaryIntegerWithOne(ioAbnormal, ioIndex >= 1 ? j - 32 * ioIndex : j);
                        Integer state = ConverUtil.binaryIntegerWithOne(ioStatus, ioIndex >= 1 ? j - 32 * ioIndex : j);
                        Integer oldIoAbnormalStatus = ioAbnormalAlarm.get(alarmType);
                        //获取参数
                        Integer parameterValue = jsonInfo.getInteger("param1");
                        Integer alarmPush = jsonInfo.getInteger("pushType");
                        alarmHandle.setPushType(alarmPush);
                        // Only an IO configured at this site with the matching type counts (2 for
                        // 0x91, 3 for 0x92). If none matches, both maps keep their previous values
                        // for this alarm type.
                        for (FunctionDetectionType info : vehicleIoInfo) {
                            if (info.getIoSite() == j && Objects.equals(info.getIoType(), ioType)) {
                                String ioStateStr = this.getIoStateStr(state, info);
                                //处理IO异常报警的状态
                                nowIoAbnormalStatus = this.judgeAlarmIsShield(alarmType, deviceShieldAlarmList, nowIoAbnormalStatus);
                                ioAbnormalAlarm.put(alarmType, nowIoAbnormalStatus);
                                if (ioStateStr != null) {
                                    // This suffix is what judgeAlamrSource later looks for to set
                                    // the alarm source to 0.
                                    String alarmStr = info.getName() + "异常";
                                    alarmHandle.setDescription(alarmStr);
                                }
                                this.handleAlarm(locationMessage, alarmHandle, oldIoAbnormalStatus, nowIoAbnormalStatus, alarmState);
                                //处理异常后，判断IO报警状态
                                if (nowIoAbnormalStatus == 0) {
                                    Integer oldIoAlarmStatus = ioAlarm.get(alarmType);
                                    // The level alarm is active when the configured param1 equals
                                    // the current bit state.
                                    Integer nowIoAlarmStatus = Objects.equals(parameterValue, state) ? 1 : 0;
                                    //判断当前IO报警是否屏蔽
                                    nowIoAlarmStatus = this.judgeAlarmIsShield(alarmType, deviceShieldAlarmList, nowIoAlarmStatus);
                                    ioAlarm.put(alarmType, nowIoAlarmStatus);
                                    alarmHandle.setDescription(ioStateStr);
                                    this.handleAlarm(locationMessage, alarmHandle, oldIoAlarmStatus, nowIoAlarmStatus, alarmState);
                                } else {
                                    ioAlarm.put(alarmType, 0);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // If the sensor itself is abnormal, push type is forced to 1. All 32 IO states
                    // for this base are cleared, so no per-IO alarm survives.
                    nowAbnormalStatus = 1;
                    alarmHandle.setPushType(1);
                    nowAbnormalStatus = this.judgeAlarmIsShield(ioSensorAlarmType, deviceShieldAlarmList, nowAbnormalStatus);
                    this.handleAlarm(locationMessage, alarmHandle, oldAbnormalStatus, nowAbnormalStatus, alarmState);
                    this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, ioAlarmType);
                }
                if ("145".equals(ioTypeId)) {
                    deviceAlarm.setIoAbnormalAlarm_0x91(nowAbnormalStatus);
                } else if ("146".equals(ioTypeId)) {
                    deviceAlarm.setIoAbnormalAlarm_0x92(nowAbnormalStatus);
                }
            }
        } else {
            // If a packet carries no 0x91/0x92 data, all of their IO and abnormal states are
            // cleared.
            this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, 14100);
            this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, 14200);
            deviceAlarm.setIoAbnormalAlarm_0x91(0);
            deviceAlarm.setIoAbnormalAlarm_0x92(0);
        }
    }

    // 重置0x91和0x92协议的IO报警状态
    private void reset0x91And0x92IoAlarm(Map<Integer, Integer> ioAlarm, Map<Integer, Integer> ioAbnormalAlarm, Integer ioAlarmType) {
        // This covers the 32 alarm types of one base, matching the width of one statusList entry.
        for (int j = 0; j <= 31; j++) {
            ioAlarm.put(ioAlarmType + j, 0);
            ioAbnormalAlarm.put(ioAlarmType + j, 0);
        }
    }

    // 解析0x90协议的数据包
    private void analysis0x90(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle
            , DeviceAlarm deviceAlarm, List<FunctionDetectionType> vehicleIoInfo, Map<String, String> ioAlarmSetting
            , Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList) {
        LocationMessageBody messageBody = locationMessage.getData().getMsgBody();
        JSONArray ioSignalDataArr = messageBody.getIoSignalData();
        Map<Integer, Integer> ioAlarm = deviceAlarm.getIoAlarm();
        if (ioSignalDataArr != null && ioSignalDataArr.size() > 0) {
            JSONObject ioSignalData = ioSignalDataArr.getJSONObject(0);
            Integer ioAbnormalAlarm0x90OldStatus = deviceAlarm.getIoAbnormalAlarm_0x90();
            Integer ioAbnormalAlarm0x90NowStatus;
            if (ioSignalData.getInteger("unusual") == 0) {
                ioAbnormalAlarm0x90NowStatus = 0;
                if (ioAlarmSetting == null || CollectionUtils.isEmpty(vehicleIoInfo)) {
                    this.reset0x90IoAlarm(ioAlarm);
                    return;
                }
                // The 0x90 packet has four signals, mapped to types 14000 through 14003. Type
                // 14004 is the sensor-level abnormal alarm.
                for (int i = 0; i <= 3; i++) {
                    Integer alarmType = 14000 + i;
                    alarmHandle.setAlarmType(alarmType);
                    String typeJson = ioAlarmSetting.get(alarmType.toString());
                    JSONObject jsonInfo = JSONObject.parseObject(typeJson);
                    //平台设置IO报警信息为null,即该类型的报警在平台上没有配置
                    if (jsonInfo == null) {
                        ioAlarm.put(alarmType, 0);
                        continue;
                    }
                    Integer alarmPush = jsonInfo.getInteger("pushType");
                    alarmHandle.setPushType(alarmPush);
                    Integer parameterValue = jsonInfo.getInteger("param1");
                    Integer state = ioSignalData.getInteger("signal" + i);
                    // Signal state 2 is treated as no alarm and skips the configured IO lookup.
                    if (state == 2) {
                        ioAlarm.put(alarmType, 0);
                        continue;
                    }
                    for (FunctionDetectionType info : vehicleIoInfo) {
                        // Only IO type 1 applies to 0x90.
                        if (info.getIoSite() == i && info.getIoType() == 1) {
                            String ioStateStr = this.getIoStateStr(state, info);
                            alarmHandle.setDescription(ioStateStr);
                            Integer oldIoAlarmStatus = ioAlarm.get(alarmType);
                            Integer nowIoAlarmStatus = Objects.equals(parameterValue, state) ? 1 : 0;
                            //判断当前IO报警是否屏蔽
                            nowIoAlarmStatus = this.judgeAlarmIsShield(alarmType, deviceShieldAlarmList, nowIoAlarmStatus);
                            ioAlarm.put(alarmType, nowIoAlarmStatus);
                            this.handleAlarm(locationMessage, alarmHandle, oldIoAlarmStatus, nowIoAlarmStatus, alarmState);
                            break;
                        }
                    }
                }
            } else {
                ioAbnormalAlarm0x90NowStatus = 1;
                alarmHandle.setPushType(1);
                alarmHandle.setAlarmType(14004);
                alarmHandle.setDescription(CacheDataUtil.getAlarmTypeName(alarmHandle.getAlarmType()));
                ioAbnormalAlarm0x90NowStatus = this.judgeAlarmIsShield(14004, deviceShieldAlarmList, ioAbnormalAlarm0x90NowStatus);
                this.handleAlarm(locationMessage, alarmHandle, ioAbnormalAlarm0x90OldStatus, ioAbnormalAlarm0x90NowStatus, alarmState);
                // After the sensor-level abnormal alarm is raised, the four signal alarms are
                // cleared.
                this.reset0x90IoAlarm(ioAlarm);
            }
            deviceAlarm.setIoAbnormalAlarm_0x90(ioAbnormalAlarm0x90NowStatus);
        } else {
            this.reset0x90IoAlarm(ioAlarm);
            deviceAlarm.setIoAbnormalAlarm_0x90(0);
        }
    }

    //重置0x90协议的IO报警状态
    private void reset0x90IoAlarm(Map<Integer, Integer> ioAlarm) {
        for (int i = 0; i <= 3; i++) {
            ioAlarm.put(14000 + i, 0);
        }
    }

    // 获取io状态的描述
    private String getIoStateStr(Integer state, FunctionDetectionType info) {
        String ioStateStr = null;
        String defaultStr;
        Integer signalType;
        // State 0 uses the high signal type and state 1 uses the low one. Any other state has no
        // description.
        if (state == 0) {
            signalType = info.getHighSignalType();
            defaultStr = "IO" + info.getIoSite() + "高电平报警";
        } else if (state == 1) {
            signalType = info.getLowSignalType();
            defaultStr = "IO" + info.getIoSite() + "低电平报警";
        } else {
            return null;
        }
        if (signalType == 1) {
            ioStateStr = info.getStateOne();
        } else if (signalType == 2) {
            ioStateStr = info.getStateTwo();
        }
        // A blank configured state name falls back to the default. For example, IO site 3 in state
        // 0 with an empty stateTwo gives "IO3高电平报警".
        return StringUtils.isNotBlank(ioStateStr) ? ioStateStr : defaultStr;
    }

    // ----- 处理IO报警的状态
    private void handleAlarm(LocationMessage<LocationMessageBody> locationMessage
            , AlarmHandle alarmHandle, Integer oldAlarmStatus, Integer nowAlarmStatus
            , Map<Integer, ContinuousAlarmInfo> alarmState) {
        // Type 1 and type 2 are the two transitions AlarmHandlePutUtil reports. Other values leave
        // the alarm untouched.
        Integer type = AlarmHandlePutUtil.checkLongStatus(oldAlarmStatus, nowAlarmStatus);
        String monitorId = locationMessage.getDesc().getMonitorId();
        if (type == 1) {
            Long alarmStartTime = DeviceAlarmStartTimeManager.get(monitorId, String.valueOf(alarmHandle.getAlarmType()));
            updateIoAlarmHandle(locationMessage, alarmHandle, alarmStartTime, alarmState);
            com.zw.streaming.entity.store.Alarm alarm = positionInfoService.getIoAlarm(monitorId, alarmHandle.getAlarmType(), alarmStartTime);
            // Together with the inner null check, re-sending happens only when a stored alarm
            // exists and its status is not 1. With no stored alarm, only updateIoAlarmHandle runs.
            if (alarm == null || (alarm.getStatus() == null) || (alarm.getStatus() != 1)) {
                if (alarm != null) {
                    isSendAlarm = true;
                    this.installIoAlarm(locationMessage, alarmHandle);
                    // The stored start time is in milliseconds, so it is divided down to seconds.
                    // For example, 1700000000000 becomes 1700000000. The type 2 branch passes
                    // message seconds directly.
                    this.compareToAlarmTime(alarmStartTime / 1000);
                    if (alarmHandle.getPushType() != null && alarmHandle.getPushType() > 0) {
                        ((LocationMessageBody) locationMessage.getData().getMsgBody()).getContinuousStatusList().add(alarmHandle.getContinuousStatus());
                    }
                }
            }
        } else if (type == 2) {
            isSendAlarm = true;
            Long alarmStartTime = ((LocationMessageBody) locationMessage.getData().getMsgBody()).getAlarmStartTime();
            // The message start time is in seconds, and judgeAlamrSource receives it as
            // milliseconds.
            this.judgeAlamrSource(alarmStartTime * 1000, alarmHandle);
            this.getIoAlarmHandle(locationMessage, alarmHandle, alarmState);
            this.installIoAlarm(locationMessage, alarmHandle);
            this.compareToAlarmTime(alarmStartTime);
        }
    }

    private void judgeAlamrSource(Long alarmTime, AlarmHandle alarmHandle) {
        Integer alarmSource = 1;
        String description = alarmHandle.getDescription();
        // Descriptions built as an IO name plus "异常" mark an abnormal alarm and get source 0.
        // Every other description gets source 1.
        if (description.contains("异常")) {
            alarmSource = 0;
        }
        alarmHandle.setAlarmSource(alarmSource);
    }

    // --- 用指定时间设置报警的开始和结束时间
    private void recoverTime(LocationMessage<LocationMessageBody> locationMessage, Long timeO) {
        ((LocationMessageBody) locationMessage.getData().getMsgBody()).setAlarmStartTime(timeO);
        ((LocationMessageBody) locationMessage.getData().getMsgBody()).setAlarmEndTime(timeO);
    }

    /**
     * 设备线路关键点报警
     *
     * @param locationMessage
     * @param platform        线路关键点
     * @param timeO           当前时间（秒）
     */
    private void checkLineKeyPointAlarm(LocationMessage<LocationMessageBody> locationMessage, List<Platform> platform, Long timeO,
                                        Map<Integer, ContinuousAlarmInfo> alarmState, boolean fenceKeyPointAlarmIsShield) {
        String key;
        for (Platform i : platform) {
            long arriveTime = 0;
            long leaveTime = 0;
            key = i.getId();
            if (StringUtils.isNotBlank(key)) {
                try {
                    // Stamps are converted from milliseconds to seconds so they compare with
                    // timeO. If parsing fails, both stay 0 and the point is treated as outside its
                    // window.
                    arriveTime = Long.parseLong(FormatUtil.dateToStamp(i.getArriveTime())) / 1000;
                    leaveTime = Long.parseLong(FormatUtil.dateToStamp(i.getLeaveTime())) / 1000;
                } catch (ParseException e) {
                    logger.error("判断关键点报警中时间转换异常", e);
                }

                // The fence info is built before the time check, so it is created even for points
                // outside their window.
                FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(i, "zw_m_line_spot", null);
                // Both bounds are inclusive.
                if (arriveTime <= timeO && timeO <= leaveTime) {
                    //填充围栏数据
                    LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
                    this.buildFenceData(i.getFenceConfigId(), msgBody, i.getFenceType());
                    double distance = OtherUtil.isDuring(i.getLongitude(), i.getLatitude(), msgBody.getLongitude(), msgBody.getLatitude());
                    // Being within the radius and being outside it produce different software
                    // fence codes, and both raise an alarm while inside the time window.
                    if (KEY_POINT_RANGE >= distance) {
                        if (!judgeRail(key)) {
                            continue;
                        }
                        // The judgment mark is still written when the alarm is shielded, so
                        // shielding suppresses only the alarm output.
                        if (!fenceKeyPointAlarmIsShield) {
                            msgBody.setSoftwareFance(11911);
                            buildAlarm(locationMessage);
                            this.getAlarmHandle(locationMessage, fi, null, alarmState);
                        }
                        alarmJudgment.put(key, 0);
                    } else {
                        if (!judgeRail(key)) {
                            continue;
                        }
                        // Outside the radius, the alarm start and end are set to the current time
                        // before the alarm is built.
                        this.recoverTime(locationMessage, timeO);
                        if (!fenceKeyPointAlarmIsShield) {
                            msgBody.setSoftwareFance(11912);
                            buildAlarm(locationMessage);
                            this.getAlarmHandle(locationMessage, fi, null, alarmState);
                        }
                        alarmJudgment.put(key, 0);
                    }
                } else {
                    // Outside the time window, the mark for this key point is dropped.
                    alarmJudgment.remove(key);
                }
            }
        }
    }

    //填充围栏的数据
    private void buildFenceData(String fenceConfigId, LocationMessageBody msgBody, String fenceType) {
        msgBody.setFenceConfigId(fenceConfigId);
        msgBody.setFenceType(fenceType);
    }

    //逗号拼接围栏配置ID和围栏类型，并记录对应的路段ID
    private static void installFenceInfo(String fenceConfigId, String fenceType, String segmentId) {
        // Nothing is appended unless both the id and the type are non-empty. This keeps
        // fenceConfigIds, fenceTypes and segmentIds aligned by position. For example, (a, x, null)
        // then (b, y, s1) gives "a,b", "x,y" and ["-", "s1"].
        if (StringUtils.isNotEmpty(fenceConfigId) && StringUtils.isNotEmpty(fenceType)) {
            if (StringUtils.isEmpty(fenceConfigIds)) {
                fenceConfigIds = fenceConfigId;
            } else {
                fenceConfigIds = fenceConfigIds + "," + fenceConfigId;
            }
            if (StringUtils.isEmpty(fenceTypes)) {
                fenceTypes = fenceType;
            } else {
                fenceTypes = fenceTypes + "," + fenceType;
            }
            if (segmentId == null) {
                segmentIds.add("-");
            } else {
                segmentIds.add(segmentId);
            }
        }
    }
}
