/*
 * Holds one identity comparison result: outcome and comparison type codes, a face id, one alarm
 * sign and the location message body recorded with it. All fields start null.
 */
package com.zw.streaming.entity.adas;

import com.zw.streaming.entity.F3.AlarmSign;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;

import java.io.Serializable;

/**
 * @Description 人证比对结果（0x0706消息体）
 * result and compareType are compared with the Integer 0, so they are boxed Integers.
 */
public class DriverIdentityContrast implements Serializable {

    private static final long serialVersionUID = 886674074359960341L;

    /**
     * Unboxing an unset result, as in result == 0 against an int, throws NullPointerException.
     * Integer.valueOf(0).equals(result) returns false instead.
     */
    private Integer result; // 比对结果，0为比对成功
    private Integer compareType; // 比对类型，0为插卡比对
    private String faceId; // 人脸ID
    private AlarmSign alarmSign; // 报警标识号
    /**
     * Held by reference, so later changes to the same LocationMessageBody object show here.
     */
    private LocationMessageBody gpsInfo; // 比对时的位置信息

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Integer getCompareType() {
        return compareType;
    }

    public void setCompareType(Integer compareType) {
        this.compareType = compareType;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public AlarmSign getAlarmSign() {
        return alarmSign;
    }

    public void setAlarmSign(AlarmSign alarmSign) {
        this.alarmSign = alarmSign;
    }

    public LocationMessageBody getGpsInfo() {
        return gpsInfo;
    }

    public void setGpsInfo(LocationMessageBody gpsInfo) {
        this.gpsInfo = gpsInfo;
    }
}
