/*
 * Keeps static in-memory caches of monitoring data: vehicles, people and things, fence geometry
 * (key points, circles, rectangles, polygons, administrative areas, lines), alarm templates and
 * their bindings, alarm forwarding mappings, logic channels, tyre counts, unfinished schedules and
 * tasks, and copies of selected keys from Redis databases 2, 12 and 13. getInstance must run
 * first, because it creates every map and both Caffeine caches and then, by its type argument,
 * runs the positional load or the alarm load. Each later update method either clears one map and
 * rebuilds it from DataMaintenanceService or Redis, or replaces only the entries it was given.
 * Readers get the live cached lists and maps, not copies. The alarm lookups chain monitor id to
 * template id to settings, and assembleShieldData derives per-template shielded alarms and push
 * types from those settings.
 */
package com.zw.streaming.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.zw.entity.t809.T809AlarmMapping;
import com.zw.streaming.common.Function;
import com.zw.streaming.entity.AdminiStrationQuery;
import com.zw.streaming.entity.AlarmSetting;
import com.zw.streaming.entity.CircleForm;
import com.zw.streaming.entity.FunctionDetectionType;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.LineContent;
import com.zw.streaming.entity.LineQuery;
import com.zw.streaming.entity.MonitorBandLogicChannel;
import com.zw.streaming.entity.MonitorBandTyreNumber;
import com.zw.streaming.entity.PeopleInfo;
import com.zw.streaming.entity.Platform;
import com.zw.streaming.entity.PlatformConnectInfo;
import com.zw.streaming.entity.PolygonContent;
import com.zw.streaming.entity.PolygonQuery;
import com.zw.streaming.entity.RectangleForm;
import com.zw.streaming.entity.TemplateMonitorInfo;
import com.zw.streaming.entity.ThingInfo;
import com.zw.streaming.entity.VehicleInfo;
import com.zw.streaming.entity.VehicleMileMonth;
import com.zw.streaming.entity.VehicleMileToday;
import com.zw.streaming.entity.VehicleOnlineMonth;
import com.zw.streaming.entity.VehicleOnlineToday;
import com.zw.streaming.entity.dispatch.MonitorDesignateTaskInfo;
import com.zw.streaming.entity.dispatch.MonitorScheduledInfo;
import com.zw.streaming.entity.dispatch.ScheduledInfo;
import com.zw.streaming.entity.dispatch.ScheduledItemInfo;
import com.zw.streaming.entity.dispatch.TaskDesignateInfo;
import com.zw.streaming.entity.dispatch.TaskItemInfo;
import com.zw.streaming.entity.fence.AdministrationEnetity;
import com.zw.streaming.entity.fence.VehicleConfigAdministrationEnetity;
import com.zw.streaming.entity.provinceStandard.Passengercar;
import com.zw.streaming.redis.PublicVariable;
import com.zw.streaming.redis.RedisClient;
import com.zw.streaming.service.DataMaintenanceService;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

/**
 * @Description 内存常用数据工具类
 */
public class CacheDataUtil {
    private static Logger logger = LoggerFactory.getLogger(CacheDataUtil.class);
    //平台配置信息
    private static final Type PLAT_CONNECT_TYPE = new TypeReference<PlatformConnectInfo>() {
    }.getType();

    /**
     * Prefix of the Redis hash keys in database 13 that hold one alarm template each.
     * addTemplateAlarm prepends it to a template id, and initTemplateAlarm strips it to get the id
     * back, so "ALARM_PARAM_TEMPLATE:t1" is stored under "t1".
     */
    private static final String ALARM_PARAM_TEMPLATE_KEY = "ALARM_PARAM_TEMPLATE:";
    //----实时定位相关--------------人 物 车-----------------------------
    // 车辆集合
    public static  Map<String, List<VehicleInfo>> vehicleInfoMap;
    //人员集合
    private static Map<String, List<PeopleInfo>> peopleInfoMap;
    //物集合
    private static Map<String, List<ThingInfo>>  thingInfoMap;

    //关键点信息
    private static Map<String, List<Platform>> platformMap;
    //圆信息
    private static ConcurrentHashMap<String, List<CircleForm>> circleFormMap;
    //矩形信息
    private static Map<String, List<RectangleForm>> rectangleFormMap;
    //多边形信息
    private static Map<String, List<PolygonQuery>> polygonQueryMap;
    //行政区域信息
    private static LoadingCache<String, List<AdministrationEnetity>> ADMINISTATION_INFO_MAP = null;
    //车辆与行政区划关系
    private static LoadingCache<String, List<VehicleConfigAdministrationEnetity>> VEHICLE_CONFIG_ADMINISTATION_MAP;

    //线路信息
    private static Map<String, List<LineQuery>> lineQueryMap;
    //报警参数设置
    private static Map<String, List<String>> alarmSettingMap;
    //报警参数模板集合
    private static Map<String, Map<String, String>> templateAlarmMap;
    //报警模板与监控对象集合
    private static Map<String, Set<String>> templateMonitorAlarmMap;
    //监控对象与模板
    private static Map<String, String> monitorAlarmMap;
    //报警推送配置
    private static Map<String, Map<Integer, Integer>> alarmPushTypeMap;
    //导航线路
    private static Map<String, List<LineQuery>> travelLineQueriesMap;
    //分段线路
    private static Map<String, List<Line>> segmentLineQueryMap;
    //redis 2分区缓存
    private static Map<String,String> REDIS_TWO_DATABASE;
    //redis 12分区缓存
    private static Map<String,String> REDIS_TWELVE_DATABASE;
    //redis 13分区缓存
    private static Map<String,String> REDIS_THIRTEEN_DATABASE;
    //大车速度设置
    private static Map<String, Passengercar> passengercarMap;
    //车辆io对应功能检测类型
    private static Map<String, List<FunctionDetectionType>> functionDetectionTypeMap;
    //报警转发809数据
    private static Map<String, Map<Integer, String>> t809AlarmForwardSettingList;
    //监控对象对应下的逻辑通道
    private static Map<String, List<Integer>> monitorBandLogicChannelMap;
    //监控对象对应下的轮胎数
    private static Map<String, Integer> monitorBandTyreNumberMap;

    //设备屏蔽报警
    private static Map<String, List<Integer>> deviceShieldAlarmMap;

    // -----------车辆上下线与组织关系---------------组织车辆关联关系---------------------
    //车辆在线时长统计
    private static Map<String, Map<String,Integer>> vehicleOnlineInfo;
    //车辆里程统计
    private static Map<String,Double> vehicleMileInfo;
    //组织车辆统计
    private static Map<String,List<String>> groupVehicleNumber;

    /**
     * Monitor id to its unfinished schedules, filled by installMonitorRelationScheduled. One
     * monitor can hold entries from several schedules, and monitors of the same schedule share
     * that schedule's item list.
     */
    private static Map<String, List<MonitorScheduledInfo>> monitorRelationScheduledMap;
    /**
     * Monitor id to its unfinished task designations, filled by installMonitorRelationTask in the
     * same way as the schedule map.
     */
    private static Map<String, List<MonitorDesignateTaskInfo>> monitorRelationTaskMap;
    /**
     * 获取实例对象-实时定位
     * @param dataMaintenanceService 数据操作接口
     */
    private static void getPositionalInstance(DataMaintenanceService dataMaintenanceService){
        /**车辆信息*/
        new Function("车辆信息集合") {
            @Override
            public void execute() {
                // Loads every vehicle record. handleVehicleInfo runs only for a non-empty result,
                // so an empty result leaves vehicleInfoMap and groupVehicleNumber empty but
                // non-null.
                List<VehicleInfo> vehicleInfos = dataMaintenanceService.getVidCache();
                if (vehicleInfos.size() > 0) {
                    handleVehicleInfo(vehicleInfos);
                }
            }
        }.executeInit();

        /**报警参数模板*/
        new Function("报警模板集合") {
            @Override
            public void execute() {
                // Templates are read from Redis, and the monitor-to-template bindings come from
                // the service in the next block. The two steps fill separate maps, so either one
                // can fail without blocking the other.
                initTemplateAlarm();
            }
        }.executeInit();
        /**报警模板监控关联关系*/
        new Function("报警模板与监控对象绑定关系集合") {
            @Override
            public void execute() {
                initTemplateMonitorAlarm(dataMaintenanceService);
            }
        }.executeInit();
        // Positional mode loads schedules only. Alarm mode also loads task designations.
        installMonitorRelationScheduled(dataMaintenanceService);

        // Fills the fence-by-id maps (circles, lines, polygons), then copies the Redis 2 and Redis
        // 12 keys. This path never fills the Redis 13 copy; only updateJedisThirteen does.
        installAllCircleInfo(dataMaintenanceService);

        installAllLineInfo(dataMaintenanceService);

        installAllPolygonInfo(dataMaintenanceService);

        updateJedisTwo();

        updateJedisTwelve();

    }

