/*
 * Keyed Flink operator that loads alarm classes by name when it opens, hands every record to each
 * of them in turn together with two per-monitor map states, and then passes the record on
 * unchanged. Platform alarms run before device alarms, each group in the order listed in the
 * settings. The stored latest-record time is advanced only after all alarms have run, so while a
 * record is processed the alarms still see the previous newest time, not the current one.
 */
package com.zw.streaming.flink.operator.alarm;

import com.zw.conf.StreamingLoadKeys;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.common.functions.RichFlatMapFunction;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.common.state.MapStateDescriptor;
import org.apache.flink.api.common.state.StateTtlConfig;
import org.apache.flink.api.common.typeinfo.TypeHint;
import org.apache.flink.api.common.typeinfo.TypeInformation;
import org.apache.flink.api.common.typeinfo.Types;
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.configuration.Configuration;
import org.apache.flink.util.Collector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the job's platform and device alarms (class names, comma-joined, in the settings
 * platformAlarms and deviceAlarms) on a stream keyed by monitor id, with the monitor's
 * continuous-alarm state: index 0 short-lived (dropped a day after its last write), index 1
 * long-lived. Each record is passed on after every alarm has run on it. The time (seconds) of the
 * latest record is kept under key -2 of the short-lived state, where the alarms read it to drop
 * older records that arrive out of order.
 */
public class MainAlarmHandle extends RichFlatMapFunction<Tuple2<String, RecordEntity>, Tuple2<String, RecordEntity>> {

    private static final long serialVersionUID = 2937561846320175402L;

    private static final Logger log = LoggerFactory.getLogger(MainAlarmHandle.class);

    // 短期状态中最后处理记录时间的键
    private static final int LAST_RECORD_TIME = -2;

    /**
     * Job settings are kept as a field so they travel with the serialized function and can be read
     * in open on each task.
     */
    private final ParameterTool params;

    /**
     * Transient because the instances are built in open on each task rather than shipped with the
     * function; the list is null until open has run.
     */
    private transient List<Alarm<RecordEntity, ?, MapState<String, Map<Integer, ContinuousAlarmInfo>>>> alarms;

    private transient List<MapState<String, Map<Integer, ContinuousAlarmInfo>>> alarmStates;

    public MainAlarmHandle(ParameterTool params) {
        this.params = params;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void open(Configuration parameters) throws Exception {
        TypeInformation<Map<Integer, ContinuousAlarmInfo>> stateType =
                TypeInformation.of(new TypeHint<Map<Integer, ContinuousAlarmInfo>>() {
                });
        MapStateDescriptor<String, Map<Integer, ContinuousAlarmInfo>> shortDescriptor =
                new MapStateDescriptor<>("alarmState", Types.STRING, stateType);
        // The default TTL settings refresh the expiry on create and write only, so reads alone do
        // not keep a monitor's short-lived entry alive.
        shortDescriptor.enableTimeToLive(StateTtlConfig.newBuilder(Duration.ofDays(1)).build());
        MapStateDescriptor<String, Map<Integer, ContinuousAlarmInfo>> longDescriptor =
                new MapStateDescriptor<>("longAlarmState", Types.STRING, stateType);
        // The order matters: alarms read index 0 as the short-lived state and index 1 as the
        // long-lived one, and keepLastRecordTime writes to index 0.
        alarmStates = Arrays.asList(getRuntimeContext().getMapState(shortDescriptor),
                getRuntimeContext().getMapState(longDescriptor));

        // 告警类名 -> 运行它的处理器
        Map<String, MainAlarmHandle> handleMap = new HashMap<>();
        alarms = new ArrayList<>();
        for (String key : Arrays.asList(StreamingLoadKeys.STREAMING_LOAD_PLATFORM_ALARMS, StreamingLoadKeys.STREAMING_LOAD_DEVICE_ALARMS)) {
            // A missing setting yields an empty string, which splits into no names; adjacent
            // commas count as one separator, and each name is trimmed before loading.
            for (String className : StringUtils.split(params.get(key, ""), ',')) {
                // Each class must implement Alarm and have an accessible no-argument constructor;
                // a bad name or constructor throws here and fails open, so the task does not
                // start.
                alarms.add((Alarm<RecordEntity, ?, MapState<String, Map<Integer, ContinuousAlarmInfo>>>)
                        Class.forName(className.trim()).getDeclaredConstructor().newInstance());
                handleMap.put(className.trim(), this);
            }
        }
        // Every alarm is instantiated before any is opened, so open receives the full map of
        // loaded names.
        for (Alarm<RecordEntity, ?, MapState<String, Map<Integer, ContinuousAlarmInfo>>> alarm : alarms) {
            alarm.open(params, handleMap);
        }
    }

    @Override
    public void flatMap(Tuple2<String, RecordEntity> value, Collector<Tuple2<String, RecordEntity>> out) throws Exception {
        for (Alarm<RecordEntity, ?, MapState<String, Map<Integer, ContinuousAlarmInfo>>> alarm : alarms) {
            try {
                // A failing alarm is logged and skipped, so the remaining alarms still run and the
                // record is still emitted.
                alarm.excute(value.f1, alarmStates);
            } catch (Exception e) {
                log.error("告警计算异常！monitorId：" + value.f0 + "，告警：" + alarm.getClass().getName(), e);
            }
        }
        keepLastRecordTime(value.f0, value.f1);
        out.collect(value);
    }

    /**
     * 记录监控对象最新的记录时间（只向后推进），更早的乱序记录据此不再计算报警
     */
    private void keepLastRecordTime(String monitorId, RecordEntity record) throws Exception {
        Long vtime = record.getPositional() == null ? null : record.getPositional().getVtime();
        // A record with no position or no time leaves the stored time untouched.
        if (vtime == null) {
            return;
        }
        Map<Integer, ContinuousAlarmInfo> alarmState = alarmStates.get(0).get(monitorId);
        if (alarmState == null) {
            alarmState = new HashMap<>();
        }
        ContinuousAlarmInfo last = alarmState.computeIfAbsent(LAST_RECORD_TIME, k -> new ContinuousAlarmInfo());
        // The stored time only moves forward: with 100 stored, a record at 90 leaves it at 100,
        // while one at 120 raises it to 120.
        if (last.getPreviousData() == null || vtime > last.getPreviousData()) {
            last.setPreviousData(vtime);
            // The map is written back because a value read from state is not guaranteed to be the
            // stored object under every backend. The put also refreshes the short-lived TTL, and
            // it is skipped when the time did not advance.
            alarmStates.get(0).put(monitorId, alarmState);
        }
    }

    @Override
    public void close() {
        // Guards against close being called after a failed open, when the list may never have been
        // built.
        if (alarms != null) {
            for (Alarm<RecordEntity, ?, MapState<String, Map<Integer, ContinuousAlarmInfo>>> alarm : alarms) {
                alarm.close();
            }
        }
    }
}
