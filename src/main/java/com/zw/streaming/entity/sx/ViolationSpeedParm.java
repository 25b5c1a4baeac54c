/*
 * Tracks one ongoing violation over-speed episode between records: the first point's time, a data
 * index, whether an alarm was raised, when it started and how it is pushed. Values are stored as
 * given with no checks.
 */
package com.zw.streaming.entity.sx;

import java.io.Serializable;

/**
 * @Description 违规超速计算参数（一次超速过程的状态）
 */
public class ViolationSpeedParm implements Serializable {
    private static final long serialVersionUID = 130674546162070198L;

    /**
     * Units differ within this class: this time is in seconds while alarmStartTime is in
     * milliseconds, so one must be scaled by 1000 before the two are compared.
     */
    private Long fistDate;            // 首个超速点时间（秒）
    private Integer dataIndex;        // 数据点下标
    /**
     * Defaults to false, so a new episode reads as not alarmed without a null check.
     */
    private Boolean isAlarm = false;  // 是否已报警
    private Long alarmStartTime;      // 报警开始时间（毫秒）
    private Integer pushType;         // 推送类型

    public Long getFistDate() {
        return fistDate;
    }

    public void setFistDate(Long fistDate) {
        this.fistDate = fistDate;
    }

    public Integer getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(Integer dataIndex) {
        this.dataIndex = dataIndex;
    }

    public Boolean getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(Boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public Long getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(Long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public Integer getPushType() {
        return pushType;
    }

    public void setPushType(Integer pushType) {
        this.pushType = pushType;
    }
}
