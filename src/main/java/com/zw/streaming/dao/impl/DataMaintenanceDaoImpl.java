/*
 * Loads configuration rows from MySQL through one JdbcTemplate and maps each row to an entity with
 * BeanPropertyRowMapper, so the column labels of a query decide which properties get filled. Fence
 * queries return one row per boundary point per binding, ordered so that the points of a binding
 * arrive together and in sort order. Queries that take an id list build an IN clause with one
 * placeholder per id; when the list is null or empty they return an empty list without querying.
 * The write methods only insert generated ids or delete rows by id or type.
 */
package com.zw.streaming.dao.impl;

import com.zw.entity.t809.T809AlarmMapping;
import com.zw.entity.t809.T809Plat;
import com.zw.streaming.dao.DataMaintenanceDao;
import com.zw.streaming.entity.AdminiStrationQuery;
import com.zw.streaming.entity.AlarmSetting;
import com.zw.streaming.entity.CircleForm;
import com.zw.streaming.entity.DictionaryBean;
import com.zw.streaming.entity.FunctionDetectionType;
import com.zw.streaming.entity.LineContent;
import com.zw.streaming.entity.LineQuery;
import com.zw.streaming.entity.MonitorBandLogicChannel;
import com.zw.streaming.entity.MonitorBandTyreNumber;
import com.zw.streaming.entity.PeopleInfo;
import com.zw.streaming.entity.Platform;
import com.zw.streaming.entity.PolygonContent;
import com.zw.streaming.entity.PolygonQuery;
import com.zw.streaming.entity.RectangleForm;
import com.zw.streaming.entity.TemplateInfo;
import com.zw.streaming.entity.TemplateMonitorInfo;
import com.zw.streaming.entity.ThingInfo;
import com.zw.streaming.entity.VehicleInfo;
import com.zw.streaming.entity.adas.AdasAlarmParamSetting;
import com.zw.streaming.entity.adas.AdasCalculateFactorBean;
import com.zw.streaming.entity.adas.AdasCommonParamSettingOfBeijing;
import com.zw.streaming.entity.adas.OverseeForm;
import com.zw.streaming.entity.adas.PlatformParam;
import com.zw.streaming.entity.adas.RiskEventVehicleConfigForm;
import com.zw.streaming.entity.adas.RiskEventVehicleForm;
import com.zw.streaming.entity.adas.StaticRiskEvent;
import com.zw.streaming.entity.dispatch.ScheduledInfo;
import com.zw.streaming.entity.dispatch.ScheduledItemInfo;
import com.zw.streaming.entity.dispatch.TaskDesignateInfo;
import com.zw.streaming.entity.dispatch.TaskItemInfo;
import com.zw.streaming.entity.fence.AdministrationEnetity;
import com.zw.streaming.entity.fence.VehicleConfigAdministrationEnetity;
import com.zw.streaming.entity.store.AlarmType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 配置数据访问：MySQL 库 zw 的表（见 sql/mysql.sql），列名为实体属性名的 snake_case。
 * Fence bindings (zw_fence_config) are joined to the fence tables by fence_id; the join picks the
 * fence kind.
 */
public class DataMaintenanceDaoImpl implements DataMaintenanceDao {

    /** 围栏绑定的报警时间窗口列 */
    private static final String FENCE_CONFIG_TIME = "c.alarm_start_time, c.alarm_end_time, "
            + "c.alarm_start_date, c.alarm_end_date";

    /** CircleForm / RectangleForm 的属性名写作 alarmStatr* */
    private static final String FENCE_CONFIG_TIME_STATR = "c.alarm_start_time AS alarm_statr_time, "
            + "c.alarm_end_time, c.alarm_start_date AS alarm_statr_date, c.alarm_end_date";

    /**
     * Yields one row per region point per vehicle binding; for example, a region of 100 points
     * bound to 3 vehicles gives 300 rows. c.id is aliased to fence_config_id so that it fills
     * fenceConfigId, while a.id fills id with the region id.
     */
    private static final String ADMINISTRATION_QUERY = "SELECT a.id, c.vehicle_id, c.id AS fence_config_id, "
            + "a.fence_type, a.name, p.longitude, p.latitude, p.sort_order, p.region_count, "
            + FENCE_CONFIG_TIME + ", c.alarm_in_platform, c.alarm_out_platform, c.alarm_source, c.max_speed "
            + "FROM zw_fence_config c JOIN zw_administration a ON a.id = c.fence_id "
            + "JOIN zw_administration_point p ON p.administration_id = a.id";

