package com.zw.streaming.entity.adas;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * @Description 风险事件类型分组
 * The risk calculation appends a one-digit subtype to the event ids in these sets, so that one
 * device event becomes several platform events: a lane departure gets its deviation type (1 left,
 * 2 right), a road-sign alarm its sign type. The ids follow the event codes of
 * JiangSuProtocolTypeSwitch, whose table is keyed by the final ids.
 */
public class RiskType {

    /**
     * 车道偏离类事件：156506 车道偏离预警, 156517 车道偏离。The suffixed ids are 1565061, 1565062,
     * 1565171 and 1565172.
     */
    public static final Set<String> DEVIATION_TYPE_SET = ImmutableSet.of("156506", "156517");

    /**
     * 道路标牌类事件：the base id 15660 with the sign type appended gives 156601 (限速) to 156607,
     * the road-sign events of JiangSuProtocolTypeSwitch.
     */
    public static final Set<String> ROAD_MARKING_SET = ImmutableSet.of("15660");

    /**
     * Whether a Zhongwei DMS/FMS bit must not raise this event. Lane-departure events are built
     * only on the paths that carry a deviation type (the common and Heilongjiang ones); the
     * Zhongwei attach blocks carry none, so they are excluded there.
     *
     * @param eventId 风险事件id
     * @return true if the event is skipped; false for null or any other id
     */
    public static Boolean heiExcludeEventId(String eventId) {
        return eventId != null && DEVIATION_TYPE_SET.contains(eventId);
    }
}
