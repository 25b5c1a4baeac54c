/*
 * Pairs a vehicle id, kept as raw bytes, with a position time in seconds; it has no behaviour
 * beyond its getters and setters.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 位置信息
 * Stored by PositionInfoDao, which keys it on the vehicle id bytes and the time.
 */
public class Positional implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8438801622418779417L;

    private byte[] vehicleId;  // 车辆id(字节)
    private Long vtime;        // 位置时间（秒）

    /**
     * The getter and setter pass the array reference itself, with no copy, so changing its bytes
     * afterwards changes this object's id too.
     */
    public byte[] getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(byte[] vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getVtime() {
        return vtime;
    }

    public void setVtime(Long vtime) {
        this.vtime = vtime;
    }
}
