/*
 * Declares the data-access operations for reference data: cached vehicle ids, platforms, people
 * and things, fence shapes and administrative areas, alarm settings and types, ADAS risk
 * parameters, dispatch schedules and tasks, 809 mappings, and templates. Most reads take no
 * argument and return a whole list. The batch writes take a list, and the matching deletes take
 * one id or type string. The dispatch lookups are two-stage: they take lists of scheduled or task
 * ids rather than one id.
 */
package com.zw.streaming.dao;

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

import java.util.List;

/**
 * No default methods are declared, so every implementation must supply every operation.
 */
public interface DataMaintenanceDao {

    /**
     * 更新缓存中的vid
     * @param vids 车辆id
     * @return 更新后的值
     */
    List<VehicleInfo> updateVidCache(String[] vids);

    /**
     * 查询车辆vid缓存中信息
     * @return 缓存数据
     */
    List<VehicleInfo> getVidCache();

    /**
     * 获取停车点等信息
     * @return 信息
     */
    List<Platform> platInfo();

    /**
     * 查询所有人员信息
     */
    List<PeopleInfo> findUsers();

    /**
     * 查询所有物品信息
     */
    List<ThingInfo> findThingInfos();

    /**
     * 查询多边形信息
     */
    List<PolygonQuery> getPolygonInfos();

    /**
     * 查询圆形信息
     */
    List<CircleForm> circleInfos();

    /**
     * 查询矩形信息
     */
    List<RectangleForm> rectangInfos();

    /**
     * 查询线路信息
     */
    List<LineQuery> getLineInfos();

    /**
     * 通过vid获取指定车辆的行政区域信息
     */
    List<AdminiStrationQuery> getAdministrationInfo(String[] vids);

    /**
     * The unfiltered counterpart of getAdministrationInfo: it takes no vehicle ids, and its
     * element type is the same AdminiStrationQuery.
     */
    List<AdminiStrationQuery> getAdministrationInfos();


    /**
     * 通过oId查询行政区域分组通道信息
     */
    List<AdministrationEnetity> getAllAdministrationInfos(String oId);

    /**
     * 通过oId查询车辆配置行政区域信息
     */
    List<VehicleConfigAdministrationEnetity> getAllAdministrationConfigInfos(String oId);

    /**
     * 查询线路信息（用于不符合驾驶行为判定）
     */
    List<LineQuery> getTravelLineInfos();

    /**
     * 查询报警参数设置
     * @return 参数设置
     */
    List<AlarmSetting> findAlarmParamSettings();

    /**
     * 查询报警任务
     */
    List<FunctionDetectionType> getFunctionDetectionTypes();

    /**
     * 查询配置的报警类型
     */
    List<AlarmType> findAllAlarmType();

    /**
     * 查询分段判断线路
     */
    List<LineQuery> getSegmentLineInfos();

    /**
     * 查询企业配置参数
     */
    List<T809AlarmMapping> get809AlarmMappings(String companyId);

    /**
     * 查询多媒体逻辑通道
     */
    List<MonitorBandLogicChannel> getMonitorBandLogicChannel();

    /**
     * 查询多媒体轮胎数量
     */
    List<MonitorBandTyreNumber> getMonitorBandTyreNumber();

    /**
     * 查询监管平台参数信息
     */
    List<OverseeForm> getOverseeList();

    /**
     * 批量增加车辆配置信息
     */
    void addRiskVehicleConfig(List<RiskEventVehicleConfigForm> riskEventVehicleConfigForms);

    /**
     * 批量插入默认算法标识数据
     */
    void addDefaultRiskParameterSetting(List<AdasAlarmParamSetting> adasAlarmParamSettings);

    /**
     * 批量插入车辆配置信息
     */
    void addRiskVehicleByBatch(List<RiskEventVehicleForm> riskEventVehicleForms);

    /**
     * 批量查询算法标识因子
     */
    List<AdasCalculateFactorBean> getAllAdasCalculateFactor();

    /**
     * 批量查询默认报警算法参数信息
     */
    List<AdasAlarmParamSetting> getDefaultAdasAlarmParamSetting();

    /**
     * 批量插入默认公共报警算法参数信息
     */
    void addCommonDefaultRiskParameterSetting(List<AdasAlarmParamSetting> list);

    /**
     * Returns the same element type, AdasAlarmParamSetting, that
     * addCommonDefaultRiskParameterSetting accepts, so read rows can be written back unchanged.
     */
    List<AdasAlarmParamSetting> getDefaultAdasCommonParamSetting();

    /**
     * Unlike the list-based adds, both default-setting deletes take a single id string.
     */
    void deleteCommonDefaultRiskParameterSetting(String id);

    /**
     * The private-parameter counterpart of the delete above, again keyed by one id.
     */
    void deleteDefaultRiskParameterSetting(String id);

    /**
     * 批量删除车辆配置信息
     */
    void deleteRiskVehicleConfig(String type);

    /**
     * Keyed by a type string, as deleteRiskVehicleConfig is; the matching insert is
     * addRiskVehicleByBatch, which takes a list.
     */
    void deleteRiskVehicleByBatch(String type);

    /**
     * 批量查询风险事件类型库
     */
    List<StaticRiskEvent> getAdasRiskEventList();
    /**
     * 通过类型查询字典
     */
    List<DictionaryBean> getDictionaryByType(String type);

    /**
     * Returns the ADAS platform settings as PlatformParam rows.
     */
    List<PlatformParam> getAdasPlatformSetting();

    /**
     * 获取所有未被处理的调度配置
     */
    List<ScheduledInfo> getAllNotFinishedScheduledInfo();

    /**
     * 获取调度配置对应的车辆和人员
     */
    List<ScheduledItemInfo> getScheduledItemInfoByScheduledId(List<String> scheduledIds);

    /**
     * 获取所有未被处理的任务下发
     */
    List<TaskDesignateInfo> getAllNotFinishedTaskDesignateInfo();

    /**
     * 获取对应的车辆信息
     */
    List<TaskItemInfo> getTaskItemInfoByTaskId(List<String> taskIds);

    /**
     * 查询多边形区域信息
     */
    List<PolygonContent> getAllPolygonInfo();

    /**
     * 查询圆形区域信息
     */
    List<CircleForm> getAllCircleInfo();

    /**
     * 查询线路信息
     */
    List<LineContent> getAllLineInfo();

    /**
     * The Beijing variants use AdasCommonParamSettingOfBeijing instead of AdasAlarmParamSetting,
     * and their delete takes a type rather than an id.
     */
    List<AdasCommonParamSettingOfBeijing> getDefaultAdasCommonParamSettingOfBeijing();

    /**
     * Deletes by type, unlike the id-keyed deletes above.
     */
    void deleteCommonDefaultRiskParameterSettingOfBeijing(String type);

    /**
     * The batch insert paired with the Beijing read and delete above.
     */
    void addDefaultRiskParameterSettingOfBeijing(List<AdasCommonParamSettingOfBeijing> adasCommonParamSettingOfBeijings);

    /**
     * Returns every T809Plat row for one configId, so the result may be empty or hold several
     * rows.
     */
    List<T809Plat> get809ConfigListByConfigId(String configId);

    /**
     * This overload takes a string named sql and returns one TemplateInfo, while the no-argument
     * overload below returns a list.
     */
    TemplateInfo getTemplateInfo(String sql);

    List<TemplateInfo> getTemplateInfo();

    /**
     * The element type is TemplateMonitorInfo, not TemplateInfo.
     */
    List<TemplateMonitorInfo> getTemplateMonitorInfo();
}
