/*
 * Checks the long-offline alarms of comb.json from both triggers: a monitor id published to
 * offline_monitor, and a <monitorId>-offline key expiring in Redis db 15. Setup links test
 * templates to monitors in zw_template_monitor, writes push settings to db 13 and last positions
 * to db 7, binds a ZeroMQ ROUTER for zmqConfig.connect, and subscribes to a new topic given as
 * kafka.alarm.full.topic. Two background threads collect pushes and published records into shared
 * lists, which helpers filter by monitor. Each case waits until both the topic and the
 * ALARM_HANDLE table hold the expected alarms.
 */
package com.zw.streaming.worker.alarm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.JobTestSupport;
import com.zw.streaming.entity.F3.message.LocationStromInfo;
import com.zw.streaming.entity.F3.message.Message;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.F3.message.T808Message;
import com.zw.streaming.entity.locationmsg.LocationMessageDescription;
import com.zw.streaming.entity.locationmsg.LocationMessageHead;
import com.zw.streaming.flink.sink.redis.LongOffLineSink;
import com.zw.streaming.worker.env.AlarmEnv;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.configuration.Configuration;
import org.apache.flink.core.execution.JobClient;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;
import org.zeromq.ZMsg;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.params.SetParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Long-offline alarms through comb.json's wiring: monitor ids on offline_monitor (the flat map) and
 * expiring keys in Redis db 15 (the sink). The test binds its own ROUTER for zmqConfig.connect and
 * reads its own kafka.alarm.full.topic.
 */
public class LongOffLineJobTest {

    /**
     * TPL_PUSH pushes 82 and 218, TPL_ZERO has push type 0 for both, and TPL_NO_82 only has an
     * entry for type 1.
     */
    private static final String TPL_PUSH = UUID.randomUUID().toString();
    private static final String TPL_ZERO = UUID.randomUUID().toString();
    private static final String TPL_NO_82 = UUID.randomUUID().toString();

    // 82 推送(1)，218设置；速度60 / 5
    private static final String FAST = UUID.randomUUID().toString();
    private static final String SLOW = UUID.randomUUID().toString();
    // 82 不推送(0)
    private static final String ZERO = UUID.randomUUID().toString();
    // 模板有推送类型，但没有82的
    private static final String NO_82 = UUID.randomUUID().toString();
    // 没有缓存位置
    private static final String UNCACHED = UUID.randomUUID().toString();
    // 过期键：探测订阅、没有缓存位置、没有82推送类型、82推送
    private static final String PROBE = UUID.randomUUID().toString();
    private static final String EXPIRED_UNCACHED = UUID.randomUUID().toString();
    private static final String EXPIRED_NO_82 = UUID.randomUUID().toString();
    private static final String EXPIRED_FAST = UUID.randomUUID().toString();

    /**
     * Monitors that get a cached last position; UNCACHED and EXPIRED_UNCACHED are left out so
     * their lookup finds nothing.
     */
    private static final List<String> CACHED = Arrays.asList(FAST, SLOW, ZERO, NO_82, PROBE, EXPIRED_NO_82, EXPIRED_FAST);

    /**
     * A unique topic, so records from other runs are never read.
     */
    private static final String TOPIC = "alarm_full_test_" + UUID.randomUUID();

    /**
     * Written by the router and consumer threads and read by the test thread, hence copy-on-write
     * lists.
     */
    private static final List<JSONObject> PUSHED = new CopyOnWriteArrayList<>();
    private static final List<ConsumerRecord<String, String>> PUBLISHED = new CopyOnWriteArrayList<>();

    /**
     * volatile so both loop threads see the flag that stop() clears.
     */
    private static volatile boolean running = true;
    private static ParameterTool params;
    private static JdbcTemplate mysql;
    private static ZContext zmq;
    private static Thread router;
    private static Thread consumer;
    private static JobClient client;

