/*
 * Holds one monitoring alarm record: its id and level codes, the alarm time as a string and the
 * alarm signs. All fields start null.
 */
package com.zw.streaming.entity.adas;

import com.zw.streaming.entity.F3.AlarmSign;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 监控对象告警信息（北京标准附加信息0x51）
 */
public class MonitoringAlarm implements Serializable {

    private static final long serialVersionUID = -6264899529141279957L;

    private Integer alarmId; // 告警ID
    private Integer level; // 告警级别
    /**
     * Stored as text without parsing, so sorting or comparing times needs conversion elsewhere.
     */
    private String time; // 告警时间
    /**
     * Null until set and kept by reference, so callers that add to the returned list change this
     * object.
     */
    private List<AlarmSign> alarmSigns; // 报警标识号

    public Integer getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Integer alarmId) {
        this.alarmId = alarmId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<AlarmSign> getAlarmSigns() {
        return alarmSigns;
    }

    public void setAlarmSigns(List<AlarmSign> alarmSigns) {
        this.alarmSigns = alarmSigns;
    }
}