    /**
     * 获取实例对象-告警
     */
    private static void getAlarmInstance(DataMaintenanceService dataMaintenanceService){

        /**关键点信息*/
        new Function("关键点信息集合") {
            @Override
            public void execute() {
                // Groups key points by vehicle id. Both branches append to that vehicle's list.
                // The map is new from getInstance, so the first point of a vehicle creates its
                // list.
                List<Platform> platforms = dataMaintenanceService.platInfo();
                if (platforms.size() > 0) {
                    for (Platform platform : platforms) {
                        if (platformMap.containsKey(platform.getVehicleId())) {
                            platformMap.get(platform.getVehicleId()).add(platform);
                        } else {
                            platformMap.computeIfAbsent(platform.getVehicleId(), k -> Lists.newArrayList()).add(platform);
                        }
                    }
                }
            }
        }.executeInit();

        /**圆信息*/
        new Function("圆信息集合") {
            @Override
            public void execute() {
                // Circles grouped by vehicle id, the same way as key points. circleInfoMap, keyed
                // by circle id, is filled separately by installAllCircleInfo.
                List<CircleForm> circleForms = dataMaintenanceService.circleInfos();
                if (circleForms.size() > 0) {
                    for (CircleForm circleForm : circleForms) {
                        if (circleFormMap.containsKey(circleForm.getVehicleId())) {
                            circleFormMap.get(circleForm.getVehicleId()).add(circleForm);
                        } else {
                            circleFormMap.computeIfAbsent(circleForm.getVehicleId(), k -> Lists.newArrayList()).add(circleForm);
                        }
                    }
                }
            }
        }.executeInit();

        /**矩形信息*/
        new Function("矩形信息集合") {
            @Override
            public void execute() {
                // Rectangles grouped by vehicle id, the same way as key points.
                List<RectangleForm> rectangles = dataMaintenanceService.rectangInfos();
                if (rectangles.size() > 0) {
                    for (RectangleForm rectangleForm : rectangles) {
                        if (rectangleFormMap.containsKey(rectangleForm.getVehicleId())) {
                            rectangleFormMap.get(rectangleForm.getVehicleId()).add(rectangleForm);
                        } else {
                            rectangleFormMap.computeIfAbsent(rectangleForm.getVehicleId(), k -> Lists.newArrayList()).add(rectangleForm);
                        }
                    }
                }
            }
        }.executeInit();
        /**多边形信息*/
        new Function("多边形信息集合") {
            @Override
            public void execute() {
                // Polygon bindings grouped by vehicle id. The points themselves, keyed by polygon
                // id, are loaded by installAllPolygonInfo.
                List<PolygonQuery> polygonQueries = dataMaintenanceService.getPolygonInfos();
                if (polygonQueries.size() > 0) {
                    for (PolygonQuery polygonQuery : polygonQueries) {
                        if (polygonQueryMap.containsKey(polygonQuery.getVehicleId())) {
                            polygonQueryMap.get(polygonQuery.getVehicleId()).add(polygonQuery);
                        } else {
                            polygonQueryMap.computeIfAbsent(polygonQuery.getVehicleId(), k -> Lists.newArrayList()).add(polygonQuery);
                        }
                    }
                }
            }
        }.executeInit();

        /**行政区域信息*/
        new Function("行政区域信息集合") {
            @Override
            public void execute() {
                // A null argument loads the points of every administrative fence. They are grouped
                // by fence id in a local map and written to the cache in one putAll. Fences beyond
                // the cache's size bound can be evicted and are then reloaded one at a time by
                // createNullAdministation.
                List<AdministrationEnetity> adminiStrationQueries = dataMaintenanceService.getAllAdministrationInfos(null);
                if (adminiStrationQueries.size() > 0) {
                    Map<String, List<AdministrationEnetity>> infosMap = new ConcurrentHashMap<>();
                    for (AdministrationEnetity adminiStrationQuery : adminiStrationQueries) {
                        if (infosMap.containsKey(adminiStrationQuery.getFenceId())) {
                            infosMap.get(adminiStrationQuery.getFenceId()).add(adminiStrationQuery);
                        } else {
                            infosMap.computeIfAbsent(adminiStrationQuery.getFenceId(), k -> Lists.newArrayList()).add(adminiStrationQuery);
                        }
                    }
                    ADMINISTATION_INFO_MAP.putAll(infosMap);
                }
                // Also a null argument: the fence bindings of all vehicles, grouped per vehicle
                // and put into the config cache.
                List<VehicleConfigAdministrationEnetity> vcList= dataMaintenanceService.getAllAdministrationConfigInfos(null);
                putVehicleConfigAdministrationAll(vcList);
            }
        }.executeInit();

        /**线路信息*/
        new Function("线路信息集合") {
            @Override
            public void execute() {
                // Lines grouped by vehicle id, the same way as key points.
                List<LineQuery> lineQueries = dataMaintenanceService.getLineInfos();
                if (lineQueries.size() > 0) {
                    for (LineQuery lineQuery : lineQueries) {
                        if (lineQueryMap.containsKey(lineQuery.getVehicleId())) {
                            lineQueryMap.get(lineQuery.getVehicleId()).add(lineQuery);
                        } else {
                            lineQueryMap.computeIfAbsent(lineQuery.getVehicleId(), k -> Lists.newArrayList()).add(lineQuery);
                        }
                    }
                }
            }
        }.executeInit();

        /**导航；路线*/
        new Function("导航；路线") {
            @Override
            public void execute() {
                // Navigation lines grouped by vehicle id, the same way as key points.
                List<LineQuery> travelLineQueries = dataMaintenanceService.getTravelLineInfos();
                if (travelLineQueries.size() > 0) {
                    for (LineQuery lineQuery : travelLineQueries) {
                        if (travelLineQueriesMap.containsKey(lineQuery.getVehicleId())) {
                            travelLineQueriesMap.get(lineQuery.getVehicleId()).add(lineQuery);
                        } else {
                            travelLineQueriesMap.computeIfAbsent(lineQuery.getVehicleId(), k -> Lists.newArrayList()).add(lineQuery);
                        }
                    }
                }
            }
        }.executeInit();

        /**分段线路信息*/
        new Function("分段线路信息集合") {
            @Override
            public void execute() {
                // The whole field is reassigned to the map that OtherUtil returns. Nothing is
                // added to the map that getInstance created.
                List<LineQuery> segmentLineQueries = dataMaintenanceService.getSegmentLineInfos();
                segmentLineQueryMap = OtherUtil.getSegmentLine(segmentLineQueries);
            }
        }.executeInit();

        /**报警参数模板*/
        new Function("报警模板集合") {
            @Override
            public void execute() {
                // Same template load as the positional path.
                initTemplateAlarm();
            }
        }.executeInit();

        /**报警模板监控关联关系*/
        new Function("报警模板与监控对象绑定关系集合") {
            @Override
            public void execute() {
                // Same binding load as the positional path.
                initTemplateMonitorAlarm(dataMaintenanceService);
            }
        }.executeInit();

        /**车辆io对应功能检测类型*/
        new Function("车辆io对应功能检测类型") {
            @Override
            public void execute() {
                // Groups detection types by vehicle id. The existing list is reused and extended,
                // or a new one-element list is started, and the list is put back every time. Two
                // records for a vehicle therefore end as one list of two.
                List<FunctionDetectionType> functionDetectionTypes = dataMaintenanceService.getFunctionDetectionTypes();
                for (FunctionDetectionType info : functionDetectionTypes) {
                    List<FunctionDetectionType> types = new ArrayList<>();
                    if (functionDetectionTypeMap.containsKey(info.getVehicleId())) {
                        types = functionDetectionTypeMap.get(info.getVehicleId());
                        types.add(info);
                    } else {
                        types.add(info);
                    }
                    functionDetectionTypeMap.put(info.getVehicleId(), types);
                }
            }
        }.executeInit();

        /**808报警与809报警绑定关系init*/
        init809AlarmSettingInfo(dataMaintenanceService);

        /**监控对象绑定逻辑通道*/
        installMonitorLogicChannel(dataMaintenanceService);

        /**监控对象绑定轮胎数*/
        installMonitorTyreNumber(dataMaintenanceService);

        // Schedules and task designations are both loaded here, unlike the positional path.
        installMonitorRelationScheduled(dataMaintenanceService);
        installMonitorRelationTask(dataMaintenanceService);

        // Same fence-by-id loads and Redis copies as the positional path.
        installAllCircleInfo(dataMaintenanceService);

        installAllLineInfo(dataMaintenanceService);

        installAllPolygonInfo(dataMaintenanceService);

        updateJedisTwo();

        updateJedisTwelve();
    }
    /**
     * 获取实例对象-ADAS
     */
    public static void getAdasInstance(){
        // Replaces only the passenger car map. Every other map keeps whatever getInstance or
        // earlier calls left in it.
        passengercarMap = new ConcurrentHashMap<>();
    }

    /**
     * 获取实例对象
     */
    public static void getInstance(DataMaintenanceService dataMaintenanceService,Integer type){
        // vehicleInfoMap doubles as the marker that initialisation has run. Once it is set, later
        // calls return at once and neither recreate the maps nor reload them, whatever type they
        // pass.
        if(vehicleInfoMap != null){
            return;
        }
        // Every map is created before any loader runs, because the loaders write into these
        // fields. A map that a given mode never fills stays empty but non-null, so its getters
        // return null instead of throwing.
        monitorRelationScheduledMap = new ConcurrentHashMap<>(16);

        circleInfoMap = new ConcurrentHashMap<>(16);

        lineInfoMap = new ConcurrentHashMap<>(16);

        polygonInfoMap = new ConcurrentHashMap<>(16);

        REDIS_TWO_DATABASE = new ConcurrentHashMap<>();

        REDIS_TWELVE_DATABASE = new ConcurrentHashMap<>();

        REDIS_THIRTEEN_DATABASE = new ConcurrentHashMap<>();

        vehicleInfoMap = new ConcurrentHashMap<>();

        peopleInfoMap = new ConcurrentHashMap<>();

        thingInfoMap = new ConcurrentHashMap<>();

        vehicleOnlineInfo = new ConcurrentHashMap<>();

        vehicleMileInfo = new ConcurrentHashMap<>();

        groupVehicleNumber = new ConcurrentHashMap<>();

        // Filled with platform connection entries by updateJedisTwelve, and changed later through
        // addPlatformConnectInfo and delPlatformConnectInfo.
        platformConnectInfo = new ConcurrentHashMap<>();

        platformMap = new ConcurrentHashMap<>();
        
        circleFormMap = new ConcurrentHashMap<>();

        rectangleFormMap = new ConcurrentHashMap<>();

        polygonQueryMap = new ConcurrentHashMap<>();

        lineQueryMap = new ConcurrentHashMap<>();

        travelLineQueriesMap = new ConcurrentHashMap<>();

        segmentLineQueryMap = new ConcurrentHashMap<>();

        alarmSettingMap = new ConcurrentHashMap<>();

        passengercarMap = new ConcurrentHashMap<>();

        functionDetectionTypeMap = new ConcurrentHashMap<>();
        
        t809AlarmForwardSettingList = new ConcurrentHashMap<>();

        monitorBandLogicChannelMap = new ConcurrentHashMap<>();

        monitorBandTyreNumberMap = new ConcurrentHashMap<>();
        
        deviceShieldAlarmMap = new ConcurrentHashMap<>();

        monitorRelationTaskMap = new ConcurrentHashMap<>(16);

        // The three alarm template maps work together. templateAlarmMap holds template id to
        // settings, templateMonitorAlarmMap holds template id to bound monitors, and
        // monitorAlarmMap holds monitor id to template id.
        templateAlarmMap = new ConcurrentHashMap<>();
        templateMonitorAlarmMap = new ConcurrentHashMap<>();
        monitorAlarmMap = new ConcurrentHashMap<>();

        // Template id to (alarm id to pushType), derived by assembleShieldData. A template id of
        // "DEFAULT" serves as the fallback in getAlarmPushType.
        alarmPushTypeMap = new ConcurrentHashMap<>();

        // Both caches hold at most the given number of keys, and entries drop 15 minutes after
        // their last access. Readers use get, so an expired or evicted key is loaded again.
        VEHICLE_CONFIG_ADMINISTATION_MAP = Caffeine.newBuilder().maximumSize(100000).expireAfterAccess(15, TimeUnit.MINUTES)
                .build(key -> createNullVehicleConfig(key, dataMaintenanceService));

        // Fence points are bounded to far fewer keys than vehicle configs. Misses are loaded per
        // fence through createNullAdministation.
        ADMINISTATION_INFO_MAP = Caffeine.newBuilder().maximumSize(1000).expireAfterAccess(15, TimeUnit.MINUTES)
                .build(key -> createNullAdministation(key, dataMaintenanceService));

        // Value 1 runs the positional load, 2 runs the alarm load, and any other value leaves all
        // maps empty. Switching on a null Integer unboxes it and throws NullPointerException.
        switch (type){
            case 1:
                getPositionalInstance(dataMaintenanceService);
                break;
            case 2:
                getAlarmInstance(dataMaintenanceService);
                break;
            default:
                break;
        }

    }

