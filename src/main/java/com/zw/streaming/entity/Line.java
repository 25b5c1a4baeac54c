/*
 * Models one line fence: its binding and alarm settings, speed limits, segment position, width and
 * ordered point list, all set through setters. Instances compare by value, because equals and
 * hashCode cover every field, so two lines built separately from the same data become one key in a
 * hash set or map. Every field is mutable and setPoints keeps the caller's list. Changing a line
 * after it is used as a key therefore moves its hash, and the collection stops finding it.
 */
package com.zw.streaming.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 线路围栏(由线路点行组装, 用于线路内外及分段判断)
 */
public class Line implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7459671235719589202L;

    /**
     * A line is rebuilt from its rows for every position, so the fence checks compare lines
     * by value (equals below), not by identity.
     */
    private String id;                   // 线路id
    /**
     * fenceConfigId and fenceType are compared by exact string equality in equals, so a difference
     * in case or whitespace makes two lines unequal.
     */
    private String fenceConfigId;        // 围栏绑定id
    private String fenceType;            // 围栏类型
    /**
     * The alarm window fields keep the raw strings they were set with. Nothing here parses or
     * checks their format, so the caller must compare them against a position time.
     */
    private String alarmStartTime;       // 报警开始时间
    private String alarmEndTime;         // 报警结束时间
    private String alarmStartDate;       // 报警开始日期
    private String alarmEndDate;         // 报警结束日期
    /**
     * The two platform flags are Integer and may be null. Comparing them through equals or a null
     * test avoids a NullPointerException from unboxing and avoids the identity comparison that ==
     * does on boxed values.
     */
    private Integer alarmInPlatform;     // 进线路报警给平台(1:是)
    private Integer alarmOutPlatform;    // 出线路报警给平台(1:是)
    /**
     * Speeds and width are nullable Double. Double.equals inside equals treats 0.0 and -0.0 as
     * different and NaN as equal to NaN.
     */
    private Double maxSpeed;             // 最高速度
    private Double nightMaxSpeed;        // 夜间最高速度
    private String nightLimitTime;       // 夜间限速时间
    /**
     * Two objects that share an id but differ in segmentId or segmentSort are unequal, so each
     * segment counts as its own line in equality and hashing.
     */
    private String segmentId;            // 分段id
    private Integer segmentSort;         // 分段序号
    private Double width;                // 线路宽度
    /**
     * The list's own order matters. equals uses List.equals, which matches element by element in
     * order, so the same points in another order give an unequal line.
     */
    private List<Point> points;          // 线路点, 按sortOrder升序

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

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this line and
     * its hash.
     */
    public List<Point> getPoints() {
        return points;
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

    /**
     * Stores the given list without copying. The caller should not change that list afterwards
     * while this line is held in a hash-based collection.
     */
    public void setPoints(List<Point> points) {
        this.points = points;
    }

    /**
     * Equal when every field, the point list included, is equal; lines rebuilt from the same
     * rows are therefore equal.
     */
    public boolean equals(final Object o) {
        // Identity shortcut that skips the field walk.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(o instanceof Line)) return false;
        final Line other = (Line) o;
        // Asks the other object whether it accepts a Line. A subclass that overrides canEqual can
        // refuse, which keeps equals symmetric between a Line and a subclass instance.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Each field uses this pattern that tolerates null. Both null counts as equal and one null
        // as unequal; otherwise the field's own equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$fenceConfigId = this.getFenceConfigId();
        final Object other$fenceConfigId = other.getFenceConfigId();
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
        final Object this$alarmInPlatform = this.getAlarmInPlatform();
        final Object other$alarmInPlatform = other.getAlarmInPlatform();
        if (this$alarmInPlatform == null ? other$alarmInPlatform != null : !this$alarmInPlatform.equals(other$alarmInPlatform)) return false;
        final Object this$alarmOutPlatform = this.getAlarmOutPlatform();
        final Object other$alarmOutPlatform = other.getAlarmOutPlatform();
        if (this$alarmOutPlatform == null ? other$alarmOutPlatform != null : !this$alarmOutPlatform.equals(other$alarmOutPlatform)) return false;
        final Object this$maxSpeed = this.getMaxSpeed();
        final Object other$maxSpeed = other.getMaxSpeed();
        // Double.equals compares bit patterns, so maxSpeed 60.0 matches 60.0, but 0.0 does not
        // match -0.0.
        if (this$maxSpeed == null ? other$maxSpeed != null : !this$maxSpeed.equals(other$maxSpeed)) return false;
        final Object this$nightMaxSpeed = this.getNightMaxSpeed();
        final Object other$nightMaxSpeed = other.getNightMaxSpeed();
        if (this$nightMaxSpeed == null ? other$nightMaxSpeed != null : !this$nightMaxSpeed.equals(other$nightMaxSpeed)) return false;
        final Object this$nightLimitTime = this.getNightLimitTime();
        final Object other$nightLimitTime = other.getNightLimitTime();
        if (this$nightLimitTime == null ? other$nightLimitTime != null : !this$nightLimitTime.equals(other$nightLimitTime)) return false;
        final Object this$segmentId = this.getSegmentId();
        final Object other$segmentId = other.getSegmentId();
        if (this$segmentId == null ? other$segmentId != null : !this$segmentId.equals(other$segmentId)) return false;
        final Object this$segmentSort = this.getSegmentSort();
        final Object other$segmentSort = other.getSegmentSort();
        if (this$segmentSort == null ? other$segmentSort != null : !this$segmentSort.equals(other$segmentSort)) return false;
        final Object this$width = this.getWidth();
        final Object other$width = other.getWidth();
        if (this$width == null ? other$width != null : !this$width.equals(other$width)) return false;
        final Object this$points = this.getPoints();
        final Object other$points = other.getPoints();
        // Point equality decides each element, so coordinates must match exactly; 116.40000001 and
        // 116.4 differ.
        if (this$points == null ? other$points != null : !this$points.equals(other$points)) return false;
        return true;
    }

    /**
     * Overridden together with equals. Any subclass that adds fields should override it to return
     * other instanceof that subclass.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Line;
    }

    public int hashCode() {
        // The hash folds every field that equals compares, in the same order, so equal lines
        // always hash alike. A field added to one of these methods must be added to the other.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A null field contributes 43. With every field null, the first step gives 1*59+43 = 102
        // and the second gives 102*59+43 = 6061.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $fenceConfigId = this.getFenceConfigId();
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
        final Object $alarmInPlatform = this.getAlarmInPlatform();
        result = result * PRIME + ($alarmInPlatform == null ? 43 : $alarmInPlatform.hashCode());
        final Object $alarmOutPlatform = this.getAlarmOutPlatform();
        result = result * PRIME + ($alarmOutPlatform == null ? 43 : $alarmOutPlatform.hashCode());
        final Object $maxSpeed = this.getMaxSpeed();
        result = result * PRIME + ($maxSpeed == null ? 43 : $maxSpeed.hashCode());
        final Object $nightMaxSpeed = this.getNightMaxSpeed();
        result = result * PRIME + ($nightMaxSpeed == null ? 43 : $nightMaxSpeed.hashCode());
        final Object $nightLimitTime = this.getNightLimitTime();
        result = result * PRIME + ($nightLimitTime == null ? 43 : $nightLimitTime.hashCode());
        final Object $segmentId = this.getSegmentId();
        result = result * PRIME + ($segmentId == null ? 43 : $segmentId.hashCode());
        final Object $segmentSort = this.getSegmentSort();
        result = result * PRIME + ($segmentSort == null ? 43 : $segmentSort.hashCode());
        final Object $width = this.getWidth();
        result = result * PRIME + ($width == null ? 43 : $width.hashCode());
        final Object $points = this.getPoints();
        // List.hashCode combines the Point hashes in order, so reordering the points changes the
        // result.
        result = result * PRIME + ($points == null ? 43 : $points.hashCode());
        // int multiplication overflows silently and wraps, which does no harm to a hash.
        return result;
    }
}
