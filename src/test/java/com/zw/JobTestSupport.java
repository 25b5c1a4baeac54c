/*
 * A test helper that starts flow-file jobs in a local Flink environment against a local Kafka
 * broker, publishes messages to them and polls for results. start reads the flow file's job list,
 * creates any missing source topics and submits the built job asynchronously. It then waits until
 * each job's consumer group has committed offsets. publish and await drive and check the test
 * afterwards.
 */
package com.zw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.Resources;
import com.zw.conf.StreamingLoadKeys;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.core.execution.JobClient;
import org.apache.flink.streaming.api.environment.StreamExecutionEnvironment;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

import static org.junit.Assert.fail;

/**
 * Runs a flow file the way StreamingLoad does, in a local Flink environment, against the local
 * Kafka broker that scripts/services.sh starts; publishes messages and waits for results.
 */
public final class JobTestSupport {

    /**
     * A broker must be listening here before start or publish runs.
     */
    public static final String BOOTSTRAP = "127.0.0.1:9092";

    private JobTestSupport() {
    }

    /** Settings as the start reads them, with the given --key value overrides. */
    public static ParameterTool params(String... overrides) throws Exception {
        return StreamingLoad.params(overrides);
    }

    /**
     * Starts the flow file's jobs through StreamingLoad.build with a fresh consumer group, and
     * returns once every job's Kafka source holds a position, so later messages are read.
     */
    public static JobClient start(String flowFile, String... overrides) throws Exception {
        // A random group per run means no offsets committed by earlier runs apply.
        String group = "test-" + UUID.randomUUID();
        List<String> args = new ArrayList<>(Arrays.asList(overrides));
        // Passing the flow file as a setting makes StreamingLoad.build read the same file that is
        // parsed below.
        args.addAll(Arrays.asList("--data.flow.json.file", flowFile, "--kafka.group.id", group));
        ParameterTool params = params(args.toArray(new String[0]));
        List<JSONObject> jobs = JSON.parseObject(Resources.toString(Resources.getResource(flowFile), StandardCharsets.UTF_8))
                .getJSONArray(StreamingLoadKeys.STREAMING_LOAD_JOBS).toJavaList(JSONObject.class);
        try (Admin admin = Admin.create(kafkaProps())) {
            // Topics that already exist are left out, so createTopics is only asked for new ones.
            List<String> existing = new ArrayList<>(admin.listTopics().names().get());
            // Each distinct source topic gets one partition and replication factor 1, which a
            // single local broker can host.
            List<NewTopic> topics = jobs.stream().map(j -> j.getString(StreamingLoadKeys.STREAMING_LOAD_JOB_SOURCE))
                    .distinct().filter(t -> !existing.contains(t)).map(t -> new NewTopic(t, 1, (short) 1))
                    .collect(Collectors.toList());
            admin.createTopics(topics).all().get();

            StreamExecutionEnvironment env = StreamExecutionEnvironment.getExecutionEnvironment();
            // executeAsync returns once the job is submitted. The job keeps running after start
            // returns, so the caller must cancel it through the returned client.
            JobClient client = env.executeAsync(StreamingLoad.build(env, params));
            for (JSONObject job : jobs) {
                // Waits for offsets under the run's group plus "-" and the job's name, allowing up
                // to 60 seconds for each job.
                String jobGroup = group + "-" + job.getString(StreamingLoadKeys.STREAMING_LOAD_JOB_NAME);
                await("source of " + jobGroup, () -> !admin.listConsumerGroupOffsets(jobGroup)
                        .partitionsToOffsetAndMetadata().get().isEmpty(), 60000);
            }
            return client;
        }
    }

    public static void publish(String topic, String... messages) {
        Properties props = kafkaProps();
        props.put("key.serializer", StringSerializer.class.getName());
        props.put("value.serializer", StringSerializer.class.getName());
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props)) {
            for (String message : messages) {
                // Records carry no key, so the producer chooses the partition.
                producer.send(new ProducerRecord<>(topic, message));
            }
            // flush makes every message reach the broker before publish returns.
            producer.flush();
        }
    }

    public static void await(String what, Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // A null result counts as false, and an exception from the condition ends the wait at
            // once.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // Polls every 200 ms until the deadline.
            Thread.sleep(200);
        }
        // fail throws an AssertionError that names what was awaited.
        fail("timed out waiting for " + what);
    }

    private static Properties kafkaProps() {
        Properties props = new Properties();
        props.put("bootstrap.servers", BOOTSTRAP);
        return props;
    }
}