    /**
     * 组装监控对象与逻辑通道关系
     * @param dataMaintenanceService
     */
    private static void installMonitorLogicChannel(DataMaintenanceService dataMaintenanceService) {
        // Builds monitor id to a distinct list of integer channels. A later row for the same
        // monitor replaces the earlier one. For example "1,2,2" becomes [1, 2]. A piece that
        // Integer.valueOf cannot parse, such as a space or an empty piece from "1,,2", throws.
        List<MonitorBandLogicChannel> monitorBandLogicChannelList = dataMaintenanceService.getMonitorBandLogicChannel();
        if(CollectionUtils.isNotEmpty(monitorBandLogicChannelList)){
            for (MonitorBandLogicChannel info : monitorBandLogicChannelList) {
                String monitorId = info.getMonitorId();
                String logicChannels = info.getLogicChannels();
                if (StringUtils.isNotBlank(monitorId) && StringUtils.isNotBlank(logicChannels)) {
                    List<String> logicChannelList = Arrays.asList(logicChannels.split(","));
                    if (CollectionUtils.isNotEmpty(logicChannelList)) {
                        monitorBandLogicChannelMap.put(monitorId,logicChannelList.stream().map(s -> Integer.valueOf(s)).distinct().collect(Collectors.toList()));
                    }
                }
            }
        }
    }

    /**
     * 组装监控对象与轮胎数关系
     * @param dataMaintenanceService
     */
    private static void installMonitorTyreNumber(DataMaintenanceService dataMaintenanceService) {
        // Builds vehicle id to tyre count. Rows with a blank id or a null count are skipped, and a
        // later row for the same id overwrites the earlier one.
        List<MonitorBandTyreNumber> monitorBandTyreNumberList = dataMaintenanceService.getMonitorBandTyreNumber();
        if(CollectionUtils.isNotEmpty(monitorBandTyreNumberList)){
            for (MonitorBandTyreNumber info : monitorBandTyreNumberList) {
                String vehicleId = info.getVehicleId();
                Integer numberOfTires = info.getNumberOfTires();
                if (StringUtils.isNotBlank(vehicleId) && numberOfTires != null) {
                    monitorBandTyreNumberMap.put(vehicleId,numberOfTires);
                }
            }
        }
    }

    /**
     * 根据监控对象ID获取对应轮胎数
     * @param monitorId 监控对象ID
     * @return 轮胎数
     */
    public static Integer getMonitorBandTyreNumber(String monitorId){
        // Returns null when no tyre count is known for the monitor.
        Integer tyreNumber = null;
        if (monitorBandTyreNumberMap.containsKey(monitorId)) {
            tyreNumber = monitorBandTyreNumberMap.get(monitorId);
        }
        return tyreNumber;
    }

    public static List<Integer> getMonitorBandLogicChannels(String monitorId){
        // Copies the cached list, so callers can change the result without touching the cache. An
        // unknown monitor, or one with an empty list, gives an empty list.
        List<Integer> logicChannels = new ArrayList<>();
        if(monitorBandLogicChannelMap.containsKey(monitorId)){
            List<Integer> value = monitorBandLogicChannelMap.get(monitorId);
            if(CollectionUtils.isNotEmpty(value)){
                logicChannels.addAll(value);
            }
        }
        return logicChannels;
    }

    private static void init809AlarmSettingInfo(DataMaintenanceService dataMaintenanceService) {
        // A null argument loads every mapping. They are grouped by setting id, and rows without a
        // setting id are skipped.
        List<T809AlarmMapping> t809AlarmMappings = dataMaintenanceService.get809AlarmMappings(null);

        if(t809AlarmMappings != null){
            for (T809AlarmMapping setting : t809AlarmMappings) {
                if(setting.getSettingId() == null){
                    continue;
                }
                // The inner map is alarm position (pos808, parsed as an int) to "pos809 without
                // its first two characters,time". For example pos809 "XY12" with time 30 gives
                // "12,30". A later row with the same pos808 overwrites the earlier one.
                Map<Integer, String> settingMap = t809AlarmForwardSettingList.getOrDefault(setting.getSettingId(), new HashMap<>());
                String pos809 = setting.getPos809();
                StringBuilder stringBuilder = new StringBuilder();
                settingMap.put(Integer.parseInt(setting.getPos808()),stringBuilder.append(pos809.substring(2)).append(",").append(setting.getTime()).toString());
                t809AlarmForwardSettingList.put(setting.getSettingId(), settingMap);
            }
        }

    }

    public static void update809AlarmSettingInfo(DataMaintenanceService dataMaintenanceService, String plateId) {
        // Loads the mappings for one plate id and rebuilds only that entry, using the same value
        // format as the full load.
        List<T809AlarmMapping> t809AlarmMappings = dataMaintenanceService.get809AlarmMappings(plateId);
        //先清空
        t809AlarmForwardSettingList.remove(plateId);
        // The entry was removed first, so a plate that no longer has mappings ends with no entry
        // and get809AlarmSettingInfo returns null for it.
        if(t809AlarmMappings != null && t809AlarmMappings.size() > 0){
            Map<Integer, String> settingMap = new HashMap<>();
            for (T809AlarmMapping setting : t809AlarmMappings) {
                String pos809 = setting.getPos809();
                StringBuilder stringBuilder = new StringBuilder();
                settingMap.put(Integer.parseInt(setting.getPos808()),stringBuilder.append(pos809.substring(2)).append(",").append(setting.getTime()).toString());
            }
            t809AlarmForwardSettingList.put(plateId, settingMap);
        }
    }

    /**
     * 更新监控对象与逻辑通道关系
     * @param dataMaintenanceService
     */
    public static void updateMonitorBandLogicChannel(DataMaintenanceService dataMaintenanceService) {
        // Clears and reloads. A reader running between the two calls sees no channels for any
        // monitor.
        monitorBandLogicChannelMap.clear();
        installMonitorLogicChannel(dataMaintenanceService);
    }

    /**
     * 更新监控对象与轮胎数关系
     * @param dataMaintenanceService
     */
    public static void updateMonitorBandTyreNumber(DataMaintenanceService dataMaintenanceService){
        // Clears and reloads, like the channel update. For a moment every tyre lookup returns
        // null.
        monitorBandTyreNumberMap.clear();
        installMonitorTyreNumber(dataMaintenanceService);
    }

    public static Map<Integer, String> get809AlarmSettingInfo(String plateId)
    {
        // Returns the live inner map, or null when the plate has no mappings.
        return t809AlarmForwardSettingList.get(plateId);
    }

    /**
     * 获取车辆基本信息
     * @param vid 车辆Id
     * @return List<VehicleInfo>
     */
    public static List<VehicleInfo> getVehicleInfo(String vid){

        // ConcurrentHashMap.get throws on a null key, so a null id returns null here instead.
        if (vid != null){
            return vehicleInfoMap.get(vid);
        }

        return null;
    }

    /**
     * 获取该组织分组下的车辆数
     * @param groupId 分组Id
     * @return Integer
     */
    public static Integer getGroupVehicleNumber(String groupId){
        // Counts the vehicle ids listed under the group, with 0 for an unknown group and null for
        // a blank id. The list is never deduplicated, so an id added twice counts twice.
        if (StringUtils.isNotBlank(groupId)){
            return groupVehicleNumber.getOrDefault(groupId,new ArrayList<>()).size();
        }
        return null;
    }

    /**
     * 获取人员基本信息
     * @param peopleId  人员Id
     * @return List<PeopleInfo>
     */
    public static List<PeopleInfo> getPeopleInfo(String peopleId){
        // Unlike getVehicleInfo, this getter and the simple getters below pass the id straight to
        // a ConcurrentHashMap, which throws NullPointerException on a null key.
        return peopleInfoMap.get(peopleId);
    }

    /**
     * 获取物基本信息
     * @param thingId  物Id
     * @return List<ThingInfo>
     */
    public static List<ThingInfo> getThingInfo(String thingId){
        return thingInfoMap.get(thingId);
    }

    /**
     * 获取关键点基本信息
     * @param vid 车辆id
     * @return List<Platform>
     */
    public static List<Platform> getPlatform(String vid){
        return platformMap.get(vid);
    }

    /**
     * 获取圆信息
     * @param vid 车辆Id
     * @return List<CircleForm>
     */
    public static List<CircleForm> getCircleForm(String vid){
        // Circles bound to a vehicle. A single circle by its own id comes from getCircleInfo.
        return circleFormMap.get(vid);
    }

    /**
     * 获取矩形信息
     * @param  vid 车辆Id
     * @return List<RectangleForm>
     */
    public static List<RectangleForm> getRectangleForm(String vid){
        return rectangleFormMap.get(vid);
    }

    /**
     * 获取多边形信息
     * @param  vid 车辆Id
     * @return List<PolygonQuery>
     */
    public static List<PolygonQuery> getPolygonQueries(String vid){
        return polygonQueryMap.get(vid);
    }
    /**
     * 获取行政区域信息
     * @param  vid 车辆Id
     * @return List<AdminiStrationQuery>
     */

    public static List<AdminiStrationQuery> getAdminiStrationQueries(String vid){
        // Entries missing from the caches are loaded. A vehicle with no config gets an empty list,
        // never null, and a fence with no points is skipped.
        List<VehicleConfigAdministrationEnetity> list = VEHICLE_CONFIG_ADMINISTATION_MAP.get(vid);
        // Expands each of the vehicle's fence bindings into one query per fence point. The binding
        // supplies the alarm window, source, config id, vehicle and speed, and the point supplies
        // the shape data. A vehicle bound to two fences with 4 and 3 points gives 7 queries.
        if(CollectionUtils.isEmpty(list)){
            return  new ArrayList<>();
        }
        List<AdminiStrationQuery> result=new ArrayList<>();
        list.stream().forEach(c->{
            // The return inside this lambda skips only the current binding, not the whole method.
            List<AdministrationEnetity> ads = ADMINISTATION_INFO_MAP.get(c.getFenceId());
            if(CollectionUtils.isEmpty(ads)){
                return;
            }
            ads.stream().forEach(info->{
                AdminiStrationQuery query=new AdminiStrationQuery();
                query.setAlarmEndDate(c.getAlarmEndDate());
                query.setAlarmEndTime(c.getAlarmEndTime());
                query.setAlarmInPlatform(c.getAlarmInPlatform());
                query.setAlarmSource(c.getAlarmSource());
                query.setAlarmOutPlatform(c.getAlarmOutPlatform());
                query.setAlarmStartDate(c.getAlarmStartDate());
                query.setAlarmStartTime(c.getAlarmStartTime());
                query.setFenceConfigId(c.getFenceConfigId());
                query.setFenceType(info.getFenceType());
                query.setId(info.getFenceId());
                query.setLatitude(info.getLatitude());
                query.setLongitude(info.getLongitude());
                query.setName(info.getName());
                query.setVehicleId(c.getVehicleId());
                query.setSortOrder(info.getSortOrder());
                query.setRegionCount(info.getRegionCount());
                //线路最大速度
                query.setMaxSpeed(c.getMaxSpeed());
                result.add(query);
            });
        });
        return result;
    }

    /**
     * 获取线路信息
     * @param vid 车辆Id
     * @return List<LineQuery>
     */
    public static List<LineQuery> getLineQueries(String vid){
        return lineQueryMap.get(vid);
    }

