/*
 * Holds one fence as the alarm calculation sees it: which fence and configuration it is, whether
 * entering or leaving raises a platform alarm, the day and night speed limits inside it, and its
 * place in a route built from segments. Numeric flags are boxed Integers, so a flag left unset is
 * null and unboxing it throws NullPointerException.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 报警计算用的围栏信息
 */
public class FenceInfo implements Serializable {
    private static final long serialVersionUID = 1172539360826614947L;

    /**
     * fenceId and fenceConfigId are separate, so two objects may share a fence id while carrying
     * different configuration ids and flags.
     */
    private String fenceId;           // 围栏id
    private String fenceConfigId;     // 围栏配置id
    private String fenceName;         // 围栏名称
    private String fenceType;         // 围栏类型
    private String type;              // 区域类型(途经点、风控点等)
    private String deviceType;        // 终端协议类型
    /**
     * Only 0 and 1 are named; compare with equals, because null matches neither value.
     */
    private Integer inOutFlag;        // 0-区域内 1-区域外
    /**
     * Kept apart from outAlarmFlag, so a fence can raise a platform alarm on entry, on exit, on
     * both or on neither.
     */
    private Integer inAlarmFlag;      // 进区域报警给平台
    private Integer outAlarmFlag;     // 出区域报警给平台
    private Integer alarmSource;      // 报警来源
    private Double maxSpeed;          // 最高速度
    /**
     * Paired with nightLimitTime: this limit belongs to that night window, and maxSpeed holds the
     * limit for the rest of the day.
     */
    private Double nightMaxSpeed;     // 夜间最高速度
    /**
     * A plain string that nothing in this class parses or checks.
     */
    private String nightLimitTime;    // 夜间限速时间段
    private String segmentId;         // 路段id
    /**
     * Lets the segments of one route be put in order; Integer natural ordering throws on null, so
     * a comparator over this field must handle missing values.
     */
    private Integer segmentSort;      // 路段顺序

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceConfigId() {
        return fenceConfigId;
    }

    public void setFenceConfigId(String fenceConfigId) {
        this.fenceConfigId = fenceConfigId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getFenceType() {
        return fenceType;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getInOutFlag() {
        return inOutFlag;
    }

    public void setInOutFlag(Integer inOutFlag) {
        this.inOutFlag = inOutFlag;
    }

    public Integer getInAlarmFlag() {
        return inAlarmFlag;
    }

    public void setInAlarmFlag(Integer inAlarmFlag) {
        this.inAlarmFlag = inAlarmFlag;
    }

    public Integer getOutAlarmFlag() {
        return outAlarmFlag;
    }

    public void setOutAlarmFlag(Integer outAlarmFlag) {
        this.outAlarmFlag = outAlarmFlag;
    }

    public Integer getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(Integer alarmSource) {
        this.alarmSource = alarmSource;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Double getNightMaxSpeed() {
        return nightMaxSpeed;
    }

    public void setNightMaxSpeed(Double nightMaxSpeed) {
        this.nightMaxSpeed = nightMaxSpeed;
    }

    public String getNightLimitTime() {
        return nightLimitTime;
    }

    public void setNightLimitTime(String nightLimitTime) {
        this.nightLimitTime = nightLimitTime;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public Integer getSegmentSort() {
        return segmentSort;
    }

    public void setSegmentSort(Integer segmentSort) {
        this.segmentSort = segmentSort;
    }
}
