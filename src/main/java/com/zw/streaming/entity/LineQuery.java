/*
 * Holds one row of a vehicle's line binding result: the vehicle id, every line setting that Line
 * also carries, and one point's longitude, latitude and sortOrder. Its line fields match Line's
 * one for one, and Line's point list stands in for the three per-point fields. A Line can
 * therefore be filled by grouping rows that share an id and turning each row's coordinates into a
 * Point ordered by sortOrder. No grouping or sorting happens in this class.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 车辆绑定线路查询结果(每行一个线路点)
 */
public class LineQuery implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -158092847045414605L;

    /**
     * One row per line point: the binding and line fields repeat on every row of a line,
     * longitude, latitude and sortOrder are the point's own.
     */
    private String vehicleId;            // 车辆id
    /**
     * id alone does not separate segments. Rows with one id may still differ in segmentId and
     * segmentSort, and Line equality treats those as different lines.
     */
    private String id;                   // 线路id
    private String fenceConfigId;        // 围栏绑定id
    private String fenceType;            // 围栏类型
    /**
     * Alarm dates and times are raw strings, with no parsing or validation here.
     */
    private String alarmStartTime;       // 报警开始时间
    private String alarmEndTime;         // 报警结束时间
    private String alarmStartDate;       // 报警开始日期
    private String alarmEndDate;         // 报警结束日期
    /**
     * The platform flags are nullable Integer, and unboxing a null one throws
     * NullPointerException.
     */
    private Integer alarmInPlatform;     // 进线路报警给平台
    private Integer alarmOutPlatform;    // 出线路报警给平台
    /**
     * maxSpeed, nightMaxSpeed and width are nullable Double with no range check. A null speed
     * limit cannot be compared numerically without a null test first.
     */
    private Double maxSpeed;             // 最高速度
    private Double nightMaxSpeed;        // 夜间最高速度
    private String nightLimitTime;       // 夜间限速时间
    private String segmentId;            // 分段id
    private Integer segmentSort;         // 分段序号
    private Double width;                // 线路宽度
    /**
     * Point's constructor takes primitive doubles, so turning a row with a null longitude or
     * latitude into a Point throws NullPointerException.
     */
    private Double longitude;            // 点经度
    private Double latitude;             // 点纬度
    /**
     * sortOrder is Integer here but int in LineContent. Sorting rows by it needs a rule for null,
     * since a natural-order comparator throws on null.
     */
    private Integer sortOrder;           // 点序号

    public String getVehicleId() {
        return vehicleId;
    }

    public String getId() {
        return id;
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

    public Integer getAlarmInPlatform() {
        return alarmInPlatform;
    }

    public Integer getAlarmOutPlatform() {
        return alarmOutPlatform;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public Double getNightMaxSpeed() {
        return nightMaxSpeed;
    }

    public String getNightLimitTime() {
        return nightLimitTime;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public Integer getSegmentSort() {
        return segmentSort;
    }

    public Double getWidth() {
        return width;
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

    public void setId(String id) {
        this.id = id;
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

    public void setAlarmInPlatform(Integer alarmInPlatform) {
        this.alarmInPlatform = alarmInPlatform;
    }

    public void setAlarmOutPlatform(Integer alarmOutPlatform) {
        this.alarmOutPlatform = alarmOutPlatform;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setNightMaxSpeed(Double nightMaxSpeed) {
        this.nightMaxSpeed = nightMaxSpeed;
    }

    public void setNightLimitTime(String nightLimitTime) {
        this.nightLimitTime = nightLimitTime;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public void setSegmentSort(Integer segmentSort) {
        this.segmentSort = segmentSort;
    }

    public void setWidth(Double width) {
        this.width = width;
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
}
