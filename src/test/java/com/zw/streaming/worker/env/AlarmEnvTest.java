/*
 * Fills MariaDB tables and a Redis hash for two vehicles, opens the alarm environment with
 * AlarmEnv.initEnv, and checks what CacheDataUtil returns from the caches loaded at open. A
 * separate JVM runs StaticDataPublisher on a free local port. The test writes change messages to
 * that process's standard input one line at a time, then polls the caches until each change shows.
 * The publisher process, the JdbcTemplate and params (which also holds the Redis password) are
 * static and set once in loadEnv. cleanUp removes every row and key by the random ids.
 */
package com.zw.streaming.worker.env;

import com.alibaba.fastjson.JSONObject;
import com.zw.JobTestSupport;
import com.zw.streaming.entity.CircleForm;
import com.zw.streaming.entity.Platform;
import com.zw.streaming.entity.VehicleInfo;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.stubs.zmq.StaticDataPublisher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.apache.flink.api.java.utils.ParameterTool;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import redis.clients.jedis.Jedis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Cache load at open (AlarmEnv.initEnv(params, 2)) from MariaDB rows and Redis entries written
 * first, then static-data changes sent through the stand-in publisher and applied by
 * SubFenceManager.
 */
public class AlarmEnvTest {

    /**
     * Random ids keep these rows and keys apart from data already in the databases, and let
     * cleanUp delete exactly what this class inserted.
     */
    private static final String VEHICLE = UUID.randomUUID().toString();
    private static final String OTHER_VEHICLE = UUID.randomUUID().toString();
    private static final String GROUP = UUID.randomUUID().toString();
    private static final String NEW_GROUP = UUID.randomUUID().toString();
    private static final String CIRCLE = UUID.randomUUID().toString();
    private static final String CIRCLE_CONFIG = UUID.randomUUID().toString();
    private static final String SPOT = UUID.randomUUID().toString();
    private static final String SPOT_CONFIG = UUID.randomUUID().toString();
    private static final String TEMPLATE = UUID.randomUUID().toString();
    /**
     * Redis hash for TEMPLATE, written before open and deleted in cleanUp.
     */
    private static final String TEMPLATE_KEY = "ALARM_PARAM_TEMPLATE:" + TEMPLATE;
    private static final String NEW_TEMPLATE = UUID.randomUUID().toString();
    private static final String AREA = UUID.randomUUID().toString();
    private static final String AREA_CONFIG = UUID.randomUUID().toString();

    private static ParameterTool params;
    private static JdbcTemplate mysql;
    private static Process publisher;
    /**
     * Writes to the publisher process's standard input; every message goes through send.
     */
    private static Writer publisherInput;

