/*
 * Builds a read-only table for each terminal protocol from its ProtocolTypeSwitch list, once per
 * class load. Lookups then use only the terminal part of a combined protocol string.
 */
package com.zw.streaming.utils.adas;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.zw.streaming.entity.adas.StaticRiskEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 终端协议风险事件转中位809报警位置的对应表。
 * The tables are keyed by terminal protocol type and filled once, at class load, by the
 * ProtocolTypeSwitch classes of that protocol (in list order, a later one overwriting an earlier
 * entry). Event ids start with their protocol type, so JiangSuProtocolTypeSwitch (ids 15xxxx)
 * serves protocol 15; the other protocols that AdasSingleCalculate remaps (12, 14, 29) have no
 * table and get an empty map.
 */
public class SwitchProtocolTypeUtil {

    /**
     * A protocol is added by adding its key and switch list here, and buildSwitchMaps picks it up.
     */
    private static final Map<String, List<ProtocolTypeSwitch>> SWITCHES = ImmutableMap.of(
            "15", ImmutableList.of(new JiangSuProtocolTypeSwitch()));

    /**
     * Static fields initialize in textual order, and buildSwitchMaps reads SWITCHES. This field
     * must therefore stay below SWITCHES, or that read would find null.
     */
    private static final Map<String, Map<String, StaticRiskEvent>> SWITCH_MAPS = buildSwitchMaps();

    private SwitchProtocolTypeUtil() {
    }

    private static Map<String, Map<String, StaticRiskEvent>> buildSwitchMaps() {
        Map<String, Map<String, StaticRiskEvent>> switchMaps = new HashMap<>();
        for (Map.Entry<String, List<ProtocolTypeSwitch>> entry : SWITCHES.entrySet()) {
            Map<String, StaticRiskEvent> switchMap = new HashMap<>();
            for (ProtocolTypeSwitch protocolTypeSwitch : entry.getValue()) {
                protocolTypeSwitch.add(switchMap);
            }
            // The wrapper stops callers from changing the shared table.
            switchMaps.put(entry.getKey(), Collections.unmodifiableMap(switchMap));
        }
        return switchMaps;
    }

    /**
     * @param protocolType "终端协议类型-809协议类型"，如 "15-1011"；809 部分可为逗号分隔的多个平台类型
     *                     ("15-1011,27")，调用方已按其决定是否转换，这里只按终端协议取表
     * @return 风险事件id -> 报警位置；没有对应表时为空表（不为 null），只读
     */
    public static Map<String, StaticRiskEvent> getSwitchProtocolMap(String protocolType) {
        if (protocolType == null) {
            return Collections.emptyMap();
        }
        int index = protocolType.indexOf('-');
        // "15-1011,27" gives "15", and a string without a dash is used whole, so "15" alone also
        // works.
        String terminalProtocolType = index < 0 ? protocolType : protocolType.substring(0, index);
        Map<String, StaticRiskEvent> switchMap = SWITCH_MAPS.get(terminalProtocolType);
        return switchMap == null ? Collections.<String, StaticRiskEvent>emptyMap() : switchMap;
    }
}
