/*
 * Groups a protocol type string with the risk alarms taken from one location message.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 单条位置信息解析出的ADAS风险报警集合
 * riskAlarmList starts as an empty list, so a message that yields no alarm still gives size 0.
 */
public class AdasInfo implements Serializable {

    private static final long serialVersionUID = 2396708798261703662L;

    private String protocolType; // 协议类型
    /**
     * The getter returns this live list, so callers that add alarms change this object.
     * setRiskAlarmList(null) makes later getRiskAlarmList calls return null.
     */
    private List<RiskAlarm> riskAlarmList = new ArrayList<>(); // 风险报警列表

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public List<RiskAlarm> getRiskAlarmList() {
        return riskAlarmList;
    }

    public void setRiskAlarmList(List<RiskAlarm> riskAlarmList) {
        this.riskAlarmList = riskAlarmList;
    }
}
