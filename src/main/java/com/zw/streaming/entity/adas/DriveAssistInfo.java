/*
 * Holds one parsed driver-assistance alarm: its id, event bits, level, front-vehicle speed and
 * distance, road-marking type and data, alarm signs and media entries. Every field is boxed or a
 * reference and starts null, so a reader must check each one before unboxing.
 */
package com.zw.streaming.entity.adas;

import com.alibaba.fastjson.JSONArray;
import com.zw.streaming.entity.F3.AlarmSign;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 高级驾驶辅助报警信息（附加信息0xE1）
 */
public class DriveAssistInfo implements Serializable {

    private static final long serialVersionUID = -2808028487470094491L;

    private Integer warnId; // 报警ID
    /**
     * This is a Long, while RiskAlarm keeps alarmEvent as an Integer. Copying it across with
     * intValue keeps only the low 32 bits.
     */
    private Long alarmEvent; // 报警事件，按位表示
    private Integer level; // 报警级别
    private Integer frontVehicleSpeed; // 前车车速
    private Integer frontVehicleDistance; // 前车/行人距离
    private Integer roadMarkings; // 道路标志识别类型
    private Integer roadMarkingsData; // 道路标志识别数据
    /**
     * Null until set, unlike RiskAlarm, whose alarmSigns starts as an empty list. The list is
     * stored and returned by reference.
     */
    private List<AlarmSign> alarmSigns; // 报警标识号
    /**
     * Set independently of mediaInfo; nothing here keeps it equal to mediaInfo.size().
     */
    private Integer mediaCount; // 多媒体总数
    /**
     * A fastjson JSONArray is mutable and is handed out by reference, so edits made through the
     * getter change this object.
     */
    private JSONArray mediaInfo; // 多媒体信息列表

    public Integer getWarnId() {
        return warnId;
    }

    public void setWarnId(Integer warnId) {
        this.warnId = warnId;
    }

    public Long getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(Long alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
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

    public List<AlarmSign> getAlarmSigns() {
        return alarmSigns;
    }

    public void setAlarmSigns(List<AlarmSign> alarmSigns) {
        this.alarmSigns = alarmSigns;
    }

    public Integer getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(Integer mediaCount) {
        this.mediaCount = mediaCount;
    }

    public JSONArray getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(JSONArray mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
