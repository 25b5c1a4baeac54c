/*
 * Service that builds its own two DAOs from the data sources given to the constructor and forwards
 * almost every call unchanged. It returns the DAO's lists as they are and passes writes straight
 * through. Only two methods add logic: getAdasPlatformSetting regroups the flat parameter rows
 * into a nested map, and getTemplateInfo(String) picks one template out of the full list. No state
 * is held beyond the two DAOs, and nothing is cached, so every call reaches the database.
 */
package com.zw.streaming.service.impl;

import com.zaxxer.hikari.HikariDataSource;
import com.zw.entity.t809.T809AlarmMapping;
import com.zw.entity.t809.T809Plat;
import com.zw.streaming.dao.DataMaintenanceDao;
import com.zw.streaming.dao.PositionInfoDao;
import com.zw.streaming.dao.impl.DataMaintenanceDaoImpl;
import com.zw.streaming.dao.impl.PositionInfoDaoImpl;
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
import com.zw.streaming.entity.Positional;
import com.zw.streaming.entity.RectangleForm;
import com.zw.streaming.entity.TemplateInfo;
import com.zw.streaming.entity.TemplateMonitorInfo;
import com.zw.streaming.entity.ThingInfo;
import com.zw.streaming.entity.VehicleInfo;
import com.zw.streaming.entity.VehicleMileMonth;
import com.zw.streaming.entity.VehicleMileToday;
import com.zw.streaming.entity.VehicleOnlineMonth;
import com.zw.streaming.entity.VehicleOnlineToday;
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
import com.zw.streaming.service.DataMaintenanceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 维护数据Service：配置数据来自 MySQL（DataMaintenanceDaoImpl），在线时长、里程与位置来自 HBase
 * （PositionInfoDaoImpl）。
 */
public class DataMaintenanceServiceImpl implements DataMaintenanceService {

    private final DataMaintenanceDao dataMaintenanceDao; // MySQL 配置数据
    private final PositionInfoDao positionInfoDao;       // HBase 统计与位置数据

    /**
     * Each instance creates its own DAO pair. The HikariDataSource goes to the HBase DAO and the
     * DriverManagerDataSource to the MySQL DAO.
     */
    public DataMaintenanceServiceImpl(HikariDataSource hbaseDataSource, DriverManagerDataSource mysqlDataSource) {
        this.dataMaintenanceDao = new DataMaintenanceDaoImpl(mysqlDataSource);
        this.positionInfoDao = new PositionInfoDaoImpl(hbaseDataSource);
    }

    /**
     * The vehicle ids are passed straight to the DAO. This layer adds no null or empty-array
     * check, so those cases behave as the DAO does.
     */
    @Override
    public List<VehicleInfo> updateVidCache(String[] vids) {
        return dataMaintenanceDao.updateVidCache(vids);
    }

    @Override
    public List<VehicleInfo> getVidCache() {
        return dataMaintenanceDao.getVidCache();
    }

    @Override
    public List<Platform> platInfo() {
        return dataMaintenanceDao.platInfo();
    }

    @Override
    public List<PeopleInfo> findUsers() {
        return dataMaintenanceDao.findUsers();
    }

    @Override
    public List<ThingInfo> findThingInfos() {
        return dataMaintenanceDao.findThingInfos();
    }

    @Override
    public List<PolygonQuery> getPolygonInfos() {
        return dataMaintenanceDao.getPolygonInfos();
    }

    @Override
    public List<CircleForm> circleInfos() {
        return dataMaintenanceDao.circleInfos();
    }

    @Override
    public List<RectangleForm> rectangInfos() {
        return dataMaintenanceDao.rectangInfos();
    }

    @Override
    public List<LineQuery> getLineInfos() {
        return dataMaintenanceDao.getLineInfos();
    }

    /**
     * The access-code argument goes to the DAO unchanged, and this layer does not parse or
     * validate it.
     */
    @Override
    public List<T809Plat> get809ConfigListByConfigId(String by16UniqueAccessCode) {
        return dataMaintenanceDao.get809ConfigListByConfigId(by16UniqueAccessCode);
    }

    /**
     * Like the other id-array and id methods, this adds nothing to the DAO call, and an empty or
     * null argument reaches the DAO as given.
     */
    @Override
    public List<AdminiStrationQuery> getAdministrationInfo(String[] ids) {
        return dataMaintenanceDao.getAdministrationInfo(ids);
    }

    @Override
    public List<VehicleConfigAdministrationEnetity> getAllAdministrationConfigInfos(String id) {
        return dataMaintenanceDao.getAllAdministrationConfigInfos(id);
    }

    @Override
    public List<AdministrationEnetity> getAllAdministrationInfos(String id) {
        return dataMaintenanceDao.getAllAdministrationInfos(id);
    }

    @Override
    public List<AdminiStrationQuery> getAdministrationInfos() {
        return dataMaintenanceDao.getAdministrationInfos();
    }

    @Override
    public List<LineQuery> getTravelLineInfos() {
        return dataMaintenanceDao.getTravelLineInfos();
    }