    @BeforeClass
    public static void start() throws Exception {
        zmq = new ZContext();
        ZMQ.Socket socket = zmq.createSocket(SocketType.ROUTER);
        // The 200 ms timeout makes recvMsg return null regularly, so the loop notices when running
        // turns false and join() can return.
        socket.setReceiveTimeOut(200);
        // Bound to a free port on loopback; this address replaces zmqConfig.connect for the job.
        String address = "tcp://127.0.0.1:" + socket.bindToRandomPort("tcp://127.0.0.1");
        router = new Thread(() -> {
            while (running) {
                ZMsg msg = ZMsg.recvMsg(socket);
                if (msg != null) {
                    // 发送方标识之后的一帧
                    PUSHED.add(JSON.parseObject(new String(msg.getLast().getData(), StandardCharsets.UTF_8)));
                }
            }
        });
        router.start();

        params = JobTestSupport.params();
        mysql = new JdbcTemplate(AlarmEnv.getMysqlDataSource(params));
        // Seven links: FAST, SLOW, PROBE and EXPIRED_FAST to the push template, ZERO to the zero
        // template, and NO_82 and EXPIRED_NO_82 to the template without 82. The two uncached
        // monitors get no link.
        mysql.update("INSERT INTO zw_template_monitor (template_id, monitor_id) VALUES (?, ?), (?, ?), (?, ?), (?, ?), "
                        + "(?, ?), (?, ?), (?, ?)", TPL_PUSH, FAST, TPL_PUSH, SLOW, TPL_PUSH, PROBE, TPL_PUSH, EXPIRED_FAST,
                TPL_ZERO, ZERO, TPL_NO_82, NO_82, TPL_NO_82, EXPIRED_NO_82);
        try (Jedis jedis = redis(13)) {
            Map<String, String> push = new HashMap<>();
            push.put("82", "{\"pushType\":1}");
            push.put("218", "{\"pushType\":1,\"longTimeOfflineValue\":3600}");
            jedis.hset("ALARM_PARAM_TEMPLATE:" + TPL_PUSH, push);
            Map<String, String> zero = new HashMap<>();
            zero.put("82", "{\"pushType\":0}");
            zero.put("218", "{\"pushType\":0,\"longTimeOfflineValue\":3600}");
            jedis.hset("ALARM_PARAM_TEMPLATE:" + TPL_ZERO, zero);
            // A hash whose only field is 1 yields a push-type map without 82.
            jedis.hset("ALARM_PARAM_TEMPLATE:" + TPL_NO_82, "1", "{\"pushType\":1,\"param1\":\"80\"}");
        }
        try (Jedis jedis = redis(7)) {
            for (String id : CACHED) {
                // SLOW and NO_82 report speed 5 and the rest 60; per
                // idWithNothingCachedGivesNothing, speed 5 gives 82 alone.
                jedis.set(id + "-location", location(id, id.equals(SLOW) || id.equals(NO_82) ? "5" : "60"));
            }
        }

        try (Admin admin = Admin.create(kafkaProps())) {
            // One partition keeps records in write order, which alarmTypes relies on when the
            // cases assert the list [82, 218].
            admin.createTopics(Collections.singletonList(new NewTopic(TOPIC, 1, (short) 1))).all().get();
        }
        Properties props = kafkaProps();
        props.put("group.id", "test-" + UUID.randomUUID());
        props.put("auto.offset.reset", "earliest");
        // After subscribe, only the polling thread touches the consumer, and that thread closes it
        // once the loop ends.
        KafkaConsumer<String, String> kafka = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        kafka.subscribe(Collections.singletonList(TOPIC));
        consumer = new Thread(() -> {
            while (running) {
                kafka.poll(Duration.ofMillis(200)).forEach(PUBLISHED::add);
            }
            kafka.close();
        });
        consumer.start();

        // Started last, so the ROUTER, templates, cached positions and topic all exist before the
        // job first reads them.
        client = JobTestSupport.start("comb.json", "--zmqConfig.connect", address, "--kafka.alarm.full.topic", TOPIC);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Teardown order: cancel the job, stop and join both threads, destroy the ZeroMQ context,
        // then delete the database and Redis entries.
        if (client != null) {
            client.cancel().get();
        }
        running = false;
        if (router != null) {
            router.join();
        }
        if (consumer != null) {
            consumer.join();
        }
        if (zmq != null) {
            zmq.destroy();
        }
        // Deleting by template removes all seven links at once.
        mysql.update("DELETE FROM zw_template_monitor WHERE template_id IN (?, ?, ?)", TPL_PUSH, TPL_ZERO, TPL_NO_82);
        try (Jedis jedis = redis(13)) {
            jedis.del("ALARM_PARAM_TEMPLATE:" + TPL_PUSH, "ALARM_PARAM_TEMPLATE:" + TPL_ZERO, "ALARM_PARAM_TEMPLATE:" + TPL_NO_82);
        }
        try (Jedis jedis = redis(7)) {
            jedis.del(CACHED.stream().map(id -> id + "-location").toArray(String[]::new));
        }
    }

