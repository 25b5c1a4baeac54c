/*
 * Describes one administrative-area fence: its configuration, alarm window strings, platform flags
 * and the list of polygons that make up the area. Equality and hashing use only the six
 * configuration and alarm window fields. As a result, two instances built separately for the same
 * fence compare equal and find each other in lists, sets and maps.
 */
package com.zw.streaming.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * @Description 行政区域(由坐标点组成的多边形集合)
 */
public class Administration implements Serializable {
    /**
     * Serialization id; changing it stops copies that are already serialized from being read.
     */
    private static final long serialVersionUID = 5287106439927215804L;

    private String fenceConfigId;      // 围栏配置id
    private String fenceType;          // 围栏类型
    private String alarmStartTime;     // 报警开始日期
    private String alarmEndTime;       // 报警结束日期
    private String alarmStartDate;     // 报警开始时间
    private String alarmEndDate;       // 报警结束时间
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through this object.
     */
    private List<Polygon> polygons;    // 区域多边形
    private String id;                 // 行政区域id
    private String name;               // 区域名称
    /**
     * These are Integer flags where 1 means yes per the field notes; null is possible, and
     * unboxing it throws.
     */
    private Integer alarmInPlatform;   // 进区域报警给平台(1:是)
    private Integer alarmOutPlatform;  // 出区域报警给平台(1:是)
    private Integer alarmSource;       // 报警来源
    private Double maxSpeed;           // 最高速度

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

    public List<Polygon> getPolygons() {
        return polygons;
    }

    public void setPolygons(List<Polygon> polygons) {
        this.polygons = polygons;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * FenceRouterAlarm keeps the entered areas in a list and tests it with contains/remove, while
     * OtherUtil builds new Administration objects on every fix, so equality is by value. The
     * polygons are left out: they are rebuilt from the same fence with every fix.
     */
    @Override
    public boolean equals(Object o) {
        // The same instance short-circuits to true before any field is read.
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means an instance of a subclass never equals an
        // Administration, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Administration other = (Administration) o;
        // id, name, the platform flags, alarmSource and maxSpeed are not compared either, so two
        // instances that differ only in name or maxSpeed are equal; Objects.equals treats two null
        // fields as matching.
        return Objects.equals(fenceConfigId, other.fenceConfigId)
                && Objects.equals(fenceType, other.fenceType)
                && Objects.equals(alarmStartTime, other.alarmStartTime)
                && Objects.equals(alarmEndTime, other.alarmEndTime)
                && Objects.equals(alarmStartDate, other.alarmStartDate)
                && Objects.equals(alarmEndDate, other.alarmEndDate);
    }

    /**
     * hashCode hashes exactly the fields equals compares, so equal instances always share a hash.
     * Because these fields have setters, changing one while the object sits in a HashSet or serves
     * as a HashMap key leaves it under its old bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(fenceConfigId, fenceType, alarmStartTime, alarmEndTime, alarmStartDate, alarmEndDate);
    }
}
