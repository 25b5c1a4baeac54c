/*
 * Looks up risk events by protocol key through SwitchProtocolTypeUtil.getSwitchProtocolMap; the
 * key is a protocol number, a dash and further types. Under protocol 15, keys 15-1011 and
 * 15-1011,27 yield event entries with their 808 and 809 positions, while 156402 is absent under
 * 15-2601. A protocol without a table, such as 12, gets an empty map.
 */
package com.zw.streaming.utils.adas;

import com.zw.streaming.entity.adas.StaticRiskEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 终端协议风险事件转中位809报警位置
 */
public class SwitchProtocolTypeUtilTest {

    @Test
    public void protocol15UsesTheJiangSuTableWhateverThe809Types() {
        StaticRiskEvent fatigue = SwitchProtocolTypeUtil.getSwitchProtocolMap("15-1011").get("156401");
        assertEquals("0x0201", fatigue.getT809Pos());
        assertEquals(Integer.valueOf(19811), fatigue.getT808Pos());
        StaticRiskEvent phone = SwitchProtocolTypeUtil.getSwitchProtocolMap("15-1011,27").get("1564022");
        assertEquals("0x0203", phone.getT809Pos());
        assertNull(SwitchProtocolTypeUtil.getSwitchProtocolMap("15-2601").get("156402"));
    }

    @Test
    public void protocolsWithoutATableGetAnEmptyMap() {
        assertTrue(SwitchProtocolTypeUtil.getSwitchProtocolMap("12-1011").isEmpty());
    }
}