    /**
     * Kept apart from the main query so a WHERE clause can be inserted between them. The sort
     * groups rows by vehicle, then by binding, then by region part, and puts the points of each
     * part in sort_order.
     */
    private static final String ADMINISTRATION_QUERY_ORDER =
            " ORDER BY c.vehicle_id, c.id, p.region_count, p.sort_order";

    /**
     * Built once from the data source; JdbcTemplate takes a connection for each call and releases
     * it afterwards, so one instance serves every method.
     */
    private final JdbcTemplate jdbcTemplate;

    public DataMaintenanceDaoImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public List<VehicleInfo> updateVidCache(String[] vids) {
        // An empty IN list is invalid SQL, so null or empty input returns a fresh mutable list
        // without touching the database.
        if (vids == null || vids.length == 0) {
            return new ArrayList<>();
        }
        // Each id binds to its own placeholder. The Object[] cast passes the array itself as the
        // argument array; for example, ids a and b give IN (?,?) bound to a and b.
        return jdbcTemplate.query("SELECT id, group_id FROM zw_vehicle_info WHERE id IN (" + marks(vids.length) + ")",
                mapper(VehicleInfo.class), (Object[]) vids);
    }

    @Override
    public List<VehicleInfo> getVidCache() {
        return jdbcTemplate.query("SELECT id, group_id FROM zw_vehicle_info", mapper(VehicleInfo.class));
    }

    @Override
    public List<Platform> platInfo() {
        // Joins bindings to line spots, so only bindings whose fence_id is a spot id appear; s.id
        // fills id, and the arrive and leave times of the spot come along.
        return jdbcTemplate.query("SELECT s.id, c.vehicle_id, c.id AS fence_config_id, c.fence_type, "
                + "s.longitude, s.latitude, s.arrive_time, s.leave_time "
                + "FROM zw_fence_config c JOIN zw_line_spot s ON s.id = c.fence_id", mapper(Platform.class));
    }

    @Override
    public List<PeopleInfo> findUsers() {
        return jdbcTemplate.query("SELECT id FROM zw_people_info", mapper(PeopleInfo.class));
    }

    @Override
    public List<ThingInfo> findThingInfos() {
        return jdbcTemplate.query("SELECT id FROM zw_thing_info", mapper(ThingInfo.class));
    }

    @Override
    public List<PolygonQuery> getPolygonInfos() {
        // Ordering by vehicle, binding and sort_order puts the points of each polygon in order, as
        // one run of rows per binding; the same polygon bound to two vehicles appears twice.
        return jdbcTemplate.query("SELECT c.vehicle_id, c.id AS fence_config_id, c.fence_type, "
                + FENCE_CONFIG_TIME + ", c.alarm_in_platform, c.alarm_out_platform, c.max_speed, "
                + "p.longitude, p.latitude, p.sort_order "
                + "FROM zw_fence_config c JOIN zw_polygon g ON g.id = c.fence_id "
                + "JOIN zw_polygon_point p ON p.polygon_id = g.id "
                + "ORDER BY c.vehicle_id, c.id, p.sort_order", mapper(PolygonQuery.class));
    }

    @Override
    public List<CircleForm> circleInfos() {
        // One row per circle binding, since a circle needs only a centre and a radius; g.id is
        // aliased to circle_id so that it fills circleId.
        return jdbcTemplate.query("SELECT g.id AS circle_id, c.vehicle_id, c.id AS fence_config_id, c.fence_type, "
                + "g.fence_type_name, g.name, g.longitude, g.latitude, g.radius, " + FENCE_CONFIG_TIME_STATR
                + ", c.alarm_in_platform, c.alarm_out_platform, c.max_speed "
                + "FROM zw_fence_config c JOIN zw_circle g ON g.id = c.fence_id", mapper(CircleForm.class));
    }

    @Override
    public List<RectangleForm> rectangInfos() {
        // One row per rectangle binding, carrying the two corner coordinates from zw_rectangle.
        return jdbcTemplate.query("SELECT c.vehicle_id, c.id AS fence_config_id, c.fence_type, "
                + FENCE_CONFIG_TIME_STATR + ", c.alarm_in_platform, c.alarm_out_platform, c.max_speed, "
                + "r.left_longitude, r.left_latitude, r.right_longitude, r.right_latitude "
                + "FROM zw_fence_config c JOIN zw_rectangle r ON r.id = c.fence_id", mapper(RectangleForm.class));
    }

