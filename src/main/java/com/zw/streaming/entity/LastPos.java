/*
 * Holds one monitored object's latest position record together with paired first and last readings
 * for device mileage, sensor mileage and oil, plus two running oil totals. Every member is a plain
 * getter or setter, so whatever fills the object decides when a value counts as first or last.
 */
package com.zw.streaming.entity;

import com.zw.streaming.entity.F3.message.RecordEntity;
import java.io.Serializable;

/**
 * @Description 监控对象当天首末位置统计
 */
public class LastPos implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8524170332987306641L;

    private RecordEntity record;       // 最后一条位置数据
    /**
     * The six first and last readings are Double and stay null until set, so unboxing one in
     * arithmetic before it is set throws NullPointerException. A pair's difference is last minus
     * first, e.g. 1250.0 minus 1200.5 is 49.5.
     */
    private Double firstDeviceMile;    // 当天首条终端里程
    private Double lastDeviceMile;     // 最后一条终端里程
    private Double firstSensorMile;    // 当天首条传感器里程
    private Double lastSensorMile;     // 最后一条传感器里程
    private Double firstOil;           // 当天首条油量
    private Double lastOil;            // 最后一条油量
    /**
     * The two totals start at 0.0 rather than null, so adding to them works on a fresh instance.
     */
    private Double amountOil = 0.0;    // 累计加油量
    private Double spillOil = 0.0;     // 累计漏油量

    public RecordEntity getRecord() {
        return record;
    }

    public void setRecord(RecordEntity record) {
        this.record = record;
    }

    public Double getFirstDeviceMile() {
        return firstDeviceMile;
    }

    public void setFirstDeviceMile(Double firstDeviceMile) {
        this.firstDeviceMile = firstDeviceMile;
    }

    public Double getLastDeviceMile() {
        return lastDeviceMile;
    }

    public void setLastDeviceMile(Double lastDeviceMile) {
        this.lastDeviceMile = lastDeviceMile;
    }

    public Double getFirstSensorMile() {
        return firstSensorMile;
    }

    public void setFirstSensorMile(Double firstSensorMile) {
        this.firstSensorMile = firstSensorMile;
    }

    public Double getLastSensorMile() {
        return lastSensorMile;
    }

    public void setLastSensorMile(Double lastSensorMile) {
        this.lastSensorMile = lastSensorMile;
    }

    public Double getFirstOil() {
        return firstOil;
    }

    public void setFirstOil(Double firstOil) {
        this.firstOil = firstOil;
    }

    public Double getLastOil() {
        return lastOil;
    }

    public void setLastOil(Double lastOil) {
        this.lastOil = lastOil;
    }

    public Double getAmountOil() {
        return amountOil;
    }

    public void setAmountOil(Double amountOil) {
        this.amountOil = amountOil;
    }

    public Double getSpillOil() {
        return spillOil;
    }

    public void setSpillOil(Double spillOil) {
        this.spillOil = spillOil;
    }
}
