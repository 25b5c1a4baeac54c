/*
 * Per-record position snapshot that KafkaStrToRecord.toPositional builds from a terminal message's
 * description and body and stores on the RecordEntity; MainAlarmHandle later reads its vtime to
 * track each monitor's latest record time. It is a plain mutable bean whose fields are all boxed
 * types or strings, so a value the message lacks stays null rather than zero, and readers must
 * null-check before unboxing.
 */
package com.zw.streaming.entity.store;

import java.io.Serializable;

/**
 * @Description 位置快照
 * vtime is in seconds. Coordinates are kept as the decimal strings they arrive as.
 */
public class Positional implements Serializable {
    /**
     * Fixed serialization id, so serialized snapshots stay readable after compatible changes to
     * the class; change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 3854352684560854801L;

    private String vehicleId;           // 监控对象id
    private String plateNumber;         // 车牌号
    private String vehicleType;         // 车辆类型
    private String groupName;           // 企业名称
    /**
     * Filled from the body's gps time converted to seconds when present, otherwise from the body's
     * own vtime; MainAlarmHandle compares it numerically against earlier values, so it must stay
     * in seconds for those comparisons to hold.
     */
    private Long vtime;                 // 位置时间（秒）
    /**
     * Holds the raw text of the body's longitude value, or null when the body has none; nothing
     * parses or rounds it on the way in.
     */
    private String longtitude;          // 经度
    private String latitude;            // 纬度
    private String originalLongitude;   // 原始经度
    private String originalLatitude;    // 原始纬度
    /**
     * KafkaStrToRecord only ever writes 1 or 0 here, never null; 0 also covers a message that has
     * neither a location status nor a status word.
     */
    private Integer invalid;            // 定位是否有效 1:有效
    private String driverIdentityCard;  // 驾驶员IC卡号
    private String workType;            // 作业类型 1:上班
    private String alarm;               // 报警标志位

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getVtime() {
        return vtime;
    }

    public void setVtime(Long vtime) {
        this.vtime = vtime;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOriginalLongitude() {
        return originalLongitude;
    }

    public void setOriginalLongitude(String originalLongitude) {
        this.originalLongitude = originalLongitude;
    }

    public String getOriginalLatitude() {
        return originalLatitude;
    }

    public void setOriginalLatitude(String originalLatitude) {
        this.originalLatitude = originalLatitude;
    }

    public Integer getInvalid() {
        return invalid;
    }

    public void setInvalid(Integer invalid) {
        this.invalid = invalid;
    }

    public String getDriverIdentityCard() {
        return driverIdentityCard;
    }

    public void setDriverIdentityCard(String driverIdentityCard) {
        this.driverIdentityCard = driverIdentityCard;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }
}
