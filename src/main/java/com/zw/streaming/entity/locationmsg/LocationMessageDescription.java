/*
 * Carries the descriptive part of a location message: which monitored object and terminal sent it,
 * the message id, timing and how the point was sent. It is a plain serializable bean whose fields
 * stay null until set, so readers must null-check every boxed value.
 */
package com.zw.streaming.entity.locationmsg;

import java.io.Serializable;

/**
 * @Description 位置消息描述（消息的desc部分）
 * reissue 0 marks a real-time point; sendType 10 points are not used for platform alarms.
 */
public class LocationMessageDescription implements Serializable {
    private static final long serialVersionUID = 3794891758723939577L;

    private String monitorId;     // 监控对象id
    private String monitorName;   // 监控对象名称
    private String deviceId;      // 终端id
    private String deviceNumber;  // 终端号
    /**
     * Kept apart from deviceId even though both carry the same comment; nothing in this class
     * links or syncs the two.
     */
    private String did;           // 终端id
    private Integer msgID;        // 消息id
    /**
     * Seconds held as a String while pushTime is Long milliseconds, so comparing them needs
     * parsing and a factor of 1000, e.g. "5" seconds matches 5000 ms.
     */
    private String sysTime;       // 系统时间（秒）
    private Long pushTime;        // 推送时间（毫秒）
    /**
     * Boxed, so compare with 0 via equals or check for null first; unboxing a null reissue throws
     * NullPointerException.
     */
    private Integer reissue;      // 补发标识 0:实时
    private Integer sendType;     // 发送类型

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public Integer getMsgID() {
        return msgID;
    }

    public void setMsgID(Integer msgID) {
        this.msgID = msgID;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public Long getPushTime() {
        return pushTime;
    }

    public void setPushTime(Long pushTime) {
        this.pushTime = pushTime;
    }

    public Integer getReissue() {
        return reissue;
    }

    public void setReissue(Integer reissue) {
        this.reissue = reissue;
    }

    public Integer getSendType() {
        return sendType;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
    }
}
