package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.alibaba.fastjson.JSONObject;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.DateFormatExpression;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.GeneralSpeedAlarm;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.PassPointInfo;
import com.zw.streaming.entity.Polygon;
import com.zw.streaming.entity.PolygonQuery;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.store.T808DriverInfo;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.DateTimeUtil;
import com.zw.streaming.utils.OtherUtil;
import com.zw.streaming.utils.UuidUtils;
import com.zw.streaming.utils.alarm.AlarmHandlePutUtil;
import com.zw.streaming.utils.store.DeviceAlarmStartTimeManager;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;

/**
 * Judges fence, IO and overall over-speed alarms. The instance maps keep state from one message to
 * the next, so later messages see alarms opened by earlier ones.
 */
public class FenceRouterAlarm implements
        Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>> {
    private static PositionInfoService positionInfoService;


    /**
     * Keyed by fence config id. It holds 0 while the monitor is outside that polygon and the entry
     * is removed once the monitor is inside.
     */
    private Map<String, Integer> alarmJudgment;

    /**
     * Polygons the monitor was found outside. Each is added once, judged by List.contains.
     */
    private List<Object> placeFance;

    /**
     * Open speed alarms, keyed by getAlarmKey.
     */
    private Map<String, GeneralSpeedAlarm> generalSpeedAlarmParam;

    /**
     * checkGeneralOverAlarm sets this for each message, and handleGeneralSpeedAlarmData reads it
     * as the alarm end time. It therefore holds the time of the last processed message.
     */
    private Long gpsTime = 0L;

    /**
     * Speed types that getSpeedAlarmFlagBySpeedType counts as daytime.
     */
    private static final List<Integer> DAYTIME_SPEED_TYPE = Arrays.asList(0, 1, 2, 3);

    /**
     * Offset in milliseconds added to the start and end times of other alarms. It is 0 unless
     * assigned.
     */
    private static int starTimeFlag;

    private static Jedis jedisNine;

    private static Logger logger = LoggerFactory.getLogger(FenceRouterAlarm.class);

    /**
     * 监控对象最新的一次报警信息存入缓存
     */
    private static void saveLastAlarmDataToRedis(AlarmHandle alarmHandle) {
        try {
            JSONObject alarmData = new JSONObject();
            alarmData.put("monitorId", alarmHandle.getVid());
            alarmData.put("alarmTime", alarmHandle.getAlarmStartTime());
            alarmData.put("alarmType", alarmHandle.getAlarmType());
            // There is one key per monitor, e.g. "m1_monitor_alarmInfo". Each write overwrites the
            // last, so only the latest alarm is kept. Failures are logged and not rethrown.
            String redisKey = alarmHandle.getVid() + "_monitor_alarmInfo";
            String value = alarmData.toJSONString();
            if (StringUtils.isNotBlank(value)) {
                jedisNine.set(redisKey, alarmData.toJSONString());
            }
        } catch (Exception e) {
            logger.error("监控对象最新的一次报警信息存入缓存异常", e);
        }
    }

    //处理监控对象
    private static void handleMonitorAlarmData(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle) {
        MonitorInfo monitorInfo = locationMessage.getData().getMsgBody().getMonitorInfo();
        alarmHandle.setPlateNumber(monitorInfo.getMonitorName());
        alarmHandle.setAssignmentName(monitorInfo.getAssignmentName());
        alarmHandle.setGroupIdStr(monitorInfo.getGroupId());
        alarmHandle.setGroupName(monitorInfo.getGroupName());
        alarmHandle.setPlateColor(monitorInfo.getPlateColor());
        alarmHandle.setVehicleType(monitorInfo.getVehicleType());
        // 判断groupId是否为空
        if (StringUtils.isNotBlank(monitorInfo.getGroupId())) {
            // groupIdStr is always copied. The byte form is set only when groupId is non-blank.
            alarmHandle.setGroupId(UuidUtils.getBytesFromStr(monitorInfo.getGroupId()));
        }
    }

    //处理其他报警信息
    private static AlarmHandle getOtherAlarmHandle(LocationMessage<LocationMessageBody> locationMessage, FenceInfo fenceInfo) {
        //声明一个报警类
        AlarmHandle alarmHandle = new AlarmHandle();
        Long timeO = 0L;
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        //处理监控对象
        handleMonitorAlarmData(locationMessage, alarmHandle);
        double longitude = msgBody.getLongitude();//经度
        double latitude = msgBody.getLatitude();//纬度
        long gpsTime = msgBody.getGpsTime(); //gps时间

        try {
            // A parse failure leaves timeO at 0, so the start and end times become just
            // starTimeFlag. Dividing by 1000 drops the milliseconds before they are multiplied
            // back.
            timeO = DateUtils.parseDate("20" + gpsTime, DateFormatExpression.DATE_FORMAT_NOTCOLON.toString()).getTime() / 1000;
        } catch (ParseException e) {
            logger.error("组装新增报警信息时间转换异常", e);
        }

        //白名单字段赋值
        alarmHandle.setSpeed(msgBody.getGpsSpeed());
        //赋值规定最大速度（最大时速）
        Double severity = msgBody.getSeverity();
        //本低速公路的限制速度
        Double speedLimit = msgBody.getSpeedLimit();
        //路网限速度值
        Double roadNetSpeedLimit = msgBody.getRoadNetSpeedLimit();
        //超速持续时间
        Long speedTime = msgBody.getSpeedTime();
        //最大速度
        Double maxSpeed = msgBody.getMaxSpeed();
        alarmHandle.setSeverity(severity);
        alarmHandle.setSpeedLimit(speedLimit);
        alarmHandle.setRoadNetSpeedLimit(roadNetSpeedLimit);
        alarmHandle.setSpeedTime(speedTime);
        alarmHandle.setMaxSpeed(maxSpeed);
        alarmHandle.setCalStandard(msgBody.getCalStandard());

        //赋值报警时间
        alarmHandle.setAlarmStartTime(timeO * 1000 + starTimeFlag);
        alarmHandle.setAlarmEndTime(timeO * 1000 + starTimeFlag);

        //赋值报警开始位置
        String alarmStartLocation = longitude + "," + latitude;
        alarmHandle.setAlarmStartLocation(alarmStartLocation);
        alarmHandle.setAlarmEndLocation(alarmStartLocation);
        alarmHandle.setStatus(0);
        alarmHandle.setProfessionalsName(msgBody.getProfessionalsName());
        alarmHandle.setRecorderSpeed(String.valueOf(msgBody.getGrapherSpeed()));
        //赋值区域信息
        if(fenceInfo != null){
            String fenceType = msgBody.getFenceType();
            //赋值围栏类型（多系统兼容）
            alarmHandle.setFenceType(OtherUtil.getFenceTypeName(StringUtils.isBlank(fenceInfo.getFenceType())?fenceType:fenceInfo.getFenceType()));
            String fenceNames = msgBody.getFenceName();
            //赋值围栏名称（多系统兼容）
            alarmHandle.setFenceName(StringUtils.isBlank(fenceInfo.getFenceName())?fenceNames:fenceInfo.getFenceName());
            //路线则需要存路线id
            if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line")) {
                alarmHandle.setFenceId(fenceInfo.getFenceId());
            }
            //围栏配置id
            alarmHandle.setFenceConfigId(fenceInfo.getFenceConfigId());
            alarmHandle.setFenceAlarmSource(fenceInfo.getAlarmSource());
        }
        alarmHandle.setMonitorType(msgBody.getMonitorInfo().getMonitorType());
        alarmHandle.setCalStandard(msgBody.getCalStandard());
        alarmHandle.setSpeedType(msgBody.getSpeedType());
        Integer softwareFance = msgBody.getSoftwareFance();
        alarmHandle.setDescription(CacheDataUtil.getAlarmTypeName(softwareFance));
        alarmHandle.setAlarmType(softwareFance);
        alarmHandle.setVid(locationMessage.getDesc().getMonitorId());
        alarmHandle.setSwiftNumber(msgBody.getSwiftNumber());
        alarmHandle.setProtocolType(Integer.valueOf(msgBody.getProtocolType()));
        alarmHandle.setPushType(msgBody.getPushType());
        alarmHandle.setAltitude(msgBody.getAltitude());
        alarmHandle.setContinuousStatus(1);
        T808DriverInfo driverInfo = msgBody.getDriverInfo();
        if (driverInfo != null) {
            alarmHandle.setDriverName(driverInfo.getDriverName());
            alarmHandle.setCertificationID(driverInfo.getCertificationID());
            alarmHandle.setDriverIdentity(driverInfo.getDriverIdentity());
        }
        return alarmHandle;
    }

    //处理ioAlarm报警
    private void getIoAlarmHandle(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> alarmState) {
        double longitude = locationMessage.getData().getMsgBody().getLongitude();//经度
        double latitude = locationMessage.getData().getMsgBody().getLatitude();//纬度
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        String vehicleId = locationMessage.getDesc().getMonitorId();
        int monitorType = -1;
        // Start and end times arrive in seconds and are stored in milliseconds.
        long alarmStartTime = (msgBody.getAlarmStartTime()) * 1000L;
        //处理监控对象
        handleMonitorAlarmData(locationMessage, alarmHandle);
        //白名单字段赋值
        alarmHandle.setSpeed(msgBody.getGpsSpeed());
        alarmHandle.setAlarmStartTime(alarmStartTime);
        alarmHandle.setAlarmEndTime(msgBody.getAlarmEndTime() * 1000L);
        //赋值报警开始位置
        String alarmStartLocation = longitude + "," + latitude;
        alarmHandle.setAlarmStartLocation(alarmStartLocation);
        alarmHandle.setAlarmEndLocation(alarmStartLocation);
        alarmHandle.setStatus(0);
        alarmHandle.setProfessionalsName(msgBody.getProfessionalsName());
        alarmHandle.setMonitorType(monitorType);
        alarmHandle.setVid(vehicleId);
        alarmHandle.setSwiftNumber(msgBody.getSwiftNumber());
        alarmHandle.setProtocolType(Integer.valueOf(msgBody.getProtocolType()));
        alarmHandle.setAltitude(locationMessage.getData().getMsgBody().getAltitude());
        alarmHandle.setContinuousStatus(1);
        // This uses the alarm type already on alarmHandle, which this method does not set. The
        // start time is recorded before the alarm is added.
        DeviceAlarmStartTimeManager.put(vehicleId, String.valueOf(alarmHandle.getAlarmType()), alarmStartTime);
        positionInfoService.addAlarmHandle(alarmHandle, alarmState, locationMessage, locationMessage.getData().getMsgBody().getForwardInfoMap());
        //判断是否进行司机推送
        if (alarmHandle.getPushType() != null && alarmHandle.getPushType() > 0) {
            locationMessage.getData().getMsgBody().getContinuousStatusList().add(alarmHandle.getContinuousStatus());
        }
    }


    //区域外报警判断
    private void judgementPolygonAlarm(List<PolygonQuery> polygonQueries, Long timeO, LocationMessage<LocationMessageBody> locationMessage, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState, boolean fenceInOutAreaAlarmIsShield, List<PassPointInfo> passPointInfos) {
        double longitude = locationMessage.getData().getMsgBody().getLongitude();//经度
        double latitude = locationMessage.getData().getMsgBody().getLatitude();//纬度
        List<Polygon> polygons = OtherUtil.getPolygonsData(polygonQueries);
        for (Polygon p : polygons) {
            // Polygons outside their configured time window are skipped, so neither their flag nor
            // their alarm changes.
            if (checkTime(timeO * 1000, p.getAlarmStartTime(), p.getAlarmEndTime(), p.getAlarmStartDate(), p.getAlarmEndDate())) {
                //唯一标识组装
                String key = p.getFenceConfigId();
                // Without a config id there is no alarmJudgment key, so the polygon is ignored.
                if (StringUtils.isBlank(key)) {
                    continue;
                }
                FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(p, "zw_m_polygon", deviceType);
                buildFenceData(key, locationMessage.getData().getMsgBody(), p.getFenceType());
                //如果判定为区域外
                if (OtherUtil.checkPolygonAlarm(p, longitude, latitude)) {
                    //加入区域外集合
                    if (!placeFance.contains(p)) {
                        placeFance.add(p);
                    }
                    // 0 marks outside and 1 marks inside. Both cases go through
                    // handleInOutFenceInfo.
                    fi.setInOutFlag(0);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, p, fenceInOutAreaAlarmIsShield, passPointInfos);
                    //设置标志为区域内报警
                    alarmJudgment.put(key, 0);
                } else {
                    fi.setInOutFlag(1);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, p, fenceInOutAreaAlarmIsShield, passPointInfos);
                    //清除标志
                    alarmJudgment.remove(key);
                }
            }
        }
    }

    //总速度超速报警判断
    private void checkGeneralOverAlarm(LocationMessage<LocationMessageBody> locationMessage, Double maxSpeed, FenceInfo fenceInfo,
                                       Map<Integer, ContinuousAlarmInfo> alarmState, boolean platformOverSpeedAlarmIsShield,
                                       boolean platformSpeedingWarningAlarmIsShield) {
        // A null maxSpeed skips the speed check entirely.
        if (maxSpeed != null) {

            Integer inOutFlag = null;
            if (fenceInfo != null) {
                inOutFlag = fenceInfo.getInOutFlag();
            }
            // getAlarmKey does more than pick the key. It may end and drop the whole-line speed
            // alarm, it sets softwareFance to 76, and it overwrites the message's fence fields. It
            // must run before anything that reads those fields.
            String key = getAlarmKey(locationMessage, fenceInfo, alarmState);
            // The default object is kept only if the speed exceeds maxSpeed.
            GeneralSpeedAlarm generalSpeedAlarm = generalSpeedAlarmParam.getOrDefault(key, new GeneralSpeedAlarm());
            // The early-warning check runs only while no speed alarm is flagged for this key.
            if (!generalSpeedAlarm.isAlarmFlag()) {
                judgeEarlyAlarm(locationMessage, maxSpeed, alarmState, platformSpeedingWarningAlarmIsShield);
            }
            // This is set after the early-warning check, so every speed alarm handled below is
            // typed 76.
            locationMessage.getData().getMsgBody().setSoftwareFance(76);
            gpsTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
            //判断车辆行驶状态:如果是区域外不存状态，报警状态用该区域的围栏id
            if (inOutFlag != null && inOutFlag != 0) {
                //判断是否是线段起点，有起点进线段，无终点出线段
                if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line")) {
                    List<Line> segmentLineQueries = CacheDataUtil.getSegmentLineQueries(fenceInfo.getFenceId());
                    if (segmentLineQueries != null) {
                        for (Line segmentLineQuery : segmentLineQueries) {
                            StringBuilder segmentLineKey = new StringBuilder();
                            segmentLineKey.append(locationMessage.getDesc().getMonitorId()).append("_").append(segmentLineQuery.getId());
                            if (generalSpeedAlarmParam.containsKey(segmentLineKey.toString())) {
                                generalSpeedAlarm = generalSpeedAlarmParam.get(segmentLineKey.toString());
                                addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 2, alarmState, fenceInfo);
                                generalSpeedAlarmParam.remove(segmentLineKey.toString());
                            }
                        }
                    }
                }
                if (generalSpeedAlarmParam.containsKey(key)) {
                    addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 2, alarmState, fenceInfo);
                    generalSpeedAlarmParam.remove(key);
                }
            } else {
                // With no fence and the platform over-speed alarm shielded, an open alarm is ended
                // only through the end flag on the message. addOrUpdateGeneralSpeedAlarm is not
                // called, and the entry is dropped.
                if (fenceInfo == null && platformOverSpeedAlarmIsShield) {
                    if (generalSpeedAlarmParam.containsKey(key)) {

                        locationMessage.getData().getMsgBody().setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 2));
                    }
                    generalSpeedAlarmParam.remove(key);
                    return;
                }

                // Throws if gpsSpeed is null or not numeric.
                Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
                // The comparison is strict. A speed equal to maxSpeed starts nothing and ends an
                // open alarm.
                if (speed > maxSpeed) {
                    generalSpeedAlarm.setMaxSpeed(speed);
                    generalSpeedAlarm.setSpeedLimit(locationMessage.getData().getMsgBody().getSpeedLimit());
                    generalSpeedAlarm.setRoadNetSpeedLimit(locationMessage.getData().getMsgBody().getRoadNetSpeedLimit());
                    // When the speed type changes (for example day to night), the old alarm is
                    // continued once more. The same object is then restarted as a new alarm, with
                    // its start time reset to gpsTime.
                    if (generalSpeedAlarmParam.containsKey(key)) {
                        //当前速度值类型与之前记录不一致
                        if (!generalSpeedAlarm.getSpeedType().equals(locationMessage.getData().getMsgBody().getSpeedType())) {
                            addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 1, alarmState, fenceInfo);
                            generalSpeedAlarm.setAlarmStartTime(gpsTime);
                            addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 0, alarmState, fenceInfo);
                        } else {
                            addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 1, alarmState, fenceInfo);
                        }

                    } else {
                        generalSpeedAlarm.setAlarmStartTime(gpsTime);
                        addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 0, alarmState, fenceInfo);
                    }
                    // getOrDefault already returned the stored object when one exists. So this
                    // only stores the fresh object created for a first over-speed point.
                    generalSpeedAlarmParam.putIfAbsent(key, generalSpeedAlarm);
                } else if (generalSpeedAlarmParam.containsKey(key)) {
                    addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 2, alarmState, fenceInfo);
                    generalSpeedAlarmParam.remove(key);
                }
            }
        }
    }

    /**
     * The key is monitorId with no fence, monitorId_fenceId for a fence, and monitorId_segmentId
     * for a line segment. For example, monitor m1 on segment s7 gives "m1_s7".
     */
    private String getAlarmKey(LocationMessage<LocationMessageBody> locationMessage, FenceInfo fenceInfo, Map<Integer, ContinuousAlarmInfo> alarmState) {
        String key;
        String monitorId = locationMessage.getDesc().getMonitorId();
        //有区域信息使用区域,没有使用监控对象
        if (fenceInfo != null) {
            //存在线段id则使用线段id作为key
            if (StringUtils.isNotBlank(fenceInfo.getSegmentId())) {
                key = monitorId + "_" + fenceInfo.getSegmentId();
                //移除该线路报警
                String fenceKey = monitorId + "_" + fenceInfo.getFenceId();
                // A segment key replaces any open whole-line alarm for the same monitor, so that
                // alarm is ended with type 2 and dropped first.
                if (generalSpeedAlarmParam.containsKey(fenceKey)) {
                    GeneralSpeedAlarm fenceSpeedAlarmData = generalSpeedAlarmParam.get(fenceKey);
                    locationMessage.getData().getMsgBody().setSoftwareFance(76);
                    addOrUpdateGeneralSpeedAlarm(locationMessage, fenceSpeedAlarmData, 2, alarmState, fenceInfo);
                    generalSpeedAlarmParam.remove(fenceKey);
                }
            } else {
                key = monitorId + "_" + fenceInfo.getFenceId();
            }
            locationMessage.getData().getMsgBody().setFenceConfigId(fenceInfo.getFenceConfigId());
            locationMessage.getData().getMsgBody().setFenceName(fenceInfo.getFenceName());
            locationMessage.getData().getMsgBody().setFenceType(fenceInfo.getFenceType());
            locationMessage.getData().getMsgBody().setSegmentId(fenceInfo.getSegmentId());
        } else {
            // With no fence the fence fields are cleared, so a monitor-wide alarm carries no fence
            // data.
            key = monitorId;
            locationMessage.getData().getMsgBody().setFenceConfigId(null);
            locationMessage.getData().getMsgBody().setFenceName(null);
            locationMessage.getData().getMsgBody().setFenceType(null);
            locationMessage.getData().getMsgBody().setSegmentId(null);
        }
        return key;
    }

    /**
     * The start time stays the one stored when the alarm opened. The end time comes from the
     * gpsTime field.
     */
    private void handleGeneralSpeedAlarmData(LocationMessage<LocationMessageBody> locationMessage, GeneralSpeedAlarm generalSpeedAlarm) {
        locationMessage.getData().getMsgBody().setAlarmStartTime(generalSpeedAlarm.getAlarmStartTime());//同一个报警开始的时候获取一次即可
        locationMessage.getData().getMsgBody().setAlarmEndTime(gpsTime);
        locationMessage.getData().getMsgBody().setSpeedTime(generalSpeedAlarm.getSpeedTime());
        locationMessage.getData().getMsgBody().setMaxSpeed(generalSpeedAlarm.getMaxSpeed());
    }

    /**
     * Speed types 0 to 3 are daytime and every other value is night. Day flags equal the type.
     * Night flags are 10, 11, 12 or -12 for type 0, 1, 2 or -2. Any other type, or a null
     * speedType, gives null.
     */
    private Integer getSpeedAlarmFlagBySpeedType(Integer speedType, int type) {
        if (speedType == null) {
            return null;
        }
        //昼夜标志 0:昼 1:夜
        Integer speedAlarmFlag = null;
        int speedTypeFlag;
        if (DAYTIME_SPEED_TYPE.contains(speedType)) {
            speedTypeFlag = 0;
        } else {
            speedTypeFlag = 1;
        }
        switch (type) {
            case 0:
                speedAlarmFlag = speedTypeFlag == 0 ? 0 : 10;
                break;
            case 1:
                speedAlarmFlag = speedTypeFlag == 0 ? 1 : 11;
                break;
            case 2:
                speedAlarmFlag = speedTypeFlag == 0 ? 2 : 12;
                break;
            case -2:
                speedAlarmFlag = speedTypeFlag == 0 ? -2 : -12;
                break;
            default:
                break;
        }
        return speedAlarmFlag;
    }
}
