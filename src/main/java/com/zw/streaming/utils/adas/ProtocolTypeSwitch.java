package com.zw.streaming.utils.adas;

import com.zw.streaming.entity.adas.StaticRiskEvent;

import java.util.Map;

/**
 * 协议类型转换表：向调用方的表中加入风险事件id到808/809报警位置的对应关系。
 */
public interface ProtocolTypeSwitch {

    /**
     * @param map 风险事件id -> 报警位置；只加入，不清空
     */
    void add(Map<String, StaticRiskEvent> map);
}
