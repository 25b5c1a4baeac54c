/*
 * Writes alarm, alarm-handle, position, monthly online-time and mileage, address cache, 809
 * forwarding, pass-point and forklift work records into Phoenix tables, and reads some of them
 * back. All SQL runs through one JdbcTemplate. Alarm writes build an ordered column map (key
 * columns first, then values) and pass it to the generic upsert. Batch writes build Object[] rows
 * whose order must match a fixed column list. Alarm updates always touch ALARM and ALARM_HANDLE
 * with the same three-part key. Address lookups try the native HBase helper, then Phoenix, then
 * the map service, and store each new answer.
 */
package com.zw.streaming.dao.impl;

import com.alibaba.fastjson.JSON;
import com.zaxxer.hikari.HikariDataSource;
import com.zw.entity.t809.T809AlarmForwardInfo;
import com.zw.streaming.conf.DataBaseKeys;
import com.zw.streaming.dao.PositionInfoDao;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.DriverWorkDetail;
import com.zw.streaming.entity.ForkLiftDriverInfo;
import com.zw.streaming.entity.PassPointInfo;
import com.zw.streaming.entity.PhType;
import com.zw.streaming.entity.Positional;
import com.zw.streaming.entity.VehicleMileMonth;
import com.zw.streaming.entity.VehicleMileToday;
import com.zw.streaming.entity.VehicleOnlineMonth;
import com.zw.streaming.entity.VehicleOnlineToday;
import com.zw.streaming.entity.VehicleWorkDetail;
import com.zw.streaming.entity.adas.AddressWeatherInfo;
import com.zw.streaming.entity.adas.PositionInfoDto;
import com.zw.streaming.entity.adas.WeatherInfo;
import com.zw.streaming.entity.store.Alarm;
import com.zw.streaming.entity.store.PositionalBD;
import com.zw.streaming.entity.store.PositionalQuery;
import com.zw.streaming.utils.AddressUtil;
import com.zw.streaming.utils.PhTypeUtil;
import com.zw.streaming.utils.UuidUtils;
import com.zw.streaming.utils.store.WorkHour;
import com.zw.util.HbaseHelper;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * PositionInfoDao over Phoenix JDBC (schema: sql/hbase.sql). Phoenix has no UPDATE: every write is
 * an UPSERT keyed by the table's primary key, and the update methods upsert only the non-null
 * changed columns, so a column an update does not carry keeps its stored value. A record whose key
 * fields are missing is logged and skipped.
 */
public class PositionInfoDaoImpl implements PositionInfoDao {

    private static final Logger log = LoggerFactory.getLogger(PositionInfoDaoImpl.class);

    private static final String ADDRESS_SEPARATOR = ",";

    /**
     * Maps only a subset of the ALARM columns. Numeric columns go through intValue/longValue so
     * that a SQL NULL becomes a null field rather than 0.
     */
    private static final RowMapper<Alarm> ALARM_MAPPER = (rs, i) -> {
        Alarm alarm = new Alarm();
        alarm.setVehicleId(rs.getString("VEHICLE_ID"));
        alarm.setAlarmType(intValue(rs, "ALARM_TYPE"));
        alarm.setAlarmStartTime(longValue(rs, "ALARM_START_TIME"));
        alarm.setAlarmEndTime(longValue(rs, "ALARM_END_TIME"));
        alarm.setAlarmEndLocation(rs.getString("ALARM_END_LOCATION"));
        alarm.setStatus(intValue(rs, "STATUS"));
        alarm.setContinuousStatus(intValue(rs, "CONTINUOUS_STATUS"));
        alarm.setProtocolType(intValue(rs, "PROTOCOL_TYPE"));
        alarm.setFenceId(rs.getString("FENCE_ID"));
        alarm.setFenceName(rs.getString("FENCE_NAME"));
        alarm.setFenceType(rs.getString("FENCE_TYPE"));
        alarm.setDriverName(rs.getString("DRIVER_NAME"));
        alarm.setDriverIdentity(rs.getString("DRIVER_IDENTITY"));
        alarm.setCertificationID(rs.getString("CERTIFICATION_ID"));
        return alarm;
    };

    /**
     * Reads VEHICLE_ID as raw bytes, which matches the byte[] vehicle ids that getp and findByTime
     * bind.
     */
    private static final RowMapper<Positional> POSITIONAL_MAPPER = (rs, i) -> {
        Positional positional = new Positional();
        positional.setVehicleId(rs.getBytes("VEHICLE_ID"));
        positional.setVtime(longValue(rs, "VTIME"));
        return positional;
    };

    /**
     * Shared by every method in this class. The DAO keeps no other mutable state, so calls do not
     * depend on each other's order.
     */
    private final JdbcTemplate jdbcTemplate;

    /**
     * Every read and write in this class goes through this data source.
     */
    public PositionInfoDaoImpl(HikariDataSource hbaseDataSource) {
        this.jdbcTemplate = new JdbcTemplate(hbaseDataSource);
    }

    // ----- 报警处理记录 / 报警记录

    @Override
    public void addAlarmHandle(AlarmHandle alarmHandle) {
        // A null map means a key part was missing; key() has already logged it, so the write is
        // dropped.
        Map<String, Object> row = alarmHandleKey(alarmHandle);
        if (row != null) {
            // The value columns are appended after the key columns. The LinkedHashMap keeps that
            // order in the generated column list.
            row.putAll(alarmHandleColumns(alarmHandle));
            // With skipNulls false, null fields are bound and written as well, so an add sets
            // every listed column, including absent ones, to null.
            upsert("ALARM_HANDLE", row, false);
        }
    }

