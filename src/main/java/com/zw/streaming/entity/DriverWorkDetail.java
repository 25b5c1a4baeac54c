/*
 * Records one driver's work span on one monitored object as seven nullable values: a Long driver
 * id, four Long time fields, and two strings for the monitored object. Instances are built only
 * through the all-arguments constructor and may be changed afterwards through setters. Equals,
 * hashCode and toString each cover all seven fields in declaration order. Nothing relates the
 * fields to one another, so workTime is not derived from startTime and endTime, and the time
 * fields' units are whatever the caller supplies.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 驾驶员上下班实体类
 */
public class DriverWorkDetail implements Serializable {
    /**
     * Must stay fixed for earlier serialized records to deserialize. Changing it causes
     * InvalidClassException on old streams.
     */
    private static final long serialVersionUID = 8792318184590649874L;

    /**
     * Boxed Long fields may be null, so unboxing a getter result into a long throws
     * NullPointerException while the field is null.
     */
    private Long driverId;      // 驾驶员id
    private Long saveTime;      // 保存时间
    private Long startTime;     // 上班时间
    private Long endTime;       // 下班时间
    private Long workTime;      // 工作时长
    private String monitorId;     // 车辆编号
    private String monitorName;   // 车牌号

    // 构造函数
    public DriverWorkDetail(Long driverId, Long saveTime, Long startTime, Long endTime, Long workTime, String monitorId, String monitorName) {
        // Because this constructor is declared, Java supplies no no-arg constructor, and every
        // instance receives all seven values here in parameter order. Swapping two same-typed
        // arguments, such as startTime and endTime or monitorId and monitorName, compiles without
        // error and is stored as given.
        this.driverId = driverId;
        this.saveTime = saveTime;
        this.startTime = startTime;
        this.endTime = endTime;
        // Stored exactly as passed, with no check against the span. For example, startTime 1000
        // and endTime 4000 with workTime 0 are kept unchanged.
        this.workTime = workTime;
        this.monitorId = monitorId;
        this.monitorName = monitorName;
    }

    public Long getDriverId() {
        return driverId;
    }

    public Long getSaveTime() {
        return saveTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getWorkTime() {
        return workTime;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setWorkTime(Long workTime) {
        this.workTime = workTime;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    /**
     * Equal only when all seven fields match, with null matching only null. Two records for the
     * same driver and span that differ only in saveTime therefore count as different.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DriverWorkDetail)) return false;
        final DriverWorkDetail other = (DriverWorkDetail) o;
        // The reverse canEqual check keeps equals symmetric if a subclass overrides canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$driverId = this.getDriverId();
        final Object other$driverId = other.getDriverId();
        if (this$driverId == null ? other$driverId != null : !this$driverId.equals(other$driverId)) return false;
        final Object this$saveTime = this.getSaveTime();
        final Object other$saveTime = other.getSaveTime();
        if (this$saveTime == null ? other$saveTime != null : !this$saveTime.equals(other$saveTime)) return false;
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
        final Object this$workTime = this.getWorkTime();
        final Object other$workTime = other.getWorkTime();
        if (this$workTime == null ? other$workTime != null : !this$workTime.equals(other$workTime)) return false;
        final Object this$monitorId = this.getMonitorId();
        final Object other$monitorId = other.getMonitorId();
        if (this$monitorId == null ? other$monitorId != null : !this$monitorId.equals(other$monitorId)) return false;
        final Object this$monitorName = this.getMonitorName();
        final Object other$monitorName = other.getMonitorName();
        if (this$monitorName == null ? other$monitorName != null : !this$monitorName.equals(other$monitorName))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DriverWorkDetail;
    }

    /**
     * Folds the fields in equals' order as result*59 plus the field's hash, using 43 for null.
     * Long.hashCode combines the high and low 32 bits, so a driverId of 5 contributes 5. Seven
     * multiplications by 59 can exceed int range and wrap silently, which still yields a usable
     * hash. Changing a field while the record is stored in a hash-based collection strands it
     * under its old hash.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $driverId = this.getDriverId();
        result = result * PRIME + ($driverId == null ? 43 : $driverId.hashCode());
        final Object $saveTime = this.getSaveTime();
        result = result * PRIME + ($saveTime == null ? 43 : $saveTime.hashCode());
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        final Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        final Object $workTime = this.getWorkTime();
        result = result * PRIME + ($workTime == null ? 43 : $workTime.hashCode());
        final Object $monitorId = this.getMonitorId();
        result = result * PRIME + ($monitorId == null ? 43 : $monitorId.hashCode());
        final Object $monitorName = this.getMonitorName();
        result = result * PRIME + ($monitorName == null ? 43 : $monitorName.hashCode());
        return result;
    }

    /**
     * Lists all seven fields in declaration order and prints unset ones as null.
     */
    public String toString() {
        return "DriverWorkDetail(driverId=" + this.getDriverId() + ", saveTime=" + this.getSaveTime() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", workTime=" + this.getWorkTime() + ", monitorId=" + this.getMonitorId() + ", monitorName=" + this.getMonitorName() + ")";
    }
}
