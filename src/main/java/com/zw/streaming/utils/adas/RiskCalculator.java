/*
 * Merges one message's alarms into a per-vehicle risk campaign. One pass over the alarms collects
 * their time span, highest level, last named driver and distinct event ids. The previous summary
 * from RiskCacheData then decides whether to extend that campaign or start a new one, and the
 * caller stores the result back for the next call.
 */
package com.zw.streaming.utils.adas;

import com.zw.streaming.entity.adas.AdasInfo;
import com.zw.streaming.entity.adas.RiskAlarm;
import com.zw.streaming.entity.adas.RiskCampaign;
import com.zw.streaming.service.DataMaintenanceService;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.java.utils.ParameterTool;

/**
 * 单车风险计算：把一条位置信息解析出的风险报警归入该车的风险事件。
 * The alarms continue the vehicle's previous campaign (RiskCacheData key "ADAS_RISK_车辆id", which
 * AdasSingleCalculate fills after each call) when their time span lies within adas.risk.interval
 * seconds (default 300) of the campaign's span; otherwise they start a new campaign with a new id.
 * Level, type, times and driver are derived from the alarms and, for a continued campaign, merged
 * with the previous summary. The cached summary is never modified; a new object is returned.
 */
public class RiskCalculator {

    /** 风险事件摘要在 RiskCacheData 中的 key 前缀，与 AdasSingleCalculate 一致 */
    private static final String RISK_KEY_PREFIX = "ADAS_RISK_";

    /** 同一风险事件内相邻报警的最大间隔（毫秒） */
    private final long intervalMillis;

    /**
     * @param params                 读取 adas.risk.interval（秒，默认 300）
     * @param dataMaintenanceService 不使用：等级和类型都取自报警本身
     */
    public RiskCalculator(ParameterTool params, DataMaintenanceService dataMaintenanceService) {
        // Seconds become milliseconds, so the default 300 gives 300000.
        this.intervalMillis = params.getLong("adas.risk.interval", 300L) * 1000L;
    }

    /**
     * @param adasInfo  一条位置信息解析出的风险报警
     * @param vehicleId 车辆id
     * @return 包含这些报警的风险事件（报警列表只有本次的报警，每条报警的 riskEventId 为风险id）；
     * 没有报警或车辆id为空时返回 null
     */
    public RiskCampaign calRisk(AdasInfo adasInfo, String vehicleId) {
        List<RiskAlarm> alarms = adasInfo.getRiskAlarmList();
        if (vehicleId == null || alarms == null || alarms.isEmpty()) {
            return null;
        }
        // Alarms without a time stay out of the span, so first and last remain null when no alarm
        // has one.
        Long first = null;
        Long last = null;
        Integer level = null;
        String driver = null;
        Set<String> eventIds = new LinkedHashSet<>();
        for (RiskAlarm alarm : alarms) {
            Long time = alarm.getWarmTime();
            if (time != null) {
                first = first == null ? time : Math.min(first, time);
                last = last == null ? time : Math.max(last, time);
            }
            level = maxLevel(level, alarm.getLevel());
            if (StringUtils.isNotBlank(alarm.getDriver())) {
                driver = alarm.getDriver();
            }
            if (alarm.getEventId() != null) {
                // The linked set drops duplicate ids and keeps them in first-seen order.
                eventIds.add(alarm.getEventId());
            }
        }

        RiskCampaign previous = RiskCacheData.getRiskMap(RISK_KEY_PREFIX + vehicleId);
        RiskCampaign campaign = new RiskCampaign();
        campaign.setVehicleId(vehicleId);
        if (isContinued(previous, first, last)) {
            campaign.setId(previous.getId());
            // isContinued has already checked that the previous times and first are non-null, and
            // last is set whenever first is, so no unboxing here meets null.
            campaign.setStartTime(Math.min(previous.getStartTime(), first));
            campaign.setEndTime(Math.max(previous.getEndTime(), last));
            campaign.setRiskLevel(maxLevel(previous.getRiskLevel(), level));
            Set<String> allEventIds = new LinkedHashSet<>();
            if (StringUtils.isNotEmpty(previous.getRiskType())) {
                // The previous type string is split back into ids so that ids already in the
                // campaign come first and are not repeated.
                for (String eventId : previous.getRiskType().split(",")) {
                    allEventIds.add(eventId);
                }
            }
            allEventIds.addAll(eventIds);
            eventIds = allEventIds;
            campaign.setDriver(driver != null ? driver : previous.getDriver());
        } else {
            // A new campaign gets a random UUID as its id, and its times stay null when no alarm
            // carried a time.
            campaign.setId(UUID.randomUUID().toString());
            campaign.setStartTime(first);
            campaign.setEndTime(last);
            campaign.setRiskLevel(level);
            campaign.setDriver(driver);
        }
        // Ids "A" and "B" join to "A,B", and an empty set gives an empty string.
        campaign.setRiskType(StringUtils.join(eventIds, ","));
        for (RiskAlarm alarm : alarms) {
            // The passed-in alarms are changed in place to carry the campaign id, and the campaign
            // returns that same list.
            alarm.setRiskEventId(campaign.getId());
        }
        campaign.setRiskAlarmList(alarms);
        return campaign;
    }

    /**
     * 报警时间段 [first, last] 与上一风险事件的时间段相距不超过间隔时，属于同一风险事件。
     */
    private boolean isContinued(RiskCampaign previous, Long first, Long last) {
        if (previous == null || first == null || previous.getStartTime() == null
                || previous.getEndTime() == null) {
            return false;
        }
        // The two spans must meet once each is widened by the interval. A previous span of
        // 1000..2000 ms with a 300000 ms interval continues for alarms at 250000 but not for
        // alarms at 303000.
        return first <= previous.getEndTime() + intervalMillis
                && last >= previous.getStartTime() - intervalMillis;
    }

    private static Integer maxLevel(Integer a, Integer b) {
        // A null level on either side yields the other, so the result is null only when both are
        // null.
        if (a == null) {
            return b;
        }
        return b == null ? a : Math.max(a, b);
    }
}
