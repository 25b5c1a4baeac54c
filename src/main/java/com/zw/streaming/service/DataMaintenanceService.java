/*
 * Declares the data-access operations the streaming job uses for reference and statistics data. It
 * loads vehicles, people, things, platforms, fence shapes, lines, administrative areas, alarm and
 * ADAS risk settings, dispatch tasks, dictionaries and module templates. It also writes daily
 * online and mileage figures and reads monthly ones. Most operations come in a read-all form, some
 * with a batch variant taking a list plus a day of the month. What each call queries or stores is
 * decided by the implementing class.
 */
package com.zw.streaming.service;

import com.zw.entity.t809.T809AlarmMapping;
import com.zw.entity.t809.T809Plat;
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

import java.util.List;
import java.util.Map;

/**
 * 维护数据Service
 *
 */
public interface DataMaintenanceService {
    /**
     * 整车厂直连更新车辆缓存信息
     *
     * @param vids
     * @return
     */
    List<VehicleInfo> updateVidCache(String[] vids);

    /**
     * 获取全部车辆缓存信息
     *
     * @return
     */
    List<VehicleInfo> getVidCache();

    /**
     * Returns platform records; takes no filter.
     */
    List<Platform> platInfo();

    /**
     * 获取人员信息
     * @return
     */
    List<PeopleInfo> findUsers();

    /**
     * 获取物品信息
     *
     * @return
     */
    List<ThingInfo> findThingInfos();

    /**
     * 获取多边形围栏信息
     *
     * @return
     */
    List<PolygonQuery> getPolygonInfos();

    /**
     * 获取圆形围栏信息
     *
     * @return
     */
    List<CircleForm> circleInfos();

    /**
     * 获取矩形围栏信息
     *
     * @return
     */
    List<RectangleForm> rectangInfos();

    /**
     * 获取线路信息(自定义线路、拐点线路、班次信息)
     *
     * @return
     */
    List<LineQuery> getLineInfos();

    /**
     * 根据809配置ID获取809链接配置
     *
     * @return
     */
    List<T809Plat> get809ConfigListByConfigId(String by16UniqueAccessCode);

    /**
     * 行政区域
     *
     * @return
     */
    List<AdminiStrationQuery> getAdministrationInfo(String[] ids);

    /*
     * 区域查询优化
     */
    List<VehicleConfigAdministrationEnetity> getAllAdministrationConfigInfos(String id);

    /**
     * Same id argument as getAllAdministrationConfigInfos, but returns area entities rather than
     * vehicle-to-area configuration entities.
     */
    List<AdministrationEnetity> getAllAdministrationInfos(String id);

    /**
     * Returns the same query type as getAdministrationInfo but takes no id array.
     */
    List<AdminiStrationQuery> getAdministrationInfos();

    /**
     * 获取所有出行线路信息（区间限速判断）
     *
     * @return
     */
    List<LineQuery> getTravelLineInfos();

    /**
     * 参数设置信息获取
     * @return
     */
    List<AlarmSetting> findAlarmParamSettings();

    /**
     * 查询所有的告警类型
     * @return
     */
    List<AlarmType> findAllAlarmType();

    /**
     * Segment lines come back as LineQuery, the same type used for custom lines and travel lines.
     */
    List<LineQuery> getSegmentLineInfos();

    /**
     * Returns function detection types; takes no filter.
     */
    List<FunctionDetectionType> getFunctionDetectionTypes();


    /**
     * 通过监控对象id获取对象最后一条有效数据
     * @param vid
     * @return
     */
    List<Positional> findByTime(byte[] vid, long beginTime, long endTime);

    /**
     * 更新分组车日在线监控对象缓存信息
     *
     * @param groupVehicleOnlineToday
     */
    void setGroupVehicleOnlineToday(VehicleOnlineToday groupVehicleOnlineToday);

    /**
     * 更新分组车日在线监控对象缓存信息
     *
     * @param groupVehicleOnlineToday
     */
    void setGroupVehicleOnlineTodayBatch(List<VehicleOnlineToday> groupVehicleOnlineToday, final Integer dayOfMonth);

    /**
     * 更新车日在线监控对象缓存信息
     *
     * @param vehicleOnlineToday
     */
    void setVehicleOnlineToday(VehicleOnlineToday vehicleOnlineToday);

    /**
     * 更新车日在线监控对象缓存信息
     *
     * @param vehicleOnlineToday
     */
    void setVehicleOnlineTodayBatch(List<VehicleOnlineToday> vehicleOnlineToday, final Integer dayOfMonth);

    /**
     * 更新车日行使里程信息
     *
     * @param vehicleMileToday
     */
    void setVehicleMileToday(VehicleMileToday vehicleMileToday);

    /**
     * 更新车日行使里程信息
     *
     * @param vehicleMileTodays
     */
    void setVehicleMileTodayBatch(List<VehicleMileToday> vehicleMileTodays, final Integer dayOfMonth);

    /**
     * 根据组织ID+月份获取车月在线信息
     *
     * @param monthDate
     * @param dayOfMonth
     * @return
     */
    List<VehicleOnlineMonth> getVehicleOnlineByMonth(Long monthDate, Integer dayOfMonth);

