/*
 * Holds one parsed dead-zone alarm: its type code, its alarm signs, a media count and the media
 * entries as a fastjson JSONArray. Every field starts null.
 */
package com.zw.streaming.entity.adas;

import com.alibaba.fastjson.JSONArray;
import com.zw.streaming.entity.F3.AlarmSign;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 盲区监测报警信息（附加信息0xE4）
 */
public class DeadZone implements Serializable {

    private static final long serialVersionUID = 2832028685244045479L;

    private Integer alarmType; // 报警类型，按位表示
    /**
     * The list is stored and returned by reference, with no copy, and is null until set.
     */
    private List<AlarmSign> alarmSigns; // 报警标识号
    /**
     * Set separately and never checked against mediaInfo.size(), so the two can disagree.
     */
    private Integer mediaCount; // 多媒体总数
    private JSONArray mediaInfo; // 多媒体信息列表

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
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
