/*
 * Describes one rectangular fence bound to a vehicle: binding ids and fence type, the alarm date
 * and time window, two corner points, the platform alarm flags for entering and leaving, and a
 * speed limit. It has the same fields as the polygon query row except that the shape is two
 * corners instead of one vertex per row, so a whole rectangle fits in a single instance. The class
 * only stores values and does no validation.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 矩形围栏实体类
 */
public class RectangleForm implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -776448854689784673L;

    /**
     * The Statr spelling of the start fields is the name the fence checks read.
     */
    private String vehicleId;         // 车辆id
    private String fenceConfigId;     // 围栏绑定id
    private String fenceType;         // 围栏类型
    /**
     * Only the start fields carry this spelling while the end fields are spelled alarmEnd, so code
     * mapping columns or JSON keys by name has to use both forms.
     */
    private String alarmStatrTime;    // 报警开始时间
    private String alarmEndTime;      // 报警结束时间
    private String alarmStatrDate;    // 报警开始日期
    private String alarmEndDate;      // 报警结束日期
    /**
     * The class keeps the four corner values exactly as set, without checking that they are
     * present or which corner lies further west or north, so a containment test reading them must
     * handle null values and the corner order itself.
     */
    private Double leftLongitude;     // 左上角经度
    private Double leftLatitude;      // 左上角纬度
    private Double rightLongitude;    // 右下角经度
    private Double rightLatitude;     // 右下角纬度
    /**
     * These flags are boxed Integer too, so a null flag must be checked before comparing it with
     * 1.
     */
    private Integer alarmInPlatform;  // 进区域报警给平台(1:是)
    private Integer alarmOutPlatform; // 出区域报警给平台(1:是)
    /**
     * maxSpeed is boxed, and unboxing a null value throws NullPointerException.
     */
    private Double maxSpeed;          // 最高速度

    public String getVehicleId() {
        return vehicleId;
    }

    public String getFenceConfigId() {
        return fenceConfigId;
    }

    public String getFenceType() {
        return fenceType;
    }

    public String getAlarmStatrTime() {
        return alarmStatrTime;
    }

    public String getAlarmEndTime() {
        return alarmEndTime;
    }

    public String getAlarmStatrDate() {
        return alarmStatrDate;
    }

    public String getAlarmEndDate() {
        return alarmEndDate;
    }

    public Double getLeftLongitude() {
        return leftLongitude;
    }

    public Double getLeftLatitude() {
        return leftLatitude;
    }

    public Double getRightLongitude() {
        return rightLongitude;
    }

    public Double getRightLatitude() {
        return rightLatitude;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setFenceConfigId(String fenceConfigId) {
        this.fenceConfigId = fenceConfigId;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public void setAlarmStatrTime(String alarmStatrTime) {
        this.alarmStatrTime = alarmStatrTime;
    }

    public void setAlarmEndTime(String alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public void setAlarmStatrDate(String alarmStatrDate) {
        this.alarmStatrDate = alarmStatrDate;
    }

    public void setAlarmEndDate(String alarmEndDate) {
        this.alarmEndDate = alarmEndDate;
    }

    public void setLeftLongitude(Double leftLongitude) {
        this.leftLongitude = leftLongitude;
    }

    public void setLeftLatitude(Double leftLatitude) {
        this.leftLatitude = leftLatitude;
    }

    public void setRightLongitude(Double rightLongitude) {
        this.rightLongitude = rightLongitude;
    }

    public void setRightLatitude(Double rightLatitude) {
        this.rightLatitude = rightLatitude;
    }

    public Integer getAlarmInPlatform() {
        return alarmInPlatform;
    }

    public void setAlarmInPlatform(Integer alarmInPlatform) {
        this.alarmInPlatform = alarmInPlatform;
    }

    public Integer getAlarmOutPlatform() {
        return alarmOutPlatform;
    }

    public void setAlarmOutPlatform(Integer alarmOutPlatform) {
        this.alarmOutPlatform = alarmOutPlatform;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