    /**
     * 获取报警单个设置信息
     * @param monitorId   车辆Id
     * @param alarmType   报警类型
     * @return JSONObject
     */
    public static JSONObject getAlarmSetting(String monitorId, String alarmType){
        // Resolves monitor to template to settings, then parses the JSON stored for this alarm
        // type. It returns null when the monitor has no template, when the template has no
        // settings, or when the type is absent, because fastjson parses a null text to null.
        String templateId = monitorAlarmMap.get(monitorId);
        if(StringUtils.isBlank(templateId)){
            return null;
        }
        Map<String, String> alarmSetting = templateAlarmMap.get(templateId);
        if(MapUtils.isEmpty(alarmSetting)){
            return null;
        }
        return JSONObject.parseObject(alarmSetting.get(alarmType));
    }

    /**
     * 获取车辆所有报警配置信息
     * @param monitorId  车辆id
     * @return Map<String, String>
     */
    public static Map<String, String> getAlarmSetting(String monitorId){
        // Returns the template's live settings map, or null when the monitor is unbound or the
        // template was never loaded.
        String templateId = monitorAlarmMap.get(monitorId);
        if(StringUtils.isBlank(templateId)){
            return null;
        }
        return templateAlarmMap.get(templateId);
    }

    /**
     * 获取导航；路线信息
     * @param  key 主键： VID
     * @return List<LineQuery>
     */
    public static List<LineQuery> getTravelLineQueries(String key){
        // Navigation lines by vehicle id, from the grouping built in the alarm load or in
        // updateTravelLineQueries.
        return travelLineQueriesMap.get(key);
    }

    /**
     * 获取分段线路信息
     * @param key 主键： VID
     * @return List<Line>
     */
    public static List<Line> getSegmentLineQueries(String key){
        // Reads from whatever map OtherUtil last returned.
        return segmentLineQueryMap.get(key);
    }

    /**
     * 获取车辆最高速度等信息
     * @param key 设备编号
     * @return Passengercar
     */
    public static Passengercar getPassengercar(String key){
        // Keyed by device id, as set in updatePassengercar.
        return passengercarMap.get(key);
    }

    /**
     * 获取车辆io对应功能检测类型信息
     * @param vehicleId 车辆Id

     * @return List<FunctionDetectionType>
     */
    public static List<FunctionDetectionType> getVehicleIoInfo(String vehicleId){
        // Detection types by vehicle id, in the order the service returned them.
        return functionDetectionTypeMap.get(vehicleId);
    }

    //获取绑定模板对应屏蔽报警数据
    public static List<Integer> getDeviceShieldAlarmList(String monitorId)
    {
        // Shielded alarms are those whose template setting has pushType -1. An unbound monitor, or
        // a template with none, gets a new empty list. Otherwise the live cached list is returned.
        String templateId = monitorAlarmMap.get(monitorId);
        if(StringUtils.isNotBlank(templateId)){
            return deviceShieldAlarmMap.getOrDefault(templateId, new ArrayList<>());
        }
        return new ArrayList<>();
    }

    /**
     * 更新大客车最高速度
     */
    public static void updatePassengercar(String object) {

        // Parses a JSON array of passenger car records. Records with an empty device id are
        // skipped.
        JSONArray array = JSONArray.parseArray(object);
        for (int i = 0; i < array.size(); i++) {
            Passengercar passengercar = array.getObject(i, Passengercar.class);
            if (passengercar != null && StringUtils.isNotEmpty(passengercar.getDeviceId())) {
                // putIfAbsent keeps the first record seen for a device, so a later record for a
                // known device id does not replace the stored one.
                passengercarMap.putIfAbsent(passengercar.getDeviceId(), passengercar);
            }
        }
    }

    /**
     * 更新导航路线信息
     */
    public static void updateTravelLineQueries(DataMaintenanceService dataMaintenanceService) {

        // Unlike updatePeopleInfo, the map is cleared even when the new result is empty, which
        // leaves no navigation lines at all. The fetch happens before the clear, so the map is
        // empty only for the regrouping.
        List<LineQuery> lineQueries = dataMaintenanceService.getTravelLineInfos();
            travelLineQueriesMap.clear();
            if (lineQueries.size() > 0) {
                for (LineQuery lineQuery : lineQueries) {
                    if (travelLineQueriesMap.containsKey(lineQuery.getVehicleId())) {
                        travelLineQueriesMap.get(lineQuery.getVehicleId()).add(lineQuery);
                    } else {
                        travelLineQueriesMap.computeIfAbsent(lineQuery.getVehicleId(), k -> Lists.newArrayList()).add(lineQuery);
                    }
                }
            }
    }

    /**
     * 更新车辆信息
     * @param dataMaintenanceService
     */
    public static void updateVehicleInfo(DataMaintenanceService dataMaintenanceService, String[] vid) {

        // Refreshes only the given vehicle ids. First each id is taken out of vehicleInfoMap and
        // out of the first group list that contains it; then the returned records are added back.
        List<VehicleInfo> vehicleInfos = dataMaintenanceService.updateVidCache(vid);
        for(String id : vid)
        {
            vehicleInfoMap.remove(id);
            for(List<String> numbers : groupVehicleNumber.values())
            {
                if(numbers.contains(id))
                {
                    numbers.remove(id);
                    // Stops at the first group that holds the id, so an id that sits in two groups
                    // stays in the second.
                    break;
                }
            }
        }
        if (vehicleInfos != null && vehicleInfos.size() > 0) {
            for (VehicleInfo vehicleInfo : vehicleInfos) {
                if (vehicleInfo.getId() != null && !vehicleInfo.getId().equals("")) {
                    // Records with an empty or null id are not cached, but a non-blank group still
                    // gets the id added to its list just below.
                    vehicleInfoMap.computeIfAbsent(vehicleInfo.getId(), k -> Lists.newArrayList()).add(vehicleInfo);
                }
                if (StringUtils.isBlank(vehicleInfo.getGroupId())) {
                    continue;
                }
                // A vehicle moved from group g1 to g2 leaves g1's list above and is appended to
                // g2's list here, so both counts from getGroupVehicleNumber change by one.
                List<String> vidList = groupVehicleNumber.getOrDefault(vehicleInfo.getGroupId(), new ArrayList<>());
                vidList.add(vehicleInfo.getId());
                groupVehicleNumber.put(vehicleInfo.getGroupId(), vidList);
            }
        }
    }

    public static void initVehicleInfo(DataMaintenanceService dataMaintenanceService)
    {
        // Full reload of vehicles and groups. An empty result keeps the old data instead of
        // clearing it.
        List<VehicleInfo> vehicleInfos = dataMaintenanceService.getVidCache();
        if(vehicleInfos.size() > 0)
        {
            vehicleInfoMap.clear();
            groupVehicleNumber.clear();
            handleVehicleInfo(vehicleInfos);
        }
    }

    /**
     * Appends only. It never removes anything, so a full reload relies on the caller clearing both
     * maps first, as initVehicleInfo does.
     */
    public static void handleVehicleInfo(List<VehicleInfo> vehicleInfos) {
        for (VehicleInfo vehicleInfo : vehicleInfos) {
            if (vehicleInfoMap.containsKey(vehicleInfo.getId())) {
                vehicleInfoMap.get(vehicleInfo.getId()).add(vehicleInfo);
            } else {
                vehicleInfoMap.computeIfAbsent(vehicleInfo.getId(), k -> Lists.newArrayList()).add(vehicleInfo);
            }

            String groupId = vehicleInfo.getGroupId();
            if(StringUtils.isBlank(groupId))
            {
                continue;
            }
            // The group list grows by one per record, so two records with the same id in one group
            // add that id twice.
            if (groupVehicleNumber.containsKey(groupId)) {
                groupVehicleNumber.get(groupId).add(vehicleInfo.getId());
            } else {
                List<String> vehicleIds = new ArrayList<>();
                vehicleIds.add(vehicleInfo.getId());
                groupVehicleNumber.put(groupId, vehicleIds);
            }
        }
    }
    /**
     * 更新人员信息
     * @param dataMaintenanceService
     */
    public static void updatePeopleInfo(DataMaintenanceService dataMaintenanceService) {

        // Replaces all people only when the new list is non-empty. An empty result keeps the old
        // entries.
        List<PeopleInfo> peopleInfos = dataMaintenanceService.findUsers();
        if (peopleInfos.size() > 0) {
            peopleInfoMap.clear();
            for (PeopleInfo peopleInfo : peopleInfos) {
                if (peopleInfoMap.containsKey(peopleInfo.getId())) {
                    peopleInfoMap.get(peopleInfo.getId()).add(peopleInfo);
                } else {
                    peopleInfoMap.computeIfAbsent(peopleInfo.getId(), k -> Lists.newArrayList()).add(peopleInfo);
                }
            }
        }
    }

    /**
     * 更新物信息
     * @param dataMaintenanceService
     */
    public static void updateThingInfo(DataMaintenanceService dataMaintenanceService) {

        // Same rule as people: things are replaced only when the new list is non-empty.
        List<ThingInfo> thingInfos = dataMaintenanceService.findThingInfos();
        if (thingInfos.size() > 0) {
            thingInfoMap.clear();
            for (ThingInfo thingInfo : thingInfos) {
                if (thingInfoMap.containsKey(thingInfo.getId())) {
                    thingInfoMap.get(thingInfo.getId()).add(thingInfo);
                } else {
                    thingInfoMap.computeIfAbsent(thingInfo.getId(), k -> Lists.newArrayList()).add(thingInfo);
                }
            }
        }
    }

    /**
     * 更新关键点信息
     * @param dataMaintenanceService 数据操作接口
     */
    public static void updatePlatform(DataMaintenanceService dataMaintenanceService) {
        // Clears even for an empty result, so key points disappear when the service returns none.
        List<Platform> platforms = dataMaintenanceService.platInfo();
            platformMap.clear();
            if (platforms.size() > 0) {
                for (Platform platform : platforms) {
                    if (platformMap.containsKey(platform.getVehicleId())) {
                        platformMap.get(platform.getVehicleId()).add(platform);
                    } else {
                        platformMap.computeIfAbsent(platform.getVehicleId(), k -> Lists.newArrayList()).add(platform);
                    }
                }
            }
    }

    /**
     * 更新圆信息
     * @param dataMaintenanceService 数据操作接口
     */
    public static void updateCircleForm(DataMaintenanceService dataMaintenanceService) {
        // Clears even for an empty result, then regroups circles by vehicle id.
        List<CircleForm> circleForms = dataMaintenanceService.circleInfos();
            circleFormMap.clear();
            if (circleForms.size() > 0) {
                for (CircleForm circleForm : circleForms) {
                    if (circleFormMap.containsKey(circleForm.getVehicleId())) {
                        circleFormMap.get(circleForm.getVehicleId()).add(circleForm);
                    } else {
                        circleFormMap.computeIfAbsent(circleForm.getVehicleId(), k -> Lists.newArrayList()).add(circleForm);
                    }
                }
            }
    }

