/*
 * Attaches LongOffLineAlarmFlatMap, built from the job settings, to the stream of monitor ids.
 */
package com.zw.streaming.worker.alarm;

import com.zw.api.Worker;
import com.zw.streaming.flink.flatMap.alarm.LongOffLineAlarmFlatMap;

import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.streaming.api.datastream.DataStream;

/**
 * Long-offline alarms for the monitor ids of the job's topic (one id per record).
 */
public class LongOffLineAlarmWorker implements Worker<DataStream<String>> {

    @Override
    public void running(DataStream<String> stream, ParameterTool params) throws Exception {
        // Runs unkeyed at the environment's default parallelism.
        stream.flatMap(new LongOffLineAlarmFlatMap(params))
                .name("longOffLineAlarmFlatMap");
    }
}