    @Override
    public List<LineQuery> getLineInfos() {
        // Same row shape as getPolygonInfos, plus the line width and the night speed columns; l.id
        // fills id.
        return jdbcTemplate.query("SELECT c.vehicle_id, l.id, c.id AS fence_config_id, c.fence_type, "
                + FENCE_CONFIG_TIME + ", c.alarm_in_platform, c.alarm_out_platform, c.max_speed, "
                + "c.night_max_speed, c.night_limit_time, l.width, p.longitude, p.latitude, p.sort_order "
                + "FROM zw_fence_config c JOIN zw_line l ON l.id = c.fence_id "
                + "JOIN zw_line_point p ON p.line_id = l.id "
                + "ORDER BY c.vehicle_id, c.id, p.sort_order", mapper(LineQuery.class));
    }

    @Override
    public List<AdminiStrationQuery> getAdministrationInfo(String[] vids) {
        if (vids == null || vids.length == 0) {
            return new ArrayList<>();
        }
        // The WHERE clause goes between the joins and the ORDER BY, which must stay last in the
        // statement.
        return jdbcTemplate.query(ADMINISTRATION_QUERY + " WHERE c.vehicle_id IN (" + marks(vids.length) + ")"
                + ADMINISTRATION_QUERY_ORDER, mapper(AdminiStrationQuery.class), (Object[]) vids);
    }

    @Override
    public List<AdminiStrationQuery> getAdministrationInfos() {
        // Unfiltered form of getAdministrationInfo, returning the region points of every binding
        // in the same order.
        return jdbcTemplate.query(ADMINISTRATION_QUERY + ADMINISTRATION_QUERY_ORDER, mapper(AdminiStrationQuery.class));
    }

    /**
     * Here oId is matched against the region id a.id, while in getAllAdministrationConfigInfos a
     * parameter with the same name is matched against a vehicle id.
     */
    @Override
    public List<AdministrationEnetity> getAllAdministrationInfos(String oId) {
        String sql = "SELECT a.id AS fence_id, a.fence_type, a.name, p.longitude, p.latitude, p.sort_order, "
                + "p.region_count FROM zw_administration a JOIN zw_administration_point p ON p.administration_id = a.id";
        String order = " ORDER BY a.id, p.region_count, p.sort_order";
        // null 查询全部区域
        if (oId == null) {
            return jdbcTemplate.query(sql + order, mapper(AdministrationEnetity.class));
        }
        return jdbcTemplate.query(sql + " WHERE a.id = ?" + order, mapper(AdministrationEnetity.class), oId);
    }

    @Override
    public List<VehicleConfigAdministrationEnetity> getAllAdministrationConfigInfos(String oId) {
        // Returns bindings only, without points; fence_id links each row to the region rows
        // returned by getAllAdministrationInfos.
        String sql = "SELECT c.vehicle_id, c.fence_id, c.id AS fence_config_id, " + FENCE_CONFIG_TIME
                + ", c.alarm_in_platform, c.alarm_out_platform, c.alarm_source, c.max_speed "
                + "FROM zw_fence_config c JOIN zw_administration a ON a.id = c.fence_id";
        // null 查询全部车辆
        if (oId == null) {
            return jdbcTemplate.query(sql, mapper(VehicleConfigAdministrationEnetity.class));
        }
        return jdbcTemplate.query(sql + " WHERE c.vehicle_id = ?", mapper(VehicleConfigAdministrationEnetity.class), oId);
    }

    @Override
    public List<LineQuery> getTravelLineInfos() {
        // Travel lines come back as LineQuery, like ordinary lines, so only the method that was
        // called tells the two apart.
        return jdbcTemplate.query("SELECT c.vehicle_id, t.id, c.id AS fence_config_id, c.fence_type, "
                + FENCE_CONFIG_TIME + ", c.alarm_in_platform, c.alarm_out_platform, c.max_speed, "
                + "c.night_max_speed, c.night_limit_time, t.width, p.longitude, p.latitude, p.sort_order "
                + "FROM zw_fence_config c JOIN zw_travel_line t ON t.id = c.fence_id "
                + "JOIN zw_travel_line_point p ON p.travel_line_id = t.id "
                + "ORDER BY c.vehicle_id, c.id, p.sort_order", mapper(LineQuery.class));
    }