    /**
     * Configuration reads from here on return the DAO's list directly, so callers receive whatever
     * ordering and duplicates the DAO produces.
     */
    @Override
    public List<AlarmSetting> findAlarmParamSettings() {
        return dataMaintenanceDao.findAlarmParamSettings();
    }

    @Override
    public List<AlarmType> findAllAlarmType() {
        return dataMaintenanceDao.findAllAlarmType();
    }

    @Override
    public List<LineQuery> getSegmentLineInfos() {
        return dataMaintenanceDao.getSegmentLineInfos();
    }

    @Override
    public List<FunctionDetectionType> getFunctionDetectionTypes() {
        return dataMaintenanceDao.getFunctionDetectionTypes();
    }

    /**
     * The vid is passed as raw bytes and the time bounds as given. There is no ordering check on
     * beginTime and endTime here.
     */
    @Override
    public List<Positional> findByTime(byte[] vid, long beginTime, long endTime) {
        return positionInfoDao.findByTime(vid, beginTime, endTime);
    }

    @Override
    public void setGroupVehicleOnlineToday(VehicleOnlineToday groupVehicleOnlineToday) {
        positionInfoDao.setGroupVehicleOnlineToday(groupVehicleOnlineToday);
    }

    /**
     * dayOfMonth is handed through together with the batch. The group and per-vehicle variants
     * reach different DAO methods and must not be swapped.
     */
    @Override
    public void setGroupVehicleOnlineTodayBatch(List<VehicleOnlineToday> groupVehicleOnlineToday, Integer dayOfMonth) {
        positionInfoDao.setGroupVehicleOnlineTodayBatch(groupVehicleOnlineToday, dayOfMonth);
    }

    @Override
    public void setVehicleOnlineToday(VehicleOnlineToday vehicleOnlineToday) {
        positionInfoDao.setVehicleOnlineToday(vehicleOnlineToday);
    }

    @Override
    public void setVehicleOnlineTodayBatch(List<VehicleOnlineToday> vehicleOnlineToday, Integer dayOfMonth) {
        positionInfoDao.setVehicleOnlineTodayBatch(vehicleOnlineToday, dayOfMonth);
    }

    @Override
    public void setVehicleMileToday(VehicleMileToday vehicleMileToday) {
        positionInfoDao.setVehicleMileToday(vehicleMileToday);
    }

    /**
     * Mileage batches follow the same pattern as the online-time batches: a list plus the day it
     * belongs to.
     */
    @Override
    public void setVehicleMileTodayBatch(List<VehicleMileToday> vehicleMileTodays, Integer dayOfMonth) {
        positionInfoDao.setVehicleMileTodayBatch(vehicleMileTodays, dayOfMonth);
    }

    /**
     * The month is given as a Long and the day as an Integer. How both are read is up to the DAO.
     */
    @Override
    public List<VehicleOnlineMonth> getVehicleOnlineByMonth(Long monthDate, Integer dayOfMonth) {
        return positionInfoDao.getVehicleOnlineByMonth(monthDate, dayOfMonth);
    }

    @Override
    public List<VehicleMileMonth> getVehicleMileByMonth(Long monthDate, Integer dayOfMonth) {
        return positionInfoDao.getVehicleMileByMonth(monthDate, dayOfMonth);
    }

    /**
     * Unlike get809ConfigListByConfigId, this lookup is keyed by company id.
     */
    @Override
    public List<T809AlarmMapping> get809AlarmMappings(String companyId) {
        return dataMaintenanceDao.get809AlarmMappings(companyId);
    }

    /**
     * Write methods return nothing. Any DAO exception propagates to the caller unwrapped.
     */
    @Override
    public void addRiskVehicleConfig(List<RiskEventVehicleConfigForm> body) {
        dataMaintenanceDao.addRiskVehicleConfig(body);
    }

    @Override
    public void addRiskVehicleByBatch(List<RiskEventVehicleForm> body) {
        dataMaintenanceDao.addRiskVehicleByBatch(body);
    }

    @Override
    public List<MonitorBandLogicChannel> getMonitorBandLogicChannel() {
        return dataMaintenanceDao.getMonitorBandLogicChannel();
    }

    @Override
    public List<MonitorBandTyreNumber> getMonitorBandTyreNumber() {
        return dataMaintenanceDao.getMonitorBandTyreNumber();
    }

    @Override
    public List<OverseeForm> getOverseeList() {
        return dataMaintenanceDao.getOverseeList();
    }

    @Override
    public List<AdasAlarmParamSetting> getDefaultAdasAlarmParamSetting() {
        return dataMaintenanceDao.getDefaultAdasAlarmParamSetting();
    }

    @Override
    public List<AdasAlarmParamSetting> getDefaultAdasCommonParamSetting() {
        return dataMaintenanceDao.getDefaultAdasCommonParamSetting();
    }

    @Override
    public List<StaticRiskEvent> getAdasRiskEventList() {
        return dataMaintenanceDao.getAdasRiskEventList();
    }

    @Override
    public List<AdasCalculateFactorBean> getAllAdasCalculateFactor() {
        return dataMaintenanceDao.getAllAdasCalculateFactor();
    }

