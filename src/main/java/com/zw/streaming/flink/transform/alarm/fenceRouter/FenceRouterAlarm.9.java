package com.zw.streaming.flink.transform.alarm.fenceRouter;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.CbSpeedAlarm;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.DateFormatExpression;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.sx.OverSpeedAlarm;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.DateTimeUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>> {

    private OverSpeedAlarm overSpeedAlarm;

    private Map<String, CbSpeedAlarm> cbSpeedAlarmParm;

    /**
     * 该条数据的 gps 时间
     */
    private Long gpsTime = 0L;

    private static int starTimeFlag;

    private static Logger logger = LoggerFactory.getLogger(FenceRouterAlarm.class);


    /**
     * 判断有无关联的夜间速度限制，若有则判断该条数据是否在有效期内使用夜间限速
     * 若该条数据在有效期内则进行判断
     *
     * @param nowTime   数据时间
     * @param fenceInfo  关联围栏，无关联围栏则为null
     * @return
     *      true:有限速并符合条件
     *      false:无夜间限速或者不符合条件
     */
    private boolean checkIsNight(long nowTime, FenceInfo fenceInfo) throws Exception {
        // 夜间速度标志
        boolean nightFlag = false;
        // 夜间限速开始日期
        String nightStartDate = null;
        // 夜间限速结束日期
        String nightEndDate = null;
        // 夜间限速开始时间
        String nightStartTime = null;
        // 夜间限速结束时间
        String nightEndTime = null;

        // 有关联围栏，用围栏的夜间限速
        if(fenceInfo != null) {
            // 围栏无夜间限速则直接返回false，否则使用围栏的夜间限速
            if(StringUtils.isNotBlank(fenceInfo.getNightLimitTime())){
                // 字符串截取 0->"07:20" 1->"17:20"
                String[] nightLimitTime = fenceInfo.getNightLimitTime().split("--");
                // The limit is read as "start--end", e.g. "07:20--17:20". A value without "--"
                // makes index 1 throw, and the exception leaves this method.
                nightStartTime = nightLimitTime[0].trim();
                nightEndTime = nightLimitTime[1].trim();
            } else {
                // A linked fence without a night limit returns false. It does not fall back to the
                // vehicle's own night settings.
                return false;
            }
        } else {
            // 车牌夜间限速的开始结束日期，不为空则赋值
            if(StringUtils.isNotBlank(overSpeedAlarm.getNightStartDate())) {
                nightStartDate = overSpeedAlarm.getNightStartDate();
            }
            if(StringUtils.isNotBlank(overSpeedAlarm.getNightEndDate())) {
                nightEndDate = overSpeedAlarm.getNightEndDate();
            }
            // 车牌夜间限速开始结束时间，不为空则赋值
            if(StringUtils.isNotBlank(overSpeedAlarm.getNightStartTime())) {
                nightStartTime = overSpeedAlarm.getNightStartTime();
            }
            if(StringUtils.isNotBlank(overSpeedAlarm.getNightEndTime())) {
                nightEndTime = overSpeedAlarm.getNightEndTime();
            }
        }

        // The record time arrives in seconds and is turned into milliseconds to compare with
        // Date.getTime() values. Every branch below relies on this, so it must stay before them.
        nowTime *= 1000;

        // 夜间限速的日期，时间都不为空
        if( nightStartDate != null && nightEndDate != null && nightStartTime != null && nightEndTime != null) {
            // 夜间限速的日期
            long startDate = DateUtils.parseDate(
                    nightStartDate + " 00:00:00", DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
            long endDate = DateUtils.parseDate(nightEndDate + " 23:59:59", DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();

            // 在夜间限速的日期内
            long startTime, endTime;
            // The start of the date window is inclusive. The end at 23:59:59 is exclusive.
            if(nowTime >= startDate && nowTime < endDate) {
                // 夜间限速的时间
                startTime =  DateUtils.parseDate(nightStartTime, DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
                endTime = DateUtils.parseDate(nightEndTime, DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
                // Re-parses only the HH:mm of the record so it shares the same base date as
                // startTime and endTime, which were parsed from bare times. Seconds are dropped,
                // so 22:59:59 compares as 22:59.
                nowTime =  DateUtils.parseDate(DateFormatUtils.format(nowTime,"HH:mm"),
                        DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
                // 夜间限速的开始时间不大于结束时间
                // 数据时间不小于开始时间 并且 小于结束时间
                if(endTime >= startTime) {
                    if(nowTime >= startTime && nowTime < endTime) {
                        nightFlag = true;
                    }
                    // 夜间限速的开始时间大于结束时间（跨天）
                    // 数据时间不小于开始时间 或者 数据时间小于结束时间
                } else if( nowTime >= startTime || nowTime < endTime ) {
                    nightFlag = true;
                }
            }
            // 夜间限速的日期不为空，时间为空
        } else if(nightStartDate != null && nightEndDate != null && nightStartTime == null && nightEndTime == null) {
            long start = DateUtils.parseDate(nightStartDate + " 00:00:00",
                    DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
            long end = DateUtils.parseDate(nightEndDate + " 23:59:59",
                    DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
            // 在夜间限速的日期内
            if(nowTime >= start && nowTime < end) {
                nightFlag = true;
            }
            // 日期为空，时间不为空
        } else if(nightStartDate == null && nightEndDate == null && nightStartTime != null && nightEndTime != null) {
            long start = DateUtils.parseDate(nightStartTime, DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
            long end = DateUtils.parseDate(nightEndTime, DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
            // 获取数据的小时分钟
            nowTime =  DateUtils.parseDate(DateFormatUtils.format(nowTime,"HH:mm"),
                    DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
            if(end >= start) {
                if(nowTime >= start && nowTime < end) {
                    nightFlag = true;
                }
            } else if( nowTime >= start || nowTime < end) {
                nightFlag = true;
            }
        }
        return nightFlag;
    }

    /**
     *  根据限速类型获取夜间限速类型
     *  speedType :日限速类型
     *  return
     *      int -1为未找到 不做处理。  其他为对应的夜间限速类型
     */
    private int getNightSpeedType(int speedType){
        // Day types 0..3 map to 10..13. Any other value gives -1.
        int nightSpeedType = -1;
        switch (speedType){
            case 0:
                nightSpeedType = 10;
                break;
            case 1:
                nightSpeedType = 11;
                break;
            case 2:
                nightSpeedType = 12;
                break;
            case 3:
                nightSpeedType = 13;
                break;
            default:
                break;
        }
        return nightSpeedType;
    }

    /**
     * 川标超速报警计算
     * @param maxSpeed 限制速度
     * @param locationMessage 坐标消息
     * @param fenceInfo  围栏关联数据
     * @param platformOverSpeedAlarmIsShield  限速报警屏蔽开关
     */
    private void countCBOverSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage,Double maxSpeed,
                                FenceInfo fenceInfo, Map<Integer, ContinuousAlarmInfo> alarmState,
                                boolean platformOverSpeedAlarmIsShield, boolean platformSpeedingWarningAlarmIsShield){
        try{
            // A null limit skips all processing, including ending an open alarm.
            if(maxSpeed == null){
                return;
            }
            String key;
            CbSpeedAlarm cbSpeedAlarm;
            Integer inOutFlag;
            //判断围栏是否为空
            if(fenceInfo == null){
                //为空获取key
                key = locationMessage.getDesc().getMonitorId();
                //数据从缓存中取出 如果没有则新建
                cbSpeedAlarm = cbSpeedAlarmParm.getOrDefault(key,new CbSpeedAlarm());
                //设置围栏相关参数为空
                ((LocationMessageBody)locationMessage.getData().getMsgBody()).setFenceName(null);
                // Without a fence the flag stays null, so the speed branch is always taken.
                inOutFlag = null;
            }else{
                //获取key
                key = getCbAlarmInfoKey(fenceInfo,locationMessage.getDesc().getMonitorId());
                //结束普通的单条线路
                cbOutAreaEndAlarm(fenceInfo,locationMessage);
                //数据从缓存中取出 如果没有则新建
                cbSpeedAlarm = cbSpeedAlarmParm.getOrDefault(key,new CbSpeedAlarm());
                //入围栏 or 出围栏
                inOutFlag = fenceInfo.getInOutFlag();
                //设置相关参数
                ((LocationMessageBody)locationMessage.getData().getMsgBody()).setFenceType(fenceInfo.getFenceType());
                ((LocationMessageBody)locationMessage.getData().getMsgBody()).setFenceName(fenceInfo.getFenceName());
                ((LocationMessageBody)locationMessage.getData().getMsgBody()).setSegmentId(fenceInfo.getSegmentId());
            }
            // Stores a newly created entry so later changes to cbSpeedAlarm persist across
            // records.
            cbSpeedAlarmParm.putIfAbsent(key,cbSpeedAlarm);
            //是否是提早报警
            if(!cbSpeedAlarm.isAlarmFlag()){
                judgeEarlyAlarm(locationMessage, maxSpeed, alarmState, platformSpeedingWarningAlarmIsShield);
            }
            //设置软件围栏
            ((LocationMessageBody)locationMessage.getData().getMsgBody()).setSoftwareFance(76);
            // gpsTime is an instance field read by every helper below. It must be set before them
            // and holds the current record's time in seconds.
            gpsTime = DateTimeUtil.manageData(((LocationMessageBody)locationMessage.getData().getMsgBody()).getGpsTime());
            //判断是否出围栏
            if(inOutFlag != null && inOutFlag == 1){
                cbSpeedAlarm.setSpeedLimit(((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedLimit());
                cbSpeedAlarm.setRoadNetSpeedLimit(((LocationMessageBody)locationMessage.getData().getMsgBody()).getRoadNetSpeedLimit());
                //围栏超速处理
                cbOutAreaOverSpeed(fenceInfo,locationMessage,cbSpeedAlarm,key);
                return;
            }else{
                //判断限速报警是否屏蔽
                if(fenceInfo != null || !platformOverSpeedAlarmIsShield){
                    Integer limitType = cbSpeedAlarm.getSpeedType();
                    Integer nowType = ((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedType();
                    //判断是否是限制类型改变
                    if(limitType != null && nowType != null && nowType.intValue() != limitType.intValue()){
                        typeChangeDispose(cbSpeedAlarm,locationMessage,key,alarmState,fenceInfo);
                        return;
                    }
                    // A non-numeric gpsSpeed throws, and the exception is caught and logged below.
                    // Nothing further is done for this record.
                    Double speed =Double.parseDouble(((LocationMessageBody)locationMessage.getData().getMsgBody()).getGpsSpeed());
                    // Strictly greater. A speed equal to the limit is not overspeed.
                    if(speed > maxSpeed){
                        //界面上展示的限速
                        cbSpeedAlarm.setSpeedLimit(((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedLimit());
                        cbSpeedAlarm.setRoadNetSpeedLimit(((LocationMessageBody)locationMessage.getData().getMsgBody()).getRoadNetSpeedLimit());
                        overSpeedDispose(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
                        return;
                    }else{
                        if(cbSpeedAlarm.isAlarmFlag()){
                            cbSpeedAlarm.setSpeedLimit(((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedLimit());
                            cbSpeedAlarm.setRoadNetSpeedLimit(((LocationMessageBody)locationMessage.getData().getMsgBody()).getRoadNetSpeedLimit());
                            endAlarm(locationMessage,key);
                        }
                        // 更新上一条速度
                        cbSpeedAlarm.setPreviousData(gpsTime);
                    }
                }else{
                    //停止报警
                    if(cbSpeedAlarm.isAlarmFlag()){
                        ((LocationMessageBody)locationMessage.getData().getMsgBody())
                                .setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedType(), 2));
                    }
                    //删除
                    cbSpeedAlarmParm.remove(key);
                    return;
                }

            }
        }catch (Exception e){
            logger.error("计算川标超速报警异常",e);
        }
    }

    /**
     * 川标限速类型转变
     * @param cbSpeedAlarm 川标报警
     * @param locationMessage 坐标消息
     * @param key  存放Map的key
     * @param alarmState 限制报警状态
     * @param fenceInfo 相关围栏
     */
    private void typeChangeDispose(CbSpeedAlarm cbSpeedAlarm,LocationMessage<LocationMessageBody> locationMessage,String key,Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo){
        try{
            //判断是否处于超速
            if(cbSpeedAlarm.isAlarmFlag()){
                cbSpeedAlarm.setAlarmEndTime(gpsTime);
                //数据加工
                cbDataDispose(locationMessage,cbSpeedAlarm);
                pushAlarm(locationMessage);
                // Code 3 closes the alarm. Code 2 is passed when an alarm continues.
                updateAlarmHandle(locationMessage, alarmState, 3);
                //结束本次报警
                endAlarm(locationMessage,key);
                Double speed =Double.parseDouble(((LocationMessageBody)locationMessage.getData().getMsgBody()).getGpsSpeed());
                // The new check uses the message's own speed limit, not the maxSpeed argument. A
                // null limit throws and is logged below.
                Double maxSpeed = ((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedLimit();
                if(speed > maxSpeed){
                    addCbSpeedAlarm(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
                    // endAlarm has removed the key, so this puts the same object back under it.
                    cbSpeedAlarmParm.putIfAbsent(key,cbSpeedAlarm);
                }
            }else{
                //没有超速则直接删除
                cbSpeedAlarmParm.remove(key);
            }
        }catch (Exception e){
            logger.error("川标限速类型改变处理异常",e);
        }
    }

    /**
     * 获取key 如果围栏是多线路 则使用单线Id 否者使用关联的围栏ID
     * @param fenceInfo 入围栏相关数据
     * @param monitorId 车牌ID
     * @return 存放CbSpeedAlarm的key
     */
    private String getCbAlarmInfoKey(FenceInfo fenceInfo,String monitorId){
        String fenceType = fenceInfo.getFenceType();
        String  segmentId = fenceInfo.getSegmentId();
        String fenceInId = fenceInfo.getFenceId();
        //多线路则用单线路的围栏Id 合并
        String key;
        // Segmented zw_m_line uses monitorId_segmentId, otherwise monitorId_fenceId. For monitor
        // "m1", fence "f9" and segment "s3" the key is "m1_s3".
        if(( Objects.equals(fenceType, "zw_m_line")) && StringUtils.isNotBlank(fenceInfo.getSegmentId())){
            key = monitorId+"_"+segmentId;
        }else{
            key = monitorId+"_"+fenceInId;
        }
        return key;
    }

    /**
     * 进入分段线路时结束该线路的普通报警
     * @param fenceInfo 相关围栏
     */
    private void cbOutAreaEndAlarm(FenceInfo fenceInfo,LocationMessage<LocationMessageBody> locationMessage){
        //如果是普通的单线路则取它们的围栏Id为Key
        String fenceType = fenceInfo.getFenceType();
        String  segmentId = fenceInfo.getSegmentId();
        String fenceInId = fenceInfo.getFenceId();
        //如果是分段线路
        if( Objects.equals(fenceType, "zw_m_line") && StringUtils.isNotBlank(segmentId)){
            // Same form as the non-segment key from getCbAlarmInfoKey.
            String cbGeneraLineKey = locationMessage.getDesc().getMonitorId()+"_"+fenceInId;
            //结束普通的单条线路
            if(cbSpeedAlarmParm.containsKey(cbGeneraLineKey)){
                CbSpeedAlarm cbGeneraLineAlarm = cbSpeedAlarmParm.get(cbGeneraLineKey);
                if(cbGeneraLineAlarm.isAlarmFlag()){
                    endAlarm(locationMessage,cbGeneraLineKey);
                }
            }
        }
    }

    /**
     * 处理超速
     * @param cbSpeedAlarm  相关川标报警
     * @param locationMessage 定位数据
     * @param alarmState 报警状态
     * @param fenceInfo 围栏数据
     */
    private void overSpeedDispose(CbSpeedAlarm cbSpeedAlarm,LocationMessage<LocationMessageBody> locationMessage,Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo){
        //主函数已经完成判断当前为超速
        if(cbSpeedAlarm.isAlarmFlag()){
            //取出本次周期内的最大值
            Double maxSpeed = cbSpeedAlarm.getMaxSpeed();
            Double speed =Double.parseDouble(((LocationMessageBody)locationMessage.getData().getMsgBody()).getGpsSpeed());
            //刷新最大速度
            if(maxSpeed != null && speed > maxSpeed){
                cbSpeedAlarm.setMaxSpeed(speed);
            }
            //如果两次超速的时间差 不超过3分钟则合并 否则结束并重新创建
            if((gpsTime - cbSpeedAlarm.getPreviousData()) <= 180){
                cbSpeedAlarm.setPreviousData(gpsTime);
                cbSpeedAlarm.setAlarmEndTime(gpsTime);
                cbDataDispose(locationMessage,cbSpeedAlarm);
                try {
                    pushAlarm(locationMessage);
                }catch (Exception e){
                    logger.error("推送异常");
                }finally {
                    // The update runs even when pushAlarm throws.
                    updateAlarmHandle(locationMessage, alarmState, 2);
                }
            }else{
                cbDataOverTime(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
            }
        }else{
            //创建新的报警
            addCbSpeedAlarm(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
        }
        // 更新上一条速度
        cbSpeedAlarm.setPreviousData(gpsTime);
    }

    /**
     * 增加新的川标超速报警
     * @param cbSpeedAlarm 川标报警
     * @param locationMessage 坐标消息
     * @param alarmState 超速报警状态
     * @param fenceInfo 围栏相关数据
     */
    private void addCbSpeedAlarm(CbSpeedAlarm cbSpeedAlarm,LocationMessage<LocationMessageBody> locationMessage,Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo){
        //开始时间为当前时间
        cbSpeedAlarm.setAlarmStartTime(gpsTime);
        //最大速度为当前速度
        cbSpeedAlarm.setMaxSpeed(Double.parseDouble(((LocationMessageBody)locationMessage.getData().getMsgBody()).getGpsSpeed()));
        //上一次的超速时间为本次的时间
        cbSpeedAlarm.setPreviousData(gpsTime);
        //当前时间为结束时间
        cbSpeedAlarm.setAlarmEndTime(gpsTime);
        //设置当前限速类型
        cbSpeedAlarm.setSpeedType(((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedType());
        //数据加工
        cbDataDispose(locationMessage,cbSpeedAlarm);
        //设置为开始状态
        ((LocationMessageBody)locationMessage.getData().getMsgBody())
                .setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedType(), 0));
        //超速开始这里不做推送，封装好alarm交给getAlarmHandle做更新缓存即可
        buildAlarm(locationMessage);
        //刷新缓存
        cbSpeedAlarm.setAlarmStartTime(gpsTime * 1000 +starTimeFlag);
        // Called after buildAlarm so it sees the start message.
        getAlarmHandle(locationMessage, fenceInfo,null,alarmState);
        //设置为正在超速
        cbSpeedAlarm.setAlarmFlag(true);

    }

    /**
     * 川标数据加工
     * @param locationMessage 消息数据
     * @param cbSpeedAlarm 川标报警
     */
    private void cbDataDispose(LocationMessage<LocationMessageBody> locationMessage,CbSpeedAlarm cbSpeedAlarm){
        //计算超速时长
        Long alarmStartTime = DateTimeUtil.getSecond(cbSpeedAlarm.getAlarmStartTime());
        Long alarmEndTime = cbSpeedAlarm.getAlarmEndTime();
        // For example, a start of 1000 and an end of 1060 give a speedTime of 65.
        Long speedTime = alarmEndTime - alarmStartTime + 5;
        //最大超速速度
        Double maxSpeed = cbSpeedAlarm.getMaxSpeed();
        Double speedLimit = cbSpeedAlarm.getSpeedLimit();
        //当前位置及速度
        Double speed =Double.parseDouble(((LocationMessageBody)locationMessage.getData().getMsgBody()).getGpsSpeed());
        // With no speed limit, severity is neither computed nor set on the message.
        if(speedLimit!= null){
            BigDecimal speedDecimal = new BigDecimal(speed.toString());
            BigDecimal speedLimitDecimal = new BigDecimal(speedLimit.toString());
            //超速比例 = (速度 - 限速) / 限速
            Double severity = speedDecimal.subtract(speedLimitDecimal).divide(speedLimitDecimal,3,BigDecimal.ROUND_HALF_UP).doubleValue();
            //本次的超速过量 大于上次修改为本次的
            if(cbSpeedAlarm.getSeveritySpeed() == null || severity > cbSpeedAlarm.getSeveritySpeed()){
                ((LocationMessageBody)locationMessage.getData().getMsgBody()).setSeverity(severity);
                cbSpeedAlarm.setSeveritySpeed(severity);
            }else{
                ((LocationMessageBody)locationMessage.getData().getMsgBody()).setSeverity(cbSpeedAlarm.getSeveritySpeed());
            }
        }
        ((LocationMessageBody)locationMessage.getData().getMsgBody()).setAlarmStartTime(cbSpeedAlarm.getAlarmStartTime());
        ((LocationMessageBody)locationMessage.getData().getMsgBody()).setAlarmEndTime(alarmEndTime);
        ((LocationMessageBody)locationMessage.getData().getMsgBody()).setSpeedTime(speedTime);
        //设置当前周期内的最大速度
        ((LocationMessageBody)locationMessage.getData().getMsgBody()).setMaxSpeed(maxSpeed);
    }

    /**
     * 川标超速报警结束
     * @param locationMessage 定位数据
     * @param key 缓存key
     */
    private void endAlarm(LocationMessage<LocationMessageBody> locationMessage,String key){
        //设置停止状态
        ((LocationMessageBody)locationMessage.getData().getMsgBody())
                .setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedType(), -2));
        buildAlarm(locationMessage);
        // Removing the entry means the next overspeed on this key starts a new alarm.
        cbSpeedAlarmParm.remove(key);
    }

    /**
     * 处理当前是否是单线路多围栏超速
     * @param fenceInfo 围栏信息
     * @param locationMessage 定位数据
     * @param cbSpeedAlarm 川标报警
     */
    private void cbOutAreaOverSpeed(FenceInfo fenceInfo,LocationMessage<LocationMessageBody> locationMessage,CbSpeedAlarm cbSpeedAlarm,String key){
        if(Objects.equals(fenceInfo.getFenceType(), "zw_m_line")){
            //获取该条线路的所有线路围栏
            List<Line> segmentLines = CacheDataUtil.getSegmentLineQueries(fenceInfo.getFenceId());
            if(segmentLines != null && segmentLines.size()>0){
                for(Line segmentId : segmentLines){
                    String lineId = segmentId.getId();
                    String mapKey = locationMessage.getDesc().getMonitorId()+"_"+lineId;
                    if(cbSpeedAlarmParm.containsKey(mapKey)){
                        CbSpeedAlarm segAlarm = cbSpeedAlarmParm.get(mapKey);
                        if(segAlarm != null){
                            //线路围栏超速数据处理
                            fenceData(locationMessage,segAlarm,mapKey);
                        }
                    }
                }
            } else{
                //传入的为单线围栏Id
                fenceData(locationMessage,cbSpeedAlarm,key);
            }
        }else{
            //传入的为普通围栏Id
            fenceData(locationMessage,cbSpeedAlarm,key);
        }
    }

    /**
     * 若当前处于超速状态则结束报警
     * @param locationMessage 定位数据
     */
    private void fenceData(LocationMessage<LocationMessageBody> locationMessage,CbSpeedAlarm cbSpeedAlarm,String key){
        //只有在超速状态时才将超速取消
        if(cbSpeedAlarm.isAlarmFlag()){
            endAlarm(locationMessage,key);
        }
    }

    /**
     * 川标超时处理
     * @param cbSpeedAlarm 川标超速报警
     * @param locationMessage 定位数据
     * @param alarmState 限速报警状态
     * @param fenceInfo 围栏数据
     */
    private void cbDataOverTime(CbSpeedAlarm cbSpeedAlarm,LocationMessage<LocationMessageBody> locationMessage,Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo){
        //上一次超速的时间+3分钟
        Long stopEndTime = cbSpeedAlarm.getPreviousData() + 180;
        //设置为结束时间
        ((LocationMessageBody)locationMessage.getData().getMsgBody()).setAlarmEndTime(stopEndTime);
        //计算超速时长
        Long alarmStartTime = cbSpeedAlarm.getAlarmStartTime();
        Long speedTime = stopEndTime - alarmStartTime + 5;
        cbSpeedAlarm.setAlarmEndTime(stopEndTime);
        //保存持续时间
        cbSpeedAlarm.setSpeedTime(speedTime);
        //数据加工
        cbDataDispose(locationMessage,cbSpeedAlarm);
        //更新报警为结束
        updateAlarmHandle(locationMessage, alarmState, 3);
        //设置为停止状态
        ((LocationMessageBody)locationMessage.getData().getMsgBody()).setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(((LocationMessageBody)locationMessage.getData().getMsgBody()).getSpeedType(), -2));
        //创建新的报警
        addCbSpeedAlarm(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
    }

}
