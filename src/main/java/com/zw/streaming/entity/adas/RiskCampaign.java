package com.zw.streaming.entity.adas;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 风险事件（同一车辆的一组风险报警）
 */
public class RiskCampaign implements Serializable {

    private static final long serialVersionUID = 6255657431783477579L;

    private List<RiskAlarm> riskAlarmList; // 风险报警列表

    public List<RiskAlarm> getRiskAlarmList() {
        return riskAlarmList;
    }

    public void setRiskAlarmList(List<RiskAlarm> riskAlarmList) {
        this.riskAlarmList = riskAlarmList;
    }
}
