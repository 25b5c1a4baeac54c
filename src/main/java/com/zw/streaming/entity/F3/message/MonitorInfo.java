/*
 * Describes the monitored object a location body belongs to: its identity and type, the group and
 * assignment it sits in, and the terminal and SIM card it reports through. The fields are
 * independent values with no checks, so any of them may be null when the source leaves it out.
 */
package com.zw.streaming.entity.F3.message;

import java.io.Serializable;

/**
 * @Description 监控对象信息（位置消息体中的monitorInfo）
 */
public class MonitorInfo implements Serializable {
    private static final long serialVersionUID = 3905404853373036133L;

    /**
     * Ids are strings, so they are compared with equals and are not parsed as numbers here.
     */
    private String monitorId;       // 监控对象id
    private String monitorName;     // 监控对象名称
    /**
     * The only numeric field; unboxing it without a null check throws NullPointerException when no
     * type was supplied.
     */
    private Integer monitorType;    // 监控对象类型
    private String vehicleType;     // 车辆类型
    private String plateColor;      // 车牌颜色
    private String groupId;         // 企业id
    private String groupName;       // 企业名称
    private String assignmentName;  // 分组名称
    /**
     * deviceId and deviceNumber are separate values, so a lookup must use the one its key was
     * built from; mixing them finds nothing.
     */
    private String deviceId;        // 终端id
    private String deviceNumber;    // 终端号
    private String deviceType;      // 终端类型
    /**
     * Kept as a string so leading zeros in the number are preserved.
     */
    private String simcardNumber;   // 终端手机号

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public Integer getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(Integer monitorType) {
        this.monitorType = monitorType;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSimcardNumber() {
        return simcardNumber;
    }

    public void setSimcardNumber(String simcardNumber) {
        this.simcardNumber = simcardNumber;
    }
}
