package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 风险事件类型库：风险事件与808/809报警位置的对应关系
 * The no-argument constructor serves row mapping; the two-argument one builds protocol switch
 * tables such as JiangSuProtocolTypeSwitch.
 */
public class StaticRiskEvent implements Serializable {

    private static final long serialVersionUID = -2239885707384841488L;

    private String riskEvent; // 风险事件名称
    private Integer t808Pos; // 808报警位置编码
    private String t809Pos; // 809报警位置，十六进制字符串

    public StaticRiskEvent() {
    }

    /**
     * @param t808Pos 808报警位置编码
     * @param t809Pos 809报警位置，十六进制字符串如"0x0216"
     */
    public StaticRiskEvent(int t808Pos, String t809Pos) {
        this.t808Pos = t808Pos;
        this.t809Pos = t809Pos;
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