    /**
     * 更新矩形信息
     * @param dataMaintenanceService 数据操作接口
     */
    public static void updateRectangleForm(DataMaintenanceService dataMaintenanceService) {
        // Clears even for an empty result, then regroups rectangles by vehicle id.
        List<RectangleForm> rectangles = dataMaintenanceService.rectangInfos();
            rectangleFormMap.clear();
            if (rectangles.size() > 0) {
                for (RectangleForm rectangleForm : rectangles) {
                    if (rectangleFormMap.containsKey(rectangleForm.getVehicleId())) {
                        rectangleFormMap.get(rectangleForm.getVehicleId()).add(rectangleForm);
                    } else {
                        rectangleFormMap.computeIfAbsent(rectangleForm.getVehicleId(), k -> Lists.newArrayList()).add(rectangleForm);
                    }
                }
            }
    }

    /**
     * 更新多边形信息
     * @param dataMaintenanceService 数据操作接口
     */

    public static void updatePolygonQueries(DataMaintenanceService dataMaintenanceService) {
        // Clears even for an empty result, then regroups polygon bindings by vehicle id.
        List<PolygonQuery> polygonQueries = dataMaintenanceService.getPolygonInfos();
            polygonQueryMap.clear();
            if (polygonQueries.size() > 0) {
                for (PolygonQuery polygonQuery : polygonQueries) {
                    if (polygonQueryMap.containsKey(polygonQuery.getVehicleId())) {
                        polygonQueryMap.get(polygonQuery.getVehicleId()).add(polygonQuery);
                    } else {
                        polygonQueryMap.computeIfAbsent(polygonQuery.getVehicleId(), k -> Lists.newArrayList()).add(polygonQuery);
                    }
                }
            }
    }

    /**
     * 更新行政区域信息
     * @param dataMaintenanceService 数据操作接口
     */
    public static void updateAdminiStrationQueries(DataMaintenanceService dataMaintenanceService, String[] vid) {
        // Each given vehicle's cached config is invalidated first. A vehicle whose bindings are
        // gone is then loaded again on its next read and ends with an empty list.
        List<AdminiStrationQuery> adminiStrationQueries = dataMaintenanceService.getAdministrationInfo(vid);
        for(String id : vid)
        {
            VEHICLE_CONFIG_ADMINISTATION_MAP.invalidate(id);
        }
        if (CollectionUtils.isEmpty(adminiStrationQueries)) {
            return;
        }

        Map<String, List<AdministrationEnetity>> infosMap = new ConcurrentHashMap<>();
        Map<String, List<VehicleConfigAdministrationEnetity>> configs = new ConcurrentHashMap<>();
        // Each returned row is split into a vehicle binding, grouped by vehicle, and a fence
        // point, grouped by fence id. A row is therefore counted once in each grouping.
        for (AdminiStrationQuery adminiStrationQuery : adminiStrationQueries) {
            VehicleConfigAdministrationEnetity enetity = new VehicleConfigAdministrationEnetity();
            enetity.setAlarmEndDate(adminiStrationQuery.getAlarmEndDate());
            enetity.setAlarmEndTime(adminiStrationQuery.getAlarmEndTime());
            enetity.setAlarmInPlatform(adminiStrationQuery.getAlarmInPlatform());
            enetity.setAlarmSource(adminiStrationQuery.getAlarmSource());
            enetity.setAlarmOutPlatform(adminiStrationQuery.getAlarmOutPlatform());
            enetity.setAlarmStartDate(adminiStrationQuery.getAlarmStartDate());
            enetity.setAlarmStartTime(adminiStrationQuery.getAlarmStartTime());
            enetity.setFenceConfigId(adminiStrationQuery.getFenceConfigId());
            enetity.setFenceId(adminiStrationQuery.getId());
            enetity.setVehicleId(adminiStrationQuery.getVehicleId());
            enetity.setMaxSpeed(adminiStrationQuery.getMaxSpeed());
            if (configs.containsKey(enetity.getVehicleId())) {
                configs.get(enetity.getVehicleId()).add(enetity);
            } else {
                configs.computeIfAbsent(enetity.getVehicleId(), k -> Lists.newArrayList()).add(enetity);
            }

            AdministrationEnetity info = new AdministrationEnetity();
            info.setFenceType(adminiStrationQuery.getFenceType());
            info.setFenceId(adminiStrationQuery.getId());
            info.setLatitude(adminiStrationQuery.getLatitude());
            info.setLongitude(adminiStrationQuery.getLongitude());
            info.setName(adminiStrationQuery.getName());
            info.setSortOrder(adminiStrationQuery.getSortOrder());
            info.setRegionCount(adminiStrationQuery.getRegionCount());

            if (infosMap.containsKey(info.getFenceId())) {
                infosMap.get(info.getFenceId()).add(info);
            } else {
                infosMap.computeIfAbsent(info.getFenceId(), k -> Lists.newArrayList()).add(info);
            }
        }
        // putAll replaces the whole list of each vehicle and fence in the result. Fences not in
        // the result keep their cached points until they expire.
        VEHICLE_CONFIG_ADMINISTATION_MAP.putAll(configs);
        ADMINISTATION_INFO_MAP.putAll(infosMap);
    }



    /**
     * 更新线路信息
     * @param dataMaintenanceService 数据操作接口
     */
    public static void updateLineQueries(DataMaintenanceService dataMaintenanceService) {
        // Clears even for an empty result, then regroups lines by vehicle id.
        List<LineQuery> lineQueries = dataMaintenanceService.getLineInfos();
            lineQueryMap.clear();
            if (lineQueries.size() > 0) {
                for (LineQuery lineQuery : lineQueries) {
                    if (lineQueryMap.containsKey(lineQuery.getVehicleId())) {
                        lineQueryMap.get(lineQuery.getVehicleId()).add(lineQuery);
                    } else {
                        lineQueryMap.computeIfAbsent(lineQuery.getVehicleId(), k -> Lists.newArrayList()).add(lineQuery);
                    }
                }
            }
    }

    /**
     * 更新io对应功能检测类型信息
     * @param dataMaintenanceService 数据操作接口
     */
    public static void updateIoCorrespondingFunctionDetectionType(DataMaintenanceService dataMaintenanceService){
        // The clear comes before the fetch, so detection types are missing for every vehicle while
        // the service call runs.
        functionDetectionTypeMap.clear();
        List<FunctionDetectionType> functionDetectionTypes = dataMaintenanceService.getFunctionDetectionTypes();

        for (FunctionDetectionType info : functionDetectionTypes) {
            List<FunctionDetectionType> types = new ArrayList<>();
            if (functionDetectionTypeMap.containsKey(info.getVehicleId())) {
                types = functionDetectionTypeMap.get(info.getVehicleId());
                types.add(info);
            } else {
                types.add(info);
            }
            functionDetectionTypeMap.put(info.getVehicleId(), types);
        }

    }

    /**
     * 更新分段线路信息
     * @param dataMaintenanceService 数据操作接口
     */
    public static void updateSegmentLineQueries(DataMaintenanceService dataMaintenanceService) {
        // Replaces the field in one assignment, so readers see either the old map or the new one.
        List<LineQuery> segmentLineQueries = dataMaintenanceService.getSegmentLineInfos();
        segmentLineQueryMap = OtherUtil.getSegmentLine(segmentLineQueries);
    }

    /**
     * 更新报警参数信息
     * @param dataMaintenanceService 数据操作接口
     */
    public static void updateAlarmSetting(DataMaintenanceService dataMaintenanceService) {
        // Groups parameter values under a key made by concatenating vid and pos. A row that throws
        // is logged and skipped, and the rest still load.
        List<AlarmSetting> alarmSettings = dataMaintenanceService.findAlarmParamSettings();
        alarmSettingMap.clear();
        if (alarmSettings.size() > 0) {
            for (AlarmSetting alarmSetting : alarmSettings) {
                try {
                    if (alarmSettingMap.containsKey(alarmSetting.getVid() + alarmSetting.getPos())) {
                        alarmSettingMap.get(alarmSetting.getVid() + alarmSetting.getPos()).add(alarmSetting.getParameterValue());
                    } else {
                        alarmSettingMap.put(alarmSetting.getVid() + alarmSetting.getPos(), new ArrayList<>(Collections.singletonList(alarmSetting.getParameterValue())));
                    }
                } catch (Exception e) {
                    logger.info("报警参数数据异常");
                }

            }
        }
    }

    /**
     * 更新缓存的在线时长与里程信息
     * @param vehicleIds
     * @param oldGourpId
     * @param groupId
     * @param type
     */
    public static void updateStatementData(List<String> vehicleIds,
                                           String oldGourpId,
                                           String groupId,
                                           String type,
                                           DataMaintenanceService dataMaintenanceService)
    {
        // Collects the groups whose online totals changed and then writes one recalculated rate
        // per collected group. Type "0" removes the given vehicles from all online and mileage
        // data. Any other type moves only the first vehicle from oldGourpId to groupId.
        List<String>  changeGroup = new ArrayList<>();
        if(Objects.equals(type,"0"))
        {
            for(String vid: vehicleIds)
            {
                // A group is collected once for each removed vehicle it held, so it can appear
                // more than once in changeGroup.
                for (Map.Entry<String, Map<String, Integer>> entry : vehicleOnlineInfo.entrySet()) {
                    Map<String, Integer> vehicleOnline = entry.getValue();
                    if(vehicleOnline.containsKey(vid))
                    {
                        vehicleOnline.remove(vid);
                        changeGroup.add(entry.getKey());
                    }
                }
                vehicleMileInfo.remove(vid);
            }
        }
        else
        {
            String vid  = vehicleIds.get(0);
            // If the old group has no online map, nothing moves and nothing is recalculated.
            // Otherwise the vehicle keeps its minutes, 0 if it had none, and both groups are
            // recalculated.
            Map<String, Integer> oldGroupInfo = vehicleOnlineInfo.get(oldGourpId);
            if(oldGroupInfo != null)
            {
                Integer onlineTime = oldGroupInfo.getOrDefault(vid,0);
                Map<String, Integer> newGroupInfo = vehicleOnlineInfo.getOrDefault(groupId, new HashMap<>());
                oldGroupInfo.remove(vid);
                newGroupInfo.put(vid,onlineTime);
                vehicleOnlineInfo.put(oldGourpId,oldGroupInfo);
                vehicleOnlineInfo.put(groupId,newGroupInfo);
                changeGroup.add(oldGourpId);
                changeGroup.add(groupId);
            }
        }
        if(changeGroup.size() > 0)
        {
            // todayNumber is the day of the month, and monthDate is the seconds value of the
            // calendar that DateTimeUtil returns. Both are passed with the batch.
            Integer todayNumber = Calendar.getInstance().get(Calendar.DATE);
            Calendar c = DateTimeUtil.getFirstDayOfMonth();
            long monthDate = c.getTimeInMillis() / 1000;
            List<VehicleOnlineToday> groupList = new ArrayList<>();
            //重新计算组织在线时长
            for(String gid: changeGroup)
            {
                // The online minutes of all vehicles in the group are added up.
                Map<String, Integer> changeInfos = vehicleOnlineInfo.get(gid);
                Integer onlineTime = 0;
                for(Map.Entry<String,Integer> ci : changeInfos.entrySet())
                {
                    onlineTime += ci.getValue();
                }
                VehicleOnlineToday vt = new VehicleOnlineToday();
                vt.setGroupId(gid);
                //说明：1440代表1天的分钟数
                String onlineRate = "0%";
                // This local shadows the field of the same name. The call still reads the field,
                // and a null or zero count leaves the rate at "0%".
                Integer groupVehicleNumber = getGroupVehicleNumber(gid);
                if(groupVehicleNumber != null && groupVehicleNumber != 0)
                {
                    int roundingMode = 4;
                    // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. For 720 minutes in a group of 2
                    // vehicles: 720 / 2880 = 0.2500, times 100 = 25.0000, scaled to 25.00, giving
                    // "25.00%".
                    onlineRate = new BigDecimal(onlineTime).divide(new BigDecimal(1440 * groupVehicleNumber), 4, roundingMode).multiply(new BigDecimal(100)).setScale(2, roundingMode) + "%";
                }
                vt.setGroupOnlineTime(onlineRate);
                vt.setMonthDate(monthDate);
                groupList.add(vt);
            }
            dataMaintenanceService.setGroupVehicleOnlineTodayBatch(groupList, todayNumber);
        }
    }

