/*
 * Parses each message into a record tuple with KafkaStrToRecord, keys the tuples by their first
 * field, and runs MainAlarmHandle on each key's records.
 */
package com.zw.streaming.worker.alarm;

import com.zw.api.Worker;
import com.zw.streaming.flink.flatMap.common.KafkaStrToRecord;
import com.zw.streaming.flink.operator.alarm.MainAlarmHandle;
import com.zw.streaming.utils.common.CommonKeys;

import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.streaming.api.datastream.DataStream;

/**
 * Platform alarms: the job's alarms run per monitor on its location records. One instance only:
 * FenceRouterAlarm keeps each record's working values (fence ids, earliest alarm time, ...) in
 * static fields, which parallel instances in one JVM would overwrite for each other.
 */
public class PlatformAlarmWorker implements Worker<DataStream<String>> {

    @Override
    public void running(DataStream<String> stream, ParameterTool params) throws Exception {
        // Keying by f0 gives MainAlarmHandle its keyed state per f0 value and keeps each key's
        // records in order. setParallelism(1) binds only mainAlarmHandle, so kafkaStrToRecord
        // still runs at the default parallelism.
        stream.flatMap(new KafkaStrToRecord(CommonKeys.COMMON_RECEIVE_TYPES))
                .name("kafkaStrToRecord")
                .keyBy(v -> v.f0)
                .flatMap(new MainAlarmHandle(params))
                .name("mainAlarmHandle")
                .setParallelism(1);
    }
}