    @Test
    public void monitorIdGivesAlarm82And218() throws Exception {
        // FAST has a cached speed of 60 and the push template, so 82 and 218 are both stored,
        // published and pushed.
        JobTestSupport.publish("offline_monitor", FAST);
        awaitOutputs(FAST, 2);

        assertEquals(new HashSet<>(Arrays.asList(82, 218)), rows(FAST));
        List<JSONObject> pushed = pushed(FAST);
        assertEquals(1, pushed.size());
        // One push message carries both types, joined as 82,218 in pushAlarmSet.
        assertEquals(0x0C10, (int) pushed.get(0).getJSONObject("desc").getInteger("msgID"));
        assertEquals("82,218", body(pushed.get(0)).getString("pushAlarmSet"));
        assertEquals(Arrays.asList(82, 218), alarmTypes(FAST));
    }

    @Test
    public void pushTypeZeroStoresAndPublishesWithoutPush() throws Exception {
        JobTestSupport.publish("offline_monitor", ZERO);
        awaitOutputs(ZERO, 2);
        // Gives a late push time to reach PUSHED before it is checked to be empty.
        Thread.sleep(1000);

        assertEquals(new HashSet<>(Arrays.asList(82, 218)), rows(ZERO));
        assertTrue(pushed(ZERO).isEmpty());
        assertEquals(Arrays.asList(82, 218), alarmTypes(ZERO));
    }

    /**
     * Nothing cached gives nothing and the job goes on; the next id is below 10 km/h, so only 82.
     */
    @Test
    public void idWithNothingCachedGivesNothing() throws Exception {
        // UNCACHED goes first, so output for SLOW afterwards shows the job kept running past the
        // lookup that found nothing.
        JobTestSupport.publish("offline_monitor", UNCACHED, SLOW);
        awaitOutputs(SLOW, 1);

        assertEquals(Collections.singleton(82), rows(SLOW));
        assertEquals("82", body(pushed(SLOW).get(0)).getString("pushAlarmSet"));
        assertEquals(Collections.singletonList(82), alarmTypes(SLOW));
        // UNCACHED was published ahead of SLOW in the same call, so by now it would have produced
        // output if it were going to.
        assertTrue(rows(UNCACHED).isEmpty());
        assertTrue(pushed(UNCACHED).isEmpty());
        assertTrue(alarmTypes(UNCACHED).isEmpty());
    }

    /**
     * A push-type map without 82 is treated as no push setting: stored and pushed with neither set.
     */
    @Test
    public void noPushTypeFor82StoresAndPushes() throws Exception {
        JobTestSupport.publish("offline_monitor", NO_82);
        awaitOutputs(NO_82, 1);

        assertEquals(Collections.singleton(82), rows(NO_82));
        JSONObject body = body(pushed(NO_82).get(0));
        // Without a push setting for 82, both set fields are absent from the pushed body.
        assertNull(body.getString("pushAlarmSet"));
        assertNull(body.getString("globalAlarmSet"));
        assertEquals(Collections.singletonList(82), alarmTypes(NO_82));
    }

