/*
 * Describes one circular fence assigned to a vehicle: centre longitude and latitude, a radius in
 * metres, the fence configuration, the alarm window strings, the platform flags and a maximum
 * speed. Apart from accessors it defines value equality over thirteen fields, every one except
 * alarmInPlatform, alarmOutPlatform and maxSpeed, with a matching hashCode. Separately loaded
 * copies of the same circle therefore compare equal.
 */
package com.zw.streaming.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * @Description 圆形区域
 */
public class CircleForm implements Serializable {
    /**
     * Serialization id; changing it makes already serialized circles unreadable.
     */
    private static final long serialVersionUID = 8143357029618452716L;

    private String circleId;          // 圆形区域id
    private String vehicleId;         // 车辆id
    private String fenceConfigId;     // 围栏配置id
    private String fenceType;         // 围栏类型
    private String fenceTypeName;     // 围栏类型名称
    private String name;              // 区域名称
    private Double longitude;         // 中心点经度
    private Double latitude;          // 中心点纬度
    /**
     * The radius is in metres per its note, while the centre is in degrees, so a containment test
     * has to express the distance from the centre in metres before comparing.
     */
    private Double radius;            // 半径(米)
    /**
     * The alarm window is four unparsed strings, and no format or start-before-end order is
     * checked.
     */
    private String alarmStatrTime;    // 报警开始日期
    private String alarmEndTime;      // 报警结束日期
    private String alarmStatrDate;    // 报警开始时间
    private String alarmEndDate;      // 报警结束时间
    /**
     * Per their notes, the platform flags use 1 for yes; they are not part of equals or hashCode.
     */
    private Integer alarmInPlatform;  // 进区域报警给平台(1:是)
    private Integer alarmOutPlatform; // 出区域报警给平台(1:是)
    private Double maxSpeed;          // 最高速度

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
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

    public String getFenceTypeName() {
        return fenceTypeName;
    }

    public void setFenceTypeName(String fenceTypeName) {
        this.fenceTypeName = fenceTypeName;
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

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public String getAlarmStatrTime() {
        return alarmStatrTime;
    }

    public void setAlarmStatrTime(String alarmStatrTime) {
        this.alarmStatrTime = alarmStatrTime;
    }

    public String getAlarmEndTime() {
        return alarmEndTime;
    }

    public void setAlarmEndTime(String alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public String getAlarmStatrDate() {
        return alarmStatrDate;
    }

    public void setAlarmStatrDate(String alarmStatrDate) {
        this.alarmStatrDate = alarmStatrDate;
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

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * FenceRouterAlarm keeps the entered areas in a list and tests it with contains/remove; a cache
     * reload replaces the instances, so equality is by value.
     */
    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once.
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals a
        // CircleForm, so equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CircleForm other = (CircleForm) o;
        // Objects.equals on the Double fields uses Double.equals, which compares exact values: 0.0
        // and -0.0 differ, NaN equals NaN, and a centre of 116.3 never matches 116.30000001. Two
        // instances that differ only in maxSpeed or a platform flag are equal.
        return Objects.equals(circleId, other.circleId)
                && Objects.equals(vehicleId, other.vehicleId)
                && Objects.equals(fenceConfigId, other.fenceConfigId)
                && Objects.equals(fenceType, other.fenceType)
                && Objects.equals(fenceTypeName, other.fenceTypeName)
                && Objects.equals(name, other.name)
                && Objects.equals(longitude, other.longitude)
                && Objects.equals(latitude, other.latitude)
                && Objects.equals(radius, other.radius)
                && Objects.equals(alarmStatrTime, other.alarmStatrTime)
                && Objects.equals(alarmEndTime, other.alarmEndTime)
                && Objects.equals(alarmStatrDate, other.alarmStatrDate)
                && Objects.equals(alarmEndDate, other.alarmEndDate);
    }

    /**
     * hashCode hashes the same thirteen fields equals compares, so equal circles share a hash. All
     * of these fields have setters, so changing one while the object is in a HashSet or used as a
     * HashMap key leaves it in its old bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(circleId, vehicleId, fenceConfigId, fenceType, fenceTypeName, name, longitude, latitude, radius, alarmStatrTime, alarmEndTime, alarmStatrDate, alarmEndDate);
    }
}
