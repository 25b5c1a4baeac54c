package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.CbSpeedAlarm;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.GeneralSpeedAlarm;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.Point;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.sx.OverSpeedAlarm;
import com.zw.streaming.entity.sx.OverSpeedAlarmParm;
import com.zw.streaming.utils.AlarmStateUtil;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.CalculateFenceUtil;
import com.zw.streaming.utils.DateTimeUtil;
import com.zw.streaming.utils.OtherUtil;
import com.zw.streaming.utils.alarm.AlarmHandlePutUtil;
import com.zw.streaming.utils.store.AlarmTypeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Evaluates fence, route, battery, mileage-sensor and overspeed alarms for one location message.
 * Per-monitor alarm progress is kept in maps keyed by alarm type number, such as 67, 76 and 108.
 */
public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>> {
    private Map<String, Integer> alarmJudgment;
    private Map<String, OverSpeedAlarmParm> overSpeedAlarmParmMap;
    private OverSpeedAlarm overSpeedAlarm;
    private List<Object> placeFance;
    private Map<String, CbSpeedAlarm> cbSpeedAlarmParm;
    private Map<String, GeneralSpeedAlarm> generalSpeedAlarmParam;
    /**
     * 超速报警中未跟线判断
     */
    private Map<String, Long> notFollowingTheLineParam;

    private Long gpsTime = 0L;
    private static int starTimeFlag;
    private static Logger logger = LoggerFactory.getLogger(FenceRouterAlarm.class);
    private void addOrUpdateGeneralSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage, GeneralSpeedAlarm generalSpeedAlarm, int speedType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                              FenceInfo fenceInfo) {
        Long alarmStartTime = generalSpeedAlarm.getAlarmStartTime();
        generalSpeedAlarm.setSpeedTime(gpsTime - DateTimeUtil.getSecond(alarmStartTime));
        // The speed type is copied before the data is handled and the alarm flag is derived,
        // because both read it from the message body.
        generalSpeedAlarm.setSpeedType(locationMessage.getData().getMsgBody().getSpeedType());
        handleGeneralSpeedAlarmData(locationMessage, generalSpeedAlarm);
        locationMessage.getData().getMsgBody().setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), speedType));
        // The positive-limit check keeps the division below from dividing by zero. Without a
        // limit, the severity stays as it was.
        if (generalSpeedAlarm.getSpeedLimit() != null && generalSpeedAlarm.getSpeedLimit() > 0) {
            BigDecimal speed = new BigDecimal(generalSpeedAlarm.getMaxSpeed().toString());
            BigDecimal speedLimit = new BigDecimal(generalSpeedAlarm.getSpeedLimit().toString());
            // Relative overshoot, rounded to 3 places. For example, max speed 90 with limit 60
            // gives (90-60)/60 = 0.500. Only a larger value replaces the stored one, so the alarm
            // keeps its worst severity.
            Double severity = speed.subtract(speedLimit).divide(speedLimit, 3, RoundingMode.HALF_UP).doubleValue();
            if (generalSpeedAlarm.getSeverity() == null || severity > generalSpeedAlarm.getSeverity()) {
                generalSpeedAlarm.setSeverity(severity);
            }
        }
        // The severity is copied to the message before buildAlarm so that the outgoing alarm
        // carries it.
        locationMessage.getData().getMsgBody().setSeverity(generalSpeedAlarm.getSeverity());
        buildAlarm(locationMessage);

        // Type 0 opens a new alarm and creates its handle. Types 2 and -2 update the handle with
        // status 3, and any other type updates it with status 2.
        if (speedType == 0) {
            generalSpeedAlarm.setAlarmFlag(true);
            generalSpeedAlarm.setAlarmStartTime(generalSpeedAlarm.getAlarmStartTime() * 1000 + starTimeFlag);
            getAlarmHandle(locationMessage, fenceInfo, null, alarmState);
        } else {
            if (speedType == 2 || speedType == -2) {
                updateAlarmHandle(locationMessage, alarmState, 3);
            } else {
                updateAlarmHandle(locationMessage, alarmState, 2);
            }
        }
    }



    private void checkMileageSensorSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage,Double msSpeed, Map<Integer,ContinuousAlarmInfo> alarmState,List<Integer> deviceShieldAlarmList){
        String monitorId = locationMessage.getDesc().getMonitorId();
        JSONObject obj = CacheDataUtil.getAlarmSetting(monitorId,"67");
        // 里程传感器车速报警
        if (obj != null && org.apache.commons.lang3.math.NumberUtils.isNumber(obj.getString("param1"))){
            Double settingValue = Double.parseDouble(obj.getString("param1"));
            getMileageAlarm(locationMessage, msSpeed, settingValue, alarmState,deviceShieldAlarmList);
        }
    }

    private void getMileageAlarm(LocationMessage<LocationMessageBody> locationMessage,
                                 Double msSpeed,
                                 Double settingValue,
                                 Map<Integer,ContinuousAlarmInfo> alarmState,
                                 List<Integer> deviceShieldAlarmList){
        if (msSpeed > settingValue){
            LocationMessageBody msgBody =  locationMessage.getData().getMsgBody();
            msgBody.setSoftwareFance(67);
            buildAlarm(locationMessage);
            // A missing state starts from a fresh object, and saveAlarmState below stores it.
            ContinuousAlarmInfo continuousAlarmInfo = alarmState.getOrDefault(67,new ContinuousAlarmInfo());
            Integer oldStatus = continuousAlarmInfo.getIsAlarm();
            int newStatus = 1;
            // Shielding may lower the status, so the state stored below reflects the shielded
            // value.
            newStatus = judgeAlarmIsShield(67,deviceShieldAlarmList,newStatus);
            AlarmStateUtil.saveAlarmState(alarmState,continuousAlarmInfo,67,newStatus);
            // While alarm 67 is active, state 14411 is forced to 0.
            AlarmStateUtil.saveAlarmState(alarmState, 14411, 0);
            BigDecimal speed = new BigDecimal(msSpeed);
            BigDecimal speedLimit = new BigDecimal(settingValue);
            // The BigDecimal is built from a double and keeps its full binary expansion, and the
            // 3-place rounding hides that. For example, 66 against a setting of 60 gives 0.100.
            Double severity = speed.subtract(speedLimit).divide(speedLimit, 3, RoundingMode.HALF_UP).doubleValue();
            if (continuousAlarmInfo.getSeverity() == null || severity > continuousAlarmInfo.getSeverity()) {
                continuousAlarmInfo.setSeverity(severity);
            }
            msgBody.setSpeedLimit(settingValue);
            msgBody.setSeverity(severity);
            // Keeps the highest speed seen during the alarm, and the message reports that maximum.
            if (continuousAlarmInfo.getMaxSpeed() == null || msSpeed > continuousAlarmInfo.getMaxSpeed()) {
                continuousAlarmInfo.setMaxSpeed(msSpeed);
            }
            msgBody.setMaxSpeed(continuousAlarmInfo.getMaxSpeed());
            AlarmHandle alarmHandle = getOtherAlarmHandle(locationMessage, null);
            Integer saveStatus = AlarmHandlePutUtil.checkLongStatus(oldStatus, newStatus);
            // A save status of 2 stamps the speed type from the alarm start time. That start time
            // is in milliseconds, hence the division by 1000.
            if (Objects.equals(saveStatus,2)){
                alarmHandle.setSpeedType(AlarmTypeUtil.getSpeedType(alarmHandle.getAlarmStartTime()/1000));
            }
            saveAlarmHandle(saveStatus, alarmHandle, alarmState, locationMessage);
        }else{
            // A speed equal to the setting does not alarm, and it resets state 67.
            AlarmStateUtil.saveAlarmState(alarmState, 67, 0);
        }
    }


    private void checkBatteryAlarm(LocationMessage<LocationMessageBody> locationMessage, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList) {
        int alarmType;
        String batteryAlarmId;
        // Only device types "9" (alarm 113) and "10" (alarm 108) have a battery alarm. Every other
        // type returns without touching state.
        if (Objects.equals(deviceType,"9")){
            alarmType = 113;
            batteryAlarmId = "113";
        }else if (Objects.equals(deviceType,"10")){
            alarmType = 108;
            batteryAlarmId = "108";
        }else{
            return;
        }
        JSONObject obj = CacheDataUtil.getAlarmSetting(locationMessage.getDesc().getMonitorId(),batteryAlarmId);
        String settingBattery = null;
        if (obj != null && org.apache.commons.lang3.math.NumberUtils.isNumber(obj.getString("param1"))){
            settingBattery = obj.getString("param1");
        }
        if (StringUtils.isBlank(settingBattery)){
            return;
        }
        Integer batteryElectricity = locationMessage.getData().getMsgBody().getBatteryElec();
        // A message without battery level leaves the alarm state unchanged.
        if (batteryElectricity == null)return;
        Integer setBatteryElectricity = Integer.parseInt(settingBattery);
        // Only a level strictly below the setting alarms, and an equal or higher level resets the
        // state to 0.
        if (batteryElectricity < setBatteryElectricity) {
            locationMessage.getData().getMsgBody().setSoftwareFance(alarmType);
            buildAlarm(locationMessage);
            ContinuousAlarmInfo continuousAlarmInfo = alarmState.getOrDefault(alarmType,new ContinuousAlarmInfo());
            Integer oldStatus = continuousAlarmInfo.getIsAlarm();
            int newStatus = 1;
            newStatus = judgeAlarmIsShield(alarmType,deviceShieldAlarmList,newStatus);
            AlarmStateUtil.saveAlarmState(alarmState,continuousAlarmInfo,alarmType,newStatus);
            Integer saveStatus = AlarmHandlePutUtil.checkLongStatus(oldStatus, newStatus);
            AlarmHandle alarmHandle = getOtherAlarmHandle(locationMessage, null);
            saveAlarmHandle(saveStatus, alarmHandle, alarmState, locationMessage);
        }else {
            AlarmStateUtil.saveAlarmState(alarmState, alarmType, 0);
        }
    }


    private void checkLineAlarm(List<Line> lines,
                                LocationMessage<LocationMessageBody> locationMessage,
                                Long timeO,
                                String deviceType,
                                Map<Integer, ContinuousAlarmInfo> alarmState,
                                boolean fenceInOutLineAlarmIsShield,
                                boolean fenceRouteDeviationAlarmIsShield){
        double longitude = locationMessage.getData().getMsgBody().getLongitude();
        double latitude = locationMessage.getData().getMsgBody().getLatitude();
        //查看是否有报警
        for (Line l:lines) {
            // timeO is in seconds. checkTime receives it in milliseconds, while the deviation
            // timer below stays in seconds.
            boolean checkTimeStatus = checkTime(timeO * 1000, l.getAlarmStartTime(), l.getAlarmEndTime(), l.getAlarmStartDate(), l.getAlarmEndDate());
            if (!checkTimeStatus){
                continue;
            }
            Point point = new Point(longitude, latitude);
            String number = CalculateFenceUtil.checkLine(point,l);
            // A null result from checkLine means the line gives no verdict for this point, and it
            // is skipped.
            if (number == null)continue;
            String key = l.getFenceConfigId();
            if (StringUtils.isBlank(key))continue;
            FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(l,"zw_m_line", deviceType);
            String monitorId = locationMessage.getData().getMsgBody().getMonitorInfo().getMonitorId();
            String notFollowingTheLineKey = monitorId + "_" + l.getId();
            // 存入报警缓存
            buildFenceData(key, locationMessage.getData().getMsgBody(), l.getFenceType());
            if (Objects.equals(number,"1")){//线路内
                // Being back inside the line clears the deviation timer, so severe deviation needs
                // an unbroken stretch outside.
                notFollowingTheLineParam.remove(notFollowingTheLineKey);
                if(placeFance.contains(l)){
                    placeFance.add(l);
                }
                Integer alarmInPlatForm = l.getAlarmInPlatform();
                // 线路内报警
                List<Line> segmentLines = CacheDataUtil.getSegmentLineQueries(l.getId());
                if (!fenceInOutLineAlarmIsShield) {
                    if (segmentLines != null){
                        // Every segment that contains the point is evaluated, so overlapping
                        // segments each run the overspeed check against their own limits.
                        for (Line segmentLine:segmentLines){
                            boolean onLineFlag = CalculateFenceUtil.checkOnLine(point, segmentLine);
                            if (onLineFlag) {
                                fi.setMaxSpeed(segmentLine.getMaxSpeed());
                                fi.setSegmentId(segmentLine.getSegmentId());
                                fi.setSegmentSort(segmentLine.getSegmentSort());
                                fi.setNightMaxSpeed(segmentLine.getNightMaxSpeed());
                                fi.setNightLimitTime(segmentLine.getNightLimitTime());
                                fi.setInOutFlag(0);
                                locationMessage.getData().getMsgBody().setSegmentId(segmentLine.getSegmentId());
                                overSpeed(locationMessage, fi, alarmState,false,false);
                            }
                        }
                        // Cleared after the segment loop so that later alarms for this point do
                        // not carry the last matched segment id.
                        locationMessage.getData().getMsgBody().setSegmentId(null);
                    }else{
                        fi.setInOutFlag(0);
                        overSpeed(locationMessage, fi, alarmState,false,false);
                    }
                }
                // 线路内站内报警
                if ( alarmInPlatForm != null && alarmInPlatForm == 1) {
                    // 站内报警
                    if (!fenceInOutLineAlarmIsShield && judgeRail(key)) {
                        if (Objects.equals(deviceType,"5")){
                            locationMessage.getData().getMsgBody().setSoftwareFance(11611);
                        }else{
                            locationMessage.getData().getMsgBody().setSoftwareFance(7311);
                        }
                        buildAlarm(locationMessage);
                        getAlarmHandle(locationMessage, fi, null, alarmState);
                    }
                }
                // The fence key is marked 0 while inside and removed once outside.
                alarmJudgment.put(key,0);
            } else {
                // 线路外
                JSONObject obj = CacheDataUtil.getAlarmSetting(monitorId,"75");
                String standard = null;
                if (obj!=null && org.apache.commons.lang3.math.NumberUtils.isNumber(obj.getString("param1"))){
                    standard = obj.getString("param1");
                }
                Integer alarmOutPlatForm = l.getAlarmOutPlatform();
                if (alarmOutPlatForm != null && alarmOutPlatForm == 1  && !judgeRail(key)) {
                    fi.setInOutFlag(1);
                    // When in/out alarms are shielded, the speed check still runs with the outside
                    // flag set.
                    if (fenceInOutLineAlarmIsShield){
                        overSpeed(locationMessage, fi, alarmState, false,false);
                    }
                    placeFance.remove(l);
                    recoverTime(locationMessage,timeO);
                    int alarmType;
                    // Result "2" maps to the in/out alarm (7312, or 11612 for device type "5").
                    // Any other outside result maps to route deviation (75, or 118 for type "5").
                    if (Objects.equals(number,"2")) {
                        if (Objects.equals(deviceType,"5")){
                            alarmType = 11612;
                        }else{
                            alarmType = 7312;
                        }
                    } else {
                        if (Objects.equals(deviceType,"5")){
                            alarmType = 118;
                        }else{
                            alarmType = 75;
                        }
                        if (Objects.equals(standard,"2")) {
                            // 未跟线判断
                            notFollowingTheLineParam.put(notFollowingTheLineKey,timeO);
                        }
                    }
                    // 判断是否屏蔽
                    boolean isCalculationAlarm = ((alarmType == 7312 || alarmType == 11612) && !fenceInOutLineAlarmIsShield) ||
                            ((alarmType == 75 || alarmType == 118) && !fenceRouteDeviationAlarmIsShield);
                    if (isCalculationAlarm || alarmType == 11612 || alarmType == 118){
                        locationMessage.getData().getMsgBody().setSoftwareFance(alarmType);
                        buildFenceData(l.getFenceConfigId(), locationMessage.getData().getMsgBody(), l.getFenceType());
                        buildAlarm(locationMessage);
                        getAlarmHandle(locationMessage, fi, null, alarmState);
                    }
                }
                // When route deviation is shielded, the pending deviation timer is dropped rather
                // than kept.
                if (!fenceRouteDeviationAlarmIsShield) {
                    // 判断严重偏离是否屏蔽
                    if (Objects.equals(standard,"2")) {
                        // The stored time is compared in seconds. Severe deviation (147) fires
                        // only once at least 300 seconds separate it from the current point. The
                        // key is then removed, so the next deviation starts a new timer.
                        Long checkTime = notFollowingTheLineParam.get(notFollowingTheLineKey);
                        if (checkTime != null && timeO - checkTime >= 5 * 60) {
                            // 严重偏离
                            locationMessage.getData().getMsgBody().setSoftwareFance(147);
                            buildFenceData(l.getFenceConfigId(), locationMessage.getData().getMsgBody(), l.getFenceType());
                            buildAlarm(locationMessage);
                            getAlarmHandle(locationMessage, fi, null, alarmState);
                            notFollowingTheLineParam.remove(notFollowingTheLineKey);
                        }
                    }
                }else {
                    if (notFollowingTheLineParam.containsKey(notFollowingTheLineKey)) {
                        notFollowingTheLineParam.remove(notFollowingTheLineKey);
                    }
                }
                alarmJudgment.remove(key);
            }
        }
    }

    private void overSpeed(LocationMessage<LocationMessageBody> locationMessage,
                           FenceInfo fenceInfo,
                           Map<Integer, ContinuousAlarmInfo> alarmState,
                           boolean platformOverSpeedAlarmIsShield,
                           boolean platformSpeedingWarningAlarmIsShield) {
        JSONObject obj = CacheDataUtil.getAlarmSetting(locationMessage.getDesc().getMonitorId(),"76");
        if (obj == null) {
            return;
        }
        // The setting is reparsed on every call and overwrites the shared field.
        overSpeedAlarm = JSON.parseObject(obj.toJSONString(), OverSpeedAlarm.class);
        if (overSpeedAlarm == null)return;
        Integer standard = overSpeedAlarm.getCalStandard();
        // Without a calculation standard, no overspeed evaluation happens for this point.
        if (standard == null) {
            return;
        }
        Double maxSpeed;
        try {
            maxSpeed = getSpeedLimitValue(locationMessage, fenceInfo);
        } catch (Exception e) {
            // If the speed limit cannot be determined, this point is skipped for overspeed only,
            // and the error is logged.
            logger.error("判断限速类型异常" + e);
            return;
        }
        // 判断判断标准更改
        overSpeedChangeStandard(locationMessage, standard, alarmState,fenceInfo);
        locationMessage.getData().getMsgBody().setCalStandard(standard);
        // Standard 0 is the general one, 1 is Shaanxi (only for messages passing the filter), and
        // 2 is the CB standard. Any other value evaluates nothing.
        if (standard == 0) {
            // 通标
            checkGeneralOverAlarm(locationMessage, maxSpeed, fenceInfo, alarmState,platformOverSpeedAlarmIsShield,platformSpeedingWarningAlarmIsShield);
        } else if (standard == 1 && OtherUtil.filtration(locationMessage)) {
            // 陕西
            countSXOverSpeedAlarm(locationMessage, maxSpeed, fenceInfo, alarmState,platformOverSpeedAlarmIsShield,platformSpeedingWarningAlarmIsShield);
        } else if (standard == 2) {
            // 长标
            countCBOverSpeedAlarm(locationMessage, maxSpeed, fenceInfo, alarmState,platformOverSpeedAlarmIsShield,platformSpeedingWarningAlarmIsShield);
        }
    }

    // 判断是否更改判断标准
    private void overSpeedChangeStandard(LocationMessage<LocationMessageBody> locationMessage, Integer nowStandard,
                                         Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo) {
        // getOrDefault may return a fresh object, so it is put back at the end to persist the
        // standard.
        ContinuousAlarmInfo alarmInfo = alarmState.getOrDefault(76,new ContinuousAlarmInfo());
        Integer oldStandard = alarmInfo.getCalStandard();
        // The first call (no stored standard) only records the standard and ends nothing.
        if (oldStandard != null && !Objects.equals(nowStandard,oldStandard)) {
            // 更换了判断标准结束上一个标准报警
            endOverSpeedAlarm(oldStandard, locationMessage, alarmState, fenceInfo);
            alarmInfo.setStatus(0);
        }
        alarmInfo.setCalStandard(nowStandard);
        alarmState.put(76,alarmInfo);
    }


    // 结束超速报警
    private void endOverSpeedAlarm(Integer standard, LocationMessage<LocationMessageBody> locationMessage, Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo) {
        String monitorId = locationMessage.getDesc().getMonitorId();
        LocationMessageBody data = locationMessage.getData().getMsgBody();
        // Set to 76 before ending, so the closing alarms are reported as overspeed.
        data.setSoftwareFance(76);
        switch (standard) {
            case 0:
                Map<String, GeneralSpeedAlarm> generalOverAlarmMap = com.zw.streaming.utils.MapUtils.getValuesByFuzzySearch(generalSpeedAlarmParam, monitorId);
                for (Map.Entry<String, GeneralSpeedAlarm> data1 : generalOverAlarmMap.entrySet()) {
                    if (data1.getValue().isAlarmFlag()) {
                        locationMessage.getData().getMsgBody().setSpeedType(data1.getValue().getSpeedType());
                        // Passing type 2 makes addOrUpdateGeneralSpeedAlarm close the alarm with
                        // status 3. Each matched entry is removed afterwards, whether or not it
                        // was active.
                        addOrUpdateGeneralSpeedAlarm(locationMessage, data1.getValue(), 2, alarmState,fenceInfo);
                    }
                    generalSpeedAlarmParam.remove(data1.getKey());
                }
                break;
            case 1:
                boolean isNormal = OtherUtil.filtration(locationMessage);
                Map<String, OverSpeedAlarmParm> sxOverSpeedAlarmMap = com.zw.streaming.utils.MapUtils.getValuesByFuzzySearch(overSpeedAlarmParmMap, monitorId);
                for (Map.Entry<String, OverSpeedAlarmParm> data1 : sxOverSpeedAlarmMap.entrySet()) {
                    // Only active entries on messages that pass the filter are ended through
                    // sxAlarmEnd. The rest are dropped without an end record.
                    if (isNormal && data1.getValue().getIsAlarm()) {
                        locationMessage.getData().getMsgBody().setSpeedType(data1.getValue().getSpeedType());
                        sxAlarmEnd(locationMessage, data1.getValue(), data1.getKey(), alarmState);
                    } else {
                        overSpeedAlarmParmMap.remove(data1.getKey());
                    }
                }
                break;
            case 2:
                Map<String, CbSpeedAlarm> cbSpeedAlarmMap = com.zw.streaming.utils.MapUtils.getValuesByFuzzySearch(cbSpeedAlarmParm, monitorId);
                for (Map.Entry<String, CbSpeedAlarm> data1 : cbSpeedAlarmMap.entrySet()) {
                    // Active CB entries are ended, and inactive ones are simply removed.
                    if (data1.getValue().isAlarmFlag()) {
                        locationMessage.getData().getMsgBody().setSpeedType(data1.getValue().getSpeedType());
                        endAlarm(locationMessage, data1.getKey());
                    } else {
                        cbSpeedAlarmParm.remove(data1.getKey());
                    }
                }
                break;
            default:
                break;
        }
    }

}
