/*
 * Runs the comb.json job with its risk output sent to a fresh Kafka topic. It publishes raw
 * terminal messages for one vehicle, then two for another, on the location topic, and reads back
 * the campaigns the job emits. Risk event rows are inserted into zw_adas_risk_event before the
 * class and removed after it, and the job resolves event ids and 808 and 809 positions from them.
 * Campaigns are split by vehicleId as they arrive. Once the last summary is stored in Redis, the
 * job is cancelled and both keys are deleted, so the assertions run only on collected data.
 */
package com.zw.streaming.worker.adas;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.JobTestSupport;
import com.zw.streaming.redis.PublicVariable;
import com.zw.streaming.redis.RedisClient;
import com.zw.streaming.worker.env.AlarmEnv;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.apache.flink.core.execution.JobClient;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import redis.clients.jedis.Jedis;

import static org.junit.Assert.assertEquals;

/**
 * ADAS risk job of comb.json, through the start's wiring: card insert, position alarms, identity
 * check, failed card read, a position without ADAS entries and alarms with missing types, read back
 * from the risk topic.
 */
public class AdasWorkerTest {

    /** zw_adas_risk_event rows: protocol 15 DMS (0x65) fatigue and phone call, protocol 25 0x38 identity mismatch. */
    private static final Object[][] EVENTS = {
            {"156401", "疲劳驾驶", 19811, "0x0201", "15", 0x65, 1},
            {"156402", "接打电话", null, null, "15", 0x65, 2},
            {"1564021", "接打电话（通话中）", 19812, "0x0202", "15", null, null},
            {"256410", "人证不符", null, null, "25", 0x38, -100},
            // 以下事件id仅供本测试：AEBS 状态(0xee 下标1)、道路标识(0x64 下标6)、黑标车道偏离(0x39 下标2)
            {"15ee01", "AEBS", null, null, "15", 0xee, 1},
            {"15660", "道路标识", null, null, "15", 0x64, 6},
            {"136402", "车道偏离", null, null, "25", 0x39, 2}};

    /**
     * Held open across the class so the cleanup deletes through the same connection that inserted.
     */
    private static Connection db;

    @BeforeClass
    public static void writeRiskEvents() throws Exception {
        db = AlarmEnv.getMysqlDataSource(JobTestSupport.params()).getConnection();
        // Each EVENTS row fills the seven placeholders in order, so its element order must match
        // this column list.
        try (PreparedStatement insert = db.prepareStatement("INSERT INTO zw_adas_risk_event "
                + "(event_id, risk_event, t808_pos, t809_pos, protocol_type, info_id, alarm_index) VALUES (?,?,?,?,?,?,?)")) {
            for (Object[] event : EVENTS) {
                for (int i = 0; i < event.length; i++) {
                    insert.setObject(i + 1, event[i]);
                }
                insert.executeUpdate();
            }
        }
    }

    @AfterClass
    public static void deleteRiskEvents() throws Exception {
        // LIMIT 1 removes one row per inserted event, so a row with the same id and protocol that
        // existed before the insert still leaves one behind.
        try (PreparedStatement delete = db.prepareStatement(
                "DELETE FROM zw_adas_risk_event WHERE event_id = ? AND protocol_type = ? LIMIT 1")) {
            for (Object[] event : EVENTS) {
                delete.setObject(1, event[0]);
                delete.setObject(2, event[4]);
                delete.executeUpdate();
            }
        }
        db.close();
    }

    /**
     * Wraps a body in the envelope the job reads: desc names the monitor and device, data holds
     * the msgID header and the body.
     */
    private static String message(int msgId, String vehicleId, String body) {
        return "{\"desc\":{\"monitorId\":\"" + vehicleId + "\",\"monitorName\":\"测A8001\",\"deviceId\":\"d-" + vehicleId
                + "\",\"deviceNumber\":\"8000001\"},\"data\":{\"msgHead\":{\"msgID\":" + msgId + "},\"msgBody\":" + body + "}}";
    }

    /**
     * Message 0x0702. By this class's expectations, ICResult 0 sets the driver and 1 is the failed
     * read that changes nothing.
     */
    private static String card(String vehicleId, int icResult, String name) {
        return message(0x0702, vehicleId, "{\"status\":1,\"ICResult\":" + icResult + ",\"driverName\":\"" + name
                + "\",\"certificationID\":\"C-" + name + "\"}");
    }

