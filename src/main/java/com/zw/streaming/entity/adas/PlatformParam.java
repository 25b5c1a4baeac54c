/*
 * Pairs a vehicle id with a parameter type; both are strings that start null. equals and hashCode
 * are not overridden, so two rows with the same values are still distinct as map keys or set
 * members.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description ADAS平台参数设置
 * DataMaintenanceService.getAdasPlatformSetting groups the rows by vehicleId, then paramType.
 */
public class PlatformParam implements Serializable {

    private static final long serialVersionUID = 6525370273745690733L;

    private String vehicleId; // 车辆id
    private String paramType; // 参数类型

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }
}
