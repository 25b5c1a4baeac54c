/*
 * Binds one administrative-area fence to one vehicle with the settings that govern its alarms:
 * time and date bounds held as strings, flags for entering and leaving, an alarm source and a top
 * speed. It is a plain serializable bean with no checks, so any bound or flag may be null when no
 * value was set.
 */
package com.zw.streaming.entity.fence;

import java.io.Serializable;

/**
 * @Description 车辆绑定的行政区域围栏配置
 * alarmStartTime/alarmEndTime bound a range of days and alarmStartDate/alarmEndDate a time of
 * day, as strings, like the other fence forms.
 */
public class VehicleConfigAdministrationEnetity implements Serializable {

    private static final long serialVersionUID = 7216316702829635707L;

    private String vehicleId; // 车辆id
    private String fenceId; // 围栏id
    /**
     * Identifies this binding, as distinct from fenceId, which identifies the fence it points to.
     */
    private String fenceConfigId; // 围栏绑定id
    private String alarmStartTime; // 报警开始时间
    private String alarmEndTime; // 报警结束时间
    private String alarmStartDate; // 报警开始日期
    private String alarmEndDate; // 报警结束日期
    /**
     * Integer flags rather than booleans, so code must compare against the value it expects and
     * treat null as unset; auto-unboxing null throws NullPointerException.
     */
    private Integer alarmInPlatform; // 进区域报警给平台
    private Integer alarmOutPlatform; // 出区域报警给平台
    private Integer alarmSource; // 报警来源
    /**
     * Boxed, so a missing top speed is null rather than 0; a comparison such as speed >
     * getMaxSpeed() throws NullPointerException when it is null.
     */
    private Double maxSpeed; // 最高速度

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceConfigId() {
        return fenceConfigId;
    }

    public void setFenceConfigId(String fenceConfigId) {
        this.fenceConfigId = fenceConfigId;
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
