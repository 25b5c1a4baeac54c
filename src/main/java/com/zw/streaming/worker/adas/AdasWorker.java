/*
 * Wires the ADAS job. Each incoming message is keyed by vehicle and run through
 * AdasSingleCalculate, and the resulting strings are written to Kafka. getRequired fails the build
 * at once if bootstrap.servers or kafka.adas.risk.topic is missing.
 */
package com.zw.streaming.worker.adas;

import com.alibaba.fastjson.JSON;
import com.zw.api.Worker;
import com.zw.streaming.flink.transform.adas.AdasSingleCalculate;

import org.apache.flink.api.common.serialization.SimpleStringSchema;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.connector.kafka.sink.KafkaRecordSerializationSchema;
import org.apache.flink.connector.kafka.sink.KafkaSink;
import org.apache.flink.streaming.api.datastream.DataStream;

/**
 * ADAS risk: the risk campaigns computed from the terminal messages are published to the topic of
 * kafka.adas.risk.topic. The messages are keyed by vehicle, so each vehicle's card, identity checks
 * and alarms reach one instance in order, the one whose JVM holds that vehicle's RiskCacheData.
 */
public class AdasWorker implements Worker<DataStream<String>> {

    @Override
    public void running(DataStream<String> stream, ParameterTool params) throws Exception {
        // Values are written as UTF-8 text through SimpleStringSchema, with no record key set.
        KafkaSink<String> riskSink = KafkaSink.<String>builder()
                .setBootstrapServers(params.getRequired("bootstrap.servers"))
                .setRecordSerializer(KafkaRecordSerializationSchema.<String>builder()
                        .setTopic(params.getRequired("kafka.adas.risk.topic"))
                        .setValueSerializationSchema(new SimpleStringSchema())
                        .build())
                .build();
        // Every message that fails to parse shares the key "", and every message without monitorId
        // shares "null", so each of those groups goes to a single subtask.
        stream.keyBy(AdasWorker::vehicleId)
                .flatMap(new AdasSingleCalculate(params))
                .name("adasSingleCalculate")
                .sinkTo(riskSink)
                .name("adasRiskSink");
    }

    /**
     * desc.monitorId; "null" when absent and "" when the text is not a JSON object, so such a
     * message still reaches AdasSingleCalculate, which logs and drops it, instead of failing the job.
     */
    private static String vehicleId(String message) {
        try {
            // A missing desc object makes getJSONObject return null, and the get that follows
            // throws; the catch turns that into "".
            return String.valueOf(JSON.parseObject(message).getJSONObject("desc").get("monitorId"));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