    /**
     * time is spliced unquoted, so gpsTime is the yyMMddHHmmss number itself.
     */
    private static String position(String protocolType, String time, String attachInfoList) {
        return "{\"protocolType\":\"" + protocolType + "\",\"gpsTime\":" + time + ",\"latitude\":30.1234567,"
                + "\"longitude\":104.1234567,\"gpsSpeed\":\"60\",\"monitorInfo\":{\"simcardNumber\":\"13800000001\"},"
                + "\"gpsAttachInfoList\":" + attachInfoList + "}";
    }

    /** A protocol-15 DMS (0x65) alarm whose type is also its level, with no deviation type (taken as 1). */
    private static String dmsAlarm(String vehicleId, String time, int type) {
        // gpsAttachInfoID 101 is 0x65, the DMS info id of the inserted protocol-15 rows. Type 1
        // matches the 156401 row (index 1) and type 2 the 156402 row (index 2). The latter comes
        // back as 1564021 once the absent deviation type reads as 1.
        return message(0x0200, vehicleId, position("15", time, "[{\"gpsAttachInfoID\":101,\"warningInfo\":{\"type\":"
                + type + ",\"level\":" + type + ",\"warmTime\":\"" + time + "\"}}]"));
    }

    /**
     * Message 0x0706 with a protocol-25 position that has no attachments; compareType and faceId
     * vary per call.
     */
    private static String identityCheck(String vehicleId, String time, int compareType, String faceId) {
        return message(0x0706, vehicleId, "{\"result\":0,\"compareType\":" + compareType + ",\"faceId\":\"" + faceId
                + "\",\"gpsInfo\":" + position("25", time, "[]") + "}");
    }