    /**
     * Reads one of the three Redis copies by database index. A missing key gives null, and any
     * index other than 2, 12 or 13 returns the initial empty string.
     */
    public static String getDataByKey(String key, int index){
        String result = "";
        switch (index){
            case 2:
                result = REDIS_TWO_DATABASE.get(key);
                break;
            case 12:
                result = REDIS_TWELVE_DATABASE.get(key);
                break;
            case 13:
                result = REDIS_THIRTEEN_DATABASE.get(key);
                break;
        }
        return result;
    }

    /**
     * 获取报警名称
     * @param pos 报警类型
     * @return 名称
     */
    public static String getAlarmTypeName(Integer pos){
        if(pos != null){
            // Looks up the key pos + "_alarmtype", one of the keys copied by updateJedisTwo, and
            // returns the "name" field of its JSON value. It returns null for a null pos or a
            // missing key.
            String info = REDIS_TWO_DATABASE.get( pos + "_alarmtype");
            if(StringUtils.isNotBlank(info)){
                return JSONObject.parseObject(info).getString("name");
            }
        }
        return null;
    }

    /**
     * Copies every database 2 key ending in "alarmtype". KEYS finds them, and one pipeline issues
     * a GET per key, all read after a single sync.
     */
    public static void updateJedisTwo(){
        Jedis jedisTwo = RedisClient.getJedis(2);
        long startTime2 = System.currentTimeMillis();
        if(jedisTwo != null){
            try {
                Set<String> twoData = jedisTwo.keys("*alarmtype");
                Map<String, Response<String>> responseMap = new ConcurrentHashMap<>();
                Pipeline twoPip = jedisTwo.pipelined();
                for (String key : twoData) {
                    responseMap.put(key, twoPip.get(key));
                }
                twoPip.sync();
                Map<String,String> resultMap = new ConcurrentHashMap<>();
                for (Map.Entry<String, Response<String>> entry : responseMap.entrySet()) {
                    resultMap.put(entry.getKey(),entry.getValue().get());
                }
                // The map is cleared only after all values have arrived, so readers see an empty
                // map just between clear and putAll. If no connection is returned, the old copy
                // stays.
                REDIS_TWO_DATABASE.clear();
                REDIS_TWO_DATABASE.putAll(resultMap);
            } finally {
                jedisTwo.close();
            }
        }
        long endTime2 = System.currentTimeMillis();
        logger.info((endTime2 - startTime2) + "ms redis 2分区数据加载耗时");
    }

    /**
     * The clear comes before the connection is opened, so a failed load leaves the copy empty or
     * partly filled. Any exception is caught and logged at info level.
     */
    public static void updateJedisTwelve(){
        REDIS_TWELVE_DATABASE.clear();
        long startTime12 = System.currentTimeMillis();
        try {
            // try-with-resources skips close for a null resource, so the null check inside is
            // enough when no connection is returned.
            try (Jedis jedis12 = RedisClient.getJedis(PublicVariable.REDIS_TWELVE_DATABASE)) {
                if(jedis12 != null){
                    // Fence send keys go into REDIS_TWELVE_DATABASE, and platform connection keys
                    // go into platformConnectInfo. Both sets of GETs share one pipeline and one
                    // sync.
                    Set<String> twelveData = jedis12.keys("fenceSend_*");
                    //平台配置信息
                    Set<String> queryKeys = jedis12.keys("LAST_PLAT_CONNECT:*");

                    Pipeline twelvePip = jedis12.pipelined();

                    Map<String, Response<String>> responseMap = new ConcurrentHashMap<>();

                    for (String key : twelveData) {
                        responseMap.put(key, twelvePip.get(key));
                    }

                    //平台连接信息
                    Map<String, Response<String>> platConnectResponse = new HashMap<>();

                    for (String key : queryKeys) {
                        platConnectResponse.put(key, twelvePip.get(key));
                    }

                    twelvePip.sync();

                    // Platform connection entries are parsed into PlatformConnectInfo and stored
                    // under their full Redis key. Entries already in platformConnectInfo are
                    // overwritten, never cleared.
                    for (Map.Entry<String, Response<String>> entry : responseMap.entrySet()) {
                        REDIS_TWELVE_DATABASE.put(entry.getKey(),entry.getValue().get());
                    }

                    //平台配置信息
                    handleKeyValueData(platConnectResponse, platformConnectInfo, PLAT_CONNECT_TYPE);
                }
            }
        } catch (Exception e) {
            logger.info("redis 12分区数据加载数据异常！");
        }
        long endTime12 = System.currentTimeMillis();
        logger.info((endTime12 - startTime12) + "ms redis 12分区数据加载耗时");
    }

    /**
     * Clears the database 13 copy and reloads it from five key patterns. If no connection is
     * returned, the copy stays empty.
     */
    public static void updateJedisThirteen(){
        REDIS_THIRTEEN_DATABASE.clear();
        Jedis jedisThirteen = RedisClient.getJedis(PublicVariable.REDIS_THIRTEEN_DATABASE);
        long startTime = System.currentTimeMillis();
        if(jedisThirteen != null){
            try {
                Set<String> thirteenData = new HashSet<>();
                Set<String> alarmData = jedisThirteen.keys("*alarm_param");
                Set<String> pushData = jedisThirteen.keys("3_*");
                Set<String> defaultData = jedisThirteen.keys("default_push");
                Set<String> defaultVideoData = jedisThirteen.keys("defaultVideo_push");
                Set<String> ioAlarmSetting = jedisThirteen.keys("*ioAlarm_Setting");

                // The union goes into a HashSet, so a key matched by two patterns is fetched only
                // once.
                thirteenData.addAll(alarmData);
                thirteenData.addAll(pushData);
                thirteenData.addAll(defaultData);
                thirteenData.addAll(defaultVideoData);
                thirteenData.addAll(ioAlarmSetting);
                Map<String, Response<String>> responseMap = new ConcurrentHashMap<>();
                Pipeline thirteenPip = jedisThirteen.pipelined();
                for (String key : thirteenData) {
                    responseMap.put(key, thirteenPip.get(key));
                }
                thirteenPip.sync();

                for (Map.Entry<String, Response<String>> entry : responseMap.entrySet()) {
                    REDIS_THIRTEEN_DATABASE.put(entry.getKey(), entry.getValue().get());
                }
            } finally {
                jedisThirteen.close();
            }
        }
        long endTime = System.currentTimeMillis();
        logger.info((endTime - startTime) + "ms redis 13分区数据加载耗时");
    }

    /**
     * 组装历史在线时长与里程数据
     * @param vehicleId 车辆ID
     * @param dataMaintenanceService 数据接口
     */
    public static void getHistoryData(byte[] vehicleId,
                                      DataMaintenanceService dataMaintenanceService,
                                      List<VehicleOnlineToday> vehicleOnlineTodays,
                                      List<VehicleMileToday> vehicleMileTodays)
    {
        //今日时间
        Calendar c = Calendar.getInstance();
        // day is today's day of the month, and monthDate is midnight on the first of this month,
        // in epoch seconds. Run on the 17th, it reads the month rows through getDay17.
        Integer day = c.get(Calendar.DAY_OF_MONTH);
        //设置为1号,当前日期既为本月第一天
        c.set(Calendar.DAY_OF_MONTH,1);
        //将小时至0
        c.set(Calendar.HOUR_OF_DAY, 0);
        //将分钟至0
        c.set(Calendar.MINUTE, 0);
        //将秒至0
        c.set(Calendar.SECOND,0);
        //今月整月时间戳
        Long monthDate = c.getTimeInMillis()/1000;

        logger.info("准备查询报表历史数据");
        //获取当前月份的在线时长与里程数据
        List<VehicleOnlineMonth> vehicleOnlineMonthList = dataMaintenanceService.getVehicleOnlineByMonth(monthDate, day);
        // Fetches this month's online and mileage rows. The day's values are then read through
        // reflection.
        List<VehicleMileMonth> vehicleMileMonthList = dataMaintenanceService.getVehicleMileByMonth(monthDate,day);


        //通过反射获取当日数据的get方法
        Method onlineTimeOfDay;
        // The getter names are built from the day number. If either class lacks the getter, the
        // method logs and returns before adding anything to either output list.
        Method mileOfDay;
        try
        {
            onlineTimeOfDay = VehicleOnlineMonth.class.getMethod("getDay" + day);
            mileOfDay = VehicleMileMonth.class.getMethod("getDay" + day);
        }
        catch (NoSuchMethodException e)
        {
            logger.error("获取实体里get方法异常",e);
            return;
        }

        // Rows whose value for the day is null are skipped. Byte ids are turned into UUID strings,
        // and each result is appended to the caller's list.
        for(VehicleOnlineMonth vo : vehicleOnlineMonthList){
            try
            {
                Object onlineTime = onlineTimeOfDay.invoke(vo);
                if(onlineTime != null)
                {
                    VehicleOnlineToday vehicleOnlineToday = new VehicleOnlineToday();
                    // The value must be an Integer (a Double for mileage below). Any other type
                    // throws. That exception is caught below, so only this row is skipped and the
                    // loop continues.
                    vehicleOnlineToday.setOnlineTime((Integer) onlineTime);
                    vehicleOnlineToday.setVehicleId(UuidUtils.getUUIDFromBytes(vo.getVehicleId()).toString());
                    vehicleOnlineToday.setGroupId(UuidUtils.getUUIDFromBytes(vo.getGroupId()).toString());
                    vehicleOnlineToday.setMonthDate(monthDate);
                    vehicleOnlineToday.setToday(day);
                    vehicleOnlineTodays.add(vehicleOnlineToday);
                }
            }
            catch (Exception e)
            {
                logger.error("组装当日车辆在线时长历史数据",e);
            }
        }

        // The same steps for mileage. The day's value must be a Double, and a row that fails is
        // logged and skipped.
        for(VehicleMileMonth vm : vehicleMileMonthList){
            try
            {
                Object mile = mileOfDay.invoke(vm);
                if(mile != null)
                {
                    VehicleMileToday vehicleMileToday = new VehicleMileToday();
                    vehicleMileToday.setMile((Double) mile);
                    vehicleMileToday.setVehicleId(UuidUtils.getUUIDFromBytes(vm.getVehicleId()).toString());
                    vehicleMileToday.setGroupId(UuidUtils.getUUIDFromBytes(vm.getGroupId()).toString());
                    vehicleMileToday.setMonthDate(monthDate);
                    vehicleMileToday.setToday(day);
                    vehicleMileTodays.add(vehicleMileToday);
                }
            }
            catch (Exception e)
            {
                logger.error("组装当日车辆里程历史数据",e);
            }
        }

        logger.info("历史数据组装完毕");
    }

