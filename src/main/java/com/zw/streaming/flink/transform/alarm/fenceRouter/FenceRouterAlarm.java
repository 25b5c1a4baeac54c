package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.zaxxer.hikari.HikariDataSource;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.conf.adas.RedisWorker;
import com.zw.streaming.entity.AdminiStrationQuery;
import com.zw.streaming.entity.CbSpeedAlarm;
import com.zw.streaming.entity.CircleForm;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.DateFormatExpression;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.F3.message.T808Message;
import com.zw.streaming.entity.GeneralSpeedAlarm;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.LineQuery;
import com.zw.streaming.entity.PassPointInfo;
import com.zw.streaming.entity.Platform;
import com.zw.streaming.entity.PolygonQuery;
import com.zw.streaming.entity.RectangleForm;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.LocationMessageData;
import com.zw.streaming.entity.locationmsg.LocationMessageDescription;
import com.zw.streaming.entity.locationmsg.LocationMessageHead;
import com.zw.streaming.entity.store.DeviceAlarm;
import com.zw.streaming.entity.sx.OverSpeedAlarm;
import com.zw.streaming.entity.sx.OverSpeedAlarmParm;
import com.zw.streaming.entity.sx.ViolationSpeedParm;
import com.zw.streaming.flink.operator.alarm.MainAlarmHandle;
import com.zw.streaming.redis.RedisClient;
import com.zw.streaming.service.DataMaintenanceService;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.service.impl.DataMaintenanceServiceImpl;
import com.zw.streaming.service.impl.PositionInfoServiceImpl;
import com.zw.streaming.utils.AddressUtil;
import com.zw.streaming.utils.AlarmCodeSX;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.OtherUtil;
import com.zw.streaming.utils.adas.CommonUtil;
import com.zw.streaming.utils.store.AlarmTypeUtil;
import com.zw.streaming.utils.store.DeviceAlarmManager;
import com.zw.streaming.worker.env.AlarmEnv;
import com.zw.util.DevOpsUtil;
import com.zw.util.HbaseHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.flink.api.java.utils.ParameterTool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import redis.clients.jedis.Jedis;

/**
 * Computes platform alarms for a terminal location record. Fence, other and IO alarm results are
 * written into the record's location message, and per-monitor continuous-alarm state is kept in
 * two MapStates.
 */
