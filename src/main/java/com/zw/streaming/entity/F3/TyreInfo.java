/*
 * Holds the readings for one tyre, identified by its number: pressure, temperature, sensor battery
 * level and an alarm flag field. Several instances together describe the tyres of one vehicle, and
 * every field is boxed so a value the device left out stays null.
 */
package com.zw.streaming.entity.F3;

import java.io.Serializable;

/**
 * @Description 单个轮胎的胎压信息
 */
public class TyreInfo implements Serializable {
    private static final long serialVersionUID = 3501630693605827405L;

    private Integer number;      // 轮胎编号
    /**
     * One Integer of flag bits, so a single condition is read by masking its bit rather than by
     * comparing the whole value.
     */
    private Integer alarm;       // 报警标志位
    private Double pressure;     // 胎压
    private Double temperature;  // 胎温
    /**
     * An Integer, unlike pressure and temperature, so it holds whole units only.
     */
    private Integer electric;    // 电池电量

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getAlarm() {
        return alarm;
    }

    public void setAlarm(Integer alarm) {
        this.alarm = alarm;
    }

    public Double getPressure() {
        return pressure;
    }

    public void setPressure(Double pressure) {
        this.pressure = pressure;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Integer getElectric() {
        return electric;
    }

    public void setElectric(Integer electric) {
        this.electric = electric;
    }
}
