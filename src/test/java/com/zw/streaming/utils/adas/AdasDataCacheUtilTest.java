package com.zw.streaming.utils.adas;

import com.zw.streaming.entity.adas.RiskAlarm;
import com.zw.streaming.entity.adas.StaticRiskEvent;
import com.zw.streaming.service.DataMaintenanceService;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 风险事件库缓存
 */
public class AdasDataCacheUtilTest {

    static StaticRiskEvent row(String protocolType, Integer infoId, Integer index, String eventId,
                               String name, Integer t808Pos, String t809Pos) {
        StaticRiskEvent row = new StaticRiskEvent();
        row.setProtocolType(protocolType);
        row.setInfoId(infoId);
        row.setAlarmIndex(index);
        row.setEventId(eventId);
        row.setRiskEvent(name);
        row.setT808Pos(t808Pos);
        row.setT809Pos(t809Pos);
        return row;
    }

    /** A DataMaintenanceService that only answers getAdasRiskEventList. */
    static DataMaintenanceService serviceWith(List<StaticRiskEvent> rows) {
        return (DataMaintenanceService) Proxy.newProxyInstance(DataMaintenanceService.class.getClassLoader(),
                new Class<?>[] {DataMaintenanceService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getAdasRiskEventList")) {
                        return rows;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Test
    public void rowsAreIndexedByProtocolAttachIdAndIndexAndBy809Event() {
        new AdasDataCacheUtil(serviceWith(Arrays.asList(
                row("15", 0x65, 1, "156401", "疲劳驾驶", 19811, "0x0201"),
                row("15", 0x65, 2, "156402", "接打电话", null, null),
                row("15", null, null, "1564021", "接打电话（通话中）", 19812, "0x0202"),
                row("13", 0x65, 1, "136401", "疲劳驾驶", 1, "0x0064")))).init();

        Map<Integer, String> dms = AdasDataCacheUtil.getRiskEvenArray("15", 0x65);
        assertEquals(2, dms.size());
        assertEquals("156401", dms.get(1));
        assertEquals("156402", dms.get(2));
        assertNull(AdasDataCacheUtil.getRiskEvenArray("15", 0x64));
        assertNull(AdasDataCacheUtil.getRiskEvenArray("12", 0x65));

        RiskAlarm phone = new RiskAlarm();
        phone.setProtocolType("15");
        phone.setEventId("1564021");
        StaticRiskEvent mapping = AdasDataCacheUtil.getT809MappingPos(phone);
        assertEquals("0x0202", mapping.getT809Pos());
        assertEquals("接打电话（通话中）", mapping.getRiskEvent());
        phone.setProtocolType("13");
        assertNull(AdasDataCacheUtil.getT809MappingPos(phone));
    }
}
