/*
 * Sends the job's stream straight into LongOffLineSink with no transformation, because the records
 * only serve to start the sink's Redis subscription.
 */
package com.zw.streaming.worker.alarm;

import com.zw.api.Worker;
import com.zw.streaming.flink.sink.redis.LongOffLineSink;

import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.streaming.api.datastream.DataStream;

/**
 * Long-offline alarms from Redis key expiry. The sink ignores the records; the first one reaching
 * it starts its Redis subscription. One instance only: every instance would subscribe to the same
 * expiry events and raise each alarm again.
 */
public class LongOffLineSinkWorker implements Worker<DataStream<String>> {

    @Override
    public void running(DataStream<String> stream, ParameterTool params) throws Exception {
        // setParallelism(1) binds only this sink operator; the upstream source keeps its own
        // parallelism.
        stream.addSink(new LongOffLineSink(params))
                .name("longOffLineSink")
                .setParallelism(1);
    }
}