    /**
     * 组装监控对象与未完成排班关系
     * @param dataMaintenanceService
     */
    private static void installMonitorRelationScheduled(DataMaintenanceService dataMaintenanceService) {
        // All items are fetched in one call for every unfinished schedule id. Each schedule's
        // items are then filtered out of that list by schedule id. Schedules with no items add
        // nothing.
        List<ScheduledInfo> allNotFinishedScheduledInfoList = dataMaintenanceService.getAllNotFinishedScheduledInfo();
        if(CollectionUtils.isEmpty(allNotFinishedScheduledInfoList)){
            return;
        }
        List<String> scheduledIdList = allNotFinishedScheduledInfoList.stream().map(m -> m.getId()).collect(Collectors.toList());
        List<ScheduledItemInfo> scheduledItemInfoList = dataMaintenanceService.getScheduledItemInfoByScheduledId(scheduledIdList);
        for (ScheduledInfo scheduledInfo : allNotFinishedScheduledInfoList) {
            String scheduledId = scheduledInfo.getId();
            String monitorIds = scheduledInfo.getMonitorIds();
            List<String> monitorIdList = Arrays.asList(monitorIds.split(","));
            List<ScheduledItemInfo> filterScheduledItemList = scheduledItemInfoList.stream().filter(info -> scheduledId.equals(info.getScheduledInfoId())).collect(Collectors.toList());
            if(!CollectionUtils.isEmpty(filterScheduledItemList) && !CollectionUtils.isEmpty(monitorIdList)){
                // Each monitor in the comma list gets its own entry that shares the filtered item
                // list. A schedule "s1" with monitors "m1,m2" and 3 items gives m1 and m2 one
                // entry each, both holding the same 3 items.
                for (String monitorId : monitorIdList) {
                    MonitorScheduledInfo peopleScheduledInfo = new MonitorScheduledInfo();
                    peopleScheduledInfo.setScheduledInfoId(scheduledId);
                    peopleScheduledInfo.setMonitorId(monitorId);
                    peopleScheduledInfo.setStartDate(scheduledInfo.getStartDate());
                    peopleScheduledInfo.setEndDate(scheduledInfo.getEndDate());
                    peopleScheduledInfo.setDateDuplicateType(scheduledInfo.getDateDuplicateType());
                    peopleScheduledInfo.setScheduledItemInfoList(filterScheduledItemList);
                    List<MonitorScheduledInfo> peopleScheduledInfoList ;
                    if (monitorRelationScheduledMap.containsKey(monitorId)) {
                        peopleScheduledInfoList = monitorRelationScheduledMap.get(monitorId);
                    } else {
                        peopleScheduledInfoList = new ArrayList<>();
                    }
                    peopleScheduledInfoList.add(peopleScheduledInfo);
                    // Entries are appended to what is already there, so a reload must clear the
                    // map first, as updateMonitorScheduledInfo does.
                    monitorRelationScheduledMap.put(monitorId,peopleScheduledInfoList);
                }
            }
        }
    }

    /**
     * KEY-VALUE数据
     * @param response
     * @param info
     * @param type
     * @param <T>
     */
    private static  <T> void handleKeyValueData(Map<String, Response<String>> response, Map<String, T> info, Type type) {
        // Parses each pipelined value with the given type and stores it under the full Redis key,
        // prefix included.
        for (Map.Entry<String, Response<String>> value : response.entrySet()) {
            info.put(value.getKey(), JSONObject.parseObject(value.getValue().get(), type));
        }
    }

    public static List<MonitorScheduledInfo> getMonitorRelationScheduled(String monitorId){
        // Returns the live list, or a new empty list for a monitor with no unfinished schedules.
        return monitorRelationScheduledMap.containsKey(monitorId) ? monitorRelationScheduledMap.get(monitorId) : new ArrayList<>();
    }

    private static void installMonitorRelationTask(DataMaintenanceService dataMaintenanceService){
       List<TaskDesignateInfo> allNotFinishedTaskDesignateInfo =  dataMaintenanceService.getAllNotFinishedTaskDesignateInfo();
       if(CollectionUtils.isEmpty(allNotFinishedTaskDesignateInfo)){
           return;
       }
        // Task ids are deduplicated because several designations can point to one task. All items
        // come from one call and are filtered per task below.
        List<String> taskIdList = allNotFinishedTaskDesignateInfo.stream().map(m -> m.getTaskId()).distinct().collect(Collectors.toList());
        List<TaskItemInfo> taskItemInfoList = dataMaintenanceService.getTaskItemInfoByTaskId(taskIdList);
        for (TaskDesignateInfo taskDesignateInfo : allNotFinishedTaskDesignateInfo) {
            String taskId = taskDesignateInfo.getTaskId();
            String monitorIds = taskDesignateInfo.getMonitorIds();
            List<String> monitorIdList = Arrays.asList(monitorIds.split(","));
            List<TaskItemInfo> filterTaskItemList = taskItemInfoList.stream().filter(info -> taskId.equals(info.getTaskInfoId())).collect(Collectors.toList());
            // Works like the schedule grouping: one entry per monitor per designation, sharing the
            // task's filtered items, and appended without clearing.
            if(!CollectionUtils.isEmpty(filterTaskItemList) && !CollectionUtils.isEmpty(monitorIdList)){
                for (String monitorId : monitorIdList) {
                    MonitorDesignateTaskInfo peopleDesignateTaskInfo = new MonitorDesignateTaskInfo();
                    peopleDesignateTaskInfo.setTaskInfoId(taskId);
                    peopleDesignateTaskInfo.setMonitorId(monitorId);
                    peopleDesignateTaskInfo.setStartDate(taskDesignateInfo.getStartDate());
                    peopleDesignateTaskInfo.setEndDate(taskDesignateInfo.getEndDate());
                    peopleDesignateTaskInfo.setDateDuplicateType(taskDesignateInfo.getDateDuplicateType());
                    peopleDesignateTaskInfo.setTaskItemInfoList(filterTaskItemList);
                    List<MonitorDesignateTaskInfo> peopleDesignateTaskInfoList ;
                    if (monitorRelationTaskMap.containsKey(monitorId)) {
                        peopleDesignateTaskInfoList = monitorRelationTaskMap.get(monitorId);
                    } else {
                        peopleDesignateTaskInfoList = new ArrayList<>();
                    }
                    peopleDesignateTaskInfoList.add(peopleDesignateTaskInfo);
                    monitorRelationTaskMap.put(monitorId,peopleDesignateTaskInfoList);
                }
            }
        }
    }

    public static List<MonitorDesignateTaskInfo> getMonitorRelationTask(String monitorId){
        // Returns the live list, or a new empty list when the monitor has no unfinished tasks.
        return monitorRelationTaskMap.containsKey(monitorId) ? monitorRelationTaskMap.get(monitorId) : new ArrayList<>();
    }

    //============================多边形围栏信息==============================//
    private static Map<String, List<PolygonContent>> polygonInfoMap ;

    /**
     * Groups polygon points by polygon id and sorts each group by ascending sortOrder, so points
     * with orders 3, 1, 2 are stored as 1, 2, 3. Existing polygon ids are overwritten, and ids
     * missing from the new data stay unless the map was cleared first.
     */
    private static void installAllPolygonInfo(DataMaintenanceService dataMaintenanceService){
        List<PolygonContent> allPolygonInfo = dataMaintenanceService.getAllPolygonInfo();
        if (CollectionUtils.isEmpty(allPolygonInfo)) {
            return;
        }
        List<String> polygonIdList = allPolygonInfo.stream().map(m -> m.getPolygonId()).distinct().collect(Collectors.toList());
        for (String polygonId : polygonIdList) {
            List<PolygonContent> filterList = allPolygonInfo.stream().filter(info -> polygonId.equals(info.getPolygonId())).sorted(Comparator.comparingInt(PolygonContent::getSortOrder)).collect(Collectors.toList());
            polygonInfoMap.put(polygonId,filterList);
        }
    }
    /**
     * Points of one polygon in sort order, or null for an unknown id.
     */
    public static List<PolygonContent> getPolygonInfo(String polygonId){
        return polygonInfoMap.get(polygonId);
    }

    //============================圆围栏信息==============================//
    private static ConcurrentHashMap<String, CircleForm> circleInfoMap ;

    /**
     * Only the first record of each circle id is kept, and later duplicates are ignored. Circle
     * ids already in the map are not replaced, so updateAllCircleForm clears first.
     */
    private static void installAllCircleInfo(DataMaintenanceService dataMaintenanceService){
        List<CircleForm> circleForms = dataMaintenanceService.getAllCircleInfo();
        if(CollectionUtils.isEmpty(circleForms)){
            return;
        }
        for (CircleForm circleForm : circleForms) {
            if(!circleInfoMap.containsKey(circleForm.getCircleId())){
                circleInfoMap.put(circleForm.getCircleId(),circleForm);
            }
        }
    }
    public static CircleForm getCircleInfo(String circleId){
        return circleInfoMap.get(circleId);
    }

    //============================线路信息==============================//
    private static Map<String, List<LineContent>> lineInfoMap ;

    /**
     * Same grouping and sorting as polygons, keyed by line id.
     */
    private static void installAllLineInfo(DataMaintenanceService dataMaintenanceService){
        List<LineContent> allLineInfo = dataMaintenanceService.getAllLineInfo();
        if (CollectionUtils.isEmpty(allLineInfo)) {
            return;
        }
        List<String> lineIdList = allLineInfo.stream().map(m -> m.getLineId()).distinct().collect(Collectors.toList());
        for (String lineId : lineIdList) {
            List<LineContent> filterList = allLineInfo.stream().filter(info -> lineId.equals(info.getLineId())).sorted(Comparator.comparingInt(LineContent::getSortOrder)).collect(Collectors.toList());
            lineInfoMap.put(lineId,filterList);
        }
    }
    /**
     * Points of one line in sort order, or null for an unknown id.
     */
    public static List<LineContent> getLineInfo(String lineId){
        return lineInfoMap.get(lineId);
    }

