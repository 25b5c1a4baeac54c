/*
 * Serializable bean that holds just a device id; it has no other state or behaviour.
 */
package com.zw.streaming.entity.provinceStandard;

import java.io.Serializable;

/**
 * @Description 大客车信息（按设备id缓存）
 */
public class Passengercar implements Serializable {

    private static final long serialVersionUID = 7506202288448433152L;

    private String deviceId; // 设备id

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