    /**
     * Keys expire one after another: nothing cached, no push type for 82, then 82 with 218; the
     * listener outlives the first two.
     */
    @Test
    public void expiredKeyInDb15GivesTheSameOutputs() throws Exception {
        // the sink subscribes on its first record
        JobTestSupport.publish("location", "{\"desc\":{\"msgID\":1},\"data\":{\"msgHead\":{\"msgID\":1}}}");
        // A probe key with a 300 ms TTL is set every 1.5 s until its expiry yields a push, which
        // shows the sink's subscription is live before the real keys go in.
        try (Jedis jedis = redis(15)) {
            long end = System.currentTimeMillis() + 60000;
            while (pushed(PROBE).isEmpty() && System.currentTimeMillis() < end) {
                jedis.set(PROBE + "-offline", "1", SetParams.setParams().px(300));
                Thread.sleep(1500);
            }
            assertTrue("subscribed", !pushed(PROBE).isEmpty());
            // TTLs of 300, 1300 and 2300 ms make the keys expire about a second apart: uncached,
            // then no 82, then fast. Output for the later two shows the listener survived the
            // first.
            jedis.set(EXPIRED_UNCACHED + "-offline", "1", SetParams.setParams().px(300));
            jedis.set(EXPIRED_NO_82 + "-offline", "1", SetParams.setParams().px(1300));
            jedis.set(EXPIRED_FAST + "-offline", "1", SetParams.setParams().px(2300));
        }
        awaitOutputs(EXPIRED_NO_82, 1);
        awaitOutputs(EXPIRED_FAST, 2);

        assertEquals(new HashSet<>(Arrays.asList(82, 218)), rows(EXPIRED_FAST));
        List<JSONObject> pushed = pushed(EXPIRED_FAST);
        assertEquals(1, pushed.size());
        assertEquals(0x0C10, (int) pushed.get(0).getJSONObject("desc").getInteger("msgID"));
        assertEquals("82,218", body(pushed.get(0)).getString("pushAlarmSet"));
        assertEquals(Arrays.asList(82, 218), alarmTypes(EXPIRED_FAST));
        assertEquals(Collections.singleton(82), rows(EXPIRED_NO_82));
        // The first key to expire still produced nothing, even after the later ones had output.
        assertTrue(rows(EXPIRED_UNCACHED).isEmpty());
        assertTrue(pushed(EXPIRED_UNCACHED).isEmpty());
        assertTrue(alarmTypes(EXPIRED_UNCACHED).isEmpty());
    }

    /** A closed sink ends its pattern subscription. */
    @Test
    public void closedSinkEndsItsSubscription() throws Exception {
        // A baseline is taken first, because other connections, such as the running job's, may
        // already hold a pattern subscription.
        long before = patterns();
        LongOffLineSink sink = new LongOffLineSink(params);
        sink.open(new Configuration());
        // An empty record is enough to make the sink subscribe, as its first record does in the
        // job.
        sink.invoke("", null);
        JobTestSupport.await("subscribed", () -> patterns() == before + 1, 20000);
        sink.close();
        JobTestSupport.await("unsubscribed", () -> patterns() == before, 20000);
    }

    /** Connections with a pattern subscription. */
    private static long patterns() {
        try (Jedis jedis = redis(15)) {
            // CLIENT LIST gives one line per connection with a psub=N field; every line not
            // showing psub=0 counts as a connection with a pattern subscription, across all
            // databases.
            return Arrays.stream(jedis.clientList().split("\n")).filter(c -> !c.contains(" psub=0 ")).count();
        }
    }

