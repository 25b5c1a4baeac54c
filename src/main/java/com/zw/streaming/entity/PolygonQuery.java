/*
 * Carries one row of a vehicle-to-polygon-fence query result: a single vertex plus the fence
 * binding, alarm window, platform alarm flags and speed limit it belongs to. Because vertices
 * arrive one per row, rebuilding a fence means collecting the rows of one fenceConfigId and
 * ordering them by sortOrder. Every field is a plain property with no checks, so any of them may
 * be null when the row left it empty.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 车辆绑定多边形查询结果(每行一个顶点)
 */
public class PolygonQuery implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2806351219169253942L;

    /**
     * One row per vertex: the binding fields repeat on every row of a polygon, longitude,
     * latitude and sortOrder are the vertex's own.
     */
    private String vehicleId;         // 车辆id
    private String fenceConfigId;     // 围栏绑定id
    private String fenceType;         // 围栏类型
    /**
     * The alarm window is four separate strings, time and date apart, and none is parsed here, so
     * their format is whatever the query produced and any comparison against a position time is
     * the caller's job.
     */
    private String alarmStartTime;    // 报警开始时间
    private String alarmEndTime;      // 报警结束时间
    private String alarmStartDate;    // 报警开始日期
    private String alarmEndDate;      // 报警结束日期
    private Double longitude;         // 顶点经度
    private Double latitude;          // 顶点纬度
    /**
     * sortOrder is boxed, so unboxing it into an int while sorting throws NullPointerException for
     * a row with no order value.
     */
    private Integer sortOrder;        // 顶点序号
    /**
     * Both platform flags are Integer, so a null flag must be checked before comparing it with 1,
     * and null and every value other than 1 fall outside the yes case.
     */
    private Integer alarmInPlatform;  // 进区域报警给平台(1:是)
    private Integer alarmOutPlatform; // 出区域报警给平台(1:是)
    /**
     * maxSpeed is boxed as well; null only means the value was never set, and unboxing it throws
     * NullPointerException.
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

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public String getAlarmEndTime() {
        return alarmEndTime;
    }

    public String getAlarmStartDate() {
        return alarmStartDate;
    }

    public String getAlarmEndDate() {
        return alarmEndDate;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Integer getSortOrder() {
        return sortOrder;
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

    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public void setAlarmEndTime(String alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public void setAlarmStartDate(String alarmStartDate) {
        this.alarmStartDate = alarmStartDate;
    }

    public void setAlarmEndDate(String alarmEndDate) {
        this.alarmEndDate = alarmEndDate;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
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