public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>> {

    private static DataMaintenanceService dataMaintenanceService;
    private static PositionInfoService positionInfoService;
    private Map<String, Integer> alarmJudgment;
    private AlarmCodeSX alarmCodeSX;
    private Map<String, OverSpeedAlarmParm> overSpeedAlarmParmMap;
    private Map<String, ViolationSpeedParm> violationSpeedParmMap;
    private OverSpeedAlarm overSpeedAlarm;
    private Map<String, JSONArray> roadNetSpeedLocations;
    private Map<String, List<Object>> fenceMap;
    private List<Object> placeFance;
    private Map<String, CbSpeedAlarm> cbSpeedAlarmParm;
    private Map<String, GeneralSpeedAlarm> generalSpeedAlarmParam;
    private Map<String, Long> notFollowingTheLineParam;
    private Long gpsTime = 0L;
    private static String adasFlag;
    private static final List<Integer> DAYTIME_SPEED_TYPE = Arrays.asList(new Integer[]{0, 1, 2, 3});
    private static double KEY_POINT_RANGE = 30.0;
    private static Integer FATIGUE_DRIVE_DAYTIME;
    private static Integer FATIGUE_DRIVE_NIGHTTIME;
    private static BigDecimal FATIGUE_TRANSFORM_PERCENT;
    private static Integer FATIGUE_REST_TIME;
    private static final List<String> ALARM_PROTOCOL_STANDARD = new ArrayList<>(Arrays.asList(new String[]{"0", "1",
            "11", "12", "13"}));
    private static final List<Integer> NOT_CALCULATE_PROTOCOL_STANDARD = new ArrayList<>(Arrays.asList(new Integer[]{128, 22}));
    private static ExecutorService taskExecutor;
    private Map<String, Map<String, JSONArray>> info;
    private static int starTimeFlag;
    private static boolean isSendAlarm = false;

    private static String fenceConfigIds = null;
    private static String fenceTypes = null;
    private static List<String> segmentIds = new ArrayList<>();
    private static Jedis jedisNine;
    private static Logger logger = LoggerFactory.getLogger(FenceRouterAlarm.class);
    private static Long earlyAlarmStartTime = 0L;
    private static Boolean IS_CALCULATION_SCHEDULE = true;

    //报警开关
    private static Boolean PLATFORM_ALARM_SWITCH = true;
    private Timer timer;
    private Map<String, MainAlarmHandle> alarmHandingConfig;
    /**
     * This is a static cache shared by all instances in the JVM and holds at most 10000 entries.
     */
    private static Cache<String, String> addressInfo = Caffeine.newBuilder().maximumSize(10000L).build();
    private HbaseHelper hbaseHelper;

    @Override
    public void open(ParameterTool params, Map<String, MainAlarmHandle> alarmHandingConfig) throws Exception {
        logger.info("Start running terminal alarm.");
        AlarmEnv.initEnv(params, 2);
        // prepare runs first, so the services and caches exist before the static limits are read
        // and before any record arrives.
        prepare(params);
        timer = DevOpsUtil.init(params);
        initParam(params);
        this.alarmHandingConfig = alarmHandingConfig;
    }

    private void prepare(ParameterTool params) throws Exception {
        alarmCodeSX = new AlarmCodeSX();
        violationSpeedParmMap = new ConcurrentHashMap<>();
        overSpeedAlarmParmMap = new ConcurrentHashMap<>();
        cbSpeedAlarmParm = new ConcurrentHashMap<>();
        generalSpeedAlarmParam = new ConcurrentHashMap<>();
        fenceMap = new ConcurrentHashMap<>();
        alarmJudgment = new ConcurrentHashMap<>();
        notFollowingTheLineParam = new ConcurrentHashMap<>();
        overSpeedAlarm = new OverSpeedAlarm();
        roadNetSpeedLocations = new HashMap<>();
        HikariDataSource hbaseDataSource = AlarmEnv.getHbaseDataSource(params);
        DriverManagerDataSource mysqlDataSource = AlarmEnv.getMysqlDataSource(params);
        positionInfoService = new PositionInfoServiceImpl(hbaseDataSource, mysqlDataSource);
        dataMaintenanceService = new DataMaintenanceServiceImpl(hbaseDataSource, mysqlDataSource);
        // getRequired throws when the key is missing, which makes open fail. Oversee parameters
        // are only loaded when the value is exactly "true".
        adasFlag = params.getRequired("adas.oversee.switch");
        String zk = params.getRequired("hbase.zookeeper.quorum");
        String nameSpace = params.get("hbase.name.space", "default");
        hbaseHelper = new HbaseHelper(zk, "/hbase-unsecure", nameSpace);
        if (StringUtils.equals("true", adasFlag)) {
            CommonUtil.dataMaintenanceService = dataMaintenanceService;
            CommonUtil.initOverseeParam();
        }
        jedisNine = RedisClient.getJedis(9);
        // A single thread runs the RedisWorker in the background.
        taskExecutor = Executors.newFixedThreadPool(1);
        taskExecutor.execute(new RedisWorker());
        AddressUtil.init(params.get("gaode.key"), params.getBoolean("gaode.flag"));
    }

    private void initParam(ParameterTool params) {
        try {
            // This read has no default. If the key is missing or unparseable it throws before any
            // later line runs, so every value below keeps its previous value and the fatigue
            // fields stay null.
            KEY_POINT_RANGE = params.getDouble("key.point.range");
            FATIGUE_DRIVE_DAYTIME = params.getInt("fatigue.drive.dayTime", 14400);
            FATIGUE_DRIVE_NIGHTTIME = params.getInt("fatigue.drive.nightTime", 7200);
            // This is the night limit divided by the day limit, rounded HALF_UP to 2 places. With
            // the defaults it is 7200 / 14400 = 0.50. A day limit of 0 throws, and the later
            // assignments in this block are then skipped.
            FATIGUE_TRANSFORM_PERCENT = new BigDecimal(FATIGUE_DRIVE_NIGHTTIME.toString())
                    .divide(new BigDecimal(FATIGUE_DRIVE_DAYTIME.toString()), 2, RoundingMode.HALF_UP);
            FATIGUE_REST_TIME = params.getInt("fatigue.rest.time", 1200);
            IS_CALCULATION_SCHEDULE = params.getBoolean("schedule.calculation", true);
            PLATFORM_ALARM_SWITCH = params.getBoolean("platform.alarm.switch", true);
        } catch (Exception e) {
            logger.error("获取配置文件静态参数异常", e);
        }
    }

    @Override
    public Tuple2<RecordEntity, List<String>> excute(RecordEntity recordEntity, List<MapState<String, Map<Integer, ContinuousAlarmInfo>>> state) {
        try {
            // With the switch off, nothing is computed, but the flush in finally still runs.
            if (!PLATFORM_ALARM_SWITCH) {
                return null;
            }
            //有效且非补发的数据才计算平台报警
            if (!java.util.Objects.equals(recordEntity.getDesc().getReissue(), 0) || !Objects.equals(recordEntity.getPositional().getInvalid(), 1)) {
                return null;
            }
            //sendType为10的数据不计算报警
            if (Objects.equals(recordEntity.getDesc().getSendType(), 10)) {
                return null;
            }
            //判断此条数据是否是终端数据
            if (recordEntity.getT808Message() == null) {
                return null;
            }
            //初始化字段
            fenceConfigIds = null;
            fenceTypes = null;
            segmentIds = new ArrayList<>();
            isSendAlarm = false;
            starTimeFlag = 0;
            earlyAlarmStartTime = 0L;
            T808Message t808Message = recordEntity.getT808Message();
            Integer msgId = t808Message.getMsgHead().getMsgID();
            //指定消息ID不计算报警
            if (NOT_CALCULATE_PROTOCOL_STANDARD.contains(msgId)) {
                return null;
            }
            LocationMessageBody locationMessageBody;
            try {
                locationMessageBody = JSON.parseObject(String.valueOf(t808Message.getMsgBody()), LocationMessageBody.class);
            } catch (Exception e) {
                logger.error("数据解析异常" + e);
                return null;
            }
            MonitorInfo monitorInfo = locationMessageBody.getMonitorInfo();
            //连续性报警状态恢复
            Map<Integer, ContinuousAlarmInfo> alarmState;
            Map<Integer, ContinuousAlarmInfo> longAlarmState;
            try {
                // Index 0 holds the short-lived continuous-alarm state and index 1 the long-lived
                // one. A list with fewer than two entries throws here and the record is skipped.
                alarmState = state.get(0).get(monitorInfo.getMonitorId());
                longAlarmState = state.get(1).get(monitorInfo.getMonitorId());
            } catch (Exception e) {
                logger.error("获取监控对象持续性报警信息状态异常" + e);
                return null;
            }
            //状态为null时新建
            if (alarmState == null) {
                // The first record of a monitor starts with empty state maps.
                alarmState = new HashMap<>();
            }
            if (longAlarmState == null) {
                longAlarmState = new HashMap<>();
            }
            //判断当前数据是否过期
            ContinuousAlarmInfo previousAlarmInfo = alarmState.get(-2);
            // Key -2 of the short-lived state holds the time of the last processed record. A
            // record whose vtime is older than that time is dropped, so out-of-order records never
            // raise or clear alarms.
            if (previousAlarmInfo != null
                    && recordEntity.getPositional().getVtime() < previousAlarmInfo.getPreviousData()) {
                return null;
            }
            //处理gps时间
            long gpsTimeOld = locationMessageBody.getGpsTime();
            long gpsTime;
            String s = String.valueOf(gpsTimeOld);
            // A 12-digit value is prefixed with "20" and parsed with DATE_FORMAT_NOTCOLON. Any
            // other length is taken as milliseconds, so 1700000000123 becomes 1700000000. Either
            // way the result is in seconds.
            if (s.length() == 12) {
                try {
                    gpsTime = DateUtils.parseDate("20" + gpsTimeOld, DateFormatExpression.DATE_FORMAT_NOTCOLON.toString()).getTime() / 1000;
                } catch (ParseException e) {
                    logger.error("gps时间转换错误!", e);
                    return null;
                }
            } else {
                gpsTime = gpsTimeOld / 1000;
            }
            //设置gpsTime(秒)
            locationMessageBody.setVtime(gpsTime);
            LocationMessage<LocationMessageBody> location = new LocationMessage<>();
            //报警计算Desc
            LocationMessageDescription locationMessageDescription = new LocationMessageDescription();
            String deviceId = monitorInfo.getDeviceId();
            locationMessageDescription.setDeviceId(deviceId);
            locationMessageDescription.setDeviceNumber(monitorInfo.getDeviceNumber());
            // The device id is used for both deviceId and did.
            locationMessageDescription.setDid(deviceId);
            locationMessageDescription.setMsgID(t808Message.getMsgHead().getMsgID());
            locationMessageDescription.setSysTime(String.valueOf(System.currentTimeMillis() / 1000L));
            String monitorId = monitorInfo.getMonitorId();
            locationMessageDescription.setMonitorId(monitorId);
            locationMessageDescription.setMonitorName(monitorInfo.getMonitorName());
            location.setDesc(locationMessageDescription);
            LocationMessageData<LocationMessageBody> msgData = new LocationMessageData<>();
            LocationMessageHead msgHead = new LocationMessageHead();
            msgHead.setMsgID(t808Message.getMsgHead().getMsgID());
            msgHead.setMobile(monitorInfo.getSimcardNumber());
            locationMessageBody.setDriverInfo(recordEntity.getDriverInfo());
            //计算故障报警类型
            List<Integer> f3Alarm = AlarmTypeUtil.getFailureAlarmType(recordEntity.getPositional());
            locationMessageBody.setFailureAlarmType(f3Alarm);
            msgData.setMsgHead(msgHead);
            msgData.setMsgBody(locationMessageBody);
            location.setData(msgData);

            //获取设备报警缓存, 没有则新建
            DeviceAlarm deviceAlarm = DeviceAlarmManager.get(deviceId);
            if (Objects.isNull(deviceAlarm)) {
                deviceAlarm = new DeviceAlarm();
                DeviceAlarmManager.add(deviceId, deviceAlarm);
            }
            DeviceAlarm storeBoltSensorAlarm = DeviceAlarmManager.get(deviceId + "-storeBoltSensorAlarm");
            if (java.util.Objects.isNull(storeBoltSensorAlarm)) {
                storeBoltSensorAlarm = new DeviceAlarm();
                DeviceAlarmManager.add(deviceId + "-storeBoltSensorAlarm", storeBoltSensorAlarm);
            }
            String protocolType = location.getData().getMsgBody().getProtocolType();
            //gpsSpeed没取到默认为0.0
            if (StringUtils.isBlank(location.getData().getMsgBody().getGpsSpeed())) {
                location.getData().getMsgBody().setGpsSpeed("0.0");
            }
            List<Integer> deviceShieldAlarmList = CacheDataUtil.getDeviceShieldAlarmList(monitorId);
            //围栏范围
            placeFance = fenceMap.getOrDefault(monitorId, new ArrayList<>());
            //通过点信息
            List<PassPointInfo> passPointInfoList = new ArrayList<>();
            //围栏报警计算
            fenceCheckAlarm(location, gpsTime, protocolType, alarmState, deviceShieldAlarmList, passPointInfoList);
            //保存监控对象的围栏信息
            fenceMap.put(monitorId, placeFance);
            //通过点数据保存
            positionInfoService.savePassPointInfo(passPointInfoList);
            //将fenceConfigId 和 fencetype 为空字符
            location.getData().getMsgBody().setFenceConfigId(null);
            location.getData().getMsgBody().setFenceType("");
            location.getData().getMsgBody().setFenceName("");
            location.getData().getMsgBody().setSegmentId(null);
            //其他报警
            checkOtherAlarm(location, gpsTime, protocolType, alarmState, longAlarmState, deviceShieldAlarmList, deviceAlarm);
            //IO报警
            ioAlarm(location, monitorId, deviceAlarm, alarmState, deviceShieldAlarmList);
            recoverTime(location, gpsTime);
            locationMessageBody.setEarlyAlarmStartTime(earlyAlarmStartTime);
            //插入占位字段
            locationMessageBody.setFenceConfigIds(fenceConfigIds);
            locationMessageBody.setFenceTypes(fenceTypes);
            // Joining an empty list gives "", so a record with no segments still gets a non-null
            // value.
            locationMessageBody.setSegmentIds(StringUtils.join(segmentIds, ","));
            recordEntity.setLocationMessage(location);
            recordEntity.setForwardInfoMap(locationMessageBody.getForwardInfoMap());
            //刷新状态
            state.get(0).put(monitorId, alarmState);
            if (MapUtils.isNotEmpty(longAlarmState)) {
                state.get(1).put(monitorId, longAlarmState);
            }
        } catch (Exception e) {
            logger.error("平台报警处理异常", e);
            return null;
        } finally {
            // This runs on every path, including the early returns and the exception path, so
            // pass-point data queued by earlier calls is always flushed.
            positionInfoService.flush();
        }
        // Every path returns null. The results are carried on recordEntity and in the keyed state
        // instead.
        return null;
    }

    @Override
    public void close() {
        // Releases the Redis connection and stops the timer started in open.
        if (jedisNine != null) {
            jedisNine.close();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    //记录最早的报警开始时间
    private void compareToAlarmTime(Long vTime) {
        // 0 means no start time has been recorded yet, and otherwise the smaller time wins. Calls
        // with 1700000100 and then 1700000050 leave 1700000050.
        if (earlyAlarmStartTime == 0 || earlyAlarmStartTime.compareTo(vTime) > 0) {
            earlyAlarmStartTime = vTime;
        }
    }

    private void fenceCheckAlarm(LocationMessage<LocationMessageBody> location, Long vTime, String protocolType, Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList, List<PassPointInfo> passPointInfoList) {
        String monitorId = location.getDesc().getMonitorId();
        //关键点围栏报警
        boolean keyPointAlarmIsShield = judgeFenceAlarmIsShield("keyPoint", deviceShieldAlarmList, protocolType);
        List<Platform> platforms = CacheDataUtil.getPlatform(monitorId);
        // Key-point alarms are only computed for the protocol types in ALARM_PROTOCOL_STANDARD and
        // only when platforms are configured for the monitor.
        if (ALARM_PROTOCOL_STANDARD.contains(protocolType) && CollectionUtils.isNotEmpty(platforms)) {
            checkLineKeyPointAlarm(location, platforms, vTime, alarmState, keyPointAlarmIsShield);
        }
        //圆形区域进出报警
        boolean inOutAreaAlarmIsShield = judgeFenceAlarmIsShield("inOutArea", deviceShieldAlarmList, protocolType);
        List<CircleForm> circleForms = CacheDataUtil.getCircleForm(monitorId);
        if (CollectionUtils.isNotEmpty(circleForms)) {
            checkCirclePointAlarm(circleForms, location, vTime, protocolType, alarmState, inOutAreaAlarmIsShield, passPointInfoList);
        }
        //矩形区域进出报警
        List<RectangleForm> rectangleForms = CacheDataUtil.getRectangleForm(monitorId);
        if (CollectionUtils.isNotEmpty(rectangleForms)) {
            checkRectanglePointAlarm(rectangleForms, location, vTime, protocolType, alarmState, inOutAreaAlarmIsShield, passPointInfoList);
        }
        //多边形区域进出报警
        List<PolygonQuery> polygonQueryList = CacheDataUtil.getPolygonQueries(monitorId);
        if (CollectionUtils.isNotEmpty(polygonQueryList)) {
            judgementPolygonAlarm(polygonQueryList, vTime, location, protocolType, alarmState, inOutAreaAlarmIsShield, passPointInfoList);
        }
        //行政区域进出报警
        List<AdminiStrationQuery> adminiStrationQueryList = CacheDataUtil.getAdminiStrationQueries(monitorId);
        if (CollectionUtils.isNotEmpty(adminiStrationQueryList)) {
            judgementASAlarm(adminiStrationQueryList, vTime, location, protocolType, alarmState, inOutAreaAlarmIsShield, passPointInfoList);
        }
        //路段进出区域
        boolean inOutLineAlarmIsShield = judgeFenceAlarmIsShield("inOutLine", deviceShieldAlarmList, protocolType);
        boolean routeDeviationAlarmIsShield = judgeFenceAlarmIsShield("routeDeviation", deviceShieldAlarmList, protocolType);
        List<LineQuery> lineQueryList = CacheDataUtil.getLineQueries(monitorId);
        if (CollectionUtils.isNotEmpty(lineQueryList)) {
            List<Line> lines = OtherUtil.getLinesData(lineQueryList);
            checkLineAlarm(lines, location, vTime, protocolType, alarmState, inOutLineAlarmIsShield, routeDeviationAlarmIsShield);
        }
        //行驶路线区域
        List<LineQuery> travelLineQueryList = CacheDataUtil.getTravelLineQueries(monitorId);
        if (CollectionUtils.isNotEmpty(travelLineQueryList)) {
            List<Line> lines = OtherUtil.getLinesData(travelLineQueryList);
            checkLineAlarm(lines, location, vTime, protocolType, alarmState, inOutLineAlarmIsShield, routeDeviationAlarmIsShield);
        }
    }

}
