package com.zw.streaming.flink.transform.alarm.fenceRouter;
import com.alibaba.fastjson.JSONObject;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ArtificialShieldingSet;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.FunctionDetectionType;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.MileageSensor;
import com.zw.streaming.entity.store.DeviceAlarm;
import com.zw.streaming.utils.AlarmCodeSX;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.DateTimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;

/**
 * Alarm checks for one monitored object, run per location message. Per-alarm progress lives in
 * maps keyed by alarm code, and any entry removed from those maps restarts that alarm's timing.
 */
public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String,Map<Integer, ContinuousAlarmInfo>>> {

    private AlarmCodeSX alarmCodeSX;

    //疲劳驾驶白天阈值 .
    private static Integer  FATIGUE_DRIVE_DAYTIME;
    //疲劳驾驶夜间阈值 .
    private static Integer  FATIGUE_DRIVE_NIGHTTIME;
    //疲劳驾驶白天转夜间占比 .
    private static BigDecimal FATIGUE_TRANSFORM_PERCENT;
    //疲劳驾驶休息时间阈值 .
    private static Integer FATIGUE_REST_TIME;
    //疲劳计算时间标志
    private static int starTimeFlag;
    /**
     * 是否计算定时任务
     */
    private static Boolean IS_CALCULATION_SCHEDULE = true;

    /**
     * 其它报警计算
     * @param alarmState  报警状态
     * @param longAlarmState  长报警状态
     * @param deviceShieldAlarmList  屏蔽报警
     * @param deviceAlarm  需要保存的报警对象
     */
    private void checkOtherAlarm(LocationMessage<LocationMessageBody> recordEntity, Long timeO,
                                 String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                 Map<Integer, ContinuousAlarmInfo>longAlarmState, List<Integer> deviceShieldAlarmList, DeviceAlarm deviceAlarm) throws Exception {

        //恢复报警计算
        recoverTime(recordEntity, timeO);

        //检查电池电压报警
        if (Objects.equals(deviceType, "9") || Objects.equals(deviceType, "10")) {
            checkBatteryAlarm(recordEntity, deviceType, alarmState, deviceShieldAlarmList);
        }

        MileageSensor ms = recordEntity.getData().getMsgBody().getMileageSensor();
        if(ms != null) {
            //检查速度表的速度
            Double msSpeed = Double.parseDouble(ms.getSpeed());
            checkMileageSensorSpeedAlarm(recordEntity, msSpeed, alarmState, deviceShieldAlarmList);
        }

        //疲劳驾驶报警
        boolean fatigueAlarm =  alarmCodeSX.fatigueDrive(alarmState,recordEntity, starTimeFlag,deviceShieldAlarmList,
                FATIGUE_DRIVE_DAYTIME, FATIGUE_DRIVE_NIGHTTIME, FATIGUE_REST_TIME, FATIGUE_TRANSFORM_PERCENT);
        if (fatigueAlarm) {
            // A null start time lets the handle take its start from the current message.
            handleFdAndEmAlarm(recordEntity,alarmState,null);
        }

        //累计疲劳
        boolean cumulativeFatigueFlag =   alarmCodeSX.cumulativeFatigueDrive(longAlarmState, recordEntity, starTimeFlag, deviceShieldAlarmList);
        if (cumulativeFatigueFlag){
            // Entry 203 must exist whenever the cumulative flag is true. Its stored start time is
            // passed on so the alarm starts at the cumulative start, not at this message.
            Long alarmStartTime = longAlarmState.get(203).getCumulativeFatiguedParam().getAlarmStartTime();
            handleFdAndEmAlarm(recordEntity,longAlarmState,alarmStartTime);
        }

        //异常移动报警
        boolean exceptionMoveFlag =  alarmCodeSX.exceptionMove(recordEntity, starTimeFlag,deviceShieldAlarmList,alarmState);
        if (exceptionMoveFlag){
            handleFdAndEmAlarm(recordEntity,alarmState,null);
        }

        //平台超速报警和平台速度预警是否屏蔽
        boolean platformOverSpeedAlarmIsShield = deviceShieldAlarmList.contains(76);
        boolean platformSpeedingWarningAlarmIsShield = deviceShieldAlarmList.contains(81);
        // Shielding of 76 and 81 is passed in as flags, so overSpeed can still run when only one
        // of the two is shielded.
        overSpeed(recordEntity,null, alarmState,platformOverSpeedAlarmIsShield,platformSpeedingWarningAlarmIsShield);

        //恢复报警计算
        recoverTime(recordEntity, timeO);

        //ACC异常(车辆熄火，速度持续达到阈值)
        accExceptionAlarm(recordEntity,alarmState,deviceShieldAlarmList);

        //定位异常
        positionExceptionAlarm(recordEntity, alarmState, deviceShieldAlarmList);

        //人工屏蔽 后台报警
        artificialShieldingAlarm(recordEntity,alarmState,deviceShieldAlarmList);

        //定位检测
        locationDetectionAlarm(recordEntity, alarmState, deviceShieldAlarmList);

        //定时任务报警
        if (IS_CALCULATION_SCHEDULE){
            calculationScheduledAndTaskAlarm(recordEntity, alarmState, deviceAlarm, timeO);
        }
    }

    /**
     * ACC异常(车辆熄火，速度持续达到阈值)
     */
    private void accExceptionAlarm(LocationMessage<LocationMessageBody> recordEntity,
                                   Map<Integer, ContinuousAlarmInfo>alarmState,List<Integer> deviceShieldAlarmList){
        // Every early return below also drops the 150 state, so a shield, bad speed or missing
        // setting restarts the duration count.
        if (deviceShieldAlarmList.contains(150)){//如果屏蔽 删除报警状态
            alarmState.remove(150);
            return;
        }

        // This guard keeps a non-numeric speed from reaching parseDouble below.
        if (!NumberUtils.isNumber(recordEntity.getData().getMsgBody().getGpsSpeed())){
            alarmState.remove(150);
            return;
        }
        Double gpsSpeed = Double.parseDouble(recordEntity.getData().getMsgBody().getGpsSpeed());
        JSONObject obj = CacheDataUtil.getAlarmSetting(recordEntity.getDesc().getMonitorId(), "150");
        if (obj == null) {
            alarmState.remove(150);
            return;
        }
        Integer durationTime = obj.getInteger("durationTime");
        if (durationTime == null) {
            alarmState.remove(150);
            return;
        }
        // The setting is in minutes and is compared with a difference of manageData values, e.g. 5
        // becomes 300.
        durationTime = durationTime * 60;

        Integer maxSpeed = obj.getInteger("maxSpeed");
        if (maxSpeed == null) {
            alarmState.remove(150);
            return;
        }

        // getStatus returns -1 for a status of exactly 0, so that status never counts as ACC off
        // here.
        Integer acc = getStatus(recordEntity.getData().getMsgBody().getStatus());
        if (acc == 0 && (gpsSpeed >= maxSpeed)){
            long nowGpsTime = DateTimeUtil.manageData(recordEntity.getData().getMsgBody().getGpsTime());
            ContinuousAlarmInfo continuousAlarmInfo = alarmState.get(150);
            // The first qualifying message only records the start time and never alarms, even with
            // a zero duration.
            if (continuousAlarmInfo == null) {//已经满足报警条件 插入第一时间
                ContinuousAlarmInfo continuous = new ContinuousAlarmInfo();
                continuous.setFirstDate(nowGpsTime);
                alarmState.put(150, continuous);
            }else {
                long firstDate = continuousAlarmInfo.getFirstDate();
                if ((nowGpsTime - firstDate) >= durationTime){
                    // isAlarm limits this to one alarm per continuous run. A new alarm needs the
                    // state to be removed first, which happens when the condition fails.
                    if (continuousAlarmInfo.getIsAlarm() == 0){
                        recordEntity.getData().getMsgBody().setSoftwareFance(150);
                        buildAlarm(recordEntity);
                        getAlarmHandle(recordEntity,null,null,alarmState);
                        continuousAlarmInfo.setIsAlarm(1);
                    }
                }
            }
        }else {
            alarmState.remove(150);
        }
    }

    /**
     * 定位异常
     */
    private void positionExceptionAlarm(LocationMessage<LocationMessageBody> recordEntity,
                                        Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList){
        if (deviceShieldAlarmList.contains(151)){//如果屏蔽 删除报警状态
            alarmState.remove(151);
            return;
        }

        JSONObject obj = CacheDataUtil.getAlarmSetting(recordEntity.getDesc().getMonitorId(), "151");
        if (obj == null) {
            alarmState.remove(151);
            return;
        }
        Integer durationTime = obj.getInteger("durationTime");
        if (durationTime == null) {
            alarmState.remove(151);
            return;
        }
        durationTime = durationTime * 60;

        Integer locationStatus = recordEntity.getData().getMsgBody().getLocationStatus();
        double longitude = recordEntity.getData().getMsgBody().getLongitude();
        double latitude = recordEntity.getData().getMsgBody().getLatitude();
        Integer acc = getStatus(recordEntity.getData().getMsgBody().getStatus());
        // Either an unlocated fix or coordinates of exactly 0.0/0.0 qualifies, but only while ACC
        // is on (1). Status 0 gives -1 and never qualifies.
        if (acc == 1 && (Objects.equals(locationStatus, 0) || (longitude == 0.0 && latitude == 0.0))){
            long nowGpsTime = DateTimeUtil.manageData(recordEntity.getData().getMsgBody().getGpsTime());
            ContinuousAlarmInfo continuousAlarmInfo = alarmState.get(151);
            if (continuousAlarmInfo == null) {//已经满足报警条件 插入第一时间
                ContinuousAlarmInfo continuousAlarm = new ContinuousAlarmInfo();
                continuousAlarm.setFirstDate(nowGpsTime);
                alarmState.put(151, continuousAlarm);
            }else {
                long firstDate = continuousAlarmInfo.getFirstDate();
                if ((nowGpsTime - firstDate) >= durationTime){
                    if (continuousAlarmInfo.getIsAlarm() == 0){
                        recordEntity.getData().getMsgBody().setSoftwareFance(151);
                        buildAlarm(recordEntity);
                        getAlarmHandle(recordEntity,null,null,alarmState);
                        continuousAlarmInfo.setIsAlarm(1);
                    }
                }
            }
        }else {
            alarmState.remove(151);
        }
    }

    /**
     * 人工屏蔽（间隔时间内行驶里程达到阈值） 后台报警
     */
    private void artificialShieldingAlarm(LocationMessage<LocationMessageBody> recordEntity,
                                          Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList){
        if (deviceShieldAlarmList.contains(209)){//如果屏蔽 删除报警状态
            alarmState.remove(209);
            return;
        }
        JSONObject obj = CacheDataUtil.getAlarmSetting(recordEntity.getDesc().getMonitorId(), "209");
        if (obj == null) {
            alarmState.remove(209);
            return;
        }
        // The setting is re-read through JSON into a typed object. An invalid set clears the state
        // like a missing one.
        ArtificialShieldingSet setData = JSONObject.parseObject(obj.toJSONString(), ArtificialShieldingSet.class);
        if (!setData.isValid()) {
            alarmState.remove(209);
            return;
        }

        LocationMessageBody msgBody = recordEntity.getData().getMsgBody();
        int intervalTime = setData.getIntervalTime() * 60;
        double intervalMile = setData.getIntervalMile();
        int intervalNum = setData.getIntervalNum();
        // A missing mileage counts as 0.0, so the next difference can come out negative and reset
        // the window.
        Double gpsMile = msgBody.getGpsMileage() == null ? 0.0 : msgBody.getGpsMileage().doubleValue();

        ContinuousAlarmInfo continuousAlarmInfo = alarmState.get(209);
        if (continuousAlarmInfo == null) {
            //第一次报警- 存入初次时间和初次里程
            continuousAlarmInfo = new ContinuousAlarmInfo();
            continuousAlarmInfo.setFirstDate(msgBody.getVtime());
            continuousAlarmInfo.setFirstMile(gpsMile);
            continuousAlarmInfo.setArtificialShieldingNum(0);
            alarmState.put(209, continuousAlarmInfo);
        } else {

            // Building BigDecimals from the strings keeps binary float noise out of the
            // subtraction. After HALF_UP to one decimal, 12.35 - 2.30 gives 10.1.
            BigDecimal firstMile = new BigDecimal(continuousAlarmInfo.getFirstMile().toString());
            BigDecimal lastMile = new BigDecimal(gpsMile.toString());
            double differMile = lastMile.subtract(firstMile).setScale(1, RoundingMode.HALF_UP).doubleValue();
            double differTime = msgBody.getVtime() - continuousAlarmInfo.getFirstDate();
            // Both distance and time must reach their thresholds. A short window resets the count,
            // the alarm flag and the handle data.
            if (differMile < intervalMile || differTime < intervalTime) {
                //认为没有屏蔽
                //重新记录行驶里程和行驶时间
                continuousAlarmInfo.setFirstDate(msgBody.getVtime());
                continuousAlarmInfo.setFirstMile(gpsMile);
                continuousAlarmInfo.setArtificialShieldingNum(0);
                continuousAlarmInfo.setIsAlarm(0);
                continuousAlarmInfo.initHandleData();
                return;
            } else {
                //认为屏蔽
                if (continuousAlarmInfo.getArtificialShieldingNum() >= intervalNum-1) {//屏蔽次数已达到阈值--触发报警
                    if (Objects.equals(continuousAlarmInfo.getIsAlarm(),0)) {
                        msgBody.setSoftwareFance(209);
                        buildAlarm(recordEntity);
                        getAlarmHandle(recordEntity,null,null,alarmState);
                        continuousAlarmInfo.setIsAlarm(1);//更新状态-已经报警过

                    }else {
                        // Once alarmed, each further qualifying window extends the same alarm to
                        // this message's time instead of creating a new one.
                        msgBody.setSoftwareFance(209);
                        msgBody.setAlarmStartTime(continuousAlarmInfo.getAlarmStartTime());
                        msgBody.setAlarmEndTime(msgBody.getVtime());
                        buildAlarm(recordEntity);
                        updateAlarmHandle(recordEntity,alarmState,2);
                    }
                } else {//屏蔽次数未达到阈值--屏蔽次数+1
                    continuousAlarmInfo.setArtificialShieldingNum(continuousAlarmInfo.getArtificialShieldingNum() + 1);
                }
                // Each qualifying window becomes the start of the next, so windows are
                // consecutive, not cumulative.
                continuousAlarmInfo.setFirstDate(msgBody.getVtime());
                continuousAlarmInfo.setFirstMile(gpsMile);
            }
        }
    }

    /**
     * 定位检测
     * 无定位持续时间超过阈值即后台报警
     */
    private void locationDetectionAlarm(LocationMessage<LocationMessageBody> recordEntity, Map<Integer,
            ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList){
        Integer locationStatus = recordEntity.getData().getMsgBody().getLocationStatus();
        // Unlike 150 and 151, this alarm times with vtime, not with manageData of gpsTime.
        if (Objects.equals(locationStatus, 0) && !deviceShieldAlarmList.contains(219)){
            JSONObject obj = CacheDataUtil.getAlarmSetting(recordEntity.getDesc().getMonitorId(), "219");
            if (obj == null || obj.getInteger("notPositioned") == null) {
                alarmState.remove(219);
                return;
            }

            LocationMessageBody msgBody = recordEntity.getData().getMsgBody();
            // notPositioned is in minutes, e.g. 10 becomes 600 seconds of continuous no-fix.
            int setIntervalTime = obj.getInteger("notPositioned") * 60;

            ContinuousAlarmInfo continuousAlarmInfo = alarmState.get(219);
            //状态为空（第一次报警）
            if (continuousAlarmInfo == null) {
                continuousAlarmInfo = new ContinuousAlarmInfo();
                continuousAlarmInfo.setFirstDate(msgBody.getVtime());
                alarmState.put(219, continuousAlarmInfo);
                return;
            }else {//continuousAlarmInfo 不为空(存在初次报警时间,处于报警状态)
                long firstTime = continuousAlarmInfo.getFirstDate();
                long nowTime = recordEntity.getData().getMsgBody().getVtime();
                //如果当前时间-初次时间 超过阈值 报警
                if ((nowTime-firstTime)>=setIntervalTime){
                    if (Objects.equals(continuousAlarmInfo.getIsAlarm(),0)) { //第一次报警
                        msgBody.setSoftwareFance(219);
                        buildAlarm(recordEntity);
                        getAlarmHandle(recordEntity,null,null,alarmState);
                        continuousAlarmInfo.setIsAlarm(1);//更新状态-已经报警过

                    }else {//已处于报警状态
                        // While still unlocated after alarming, every message moves the end time
                        // of the open alarm forward.
                        msgBody.setSoftwareFance(219);
                        msgBody.setAlarmStartTime(continuousAlarmInfo.getAlarmStartTime());
                        msgBody.setAlarmEndTime(msgBody.getVtime());
                        buildAlarm(recordEntity);
                        updateAlarmHandle(recordEntity,alarmState,2);
                    }
                }
                return;
            }
        }else {
            //清除报警状态
            alarmState.remove(219);
            return;
        }
    }

    /**
     * 获取ACC状态
     */
    private int  getStatus(long integer){
        // ACC is the lowest bit of status. 5 ("101") gives 1 and 6 ("110") gives 0. A negative
        // status yields the 64-bit two's-complement string, whose last digit is still the low bit.
        String binary =  Long.toBinaryString(integer);
        if(!Objects.equals(binary,"0")) {
            binary = binary.substring(binary.length() - 1);
            return Integer.parseInt(binary);
        }
        // -1 means a status of 0, which callers treat as neither ACC on nor ACC off.
        return -1;
    }

    /**
     *  疲劳驾驶、累计疲劳驾驶和异常移动报警处理（修改缓存与报警对象）
     * @param alarmState 报警状态
     * @param alarmStartTime 报警初始时间，可为空（仅累计疲劳报警时才容许不为空）
     */
    public static void handleFdAndEmAlarm(LocationMessage<LocationMessageBody> recordEntity, Map<Integer,
            ContinuousAlarmInfo> alarmState, Long alarmStartTime) {
        // A non-null handle on the message marks a repeat, so the existing alarm is updated with 2
        // instead of being created again.
        if (recordEntity.getData().getMsgBody().getAlarmHandle() == null) {  //判断报警是否重复 创建报警
            buildAlarm(recordEntity);
            getAlarmHandle(recordEntity,null,alarmStartTime,alarmState);
        }else {  //如果重复报警
            // The handle is cleared after the update. Fatigue, cumulative fatigue and abnormal
            // movement run in turn on the same message, and a later one must not see this handle
            // and take itself for a repeat.
            buildAlarm(recordEntity);
            updateAlarmHandle(recordEntity,alarmState,2);
            //设为null
            recordEntity.getData().getMsgBody().setAlarmHandle(null);
        }
    }

    /**
     * Io报警计算 缓存中获取对应基础表数据判断是否需要报警
     * @param deviceAlarm
     * @param alarmState
     * @param deviceShieldAlarmList
     */
    private void ioAlarm(LocationMessage<LocationMessageBody> recordEntity, String vehicleId, DeviceAlarm deviceAlarm,
                         Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList) {
        // 报警处理对象
        AlarmHandle alarmHandle = new AlarmHandle();
        //io检测功能类型
        List<FunctionDetectionType> vehicleIoInfo = CacheDataUtil.getVehicleIoInfo(vehicleId);
        //io对应设置
        Map<String, String> ioAlarmSetting = CacheDataUtil.getAlarmSetting(vehicleId);
        //处理相关报警
        analysis0x90(recordEntity, alarmHandle, deviceAlarm, vehicleIoInfo, ioAlarmSetting, alarmState, deviceShieldAlarmList);
        // Both analyses write into the same AlarmHandle and DeviceAlarm, so 0x90 runs first and
        // the 0x91/0x92 analysis sees its results.
        analysis0x91And0x92(recordEntity, alarmHandle, deviceAlarm, vehicleIoInfo, ioAlarmSetting, alarmState, deviceShieldAlarmList);
    }
}
