/*
 * Holds one parsed driver-state alarm: its id, event bits, level, fatigue level, alarm signs and
 * media entries. All fields start null.
 */
package com.zw.streaming.entity.adas;

import com.alibaba.fastjson.JSONArray;
import com.zw.streaming.entity.F3.AlarmSign;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 驾驶员状态监测报警信息（附加信息0xE2）
 */
public class DriverSurveyInfo implements Serializable {

    private static final long serialVersionUID = 5746853165525502992L;

    private Integer warnId; // 报警ID
    /**
     * This is a Long, while RiskAlarm keeps alarmEvent as an Integer, so copying it across with
     * intValue keeps only the low 32 bits.
     */
    private Long alarmEvent; // 报警事件，按位表示
    private Integer level; // 报警级别
    /**
     * Boxed and null until set, so unboxing it before a value arrives throws NullPointerException.
     */
    private Integer fatigueLevel; // 疲劳程度
    /**
     * Null until set and stored by reference, with no copy.
     */
    private List<AlarmSign> alarmSigns; // 报警标识号
    /**
     * Not checked against mediaInfo.size(); the two are set separately and can disagree.
     */
    private Integer mediaCount; // 多媒体总数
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

    public Integer getFatigueLevel() {
        return fatigueLevel;
    }

    public void setFatigueLevel(Integer fatigueLevel) {
        this.fatigueLevel = fatigueLevel;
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
