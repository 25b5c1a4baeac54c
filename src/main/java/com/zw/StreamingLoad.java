/*
 * Starts a Flink streaming program from classpath resources. params layers the base properties, a
 * profile file and command-line arguments into one ParameterTool, and build turns a JSON flow
 * resource into sources and operators. For each job, build creates one Kafka source and passes its
 * string stream, with job-specific parameters, to every worker class the job lists; the workers
 * only add operators. main calls env.execute last, with the flow name that build returns, so all
 * wiring must be finished before the job graph is submitted.
 */
package com.zw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.Resources;
import com.zw.api.Worker;
import com.zw.conf.StreamingLoadKeys;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.flink.api.common.eventtime.WatermarkStrategy;
import org.apache.flink.api.common.serialization.SimpleStringSchema;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.connector.kafka.source.KafkaSource;
import org.apache.flink.connector.kafka.source.enumerator.initializer.OffsetsInitializer;
import org.apache.flink.streaming.api.datastream.DataStream;
import org.apache.flink.streaming.api.environment.StreamExecutionEnvironment;
import org.apache.kafka.clients.consumer.OffsetResetStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 流式程序入口：读取配置和流程文件（classpath），为每个作业读取其Kafka主题并接上作业的处理单元。
 * Settings: streamingload.properties, then streamingload-&lt;profiles.active&gt;.properties;
 * --key value arguments override both.
 */
public class StreamingLoad {

    private static final Logger log = LoggerFactory.getLogger(StreamingLoad.class);

    public static void main(String[] args) throws Exception {
        StreamExecutionEnvironment env = StreamExecutionEnvironment.getExecutionEnvironment();
        // build runs first, as the argument, so every source and worker is attached before execute
        // submits the graph; an exception while wiring stops the program before anything runs.
        env.execute(build(env, params(args)));
    }

    /**
     * 合并配置：streamingload.properties、所选profile的配置文件，--key value 参数优先。
     */
    public static ParameterTool params(String[] args) throws Exception {
        ParameterTool argParams = ParameterTool.fromArgs(args);
        // The arguments are merged over the base file already here so that --profile on the
        // command line picks the profile file; in mergeWith the argument's value wins on equal
        // keys.
        ParameterTool loadParams = load(StreamingLoadKeys.STREAMING_LOAD_PROPERTIES + ".properties").mergeWith(argParams);
        String profile = loadParams.get(StreamingLoadKeys.STREAMING_LOAD_PROFILE, StreamingLoadKeys.STREAMING_LOAD_PROFILE_DEFAULT);
        // The arguments are merged once more at the end because the profile file would otherwise
        // override them, giving the precedence base file, then profile file, then arguments. A
        // profile with no matching resource makes Resources.getResource throw
        // IllegalArgumentException.
        return loadParams
                .mergeWith(load(StreamingLoadKeys.STREAMING_LOAD_PROPERTIES + "-" + profile + ".properties"))
                .mergeWith(argParams);
    }

    /**
     * 按流程文件为每个作业接上Kafka源与处理单元，返回流程名称。
     */
    @SuppressWarnings("unchecked")
    public static String build(StreamExecutionEnvironment env, ParameterTool params) throws Exception {
        String flowFile = params.get(StreamingLoadKeys.STREAMING_LOAD_JSON_FILE, StreamingLoadKeys.STREAMING_LOAD_JSON_FILE_DEFAULT);
        JSONObject flow = JSON.parseObject(Resources.toString(Resources.getResource(flowFile), StandardCharsets.UTF_8));
        String name = flow.getString(StreamingLoadKeys.STREAMING_LOAD_NAME);
        log.info("流程文件：{}，名称：{}，版本：{}", flowFile, name, flow.getString(StreamingLoadKeys.STREAMING_LOAD_VERSION));

        // Registered before any worker is wired, so operators can read the merged settings at run
        // time through the global job parameters; jobParams below reach only the running call.
        env.getConfig().setGlobalJobParameters(params);

        for (JSONObject job : flow.getJSONArray(StreamingLoadKeys.STREAMING_LOAD_JOBS).toJavaList(JSONObject.class)) {
            String jobName = job.getString(StreamingLoadKeys.STREAMING_LOAD_JOB_NAME);
            String topic = job.getString(StreamingLoadKeys.STREAMING_LOAD_JOB_SOURCE);
            // Committed offsets (auto-committed, no checkpoints needed) or the latest ones, so a
            // restart goes on where it stopped. One group per job: jobs of both flow files read the
            // same topic and must not share committed offsets.
            KafkaSource<String> source = KafkaSource.<String>builder()
                    .setBootstrapServers(params.getRequired("bootstrap.servers"))
                    .setTopics(topic)
                    .setGroupId(params.getRequired("kafka.group.id") + "-" + jobName)
                    .setStartingOffsets(OffsetsInitializer.committedOffsets(OffsetResetStrategy.LATEST))
                    .setProperty("enable.auto.commit", "true")
                    .setValueOnlyDeserializer(new SimpleStringSchema())
                    .build();
            // Every worker of a job receives this same stream, so each worker's operators read
            // every record of the topic.
            DataStream<String> stream = env.fromSource(source, WatermarkStrategy.noWatermarks(), jobName);

            // 作业的告警类名（逗号分隔）交给MainAlarmHandle
            Map<String, String> alarms = new HashMap<>();
            alarms.put(StreamingLoadKeys.STREAMING_LOAD_DEVICE_ALARMS, joined(job, StreamingLoadKeys.STREAMING_LOAD_DEVICE_ALARMS));
            alarms.put(StreamingLoadKeys.STREAMING_LOAD_PLATFORM_ALARMS, joined(job, StreamingLoadKeys.STREAMING_LOAD_PLATFORM_ALARMS));
            // mergeWith returns a new ParameterTool and leaves params unchanged, so the alarm
            // lists of one job never reach the next; a job without the arrays gets empty strings.
            ParameterTool jobParams = params.mergeWith(ParameterTool.fromMap(alarms));

            for (String workerName : job.getJSONArray(StreamingLoadKeys.STREAMING_LOAD_JOB_WORKERS).toJavaList(String.class)) {
                log.info("作业：{}，主题：{}，处理单元：{}", jobName, topic, workerName);
                // Each name must be a class on the classpath that implements Worker and has an
                // accessible no-argument constructor; a new instance is made for every job, and
                // any failure here aborts build.
                Worker<DataStream<String>> worker = (Worker<DataStream<String>>) Class.forName(workerName).getDeclaredConstructor().newInstance();
                worker.running(stream, jobParams);
            }
        }
        return name;
    }

    private static ParameterTool load(String resource) throws Exception {
        try (InputStream in = Resources.getResource(resource).openStream()) {
            return ParameterTool.fromPropertiesFile(in);
        }
    }

    private static String joined(JSONObject job, String key) {
        JSONArray classNames = job.getJSONArray(key);
        // A missing key and an empty array both give an empty string; for example ["A", "B"]
        // becomes "A,B".
        return classNames == null ? "" : String.join(",", classNames.toJavaList(String.class));
    }
}
