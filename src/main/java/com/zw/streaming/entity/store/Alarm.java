/*
 * Describes one alarm record: which monitored object raised which alarm type, when it started and
 * ended, where it ended, its handling state and the fence and driver tied to it. Every field is a
 * nullable boxed value or String set through plain setters with no checks or defaults, so an alarm
 * that has not ended simply has no end time or end location yet.
 */
package com.zw.streaming.entity.store;

import java.io.Serializable;

/**
 * @Description 报警记录（alarm表）
 * Start and end times are epoch milliseconds.
 */
public class Alarm implements Serializable {
    /**
     * Fixed so that serialized instances stay readable as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 7007145164057095462L;

    private String vehicleId;          // 监控对象id
    private Integer alarmType;         // 报警类型
    private Long alarmStartTime;       // 报警开始时间
    /**
     * Duration is alarmEndTime minus alarmStartTime in milliseconds, e.g. 125000 - 5000 = 120000
     * ms, which is two minutes; check both for null before subtracting.
     */
    private Long alarmEndTime;         // 报警结束时间
    /**
     * Longitude comes first, so splitting "120.5,30.2" on the comma gives longitude at index 0 and
     * latitude at index 1.
     */
    private String alarmEndLocation;   // 报警结束位置（经度,纬度）
    /**
     * Only the value 1 has a meaning given here; other values are not defined by this class.
     */
    private Integer status;            // 处理状态 1:已处理
    private Integer continuousStatus;  // 持续状态
    private Integer protocolType;      // 协议类型
    private String fenceId;            // 围栏id
    private String fenceName;          // 围栏名称
    /**
     * A String, unlike the Integer alarmType, so compare it with equals rather than numerically.
     */
    private String fenceType;          // 围栏类型
    private String driverName;         // 驾驶员姓名
    /**
     * Personal identity data, stored as given with no masking in this class.
     */
    private String driverIdentity;     // 驾驶员身份证号
    private String certificationID;    // 从业资格证号

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public Long getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(Long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public Long getAlarmEndTime() {
        return alarmEndTime;
    }

    public void setAlarmEndTime(Long alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public String getAlarmEndLocation() {
        return alarmEndLocation;
    }

    public void setAlarmEndLocation(String alarmEndLocation) {
        this.alarmEndLocation = alarmEndLocation;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getContinuousStatus() {
        return continuousStatus;
    }

    public void setContinuousStatus(Integer continuousStatus) {
        this.continuousStatus = continuousStatus;
    }

    public Integer getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(Integer protocolType) {
        this.protocolType = protocolType;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getFenceType() {
        return fenceType;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverIdentity() {
        return driverIdentity;
    }

    public void setDriverIdentity(String driverIdentity) {
        this.driverIdentity = driverIdentity;
    }

    public String getCertificationID() {
        return certificationID;
    }

    public void setCertificationID(String certificationID) {
        this.certificationID = certificationID;
    }
}