    @BeforeClass
    public static void loadEnv() throws Exception {
        String address;
        // Port 0 lets the OS pick a free port. The socket closes again before the publisher binds
        // it, so the port is only likely to be free, not reserved.
        try (ServerSocket free = new ServerSocket(0)) {
            address = "tcp://127.0.0.1:" + free.getLocalPort();
        }
        // Only the static-data endpoint is overridden, so the environment listens to the publisher
        // started below.
        params = JobTestSupport.params("--zmqConfig.static.data", address);
        mysql = new JdbcTemplate(AlarmEnv.getMysqlDataSource(params));

        // Both vehicles share GROUP so the type-1 message later can show that only the listed
        // vehicle is reloaded.
        mysql.update("INSERT INTO zw_vehicle_info (id, group_id) VALUES (?, ?), (?, ?)",
                VEHICLE, GROUP, OTHER_VEHICLE, GROUP);
        mysql.update("INSERT INTO zw_circle (id, name, fence_type_name, longitude, latitude, radius) "
                + "VALUES (?, '测试圆', '圆形', 114.05, 22.55, 100)", CIRCLE);
        // Links the circle to VEHICLE alone, with the fence type 'zw_m_circle' the circle load
        // matches on.
        mysql.update("INSERT INTO zw_fence_config (id, vehicle_id, fence_id, fence_type, alarm_in_platform, "
                + "alarm_out_platform) VALUES (?, ?, ?, 'zw_m_circle', 1, 1)", CIRCLE_CONFIG, VEHICLE, CIRCLE);
        // Only VEHICLE is bound to TEMPLATE, which is why OTHER_VEHICLE has no alarm setting after
        // open.
        mysql.update("INSERT INTO zw_template_monitor (template_id, monitor_id) VALUES (?, ?)", TEMPLATE, VEHICLE);
        try (Jedis jedis = redis(13)) {
            Map<String, String> settings = new HashMap<>();
            // Field 76 has pushType 1 and field 79 has pushType -1. The test expects only 79 in
            // getDeviceShieldAlarmList, and both in getAlarmPushType.
            settings.put("76", "{\"pushType\":1,\"parameterValue\":\"120\"}");
            settings.put("79", "{\"pushType\":-1}");
            jedis.hset(TEMPLATE_KEY, settings);
        }

        // the stand-in publisher itself, fed through its standard input
        publisher = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
                + "java", "-cp", System.getProperty("java.class.path"), StaticDataPublisher.class.getName(), address)
                .redirectErrorStream(true).start();
        publisherInput = new OutputStreamWriter(publisher.getOutputStream(), StandardCharsets.UTF_8);
        // Blocks until the child prints its first line. Because stderr is merged into stdout, a
        // startup error shows up in the assertion message instead of the 'bound at' line.
        String first = new BufferedReader(new InputStreamReader(publisher.getInputStream(), StandardCharsets.UTF_8))
                .readLine();
        assertTrue("publisher said: " + first, first != null && first.contains("bound at"));