    @Override
    public void updateAlarmHandle(AlarmHandle alarmHandle) {
        Map<String, Object> row = alarmHandleKey(alarmHandle);
        if (row != null) {
            row.putAll(alarmHandleUpdate(alarmHandle));
            // With skipNulls true, only the non-null changed columns are sent.
            upsert("ALARM_HANDLE", row, true);
        }
    }

    @Override
    public void addLastAlarmHandleForApp(AlarmHandle alarmHandle) {
        Map<String, Object> row = alarmHandleKey(alarmHandle);
        if (row != null) {
            row.putAll(alarmHandleColumns(alarmHandle));
            // Same key and columns as the ALARM_HANDLE insert, but written to
            // LAST_ALARM_HANDLE_APP.
            upsert("LAST_ALARM_HANDLE_APP", row, false);
        }
    }

    @Override
    public void addAlarm(Alarm alarm) {
        Map<String, Object> row = alarmKey(alarm);
        if (row != null) {
            row.putAll(alarmColumns(alarm));
            // Full alarm column set; alarmColumns already includes the alarmUpdate columns.
            upsert("ALARM", row, false);
        }
    }

    @Override
    public void addLastAlarmForApp(Alarm alarm) {
        Map<String, Object> row = alarmKey(alarm);
        if (row != null) {
            row.putAll(alarmColumns(alarm));
            // Same row as addAlarm, written to LAST_ALARM_APP.
            upsert("LAST_ALARM_APP", row, false);
        }
    }

    @Override
    public void updateAlarm(Alarm alarm) {
        Map<String, Object> row = alarmKey(alarm);
        if (row != null) {
            row.putAll(alarmUpdate(alarm));
            // Only the four alarmUpdate columns, and only those that are non-null.
            upsert("ALARM", row, true);
        }
    }

    /**
     * Updates both the handle row and the alarm row of the handle's alarm.
     */
    @Override
    public void updateAlarmInfo(AlarmHandle alarmHandle) {
        updateBothFromHandle(alarmHandle);
    }

    /**
     * Updates both the alarm row and the handle row of the alarm.
     */
    @Override
    public void updateIoAlarm(Alarm alarm) {
        updateBothFromAlarm(alarm);
    }

    @Override
    public void updateSensorAlarm(Alarm alarm) {
        updateBothFromAlarm(alarm);
    }

    @Override
    public void updateSensorAlarmHandle(AlarmHandle alarmHandle) {
        updateBothFromHandle(alarmHandle);
    }

