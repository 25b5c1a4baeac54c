/*
 * Carries one bit-flag integer as a serializable bean.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 超速报警信息（附加信息0xE7）
 */
public class SpeedAnalyze implements Serializable {

    private static final long serialVersionUID = -4136298742267134139L;

    /**
     * Boxed, so it is null when no value was set; test bits only after a null check.
     */
    private Integer alarmSign; // 报警标志，按位表示

    public Integer getAlarmSign() {
        return alarmSign;
    }

    public void setAlarmSign(Integer alarmSign) {
        this.alarmSign = alarmSign;
    }
}
