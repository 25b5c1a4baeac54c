/*
 * Carries one alarm setting as three nullable strings in a mutable, serializable object. Its
 * equals, hashCode and toString all cover the same three fields in the same order. Nothing here
 * parses or validates the strings, so the push flag and the parameter value are kept exactly as
 * they were set.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 报警设置实体类
 */
public class AlarmSettingData implements Serializable {
    /**
     * Must stay unchanged for instances serialized earlier to remain readable. Any other value
     * makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6049548321078430654L;

    /**
     * Each field may be null, and equals treats null as equal only to null, so an unset field and
     * any set string count as different settings.
     */
    private String alarmPush;       // 是否推送
    private String alarmSettingType;        // 报警类型
    private String parameterValue;          // 参数值

    public String getAlarmPush() {
        return alarmPush;
    }

    public String getAlarmSettingType() {
        return alarmSettingType;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setAlarmPush(String alarmPush) {
        this.alarmPush = alarmPush;
    }

    public void setAlarmSettingType(String alarmSettingType) {
        this.alarmSettingType = alarmSettingType;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    /**
     * Fields are compared with String.equals, which is case- and whitespace-sensitive, so an
     * alarmPush of "1" and one of " 1" make two settings unequal.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AlarmSettingData)) return false;
        final AlarmSettingData other = (AlarmSettingData) o;
        // The reverse canEqual check keeps the comparison symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$alarmPush = this.getAlarmPush();
        final Object other$alarmPush = other.getAlarmPush();
        if (this$alarmPush == null ? other$alarmPush != null : !this$alarmPush.equals(other$alarmPush)) return false;
        final Object this$alarmSettingType = this.getAlarmSettingType();
        final Object other$alarmSettingType = other.getAlarmSettingType();
        if (this$alarmSettingType == null ? other$alarmSettingType != null : !this$alarmSettingType.equals(other$alarmSettingType))
            return false;
        final Object this$parameterValue = this.getParameterValue();
        final Object other$parameterValue = other.getParameterValue();
        if (this$parameterValue == null ? other$parameterValue != null : !this$parameterValue.equals(other$parameterValue))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AlarmSettingData;
    }

    /**
     * Uses the same 59-multiplier fold as equals' field order, with 43 for null. With all three
     * fields null the result is ((1*59+43)*59+43)*59+43 = 357642. Mutating a field while the
     * object is stored in a hash-based collection leaves it under its stale hash.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $alarmPush = this.getAlarmPush();
        result = result * PRIME + ($alarmPush == null ? 43 : $alarmPush.hashCode());
        final Object $alarmSettingType = this.getAlarmSettingType();
        result = result * PRIME + ($alarmSettingType == null ? 43 : $alarmSettingType.hashCode());
        final Object $parameterValue = this.getParameterValue();
        result = result * PRIME + ($parameterValue == null ? 43 : $parameterValue.hashCode());
        return result;
    }

    public String toString() {
        return "AlarmSettingData(alarmPush=" + this.getAlarmPush() + ", alarmSettingType=" + this.getAlarmSettingType() + ", parameterValue=" + this.getParameterValue() + ")";
    }
}
