/*
 * Builds the keyed map state for each monitor's daily first and last positions, keyed by date
 * string with LastPos values and a two-day expiry. Every call registers the same state name, so
 * repeated calls on one runtime context reach the same state.
 */
package com.zw.streaming.flink.state.alarm;

import com.zw.streaming.entity.LastPos;

import java.time.Duration;

import org.apache.flink.api.common.functions.RuntimeContext;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.common.state.MapStateDescriptor;
import org.apache.flink.api.common.state.StateTtlConfig;
import org.apache.flink.api.common.typeinfo.TypeInformation;
import org.apache.flink.api.common.typeinfo.Types;

/**
 * Keyed state descriptors of the operators.
 */
public class StateHelper {

    /**
     * 监控对象每天的首末位置统计（key：日期）。An entry is dropped two days after it was written
     * first, so a day's entry lives through its day and old days do not pile up.
     */
    public MapState<String, LastPos> lastPosState(RuntimeContext runtimeContext) {
        // Must be called from a keyed operator's open or later, when the runtime context can hand
        // out keyed state.
        MapStateDescriptor<String, LastPos> descriptor =
                new MapStateDescriptor<>("lastPosState", Types.STRING, TypeInformation.of(LastPos.class));
        // With the default update type the two days count from an entry's latest write, so an
        // entry rewritten during its day lives until two days after its last update.
        descriptor.enableTimeToLive(StateTtlConfig.newBuilder(Duration.ofDays(2)).build());
        return runtimeContext.getMapState(descriptor);
    }
}
