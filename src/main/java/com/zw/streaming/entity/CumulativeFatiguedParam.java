package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 累计疲劳驾驶计算参数
 */
public class CumulativeFatiguedParam implements Serializable {
    private static final long serialVersionUID = 5906322871504183277L;

    private Long alarmStartTime;    // 累计疲劳开始时间

    public Long getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(Long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }
}
