/*
 * Holds the running state of one area or route speeding check: whether an alarm is open, when it
 * began, how long the speed has been exceeded, the peak speed and severity, and the limits that
 * applied. alarmFlag is a primitive and defaults to false, while every other field is boxed and
 * stays null until the calculation sets it.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 区域/线路超速报警计算状态
 */
public class GeneralSpeedAlarm implements Serializable {
    private static final long serialVersionUID = 6730257081936104512L;

    /**
     * A primitive boolean, so it is never null and reads false on a new object.
     */
    private boolean alarmFlag;           // 是否已报警
    private Long alarmStartTime;         // 报警开始时间
    private Long speedTime;              // 超速持续时间
    /**
     * The peak speed seen during the current alarm; it is null before the first update, so a
     * comparison with a new speed must handle null.
     */
    private Double maxSpeed;             // 最大速度
    /**
     * speedLimit and roadNetSpeedLimit are stored apart so the configured limit and the
     * road-network limit can both be recorded, and speedType records which kind of limit applied.
     */
    private Double speedLimit;           // 限速值
    private Double roadNetSpeedLimit;    // 路网限速值
    private Double severity;             // 超速程度
    private Integer speedType;           // 限速类型

    public boolean isAlarmFlag() {
        return alarmFlag;
    }

    public void setAlarmFlag(boolean alarmFlag) {
        this.alarmFlag = alarmFlag;
    }

    public Long getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(Long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public Long getSpeedTime() {
        return speedTime;
    }

    public void setSpeedTime(Long speedTime) {
        this.speedTime = speedTime;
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

    public Double getSeverity() {
        return severity;
    }

    public void setSeverity(Double severity) {
        this.severity = severity;
    }

    public Integer getSpeedType() {
        return speedType;
    }

    public void setSpeedType(Integer speedType) {
        this.speedType = speedType;
    }
}