    /**
     * The stored alarm of the vehicle, type and start time (milliseconds), or null if there is
     * none.
     */
    @Override
    public Alarm getIoAlarm(String vid, Integer alarmType, Long time) {
        // A missing key part returns null before any query is run.
        if (vid == null || alarmType == null || time == null) {
            return null;
        }
        // These three columns are the key that key() builds for ALARM. At most one row is
        // expected, and the first one is taken.
        List<Alarm> alarms = jdbcTemplate.query("SELECT * FROM ALARM WHERE VEHICLE_ID = ? AND ALARM_TYPE = ? AND ALARM_START_TIME = ?",
                ALARM_MAPPER, vid, alarmType, time);
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    /**
     * Both tables are updated under the key derived from the handle. The handle row is written
     * first, so if that upsert throws, the alarm row is not touched.
     */
    private void updateBothFromHandle(AlarmHandle alarmHandle) {
        Map<String, Object> key = alarmHandleKey(alarmHandle);
        if (key == null) {
            return;
        }
        // Each row starts from a copy of the key map, so the two maps are not shared.
        Map<String, Object> handleRow = new LinkedHashMap<>(key);
        handleRow.putAll(alarmHandleUpdate(alarmHandle));
        upsert("ALARM_HANDLE", handleRow, true);
        // ALARM receives only the end time, end location, continuous status and protocol type
        // taken from the handle, the same columns alarmUpdate covers.
        Map<String, Object> alarmRow = new LinkedHashMap<>(key);
        alarmRow.put("ALARM_END_TIME", alarmHandle.getAlarmEndTime());
        alarmRow.put("ALARM_END_LOCATION", alarmHandle.getAlarmEndLocation());
        alarmRow.put("CONTINUOUS_STATUS", alarmHandle.getContinuousStatus());
        alarmRow.put("PROTOCOL_TYPE", alarmHandle.getProtocolType());
        upsert("ALARM", alarmRow, true);
    }

    /**
     * Mirror of updateBothFromHandle: the alarm row is written first, then the handle row, under
     * the alarm's key.
     */
    private void updateBothFromAlarm(Alarm alarm) {
        Map<String, Object> key = alarmKey(alarm);
        if (key == null) {
            return;
        }
        Map<String, Object> alarmRow = new LinkedHashMap<>(key);
        alarmRow.putAll(alarmUpdate(alarm));
        upsert("ALARM", alarmRow, true);
        // In this direction the handle row gets no PROTOCOL_TYPE, unlike the handle-side path,
        // which writes it to both tables.
        Map<String, Object> handleRow = new LinkedHashMap<>(key);
        handleRow.put("ALARM_END_TIME", alarm.getAlarmEndTime());
        handleRow.put("ALARM_END_LOCATION", alarm.getAlarmEndLocation());
        handleRow.put("CONTINUOUS_STATUS", alarm.getContinuousStatus());
        upsert("ALARM_HANDLE", handleRow, true);
    }

    /**
     * VEHICLE_ID (vid, or vehicleId when vid is blank), ALARM_TYPE and ALARM_START_TIME; null
     * when one is missing.
     */
    private static Map<String, Object> alarmHandleKey(AlarmHandle h) {
        // Example: vid "" and vehicleId "v1" give "v1". Vid null and vehicleId null give a null
        // id, so key() logs the record and returns null.
        String vehicleId = h.getVid() != null && !h.getVid().isEmpty() ? h.getVid() : h.getVehicleId();
        return key("ALARM_HANDLE", vehicleId, h.getAlarmType(), h.getAlarmStartTime());
    }

    private static Map<String, Object> alarmKey(Alarm alarm) {
        return key("ALARM", alarm.getVehicleId(), alarm.getAlarmType(), alarm.getAlarmStartTime());
    }

    /**
     * Shared key builder for ALARM and ALARM_HANDLE; the table name is used only in the log
     * message.
     */
    private static Map<String, Object> key(String table, String vehicleId, Integer alarmType, Long alarmStartTime) {
        if (vehicleId == null || alarmType == null || alarmStartTime == null) {
            log.warn("{} 记录缺少主键，未保存: vehicleId={}, alarmType={}, alarmStartTime={}", table, vehicleId, alarmType, alarmStartTime);
            return null;
        }
        // The insertion order makes VEHICLE_ID, ALARM_TYPE and ALARM_START_TIME always lead the
        // UPSERT column list.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("VEHICLE_ID", vehicleId);
        row.put("ALARM_TYPE", alarmType);
        row.put("ALARM_START_TIME", alarmStartTime);
        return row;
    }

    /**
     * Full column set for an add. It ends by merging alarmHandleUpdate, so adds and updates write
     * the end-of-alarm columns under the same names.
     */
    private static Map<String, Object> alarmHandleColumns(AlarmHandle h) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("PLATE_NUMBER", h.getPlateNumber());
        row.put("PLATE_COLOR", h.getPlateColor());
        row.put("VEHICLE_TYPE", h.getVehicleType());
        row.put("MONITOR_TYPE", h.getMonitorType());
        row.put("ASSIGNMENT_NAME", h.getAssignmentName());
        // GROUP_ID takes the string form of the group id.
        row.put("GROUP_ID", h.getGroupIdStr());
        row.put("GROUP_NAME", h.getGroupName());
        row.put("DESCRIPTION", h.getDescription());
        row.put("ALARM_SOURCE", h.getAlarmSource());
        row.put("STATUS", h.getStatus());
        row.put("SWIFT_NUMBER", h.getSwiftNumber());
        row.put("ALARM_START_LOCATION", h.getAlarmStartLocation());
        row.put("ALTITUDE", h.getAltitude());
        row.put("SPEED", h.getSpeed());
        row.put("RECORDER_SPEED", h.getRecorderSpeed());
        row.put("CAL_STANDARD", h.getCalStandard());
        row.put("FENCE_ID", h.getFenceId());
        row.put("FENCE_CONFIG_ID", h.getFenceConfigId());
        row.put("FENCE_NAME", h.getFenceName());
        row.put("FENCE_TYPE", h.getFenceType());
        row.put("FENCE_ALARM_SOURCE", h.getFenceAlarmSource());
        row.put("DRIVER_NAME", h.getDriverName());
        row.put("DRIVER_IDENTITY", h.getDriverIdentity());
        row.put("CERTIFICATION_ID", h.getCertificationID());
        row.put("PROFESSIONALS_NAME", h.getProfessionalsName());
        // None of these keys appears above, so the merge adds columns and overwrites nothing.
        row.putAll(alarmHandleUpdate(h));
        return row;
    }