    @Override
    public List<AlarmSetting> findAlarmParamSettings() {
        // One row per vehicle, alarm position and value; no ordering is requested.
        return jdbcTemplate.query("SELECT vid, pos, parameter_value FROM zw_alarm_parameter_setting",
                mapper(AlarmSetting.class));
    }

    @Override
    public List<FunctionDetectionType> getFunctionDetectionTypes() {
        // Sorted so that the IO detections of each vehicle are grouped by io_type, then by
        // io_site.
        return jdbcTemplate.query("SELECT vehicle_id, io_site, io_type, name, high_signal_type, low_signal_type, "
                + "state_one, state_two FROM zw_io_function_detection ORDER BY vehicle_id, io_type, io_site",
                mapper(FunctionDetectionType.class));
    }

    @Override
    public List<AlarmType> findAllAlarmType() {
        return jdbcTemplate.query("SELECT id FROM zw_alarm_type", mapper(AlarmType.class));
    }

    /**
     * The segment query fills id with the line id and segmentId with the segment id, and selects
     * no vehicle or binding columns, so those LineQuery properties stay unset; rows run by line,
     * then by segment_sort, then by point order.
     */
    @Override
    public List<LineQuery> getSegmentLineInfos() {
        // 分段按线路id归组，不经车辆绑定
        return jdbcTemplate.query("SELECT s.line_id AS id, s.id AS segment_id, s.segment_sort, s.max_speed, "
                + "s.night_max_speed, s.night_limit_time, l.width, p.longitude, p.latitude, p.sort_order "
                + "FROM zw_line_segment s JOIN zw_line l ON l.id = s.line_id "
                + "JOIN zw_line_segment_point p ON p.segment_id = s.id "
                + "ORDER BY s.line_id, s.segment_sort, p.sort_order", mapper(LineQuery.class));
    }

    @Override
    public List<T809AlarmMapping> get809AlarmMappings(String companyId) {
        // The parameter named companyId is compared with setting_id.
        String sql = "SELECT setting_id, pos808, pos809, time FROM zw_t809_alarm_mapping";
        // null 查询全部转发设置
        if (companyId == null) {
            return jdbcTemplate.query(sql, mapper(T809AlarmMapping.class));
        }
        return jdbcTemplate.query(sql + " WHERE setting_id = ?", mapper(T809AlarmMapping.class), companyId);
    }

    @Override
    public List<MonitorBandLogicChannel> getMonitorBandLogicChannel() {
        return jdbcTemplate.query("SELECT monitor_id, logic_channels FROM zw_monitor_logic_channel",
                mapper(MonitorBandLogicChannel.class));
    }

    @Override
    public List<MonitorBandTyreNumber> getMonitorBandTyreNumber() {
        return jdbcTemplate.query("SELECT vehicle_id, number_of_tires FROM zw_monitor_tyre_number",
                mapper(MonitorBandTyreNumber.class));
    }

    @Override
    public List<OverseeForm> getOverseeList() {
        return jdbcTemplate.query("SELECT id FROM zw_adas_oversee", mapper(OverseeForm.class));
    }

    @Override
    public void addRiskVehicleConfig(List<RiskEventVehicleConfigForm> riskEventVehicleConfigForms) {
        // Only the size of the list is used, and the values of its elements are not written; a
        // null or empty list inserts nothing.
        insertIds("zw_adas_risk_vehicle_config", size(riskEventVehicleConfigForms));
    }

    @Override
    public void addDefaultRiskParameterSetting(List<AdasAlarmParamSetting> adasAlarmParamSettings) {
        insertIds("zw_adas_default_param_setting", size(adasAlarmParamSettings));
    }

    @Override
    public void addRiskVehicleByBatch(List<RiskEventVehicleForm> riskEventVehicleForms) {
        insertIds("zw_adas_risk_vehicle", size(riskEventVehicleForms));
    }

    @Override
    public List<AdasCalculateFactorBean> getAllAdasCalculateFactor() {
        return jdbcTemplate.query("SELECT id FROM zw_adas_calculate_factor", mapper(AdasCalculateFactorBean.class));
    }

    @Override
    public List<AdasAlarmParamSetting> getDefaultAdasAlarmParamSetting() {
        return jdbcTemplate.query("SELECT id FROM zw_adas_default_param_setting", mapper(AdasAlarmParamSetting.class));
    }

    @Override
    public void addCommonDefaultRiskParameterSetting(List<AdasAlarmParamSetting> list) {
        insertIds("zw_adas_default_common_param_setting", size(list));
    }