    /**
     * 根据组织ID+月份获取车月行驶信息
     *
     * @param monthDate
     * @param dayOfMonth
     * @return
     */
    List<VehicleMileMonth> getVehicleMileByMonth(Long monthDate, Integer dayOfMonth);

    /**
     * 根据对象ID获取主动安全告警配置信息
     *
     * @param companyId
     * @return
     */
    List<T809AlarmMapping> get809AlarmMappings(String companyId);

    /**
     * Adds a list of vehicle risk-event configurations in one call. The matching delete,
     * deleteRiskVehicleConfig, takes a single vid instead.
     */
    void addRiskVehicleConfig(List<RiskEventVehicleConfigForm> body);

    /**
     * Adds risk-event vehicles as a list. The matching deleteRiskVehicleByBatch takes one String
     * whose format is left to the implementation.
     */
    void addRiskVehicleByBatch(List<RiskEventVehicleForm> body);

    /**
     * 获取车辆逻辑通道集合：一车一通道
     * @return
     */
    List<MonitorBandLogicChannel> getMonitorBandLogicChannel();

    /**
     * 获取车辆逻辑通道集合：一车多通道
     * @return
     */
    List<MonitorBandTyreNumber> getMonitorBandTyreNumber();

    /**
     * 获取重点监控组里面所包含的公共策略。
     */
    List<OverseeForm> getOverseeList();

    /**
     * 获取风险事件基础参数值。
     */
    List<AdasAlarmParamSetting> getDefaultAdasAlarmParamSetting();

    /**
     * 获取风险事件配置选项变量。
     */
    List<AdasAlarmParamSetting> getDefaultAdasCommonParamSetting();

    /**
     * 获取用户风险事件配置列表。
     * @return
     */
    List<StaticRiskEvent> getAdasRiskEventList();
    /**
     * 获取算法因子配置
     */
    List<AdasCalculateFactorBean> getAllAdasCalculateFactor();

    /**
     * Add methods take a list of settings, while the corresponding delete methods take only a
     * userId.
     */
    void addDefaultRiskParameterSetting(List<AdasAlarmParamSetting> setting);
    /**
     * Beijing variant: uses AdasCommonParamSettingOfBeijing rather than AdasAlarmParamSetting.
     */
    void addDefaultRiskParameterSettingOfBeijing(List<AdasCommonParamSettingOfBeijing> setting);

    /**
     * Common default settings, paired with deleteCommonDefaultRiskParameterSetting.
     */
    void addCommonDefaultRiskParameterSetting(List<AdasAlarmParamSetting> setting);

    /**
     * Removes common default settings for one user id.
     */
    void deleteCommonDefaultRiskParameterSetting(String userId);

    /**
     * Beijing variant of the common delete, also keyed by user id.
     */
    void deleteCommonDefaultRiskParameterSettingOfBeijing(String userId);

    /**
     * Removes the non-common default settings for one user id.
     */
    void deleteDefaultRiskParameterSetting(String userId);

    /**
     * Single-vehicle delete counterpart of addRiskVehicleConfig.
     */
    void deleteRiskVehicleConfig(String vid);

    /**
     * Batch delete takes one String rather than a list.
     */
    void deleteRiskVehicleByBatch(String body);

    /**
     * 获取字典
     * @return
     */
    List<DictionaryBean> getDictionaryByType(String moduleName);

    /**
     * 获取车辆平台配置信息
     * @return
     */
    Map<String, Map<String, PlatformParam>> getAdasPlatformSetting();

    /**
     * 获取未完成的调度任务
     * @return
     */
    List<ScheduledInfo> getAllNotFinishedScheduledInfo();

    /**
     * 获取调度任务item信息
     * @return
     */
    List<ScheduledItemInfo> getScheduledItemInfoByScheduledId(List<String> scheduledId);

    /**
     * 获取未完成的任务
     * @return
     */
    List<TaskDesignateInfo> getAllNotFinishedTaskDesignateInfo();

    /**
     * 获取任务item信息
     * @return
     */
    List<TaskItemInfo> getTaskItemInfoByTaskId(List<String> taskId);

    /**
     * 获取所有多边形信息
     * @return
     */
    List<PolygonContent> getAllPolygonInfo();

    /**
     * 获取所有圆形信息
     * @return
     */
    List<CircleForm> getAllCircleInfo();

    /**
     * 获取所有线路信息（线路、拐点、班次）
     * @return
     */
    List<LineContent> getAllLineInfo();

    /**
     * 获取公共风险事件设置
     * @return
     */
    List<AdasCommonParamSettingOfBeijing> getDefaultAdasCommonParamSettingOfBeijing();

    /**
     * Overload returning one template for a module id; the no-argument form below returns every
     * template.
     */
    TemplateInfo getTemplateInfo(String moduleId);

    /**
     * Returns all templates.
     */
    List<TemplateInfo> getTemplateInfo();

    /**
     * 获取车辆绑定的功能模组
     * @return
     */
    List<TemplateMonitorInfo> getTemplateMonitorInfo();
}
