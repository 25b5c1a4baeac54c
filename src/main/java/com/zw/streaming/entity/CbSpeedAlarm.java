/*
 * Keeps the running state of one speeding-alarm computation: whether an alarm is active, when it
 * started and ended, the time of the last speeding record, and the speed, limit and duration
 * figures gathered so far. It has no logic of its own, so the caller that reads and updates these
 * fields between records decides how they change.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 超速报警(长标)计算状态
 */
public class CbSpeedAlarm implements Serializable {
    private static final long serialVersionUID = 2930581164725093718L;

    /**
     * alarmFlag is a primitive boolean and starts false in a new instance; every other field is
     * boxed and starts null.
     */
    private boolean alarmFlag;           // 是否已报警
    private Long alarmStartTime;         // 报警开始时间
    private Long alarmEndTime;           // 报警结束时间
    /**
     * previousData holds a time in seconds per its note, while alarmStartTime and alarmEndTime
     * state no unit, so check the writer's unit before subtracting one from another.
     */
    private Long previousData;           // 上一条超速数据时间(秒)
    private Double maxSpeed;             // 最大速度
    private Double speedLimit;           // 限速值
    private Double roadNetSpeedLimit;    // 路网限速值
    /**
     * severitySpeed and speedTime are stored, not computed, here; unboxing either while it is null
     * throws NullPointerException.
     */
    private Double severitySpeed;        // 超速程度
    private Long speedTime;              // 超速持续时间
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

    public Long getAlarmEndTime() {
        return alarmEndTime;
    }

    public void setAlarmEndTime(Long alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public Long getPreviousData() {
        return previousData;
    }

    public void setPreviousData(Long previousData) {
        this.previousData = previousData;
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

    public Double getSeveritySpeed() {
        return severitySpeed;
    }

    public void setSeveritySpeed(Double severitySpeed) {
        this.severitySpeed = severitySpeed;
    }

    public Long getSpeedTime() {
        return speedTime;
    }

    public void setSpeedTime(Long speedTime) {
        this.speedTime = speedTime;
    }

    public Integer getSpeedType() {
        return speedType;
    }

    public void setSpeedType(Integer speedType) {
        this.speedType = speedType;
    }
}
