package com.zw.streaming.utils.continuealarmenum;

import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.utils.AlarmUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 温度(外设 0x21..0x25)、湿度(0x26..0x2A)报警类型, 及一条数据后只保留其上报的报警。
 */
public class SensorAlarmTypeTest {

    @Test
    public void temperatureTypesByPeripheralAndState() {
        assertEquals(Integer.valueOf(6511), TemperatureEnum.getAlarmType(1, 0x21));
        assertEquals(Integer.valueOf(6532), TemperatureEnum.getAlarmType(2, 0x23));
        assertEquals(Integer.valueOf(6553), TemperatureEnum.getAlarmType(3, 0x25));
        assertEquals(Integer.valueOf(-1), TemperatureEnum.getAlarmType(0, 0x21));
        assertEquals(Integer.valueOf(-1), TemperatureEnum.getAlarmType(1, 0x26));
        assertEquals(15, TemperatureEnum.getAlarmTypesByperipheralId().size());
    }

    @Test
    public void humidityTypesByPeripheralAndState() {
        assertEquals(Integer.valueOf(6611), HumidityEnum.getAlarmType(1, 0x26));
        assertEquals(Integer.valueOf(6653), HumidityEnum.getAlarmType(3, 0x2A));
        assertEquals(Integer.valueOf(-1), HumidityEnum.getAlarmType(1, 0x21));
        assertEquals(Integer.valueOf(-1), HumidityEnum.getAlarmType(4, 0x26));
        assertEquals(15, HumidityEnum.getAlarmTypesByPeripheralId().size());
    }

    @Test
    public void onlyTheReportedTemperatureAlarmStaysRaised() {
        Map<Integer, ContinuousAlarmInfo> state = new HashMap<>();
        Set<Integer> reported = new HashSet<>();
        AlarmUtil.getTemperatureAlarmOldStatus(6512, reported, state, 1);
        AlarmUtil.getTemperatureAlarmOldStatus(6511, reported, state, 1);
        // 下一条数据: 0x21 转为低温, 高温应结束
        reported.clear();
        AlarmUtil.getTemperatureAlarmOldStatus(6512, reported, state, 1);
        Set<Integer> others = TemperatureEnum.getAlarmTypesByperipheralId();
        others.removeAll(reported);
        AlarmUtil.setTemperatureStatus(state, others);
        assertTrue(state.containsKey(6512));
        assertFalse(state.containsKey(6511));
        // 每次返回新集合, 调用方的 removeAll 不影响下一次
        assertEquals(15, TemperatureEnum.getAlarmTypesByperipheralId().size());
    }
}