    @Override
    public List<AdasAlarmParamSetting> getDefaultAdasCommonParamSetting() {
        return jdbcTemplate.query("SELECT id FROM zw_adas_default_common_param_setting",
                mapper(AdasAlarmParamSetting.class));
    }

    @Override
    public void deleteCommonDefaultRiskParameterSetting(String id) {
        // Deleting an id that has no row is not an error: update returns 0, and this method
        // ignores the count.
        jdbcTemplate.update("DELETE FROM zw_adas_default_common_param_setting WHERE id = ?", id);
    }

    @Override
    public void deleteDefaultRiskParameterSetting(String id) {
        jdbcTemplate.update("DELETE FROM zw_adas_default_param_setting WHERE id = ?", id);
    }

    @Override
    public void deleteRiskVehicleConfig(String type) {
        // Removes every row of the given type in one statement.
        jdbcTemplate.update("DELETE FROM zw_adas_risk_vehicle_config WHERE type = ?", type);
    }

    @Override
    public void deleteRiskVehicleByBatch(String type) {
        jdbcTemplate.update("DELETE FROM zw_adas_risk_vehicle WHERE type = ?", type);
    }

    @Override
    public List<StaticRiskEvent> getAdasRiskEventList() {
        return jdbcTemplate.query("SELECT risk_event, t808_pos, t809_pos, protocol_type, info_id, alarm_index, event_id "
                + "FROM zw_adas_risk_event",
                mapper(StaticRiskEvent.class));
    }

    @Override
    public List<DictionaryBean> getDictionaryByType(String type) {
        // Only id is selected, so each bean gets just its id filled.
        return jdbcTemplate.query("SELECT id FROM zw_dictionary WHERE type = ?", mapper(DictionaryBean.class), type);
    }

    @Override
    public List<PlatformParam> getAdasPlatformSetting() {
        return jdbcTemplate.query("SELECT vehicle_id, param_type FROM zw_adas_platform_param",
                mapper(PlatformParam.class));
    }

    /**
     * CURRENT_DATE is the date of the database server, so a schedule ending today still counts as
     * unfinished, and so does one with no end date.
     */
    @Override
    public List<ScheduledInfo> getAllNotFinishedScheduledInfo() {
        // 未完成：结束日期为空或不早于今天
        return jdbcTemplate.query("SELECT id, monitor_ids, start_date, end_date, date_duplicate_type "
                + "FROM zw_scheduled_info WHERE end_date IS NULL OR end_date >= CURRENT_DATE",
                mapper(ScheduledInfo.class));
    }

    @Override
    public List<ScheduledItemInfo> getScheduledItemInfoByScheduledId(List<String> scheduledIds) {
        if (scheduledIds == null || scheduledIds.isEmpty()) {
            return new ArrayList<>();
        }
        // toArray gives an Object[] with one value per placeholder; for example, ids x and y give
        // IN (?,?).
        return jdbcTemplate.query("SELECT id, scheduled_info_id, type, fence_info_id, start_time, end_time, "
                + "relation_alarm, residence_time FROM zw_scheduled_item WHERE scheduled_info_id IN ("
                + marks(scheduledIds.size()) + ")", mapper(ScheduledItemInfo.class), scheduledIds.toArray());
    }

    @Override
    public List<TaskDesignateInfo> getAllNotFinishedTaskDesignateInfo() {
        // Uses the same unfinished rule as getAllNotFinishedScheduledInfo, applied to task
        // designations.
        return jdbcTemplate.query("SELECT task_id, monitor_ids, start_date, end_date, date_duplicate_type "
                + "FROM zw_task_designate WHERE end_date IS NULL OR end_date >= CURRENT_DATE",
                mapper(TaskDesignateInfo.class));
    }

    @Override
    public List<TaskItemInfo> getTaskItemInfoByTaskId(List<String> taskIds) {
        if (taskIds == null || taskIds.isEmpty()) {
            return new ArrayList<>();
        }
        return jdbcTemplate.query("SELECT id, task_info_id, type, fence_info_id, start_time, end_time, relation_alarm "
                + "FROM zw_task_item WHERE task_info_id IN (" + marks(taskIds.size()) + ")",
                mapper(TaskItemInfo.class), taskIds.toArray());
    }

