/*
 * Describes one risk-event type and the 808 and 809 alarm positions it maps to, as a serializable
 * bean with two ways to build it: an empty constructor followed by setters, or a constructor that
 * sets only the two positions. Nothing is validated or converted; values are stored exactly as
 * given.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 风险事件类型库：风险事件与808/809报警位置的对应关系
 * The no-argument constructor serves row mapping; the two-argument one builds protocol switch
 * tables such as JiangSuProtocolTypeSwitch.
 * A row of the risk-event library (DataMaintenanceService.getAdasRiskEventList) also names the
 * protocol, the attach id and the index within that attach (bit position + 1 or type value) that
 * raise the event; AdasDataCacheUtil keys its lookups by them.
 */
public class StaticRiskEvent implements Serializable {

    private static final long serialVersionUID = -2239885707384841488L;

    private String protocolType; // 协议类型
    private Integer infoId; // 附加信息ID
    private Integer alarmIndex; // 附加信息内的报警类型下标
    private String eventId; // 风险事件id
    private String riskEvent; // 风险事件名称
    private Integer t808Pos; // 808报警位置编码
    private String t809Pos; // 809报警位置，十六进制字符串

    /**
     * Leaves every field null; each must then be filled through its setter.
     */
    public StaticRiskEvent() {
    }

    /**
     * @param t808Pos 808报警位置编码
     * @param t809Pos 809报警位置，十六进制字符串如"0x0216"
     */
    public StaticRiskEvent(int t808Pos, String t809Pos) {
        // The int is autoboxed into the Integer field, so this path always gives t808Pos a value,
        // while protocolType, infoId, alarmIndex, eventId and riskEvent stay null.
        this.t808Pos = t808Pos;
        // Stored as the text given, so "0x0216" stays a string; this class never parses it or
        // checks that it is hexadecimal.
        this.t809Pos = t809Pos;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public Integer getInfoId() {
        return infoId;
    }

    public void setInfoId(Integer infoId) {
        this.infoId = infoId;
    }

    public Integer getAlarmIndex() {
        return alarmIndex;
    }

    public void setAlarmIndex(Integer alarmIndex) {
        this.alarmIndex = alarmIndex;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRiskEvent() {
        return riskEvent;
    }

    public void setRiskEvent(String riskEvent) {
        this.riskEvent = riskEvent;
    }

    public Integer getT808Pos() {
        return t808Pos;
    }

    /**
     * Unlike the constructor, this setter accepts null, so t808Pos may be null on objects built
     * with the no-argument constructor.
     */
    public void setT808Pos(Integer t808Pos) {
        this.t808Pos = t808Pos;
    }

    public String getT809Pos() {
        return t809Pos;
    }

    public void setT809Pos(String t809Pos) {
        this.t809Pos = t809Pos;
    }
}