    /**
     * The columns that change while an alarm lasts and when it ends.
     */
    private static Map<String, Object> alarmHandleUpdate(AlarmHandle h) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ALARM_END_TIME", h.getAlarmEndTime());
        row.put("ALARM_END_LOCATION", h.getAlarmEndLocation());
        row.put("PROTOCOL_TYPE", h.getProtocolType());
        row.put("PUSH_TYPE", h.getPushType());
        row.put("CONTINUOUS_STATUS", h.getContinuousStatus());
        row.put("MAX_SPEED", h.getMaxSpeed());
        row.put("SPEED_LIMIT", h.getSpeedLimit());
        row.put("ROAD_NET_SPEED_LIMIT", h.getRoadNetSpeedLimit());
        row.put("SEVERITY", h.getSeverity());
        row.put("SPEED_TIME", h.getSpeedTime());
        row.put("SPEED_TYPE", h.getSpeedType());
        return row;
    }

    /**
     * Full column set for an alarm add; the merged alarmUpdate keys do not overlap the ones put
     * here.
     */
    private static Map<String, Object> alarmColumns(Alarm alarm) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("STATUS", alarm.getStatus());
        row.put("FENCE_ID", alarm.getFenceId());
        row.put("FENCE_NAME", alarm.getFenceName());
        row.put("FENCE_TYPE", alarm.getFenceType());
        row.put("DRIVER_NAME", alarm.getDriverName());
        row.put("DRIVER_IDENTITY", alarm.getDriverIdentity());
        row.put("CERTIFICATION_ID", alarm.getCertificationID());
        row.putAll(alarmUpdate(alarm));
        return row;
    }

    /**
     * The alarm columns that update paths write, whether they start from the alarm or from its
     * handle.
     */
    private static Map<String, Object> alarmUpdate(Alarm alarm) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ALARM_END_TIME", alarm.getAlarmEndTime());
        row.put("ALARM_END_LOCATION", alarm.getAlarmEndLocation());
        row.put("CONTINUOUS_STATUS", alarm.getContinuousStatus());
        row.put("PROTOCOL_TYPE", alarm.getProtocolType());
        return row;
    }

    // ----- 位置

    @Override
    public void addPositional(Positional positional) {
        // VEHICLE_ID and VTIME form the row key, so a position without either is not written.
        if (positional.getVehicleId() == null || positional.getVtime() == null) {
            log.warn("位置缺少车辆id或时间，未保存");
            return;
        }
        // Only the two key columns are stored.
        jdbcTemplate.update("UPSERT INTO POSITIONAL (VEHICLE_ID, VTIME) VALUES (?, ?)",
                positional.getVehicleId(), positional.getVtime());
    }

    /**
     * Stored as JSON under a new random id.
     */
    @Override
    public void addPositionalBD(PositionalBD positionalBD) {
        // A fresh random id per call means writing the same object twice creates two rows.
        jdbcTemplate.update("UPSERT INTO POSITIONAL_BD (ID, DATA) VALUES (?, ?)",
                UUID.randomUUID().toString(), JSON.toJSONString(positionalBD));
    }

    /**
     * Stored as JSON under a new random id.
     */
    @Override
    public void addWorkHours(WorkHour workHour) {
        // As with POSITIONAL_BD, every call adds a new row; nothing is deduplicated.
        jdbcTemplate.update("UPSERT INTO WORK_HOUR (ID, DATA) VALUES (?, ?)",
                UUID.randomUUID().toString(), JSON.toJSONString(workHour));
    }

    /**
     * 抽样：at most 10 stored positions.
     */
    @Override
    public List<PositionalQuery> getPDemo() {
        return jdbcTemplate.query("SELECT VEHICLE_ID, VTIME FROM POSITIONAL LIMIT 10", (rs, i) -> new PositionalQuery());
    }

    /**
     * The latest position of the vehicle with startTime <= time <= endTime (seconds), or null.
     */
    @Override
    public Positional getp(byte[] vid, long endTime, long startTime) {
        // The binds run startTime then endTime against >= and <=, although the signature lists
        // endTime first. Example: getp(vid, 200, 100) returns the latest VTIME in [100, 200]. If
        // startTime > endTime, nothing matches and the method returns null.
        List<Positional> list = jdbcTemplate.query(
                "SELECT VEHICLE_ID, VTIME FROM POSITIONAL WHERE VEHICLE_ID = ? AND VTIME >= ? AND VTIME <= ? ORDER BY VTIME DESC LIMIT 1",
                POSITIONAL_MAPPER, vid, startTime, endTime);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The positions of the vehicle with begin <= time <= end (seconds), oldest first.
     */
    @Override
    public List<Positional> findByTime(byte[] vid, long begin, long end) {
        // If begin > end, nothing matches and the result is an empty list.
        return jdbcTemplate.query(
                "SELECT VEHICLE_ID, VTIME FROM POSITIONAL WHERE VEHICLE_ID = ? AND VTIME >= ? AND VTIME <= ? ORDER BY VTIME",
                POSITIONAL_MAPPER, vid, begin, end);
    }

    // ----- 在线时长、里程（按月一行，当日写入 DAYn 列）

    @Override
    public void setGroupVehicleOnlineToday(VehicleOnlineToday vehicleOnlineTodays) {
        // The single-record form goes through the batch path with a one-element list and no fixed
        // day.
        setGroupVehicleOnlineTodayBatch(Collections.singletonList(vehicleOnlineTodays), null);
    }

    /**
     * dayOfMonth is the day of the month written for every record (CacheDataUtil passes the day
     * of the month); when null each record's own today is used.
     */
    @Override
    public void setGroupVehicleOnlineTodayBatch(List<VehicleOnlineToday> vehicleOnlineTodays, Integer dayOfMonth) {
        // The values array order (month, group id bytes, online time) must match "MONTH_DATE,
        // GROUP_ID, DAYn". Example: day 5 gives UPSERT INTO GROUP_ONLINE_MONTH (MONTH_DATE,
        // GROUP_ID, DAY5) VALUES (?, ?, ?).
        upsertDays("GROUP_ONLINE_MONTH", "GROUP_ID", vehicleOnlineTodays, dayOfMonth, VehicleOnlineToday::getToday,
                v -> new Object[]{v.getMonthDate(), idBytes(v.getGroupId()), v.getGroupOnlineTime()});
    }

    @Override
    public void setVehicleOnlineToday(VehicleOnlineToday vehicleOnlineTodays) {
        setVehicleOnlineTodayBatch(Collections.singletonList(vehicleOnlineTodays), null);
    }

    /**
     * dayOfMonth is the day of the month written for every record; when null each record's own
     * today is used.
     */
    @Override
    public void setVehicleOnlineTodayBatch(List<VehicleOnlineToday> vehicleOnlineTodays, Integer dayOfMonth) {
        // The values array must follow MONTH_DATE, VEHICLE_ID, GROUP_ID, DAYn. Ids are converted
        // to bytes, and a null id stays null.
        upsertDays("VEHICLE_ONLINE_MONTH", "VEHICLE_ID, GROUP_ID", vehicleOnlineTodays, dayOfMonth, VehicleOnlineToday::getToday,
                v -> new Object[]{v.getMonthDate(), idBytes(v.getVehicleId()), idBytes(v.getGroupId()), v.getOnlineTime()});
    }

    @Override
    public void setVehicleMileToday(VehicleMileToday vehicleMileToday) {
        setVehicleMileTodayBatch(Collections.singletonList(vehicleMileToday), null);
    }

    /**
     * dayOfMonth is the day of the month written for every record; when null each record's own
     * today is used.
     */
    @Override
    public void setVehicleMileTodayBatch(List<VehicleMileToday> vehicleMileTodays, Integer dayOfMonth) {
        // Same layout as the vehicle online table, with mileage as the day value.
        upsertDays("VEHICLE_MILE_MONTH", "VEHICLE_ID, GROUP_ID", vehicleMileTodays, dayOfMonth, VehicleMileToday::getToday,
                v -> new Object[]{v.getMonthDate(), idBytes(v.getVehicleId()), idBytes(v.getGroupId()), v.getMile()});
    }

    /**
     * The month rows (monthDate = the month's first second) that have a value for the given day of
     * the month (dayOfMonth); all rows of the month when dayOfMonth is null.
     */
    @Override
    public List<VehicleOnlineMonth> getVehicleOnlineByMonth(Long monthDate, Integer dayOfMonth) {
        // BeanPropertyRowMapper matches columns to bean properties by name and ignores columns
        // with no matching property. MONTH_DATE is not in the select list.
        return jdbcTemplate.query(monthQuery("VEHICLE_ONLINE_MONTH", dayOfMonth),
                new BeanPropertyRowMapper<>(VehicleOnlineMonth.class), monthDate);
    }

    @Override
    public List<VehicleMileMonth> getVehicleMileByMonth(Long monthDate, Integer dayOfMonth) {
        return jdbcTemplate.query(monthQuery("VEHICLE_MILE_MONTH", dayOfMonth),
                new BeanPropertyRowMapper<>(VehicleMileMonth.class), monthDate);
    }

    private static String monthQuery(String table, Integer dayOfMonth) {
        // All 31 day columns are always selected, whatever the length of the month.
        StringBuilder sql = new StringBuilder("SELECT VEHICLE_ID, GROUP_ID");
        for (int i = 1; i <= 31; i++) {
            sql.append(", DAY").append(i);
        }
        sql.append(" FROM ").append(table).append(" WHERE MONTH_DATE = ?");
        // dayColumn validates the day before it is put into the SQL text, so an out-of-range day
        // throws instead of querying.
        if (dayOfMonth != null) {
            sql.append(" AND ").append(dayColumn(dayOfMonth)).append(" IS NOT NULL");
        }
        return sql.toString();
    }

    /**
     * Upserts MONTH_DATE, the id columns and one DAYn column per record; records of the same day
     * go in one batch.
     */
    private <T> void upsertDays(String table, String idColumns, List<T> records, Integer day,
                                Function<T, Integer> recordDay, Function<T, Object[]> values) {
        // A null or empty list is a no-op; no statement runs.
        if (records == null || records.isEmpty()) {
            return;
        }
        // Records are grouped because the DAYn column name is part of the SQL text, so each
        // distinct day needs its own batch. Example: days 3, 3 and 4 give a DAY3 batch of two rows
        // and a DAY4 batch of one. HashMap iteration leaves the batch order unspecified.
        Map<Integer, List<Object[]>> byDay = new HashMap<>();
        for (T record : records) {
            // A record whose day resolves to null or falls outside 1..31 makes dayColumn throw
            // when its group is reached. Groups handled before it have already been written.
            Integer d = day != null ? day : recordDay.apply(record);
            byDay.computeIfAbsent(d, k -> new ArrayList<>()).add(values.apply(record));
        }
        for (Map.Entry<Integer, List<Object[]>> entry : byDay.entrySet()) {
            String column = dayColumn(entry.getKey());
            // Every row comes from the same values function, so the first row's length gives the
            // placeholder count: 3 for the group table, 4 for the vehicle tables.
            int params = entry.getValue().get(0).length;
            String sql = "UPSERT INTO " + table + " (MONTH_DATE, " + idColumns + ", " + column + ") VALUES ("
                    + String.join(", ", Collections.nCopies(params, "?")) + ")";
            jdbcTemplate.batchUpdate(sql, entry.getValue());
        }
    }

    /**
     * The range check also limits the concatenated column name to DAY1..DAY31.
     */
    private static String dayColumn(Integer dayOfMonth) {
        if (dayOfMonth == null || dayOfMonth < 1 || dayOfMonth > 31) {
            throw new IllegalArgumentException("day of month must be 1..31: " + dayOfMonth);
        }
        return "DAY" + dayOfMonth;
    }

    /**
     * A null id passes through as a SQL NULL; otherwise UuidUtils turns the string id into bytes.
     */
    private static byte[] idBytes(String uuid) {
        return uuid == null ? null : UuidUtils.getBytesFromStr(uuid);
    }

    /**
     * 0 when nothing is stored for the vehicle and time.
     */
    @Override
    public int getVehicleOnlineCnt(byte[] vid, long time) {
        // queryForList returns an empty list when no row matches and a null element when
        // ONLINE_CNT is NULL; both cases give 0.
        List<Integer> counts = jdbcTemplate.queryForList(
                "SELECT ONLINE_CNT FROM VEHICLE_ONLINE_STAT WHERE VEHICLE_ID = ? AND STAT_TIME = ?", Integer.class, vid, time);
        return counts.isEmpty() || counts.get(0) == null ? 0 : counts.get(0);
    }

    @Override
    public void updateVehicleOnlineStat(byte[] bVid, long time, int onlineCnt) {
        // Stores onlineCnt as given, replacing any count already stored for that vehicle and time.
        jdbcTemplate.update("UPSERT INTO VEHICLE_ONLINE_STAT (VEHICLE_ID, STAT_TIME, ONLINE_CNT) VALUES (?, ?, ?)",
                bVid, time, onlineCnt);
    }

    // ----- 地址

    /**
     * The stored address of the point; one not stored yet is asked of the map service
     * (AddressUtil) and stored. Null when neither has it.
     */
    @Override
    public WeatherInfo getOrInsertAddress(String lat, String lon) {
        // Parsing runs outside the try, so a malformed or null coordinate throws to the caller.
        Float longitude = Float.valueOf(lon);
        Float latitude = Float.valueOf(lat);
        // The cache is keyed on the parsed floats, so "116.40" and "116.4" hit the same row.
        String address = findAddress(longitude, latitude);
        if (address == null) {
            try {
                // The map service gets the original strings, while the cache uses the parsed
                // floats.
                String answer = AddressUtil.getFormattedAddress(lon, lat);
                PositionInfoDto dto = answer == null ? null : AddressUtil.generatePositionInfo(answer, longitude, latitude);
                address = dto == null ? null : dto.getFormattedAddress();
            } catch (Exception e) {
                log.error("逆地理编码失败: {},{}", lon, lat, e);
            }
            if (address == null) {
                return null;
            }
            // Only a non-null answer is stored, so a point with no address is asked of the map
            // service again on the next call.
            saveAddress(longitude, latitude, address);
        }
        // Only the formatted address is set on the returned WeatherInfo.
        WeatherInfo info = new WeatherInfo();
        info.setFormattedAddress(address);
        return info;
    }

    /**
     * Each entry of points is "longitude,latitude". The address is read through gpsHBaseHelper
     * (native HBase, same table), and through Phoenix when the helper is null or fails. With
     * needReplaceAddress, points still without an address are asked of the map service in one
     * batch and the answers stored. Points with no address are left out of the result.
     */
    @Override
    public Map<String, AddressWeatherInfo> getFormatAddress(List<String> points, boolean needReplaceAddress,
                                                           HbaseHelper gpsHBaseHelper) {
        // Insertion order puts addresses found in storage in input order, followed by service
        // answers. A repeated point keeps one entry.
        Map<String, AddressWeatherInfo> result = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        for (String point : points) {
            // Example: "116.4, 39.9" splits into "116.4" and " 39.9", which trim and parse to
            // longitude 116.4 and latitude 39.9. A point without a comma throws outside any try
            // and ends the whole call.
            String[] xy = point.split(ADDRESS_SEPARATOR);
            Float longitude = Float.valueOf(xy[0].trim());
            Float latitude = Float.valueOf(xy[1].trim());
            String address = null;
            // read becomes true only when the HBase get and decode finish without an exception.
            // Phoenix is then skipped even if the decoded address is null.
            boolean read = false;
            if (gpsHBaseHelper != null) {
                try {
                    // The row key is the Phoenix FLOAT encoding of longitude followed by latitude,
                    // the same order as the LONGITUDE, LATITUDE columns that saveAddress writes.
                    Get get = new Get(Bytes.add(PhTypeUtil.toBytes(longitude, PhType.FLOAT), PhTypeUtil.toBytes(latitude, PhType.FLOAT)));
                    get.addColumn(DataBaseKeys.COMMON_FAMILY, DataBaseKeys.POSITION_INFO_FORMATTED_ADDRESS);
                    Result row = gpsHBaseHelper.get(null, DataBaseKeys.POSITIONAL_INFO_TABLE, get);
                    address = (String) PhTypeUtil.toObject(row.getValue(DataBaseKeys.COMMON_FAMILY,
                            DataBaseKeys.POSITION_INFO_FORMATTED_ADDRESS), PhType.VARCHAR);
                    read = true;
                } catch (Exception e) {
                    // A failure affects only this point, which falls back to findAddress.
                    log.debug("HBase 读取地址失败，改用 Phoenix: {}", point);
                }
            }
            if (!read) {
                address = findAddress(longitude, latitude);
            }
            if (address != null) {
                result.put(point, addressInfo(address));
            } else {
                missing.add(point);
            }
        }
        // Without needReplaceAddress, points with no stored address are simply absent from the
        // result.
        if (needReplaceAddress && !missing.isEmpty()) {
            try {
                String answer = AddressUtil.getFormattedAddress(missing, ADDRESS_SEPARATOR);
                List<PositionInfoDto> dtos = answer == null ? null : AddressUtil.generatePositionInfo(answer, missing);
                // Answers are paired with the missing points by index, and the loop stops at the
                // shorter list. Example: three missing points and two answers leave the third
                // point out.
                for (int i = 0; dtos != null && i < dtos.size() && i < missing.size(); i++) {
                    String address = dtos.get(i).getFormattedAddress();
                    if (address != null) {
                        String[] xy = missing.get(i).split(ADDRESS_SEPARATOR);
                        // The point is parsed again so the answer is stored under the same float
                        // key that findAddress reads.
                        saveAddress(Float.valueOf(xy[0].trim()), Float.valueOf(xy[1].trim()), address);
                        result.put(missing.get(i), addressInfo(address));
                    }
                }
            } catch (Exception e) {
                // Answers saved and added before the exception stay in storage and in the result.
                log.error("批量逆地理编码失败", e);
            }
        }
        return result;
    }

    private String findAddress(Float longitude, Float latitude) {
        // The first match is taken if several rows match.
        List<String> found = jdbcTemplate.queryForList(
                "SELECT FORMATTED_ADDRESS FROM POSITIONAL_INFO WHERE LONGITUDE = ? AND LATITUDE = ?", String.class, longitude, latitude);
        return found.isEmpty() ? null : found.get(0);
    }

    private void saveAddress(Float longitude, Float latitude, String address) {
        // Upserts on the (LONGITUDE, LATITUDE) key, so a later answer for the same point replaces
        // the stored one.
        jdbcTemplate.update("UPSERT INTO POSITIONAL_INFO (LONGITUDE, LATITUDE, FORMATTED_ADDRESS) VALUES (?, ?, ?)",
                longitude, latitude, address);
    }

    /**
     * Only the formatted address is set.
     */
    private static AddressWeatherInfo addressInfo(String address) {
        AddressWeatherInfo info = new AddressWeatherInfo();
        info.setFormattedAddress(address);
        return info;
    }

    // ----- 809 转发

    @Override
    public void saveAlarmForwardInfo(List<T809AlarmForwardInfo> alarmForwardInfoList) {
        // Final forwarding records; the middle table below receives the same columns.
        saveForwardInfo("T809_ALARM_FORWARD_INFO", alarmForwardInfoList);
    }

    @Override
    public void saveAlarmForwardMiddleInfo(List<T809AlarmForwardInfo> alarmForwardInfoList) {
        // Same row layout as saveAlarmForwardInfo, written to T809_ALARM_FORWARD_MIDDLE.
        saveForwardInfo("T809_ALARM_FORWARD_MIDDLE", alarmForwardInfoList);
    }

    /**
     * MONITOR_ID, ALARM_TYPE and START_TIME are required. Any other field may be null and is then
     * written as NULL.
     */
    private void saveForwardInfo(String table, List<T809AlarmForwardInfo> list) {
        List<Object[]> rows = new ArrayList<>();
        for (T809AlarmForwardInfo f : list) {
            if (f.getMonitorId() == null || f.getAlarmType() == null || f.getStartTime() == null) {
                log.warn("{} 记录缺少主键，未保存: monitorId={}, alarmType={}", table, f.getMonitorId(), f.getAlarmType());
                continue;
            }
            // The 26 values must stay in the same order as the column list below, and the literal
            // 26 must match. getTime fills ALARM_TIME, and the platform list is stored as a JSON
            // string.
            rows.add(new Object[]{f.getMonitorId(), f.getAlarmType(), f.getStartTime(), f.getTime(), f.getMonitorName(),
                    f.getPlateColor(), f.getGroupId(), f.getGroupName(), f.getSim(),
                    f.getT809PlatList() == null ? null : JSON.toJSONString(f.getT809PlatList()),
                    f.getFenceId(), f.getFenceName(), f.getFenceType(), f.getFenceConfigId(), f.getAlarmSource(),
                    f.getDriverName(), f.getDriverIdentity(), f.getCertificationID(), f.getDeviceType(), f.getSpeedLimit(),
                    f.getStatus(), f.getHandleType(), f.getHandleResult(), f.getPersonName(), f.getPersonGroupName(),
                    f.getFailureFlag()});
        }
        // If every record was skipped, no statement runs.
        if (!rows.isEmpty()) {
            jdbcTemplate.batchUpdate("UPSERT INTO " + table + " (MONITOR_ID, ALARM_TYPE, START_TIME, ALARM_TIME, MONITOR_NAME,"
                    + " PLATE_COLOR, GROUP_ID, GROUP_NAME, SIM, T809_PLAT_LIST, FENCE_ID, FENCE_NAME, FENCE_TYPE,"
                    + " FENCE_CONFIG_ID, ALARM_SOURCE, DRIVER_NAME, DRIVER_IDENTITY, CERTIFICATION_ID, DEVICE_TYPE,"
                    + " SPEED_LIMIT, STATUS, HANDLE_TYPE, HANDLE_RESULT, PERSON_NAME, PERSON_GROUP_NAME, FAILURE_FLAG)"
                    + " VALUES (" + String.join(", ", Collections.nCopies(26, "?")) + ")", rows);
        }
    }

    // ----- 通过点

    @Override
    public void savePassPointInfo(List<PassPointInfo> passPointInfoList) {
        // MONITOR_ID, PASS_TIME and PASS_ID are the required fields; the rest may be null.
        List<Object[]> rows = new ArrayList<>();
        for (PassPointInfo p : passPointInfoList) {
            if (p.getMonitorId() == null || p.getPassTime() == null || p.getPassId() == null) {
                log.warn("通过点缺少主键，未保存: monitorId={}, passId={}", p.getMonitorId(), p.getPassId());
                continue;
            }
            // Value order must match the seven-column list in the UPSERT.
            rows.add(new Object[]{p.getMonitorId(), p.getPassTime(), p.getPassId(), p.getMonitorName(), p.getGroupId(),
                    p.getGroupName(), p.getPassName()});
        }
        if (!rows.isEmpty()) {
            jdbcTemplate.batchUpdate("UPSERT INTO PASS_POINT_INFO (MONITOR_ID, PASS_TIME, PASS_ID, MONITOR_NAME, GROUP_ID,"
                    + " GROUP_NAME, PASS_NAME) VALUES (?, ?, ?, ?, ?, ?, ?)", rows);
        }
    }

    // ----- 叉车

    /**
     * The forklift driver whose card number (IDENTITY_CARD) is vehicleId, or null.
     */
    @Override
    public ForkLiftDriverInfo getForkLiftDriverInfo(String vehicleId) {
        // The vehicleId argument is matched against IDENTITY_CARD, and the first match is
        // returned.
        List<ForkLiftDriverInfo> drivers = jdbcTemplate.query(
                "SELECT ID, NAME, IDENTITY_CARD FROM FORKLIFT_DRIVER_INFO WHERE IDENTITY_CARD = ?", (rs, i) -> {
                    ForkLiftDriverInfo info = new ForkLiftDriverInfo();
                    info.setId(longValue(rs, "ID"));
                    info.setName(rs.getString("NAME"));
                    info.setIdentityCard(rs.getString("IDENTITY_CARD"));
                    return info;
                }, vehicleId);
        return drivers.isEmpty() ? null : drivers.get(0);
    }

    /**
     * Keyed by driver and start time, so the end row of a session replaces its start row.
     */
    @Override
    public void addDriverWorkDetail(List<DriverWorkDetail> driverWorkDetailList) {
        // Rows without a driver id or start time are skipped. The others go into one batch, or no
        // statement runs when none remain.
        List<Object[]> rows = new ArrayList<>();
        for (DriverWorkDetail d : driverWorkDetailList) {
            if (d.getDriverId() == null || d.getStartTime() == null) {
                log.warn("司机作业明细缺少主键，未保存: driverId={}", d.getDriverId());
                continue;
            }
            // Value order must match the DRIVER_WORK_DETAIL column list.
            rows.add(new Object[]{d.getDriverId(), d.getStartTime(), d.getSaveTime(), d.getEndTime(), d.getWorkTime(),
                    d.getMonitorId(), d.getMonitorName()});
        }
        if (!rows.isEmpty()) {
            jdbcTemplate.batchUpdate("UPSERT INTO DRIVER_WORK_DETAIL (DRIVER_ID, START_TIME, SAVE_TIME, END_TIME, WORK_TIME,"
                    + " MONITOR_ID, MONITOR_NAME) VALUES (?, ?, ?, ?, ?, ?, ?)", rows);
        }
    }

    /**
     * Keyed by vehicle and start time, so the end row of a session replaces its start row.
     */
    @Override
    public void addVehicleWorkDetail(List<VehicleWorkDetail> vehicleWorkDetailList) {
        // Rows without a vehicle id or start time are skipped, and the rest are written in one
        // batch.
        List<Object[]> rows = new ArrayList<>();
        for (VehicleWorkDetail v : vehicleWorkDetailList) {
            if (v.getVehicleId() == null || v.getStartTime() == null) {
                log.warn("车辆作业明细缺少主键，未保存: vehicleId={}", v.getVehicleId());
                continue;
            }
            // Ten values, in the order of the VEHICLE_WORK_DETAIL column list.
            rows.add(new Object[]{v.getVehicleId(), v.getStartTime(), v.getSaveTime(), v.getPlateNumber(),
                    v.getIdentityCard(), v.getDriverName(), v.getGroupName(), v.getEndTime(), v.getWorkTime(),
                    v.getDriverId()});
        }
        if (!rows.isEmpty()) {
            jdbcTemplate.batchUpdate("UPSERT INTO VEHICLE_WORK_DETAIL (VEHICLE_ID, START_TIME, SAVE_TIME, PLATE_NUMBER,"
                    + " IDENTITY_CARD, DRIVER_NAME, GROUP_NAME, END_TIME, WORK_TIME, DRIVER_ID)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", rows);
        }
    }

    // ----- 通用

    /**
     * getInt/getLong with SQL NULL as null (Phoenix does not support getObject(column, Class)).
     */
    private static Integer intValue(ResultSet rs, String column) throws SQLException {
        // getInt returns 0 for NULL, so wasNull, checked right after the read, tells a stored 0
        // from a missing value.
        int value = rs.getInt(column);
        return rs.wasNull() ? null : value;
    }

    /**
     * Same NULL handling as intValue, for long columns.
     */
    private static Long longValue(ResultSet rs, String column) throws SQLException {
        long value = rs.getLong(column);
        return rs.wasNull() ? null : value;
    }

    /**
     * UPSERT of the given columns; with skipNulls the null values are left out, so the stored
     * values of those columns stay.
     */
    private void upsert(String table, Map<String, Object> row, boolean skipNulls) {
        // columns and values are filled from the same entry, so their positions always line up.
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            // Example: a key plus {ALARM_END_TIME=5000, ALARM_END_LOCATION=null} with skipNulls
            // true yields UPSERT INTO ALARM (VEHICLE_ID, ALARM_TYPE, ALARM_START_TIME,
            // ALARM_END_TIME) VALUES (?, ?, ?, ?).
            if (!skipNulls || entry.getValue() != null) {
                columns.add(entry.getKey());
                values.add(entry.getValue());
            }
        }
        // Table and column names are concatenated into the SQL and come only from string literals
        // in this class. Every value is bound as a parameter.
        jdbcTemplate.update("UPSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", values.toArray());
    }
}