    @Override
    public List<PolygonContent> getAllPolygonInfo() {
        // There is no ORDER BY, so rows arrive in no defined order; polygon_id and sort_order are
        // the only columns that group and order the points.
        return jdbcTemplate.query("SELECT g.id AS polygon_id, g.name, g.fence_type_name, p.sort_order, "
                + "p.longitude, p.latitude FROM zw_polygon g JOIN zw_polygon_point p ON p.polygon_id = g.id",
                mapper(PolygonContent.class));
    }

    @Override
    public List<CircleForm> getAllCircleInfo() {
        // Reads the circles themselves, not their bindings, so each circle appears once with no
        // vehicle fields.
        return jdbcTemplate.query("SELECT id AS circle_id, name, fence_type_name, longitude, latitude, radius "
                + "FROM zw_circle", mapper(CircleForm.class));
    }

    @Override
    public List<LineContent> getAllLineInfo() {
        // Unordered, like getAllPolygonInfo; each point row repeats the name, type name and width
        // of its line.
        return jdbcTemplate.query("SELECT l.id AS line_id, l.name, l.fence_type_name, p.sort_order, l.width, "
                + "p.longitude, p.latitude FROM zw_line l JOIN zw_line_point p ON p.line_id = l.id",
                mapper(LineContent.class));
    }

    @Override
    public List<AdasCommonParamSettingOfBeijing> getDefaultAdasCommonParamSettingOfBeijing() {
        return jdbcTemplate.query("SELECT id FROM zw_adas_common_param_setting_beijing",
                mapper(AdasCommonParamSettingOfBeijing.class));
    }

    @Override
    public void deleteCommonDefaultRiskParameterSettingOfBeijing(String type) {
        jdbcTemplate.update("DELETE FROM zw_adas_common_param_setting_beijing WHERE type = ?", type);
    }

    @Override
    public void addDefaultRiskParameterSettingOfBeijing(List<AdasCommonParamSettingOfBeijing> adasCommonParamSettingOfBeijings) {
        insertIds("zw_adas_common_param_setting_beijing", size(adasCommonParamSettingOfBeijings));
    }

    @Override
    public List<T809Plat> get809ConfigListByConfigId(String configId) {
        return jdbcTemplate.query("SELECT plat_id, type FROM zw_t809_plat_config WHERE config_id = ?",
                mapper(T809Plat.class), configId);
    }

    /**
     * 按给定 SQL 查询，返回第一行，无结果时为 null
     */
    @Override
    public TemplateInfo getTemplateInfo(String sql) {
        // The SQL runs as given, with no parameters and no row limit, so every row is mapped
        // before the first one is taken.
        List<TemplateInfo> list = jdbcTemplate.query(sql, mapper(TemplateInfo.class));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<TemplateInfo> getTemplateInfo() {
        return jdbcTemplate.query("SELECT id FROM zw_alarm_template", mapper(TemplateInfo.class));
    }

    @Override
    public List<TemplateMonitorInfo> getTemplateMonitorInfo() {
        return jdbcTemplate.query("SELECT template_id, monitor_id FROM zw_template_monitor",
                mapper(TemplateMonitorInfo.class));
    }

    private static <T> BeanPropertyRowMapper<T> mapper(Class<T> type) {
        // Creates a new mapper on each call. It matches each column label to a property by
        // dropping underscores and ignoring case, so fence_config_id fills fenceConfigId, and it
        // skips columns that have no matching property.
        return new BeanPropertyRowMapper<>(type);
    }

    /**
     * IN 条件的占位符，如 3 个为 "?,?,?"
     */
    private static String marks(int count) {
        // A count of 0 gives an empty string, which would produce an invalid IN (); every caller
        // returns early on empty input before calling this.
        return String.join(",", Collections.nCopies(count, "?"));
    }

    private static int size(List<?> list) {
        // Treats null as empty so the add methods accept a null list.
        return list == null ? 0 : list.size();
    }

    /**
     * 实体没有属性，每个元素插入一行，只带生成的id
     */
    private void insertIds(String table, int count) {
        // A count of zero skips the database call.
        if (count == 0) {
            return;
        }
        List<Object[]> args = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each row gets a new random UUID string, so repeated calls add new rows rather than
            // replacing old ones.
            args.add(new Object[]{UUID.randomUUID().toString()});
        }
        // All rows go in one batch statement. The table name is concatenated into the SQL, and
        // every caller in this class passes a fixed table name.
        jdbcTemplate.batchUpdate("INSERT INTO " + table + " (id) VALUES (?)", args);
    }
}
