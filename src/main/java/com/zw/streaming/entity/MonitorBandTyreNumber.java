/*
 * Maps a vehicle id to its tyre count, and both fields are plain nullable values.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 监控对象轮胎数实体类
 */
public class MonitorBandTyreNumber implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7893788405184598860L;

    private String vehicleId;         // 车辆id
    /**
     * The count is Integer, so a missing count stays null. Using it as a loop bound or array size
     * unboxes it and throws NullPointerException when it is null.
     */
    private Integer numberOfTires;    // 轮胎数

    public String getVehicleId() {
        return vehicleId;
    }

    public Integer getNumberOfTires() {
        return numberOfTires;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setNumberOfTires(Integer numberOfTires) {
        this.numberOfTires = numberOfTires;
    }
}
