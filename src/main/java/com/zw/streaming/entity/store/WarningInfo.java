/*
 * Mutable bean describing one active-safety alarm taken from a position message's additional
 * information, with nested alarm-sign, attachment and tyre-pressure objects. All numeric fields
 * are boxed, so a value the source lacks stays null and must be checked before unboxing. Nothing
 * is validated or derived here: each getter returns exactly what its setter stored.
 */
package com.zw.streaming.entity.store;

import com.zw.streaming.entity.F3.AlarmSign;
import com.zw.streaming.entity.F3.TyreInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 主动安全报警信息（位置附加信息中的报警）
 */
public class WarningInfo implements Serializable {
    /**
     * Fixed serialization id, so serialized alarms stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 6398369571487776706L;

    private Integer warnId;                // 报警id
    private Integer status;                // 标志状态
    private Integer type;                  // 报警/事件类型
    private Integer alarmType;             // 报警类型
    private Integer warnType;              // 告警类型
    private Integer level;                 // 报警级别
    /**
     * The alarm time is kept as text, unlike the epoch seconds in Positional.vtime, so comparing
     * the two needs parsing first.
     */
    private String warmTime;               // 报警时间
    private Integer frontVehicleSpeed;     // 前车车速
    private Integer frontVehicleDistance;  // 前车/行人距离
    private Integer deviationType;         // 偏离类型
    private Integer roadMarkings;          // 道路标志识别类型
    private Integer roadMarkingsData;      // 道路标志识别数据
    /**
     * Fatigue level, speed type, limit and the other codes are stored as raw integers; no range or
     * code check happens here.
     */
    private Integer fatigueLevel;          // 疲劳程度
    private Integer overSpeedType;         // 超速类型
    private Integer limitSpeed;            // 限速值
    private Integer vehicleStatus;         // 车辆状态
    private Integer failureFlag;           // 故障标志
    private Integer isRemindDriver;        // 是否提醒驾驶员
    /**
     * Loads are Doubles so fractional values pass through unchanged; nothing here converts units
     * between actual and limited load.
     */
    private Double actualLoad;             // 实际载重
    private Double limitedLoad;            // 核定载重
    /**
     * Unlike Positional, which keeps original coordinates as strings, these are Doubles, so
     * copying between the two needs an explicit conversion and loses the source text form.
     */
    private Double originalLatitude;       // 原始纬度
    private Double originalLongitude;      // 原始经度
    /**
     * Attach is not imported, so it resolves to a class in this same store package. Under Java
     * serialization each nested object must itself be serializable whenever it is non-null, or
     * writing a WarningInfo fails.
     */
    private AlarmSign alarmSign;           // 报警标识号
    private Attach attach;                 // 附加信息
    /**
     * The setter stores the given list reference and the getter returns it, with no copy, so
     * changes through either side are seen by both; it stays null when no tyre data was set.
     */
    private List<TyreInfo> tyreInfo;       // 胎压信息

    public Integer getWarnId() {
        return warnId;
    }

    public void setWarnId(Integer warnId) {
        this.warnId = warnId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public Integer getWarnType() {
        return warnType;
    }

    public void setWarnType(Integer warnType) {
        this.warnType = warnType;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getWarmTime() {
        return warmTime;
    }

    public void setWarmTime(String warmTime) {
        this.warmTime = warmTime;
    }

    public Integer getFrontVehicleSpeed() {
        return frontVehicleSpeed;
    }

    public void setFrontVehicleSpeed(Integer frontVehicleSpeed) {
        this.frontVehicleSpeed = frontVehicleSpeed;
    }

    public Integer getFrontVehicleDistance() {
        return frontVehicleDistance;
    }

    public void setFrontVehicleDistance(Integer frontVehicleDistance) {
        this.frontVehicleDistance = frontVehicleDistance;
    }

    public Integer getDeviationType() {
        return deviationType;
    }

    public void setDeviationType(Integer deviationType) {
        this.deviationType = deviationType;
    }

    public Integer getRoadMarkings() {
        return roadMarkings;
    }

    public void setRoadMarkings(Integer roadMarkings) {
        this.roadMarkings = roadMarkings;
    }

    public Integer getRoadMarkingsData() {
        return roadMarkingsData;
    }

    public void setRoadMarkingsData(Integer roadMarkingsData) {
        this.roadMarkingsData = roadMarkingsData;
    }

    public Integer getFatigueLevel() {
        return fatigueLevel;
    }

    public void setFatigueLevel(Integer fatigueLevel) {
        this.fatigueLevel = fatigueLevel;
    }

    public Integer getOverSpeedType() {
        return overSpeedType;
    }

    public void setOverSpeedType(Integer overSpeedType) {
        this.overSpeedType = overSpeedType;
    }

    public Integer getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(Integer limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    public Integer getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(Integer vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public Integer getFailureFlag() {
        return failureFlag;
    }

    public void setFailureFlag(Integer failureFlag) {
        this.failureFlag = failureFlag;
    }

    public Integer getIsRemindDriver() {
        return isRemindDriver;
    }

    public void setIsRemindDriver(Integer isRemindDriver) {
        this.isRemindDriver = isRemindDriver;
    }

    public Double getActualLoad() {
        return actualLoad;
    }

    public void setActualLoad(Double actualLoad) {
        this.actualLoad = actualLoad;
    }

    public Double getLimitedLoad() {
        return limitedLoad;
    }

    public void setLimitedLoad(Double limitedLoad) {
        this.limitedLoad = limitedLoad;
    }

    public Double getOriginalLatitude() {
        return originalLatitude;
    }

    public void setOriginalLatitude(Double originalLatitude) {
        this.originalLatitude = originalLatitude;
    }

    public Double getOriginalLongitude() {
        return originalLongitude;
    }

    public void setOriginalLongitude(Double originalLongitude) {
        this.originalLongitude = originalLongitude;
    }

    public AlarmSign getAlarmSign() {
        return alarmSign;
    }

    public void setAlarmSign(AlarmSign alarmSign) {
        this.alarmSign = alarmSign;
    }

    public Attach getAttach() {
        return attach;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

    public List<TyreInfo> getTyreInfo() {
        return tyreInfo;
    }

    public void setTyreInfo(List<TyreInfo> tyreInfo) {
        this.tyreInfo = tyreInfo;
    }
}
