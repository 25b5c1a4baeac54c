/*
 * Describes one key point on a vehicle's bound line: its id, the vehicle and fence binding it
 * belongs to, its coordinates, and its arrive and leave times.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 线路关键点实体类
 */
public class Platform implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1872082665712176084L;

    /**
     * No equals or hashCode is defined, so identity decides equality, and matching key points must
     * compare id or other fields explicitly.
     */
    private String id;               // 关键点id
    private String vehicleId;        // 车辆id
    private String fenceConfigId;    // 围栏绑定id
    private String fenceType;        // 围栏类型
    /**
     * Coordinates are nullable Double while Point uses primitive double, so converting a null one
     * throws NullPointerException.
     */
    private Double longitude;        // 经度
    private Double latitude;         // 纬度
    /**
     * Both times are strings and are not parsed here. Comparing them as text orders them correctly
     * only when both share one fixed-width format such as yyyy-MM-dd HH:mm:ss.
     */
    private String arriveTime;       // 到达时间(日期时间字符串)
    private String leaveTime;        // 离开时间(日期时间字符串)

    public String getId() {
        return id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getFenceConfigId() {
        return fenceConfigId;
    }

    public String getFenceType() {
        return fenceType;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setFenceConfigId(String fenceConfigId) {
        this.fenceConfigId = fenceConfigId;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }
}
