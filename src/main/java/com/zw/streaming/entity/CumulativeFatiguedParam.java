/*
 * Carries the running total of driving time for one day and is stored inside ContinuousAlarmInfo
 * so cumulative fatigue can be measured across records. The day string ties the total to a date,
 * and previousDriveTime links consecutive driving records.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 累计疲劳驾驶计算参数
 */
public class CumulativeFatiguedParam implements Serializable {
    private static final long serialVersionUID = 5906322871504183277L;

    private Long alarmStartTime;    // 累计疲劳开始时间
    /**
     * Compared with a record's own day to tell whether drivingTime still belongs to the current
     * day.
     */
    private String day;             // 统计日期(yyyyMMdd)
    private Long drivingTime;       // 当天累计驾驶时长(秒)
    /**
     * Seconds; with a value of 100 and the next driving record at 160, 60 seconds can be added to
     * drivingTime, while null gives the next record no earlier point to add from.
     */
    private Long previousDriveTime; // 上一条行驶数据时间(秒), 停车时为空

    public Long getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(Long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Long getDrivingTime() {
        return drivingTime;
    }

    public void setDrivingTime(Long drivingTime) {
        this.drivingTime = drivingTime;
    }

    public Long getPreviousDriveTime() {
        return previousDriveTime;
    }

    public void setPreviousDriveTime(Long previousDriveTime) {
        this.previousDriveTime = previousDriveTime;
    }
}
