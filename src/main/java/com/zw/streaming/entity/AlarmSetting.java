/*
 * Holds one alarm parameter for one monitored object: vid names the object, pos the alarm type and
 * parameterValue the setting, all as unparsed strings. Callers convert parameterValue themselves,
 * and a non-numeric value fails only at that point.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 报警参数设置
 */
public class AlarmSetting implements Serializable {
    private static final long serialVersionUID = 1846027395516380472L;

    private String vid;               // 监控对象id
    private String pos;               // 报警类型标识
    private String parameterValue;    // 参数值

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }
}
