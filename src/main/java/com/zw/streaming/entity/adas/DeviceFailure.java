/*
 * Holds one device-failure record: an integer alarm id and the alarm time as an unparsed string.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 设备故障信息（北京标准附加信息0x52）
 */
public class DeviceFailure implements Serializable {

    private static final long serialVersionUID = -1071060855984466878L;

    private Integer alarmId; // 故障报警ID
    /**
     * Kept as text, so ordering or comparing times needs parsing elsewhere.
     */
    private String alarmTime; // 报警时间

    public Integer getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Integer alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }
}
