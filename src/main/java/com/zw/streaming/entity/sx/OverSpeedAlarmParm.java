/*
 * State of one ongoing over-speed episode under the Shaanxi calculation, kept between records. It
 * holds when and how fast the episode began, how many points it has seen, the peak speed, the
 * limits in force and whether an alarm was already raised. Values are stored as given, with no
 * checks.
 */
package com.zw.streaming.entity.sx;

import java.io.Serializable;

/**
 * @Description 陕西标准超速计算参数（一次超速过程的状态）
 */
public class OverSpeedAlarmParm implements Serializable {
    private static final long serialVersionUID = 1972082665712176084L;

    /**
     * No unit is marked for this time, unlike alarmStartTime, which is milliseconds; check the
     * writer before comparing the two.
     */
    private Long fistDate;             // 首个超速点时间
    private Integer dataNumber;        // 超速点数
    /**
     * Starts as false rather than null, so a fresh episode reads as not yet alarmed without a null
     * check; calling the setter with null can still make it null.
     */
    private Boolean isAlarm = false;   // 是否已报警
    private Long alarmStartTime;       // 报警开始时间（毫秒）
    private Double alarmSpeed;         // 首个超速点速度
    /**
     * The peak is tracked apart from alarmSpeed, which keeps the first point's speed; whoever
     * updates it must compare and keep the larger value itself.
     */
    private Double maxSpeed;           // 最大速度
    private Double speedLimit;         // 限速值
    private Double roadNetSpeedLimit;  // 路网限速值
    private Integer speedType;         // 限速类型
    private Double severity;           // 超速程度

    public Long getFistDate() {
        return fistDate;
    }

    public void setFistDate(Long fistDate) {
        this.fistDate = fistDate;
    }

    public Integer getDataNumber() {
        return dataNumber;
    }

    public void setDataNumber(Integer dataNumber) {
        this.dataNumber = dataNumber;
    }

    public Boolean getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(Boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public Long getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(Long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public Double getAlarmSpeed() {
        return alarmSpeed;
    }

    public void setAlarmSpeed(Double alarmSpeed) {
        this.alarmSpeed = alarmSpeed;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Double getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(Double speedLimit) {
        this.speedLimit = speedLimit;
    }

    public Double getRoadNetSpeedLimit() {
        return roadNetSpeedLimit;
    }

    public void setRoadNetSpeedLimit(Double roadNetSpeedLimit) {
        this.roadNetSpeedLimit = roadNetSpeedLimit;
    }

    public Integer getSpeedType() {
        return speedType;
    }

    public void setSpeedType(Integer speedType) {
        this.speedType = speedType;
    }

    public Double getSeverity() {
        return severity;
    }

    public void setSeverity(Double severity) {
        this.severity = severity;
    }
}