    /**
     * The last-position message as LastPosWindowFunction caches it.
     */
    private static String location(String monitorId, String speed) {
        // Only the monitor id and speed vary between monitors; gpsSpeed is a string field, so the
        // speed is passed as text.
        MonitorInfo monitorInfo = new MonitorInfo();
        monitorInfo.setMonitorId(monitorId);
        monitorInfo.setMonitorName("测A" + monitorId.substring(0, 5));
        monitorInfo.setMonitorType(0);
        monitorInfo.setPlateColor("2");
        monitorInfo.setGroupId("group-1");
        monitorInfo.setGroupName("企业1");
        monitorInfo.setAssignmentName("分组1");
        monitorInfo.setDeviceId("device-1");
        monitorInfo.setDeviceNumber("1234567");
        monitorInfo.setDeviceType("1");
        monitorInfo.setSimcardNumber("13800000000");
        LocationStromInfo body = new LocationStromInfo();
        body.setMonitorInfo(monitorInfo);
        body.setProtocolType("1");
        body.setSwiftNumber(7);
        body.setGpsTime(240101080000L);
        body.setLongitude(114.05);
        body.setLatitude(22.55);
        body.setGpsSpeed(speed);
        LocationMessageHead head = new LocationMessageHead();
        head.setMsgID(0x0200);
        head.setMobile("13800000000");
        T808Message data = new T808Message();
        data.setMsgHead(head);
        data.setMsgBody(body);
        LocationMessageDescription desc = new LocationMessageDescription();
        desc.setMonitorId(monitorId);
        desc.setMonitorName(monitorInfo.getMonitorName());
        desc.setDeviceId("device-1");
        desc.setMsgID(0x0200);
        Message message = new Message();
        message.setDesc(desc);
        message.setData(data);
        return JSON.toJSONString(message);
    }

    /** Waits for the given number of records on the alarm topic and the stored rows. */
    private static void awaitOutputs(String monitorId, int alarms) throws Exception {
        // Waits on both the topic and the table, because the cases check each of them afterwards.
        JobTestSupport.await("alarms of " + monitorId,
                () -> alarmTypes(monitorId).size() >= alarms && rows(monitorId).size() >= alarms, 60000);
    }

    private static List<JSONObject> pushed(String monitorId) {
        // A push belongs to a monitor by its desc.monitorId.
        return PUSHED.stream().filter(m -> monitorId.equals(m.getJSONObject("desc").getString("monitorId")))
                .collect(Collectors.toList());
    }

    private static JSONObject body(JSONObject pushed) {
        // Parses data and then msgBody from their string form, one level at a time.
        return JSON.parseObject(JSON.parseObject(pushed.getString("data")).getString("msgBody"));
    }

    /** Alarm types of the records on the alarm topic keyed by the monitor, in order. */
    private static List<Integer> alarmTypes(String monitorId) {
        List<Integer> types = new ArrayList<>();
        for (ConsumerRecord<String, String> record : PUBLISHED) {
            // Records are matched by their Kafka key, which must be the monitor id; msgID and the
            // body's monitorId are asserted for every match.
            if (monitorId.equals(record.key())) {
                JSONObject value = JSON.parseObject(record.value());
                assertEquals(0x0C10, (int) value.getJSONObject("desc").getInteger("msgID"));
                JSONObject forward = value.getJSONObject("data").getJSONObject("msgBody");
                assertEquals(monitorId, forward.getString("monitorId"));
                types.add(forward.getInteger("alarmType"));
            }
        }
        return types;
    }

    /** Alarm types of the stored alarm-handle rows of the monitor. */
    private static Set<Integer> rows(String monitorId) throws Exception {
        // Loads the driver named in the job parameters and opens a fresh connection on each call,
        // which the await loops repeat.
        Class.forName(params.getRequired("hbaseDataSource.driverClassName"));
        try (Connection connection = DriverManager.getConnection(params.getRequired("hbaseDataSource.url"),
                params.getRequired("hbaseDataSource.username"), params.getRequired("hbaseDataSource.password"));
             PreparedStatement statement = connection.prepareStatement(
                     "SELECT ALARM_TYPE FROM ALARM_HANDLE WHERE VEHICLE_ID = ?")) {
            statement.setString(1, monitorId);
            Set<Integer> types = new HashSet<>();
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    // A set, so duplicate rows of one type count once, and the sizes compared in
                    // awaitOutputs count distinct types.
                    types.add(rs.getInt(1));
                }
            }
            return types;
        }
    }

    private static Jedis redis(int db) {
        // The host and port are fixed; only the password comes from the job parameters.
        Jedis jedis = new Jedis("127.0.0.1", 6379);
        jedis.auth(params.getRequired("redis.password"));
        jedis.select(db);
        return jedis;
    }

    private static Properties kafkaProps() {
        Properties props = new Properties();
        props.put("bootstrap.servers", JobTestSupport.BOOTSTRAP);
        return props;
    }
}
