package com.zw.streaming.worker.positional;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.JobTestSupport;
import com.zw.streaming.worker.env.AlarmEnv;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import org.apache.flink.core.execution.JobClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import redis.clients.jedis.Jedis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Last position job of positional.json: location messages → {@code <monitorId>-location} and the
 * massive-point hash in Redis db 7.
 */
public class LastPosWorkerTest {

    private static final String POINTS = "massive_location_points";

    private static final String MONITOR = UUID.randomUUID().toString();
    private static final String LIMITED = UUID.randomUUID().toString();
    private static final String SWITCH_OFF = UUID.randomUUID().toString();
    private static final String TEMPLATE = UUID.randomUUID().toString();

    /** LIMITED is bound to a template whose speed-limit setting (alarm type "1") is 80.5 (80 km/h stored); CacheDataUtil loads both at start. */
    @BeforeClass
    public static void speedLimitSetting() throws Exception {
        try (Connection c = mysql();
             PreparedStatement ps = c.prepareStatement("INSERT INTO zw_template_monitor (template_id, monitor_id) VALUES (?, ?)")) {
            ps.setString(1, TEMPLATE);
            ps.setString(2, LIMITED);
            ps.executeUpdate();
        }
        try (Jedis jedis = redis(13)) {
            jedis.hset("ALARM_PARAM_TEMPLATE:" + TEMPLATE, "1", "{\"param1\":\"80.5\"}");
        }
    }

    @AfterClass
    public static void cleanUp() throws Exception {
        try (Connection c = mysql();
             PreparedStatement ps = c.prepareStatement("DELETE FROM zw_template_monitor WHERE template_id = ?")) {
            ps.setString(1, TEMPLATE);
            ps.executeUpdate();
        }
        try (Jedis jedis = redis(13)) {
            jedis.del("ALARM_PARAM_TEMPLATE:" + TEMPLATE);
        }
        try (Jedis jedis = redis(7)) {
            jedis.del(MONITOR + "-location", LIMITED + "-location", SWITCH_OFF + "-location");
            jedis.hdel(POINTS, MONITOR, LIMITED, SWITCH_OFF);
        }
    }

    @Test
    public void latestLocationWithDayFiguresSpeedLimitAndPoint() throws Exception {
        JobClient client = JobTestSupport.start("positional.json", "--massive.point.switch", "true");
        try {
            JobTestSupport.publish("location",
                    // 补发数据不算当天首条
                    message(MONITOR, 90.0, 40.0, 1, tank(65, 200.0, null, null)),
                    message(MONITOR, 100.25, 50.0, tank(65, 50.0, null, null), tank(66, 30.0, null, null)),
                    // 加油40、漏油2.5后油量105
                    message(MONITOR, 112.3, 58.44, tank(65, 65.0, 40.0, 2.5), tank(66, 40.0, null, null)),
                    message(LIMITED, 20.0, 0.0));
            JobTestSupport.await("day mileage of " + MONITOR, () -> {
                JSONObject body = storedBody(MONITOR);
                return body != null && Objects.equals(body.getDouble("deviceDayMile"), 12.1);
            }, 60000);
            JobTestSupport.await("location of " + LIMITED, () -> storedBody(LIMITED) != null, 60000);

            JSONObject body = storedBody(MONITOR);
            assertEquals(112.3, body.getDouble("gpsMileage"), 0);
            assertEquals(8.4, body.getDouble("sensorDayMile"), 0);
            // 80 - 105 + 40 - 2.5
            assertEquals(12.5, body.getDouble("dayOilWear"), 0);
            assertNull(body.get("driverSpeedLimit"));
            assertEquals(80, (int) storedBody(LIMITED).getInteger("driverSpeedLimit"));

            try (Jedis jedis = redis(7)) {
                JSONObject point = JSON.parseObject(jedis.hget(POINTS, MONITOR));
                assertEquals(MONITOR, point.getString("monitorId"));
                assertEquals(113.95, point.getDouble("longitude"), 0);
                assertEquals(22.54, point.getDouble("latitude"), 0);
            }
        } finally {
            client.cancel().get();
        }
    }

    @Test
    public void noPointWithTheSwitchOff() throws Exception {
        JobClient client = JobTestSupport.start("positional.json");
        try {
            JobTestSupport.publish("location", message(SWITCH_OFF, 10.0, 0.0));
            JobTestSupport.await("location of " + SWITCH_OFF, () -> storedBody(SWITCH_OFF) != null, 60000);
            try (Jedis jedis = redis(7)) {
                assertFalse(jedis.hexists(POINTS, SWITCH_OFF));
            }
        } finally {
            client.cancel().get();
        }
    }

    private static JSONObject storedBody(String monitorId) {
        try (Jedis jedis = redis(7)) {
            String value = jedis.get(monitorId + "-location");
            return value == null ? null : JSON.parseObject(value).getJSONObject("data").getJSONObject("msgBody");
        }
    }

    private static JSONObject tank(int id, Double oil, Double amountOil, Double spillOil) {
        JSONObject tank = new JSONObject();
        tank.put("id", id);
        tank.put("oil", oil);
        tank.put("amountOil", amountOil);
        tank.put("spillOil", spillOil);
        return tank;
    }

    private static String message(String monitorId, double gpsMileage, double sensorMileage, JSONObject... tanks) {
        return message(monitorId, gpsMileage, sensorMileage, 0, tanks);
    }

    private static String message(String monitorId, double gpsMileage, double sensorMileage, int reissue, JSONObject... tanks) {
        JSONObject monitorInfo = new JSONObject();
        monitorInfo.put("monitorId", monitorId);
        monitorInfo.put("monitorName", "测A" + monitorId.substring(0, 5));
        JSONObject mileageSensor = new JSONObject();
        mileageSensor.put("mileage", sensorMileage);
        JSONObject body = new JSONObject();
        body.put("monitorInfo", monitorInfo);
        body.put("gpsTime", System.currentTimeMillis());
        body.put("longitude", 113.95);
        body.put("latitude", 22.54);
        body.put("gpsSpeed", "40");
        body.put("gpsMileage", gpsMileage);
        body.put("mileageSensor", mileageSensor);
        body.put("oilMass", new JSONArray(Arrays.asList((Object[]) tanks)));
        JSONObject head = new JSONObject();
        head.put("msgID", 0x0200);
        JSONObject data = new JSONObject();
        data.put("msgHead", head);
        data.put("msgBody", body);
        JSONObject desc = new JSONObject();
        desc.put("monitorId", monitorId);
        desc.put("monitorName", monitorInfo.getString("monitorName"));
        desc.put("msgID", 0x0200);
        desc.put("reissue", reissue);
        JSONObject message = new JSONObject();
        message.put("desc", desc);
        message.put("data", data);
        return message.toJSONString();
    }

    private static Connection mysql() throws Exception {
        return AlarmEnv.getMysqlDataSource(JobTestSupport.params()).getConnection();
    }

    private static Jedis redis(int db) {
        Jedis jedis = new Jedis("127.0.0.1", 6379);
        jedis.auth("zw123456");
        jedis.select(db);
        return jedis;
    }
}
