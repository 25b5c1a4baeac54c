/*
 * Holds one risk campaign of a vehicle as a serializable bean: an id, the vehicle, the joined
 * event ids, the highest alarm level, a start and end time, the driver and the alarms it groups.
 * It has no logic; every value comes in through a setter, and every getter hands back the stored
 * value or reference unchanged.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 风险事件（同一车辆的一组风险报警）
 * RiskCalculator builds one per position message: alarms close in time to the vehicle's previous
 * campaign continue it (same id), others start a new one. riskAlarmList holds only the alarms of
 * the message that produced this object; each of them carries the campaign id as riskEventId.
 */
public class RiskCampaign implements Serializable {

    /**
     * Fixed so that instances serialized earlier still read back; changing it makes streams
     * written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6255657431783477579L;

    private String id; // 风险id
    private String vehicleId; // 车辆id
    /**
     * One string rather than a list, so code that needs the single event ids must split it on
     * commas itself.
     */
    private String riskType; // 风险类型：包含的风险事件id，逗号分隔，按首次出现顺序
    private Integer riskLevel; // 风险等级：报警级别的最大值
    private Long startTime; // 风险开始时间（毫秒）
    private Long endTime; // 风险结束时间，即最后一条报警时间（毫秒）
    private String driver; // 驾驶员姓名
    /**
     * Null until setRiskAlarmList is called; the getter returns this same list, not a copy, so an
     * alarm added through it becomes part of the campaign.
     */
    private List<RiskAlarm> riskAlarmList; // 风险报警列表

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getRiskType() {
        return riskType;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public Integer getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(Integer riskLevel) {
        this.riskLevel = riskLevel;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public List<RiskAlarm> getRiskAlarmList() {
        return riskAlarmList;
    }

    public void setRiskAlarmList(List<RiskAlarm> riskAlarmList) {
        this.riskAlarmList = riskAlarmList;
    }
}
