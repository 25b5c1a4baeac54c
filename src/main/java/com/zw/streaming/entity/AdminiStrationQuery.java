/*
 * Holds one flat row that joins a vehicle's fence configuration with a single coordinate point of
 * an administrative area. The same fence and alarm fields appear in Administration, which keeps
 * its points as a list of Polygon instead. Here each row carries one longitude/latitude pair,
 * placed by sortOrder within the polygon numbered by regionCount. Only getters and setters exist,
 * with no validation, equals or hashCode, so two rows compare by identity.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 行政区域查询结果(车辆围栏配置与区域坐标点合一行)
 */
public class AdminiStrationQuery implements Serializable {
    /**
     * Serialization id; changing it makes previously serialized rows unreadable.
     */
    private static final long serialVersionUID = 7523618941208836125L;

    private String id;                   // 行政区域id
    private String vehicleId;            // 车辆id
    private String fenceConfigId;        // 围栏配置id
    private String fenceType;            // 围栏类型
    private String name;                 // 区域名称
    /**
     * Boxed Double and Integer fields stay null when unset, and unboxing one of them, for example
     * comparing latitude with a primitive double, then throws NullPointerException, so callers
     * test for null first.
     */
    private Double longitude;            // 经度
    private Double latitude;             // 纬度
    /**
     * Per the field notes, sortOrder orders a point within its polygon and regionCount numbers
     * that polygon; nothing in this class sorts or groups rows, so that ordering is the caller's
     * job.
     */
    private Integer sortOrder;           // 坐标点顺序
    private Integer regionCount;         // 所属多边形序号
    /**
     * The four alarm window values are kept as unparsed strings, and no format is enforced here.
     */
    private String alarmStartTime;       // 报警开始日期
    private String alarmEndTime;         // 报警结束日期
    private String alarmStartDate;       // 报警开始时间
    private String alarmEndDate;         // 报警结束时间
    /**
     * The platform flags are Integer rather than boolean, so null, 1 and any other value are all
     * possible and must be told apart by the reader.
     */
    private Integer alarmInPlatform;     // 进区域报警给平台
    private Integer alarmOutPlatform;    // 出区域报警给平台
    private Integer alarmSource;         // 报警来源
    private Double maxSpeed;             // 最高速度

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getFenceConfigId() {
        return fenceConfigId;
    }

    public void setFenceConfigId(String fenceConfigId) {
        this.fenceConfigId = fenceConfigId;
    }

    public String getFenceType() {
        return fenceType;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getRegionCount() {
        return regionCount;
    }

    public void setRegionCount(Integer regionCount) {
        this.regionCount = regionCount;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public String getAlarmEndTime() {
        return alarmEndTime;
    }

    public void setAlarmEndTime(String alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public String getAlarmStartDate() {
        return alarmStartDate;
    }

    public void setAlarmStartDate(String alarmStartDate) {
        this.alarmStartDate = alarmStartDate;
    }

    public String getAlarmEndDate() {
        return alarmEndDate;
    }

    public void setAlarmEndDate(String alarmEndDate) {
        this.alarmEndDate = alarmEndDate;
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
}
