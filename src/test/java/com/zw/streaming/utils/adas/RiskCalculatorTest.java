/*
 * Drives RiskCalculator.calRisk, which folds the risk alarms of one message into a campaign for a
 * vehicle. It continues the campaign cached under ADAS_RISK_<vehicleId> through RiskCacheData when
 * the new alarms fall within --adas.risk.interval (60, read as seconds against millisecond alarm
 * times). Cases that reuse a vehicle must cache each result before the next call, as the job does.
 * Each case uses its own vehicle id because the cache is reached through static calls and outlives
 * a single case.
 */
package com.zw.streaming.utils.adas;

import com.zw.streaming.entity.adas.AdasInfo;
import com.zw.streaming.entity.adas.RiskAlarm;
import com.zw.streaming.entity.adas.RiskCampaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.flink.api.java.utils.ParameterTool;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * 风险报警归入风险事件
 */
public class RiskCalculatorTest {

    /**
     * Interval 60: an alarm at most 60 000 ms after the cached end time continues that campaign.
     */
    private final RiskCalculator calculator = new RiskCalculator(
            ParameterTool.fromArgs(new String[] {"--adas.risk.interval", "60"}), null);

    /**
     * warmTime is in milliseconds, the same unit as the campaign's start and end times.
     */
    private static RiskAlarm alarm(String eventId, Integer level, long time, String driver) {
        RiskAlarm alarm = new RiskAlarm();
        alarm.setEventId(eventId);
        alarm.setLevel(level);
        alarm.setWarmTime(time);
        alarm.setDriver(driver);
        return alarm;
    }

    /**
     * Copies into an ArrayList so calRisk gets a growable list rather than the fixed-size view
     * Arrays.asList returns.
     */
    private static AdasInfo info(RiskAlarm... alarms) {
        AdasInfo info = new AdasInfo();
        info.setRiskAlarmList(new ArrayList<>(Arrays.asList(alarms)));
        return info;
    }

    /** What AdasSingleCalculate does with the result: cache the summary without its alarms. */
    private static void cache(String vehicleId, RiskCampaign campaign) {
        // This empties the list of the very object the caller holds, so assertions on a campaign's
        // alarms must run before it is cached.
        campaign.setRiskAlarmList(new ArrayList<>());
        RiskCacheData.addRiskMap("ADAS_RISK_" + vehicleId, campaign);
    }

    @Test
    public void alarmsOfOneMessageFormOneCampaignWithTheirMaxLevelAndSpan() {
        // Levels 1, 2 and null give a maximum of 2, with null skipped. Times 10 000, 5 000 and 7
        // 000 give start 5 000 and end 10 000. The two distinct types are joined once each, and
        // the only non-null driver is taken.
        RiskCampaign campaign = calculator.calRisk(info(
                alarm("156401", 1, 10_000L, null),
                alarm("156503", 2, 5_000L, "张三"),
                alarm("156401", null, 7_000L, null)), "car-one");
        assertEquals("car-one", campaign.getVehicleId());
        assertEquals(Integer.valueOf(2), campaign.getRiskLevel());
        assertEquals(Long.valueOf(5_000L), campaign.getStartTime());
        assertEquals(Long.valueOf(10_000L), campaign.getEndTime());
        assertEquals("156401,156503", campaign.getRiskType());
        assertEquals("张三", campaign.getDriver());
        List<RiskAlarm> alarms = campaign.getRiskAlarmList();
        assertEquals(3, alarms.size());
        for (RiskAlarm alarm : alarms) {
            // Every alarm of the message is stamped with the new campaign's id.
            assertEquals(campaign.getId(), alarm.getRiskEventId());
        }
    }

    @Test
    public void alarmsWithinTheIntervalContinueTheCampaignAndLaterOnesStartANewOne() {
        String vehicleId = "car-two";
        RiskCampaign first = calculator.calRisk(info(alarm("156401", 2, 100_000L, "张三")), vehicleId);
        cache(vehicleId, first);

        // 60 s after the end of the first campaign: still the same one.
        RiskCampaign second = calculator.calRisk(info(alarm("156503", 1, 160_000L, null)), vehicleId);
        // Cached end 100 000, new alarm at 160 000: the gap of exactly 60 000 ms still continues
        // the campaign, so the limit is inclusive.
        assertEquals(first.getId(), second.getId());
        assertEquals(Long.valueOf(100_000L), second.getStartTime());
        assertEquals(Long.valueOf(160_000L), second.getEndTime());
        // The level stays at the cached 2 although the new alarm is 1, and the cached driver
        // carries over. The list holds only the new alarm, because cache() emptied the stored one.
        assertEquals(Integer.valueOf(2), second.getRiskLevel());
        assertEquals("156401,156503", second.getRiskType());
        assertEquals("张三", second.getDriver());
        assertEquals(1, second.getRiskAlarmList().size());
        assertEquals(first.getId(), second.getRiskAlarmList().get(0).getRiskEventId());
        cache(vehicleId, second);

        // More than 60 s after the end: a new campaign built from the new alarms only.
        RiskCampaign third = calculator.calRisk(info(alarm("156404", 1, 220_001L, null)), vehicleId);
        assertNotEquals(first.getId(), third.getId());
        assertEquals(Long.valueOf(220_001L), third.getStartTime());
        assertEquals(Integer.valueOf(1), third.getRiskLevel());
        assertEquals("156404", third.getRiskType());
        assertNull(third.getDriver());
    }

    @Test
    public void aReissuedAlarmLongBeforeTheCampaignStartsANewOne() {
        String vehicleId = "car-three";
        RiskCampaign current = calculator.calRisk(info(alarm("156401", 1, 1_000_000L, null)), vehicleId);
        cache(vehicleId, current);
        // 500 000 lies before the cached start of 1 000 000, so an earlier alarm is not merged
        // backwards into the current campaign.
        RiskCampaign old = calculator.calRisk(info(alarm("156401", 1, 500_000L, null)), vehicleId);
        assertNotEquals(current.getId(), old.getId());
    }

    @Test
    public void noAlarmsGiveNoCampaign() {
        // An AdasInfo without a risk alarm list gives null, not an empty campaign.
        assertNull(calculator.calRisk(new AdasInfo(), "car-four"));
    }
}
