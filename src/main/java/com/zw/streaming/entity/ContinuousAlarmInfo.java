/*
 * Holds the running state of one continuous alarm type for one monitored object, kept between
 * location records so an alarm that spans many records can be opened, extended and closed. Start
 * and end positions, peak speed and severity, a handling record and pending forward entries build
 * up while the alarm runs, and initHandleData clears only the handling part. Times use two units:
 * alarmStartTime is in milliseconds while firstDate and previousData are in seconds, so seconds
 * must be multiplied by 1000 before they are compared with it. The class is a plain mutable bean
 * with no locking of its own.
 */
package com.zw.streaming.entity;

import com.zw.entity.t809.T809AlarmForwardInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 持续性报警状态(按报警类型保存在监控对象的状态中)
 */
public class ContinuousAlarmInfo implements Serializable {
    /**
     * Fixed version id: under Java serialization, states stored before a field was added still
     * load, and the new field comes back null.
     */
    private static final long serialVersionUID = 2387419635871524906L;

    /**
     * Starts at 0 so a new state reads as not alarming; under Java serialization a field missing
     * from the stream skips this initialiser and comes back null, so compare with equals instead
     * of unboxing.
     */
    private Integer isAlarm = 0;                                               // 是否处于报警 0-否
    /**
     * Example: a start at 100 seconds is stored here as 100000, while firstDate would hold 100 for
     * the same instant.
     */
    private Long alarmStartTime;                                               // 报警开始时间(毫秒)
    private Long alarmTimeInterval;                                            // 报警持续时长
    private Double startLongtitude;                                            // 报警开始经度
    private Double startLatitude;                                              // 报警开始纬度
    /**
     * Kept next to startLongtitude and startLatitude so the original coordinates of the start
     * survive as well; only the start keeps both pairs, and the end has one pair.
     */
    private Double startOriginalLongitude;                                     // 报警开始原始经度
    private Double startOriginalLatitude;                                      // 报警开始原始纬度
    private Double endLongtitude;                                              // 报警结束经度
    private Double endLatitude;                                                // 报警结束纬度
    /**
     * Seconds, unlike alarmStartTime; together with firstMile it marks the first qualifying
     * record, against which the time and distance of later records can be measured.
     */
    private Long firstDate;                                                    // 满足报警条件的首条数据时间(秒)
    private Double firstMile;                                                  // 首条数据里程
    /**
     * Boxed and null until set, so code that increments the count must treat null as zero first.
     */
    private Integer artificialShieldingNum;                                    // 人工屏蔽次数
    /**
     * Seconds; keeping the last record's time lets the next record measure the gap, e.g.
     * previousData 100 and a new record at 130 give a 30-second step.
     */
    private Long previousData;                                                 // 上一条数据时间(秒)
    private Integer calStandard;                                               // 超速计算标准
    private Double maxSpeed;                                                   // 最大速度
    private Double severity;                                                   // 超速程度
    /**
     * Null until a cumulative fatigue calculation sets it; the nested object is serialized with
     * this state, so its day and running total travel with the alarm.
     */
    private CumulativeFatiguedParam cumulativeFatiguedParam;                   // 累计疲劳参数
    /**
     * Starts as an empty list so entries can be added without a null check; the getter returns
     * this same list, so callers that add to it change the state, and the setter can replace it
     * with any list, null included.
     */
    private List<T809AlarmForwardInfo> forwardInfoList = new ArrayList<>();    // 待转发的809报警
    private Integer status;                                                    // 处理状态 1-已处理
    private String handleType;                                                 // 处理方式
    private String handleResult;                                               // 处理结果
    private String personName;                                                 // 处理人
    private String personGroupName;                                            // 处理人所属企业
    private Long drivingTime;                                                  // 连续驾驶时长(秒, 按当前白天/夜间折算)

    public Integer getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(Integer isAlarm) {
        this.isAlarm = isAlarm;
    }

    public Long getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(Long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public Long getAlarmTimeInterval() {
        return alarmTimeInterval;
    }

    public void setAlarmTimeInterval(Long alarmTimeInterval) {
        this.alarmTimeInterval = alarmTimeInterval;
    }

    public Double getStartLongtitude() {
        return startLongtitude;
    }

    public void setStartLongtitude(Double startLongtitude) {
        this.startLongtitude = startLongtitude;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public Double getStartOriginalLongitude() {
        return startOriginalLongitude;
    }

    public void setStartOriginalLongitude(Double startOriginalLongitude) {
        this.startOriginalLongitude = startOriginalLongitude;
    }

    public Double getStartOriginalLatitude() {
        return startOriginalLatitude;
    }

    public void setStartOriginalLatitude(Double startOriginalLatitude) {
        this.startOriginalLatitude = startOriginalLatitude;
    }

    public Double getEndLongtitude() {
        return endLongtitude;
    }

    public void setEndLongtitude(Double endLongtitude) {
        this.endLongtitude = endLongtitude;
    }

    public Double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public Long getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(Long firstDate) {
        this.firstDate = firstDate;
    }

    public Double getFirstMile() {
        return firstMile;
    }

    public void setFirstMile(Double firstMile) {
        this.firstMile = firstMile;
    }

    public Integer getArtificialShieldingNum() {
        return artificialShieldingNum;
    }

    public void setArtificialShieldingNum(Integer artificialShieldingNum) {
        this.artificialShieldingNum = artificialShieldingNum;
    }

    public Long getPreviousData() {
        return previousData;
    }

    public void setPreviousData(Long previousData) {
        this.previousData = previousData;
    }

    public Integer getCalStandard() {
        return calStandard;
    }

    public void setCalStandard(Integer calStandard) {
        this.calStandard = calStandard;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Double getSeverity() {
        return severity;
    }

    public void setSeverity(Double severity) {
        this.severity = severity;
    }

    public CumulativeFatiguedParam getCumulativeFatiguedParam() {
        return cumulativeFatiguedParam;
    }

    public void setCumulativeFatiguedParam(CumulativeFatiguedParam cumulativeFatiguedParam) {
        this.cumulativeFatiguedParam = cumulativeFatiguedParam;
    }

    public List<T809AlarmForwardInfo> getForwardInfoList() {
        return forwardInfoList;
    }

    public void setForwardInfoList(List<T809AlarmForwardInfo> forwardInfoList) {
        this.forwardInfoList = forwardInfoList;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonGroupName() {
        return personGroupName;
    }

    public void setPersonGroupName(String personGroupName) {
        this.personGroupName = personGroupName;
    }

    public Long getDrivingTime() {
        return drivingTime;
    }

    public void setDrivingTime(Long drivingTime) {
        this.drivingTime = drivingTime;
    }

    /**
     * 清除上一次报警的处理信息, 下一次报警重新按未处理计算
     */
    public void initHandleData() {
        // status becomes 0 rather than null; both differ from 1, but a check for null no longer
        // matches after a reset.
        this.status = 0;
        // The handling fields return to null together, while the alarm times, positions and
        // forwardInfoList keep their values and must be reset separately when a new alarm starts.
        this.handleType = null;
        this.handleResult = null;
        this.personName = null;
        this.personGroupName = null;
    }
}