    @Override
    public void addDefaultRiskParameterSetting(List<AdasAlarmParamSetting> setting) {
        dataMaintenanceDao.addDefaultRiskParameterSetting(setting);
    }

    @Override
    public void addDefaultRiskParameterSettingOfBeijing(List<AdasCommonParamSettingOfBeijing> setting) {
        dataMaintenanceDao.addDefaultRiskParameterSettingOfBeijing(setting);
    }

    @Override
    public void addCommonDefaultRiskParameterSetting(List<AdasAlarmParamSetting> setting) {
        dataMaintenanceDao.addCommonDefaultRiskParameterSetting(setting);
    }

    /**
     * These deletes are keyed by user id, and the risk-vehicle deletes below by vid or a raw body
     * string. Each argument is passed through without being split or checked here.
     */
    @Override
    public void deleteCommonDefaultRiskParameterSetting(String userId) {
        dataMaintenanceDao.deleteCommonDefaultRiskParameterSetting(userId);
    }

    @Override
    public void deleteCommonDefaultRiskParameterSettingOfBeijing(String userId) {
        dataMaintenanceDao.deleteCommonDefaultRiskParameterSettingOfBeijing(userId);
    }

    @Override
    public void deleteDefaultRiskParameterSetting(String userId) {
        dataMaintenanceDao.deleteDefaultRiskParameterSetting(userId);
    }

    @Override
    public void deleteRiskVehicleConfig(String vid) {
        dataMaintenanceDao.deleteRiskVehicleConfig(vid);
    }

    @Override
    public void deleteRiskVehicleByBatch(String body) {
        dataMaintenanceDao.deleteRiskVehicleByBatch(body);
    }

    @Override
    public List<DictionaryBean> getDictionaryByType(String moduleName) {
        return dataMaintenanceDao.getDictionaryByType(moduleName);
    }

    /**
     * 车辆id -> 参数类型 -> 平台参数；同一车辆同一类型有多行时后一行覆盖前一行
     */
    @Override
    public Map<String, Map<String, PlatformParam>> getAdasPlatformSetting() {
        // Regroups the flat DAO rows, building a fresh map on each call. For example, rows (v1,
        // speed, A), (v2, lane, C) give v1→{speed→A}, v2→{lane→C}. A vehicle with no rows is
        // simply absent from the result.
        Map<String, Map<String, PlatformParam>> result = new HashMap<>();
        for (PlatformParam param : dataMaintenanceDao.getAdasPlatformSetting()) {
            result.computeIfAbsent(param.getVehicleId(), k -> new HashMap<>()).put(param.getParamType(), param);
        }
        return result;
    }

    @Override
    public List<ScheduledInfo> getAllNotFinishedScheduledInfo() {
        return dataMaintenanceDao.getAllNotFinishedScheduledInfo();
    }

    /**
     * The id list goes to the DAO as it is, so a single call fetches the items of several
     * scheduled records.
     */
    @Override
    public List<ScheduledItemInfo> getScheduledItemInfoByScheduledId(List<String> scheduledId) {
        return dataMaintenanceDao.getScheduledItemInfoByScheduledId(scheduledId);
    }

    @Override
    public List<TaskDesignateInfo> getAllNotFinishedTaskDesignateInfo() {
        return dataMaintenanceDao.getAllNotFinishedTaskDesignateInfo();
    }

    /**
     * Same shape as the scheduled-item lookup, but keyed by task ids.
     */
    @Override
    public List<TaskItemInfo> getTaskItemInfoByTaskId(List<String> taskId) {
        return dataMaintenanceDao.getTaskItemInfoByTaskId(taskId);
    }

    @Override
    public List<PolygonContent> getAllPolygonInfo() {
        return dataMaintenanceDao.getAllPolygonInfo();
    }

    @Override
    public List<CircleForm> getAllCircleInfo() {
        return dataMaintenanceDao.getAllCircleInfo();
    }

    @Override
    public List<LineContent> getAllLineInfo() {
        return dataMaintenanceDao.getAllLineInfo();
    }

    @Override
    public List<AdasCommonParamSettingOfBeijing> getDefaultAdasCommonParamSettingOfBeijing() {
        return dataMaintenanceDao.getDefaultAdasCommonParamSettingOfBeijing();
    }

    /**
     * 按模板id取一个模板，没有时为 null
     */
    @Override
    public TemplateInfo getTemplateInfo(String moduleId) {
        // Scans the full template list on every call, so the cost grows with the number of
        // templates. Objects.equals lets a null moduleId match a template whose id is null. When
        // ids are duplicated, the first one in DAO order wins.
        return dataMaintenanceDao.getTemplateInfo().stream()
                .filter(t -> Objects.equals(t.getId(), moduleId)).findFirst().orElse(null);
    }

    @Override
    public List<TemplateInfo> getTemplateInfo() {
        // This is the same list that the single-template lookup above searches.
        return dataMaintenanceDao.getTemplateInfo();
    }

    @Override
    public List<TemplateMonitorInfo> getTemplateMonitorInfo() {
        return dataMaintenanceDao.getTemplateMonitorInfo();
    }
}