    @Test
    public void cardIdentityAndPositionAlarmsGiveTheVehiclesRiskCampaigns() throws Exception {
        // A random topic and random vehicle ids keep records and Redis keys from other runs out of
        // this one.
        String topic = "adas-risk-test-" + UUID.randomUUID();
        String vehicleId = UUID.randomUUID().toString();
        // Used both as gpsTime and as warmTime, so every alarm of the vehicle falls at the same
        // moment.
        String now = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        String riskKey = "ADAS_RISK_" + vehicleId;
        String otherId = UUID.randomUUID().toString();
        List<JSONObject> campaigns = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        JSONObject stored;
        Properties props = new Properties();
        props.put("bootstrap.servers", JobTestSupport.BOOTSTRAP);
        // The group id is the unique topic, and earliest reset lets the consumer see records
        // written before its first poll.
        props.put("group.id", topic);
        props.put("auto.offset.reset", "earliest");
        props.put("key.deserializer", StringDeserializer.class.getName());
        props.put("value.deserializer", StringDeserializer.class.getName());
        // Overrides kafka.adas.risk.topic for this job only.
        JobClient client = JobTestSupport.start("comb.json", "--kafka.adas.risk.topic", topic);
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props)) {
            consumer.subscribe(Collections.singletonList(topic));
            // Order matters. The first card read sets the driver that all four campaigns must
            // carry. The two identity checks come after that card read. The failed card read and
            // the mileage-only position sit just before the last alarm, whose campaign must still
            // show the first driver.
            JobTestSupport.publish("location",
                    card(vehicleId, 0, "张三"),
                    dmsAlarm(vehicleId, now, 1),
                    dmsAlarm(vehicleId, now, 2),
                    identityCheck(vehicleId, now, 0, "face-1"),
                    identityCheck(vehicleId, now, 1, "face-2"),
                    card(vehicleId, 1, "李四"),
                    message(0x0200, vehicleId, position("15", now, "[{\"gpsAttachInfoID\":1,\"mileage\":10}]")),
                    dmsAlarm(vehicleId, now, 1),
                    // another vehicle: an AEBS record without collision and a road marking without its
                    // type (protocol 15), then a lane departure without its direction (protocol 25)
                    message(0x0200, otherId, position("15", now, "[{\"gpsAttachInfoID\":238,\"aebs\":{\"status\":6}},"
                            + "{\"gpsAttachInfoID\":100,\"warningInfo\":{\"type\":6,\"level\":1,\"warmTime\":\"" + now + "\"}}]")),
                    message(0x0200, otherId, position("25", now,
                            "[{\"gpsAttachInfoID\":57,\"warningInfo\":{\"alarmType\":2,\"attach\":{\"type\":0}}}]")));
            // Stops at four campaigns for this vehicle and two for the other. Anything delivered
            // in the same poll batches is kept too, so the exact size check below catches extras
            // that arrived together.
            JobTestSupport.await("4 + 2 risk campaigns", () -> {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(200))) {
                    JSONObject campaign = JSON.parseObject(record.value());
                    (vehicleId.equals(campaign.getString("vehicleId")) ? campaigns : others).add(campaign);
                }
                return campaigns.size() >= 4 && others.size() >= 2;
            }, 60000);
            // The last summary, without its alarms, is stored under ADAS_RISK_<vehicleId>.
            JobTestSupport.await("stored campaign", () -> {
                String value = RedisClient.get(riskKey, PublicVariable.REDIS_ADAS_DATABASE);
                return value != null && JSON.parseObject(value).getString("riskType").equals("156401,1564021,256410");
            }, 10000);
            stored = JSON.parseObject(RedisClient.get(riskKey, PublicVariable.REDIS_ADAS_DATABASE));
        } finally {
            client.cancel().get();
            // Runs even when a wait fails, so neither vehicle's key is left behind for later runs.
            try (Jedis jedis = RedisClient.getJedis(PublicVariable.REDIS_ADAS_DATABASE)) {
                jedis.del(riskKey, "ADAS_RISK_" + otherId);
            }
        }

        // Fatigue, then the phone call (subtype 1) in the same campaign, each with the inserted driver.
        assertCampaign(campaigns.get(0), vehicleId, "156401", 1, "156401");
        // Same campaign id: the phone alarm continued the fatigue campaign. The level is the
        // maximum of 1 and 2, and the list holds only the new alarm.
        assertCampaign(campaigns.get(1), vehicleId, "156401,1564021", 2, "1564021");
        assertEquals(campaigns.get(0).getString("id"), campaigns.get(1).getString("id"));
        // 19812 and 0x0202 are the 808 and 809 positions of the inserted 1564021 row, and the
        // absent deviation type reads as 1.
        assertEquals(Integer.valueOf(19812), campaigns.get(1).getJSONArray("riskAlarmList").getJSONObject(0).getInteger("t808Pos"));
        assertEquals(Integer.valueOf(0x202), campaigns.get(1).getJSONArray("riskAlarmList").getJSONObject(0).getInteger("t809Pos"));
        assertEquals(Integer.valueOf(1), campaigns.get(1).getJSONArray("riskAlarmList").getJSONObject(0).getInteger("deviationType"));
        // A face that differs from the one stored at card insert raises the identity-mismatch alarm.
        assertCampaign(campaigns.get(2), vehicleId, "156401,1564021,256410", 2, "256410");
        // The failed card read changed nothing and the position without ADAS entries gave nothing:
        // the next alarm is the fourth campaign and still carries 张三.
        assertCampaign(campaigns.get(3), vehicleId, "156401,1564021,256410", 2, "156401");
        // Exactly four: the failed card read and the position whose only attachment is mileage
        // produced no campaign.
        assertEquals(4, campaigns.size());
        assertEquals(campaigns.get(3).getString("id"), stored.getString("id"));
        // The stored copy has the same id as the last campaign but an empty alarm list.
        assertEquals(0, stored.getJSONArray("riskAlarmList").size());

        // The missing types are taken as 1.
        JSONArray alarms = others.get(0).getJSONArray("riskAlarmList");
        assertEquals(2, alarms.size());
        assertEquals("15ee01", alarms.getJSONObject(0).getString("eventId"));
        assertEquals("156601", alarms.getJSONObject(1).getString("eventId"));
        alarms = others.get(1).getJSONArray("riskAlarmList");
        assertEquals(1, alarms.size());
        assertEquals("1364021", alarms.getJSONObject(0).getString("eventId"));
    }

    /**
     * Each emitted campaign carries only the alarm that triggered it. That alarm has the
     * campaign's id as riskEventId, and the first driver appears both on the campaign and on the
     * alarm.
     */
    private static void assertCampaign(JSONObject campaign, String vehicleId, String riskType, int level, String eventId) {
        assertEquals(vehicleId, campaign.getString("vehicleId"));
        assertEquals(riskType, campaign.getString("riskType"));
        assertEquals(Integer.valueOf(level), campaign.getInteger("riskLevel"));
        assertEquals("张三", campaign.getString("driver"));
        JSONArray alarms = campaign.getJSONArray("riskAlarmList");
        assertEquals(1, alarms.size());
        assertEquals(eventId, alarms.getJSONObject(0).getString("eventId"));
        assertEquals("张三", alarms.getJSONObject(0).getString("driver"));
        assertEquals(campaign.getString("id"), alarms.getJSONObject(0).getString("riskEventId"));
    }
}
