/*
 * Registers this protocol's fixed event mappings in a map supplied by the caller, through the
 * ProtocolTypeSwitch add method. Each entry links a string key to a StaticRiskEvent built from an
 * integer and a hex-style string. The method only writes entries with Map.put. An existing entry
 * under the same key is replaced, and entries under other keys are left alone.
 */
package com.zw.streaming.utils.adas;

import com.zw.streaming.entity.adas.StaticRiskEvent;

import java.util.Map;

public class JiangSuProtocolTypeSwitch implements ProtocolTypeSwitch {
    @Override
    public void add(Map<String, StaticRiskEvent> switchMap) {
        // Lookups must use the exact key string, because the keys are stored as text and never
        // parsed as numbers.
        switchMap.put("156502", new StaticRiskEvent(19915, "0x0216"));//车辆接近
        switchMap.put("156503", new StaticRiskEvent(19914, "0x0215"));//车前碰撞风险
        switchMap.put("156517", new StaticRiskEvent(19219, "0x0217"));//车道偏离
        switchMap.put("156506", new StaticRiskEvent(19218, "0x0214"));//车道偏离预警

        switchMap.put("156407", new StaticRiskEvent(158, "0x0235"));//车辆尾随


        switchMap.put("156405", new StaticRiskEvent(19816, "0x0206"));//人脸识别事件
        // These two seven-digit keys share the integer 19812. Only their string codes, 0x0202 and
        // 0x0203, tell them apart.
        switchMap.put("1564021", new StaticRiskEvent(19812, "0x0202"));//行车中接打电话（通话中）
        switchMap.put("1564022", new StaticRiskEvent(19812, "0x0203"));//行车中接打电话（接入/拨出）
        switchMap.put("156401", new StaticRiskEvent(19811, "0x0201"));//疲劳驾驶（包含频繁眨眼）
        switchMap.put("156404", new StaticRiskEvent(19815, "0x0205"));//吸烟
        switchMap.put("156403", new StaticRiskEvent(19814, "0x0204"));//分神
        switchMap.put("156409", new StaticRiskEvent(19817, "0x0207"));//行车中双手离开方向盘

        // The keys 156601 to 156607 rise in step with the integers 20011 to 20017 and the strings
        // 0x0223 to 0x0229.
        switchMap.put("156601", new StaticRiskEvent(20011, "0x0223"));//道路标牌报警（ 限速）
        switchMap.put("156602", new StaticRiskEvent(20012, "0x0224"));//道路标牌报警（ 限高）
        switchMap.put("156603", new StaticRiskEvent(20013, "0x0225"));//道路标牌报警（ 限宽）
        switchMap.put("156604", new StaticRiskEvent(20014, "0x0226"));//道路标牌报警（ 限长）
        switchMap.put("156605", new StaticRiskEvent(20015, "0x0227"));//道路标牌报警（ 限质量）
        switchMap.put("156606", new StaticRiskEvent(20016, "0x0228"));//道路标牌报警（ 限轴重）
        switchMap.put("156607", new StaticRiskEvent(20017, "0x0229"));//道路标牌报警（ 限轴重）
        // The same stepping holds here: keys 156701 to 156703 map to 20111 to 20113 and to 0x0230
        // to 0x0232.
        switchMap.put("156701", new StaticRiskEvent(20111, "0x0230"));//导航路线偏离
        switchMap.put("156702", new StaticRiskEvent(20112, "0x0231"));//平行模式偏离
        switchMap.put("156703", new StaticRiskEvent(20113, "0x0232"));//跨路口引导偏离
        switchMap.put("156519", new StaticRiskEvent(19220, "0x0221"));//区间车速异常
        switchMap.put("156513", new StaticRiskEvent(19211, "0x0247"));//驾驶状态（用于闭眼告警）

    }
}
