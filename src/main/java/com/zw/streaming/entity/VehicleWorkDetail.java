/*
 * Holds one vehicle work record of ten values. Each value is a String or a boxed Long, so any of
 * them may be null, and the class gives the record field-by-field equality, hashing and a readable
 * string. Instances come only from the all-fields constructor and stay mutable through the
 * setters. Because equals and hashCode read every field through the getters, changing a field
 * after the object is placed in a HashSet, or used as a HashMap key, leaves it filed under its old
 * hash, so later lookups miss it.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 车辆作业明细实体类
 */
public class VehicleWorkDetail implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3318626075145217706L;

    /**
     * The times and workTime are stored as given, as in DriverWorkDetail; endTime and workTime are
     * null for a row written when work starts.
     */
    private String vehicleId;    // 车辆id
    private Long saveTime;       // 保存时间
    private String plateNumber;  // 车牌号
    private String identityCard; // 驾驶员身份证号
    private String driverName;   // 驾驶员姓名
    private String groupName;    // 所属组织
    private Long startTime;      // 上班时间
    private Long endTime;        // 下班时间
    private Long workTime;       // 工作时长
    /**
     * driverId is a Long while identityCard and driverName are strings. Equality compares all
     * three, so the same driver with a different name spelling gives unequal records.
     */
    private Long driverId;       // 驾驶员id

    // 构造函数
    public VehicleWorkDetail(String vehicleId, Long saveTime, String plateNumber, String identityCard, String driverName, String groupName, Long startTime, Long endTime, Long workTime, Long driverId) {
        // There is no no-arg constructor, so every instance is created with all ten values; any of
        // them may be null.
        this.vehicleId = vehicleId;
        // Values are stored without checks, so endTime may precede startTime and workTime need not
        // equal endTime minus startTime.
        this.saveTime = saveTime;
        this.plateNumber = plateNumber;
        this.identityCard = identityCard;
        this.driverName = driverName;
        this.groupName = groupName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.workTime = workTime;
        this.driverId = driverId;
    }

    /**
     * Getters hand back the stored values. equals, hashCode and toString call the getters rather
     * than reading the fields, so a subclass that overrides a getter changes all three.
     */
    public String getVehicleId() {
        return vehicleId;
    }

    public Long getSaveTime() {
        return saveTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getGroupName() {
        return groupName;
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

    public Long getDriverId() {
        return driverId;
    }

    /**
     * Each setter replaces one field with no validation. None of them recomputes workTime or
     * touches any other field.
     */
    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    /**
     * Equal only when all ten fields match; Long.equals compares values, never identity.
     */
    public boolean equals(final Object o) {
        // The same reference is equal at once, skipping the ten field comparisons.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException.
        if (!(o instanceof VehicleWorkDetail)) return false;
        final VehicleWorkDetail other = (VehicleWorkDetail) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to require its own type makes the comparison false from either side.
        if (!other.canEqual(this)) return false;
        final Object this$vehicleId = this.getVehicleId();
        final Object other$vehicleId = other.getVehicleId();
        // A field pair matches when both values are null or when equals holds; one null and one
        // non-null gives false. The same pattern repeats for each field in declaration order.
        if (this$vehicleId == null ? other$vehicleId != null : !this$vehicleId.equals(other$vehicleId)) return false;
        final Object this$saveTime = this.getSaveTime();
        final Object other$saveTime = other.getSaveTime();
        if (this$saveTime == null ? other$saveTime != null : !this$saveTime.equals(other$saveTime)) return false;
        final Object this$plateNumber = this.getPlateNumber();
        final Object other$plateNumber = other.getPlateNumber();
        if (this$plateNumber == null ? other$plateNumber != null : !this$plateNumber.equals(other$plateNumber)) return false;
        final Object this$identityCard = this.getIdentityCard();
        final Object other$identityCard = other.getIdentityCard();
        if (this$identityCard == null ? other$identityCard != null : !this$identityCard.equals(other$identityCard)) return false;
        final Object this$driverName = this.getDriverName();
        final Object other$driverName = other.getDriverName();
        if (this$driverName == null ? other$driverName != null : !this$driverName.equals(other$driverName)) return false;
        final Object this$groupName = this.getGroupName();
        final Object other$groupName = other.getGroupName();
        if (this$groupName == null ? other$groupName != null : !this$groupName.equals(other$groupName)) return false;
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
        final Object this$workTime = this.getWorkTime();
        final Object other$workTime = other.getWorkTime();
        if (this$workTime == null ? other$workTime != null : !this$workTime.equals(other$workTime)) return false;
        final Object this$driverId = this.getDriverId();
        final Object other$driverId = other.getDriverId();
        if (this$driverId == null ? other$driverId != null : !this$driverId.equals(other$driverId)) return false;
        return true;
    }

    /**
     * Accepts this class and every subclass. equals consults it on the argument, not on this
     * object.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof VehicleWorkDetail;
    }

    public int hashCode() {
        // Combines the fields in the same order as equals, so equal objects get equal hashes:
        // result = result * 59 + fieldHash, with 43 used when a field is null.
        final int PRIME = 59;
        int result = 1;
        final Object $vehicleId = this.getVehicleId();
        // Example: vehicleId "A" (String hashCode 65) gives 1 * 59 + 65 = 124 after this step, and
        // a null vehicleId gives 1 * 59 + 43 = 102. Later steps multiply by 59 again, and int
        // overflow wraps silently, so the result may be negative.
        result = result * PRIME + ($vehicleId == null ? 43 : $vehicleId.hashCode());
        final Object $saveTime = this.getSaveTime();
        result = result * PRIME + ($saveTime == null ? 43 : $saveTime.hashCode());
        final Object $plateNumber = this.getPlateNumber();
        result = result * PRIME + ($plateNumber == null ? 43 : $plateNumber.hashCode());
        final Object $identityCard = this.getIdentityCard();
        result = result * PRIME + ($identityCard == null ? 43 : $identityCard.hashCode());
        final Object $driverName = this.getDriverName();
        result = result * PRIME + ($driverName == null ? 43 : $driverName.hashCode());
        final Object $groupName = this.getGroupName();
        result = result * PRIME + ($groupName == null ? 43 : $groupName.hashCode());
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        final Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        final Object $workTime = this.getWorkTime();
        result = result * PRIME + ($workTime == null ? 43 : $workTime.hashCode());
        final Object $driverId = this.getDriverId();
        result = result * PRIME + ($driverId == null ? 43 : $driverId.hashCode());
        return result;
    }

    /**
     * Prints the fields in declaration order. A null field appears as the text null, because
     * string concatenation converts it that way.
     */
    public String toString() {
        return "VehicleWorkDetail(vehicleId=" + this.getVehicleId() + ", saveTime=" + this.getSaveTime() + ", plateNumber=" + this.getPlateNumber() + ", identityCard=" + this.getIdentityCard() + ", driverName=" + this.getDriverName() + ", groupName=" + this.getGroupName() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", workTime=" + this.getWorkTime() + ", driverId=" + this.getDriverId() + ")";
    }
}
