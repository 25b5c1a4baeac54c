/*
 * Platform over-speed settings: a calculation standard, a fixed top speed with a warning margin, a
 * night-time percentage with its date and time window, and per-road-class limits for when
 * road-network limiting is chosen. Values are kept exactly as given and are boxed, so missing
 * settings are null. The night window bounds are plain strings, and nothing here parses them or
 * checks their order.
 */
package com.zw.streaming.entity.sx;

import java.io.Serializable;

/**
 * @Description 平台超速报警设置（报警类型76的参数）
 */
public class OverSpeedAlarm implements Serializable {
    private static final long serialVersionUID = 1250839691789098209L;

    private Integer calStandard;          // 计算标准 0:通标 1:陕西 2:长标
    /**
     * Two values, 1 and 2, both select road-network limits, so a check must accept either of them
     * rather than test equality with one.
     */
    private Integer isRoadNetSpeedLimit;  // 限速方式 1,2:路网限速
    private Double topSpeed;              // 最高速度
    /**
     * Stored separately from topSpeed, and nothing here combines the two, so the caller decides
     * how the margin applies.
     */
    private Double speedDValue;           // 预警差值
    /**
     * An Integer percentage, so scaling a speed by it must divide by 100 in floating point: 80
     * applied to 100.0 gives 80.0, while integer division 80 / 100 would give 0.
     */
    private Integer nightPercent;         // 夜间限速百分比
    private String nightStartDate;        // 夜间开始日期
    private String nightEndDate;          // 夜间结束日期
    private String nightStartTime;        // 夜间开始时间
    private String nightEndTime;          // 夜间结束时间
    /**
     * One limit per road class, each nullable on its own, so a lookup by road class needs its own
     * fallback when the matching value is null.
     */
    private Double highWaySpeed;          // 高速公路限速
    private Double nationalSpeed;         // 国道限速
    private Double provinceSpeed;         // 省道限速
    private Double countySpeed;           // 县道限速
    private Double otherSpeed;            // 其他道路限速

    public Integer getCalStandard() {
        return calStandard;
    }

    public void setCalStandard(Integer calStandard) {
        this.calStandard = calStandard;
    }

    public Integer getIsRoadNetSpeedLimit() {
        return isRoadNetSpeedLimit;
    }

    public void setIsRoadNetSpeedLimit(Integer isRoadNetSpeedLimit) {
        this.isRoadNetSpeedLimit = isRoadNetSpeedLimit;
    }

    public Double getTopSpeed() {
        return topSpeed;
    }

    public void setTopSpeed(Double topSpeed) {
        this.topSpeed = topSpeed;
    }

    public Double getSpeedDValue() {
        return speedDValue;
    }

    public void setSpeedDValue(Double speedDValue) {
        this.speedDValue = speedDValue;
    }

    public Integer getNightPercent() {
        return nightPercent;
    }

    public void setNightPercent(Integer nightPercent) {
        this.nightPercent = nightPercent;
    }

    public String getNightStartDate() {
        return nightStartDate;
    }

    public void setNightStartDate(String nightStartDate) {
        this.nightStartDate = nightStartDate;
    }

    public String getNightEndDate() {
        return nightEndDate;
    }

    public void setNightEndDate(String nightEndDate) {
        this.nightEndDate = nightEndDate;
    }

    public String getNightStartTime() {
        return nightStartTime;
    }

    public void setNightStartTime(String nightStartTime) {
        this.nightStartTime = nightStartTime;
    }

    public String getNightEndTime() {
        return nightEndTime;
    }

    public void setNightEndTime(String nightEndTime) {
        this.nightEndTime = nightEndTime;
    }

    public Double getHighWaySpeed() {
        return highWaySpeed;
    }

    public void setHighWaySpeed(Double highWaySpeed) {
        this.highWaySpeed = highWaySpeed;
    }

    public Double getNationalSpeed() {
        return nationalSpeed;
    }

    public void setNationalSpeed(Double nationalSpeed) {
        this.nationalSpeed = nationalSpeed;
    }

    public Double getProvinceSpeed() {
        return provinceSpeed;
    }

    public void setProvinceSpeed(Double provinceSpeed) {
        this.provinceSpeed = provinceSpeed;
    }

    public Double getCountySpeed() {
        return countySpeed;
    }

    public void setCountySpeed(Double countySpeed) {
        this.countySpeed = countySpeed;
    }

    public Double getOtherSpeed() {
        return otherSpeed;
    }

    public void setOtherSpeed(Double otherSpeed) {
        this.otherSpeed = otherSpeed;
    }
}
