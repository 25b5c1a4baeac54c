/*
 * Groups event ids into two Guava ImmutableSet constants and offers one static test of whether an
 * id is in either set. Both sets are built with ImmutableSet.of, so adding or removing an id at
 * run time throws UnsupportedOperationException.
 */
package com.zw.streaming.entity.adas;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * @Description 风险事件类型分组
 * The risk calculation appends a one-digit subtype to the event ids in these sets, so that one
 * device event becomes several platform events. Event ids are the protocol type followed by four
 * digits (156401 for protocol 15, 136401 for protocol 13). The final ids are what the 809 tables
 * are keyed by: JiangSuProtocolTypeSwitch and the HeNan lists of AdasSingleCalculate hold
 * 1564021/1564022 and 1364021/1364022 (接打电话：通话中 / 接入拨出), but the lane-departure ids
 * 156506 and 156517 without a suffix, so only the phone-call events are suffixed.
 */
public class RiskType {

    /**
     * 带子类型的事件（子类型取 deviationType / attach.type）：156402、136402 接打电话，
     * 后缀 1 通话中、2 接入/拨出。
     */
    public static final Set<String> DEVIATION_TYPE_SET = ImmutableSet.of("156402", "136402");

    /**
     * 道路标牌类事件：the base id 15660 with the sign type appended gives 156601 (限速) to 156607,
     * the road-sign events of JiangSuProtocolTypeSwitch, listed there as 道路标牌报警（类型）
     * like the suffixed phone-call events.
     */
    public static final Set<String> ROAD_MARKING_SET = ImmutableSet.of("15660");

    /**
     * Whether a Zhongwei DMS/FMS bit must not raise this event. The Zhongwei paths never append a
     * subtype, so an event that is only defined with one (the ids of the two sets) is skipped there.
     *
     * @param eventId 风险事件id
     * @return true if the event is skipped; false for null or any other id
     */
    public static Boolean heiExcludeEventId(String eventId) {
        // Matches whole strings only: "156402" and "15660" give true, while a longer id such as
        // "1564021" or "156601" gives false because neither set holds it. The && short-circuits,
        // so null never reaches contains, and the boolean result is autoboxed, so the method never
        // returns null.
        return eventId != null && (DEVIATION_TYPE_SET.contains(eventId) || ROAD_MARKING_SET.contains(eventId));
    }
}
