/*
 * Extends the location body with four daily figures so one object can stand in for the body kept
 * as the last position. Inherited body fields and these additions are read through this one type.
 */
package com.zw.streaming.entity.F3.message;

import com.zw.streaming.entity.locationmsg.LocationMessageBody;

/**
 * @Description 存储的最后位置信息
 * The location body with the day figures derived from the last-position state added, so the
 * stored last location keeps every body field that later readers (long-offline alarms) need.
 */
public class LocationStromInfo extends LocationMessageBody {
    /**
     * Version id for this subclass only; the inherited fields follow the parent class's own
     * serialization rules.
     */
    private static final long serialVersionUID = 6990707648131396650L;

    private Double deviceDayMile;      // 当日终端里程
    private Double sensorDayMile;      // 当日传感器里程
    private Double dayOilWear;         // 当日油耗
    /**
     * An Integer while the mileage and fuel figures are Double, so a fractional limit cannot be
     * stored here.
     */
    private Integer driverSpeedLimit;  // 限速值

    public Double getDeviceDayMile() {
        return deviceDayMile;
    }

    public void setDeviceDayMile(Double deviceDayMile) {
        this.deviceDayMile = deviceDayMile;
    }

    public Double getSensorDayMile() {
        return sensorDayMile;
    }

    public void setSensorDayMile(Double sensorDayMile) {
        this.sensorDayMile = sensorDayMile;
    }

    public Double getDayOilWear() {
        return dayOilWear;
    }

    public void setDayOilWear(Double dayOilWear) {
        this.dayOilWear = dayOilWear;
    }

    public Integer getDriverSpeedLimit() {
        return driverSpeedLimit;
    }

    public void setDriverSpeedLimit(Integer driverSpeedLimit) {
        this.driverSpeedLimit = driverSpeedLimit;
    }
}