    /**
     * Clear and reload for schedules and tasks. Readers see no relations for any monitor until the
     * reload ends.
     */
    public static void updateMonitorScheduledInfo(DataMaintenanceService dataMaintenanceService) {
        monitorRelationScheduledMap.clear();
        installMonitorRelationScheduled(dataMaintenanceService);
    }
    public static void updateMonitorTaskDesignateInfo(DataMaintenanceService dataMaintenanceService) {
        monitorRelationTaskMap.clear();
        installMonitorRelationTask(dataMaintenanceService);
    }

    /**
     * Clear and reload for the by-id fence maps. A getter called in between returns null.
     */
    public static void updateAllCircleForm(DataMaintenanceService dataMaintenanceService){
        circleInfoMap.clear();
        installAllCircleInfo(dataMaintenanceService);
    }
    public static void updateAllPolygonInfo(DataMaintenanceService dataMaintenanceService){
        polygonInfoMap.clear();
        installAllPolygonInfo(dataMaintenanceService);
    }
    public static void updateAllLineInfo(DataMaintenanceService dataMaintenanceService){
        lineInfoMap.clear();
        installAllLineInfo(dataMaintenanceService);
    }

    public static Set<String> getVehicleIdList(){
        // The key set of a ConcurrentHashMap is a live view. It follows later changes to the map,
        // and removing from it removes vehicles from the cache.
        return vehicleInfoMap.keySet();
    }

    //平台配置信息map
    private static Map<String, PlatformConnectInfo> platformConnectInfo;

    /**
     * Callers share this map with updateJedisTwelve, which stores entries under their full
     * "LAST_PLAT_CONNECT:" keys.
     */
    public static void addPlatformConnectInfo(String key, PlatformConnectInfo connectInfo) {
        platformConnectInfo.put(key,connectInfo);
    }

    public static void delPlatformConnectInfo(String key) {
        platformConnectInfo.remove(key);
    }

    public static PlatformConnectInfo getPlatformConnectInfo(String key) {
        return platformConnectInfo.get(key);
    }




    /**
     * 缓存未命中时从数据库加载
     */
    private static List<VehicleConfigAdministrationEnetity> createNullVehicleConfig(String vehicleId, DataMaintenanceService dataMaintenanceService){
        // Loader for the vehicle config cache. Caffeine caches no mapping when a loader returns
        // null, so an empty list is returned instead and a vehicle without bindings is not queried
        // again until its entry expires.
        List<VehicleConfigAdministrationEnetity> configs = dataMaintenanceService.getAllAdministrationConfigInfos(vehicleId);
        if (CollectionUtils.isEmpty(configs)){
            return new ArrayList<>();
        }
        return configs;
    }

    private static List<AdministrationEnetity> createNullAdministation(String fanceId, DataMaintenanceService dataMaintenanceService){
        // Loader for the fence point cache. It uses the same empty-list rule, so a fence with no
        // points stays cached as empty.
        List<AdministrationEnetity> infos = dataMaintenanceService.getAllAdministrationInfos(fanceId);
        if (CollectionUtils.isEmpty(infos)){
            return new ArrayList<>();
        }
        return infos;
    }



    /**
     * Groups the bindings by vehicle id and puts them into the cache, replacing each listed
     * vehicle's whole entry. Vehicles absent from the list are left as they are, and any exception
     * is logged instead of thrown.
     */
    public static void putVehicleConfigAdministrationAll(List<VehicleConfigAdministrationEnetity> list){
        try {
            if(CollectionUtils.isEmpty(list)){
                return;
            }
            Map<String, List<VehicleConfigAdministrationEnetity>> configs = new ConcurrentHashMap<>();
            for (VehicleConfigAdministrationEnetity enetity : list) {
                if (configs.containsKey(enetity.getVehicleId())) {
                    configs.get(enetity.getVehicleId()).add(enetity);
                } else {
                    configs.computeIfAbsent(enetity.getVehicleId(), k -> Lists.newArrayList()).add(enetity);
                }
            }
            VEHICLE_CONFIG_ADMINISTATION_MAP.putAll(configs);
        }catch (Exception ex){
            logger.error("填充车辆与行政区划绑定关系异常", ex);
        }
    }
    //报警相关

    public static void addTemplateAlarm(String templateId){
        // Reloads one template's whole hash and rebuilds its shield and push data. A missing hash
        // comes back from hgetAll as an empty map, so the template is stored with no settings and
        // getAlarmSetting returns null for its monitors.
        if (StringUtils.isBlank(templateId)){
            return;
        }
        try {
            try (Jedis jedisThirteen = RedisClient.getJedis(PublicVariable.REDIS_THIRTEEN_DATABASE)) {
                if(jedisThirteen != null){
                    Map<String, String> settingParams = jedisThirteen.hgetAll(ALARM_PARAM_TEMPLATE_KEY+templateId);
                    templateAlarmMap.put(templateId,settingParams);
                    assembleShieldData(templateId,settingParams);
                }
            }
        } catch (Exception e) {
            logger.info("获取报警参数设置模板异常！id为："+templateId);
        }
    }

    public static void deleteTemplateAlarm(String templateId){
        if(StringUtils.isBlank(templateId)){
            return;
        }

        // Deleting a template also unbinds every monitor still bound to it. Those monitors then
        // read null settings and fall back to "DEFAULT" push types.
        if(templateMonitorAlarmMap.containsKey(templateId)){
            // monitorAlarmMap.remove(key, value) drops a binding only when it still points to this
            // template, so a monitor already rebound elsewhere keeps its new template.
            Set<String> monitorIds = templateMonitorAlarmMap.get(templateId);
            for (String monitorId : monitorIds) {
                monitorAlarmMap.remove(monitorId, templateId);
            }
            templateMonitorAlarmMap.remove(templateId);
        }
        templateAlarmMap.remove(templateId);
        deviceShieldAlarmMap.remove(templateId);
        alarmPushTypeMap.remove(templateId);
    }

    /**
     * 监控对象绑定报警模板
     * @param templateId 模板ID
     * @param monitorIds 监控对象ID集合
     */
    public static void addMonitorTemplateAlarm(String templateId, Set<String> monitorIds){
        // The template's monitor set is a HashSet, so adding a monitor twice is harmless. Each
        // monitor's pointer is then overwritten to this template.
        if(StringUtils.isBlank(templateId) || CollectionUtils.isEmpty(monitorIds)){
            return;
        }
        templateMonitorAlarmMap.computeIfAbsent(templateId, k-> new HashSet<>()).addAll(monitorIds);
        for (String mid : monitorIds) {
            monitorAlarmMap.put(mid,templateId);
        }
    }

    /**
     * 监控对象解绑报警模板
     * @param templateId  模板ID
     * @param monitorIds  监控对象ID集合
     */
    public static void deleteMonitorTemplateAlarm(String templateId, Set<String> monitorIds){
        // Removes the monitors from this template's set and drops the set once it is empty, so an
        // unused template id leaves no key in templateMonitorAlarmMap.
        if(StringUtils.isBlank(templateId) || CollectionUtils.isEmpty(monitorIds)){
            return;
        }
        // For an unknown template, a throwaway set is used. A monitor is unbound in
        // monitorAlarmMap only while it is bound to this template.
        Set<String> set = templateMonitorAlarmMap.getOrDefault(templateId,new HashSet<>());
        for (String mid : monitorIds) {
            set.remove(mid);
            monitorAlarmMap.remove(mid, templateId);
        }
        if(set.size() == 0){
            templateMonitorAlarmMap.remove(templateId);
        }
    }

    /**
     * Loads every template hash through one pipelined hgetAll per key and stores each under the
     * key with its prefix stripped. The prefix has no regex metacharacters, so replaceAll removes
     * it literally. Existing templates are overwritten, not cleared first.
     */
    private static void initTemplateAlarm() {
        try {
            try (Jedis jedisThirteen = RedisClient.getJedis(PublicVariable.REDIS_THIRTEEN_DATABASE)) {
                if(jedisThirteen != null){
                    Set<String> alarmData = jedisThirteen.keys(ALARM_PARAM_TEMPLATE_KEY+"*");
                    Map<String,Response<Map<String,String>>> responseMap = new ConcurrentHashMap<>();
                    Pipeline thirteenPip = jedisThirteen.pipelined();
                    for (String key : alarmData) {
                        responseMap.put(key,thirteenPip.hgetAll(key));
                    }
                    thirteenPip.sync();

                    for (Map.Entry<String, Response<Map<String, String>>> entry : responseMap.entrySet()) {
                        String key = entry.getKey().replaceAll(ALARM_PARAM_TEMPLATE_KEY, "");
                        Map<String, String> settingMap = entry.getValue().get();
                        templateAlarmMap.put(key,settingMap);
                        assembleShieldData(key,settingMap);
                    }

                }
            }
        } catch (Exception e) {
            logger.info("报警参数设置模板数据初始化异常！");
        }
    }

    private static void initTemplateMonitorAlarm(DataMaintenanceService dataMaintenanceService){
        // Binds each monitor to its template in both directions. A later row for the same monitor
        // overwrites its template pointer.
        List<TemplateMonitorInfo> list = dataMaintenanceService.getTemplateMonitorInfo();
        for (TemplateMonitorInfo info : list) {
            monitorAlarmMap.put(info.getMonitorId(),info.getTemplateId());
            templateMonitorAlarmMap.computeIfAbsent(info.getTemplateId(), k-> new HashSet<>()).add(info.getMonitorId());
        }
    }

    /**
     * The template's old derived data is removed first, so an alarm whose pushType changed away
     * from -1 leaves the shielded list.
     */
    private static void assembleShieldData(String templateId,Map<String,String> settingParams){
        deviceShieldAlarmMap.remove(templateId);
        alarmPushTypeMap.remove(templateId);
        // Each setting key is an alarm id, and each value is JSON. For
        // {"12":{"pushType":-1},"15":{"pushType":2},"20":{}} this gives the shielded list [12] and
        // the push types {12:-1, 15:2}. Alarm 20 is skipped because it has no pushType.
        for (Map.Entry<String, String> setting : settingParams.entrySet()) {
            JSONObject obj = JSONObject.parseObject(setting.getValue());
            Integer pushType = obj.getInteger("pushType");
            if(pushType == null){
                continue;
            }
            if(Objects.equals(-1,pushType)){
                deviceShieldAlarmMap.computeIfAbsent(templateId, k-> new ArrayList<>()).add(Integer.parseInt(setting.getKey()));
            }
            alarmPushTypeMap.computeIfAbsent(templateId,k-> new HashMap<>()).put(Integer.parseInt(setting.getKey()),pushType);
        }
    }

    public static Map<Integer, Integer> getAlarmPushType(String monitorId){
        // Returns the push types of the monitor's template. An unbound monitor, or a template
        // without push types, gets the entry of the template with id "DEFAULT", or null if no such
        // template was loaded.
        String templateId = monitorAlarmMap.get(monitorId);
        if(StringUtils.isNotBlank(templateId)){
            Map<Integer, Integer> alarmPush = alarmPushTypeMap.get(templateId);
            if(MapUtils.isNotEmpty(alarmPush)){
                return alarmPush;
            }
        }
        return alarmPushTypeMap.get("DEFAULT");
    }
}
