/*
 * Writes the fixtures the platform-alarm code loads and reads back the alarm rows it stores.
 * Vehicles, fences, key points, schedules and template bindings go through the mysql JdbcTemplate;
 * template settings and alarm type names go through Jedis; alarm rows are read through the hbase
 * JdbcTemplate. Every created id passes through track, and templates and alarmTypeNames keep the
 * Redis keys, so clean can later delete exactly what was made. Fixtures must be written before the
 * alarm code loads its caches, and clean is called once at the end. position builds the matching
 * terminal message for a vehicle.
 */
package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.JobTestSupport;
import com.zw.streaming.worker.env.AlarmEnv;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.flink.api.java.utils.ParameterTool;
import org.springframework.jdbc.core.JdbcTemplate;

import redis.clients.jedis.Jedis;

/**
 * Rows the platform alarms read, written where the program loads them from (MariaDB for vehicles,
 * fences and template bindings, Redis db 13 for the template's alarm settings), and the alarm rows
 * they store (the Phoenix stand-in). Ids are fresh UUIDs; clean() deletes only the rows made here.
 */
final class FenceAlarmRows {

    private final ParameterTool params;
    private final JdbcTemplate mysql;
    private final JdbcTemplate hbase;
    /**
     * Holds every id handed out by track, whatever its table. clean tries each id against every
     * table, so the owning table need not be recorded.
     */
    private final List<String> ids = new ArrayList<>();
    /**
     * Template ids, kept apart from ids so clean can delete their Redis hashes in db 13.
     */
    private final List<String> templates = new ArrayList<>();
    /**
     * Keys written to Redis db 2 by alarmTypeName; clean switches to db 2 before deleting them.
     */
    private final List<String> alarmTypeNames = new ArrayList<>();

    /**
     * Both data sources come from the same params that JobTestSupport supplies to the job under
     * test, so rows written here are the ones it reads.
     */
    FenceAlarmRows() throws Exception {
        params = JobTestSupport.params();
        mysql = new JdbcTemplate(AlarmEnv.getMysqlDataSource(params));
        hbase = new JdbcTemplate(AlarmEnv.getHbaseDataSource(params));
    }

    static String id() {
        return UUID.randomUUID().toString();
    }

    String vehicle() {
        String vehicleId = track(id());
        // group_id is left NULL; FenceRouterAlarmTest's schedule cases put a groupId into the
        // message instead.
        mysql.update("INSERT INTO zw_vehicle_info (id, group_id) VALUES (?, NULL)", vehicleId);
        return vehicleId;
    }

    /** Binds a fence to the vehicle with enter and exit alarms on; returns the binding (fenceConfigId). */
    String bind(String vehicleId, String fenceId, String fenceType, Double maxSpeed) {
        String configId = track(id());
        // Enter and exit platform alarms are set to 1 for every binding. maxSpeed may be null for
        // fences that only need enter and exit.
        mysql.update("INSERT INTO zw_fence_config (id, vehicle_id, fence_id, fence_type, alarm_in_platform, "
                + "alarm_out_platform, max_speed) VALUES (?, ?, ?, ?, 1, 1, ?)", configId, vehicleId, fenceId, fenceType, maxSpeed);
        return configId;
    }

    String circle(String name, double longitude, double latitude, double radius) {
        String circleId = track(id());
        mysql.update("INSERT INTO zw_circle (id, name, longitude, latitude, radius) VALUES (?, ?, ?, ?, ?)",
                circleId, name, longitude, latitude, radius);
        return circleId;
    }

    String rectangle(String name, double leftLongitude, double leftLatitude, double rightLongitude, double rightLatitude) {
        String rectangleId = track(id());
        mysql.update("INSERT INTO zw_rectangle (id, name, left_longitude, left_latitude, right_longitude, right_latitude) "
                + "VALUES (?, ?, ?, ?, ?, ?)", rectangleId, name, leftLongitude, leftLatitude, rightLongitude, rightLatitude);
        return rectangleId;
    }

    /** points: longitude, latitude pairs. */
    String polygon(String name, double... points) {
        String polygonId = track(id());
        mysql.update("INSERT INTO zw_polygon (id, name) VALUES (?, ?)", polygonId, name);
        // The integer division skips an odd trailing value. sort_order is the pair index from 0,
        // so points keep the order given; for example, 8 values give points 0 to 3.
        for (int i = 0; i < points.length / 2; i++) {
            mysql.update("INSERT INTO zw_polygon_point (polygon_id, sort_order, longitude, latitude) VALUES (?, ?, ?, ?)",
                    polygonId, i, points[2 * i], points[2 * i + 1]);
        }
        return polygonId;
    }

    /** An administrative area of one region; points: longitude, latitude pairs. */
    String administration(String name, double... points) {
        String areaId = track(id());
        mysql.update("INSERT INTO zw_administration (id, name) VALUES (?, ?)", areaId, name);
        for (int i = 0; i < points.length / 2; i++) {
            // Every point is written with region_count 1, so all pairs form a single region.
            mysql.update("INSERT INTO zw_administration_point (administration_id, region_count, sort_order, longitude, latitude) "
                    + "VALUES (?, 1, ?, ?, ?)", areaId, i, points[2 * i], points[2 * i + 1]);
        }
        return areaId;
    }

