/*
 * Keeps the risk event table in two static lookups that init rebuilds from DataMaintenanceService
 * and that the static getters read from any thread. init fills new local maps and publishes them
 * through the volatile fields only at the end, so a failed load leaves the previous maps in place.
 * Rows feed both maps in list order.
 */
package com.zw.streaming.utils.adas;

import com.zw.streaming.entity.adas.RiskAlarm;
import com.zw.streaming.entity.adas.StaticRiskEvent;
import com.zw.streaming.service.DataMaintenanceService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 风险事件库的进程内缓存（DataMaintenanceService.getAdasRiskEventList）：
 * 1、协议 -> 附加信息ID -> 报警类型下标 -> 风险事件id，供按位/按类型解析报警；
 * 2、协议 + 风险事件id -> 808/809 报警位置。
 * The maps are static and replaced as a whole by init, so readers never see a half-filled map.
 * A row needs a protocol type and an event id; only rows that also give an attach id and an index
 * enter the first map. A later row with the same keys replaces an earlier one.
 */
public class AdasDataCacheUtil {

    private static final Logger log = LoggerFactory.getLogger(AdasDataCacheUtil.class);

    /**
     * Nested by protocol type, then attach info id, then alarm index, ending in the event id.
     */
    private static volatile Map<String, Map<Integer, Map<Integer, String>>> riskEventPosMap =
            Collections.emptyMap();

    /**
     * Keyed by protocol type and event id joined with an underscore, as built by mappingKey.
     */
    private static volatile Map<String, StaticRiskEvent> t809MappingMap = Collections.emptyMap();

    private final DataMaintenanceService dataMaintenanceService;

    public AdasDataCacheUtil(DataMaintenanceService dataMaintenanceService) {
        this.dataMaintenanceService = dataMaintenanceService;
    }

    /**
     * 从数据库加载风险事件库，替换已有缓存。
     */
    public void init() {
        // An exception from the service leaves init before either field is assigned.
        List<StaticRiskEvent> riskEvents = dataMaintenanceService.getAdasRiskEventList();
        Map<String, Map<Integer, Map<Integer, String>>> posMap = new HashMap<>();
        Map<String, StaticRiskEvent> mappingMap = new HashMap<>();
        if (riskEvents != null) {
            for (StaticRiskEvent riskEvent : riskEvents) {
                String protocolType = riskEvent.getProtocolType();
                String eventId = riskEvent.getEventId();
                if (protocolType == null || eventId == null) {
                    continue;
                }
                if (riskEvent.getInfoId() != null && riskEvent.getAlarmIndex() != null) {
                    posMap.computeIfAbsent(protocolType, k -> new HashMap<>())
                            .computeIfAbsent(riskEvent.getInfoId(), k -> new HashMap<>())
                            .put(riskEvent.getAlarmIndex(), eventId);
                }
                mappingMap.put(mappingKey(protocolType, eventId), riskEvent);
            }
        }
        // The two fields are assigned one after the other, so a reader in between can see the new
        // position map together with the old mapping map.
        riskEventPosMap = posMap;
        t809MappingMap = mappingMap;
        log.info("风险事件库加载完成，协议数:{}，风险事件数:{}", posMap.size(), mappingMap.size());
    }

    /**
     * Protocol "12" and event id "A1" give "12_A1". A null part would appear as the text "null",
     * but init skips such rows.
     */
    private static String mappingKey(String protocolType, String eventId) {
        return protocolType + "_" + eventId;
    }

    /**
     * @param protocolType    协议类型
     * @param gpsAttachInfoId 附加信息ID
     * @return 报警类型下标 -> 风险事件id；该协议的该附加信息不产生风险事件时返回 null
     */
    public static Map<Integer, String> getRiskEvenArray(String protocolType, Integer gpsAttachInfoId) {
        Map<Integer, Map<Integer, String>> infoMap = riskEventPosMap.get(protocolType);
        // An unknown protocol or attach id, including null, gives null.
        return infoMap == null ? null : infoMap.get(gpsAttachInfoId);
    }

    /**
     * @param riskAlarm 风险报警，按其协议类型和（含后缀的）风险事件id查找
     * @return 风险事件库中对应的记录（808/809 报警位置、风险事件名称）；没有时返回 null
     */
    public static StaticRiskEvent getT809MappingPos(RiskAlarm riskAlarm) {
        // A null riskAlarm throws NullPointerException.
        return t809MappingMap.get(mappingKey(riskAlarm.getProtocolType(), riskAlarm.getEventId()));
    }
}