        // a failed open is thrown, and the next call opens again
        Map<String, String> noSpout = new HashMap<>(params.toMap());
        // A copy of the map is edited, so the shared params keep the address for the real open
        // below.
        noSpout.remove("zmqConfig.static.data");
        assertThrows(IllegalStateException.class, () -> AlarmEnv.initEnv(ParameterTool.fromMap(noSpout), 2));
        // Every cache value the test method reads comes from this load with the second argument 2.
        AlarmEnv.initEnv(params, 2);
    }

    @AfterClass
    public static void cleanUp() throws Exception {
        // The null checks cover a loadEnv that failed before these fields were set.
        if (publisher != null) {
            publisher.destroy();
        }
        if (mysql != null) {
            mysql.update("DELETE FROM zw_vehicle_info WHERE id IN (?, ?)", VEHICLE, OTHER_VEHICLE);
            // SPOT_CONFIG and AREA_CONFIG are only inserted by the test method. A DELETE of ids
            // that were never inserted changes nothing.
            mysql.update("DELETE FROM zw_fence_config WHERE id IN (?, ?, ?)", CIRCLE_CONFIG, SPOT_CONFIG, AREA_CONFIG);
            mysql.update("DELETE FROM zw_administration WHERE id = ?", AREA);
            mysql.update("DELETE FROM zw_administration_point WHERE administration_id = ?", AREA);
            mysql.update("DELETE FROM zw_circle WHERE id = ?", CIRCLE);
            mysql.update("DELETE FROM zw_line_spot WHERE id = ?", SPOT);
            mysql.update("DELETE FROM zw_template_monitor WHERE template_id = ?", TEMPLATE);
        }
        try (Jedis jedis = redis(13)) {
            // Also removes the hash the test method writes for NEW_TEMPLATE.
            jedis.del(TEMPLATE_KEY, "ALARM_PARAM_TEMPLATE:" + NEW_TEMPLATE);
        }
    }

    @Test
    public void loadsAtOpenAndAppliesChangeMessages() throws Exception {
        List<CircleForm> circles = CacheDataUtil.getCircleForm(VEHICLE);
        assertEquals(1, circles.size());
        assertEquals(CIRCLE, circles.get(0).getCircleId());
        assertEquals(CIRCLE_CONFIG, circles.get(0).getFenceConfigId());
        assertEquals(100.0, circles.get(0).getRadius(), 0.0);
        // The circle must be reachable both through the vehicle's fence list and by its own id,
        // each with radius 100.
        assertEquals(100.0, CacheDataUtil.getCircleInfo(CIRCLE).getRadius(), 0.0);
        assertEquals("120", CacheDataUtil.getAlarmSetting(VEHICLE, "76").getString("parameterValue"));
        // OTHER_VEHICLE has no zw_template_monitor row, so no settings were loaded for it.
        assertNull(CacheDataUtil.getAlarmSetting(OTHER_VEHICLE));
        Map<Integer, Integer> pushTypes = new HashMap<>();
        pushTypes.put(76, 1);
        pushTypes.put(79, -1);
        // The hash field names become Integer keys, so "76" with pushType 1 compares as 76 → 1.
        assertEquals(pushTypes, CacheDataUtil.getAlarmPushType(VEHICLE));
        assertEquals(Collections.singletonList(79), CacheDataUtil.getDeviceShieldAlarmList(VEHICLE));
        // the alarm-side load does not read vehicles
        assertNull(CacheDataUtil.getVehicleInfo(VEHICLE));

        // an administrative area missing from the caches is read when asked for
        mysql.update("INSERT INTO zw_administration (id, name) VALUES (?, '测试区')", AREA);
        // These rows are written after open, so they can only be found through a lookup that goes
        // to the database on a cache miss.
        mysql.update("INSERT INTO zw_administration_point (administration_id, region_count, sort_order, longitude, "
                + "latitude) VALUES (?, 1, 1, 114.0, 22.5)", AREA);
        mysql.update("INSERT INTO zw_fence_config (id, vehicle_id, fence_id, fence_type) "
                + "VALUES (?, ?, ?, 'zw_m_administration')", AREA_CONFIG, VEHICLE, AREA);
        assertEquals(AREA, CacheDataUtil.getAdminiStrationQueries(VEHICLE).get(0).getId());

        // type 4: circles reloaded; the SUB may join late, so the idempotent message is repeated
        mysql.update("UPDATE zw_circle SET radius = 250 WHERE id = ?", CIRCLE);
        // sendUntil repeats the message once a second until both the per-vehicle list and the
        // circle-by-id entry show radius 250.
        sendUntil("{\"type\":\"4\"}", "circle radius 250", () -> {
            List<CircleForm> now = CacheDataUtil.getCircleForm(VEHICLE);
            CircleForm info = CacheDataUtil.getCircleInfo(CIRCLE);
            return now != null && now.get(0).getRadius() == 250.0 && info != null && info.getRadius() == 250.0;
        });

        // type 1 with ids: only the listed vehicle is (re)loaded
        mysql.update("UPDATE zw_vehicle_info SET group_id = ? WHERE id IN (?, ?)", NEW_GROUP, VEHICLE, OTHER_VEHICLE);
        sendUntil("{\"type\":\"1\",\"ids\":\"" + VEHICLE + "\"}", "vehicle in its new group", () -> {
            List<VehicleInfo> now = CacheDataUtil.getVehicleInfo(VEHICLE);
            return now != null && NEW_GROUP.equals(now.get(0).getGroupId());
        });
        assertEquals(1, CacheDataUtil.getVehicleInfo(VEHICLE).size());
        // The count is 1, not 2, because OTHER_VEHICLE is never loaded even though its row also
        // moved.
        assertEquals(Integer.valueOf(1), CacheDataUtil.getGroupVehicleNumber(NEW_GROUP));
        assertNull(CacheDataUtil.getVehicleInfo(OTHER_VEHICLE));

        // type 2 changes no cache. A type-3 message (key points) marks how far the queue has been
        // handled: once its key point shows, every message sent before it has been applied.
        mysql.update("INSERT INTO zw_line_spot (id, longitude, latitude) VALUES (?, 114.06, 22.56)", SPOT);
        mysql.update("INSERT INTO zw_fence_config (id, vehicle_id, fence_id, fence_type) "
                + "VALUES (?, ?, ?, 'zw_m_line_spot')", SPOT_CONFIG, VEHICLE, SPOT);
        // The spot is first loaded at 114.06. Each later marker uses a new longitude so that it
        // can't be satisfied by an earlier one.
        sendMarker(114.06);
        // These database changes would show in the caches if the type-2 message or the empty
        // message reloaded them.
        mysql.update("UPDATE zw_circle SET radius = 400 WHERE id = ?", CIRCLE);
        mysql.update("UPDATE zw_vehicle_info SET group_id = ? WHERE id = ?", GROUP, VEHICLE);
        mysql.update("UPDATE zw_line_spot SET longitude = 114.07 WHERE id = ?", SPOT);
        send("{\"type\":\"2\",\"ids\":\"" + VEHICLE + "\"}");
        // a message without a type is skipped, the ones after it are still applied
        send("{}");
        // Once the spot shows 114.07, the type-2 and empty messages have been handled. So radius
        // 250 and NEW_GROUP still being cached prove that those messages reloaded nothing.
        sendMarker(114.07);
        assertEquals(250.0, CacheDataUtil.getCircleForm(VEHICLE).get(0).getRadius(), 0.0);
        assertEquals(250.0, CacheDataUtil.getCircleInfo(CIRCLE).getRadius(), 0.0);
        assertEquals(NEW_GROUP, CacheDataUtil.getVehicleInfo(VEHICLE).get(0).getGroupId());

        // templates: the vehicle is bound to a new template, then its old template is deleted
        try (Jedis jedis = redis(13)) {
            // The new template has field 77 with pushType 0, different from both fields of
            // TEMPLATE.
            jedis.hset("ALARM_PARAM_TEMPLATE:" + NEW_TEMPLATE, "77", "{\"pushType\":0}");
        }
        // Moves the spot again so the marker after the template messages waits for all three.
        mysql.update("UPDATE zw_line_spot SET longitude = 114.08 WHERE id = ?", SPOT);
        // Sent in the order 24, 26, 25. After the marker, push types are exactly {77=0}, so 76 and
        // 79 from TEMPLATE no longer apply to VEHICLE.
        send("{\"type\":\"24\",\"templateId\":\"" + NEW_TEMPLATE + "\"}");
        send("{\"type\":\"26\",\"templateId\":\"" + NEW_TEMPLATE + "\",\"monitorIds\":[\"" + VEHICLE + "\"]}");
        send("{\"type\":\"25\",\"templateId\":\"" + TEMPLATE + "\"}");
        sendMarker(114.08);
        assertEquals(Collections.singletonMap(77, 0), CacheDataUtil.getAlarmPushType(VEHICLE));
    }

    private static void send(String line) throws Exception {
        // The newline ends the message. Without the flush it could sit in the writer's buffer and
        // never reach the publisher.
        publisherInput.write(line + "\n");
        publisherInput.flush();
    }

    private static void sendMarker(double longitude) throws Exception {
        // The spot reload writes nothing new to the caches tracked here, so waiting up to 20 s for
        // its longitude tells how far the queue has been processed.
        send("{\"type\":\"3\"}");
        JobTestSupport.await("key point at " + longitude, () -> {
            List<Platform> spots = CacheDataUtil.getPlatform(VEHICLE);
            // VEHICLE has a single spot, so get(0) is that spot.
            return spots != null && spots.get(0).getLongitude() == longitude;
        }, 20000);
    }

    private static void sendUntil(String line, String what, Callable<Boolean> applied) throws Exception {
        // Resends every second for up to 20 s. If the change never shows, the final
        // one-millisecond await throws the AssertionError naming what.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            send(line);
            try {
                JobTestSupport.await(what, applied, 1000);
                return;
            } catch (AssertionError notYet) {
                // sent again
            }
        }
        JobTestSupport.await(what, applied, 1);
    }

    private static Jedis redis(int db) {
        // Each call opens a new connection that the caller closes. params must already be set,
        // because the password is read from it.
        Jedis jedis = new Jedis("127.0.0.1", 6379);
        jedis.auth(params.getRequired("redis.password"));
        jedis.select(db);
        return jedis;
    }
}