    /** points: longitude, latitude pairs. */
    String line(String name, double width, double... points) {
        String lineId = track(id());
        mysql.update("INSERT INTO zw_line (id, name, width) VALUES (?, ?, ?)", lineId, name, width);
        for (int i = 0; i < points.length / 2; i++) {
            mysql.update("INSERT INTO zw_line_point (line_id, sort_order, longitude, latitude) VALUES (?, ?, ?, ?)",
                    lineId, i, points[2 * i], points[2 * i + 1]);
        }
        return lineId;
    }

    /** A key point bound to the vehicle, active from arrive to leave ('yyyy-MM-dd HH:mm:ss'). */
    String keyPoint(String vehicleId, double longitude, double latitude, String arrive, String leave) {
        String spotId = track(id());
        mysql.update("INSERT INTO zw_line_spot (id, longitude, latitude, arrive_time, leave_time) VALUES (?, ?, ?, ?, ?)",
                spotId, longitude, latitude, arrive, leave);
        // The key point is bound through zw_fence_config with type zw_m_line_spot. That binding's
        // id is tracked so clean removes it, though only the spot id is returned.
        mysql.update("INSERT INTO zw_fence_config (id, vehicle_id, fence_id, fence_type) VALUES (?, ?, ?, 'zw_m_line_spot')",
                track(id()), vehicleId, spotId);
        return spotId;
    }

    /** A schedule of the vehicle from yesterday to tomorrow, every day, with one all-day item in a circle. */
    void schedule(String vehicleId, String circleId, String relationAlarm, int residenceMinutes) {
        String scheduleId = track(id());
        // The database computes start_date and end_date from its own CURRENT_DATE, so the window
        // follows the database clock rather than the JVM's.
        mysql.update("INSERT INTO zw_scheduled_info (id, monitor_ids, start_date, end_date, date_duplicate_type) "
                + "VALUES (?, ?, CURRENT_DATE - INTERVAL 1 DAY, CURRENT_DATE + INTERVAL 1 DAY, '8')", scheduleId, vehicleId);
        // The single item spans 00:00 to 23:59 on the circle. relationAlarm may be null, and
        // residenceMinutes goes into residence_time.
        mysql.update("INSERT INTO zw_scheduled_item (id, scheduled_info_id, type, fence_info_id, start_time, end_time, "
                + "relation_alarm, residence_time) VALUES (?, ?, 'zw_m_circle', ?, '00:00', '23:59', ?, ?)",
                track(id()), scheduleId, circleId, relationAlarm, residenceMinutes);
    }

    /** The vehicle's alarm template: alarm type → setting (JSON), e.g. "76" → {"calStandard":1,...}. */
    void template(String vehicleId, Map<String, JSONObject> settings) {
        String templateId = track(id());
        // The template id is also in ids, for its zw_template_monitor row, and in templates, for
        // its Redis hash.
        templates.add(templateId);
        try (Jedis jedis = jedis()) {
            for (Map.Entry<String, JSONObject> setting : settings.entrySet()) {
                // Each alarm type becomes one field of the hash ALARM_PARAM_TEMPLATE:<templateId>
                // in db 13, holding the setting's JSON text.
                jedis.hset("ALARM_PARAM_TEMPLATE:" + templateId, setting.getKey(), setting.getValue().toJSONString());
            }
        }
        // The binding row is written after the Redis hash, so a failing Redis write leaves no
        // binding behind.
        mysql.update("INSERT INTO zw_template_monitor (template_id, monitor_id) VALUES (?, ?)", templateId, vehicleId);
    }

    /** The vehicle's rows in the ALARM table, oldest start first. */
    List<Map<String, Object>> alarms(String vehicleId) {
        // ALARM_TYPE breaks ties, so alarms starting in the same second come back in a fixed
        // order, for example 7211 before 76.
        return hbase.queryForList("SELECT * FROM ALARM WHERE VEHICLE_ID = ? ORDER BY ALARM_START_TIME, ALARM_TYPE", vehicleId);
    }

    List<Map<String, Object>> alarms(String vehicleId, int alarmType) {
        return hbase.queryForList("SELECT * FROM ALARM WHERE VEHICLE_ID = ? AND ALARM_TYPE = ? ORDER BY ALARM_START_TIME",
                vehicleId, alarmType);
    }

    List<Map<String, Object>> handles(String vehicleId, int alarmType) {
        return hbase.queryForList("SELECT * FROM ALARM_HANDLE WHERE VEHICLE_ID = ? AND ALARM_TYPE = ? ORDER BY ALARM_START_TIME",
                vehicleId, alarmType);
    }

