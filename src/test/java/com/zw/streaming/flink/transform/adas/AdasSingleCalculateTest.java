package com.zw.streaming.flink.transform.adas;

import com.alibaba.fastjson.JSON;
import com.zw.streaming.entity.adas.RiskAlarm;
import com.zw.streaming.entity.adas.RiskCampaign;
import com.zw.streaming.entity.adas.StaticRiskEvent;
import com.zw.streaming.entity.store.T808DriverInfo;
import com.zw.streaming.utils.adas.AdasDataCacheUtil;
import com.zw.streaming.utils.adas.RiskCacheData;
import com.zw.streaming.utils.adas.RiskCalculator;
import com.zw.streaming.service.DataMaintenanceService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.util.Collector;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ADAS 风险计算：0x0702 插拔卡、0x0706 人证比对（不走 redis 的分支）和 0x0200 报警转风险事件。
 * Built without open(), so no database or redis is touched; the position test sets the calculator
 * that open() would build and loads the risk-event cache from an in-memory service.
 */
public class AdasSingleCalculateTest {

    private final AdasSingleCalculate function = new AdasSingleCalculate(ParameterTool.fromArgs(new String[0]));
    private final List<String> out = new ArrayList<>();
    private final Collector<String> collector = new Collector<String>() {
        @Override
        public void collect(String record) {
            out.add(record);
        }

        @Override
        public void close() {
        }
    };

    private static String message(int msgId, String vehicleId, String body) {
        return "{\"desc\":{\"monitorId\":\"" + vehicleId + "\",\"monitorName\":\"测A0001\",\"deviceId\":\"d1\","
                + "\"deviceNumber\":\"1000001\"},\"data\":{\"msgHead\":{\"msgID\":" + msgId + "},\"msgBody\":"
                + body + "}}";
    }

    private static String card(String vehicleId, int status, int icResult, String name) {
        return message(1794, vehicleId, "{\"status\":" + status + ",\"ICResult\":" + icResult
                + ",\"driverName\":\"" + name + "\",\"certificationID\":\"C100\",\"driverIdentity\":\"\"}");
    }

    @Test
    public void insertedCardIsCachedAndRemovalDeletesIt() {
        function.flatMap(card("card-1", 1, 0, "张三"), collector);
        T808DriverInfo driver = RiskCacheData.getT808DriverInfo("card-1");
        assertEquals("张三", driver.getDriverName());
        assertEquals("C100", driver.getCertificationID());

        function.flatMap(message(1794, "card-1", "{\"status\":2,\"ICResult\":0}"), collector);
        assertNull(RiskCacheData.getT808DriverInfo("card-1"));
        assertTrue(out.isEmpty());
    }

    @Test
    public void failedReadOrBlankNameIsNotCached() {
        function.flatMap(card("card-2", 1, 1, "张三"), collector);
        assertNull(RiskCacheData.getT808DriverInfo("card-2"));
        function.flatMap(card("card-2", 1, 0, " "), collector);
        assertNull(RiskCacheData.getT808DriverInfo("card-2"));
    }

    @Test
    public void insertComparisonStoresTheFaceIdOnTheCachedDriver() {
        function.flatMap(card("face-1", 1, 0, "李四"), collector);
        // A failed comparison changes nothing.
        function.flatMap(message(1798, "face-1", "{\"result\":1,\"compareType\":0,\"faceId\":\"f0\"}"), collector);
        assertNull(RiskCacheData.getT808DriverInfo("face-1").getFaceId());
        function.flatMap(message(1798, "face-1", "{\"result\":0,\"compareType\":0,\"faceId\":\"f1\"}"), collector);
        assertEquals("f1", RiskCacheData.getT808DriverInfo("face-1").getFaceId());
        // A later comparison with the same face raises nothing.
        function.flatMap(message(1798, "face-1", "{\"result\":0,\"compareType\":1,\"faceId\":\"f1\"}"), collector);
        assertTrue(out.isEmpty());
    }

    private static StaticRiskEvent row(Integer index, String eventId, Integer t808Pos, String t809Pos) {
        StaticRiskEvent row = new StaticRiskEvent();
        row.setProtocolType("15");
        row.setInfoId(index == null ? null : 0x65);
        row.setAlarmIndex(index);
        row.setEventId(eventId);
        row.setRiskEvent("接打电话");
        row.setT808Pos(t808Pos);
        row.setT809Pos(t809Pos);
        return row;
    }

    @Test
    public void positionAlarmBecomesACampaignWithTheSuffixedEventAndItsPositions() throws Exception {
        List<StaticRiskEvent> rows = Arrays.asList(row(2, "156402", null, null),
                row(null, "1564021", 19812, "0x0202"));
        DataMaintenanceService service = (DataMaintenanceService) Proxy.newProxyInstance(
                DataMaintenanceService.class.getClassLoader(), new Class<?>[] {DataMaintenanceService.class},
                (proxy, method, args) -> rows);
        new AdasDataCacheUtil(service).init();
        Field calculator = AdasSingleCalculate.class.getDeclaredField("riskCalculator");
        calculator.setAccessible(true);
        calculator.set(function, new RiskCalculator(ParameterTool.fromArgs(new String[0]), service));
        function.flatMap(card("pos-1", 1, 0, "王五"), collector);

        String body = "{\"protocolType\":\"15\",\"gpsTime\":200315123045,\"latitude\":30.1234567,"
                + "\"longitude\":104.1234567,\"gpsSpeed\":\"60\",\"monitorInfo\":{\"plateColor\":\"2\"},"
                + "\"gpsAttachInfoList\":[{\"gpsAttachInfoID\":101,\"warningInfo\":{\"type\":2,\"level\":2,"
                + "\"deviationType\":1,\"warmTime\":\"200315123040\"}}]}";
        function.flatMap(message(512, "pos-1", body), collector);

        assertEquals(1, out.size());
        RiskCampaign campaign = JSON.parseObject(out.get(0), RiskCampaign.class);
        assertEquals("pos-1", campaign.getVehicleId());
        assertEquals(Integer.valueOf(2), campaign.getRiskLevel());
        assertEquals("1564021", campaign.getRiskType());
        assertEquals("王五", campaign.getDriver());
        RiskAlarm alarm = campaign.getRiskAlarmList().get(0);
        assertEquals("1564021", alarm.getEventId());
        assertEquals("156402", alarm.getOriginalEventId());
        assertEquals(Integer.valueOf(0x202), alarm.getT809Pos());
        assertEquals(Integer.valueOf(19812), alarm.getT808Pos());
        assertEquals(campaign.getId(), alarm.getRiskEventId());
        assertEquals(campaign.getStartTime(), alarm.getWarmTime());

        RiskCampaign cached = RiskCacheData.getRiskMap("ADAS_RISK_pos-1");
        assertNotNull(cached);
        assertEquals(campaign.getId(), cached.getId());
        assertTrue(cached.getRiskAlarmList().isEmpty());
    }
}
