/*
 * Models one polygon fence: binding and alarm settings, platform alarm flags, a speed limit and
 * the ordered vertex list. Equality and hashing cover the binding id, fence type, alarm window
 * strings and vertices, but not the two platform flags or maxSpeed. Polygons that differ only in
 * those three fields compare equal and share a hash. Fields are mutable and setPoints keeps the
 * given list, so changing a polygon already used as a hash key loses it.
 */
package com.zw.streaming.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 多边形围栏(由多边形点行组装)
 */
public class Polygon implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6983885102923041804L;

    /**
     * A polygon is rebuilt from its rows for every position, so the fence checks compare
     * polygons by value (equals below), not by identity.
     */
    private String fenceConfigId;     // 围栏绑定id
    /**
     * fenceConfigId and fenceType are compared by exact string equality.
     */
    private String fenceType;         // 围栏类型
    /**
     * The alarm window strings are stored raw with no parsing. They take part in equality, so two
     * different formats of the same time make polygons unequal.
     */
    private String alarmStartTime;    // 报警开始时间
    private String alarmEndTime;      // 报警结束时间
    private String alarmStartDate;    // 报警开始日期
    private String alarmEndDate;      // 报警结束日期
    /**
     * Vertex order matters for equality because List.equals matches element by element in order;
     * the same vertices rotated by one give an unequal polygon.
     */
    private List<Point> points;       // 顶点, 按sortOrder升序
    /**
     * alarmInPlatform, alarmOutPlatform and maxSpeed sit outside equals and hashCode, so changing
     * them never changes a polygon's hash or equality.
     */
    private Integer alarmInPlatform;  // 进区域报警给平台(1:是)
    private Integer alarmOutPlatform; // 出区域报警给平台(1:是)
    private Double maxSpeed;          // 最高速度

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

    /**
     * Returns the stored list itself, so changes made through it alter this polygon and its hash.
     */
    public List<Point> getPoints() {
        return points;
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

    /**
     * Keeps the caller's list without copying it.
     */
    public void setPoints(List<Point> points) {
        this.points = points;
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
     * Equal when every field, the point list included, is equal; polygons rebuilt from the
     * same rows are therefore equal.
     */
    public boolean equals(final Object o) {
        // Identity shortcut, after which instanceof rules out null and other types.
        if (o == this) return true;
        if (!(o instanceof Polygon)) return false;
        final Polygon other = (Polygon) o;
        // canEqual on the other side lets a subclass refuse equality with a plain Polygon, which
        // keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$fenceConfigId = this.getFenceConfigId();
        final Object other$fenceConfigId = other.getFenceConfigId();
        // Each field check tolerates null: both null is equal and one null is unequal.
        if (this$fenceConfigId == null ? other$fenceConfigId != null : !this$fenceConfigId.equals(other$fenceConfigId)) return false;
        final Object this$fenceType = this.getFenceType();
        final Object other$fenceType = other.getFenceType();
        if (this$fenceType == null ? other$fenceType != null : !this$fenceType.equals(other$fenceType)) return false;
        final Object this$alarmStartTime = this.getAlarmStartTime();
        final Object other$alarmStartTime = other.getAlarmStartTime();
        if (this$alarmStartTime == null ? other$alarmStartTime != null : !this$alarmStartTime.equals(other$alarmStartTime)) return false;
        final Object this$alarmEndTime = this.getAlarmEndTime();
        final Object other$alarmEndTime = other.getAlarmEndTime();
        if (this$alarmEndTime == null ? other$alarmEndTime != null : !this$alarmEndTime.equals(other$alarmEndTime)) return false;
        final Object this$alarmStartDate = this.getAlarmStartDate();
        final Object other$alarmStartDate = other.getAlarmStartDate();
        if (this$alarmStartDate == null ? other$alarmStartDate != null : !this$alarmStartDate.equals(other$alarmStartDate)) return false;
        final Object this$alarmEndDate = this.getAlarmEndDate();
        final Object other$alarmEndDate = other.getAlarmEndDate();
        if (this$alarmEndDate == null ? other$alarmEndDate != null : !this$alarmEndDate.equals(other$alarmEndDate)) return false;
        final Object this$points = this.getPoints();
        final Object other$points = other.getPoints();
        // The comparison ends with the vertex list, so alarmInPlatform, alarmOutPlatform and
        // maxSpeed never affect the result.
        if (this$points == null ? other$points != null : !this$points.equals(other$points)) return false;
        return true;
    }

    /**
     * Overridden alongside equals, and a subclass with extra state should override it too.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Polygon;
    }

    public int hashCode() {
        // Hashes the same seven fields that equals compares, in the same order, so equal polygons
        // hash alike. Any field added to equals must be added here as well.
        final int PRIME = 59;
        int result = 1;
        final Object $fenceConfigId = this.getFenceConfigId();
        // A null field adds 43. For a polygon with all seven fields null, the result goes from 1
        // to 102 after the first field and to 6061 after the second.
        result = result * PRIME + ($fenceConfigId == null ? 43 : $fenceConfigId.hashCode());
        final Object $fenceType = this.getFenceType();
        result = result * PRIME + ($fenceType == null ? 43 : $fenceType.hashCode());
        final Object $alarmStartTime = this.getAlarmStartTime();
        result = result * PRIME + ($alarmStartTime == null ? 43 : $alarmStartTime.hashCode());
        final Object $alarmEndTime = this.getAlarmEndTime();
        result = result * PRIME + ($alarmEndTime == null ? 43 : $alarmEndTime.hashCode());
        final Object $alarmStartDate = this.getAlarmStartDate();
        result = result * PRIME + ($alarmStartDate == null ? 43 : $alarmStartDate.hashCode());
        final Object $alarmEndDate = this.getAlarmEndDate();
        result = result * PRIME + ($alarmEndDate == null ? 43 : $alarmEndDate.hashCode());
        final Object $points = this.getPoints();
        // List.hashCode folds the Point hashes in order, and int overflow wraps silently.
        result = result * PRIME + ($points == null ? 43 : $points.hashCode());
        return result;
    }
}