    /** Deletes every row made here and the alarm rows of the vehicles made here. */
    void clean() {
        // Each id is tried against every table rather than only its own; a delete that matches
        // nothing changes no rows. Vehicle ids also clear the four alarm tables, and template ids
        // clear zw_template_monitor.
        for (String id : ids) {
            for (String table : new String[]{"zw_vehicle_info", "zw_circle", "zw_rectangle", "zw_polygon", "zw_line",
                    "zw_line_spot", "zw_administration", "zw_fence_config", "zw_scheduled_info", "zw_scheduled_item"}) {
                mysql.update("DELETE FROM " + table + " WHERE id = ?", id);
            }
            mysql.update("DELETE FROM zw_polygon_point WHERE polygon_id = ?", id);
            mysql.update("DELETE FROM zw_line_point WHERE line_id = ?", id);
            mysql.update("DELETE FROM zw_administration_point WHERE administration_id = ?", id);
            mysql.update("DELETE FROM zw_template_monitor WHERE template_id = ?", id);
            for (String table : new String[]{"ALARM", "ALARM_HANDLE", "LAST_ALARM_APP", "LAST_ALARM_HANDLE_APP"}) {
                hbase.update("DELETE FROM " + table + " WHERE VEHICLE_ID = ?", id);
            }
        }
        try (Jedis jedis = jedis()) {
            for (String templateId : templates) {
                jedis.del("ALARM_PARAM_TEMPLATE:" + templateId);
            }
            // select switches the same connection to db 2 once the db 13 template keys are gone.
            jedis.select(2);
            for (String key : alarmTypeNames) {
                jedis.del(key);
            }
        }
    }

    /** The alarm type's name, as CacheDataUtil reads it from Redis db 2 at load. */
    void alarmTypeName(int alarmType, String name) {
        // The key is the alarm type followed by _alarmtype, for example 142000_alarmtype. name is
        // placed into the JSON text unescaped, so it must not contain quotes.
        String key = alarmType + "_alarmtype";
        alarmTypeNames.add(key);
        try (Jedis jedis = jedis()) {
            jedis.select(2);
            jedis.set(key, "{\"name\":\"" + name + "\"}");
        }
    }

    private Jedis jedis() {
        // Each call opens a new connection to the local Redis on the default port. It
        // authenticates with redis.password, throwing when that parameter is absent, and leaves db
        // 13 selected. Callers close it with try-with-resources.
        Jedis jedis = new Jedis("127.0.0.1", 6379);
        jedis.auth(params.getRequired("redis.password"));
        jedis.select(13);
        return jedis;
    }

    /**
     * Returns its argument, so creating and tracking an id fit in one expression.
     */
    private String track(String id) {
        ids.add(id);
        return id;
    }

    /**
     * A located 0x0200 message of the vehicle at the given time (seconds), place and speed, as the
     * terminal gateway sends it (gpsTime yyMMddHHmmss, local time).
     */
    static String position(String vehicleId, long seconds, double longitude, double latitude, double speed, int reissue) {
        JSONObject monitor = new JSONObject();
        monitor.put("monitorId", vehicleId);
        // The name takes the first five characters of vehicleId, so ids shorter than five
        // characters would throw; the UUIDs from id() are long enough.
        monitor.put("monitorName", "测A" + vehicleId.substring(0, 5));
        monitor.put("monitorType", 0);
        monitor.put("deviceId", "dev-" + vehicleId);
        monitor.put("deviceNumber", "1000001");
        monitor.put("simcardNumber", "13800000000");
        JSONObject body = new JSONObject();
        body.put("monitorInfo", monitor);
        body.put("protocolType", "1");
        // gpsTime is the yyMMddHHmmss text of the instant in the JVM's default zone, parsed as a
        // long; seconds are kept, and anything below a second would be lost.
        body.put("gpsTime", Long.parseLong(new SimpleDateFormat("yyMMddHHmmss").format(new Date(seconds * 1000))));
        body.put("longitude", longitude);
        body.put("latitude", latitude);
        body.put("gpsSpeed", String.valueOf(speed));
        // locationStatus 1 marks the record as located. status 3 is replaced by 2 where a test
        // needs the ACC off.
        body.put("locationStatus", 1);
        body.put("status", 3L);
        body.put("direction", 90);
        body.put("altitude", "10");
        body.put("gpsMileage", 100.0);
        body.put("gpsAttachInfoList", new JSONArray());
        JSONObject head = new JSONObject();
        head.put("msgID", 0x0200);
        head.put("mobile", "13800000000");
        JSONObject data = new JSONObject();
        data.put("msgHead", head);
        data.put("msgBody", body);
        JSONObject desc = new JSONObject();
        desc.put("monitorId", vehicleId);
        desc.put("monitorName", monitor.getString("monitorName"));
        desc.put("deviceId", monitor.getString("deviceId"));
        desc.put("deviceNumber", "1000001");
        desc.put("msgID", 0x0200);
        // reissue is set only in desc, and 1 marks a resent record; the reissue test in
        // FenceRouterAlarmTest expects such records to raise nothing.
        desc.put("reissue", reissue);
        desc.put("sendType", 0);
        JSONObject message = new JSONObject();
        message.put("desc", desc);
        message.put("data", data);
        return message.toJSONString();
    }
}
