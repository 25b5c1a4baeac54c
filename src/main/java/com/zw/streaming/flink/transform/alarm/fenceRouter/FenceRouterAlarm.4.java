package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.AdminiStrationQuery;
import com.zw.streaming.entity.Administration;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.CircleForm;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.DateFormatExpression;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.PassPointInfo;
import com.zw.streaming.entity.Polygon;
import com.zw.streaming.entity.RectangleForm;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.OtherUtil;
import com.zw.streaming.utils.alarm.AlarmHandlePutUtil;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks each position against circle, rectangle and administrative-area fences. Enter and exit
 * alarms are raised per transition rather than per fix, and alarmJudgment records which fences are
 * currently entered.
 */
public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>,
        MapState<String, Map<Integer, ContinuousAlarmInfo>>> {

    private static PositionInfoService positionInfoService;
    /**
     * Keys are fenceConfigIds of fences the last fix was inside. Only presence matters; the value
     * is always 0.
     */
    private Map<String, Integer> alarmJudgment;

    /**
     * Holds the fence forms currently entered. contains relies on the forms' equals to avoid
     * duplicates.
     */
    private List<Object> placeFance;
    private static int starTimeFlag;

    private static Logger logger = LoggerFactory.getLogger(FenceRouterAlarm.class);

    private void checkCirclePointAlarm(List<CircleForm> circleForms, LocationMessage<LocationMessageBody> locationMessage,
                                       Long timeO, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                       boolean fenceInOutAreaAlarmIsShield, List<PassPointInfo> passPointInfos) {
        for (CircleForm circleForm : circleForms) {
            double latitude = circleForm.getLatitude();
            double longtitude = circleForm.getLongitude();
            double radius = circleForm.getRadius();
            String key = circleForm.getFenceConfigId();
            // Fences without a config id are skipped, since the id keys the entered state.
            if (StringUtils.isBlank(key)) {
                continue;
            }
            double distance = OtherUtil.isDuring(longtitude, latitude,
                    locationMessage.getData().getMsgBody().getLongitude(),
                    locationMessage.getData().getMsgBody().getLatitude());
            // timeO is in seconds, while checkTime expects milliseconds.
            if (checkTime(timeO * 1000, circleForm.getAlarmStatrTime(),
                    circleForm.getAlarmEndTime(),
                    circleForm.getAlarmStatrDate(),
                    circleForm.getAlarmEndDate())) {
                FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(circleForm, "zw_m_circle", deviceType);
                buildFenceData(key, locationMessage.getData().getMsgBody(), circleForm.getFenceType());
                // A point exactly on the circle counts as inside.
                if (radius >= distance) {
                    if (!placeFance.contains(circleForm)) {
                        placeFance.add(circleForm);
                    }
                    fi.setInOutFlag(0);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, circleForm, fenceInOutAreaAlarmIsShield, passPointInfos);
                    // The put must come after handleInOutFenceInfo. judgeRail reads alarmJudgment,
                    // so the enter alarm fires only on the first inside fix of a fence, and the
                    // exit alarm only while the key is still present from an earlier inside fix.
                    // Swapping the order would suppress both alarms.
                    alarmJudgment.put(key, 0);
                } else {
                    fi.setInOutFlag(1);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, circleForm, fenceInOutAreaAlarmIsShield, passPointInfos);
                    alarmJudgment.remove(key);
                }
            }
        }
    }

    private void checkRectanglePointAlarm(List<RectangleForm> rectangleForms, LocationMessage<LocationMessageBody> locationMessage,
                                          Long timeO, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                          boolean fenceInOutAreaAlarmIsShield, List<PassPointInfo> passPointInfos) {
        double longitude = locationMessage.getData().getMsgBody().getLongitude();
        double latitude = locationMessage.getData().getMsgBody().getLatitude();
        for (RectangleForm rectangleForm : rectangleForms) {
            double leftLongitude = rectangleForm.getLeftLongitude();
            double leftLatitude = rectangleForm.getLeftLatitude();
            double rightLongitude = rectangleForm.getRightLongitude();
            double rightLatitude = rectangleForm.getRightLatitude();
            String key = rectangleForm.getFenceConfigId();
            if (StringUtils.isBlank(key)) {
                continue;
            }
            if (checkTime(timeO * 1000, rectangleForm.getAlarmStatrTime(),
                    rectangleForm.getAlarmEndTime(),
                    rectangleForm.getAlarmStatrDate(),
                    rectangleForm.getAlarmEndDate())) {
                FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(rectangleForm, "zw_m_rectangle", deviceType);
                buildFenceData(key, locationMessage.getData().getMsgBody(), rectangleForm.getFenceType());
                // All edges are inclusive. The left corner must hold the smaller longitude and the
                // larger latitude, and the right corner the larger longitude and the smaller
                // latitude. With the corners stored the other way round, no point ever counts as
                // inside.
                if (leftLongitude <= longitude && rightLongitude >= longitude
                        && leftLatitude >= latitude && rightLatitude <= latitude) {
                    if (!placeFance.contains(rectangleForm)) {
                        placeFance.add(rectangleForm);
                    }
                    fi.setInOutFlag(0);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, rectangleForm, fenceInOutAreaAlarmIsShield, passPointInfos);
                    alarmJudgment.put(key, 0);
                } else {
                    fi.setInOutFlag(1);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, rectangleForm, fenceInOutAreaAlarmIsShield, passPointInfos);
                    alarmJudgment.remove(key);
                }
            }
        }
    }

    private void handleInOutFenceInfo(FenceInfo fenceInfo,
                                      LocationMessage<LocationMessageBody> locationMessage,
                                      Map<Integer, ContinuousAlarmInfo> alarmState,
                                      Long timeO, Object fenceForm, boolean fenceInOutAreaAlarmIsShield,
                                      List<PassPointInfo> passPointInfos) {
        // Speeding is checked on every unshielded inside fix. The enter alarm also needs
        // inAlarmFlag 1 and a fence not yet marked entered.
        if (fenceInfo.getInOutFlag() == 0 && !fenceInOutAreaAlarmIsShield) {
            overSpeed(locationMessage, fenceInfo, alarmState, false, false);
            Integer alarmInPlatform = fenceInfo.getInAlarmFlag();
            if (Objects.equals(alarmInPlatform, 1) && judgeRail(fenceInfo.getFenceConfigId())) {
                handleInOutFenceAlarm(fenceInfo, locationMessage, alarmState, passPointInfos);
            }
        } else {
            // This branch handles every outside fix, and also inside fixes while in/out alarms are
            // shielded. The form leaves placeFance only when out alarms are enabled and the fence
            // key is still marked entered. Shielding skips the alarm but not the removal.
            Integer alarmOutPlatform = fenceInfo.getOutAlarmFlag();
            if (Objects.equals(alarmOutPlatform, 1) && !judgeRail(fenceInfo.getFenceConfigId())) {
                if (!fenceInOutAreaAlarmIsShield) {
                    overSpeed(locationMessage, fenceInfo, alarmState, false, false);
                    recoverTime(locationMessage, timeO);
                    handleInOutFenceAlarm(fenceInfo, locationMessage, alarmState, passPointInfos);
                }
                placeFance.remove(fenceForm);
            }
        }
    }

    private void handleInOutFenceAlarm(FenceInfo fenceInfo,
                                       LocationMessage<LocationMessageBody> locationMessage,
                                       Map<Integer, ContinuousAlarmInfo> alarmState,
                                       List<PassPointInfo> passPointInfos) {
        int alarmType;
        String type = fenceInfo.getType();
        Integer inOutFlag = fenceInfo.getInOutFlag();
        String deviceType = fenceInfo.getDeviceType();
        long vtime = locationMessage.getData().getMsgBody().getVtime();
        MonitorInfo monitorInfo = locationMessage.getData().getMsgBody().getMonitorInfo();
        // On entering, 风控点 fences on device type 9 or 10 get their own types, device type 5 gets
        // its own, and everything else gets the generic type. 途经点 fences also record a pass point.
        if (inOutFlag == 0) {
            if (Objects.equals(type, "风控点") && Objects.equals(deviceType, "9")) {
                alarmType = 114;
            } else if (Objects.equals(type, "风控点") && Objects.equals(deviceType, "10")) {
                alarmType = 109;
            } else if (Objects.equals(deviceType, "5")) {
                alarmType = 11511;
            } else {
                alarmType = 7211;
            }
            if (Objects.equals(type, "途经点")) {
                handlePassPointData(monitorInfo, vtime, passPointInfos, fenceInfo);
            }
        } else {
            // Leaving a 风控点 fence on device type 9 or 10 raises nothing; only entering it does.
            if (Objects.equals(type, "风控点") && (Objects.equals(deviceType, "9") || Objects.equals(deviceType, "10"))) {
                return;
            }
            if (Objects.equals(deviceType, "5")) {
                alarmType = 11512;
            } else {
                alarmType = 7212;
            }
        }
        // buildAlarm looks up the push type by this value, so it must be set before buildAlarm and
        // getAlarmHandle run.
        locationMessage.getData().getMsgBody().setSoftwareFance(alarmType);
        buildAlarm(locationMessage);
        getAlarmHandle(locationMessage, fenceInfo, null, alarmState);
    }

    private void handlePassPointData(MonitorInfo monitorInfo, long vtime,
                                     List<PassPointInfo> passPointInfos, FenceInfo fenceInfo) {
        PassPointInfo passPointInfo = new PassPointInfo();
        passPointInfo.setMonitorId(monitorInfo.getMonitorId());
        // vtime is in seconds. The shared counter, raised once per alarm handle, is added to the
        // millisecond value so that passes within one second stay apart. For example, vtime 1000
        // with counter 3 gives 1000003.
        passPointInfo.setPassTime(vtime * 1000 + starTimeFlag);
        passPointInfo.setMonitorName(monitorInfo.getMonitorName());
        passPointInfo.setPassId(fenceInfo.getFenceId());
        passPointInfo.setPassName(fenceInfo.getFenceName());
        passPointInfo.setGroupId(monitorInfo.getGroupId());
        passPointInfo.setGroupName(monitorInfo.getGroupName());
        passPointInfos.add(passPointInfo);
    }

    private boolean judgeRail(String key) {
        boolean value = alarmJudgment.containsKey(key);
        return !value;
    }

    /**
     * gpsTime is in milliseconds. alarmStartTime/alarmEndTime bound a range of days, and
     * alarmStartDate/alarmEndDate bound a time of day. With all four blank the fence is always
     * active. Any substring or parse failure, such as only one bound of a pair being set, returns
     * false, so the fence is skipped for this fix.
     */
    private static boolean checkTime(Long gpsTime, String alarmStartTime, String alarmEndTime,
                                     String alarmStartDate, String alarmEndDate) {
        try {
            if (StringUtils.isBlank(alarmStartTime) && StringUtils.isBlank(alarmEndTime) && StringUtils.isBlank(alarmStartDate) && StringUtils.isBlank(alarmEndDate)) {
                return true;
            } else {
                Date date = new Date(gpsTime);
                String alarmTime = DateFormatUtils.format(date, DateFormatExpression.DATE_FORMAT_DATE.toString());
                // This is the same formatted string from index 11, i.e. the time of day. The code
                // relies on DATE_FORMAT_DATE starting with a 10-character date, then one
                // separator, then the time.
                String alarmDate = DateFormatUtils.format(date, DateFormatExpression.DATE_FORMAT_DATE.toString()).substring(11);
                if (StringUtils.isBlank(alarmStartDate) && StringUtils.isBlank(alarmEndDate)) {
                    // Widens the bounds to whole days, so the first and last days count in full.
                    alarmStartTime = alarmStartTime.substring(0, 10) + " 00:00:00";
                    alarmEndTime = alarmEndTime.substring(0, 10) + " 23:59:59";
                    Long at = DateUtils.parseDate(alarmTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                    Long st = DateUtils.parseDate(alarmStartTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                    Long se = DateUtils.parseDate(alarmEndTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                    return (at >= st && at <= se);
                } else {
                    // Keeps the 8 characters ending two before the end. For example, a value
                    // ending in "08:30:00.0" yields "08:30:00".
                    alarmStartDate = alarmStartDate.substring(alarmStartDate.length() - 10, alarmStartDate.length() - 2);
                    alarmEndDate = alarmEndDate.substring(alarmEndDate.length() - 10, alarmEndDate.length() - 2);
                    if (StringUtils.isBlank(alarmStartTime) && StringUtils.isBlank(alarmEndTime)) {
                        Long ad = DateUtils.parseDate(alarmDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        Long as = DateUtils.parseDate(alarmStartDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        Long ae = DateUtils.parseDate(alarmEndDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        // The start must not be later than the end, so a window crossing midnight
                        // never matches.
                        return ((ad >= as && ad <= ae));
                    } else {
                        alarmStartTime = alarmStartTime.substring(0, 10) + " 00:00:00";
                        alarmEndTime = alarmEndTime.substring(0, 10) + " 23:59:59";
                        Long at = DateUtils.parseDate(alarmTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                        Long st = DateUtils.parseDate(alarmStartTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                        Long se = DateUtils.parseDate(alarmEndTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                        Long ad = DateUtils.parseDate(alarmDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        Long as = DateUtils.parseDate(alarmStartDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        Long ae = DateUtils.parseDate(alarmEndDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        return ((at >= st && at <= se) && (ad >= as && ad <= ae));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("报警时间异常");
            return false;
        }
    }


    private void judgementASAlarm(List<AdminiStrationQuery> adminiStrationQueries, Long
            timeO, LocationMessage<LocationMessageBody> locationMessage, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                  boolean fenceInOutAreaAlarmIsShield, List<PassPointInfo> passPointInfos) {
        List<Administration> administrations = OtherUtil.getAdministration(adminiStrationQueries);
        double longitude = locationMessage.getData().getMsgBody().getLongitude();
        double latitude = locationMessage.getData().getMsgBody().getLatitude();
        for (Administration a : administrations) {
            List<Polygon> pg = a.getPolygons();
            // i counts the polygons tested and isOut counts those missed. Both stay 0 outside the
            // alarm window or when there are no polygons, which then counts as outside.
            int isOut = 0, i = 0;
            String key = a.getFenceConfigId();
            if (StringUtils.isBlank(key)) {
                continue;
            }
            // Unlike the circle and rectangle checks, fence data is built before the time check,
            // so it is built even outside the alarm window.
            FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(a, "zw_m_administration", deviceType);
            buildFenceData(key, locationMessage.getData().getMsgBody(), a.getFenceType());
            if (checkTime(timeO * 1000, a.getAlarmStartTime(),
                    a.getAlarmEndTime(),
                    a.getAlarmStartDate(),
                    a.getAlarmEndDate())) {
                for (Polygon p : pg) {
                    i++;
                    // Each matching polygon calls handleInOutFenceInfo again. The enter alarm
                    // fires only once because the key is already set, but the speed check repeats.
                    if (OtherUtil.checkPolygonAlarm(p, longitude, latitude)) {
                        if (!placeFance.contains(a)) {
                            placeFance.add(a);
                        }
                        fi.setInOutFlag(0);
                        handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, a, fenceInOutAreaAlarmIsShield, passPointInfos);
                        alarmJudgment.put(key, 0);
                    } else {
                        isOut++;
                    }
                }
            }
            // 不在任何一个多边形内（或不在报警时间内）时按出区域处理
            if (isOut == i) {
                fi.setInOutFlag(1);
                handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, a, fenceInOutAreaAlarmIsShield, passPointInfos);
                alarmJudgment.remove(key);
            }
        }
    }

    private static void buildAlarm(LocationMessage<LocationMessageBody> locationMessage) {
        // 报警客户端订阅的类型
        Map<Integer, Integer> pushAlarmMap = CacheDataUtil.getAlarmPushType(locationMessage.getDesc().getMonitorId());
        try {
            // With no subscriptions, pushType is left as it was.
            if (MapUtils.isEmpty(pushAlarmMap)) {
                logger.debug("[" + locationMessage.getDesc().getDeviceId() + "]>报警客服端订阅列表信息为空,无法推送");
                return;
            }
            LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
            String fenceConfigId = msgBody.getFenceConfigId();
            String fenceType = msgBody.getFenceType();
            String segmentId = msgBody.getSegmentId();
            Integer alarmType = msgBody.getSoftwareFance();
            // 推送类型:0-不推送，1-规则报警推送，2-全局报警推送
            Integer pushType = pushAlarmMap.get(alarmType);
            if (pushType == null) {
                msgBody.setPushType(0);
                return;
            }
            String pushAlarmSet;
            String globalAlarmSet;
            switch (pushType) {
                case 0:
                    msgBody.setPushType(0);
                    break;
                case 1:
                    pushAlarmSet = msgBody.getPushAlarmSet();
                    // Appends to the comma-separated list without doubling a trailing comma:
                    // "7211" or "7211," plus 7212 both give "7211,7212".
                    if (StringUtils.isNotEmpty(pushAlarmSet)) {
                        if (pushAlarmSet.endsWith(",")) {
                            pushAlarmSet += alarmType;
                        } else {
                            pushAlarmSet = pushAlarmSet + "," + alarmType;
                        }
                    } else {
                        pushAlarmSet = alarmType.toString();
                    }
                    msgBody.setPushAlarmSet(pushAlarmSet);
                    locationMessage.getData().getMsgBody().setPushType(1);
                    installFenceInfo(fenceConfigId, fenceType, segmentId);
                    break;
                case 2:
                    globalAlarmSet = msgBody.getGlobalAlarmSet();
                    if (StringUtils.isNotEmpty(globalAlarmSet)) {
                        if (globalAlarmSet.endsWith(",")) {
                            globalAlarmSet += alarmType;
                        } else {
                            globalAlarmSet = globalAlarmSet + "," + alarmType;
                        }
                    } else {
                        globalAlarmSet = alarmType.toString();
                    }
                    msgBody.setGlobalAlarmSet(globalAlarmSet);
                    locationMessage.getData().getMsgBody().setPushType(2);
                    installFenceInfo(fenceConfigId, fenceType, segmentId);
                    break;
                // Unknown push types leave pushType unchanged.
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures are only logged; fields set before the exception stay on the message.
            logger.error("组装报警数据异常", e);
        }
    }


    /**
     * Appends the handle's description to the comma-separated alarmName. It adds the alarm type to
     * the push list for pushType 1 or the global list for pushType 2; other non-zero values only
     * update alarmName. A null pushType fails on unboxing and is only logged.
     */
    private void installIoAlarm(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle) {
        try {
            LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
            Integer alarmPush = alarmHandle.getPushType();
            if (alarmPush == 0) {
                return;
            }
            String pushAlarmSet;
            String globalAlarmSet;
            String description = alarmHandle.getDescription();
            String alarmName = msgBody.getAlarmName();
            if (StringUtils.isNotBlank(alarmName)) {
                if (alarmName.endsWith(",")) {
                    alarmName = alarmName + description;
                } else {
                    alarmName = alarmName + "," + description;
                }
            } else {
                alarmName = description;
            }
            msgBody.setAlarmName(alarmName);
            int alarmType = alarmHandle.getAlarmType();
            if (alarmPush == 1) {
                pushAlarmSet = msgBody.getPushAlarmSet();
                if (StringUtils.isNotEmpty(pushAlarmSet)) {
                    if (pushAlarmSet.endsWith(",")) {
                        pushAlarmSet += alarmType;
                    } else {
                        pushAlarmSet = pushAlarmSet + "," + alarmType;
                    }
                } else {
                    pushAlarmSet = String.valueOf(alarmType);
                }
                msgBody.setPushAlarmSet(pushAlarmSet);
            } else if (alarmPush == 2) {
                globalAlarmSet = msgBody.getGlobalAlarmSet();
                if (StringUtils.isNotEmpty(globalAlarmSet)) {
                    if (globalAlarmSet.endsWith(",")) {
                        globalAlarmSet += alarmType;
                    } else {
                        globalAlarmSet = globalAlarmSet + "," + alarmType;
                    }
                } else {
                    globalAlarmSet = String.valueOf(alarmType);
                }
                msgBody.setGlobalAlarmSet(globalAlarmSet);
            }
        } catch (Exception e) {
            logger.error("组装IO报警异常", e);
        }
    }

    private static void getAlarmHandle(LocationMessage<LocationMessageBody> locationMessage,
                                       FenceInfo fenceInfo, Long alarmStartTime,
                                       Map<Integer, ContinuousAlarmInfo> alarmState) {
        AlarmHandle alarmHandle = getOtherAlarmHandle(locationMessage, fenceInfo);
        if (alarmStartTime != null) {
            // The start time is overridden only for types 80, 76 and 203. The fence path passes
            // null, so the override never applies there.
            if (alarmHandle.getAlarmType() == 80 || alarmHandle.getAlarmType() == 76 || alarmHandle.getAlarmType() == 203) {
                alarmHandle.setAlarmStartTime(alarmStartTime);
            }
        }
        positionInfoService.addAlarmHandle(alarmHandle, alarmState, locationMessage, locationMessage.getData().getMsgBody().getForwardInfoMap());
        // This static counter is shared by all instances in the JVM and supplies the per-alarm
        // offset used for pass-point times.
        starTimeFlag++;
        Integer pushType = locationMessage.getData().getMsgBody().getPushType();
        // Continuous status is collected only for alarms that buildAlarm marked as pushed.
        if (pushType != null && pushType > 0) {
            locationMessage.getData().getMsgBody().getContinuousStatusList().add(alarmHandle.getContinuousStatus());
        }
    }

}
