/*
 * Computes platform alarms for each terminal location record in a Flink job. excute drops records
 * when the switch is off, or when they are reissued, invalid, sendType 10, listed message IDs or
 * not terminal data. It then parses the T808 body into a LocationMessageBody and restores the
 * monitor's short-term and long alarm state. Fence checks run first, then other alarms (battery,
 * sensor speed, fatigue, three overspeed standards, ACC, positioning, mileage shielding, location
 * detection, schedules and tasks), then IO alarms. Each check puts its code in softwareFance,
 * buildAlarm records the push, and positionInfoService stores the handle. open must run first,
 * because prepare creates the maps and services the checks use.
 */
package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.zaxxer.hikari.HikariDataSource;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.conf.ConfKeys;
import com.zw.streaming.conf.DataBaseKeys;
import com.zw.streaming.conf.adas.RedisWorker;
import com.zw.streaming.entity.AddressInfo;
import com.zw.streaming.entity.AdminiStrationQuery;
import com.zw.streaming.entity.Administration;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ArtificialShieldingSet;
import com.zw.streaming.entity.CbSpeedAlarm;
import com.zw.streaming.entity.CircleForm;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.DateFormatExpression;
import com.zw.streaming.entity.F3.OilMass;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.F3.message.T808Message;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.FunctionDetectionType;
import com.zw.streaming.entity.GeneralSpeedAlarm;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.LineContent;
import com.zw.streaming.entity.LineQuery;
import com.zw.streaming.entity.PassPointInfo;
import com.zw.streaming.entity.PhType;
import com.zw.streaming.entity.Platform;
import com.zw.streaming.entity.Point;
import com.zw.streaming.entity.Polygon;
import com.zw.streaming.entity.PolygonContent;
import com.zw.streaming.entity.PolygonQuery;
import com.zw.streaming.entity.RectangleForm;
import com.zw.streaming.entity.dispatch.MonitorDesignateTaskInfo;
import com.zw.streaming.entity.dispatch.MonitorScheduledInfo;
import com.zw.streaming.entity.dispatch.ScheduledItemInfo;
import com.zw.streaming.entity.dispatch.TaskItemInfo;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.LocationMessageData;
import com.zw.streaming.entity.locationmsg.LocationMessageDescription;
import com.zw.streaming.entity.locationmsg.LocationMessageHead;
import com.zw.streaming.entity.locationmsg.MileageSensor;
import com.zw.streaming.entity.store.DeviceAlarm;
import com.zw.streaming.entity.store.T808DriverInfo;
import com.zw.streaming.entity.sx.OverSpeedAlarm;
import com.zw.streaming.entity.sx.OverSpeedAlarmParm;
import com.zw.streaming.entity.sx.ViolationSpeedParm;
import com.zw.streaming.flink.operator.alarm.MainAlarmHandle;
import com.zw.streaming.redis.PublicVariable;
import com.zw.streaming.redis.RedisClient;
import com.zw.streaming.service.DataMaintenanceService;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.service.impl.DataMaintenanceServiceImpl;
import com.zw.streaming.service.impl.PositionInfoServiceImpl;
import com.zw.streaming.utils.AddressUtil;
import com.zw.streaming.utils.AlarmCodeSX;
import com.zw.streaming.utils.AlarmStateUtil;
import com.zw.streaming.utils.AlarmUtil;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.CalculateFenceUtil;
import com.zw.streaming.utils.DateTimeUtil;
import com.zw.streaming.utils.FormatUtil;
import com.zw.streaming.utils.NumberUtil;
import com.zw.streaming.utils.OtherUtil;
import com.zw.streaming.utils.PhTypeUtil;
import com.zw.streaming.utils.UuidUtils;
import com.zw.streaming.utils.adas.CommonUtil;
import com.zw.streaming.utils.alarm.AlarmHandlePutUtil;
import com.zw.streaming.utils.alarm.RoadNetHttpClientUtil;
import com.zw.streaming.utils.continuealarmenum.HumidityEnum;
import com.zw.streaming.utils.continuealarmenum.TemperatureEnum;
import com.zw.streaming.utils.dispatch.MonitorScheduledStatusConstantUtils;
import com.zw.streaming.utils.store.AlarmTypeUtil;
import com.zw.streaming.utils.store.ConverUtil;
import com.zw.streaming.utils.store.DeviceAlarmManager;
import com.zw.streaming.utils.store.DeviceAlarmStartTimeManager;
import com.zw.streaming.utils.store.DeviceDataHandler;
import com.zw.streaming.worker.env.AlarmEnv;
import com.zw.util.DevOpsUtil;
import com.zw.util.HbaseHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.httpclient.util.DateUtil;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import redis.clients.jedis.Jedis;

/**
 * Implements the Alarm contract over RecordEntity input with a list of two per-monitor MapStates.
 * excute reads index 0 as the short-term alarm state and index 1 as the long-lived state used for
 * cumulative fatigue, then writes both back after a successful record. Each state value maps an
 * integer alarm type to its ContinuousAlarmInfo. Most checks look up, create or remove the entry
 * for their own type, so a type's entry lasting from one record to the next is what makes an alarm
 * continuous.
 */
public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>> {

    /**
     * Built in prepare from the same HBase and MySQL data sources as positionInfoService, and
     * handed to CommonUtil when the adas switch reads exactly "true". Being static, a later open
     * on another instance replaces it for every instance.
     */
    private static DataMaintenanceService dataMaintenanceService;
    /**
     * 更新报警信息服务类
     * Static, so every instance shares one service. saveAndAssembleAlarm needs it set before any
     * alarm handle is stored.
     */
    private static PositionInfoService positionInfoService;
    /**
     * 关键点id -> 报警判断标记
     * Keys are fenceConfigIds of fences the last fix was inside. Only presence matters; the value
     * is always 0.
     */
    private Map<String, Integer> alarmJudgment;
    /**
     * Holds the fatigue, cumulative fatigue and abnormal movement rules. checkOtherAlarm calls it
     * with the record's state maps and starTimeFlag, and acts on the boolean it returns by
     * creating or updating the alarm handle.
     */
    private AlarmCodeSX alarmCodeSX;
    /**
     * Standard-1 overspeed runs, keyed by monitorId for monitor-wide limits, monitorId_fenceId for
     * fences, or monitorId_segmentId for line segments. An entry exists from the first report at
     * or over the limit until the run ends. Its isAlarm flag tells whether the run has already
     * raised an alarm, and its first date and data count drive the 60-second rule in
     * noAlarmDispose.
     */
    private Map<String, OverSpeedAlarmParm> overSpeedAlarmParmMap;
    //监控对象超速状态数据
    private Map<String, ViolationSpeedParm> violationSpeedParmMap;
    //超速数据信息
    private OverSpeedAlarm overSpeedAlarm;
    //从路网获取经纬度列表--key:vid  value : JSON  List[] vid -- AlarmHandlePutUtil 添加速度&&经纬度map
    private Map<String, JSONArray> roadNetSpeedLocations;
    /**
     * Maps monitorId to the fence objects the monitor is currently inside. excute loads the entry
     * into placeFance before the fence checks and puts it back after them, so additions and
     * removals made while handling one record survive to the next record of that monitor.
     */
    private Map<String, List<Object>> fenceMap;
    /**
     * Working list for the monitor being processed. The fence checkers add a fence form on an
     * inside report, and handleInOutFenceInfo or checkLineAlarm remove it on a qualifying exit.
     * contains and remove rely on the forms' own equals, so a form that compares unequal to its
     * earlier copy is added again.
     */
    private List<Object> placeFance;
    /**
     * Standard-2 overspeed state, keyed like the other speed maps. Unlike the other two standards,
     * countCBOverSpeedAlarm stores an entry on every call, whether or not the speed is over the
     * limit. alarmFlag marks an open alarm, and previousData holds the time of the last report
     * seen under the key.
     */
    private Map<String, CbSpeedAlarm> cbSpeedAlarmParm;
    /**
     * Standard-0 overspeed state, keyed by monitorId, monitorId_fenceId or monitorId_segmentId as
     * getAlarmKey chooses. An entry is stored only once a report exceeds the limit. It is removed
     * when the speed drops back, the fence is left, the check is shielded or the calculation
     * standard changes.
     */
    private Map<String, GeneralSpeedAlarm> generalSpeedAlarmParam;
    //超速报警中未跟线判断
    private Map<String, Long> notFollowingTheLineParam;
    /**
     * 该条数据的 gps 时间
     * Seconds; values are multiplied by 1000 wherever milliseconds are needed.
     * checkGeneralOverAlarm sets this for each message, and handleGeneralSpeedAlarmData reads it
     * as the alarm end time. It therefore holds the time of the last processed message.
     */
    private Long gpsTime = 0L;
    /**
     * Read once in prepare. Only the exact string "true" enables the oversee initialisation in
     * CommonUtil; any other value, including "TRUE", leaves it off.
     */
    private static String adasFlag;
    /**
     * Speed types treated as daytime by getSpeedAlarmFlagBySpeedType. getNightSpeedType turns
     * these four into 10 to 13, so any other type is handled as night when the push flag is
     * chosen.
     */
    private static final List<Integer> DAYTIME_SPEED_TYPE = Arrays.asList(0, 1, 2, 3);
    //关键点半径判断范围值
    private static double KEY_POINT_RANGE = 30.0;
    //疲劳驾驶白天阈值 .
    private static Integer FATIGUE_DRIVE_DAYTIME;
    //疲劳驾驶夜间阈值 .
    private static Integer FATIGUE_DRIVE_NIGHTTIME;
    //疲劳驾驶白天转夜间占比 .
    private static BigDecimal FATIGUE_TRANSFORM_PERCENT;
    //疲劳驾驶休息时间阈值 .
    private static Integer FATIGUE_REST_TIME;
    /**
     * Protocol types for which key point alarms are checked. fenceCheckAlarm compares them against
     * the body's protocolType string, so the values must match as strings, not numbers.
     */
    private static final List<String> ALARM_PROTOCOL_STANDARD = new ArrayList<>(Arrays.asList("0", "1",
            "11", "12", "13"));
    /**
     * Message IDs for which excute stops before parsing the body, so no alarm of any kind is
     * computed for them and the state is left untouched.
     */
    private static final List<Integer> NOT_CALCULATE_PROTOCOL_STANDARD = new ArrayList<>(Arrays.asList(128, 22));
    /**
     * Single-thread pool started in prepare to run one RedisWorker; close calls shutdownNow on it.
     * Being static, the pool of the most recent open is the one any close stops.
     */
    private static ExecutorService taskExecutor;
    private Map<String, Map<String, JSONArray>> info;
    /**
     * 疲劳计算时间标志
     * Offset in milliseconds added to the start and end times of other alarms. It is 0 unless
     * assigned.
     */
    private int starTimeFlag;
    // Reset for each record by excute; handleAlarm only ever sets it to true.
    private boolean isSendAlarm = false;

    // Comma-joined by installFenceInfo for the current record; excute resets it.
    private String fenceConfigIds = null;
    /**
     * Comma-joined fence types kept in step with fenceConfigIds. installFenceInfo appends to both
     * only when both values are non-empty, so the n-th item of each string and of segmentIds
     * belongs to the same pushed alarm.
     */
    private String fenceTypes = null;
    //围栏关联的路段ID，为空时记为"-"
    private List<String> segmentIds = new ArrayList<>();
    /**
     * Static Redis connection to the database numbered by PublicVariable.REDIS_NINE_DATABASE. It
     * is opened in prepare and closed in close, and saveLastAlarmDataToRedis writes through it.
     * Every instance shares it, so the last open's connection is the one in use.
     */
    private static Jedis jedisNine;
    private static Logger logger = LoggerFactory.getLogger(FenceRouterAlarm.class);
    /**
     * Earliest start time, in seconds, among the IO alarms of the current record; 0 means none
     * yet. excute clears it before the checks and copies it into the body after them. Only
     * handleAlarm feeds it, through compareToAlarmTime.
     */
    private Long earlyAlarmStartTime = 0L;
    //是否计算定时任务
    private static Boolean IS_CALCULATION_SCHEDULE = true;

    //报警开关
    private static Boolean PLATFORM_ALARM_SWITCH = true;
    /**
     * Created by DevOpsUtil.init in open and cancelled in close, so it lives as long as the
     * operator instance.
     */
    private Timer timer;
    private Map<String, MainAlarmHandle> alarmHandingConfig;
    /**
     * Static cache from rounded "longitude_latitude" keys to address text, capped at 10000
     * entries. getSpeedLimitValue fills it from HBase and only stores non-blank addresses, so a
     * position with no address is looked up in HBase again on every report that rounds to it.
     */
    private static Cache<String, String> addressInfo = Caffeine.newBuilder().maximumSize(10000L).build();
    /**
     * HBase client built in prepare from the ZooKeeper quorum and namespace parameters.
     * getAddressInfoSingle reads addresses through it when the road-net mode classifies positions
     * by address.
     */
    private HbaseHelper hbaseHelper;

    /**
     * Runs before any record is processed. It sets up the environment, then prepare builds the
     * services and maps excute needs, then the timer starts, and finally initParam reads the
     * static thresholds, which therefore apply from the first record on.
     */
    @Override
    public void open(ParameterTool params, Map<String, MainAlarmHandle> alarmHandingConfig) throws Exception {
        logger.info("Start running terminal alarm.");
        AlarmEnv.initEnv(params, 2);
        prepare(params);
        timer = DevOpsUtil.init(params);
        initParam(params);
        this.alarmHandingConfig = alarmHandingConfig;
    }

    /**
     * Creates the maps and services the per-record path uses. The overspeed and fence maps are
     * ConcurrentHashMaps, while roadNetSpeedLocations is a plain HashMap. positionInfoService and
     * dataMaintenanceService share one HBase and one MySQL data source.
     */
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
        // Per-monitor window of recent positions for road-net limit lookups. getSpeedLimitValue
        // appends to it and sends it once it holds three points, then drops the oldest so the next
        // report sends the newest three.
        roadNetSpeedLocations = new HashMap<>();
        HikariDataSource hbaseDataSource = AlarmEnv.getHbaseDataSource(params);
        DriverManagerDataSource mysqlDataSource = AlarmEnv.getMysqlDataSource(params);
        positionInfoService = new PositionInfoServiceImpl(hbaseDataSource, mysqlDataSource);
        dataMaintenanceService = new DataMaintenanceServiceImpl(hbaseDataSource, mysqlDataSource);
        // getRequired throws when the key is missing, so open fails instead of running without the
        // switch. The same holds for the ZooKeeper quorum read next.
        adasFlag = params.getRequired("adas.oversee.switch");
        String zk = params.getRequired("hbase.zookeeper.quorum");
        String nameSpace = params.get("hbase.name.space", "default");
        // The znode parent is fixed in code. Only the quorum and the namespace come from
        // parameters, and the namespace defaults to "default".
        hbaseHelper = new HbaseHelper(zk, "/hbase-unsecure", nameSpace);
        if (StringUtils.equals("true", adasFlag)) {
            CommonUtil.dataMaintenanceService = dataMaintenanceService;
            CommonUtil.initOverseeParam();
        }
        jedisNine = RedisClient.getJedis(PublicVariable.REDIS_NINE_DATABASE);
        // The worker runs on its own thread for the life of the job. close interrupts it with
        // shutdownNow, and a second open starts a second pool that replaces the static reference.
        taskExecutor = Executors.newFixedThreadPool(1);
        taskExecutor.execute(new RedisWorker());
        // ParameterTool.getBoolean without a default requires its key, so a missing flag makes
        // open fail. get without a default returns null for a missing key, and that null is passed
        // on.
        AddressUtil.init(params.get("gaode.key"), params.getBoolean("gaode.flag"));
    }

    /**
     * Called from open after prepare. Because the fields are static, the last instance opened sets
     * the thresholds for all instances in the same JVM.
     */
    private void initParam(ParameterTool params) {
        try {
            // A missing key keeps the previous range. An unparseable value throws before any later
            // line runs, so every value below keeps its previous value.
            KEY_POINT_RANGE = params.getDouble("key.point.range", KEY_POINT_RANGE);
            // Defaults are in seconds: 14400 is four hours by day and 7200 two hours by night. The
            // rest threshold read below defaults to 1200, twenty minutes.
            FATIGUE_DRIVE_DAYTIME = params.getInt("fatigue.drive.dayTime", 14400);
            FATIGUE_DRIVE_NIGHTTIME = params.getInt("fatigue.drive.nightTime", 7200);
            // Night-to-day ratio at two decimals, rounded half up; with the defaults, 7200 / 14400
            // gives 0.50. A daytime value of 0 makes divide throw, and the catch logs it, so this
            // ratio and the fields read after it keep their earlier values.
            FATIGUE_TRANSFORM_PERCENT = new BigDecimal(FATIGUE_DRIVE_NIGHTTIME.toString())
                    .divide(new BigDecimal(FATIGUE_DRIVE_DAYTIME.toString()), 2, RoundingMode.HALF_UP);
            FATIGUE_REST_TIME = params.getInt("fatigue.rest.time", 1200);
            // Both switches default to true. platform.alarm.switch false makes excute return at
            // once for every record. schedule.calculation false only skips the schedule and task
            // alarms at the end of checkOtherAlarm.
            IS_CALCULATION_SCHEDULE = params.getBoolean("schedule.calculation", true);
            PLATFORM_ALARM_SWITCH = params.getBoolean("platform.alarm.switch", true);
        } catch (Exception e) {
            logger.error("获取配置文件静态参数异常", e);
        }
    }

    /**
     * Processes one record and returns null on every path. Its results are the LocationMessage and
     * forward map set on recordEntity, the alarms written through positionInfoService, and the
     * refreshed entries in the two state maps. Any exception is logged and drops the rest of the
     * record, but positionInfoService.flush still runs in the finally block.
     */
    @Override
    public Tuple2<RecordEntity, List<String>> excute(RecordEntity recordEntity, List<MapState<String, Map<Integer, ContinuousAlarmInfo>>> state) {
        try {
            if (!PLATFORM_ALARM_SWITCH) {
                return null;
            }
            //有效且非补发的数据才计算平台报警
            if (!Objects.equals(recordEntity.getDesc().getReissue(), 0) || !Objects.equals(recordEntity.getPositional().getInvalid(), 1)) {
                // Reached when reissue is not 0 or the positional invalid flag is not 1.
                // Objects.equals treats a null field as a mismatch, so such records are skipped as
                // well.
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
            // With fenceConfigIds above, these per-record accumulators must be cleared before any
            // check runs, because buildAlarm, getAlarmHandle and handleAlarm append to or
            // increment them. Records rejected earlier return before this point and never read the
            // fields, so stale values cannot reach them.
            fenceTypes = null;
            segmentIds = new ArrayList<>();
            isSendAlarm = false;
            // starTimeFlag restarts at 0, so the first alarm handle of this record gets no
            // millisecond offset. Each later one gets one more, which keeps same-second alarms
            // apart.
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
                // The body arrives as an object and is round-tripped through its string form into
                // LocationMessageBody. A parse failure is logged and the record is dropped before
                // any state is read.
                locationMessageBody = JSON.parseObject(String.valueOf(t808Message.getMsgBody()), LocationMessageBody.class);
            } catch (Exception e) {
                logger.error("数据解析异常" + e);
                return null;
            }
            // Monitor and device identity for every alarm comes from this object. A body without
            // it fails the state lookup below, which logs the error and drops the record.
            MonitorInfo monitorInfo = locationMessageBody.getMonitorInfo();
            //连续性报警状态恢复
            Map<Integer, ContinuousAlarmInfo> alarmState;
            Map<Integer, ContinuousAlarmInfo> longAlarmState;
            try {
                // Index 0 is the short-term state and index 1 the long state. A read failure drops
                // the record before any alarm is computed, so no partial state is written for it.
                alarmState = state.get(0).get(monitorInfo.getMonitorId());
                longAlarmState = state.get(1).get(monitorInfo.getMonitorId());
            } catch (Exception e) {
                logger.error("获取监控对象持续性报警信息状态异常" + e);
                return null;
            }
            //状态为null时新建
            if (alarmState == null) {
                alarmState = new HashMap<>();
            }
            if (longAlarmState == null) {
                longAlarmState = new HashMap<>();
            }
            //判断当前数据是否过期
            ContinuousAlarmInfo previousAlarmInfo = alarmState.get(-2);
            // Entry -2 carries a previousData time for the monitor. A record whose positional
            // vtime is earlier than it is treated as out of date and skipped, so late records
            // cannot move continuous alarms backwards.
            if (previousAlarmInfo != null
                    && recordEntity.getPositional().getVtime() < previousAlarmInfo.getPreviousData()) {
                return null;
            }
            //处理gps时间
            long gpsTimeOld = locationMessageBody.getGpsTime();
            long gpsTime;
            String s = String.valueOf(gpsTimeOld);
            // A 12-digit GPS time lacks the first two year digits, so "20" is prefixed and the
            // 14-digit string is parsed and reduced to seconds. Any other length is taken as
            // milliseconds and divided by 1000. An unparseable 12-digit value drops the record.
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
            // The device id fills both the deviceId and did fields of the description used by the
            // alarm writers.
            String deviceId = monitorInfo.getDeviceId();
            locationMessageDescription.setDeviceId(deviceId);
            locationMessageDescription.setDeviceNumber(monitorInfo.getDeviceNumber());
            locationMessageDescription.setDid(deviceId);
            locationMessageDescription.setMsgID(t808Message.getMsgHead().getMsgID());
            // System time in seconds as a string; this is the processing time, distinct from the
            // device's GPS time set on the body.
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
            // Failure alarm types derived from the positional data travel on the body for whatever
            // reads it after this operator.
            locationMessageBody.setFailureAlarmType(f3Alarm);
            msgData.setMsgHead(msgHead);
            msgData.setMsgBody(locationMessageBody);
            location.setData(msgData);

            //获取设备报警缓存, 没有则新建
            DeviceAlarm deviceAlarm = DeviceAlarmManager.get(deviceId);
            // Device-level IO and schedule flags live in DeviceAlarmManager, keyed by deviceId,
            // not in Flink state. The first record of a device creates the object, and later code
            // mutates it in place so changes persist without a put.
            if (Objects.isNull(deviceAlarm)) {
                deviceAlarm = new DeviceAlarm();
                DeviceAlarmManager.add(deviceId, deviceAlarm);
            }
            DeviceAlarm storeBoltSensorAlarm = DeviceAlarmManager.get(deviceId + "-storeBoltSensorAlarm");
            if (Objects.isNull(storeBoltSensorAlarm)) {
                storeBoltSensorAlarm = new DeviceAlarm();
                DeviceAlarmManager.add(deviceId + "-storeBoltSensorAlarm", storeBoltSensorAlarm);
            }
            String protocolType = location.getData().getMsgBody().getProtocolType();
            //gpsSpeed没取到默认为0.0
            if (StringUtils.isBlank(location.getData().getMsgBody().getGpsSpeed())) {
                // Later checks call Double.parseDouble on gpsSpeed, so a blank speed becomes "0.0"
                // first. A non-blank, non-numeric value is not replaced and still reaches those
                // calls.
                location.getData().getMsgBody().setGpsSpeed("0.0");
            }
            // Shield codes for this monitor; each check consults them to suppress its own alarms.
            // placeFance is then loaded from fenceMap: getOrDefault returns the stored list
            // itself, so fence checks change it in place, and a new list for a first-seen monitor
            // persists only through the put after the checks. The pass points collected during the
            // fence checks are saved in one call, possibly with an empty list.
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
            // The fence fields are blanked so that the other alarms computed next are not tagged
            // with whichever fence the last fence check wrote into the body.
            location.getData().getMsgBody().setFenceType("");
            location.getData().getMsgBody().setFenceName("");
            location.getData().getMsgBody().setSegmentId(null);
            //其他报警
            checkOtherAlarm(location, gpsTime, protocolType, alarmState, longAlarmState, deviceShieldAlarmList, deviceAlarm);
            //IO报警
            ioAlarm(location, monitorId, deviceAlarm, alarmState, deviceShieldAlarmList);
            // Resets the body's alarm start and end to the record's GPS second, since the speed,
            // IO and schedule logic overwrite them with their own times.
            recoverTime(location, gpsTime);
            // Copied even when 0, which tells readers that no IO alarm started on this record.
            locationMessageBody.setEarlyAlarmStartTime(earlyAlarmStartTime);
            //插入占位字段
            locationMessageBody.setFenceConfigIds(fenceConfigIds);
            // fenceConfigIds is set just above; fenceTypes and the joined segmentIds hold the
            // matching entries gathered by installFenceInfo for each pushed alarm, with "-"
            // standing in for a missing segment so positions line up.
            locationMessageBody.setFenceTypes(fenceTypes);
            locationMessageBody.setSegmentIds(StringUtils.join(segmentIds, ","));
            recordEntity.setLocationMessage(location);
            // The computed message and its forward map are attached to the input record, which is
            // how the results leave this method.
            recordEntity.setForwardInfoMap(locationMessageBody.getForwardInfoMap());
            //刷新状态
            state.get(0).put(monitorId, alarmState);
            // Short-term state is always written back, even when empty. The long state is removed
            // when empty, so monitors without long-running alarms keep no entry.
            if (MapUtils.isNotEmpty(longAlarmState)) {
                state.get(1).put(monitorId, longAlarmState);
            } else {
                state.get(1).remove(monitorId);
            }
        } catch (Exception e) {
            logger.error("平台报警处理异常", e);
            return null;
        } finally {
            // flush runs on every call, including the early returns inside the try and the
            // exception path.
            positionInfoService.flush();
        }
        return null;
    }

    @Override
    public void close() {
        // Releases the Redis connection and stops the timer and the Redis worker started in open.
        if (jedisNine != null) {
            jedisNine.close();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (taskExecutor != null) {
            taskExecutor.shutdownNow();
        }
    }

    //记录最早的报警开始时间
    private void compareToAlarmTime(Long vTime) {
        // 0 means unset, so the first value is always taken and afterwards only a smaller one
        // replaces it. Example: 0 then 1700 gives 1700, then 1600 gives 1600, then 1800 leaves
        // 1600.
        if (earlyAlarmStartTime == 0 || earlyAlarmStartTime.compareTo(vTime) > 0) {
            earlyAlarmStartTime = vTime;
        }
    }

    /**
     * Runs the fence families in a fixed order: key points, circles, rectangles, polygons,
     * administrative areas, route lines and travel lines. Each family reads its fences from
     * CacheDataUtil and is skipped when the list is empty. Each fence that passes its time window
     * overwrites the body's fenceConfigId and fenceType, so alarms built afterwards see the last
     * fence handled.
     */
    private void fenceCheckAlarm(LocationMessage<LocationMessageBody> location, Long vTime, String protocolType, Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList, List<PassPointInfo> passPointInfoList) {
        String monitorId = location.getDesc().getMonitorId();
        //关键点围栏报警
        boolean keyPointAlarmIsShield = judgeFenceAlarmIsShield("keyPoint", deviceShieldAlarmList, protocolType);
        List<Platform> platforms = CacheDataUtil.getPlatform(monitorId);
        // Key points need a protocol type in ALARM_PROTOCOL_STANDARD and at least one Platform
        // entry. Their shield flag, like the others, comes from judgeFenceAlarmIsShield, which
        // returns false for any protocol type other than "0" and "1".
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
        // Route lines and travel lines share these two flags: in/out line shielding covers 7311
        // and 7312, and route deviation shielding covers 75.
        boolean routeDeviationAlarmIsShield = judgeFenceAlarmIsShield("routeDeviation", deviceShieldAlarmList, protocolType);
        List<LineQuery> lineQueryList = CacheDataUtil.getLineQueries(monitorId);
        if (CollectionUtils.isNotEmpty(lineQueryList)) {
            // Line query rows are turned into Line objects before checking. Travel lines below go
            // through the same checkLineAlarm with the same alarm codes and the same timers.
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


    /**
     * 其它报警计算
     * @param alarmState  报警状态
     * @param longAlarmState  长报警状态
     * @param deviceShieldAlarmList  屏蔽报警
     * @param deviceAlarm  需要保存的报警对象
     */
    private void checkOtherAlarm(LocationMessage<LocationMessageBody> locationMessage, Long timeO,
                                 String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                 Map<Integer, ContinuousAlarmInfo>longAlarmState, List<Integer> deviceShieldAlarmList, DeviceAlarm deviceAlarm) throws Exception {

        //恢复报警计算
        recoverTime(locationMessage, timeO);

        //检查电池电压报警
        if (Objects.equals(deviceType, "9") || Objects.equals(deviceType, "10")) {
            // Only protocol types "9" and "10" have a battery rule; checkBatteryAlarm also returns
            // on any other type.
            checkBatteryAlarm(locationMessage, deviceType, alarmState, deviceShieldAlarmList);
        }

        MileageSensor ms = locationMessage.getData().getMsgBody().getMileageSensor();
        if(ms != null) {
            //检查速度表的速度
            Double msSpeed = Double.parseDouble(ms.getSpeed());
            // The sensor speed is parsed without a guard, so a non-numeric value throws up to
            // excute, which logs it and drops the rest of the record.
            checkMileageSensorSpeedAlarm(locationMessage, msSpeed, alarmState, deviceShieldAlarmList);
        }

        //疲劳驾驶报警
        boolean fatigueAlarm =  alarmCodeSX.fatigueDrive(alarmState,locationMessage, starTimeFlag,deviceShieldAlarmList,
                FATIGUE_DRIVE_DAYTIME, FATIGUE_DRIVE_NIGHTTIME, FATIGUE_REST_TIME, FATIGUE_TRANSFORM_PERCENT);
        // A true result means the fatigue rule wants an alarm written. handleFdAndEmAlarm inserts
        // a new handle or, when the body already carries an AlarmHandle, updates that one.
        if (fatigueAlarm) {
            handleFdAndEmAlarm(locationMessage,alarmState,null);
        }

        //累计疲劳
        boolean cumulativeFatigueFlag =   alarmCodeSX.cumulativeFatigueDrive(longAlarmState, locationMessage, starTimeFlag, deviceShieldAlarmList);
        // The long state map is passed here, not the short one, so this rule's progress survives
        // even when the short-term entries are cleared.
        if (cumulativeFatigueFlag){
            // The start of a cumulative fatigue alarm is read from long state entry 203 and passed
            // on, because getAlarmHandle applies an explicit start time only for types 80, 76 and
            // 203.
            Long alarmStartTime = longAlarmState.get(203).getCumulativeFatiguedParam().getAlarmStartTime();
            handleFdAndEmAlarm(locationMessage,longAlarmState,alarmStartTime);
        }

        //异常移动报警
        boolean exceptionMoveFlag =  alarmCodeSX.exceptionMove(locationMessage, starTimeFlag,deviceShieldAlarmList,alarmState);
        if (exceptionMoveFlag){
            handleFdAndEmAlarm(locationMessage,alarmState,null);
        }

        //平台超速报警和平台速度预警是否屏蔽
        boolean platformOverSpeedAlarmIsShield = deviceShieldAlarmList.contains(76);
        // Types 76 and 81 are looked up in the shield list here and passed down as flags.
        // overSpeed is called with no fence, so the monitor-wide limit applies, after any fence
        // limits checked earlier.
        boolean platformSpeedingWarningAlarmIsShield = deviceShieldAlarmList.contains(81);
        // With a null fence the key is the monitor id, so this check keeps its own run separate
        // from every fence and segment run.
        overSpeed(locationMessage,null, alarmState,platformOverSpeedAlarmIsShield,platformSpeedingWarningAlarmIsShield);

        //恢复报警计算
        recoverTime(locationMessage, timeO);

        //ACC异常(车辆熄火，速度持续达到阈值)
        accExceptionAlarm(locationMessage,alarmState,deviceShieldAlarmList);

        //定位异常
        positionExceptionAlarm(locationMessage, alarmState, deviceShieldAlarmList);

        //人工屏蔽 后台报警
        artificialShieldingAlarm(locationMessage,alarmState,deviceShieldAlarmList);

        //定位检测
        locationDetectionAlarm(locationMessage, alarmState, deviceShieldAlarmList);

        //定时任务报警
        if (IS_CALCULATION_SCHEDULE){
            // Schedule and task alarms run last and only when schedule.calculation is true; they
            // reset the body's alarm times themselves.
            calculationScheduledAndTaskAlarm(locationMessage, alarmState, deviceAlarm, timeO);
        }
    }

    /**
     * ACC异常(车辆熄火，速度持续达到阈值)
     */
    private void accExceptionAlarm(LocationMessage<LocationMessageBody> locationMessage,
                                   Map<Integer, ContinuousAlarmInfo>alarmState,List<Integer> deviceShieldAlarmList){
        // Every way out of this method that does not meet the rule removes state 150, so the
        // duration clock restarts from the next qualifying report.
        if (deviceShieldAlarmList.contains(150)){//如果屏蔽 删除报警状态
            alarmState.remove(150);
            return;
        }

        // A non-numeric speed, a missing setting, or a missing duration or maxSpeed clear the
        // state in the same way.
        if (!NumberUtils.isNumber(locationMessage.getData().getMsgBody().getGpsSpeed())){
            alarmState.remove(150);
            return;
        }
        Double gpsSpeed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
        JSONObject obj = CacheDataUtil.getAlarmSetting(locationMessage.getDesc().getMonitorId(), "150");
        if (obj == null) {
            alarmState.remove(150);
            return;
        }
        Integer durationTime = obj.getInteger("durationTime");
        if (durationTime == null) {
            alarmState.remove(150);
            return;
        }
        // The setting is in minutes; 5 becomes 300 seconds.
        durationTime = durationTime * 60;

        Integer maxSpeed = obj.getInteger("maxSpeed");
        if (maxSpeed == null) {
            alarmState.remove(150);
            return;
        }

        Integer acc = getStatus(locationMessage.getData().getMsgBody().getStatus());
        // acc is the lowest bit of the status word. A status of 0 yields -1, so the rule needs a
        // non-zero status with bit 0 clear and a speed at or above maxSpeed.
        if (acc == 0 && (gpsSpeed >= maxSpeed)){
            long nowGpsTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
            ContinuousAlarmInfo continuousAlarmInfo = alarmState.get(150);
            // The first qualifying report only records its time. A later one fires once the
            // elapsed time reaches the duration, and isAlarm 1 stops it firing again until a
            // non-qualifying report removes the state. Example: duration 300 and first report at
            // 1000; reports at 1200 and 1299 do nothing, and the one at 1300 alarms.
            if (continuousAlarmInfo == null) {//已经满足报警条件 插入第一时间
                ContinuousAlarmInfo continuous = new ContinuousAlarmInfo();
                continuous.setFirstDate(nowGpsTime);
                alarmState.put(150, continuous);
            }else {
                long firstDate = continuousAlarmInfo.getFirstDate();
                if ((nowGpsTime - firstDate) >= durationTime){
                    if (continuousAlarmInfo.getIsAlarm() == 0){
                        locationMessage.getData().getMsgBody().setSoftwareFance(150);
                        buildAlarm(locationMessage);
                        getAlarmHandle(locationMessage,null,null,alarmState);
                        continuousAlarmInfo.setIsAlarm(1);
                    }
                }
            }
        }else {
            alarmState.remove(150);
        }
    }

    /**
     * 定位异常
     */
    private void positionExceptionAlarm(LocationMessage<LocationMessageBody> locationMessage,
                                        Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList){
        if (deviceShieldAlarmList.contains(151)){//如果屏蔽 删除报警状态
            alarmState.remove(151);
            return;
        }

        JSONObject obj = CacheDataUtil.getAlarmSetting(locationMessage.getDesc().getMonitorId(), "151");
        if (obj == null) {
            alarmState.remove(151);
            return;
        }
        Integer durationTime = obj.getInteger("durationTime");
        if (durationTime == null) {
            alarmState.remove(151);
            return;
        }
        durationTime = durationTime * 60;

        Integer locationStatus = locationMessage.getData().getMsgBody().getLocationStatus();
        double longitude = locationMessage.getData().getMsgBody().getLongitude();
        double latitude = locationMessage.getData().getMsgBody().getLatitude();
        Integer acc = getStatus(locationMessage.getData().getMsgBody().getStatus());
        // Requires acc on (status bit 0 set) together with either locationStatus 0 or a position
        // of exactly 0.0, 0.0. The duration logic below is the same as for type 150, under key
        // 151.
        if (acc == 1 && (Objects.equals(locationStatus, 0) || (longitude == 0.0 && latitude == 0.0))){
            long nowGpsTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
            ContinuousAlarmInfo continuousAlarmInfo = alarmState.get(151);
            if (continuousAlarmInfo == null) {//已经满足报警条件 插入第一时间
                ContinuousAlarmInfo continuousAlarm = new ContinuousAlarmInfo();
                continuousAlarm.setFirstDate(nowGpsTime);
                alarmState.put(151, continuousAlarm);
            }else {
                long firstDate = continuousAlarmInfo.getFirstDate();
                if ((nowGpsTime - firstDate) >= durationTime){
                    if (continuousAlarmInfo.getIsAlarm() == 0){
                        locationMessage.getData().getMsgBody().setSoftwareFance(151);
                        buildAlarm(locationMessage);
                        getAlarmHandle(locationMessage,null,null,alarmState);
                        continuousAlarmInfo.setIsAlarm(1);
                    }
                }
            }
        }else {
            alarmState.remove(151);
        }
    }

    /**
     * 人工屏蔽（间隔时间内行驶里程达到阈值） 后台报警
     */
    private void artificialShieldingAlarm(LocationMessage<LocationMessageBody> locationMessage,
                                          Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList){
        // State 209 keeps a baseline time and mileage plus a counter of consecutive windows in
        // which the monitor covered at least intervalMile in at least intervalTime.
        if (deviceShieldAlarmList.contains(209)){//如果屏蔽 删除报警状态
            alarmState.remove(209);
            return;
        }
        JSONObject obj = CacheDataUtil.getAlarmSetting(locationMessage.getDesc().getMonitorId(), "209");
        if (obj == null) {
            alarmState.remove(209);
            return;
        }
        ArtificialShieldingSet setData = JSONObject.parseObject(obj.toJSONString(), ArtificialShieldingSet.class);
        // Validity is decided by ArtificialShieldingSet; an invalid setting clears the state, as a
        // shield or a missing setting does.
        if (!setData.isValid()) {
            alarmState.remove(209);
            return;
        }

        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        // Minutes to seconds: an interval of 10 becomes 600.
        int intervalTime = setData.getIntervalTime() * 60;
        double intervalMile = setData.getIntervalMile();
        int intervalNum = setData.getIntervalNum();
        // A missing GPS mileage counts as 0.0, for the baseline and for the current value alike.
        Double gpsMile = msgBody.getGpsMileage() == null ? 0.0 : msgBody.getGpsMileage().doubleValue();

        ContinuousAlarmInfo continuousAlarmInfo = alarmState.get(209);
        // The first report only stores the baseline; nothing can alarm before a second report
        // arrives.
        if (continuousAlarmInfo == null) {
            //第一次报警- 存入初次时间和初次里程
            continuousAlarmInfo = new ContinuousAlarmInfo();
            continuousAlarmInfo.setFirstDate(msgBody.getVtime());
            continuousAlarmInfo.setFirstMile(gpsMile);
            continuousAlarmInfo.setArtificialShieldingNum(0);
            alarmState.put(209, continuousAlarmInfo);
        } else {

            BigDecimal firstMile = new BigDecimal(continuousAlarmInfo.getFirstMile().toString());
            BigDecimal lastMile = new BigDecimal(gpsMile.toString());
            // Mileage is differenced as BigDecimal and rounded to one decimal, half up: 105.26
            // after 100.0 gives 5.3.
            double differMile = lastMile.subtract(firstMile).setScale(1, RoundingMode.HALF_UP).doubleValue();
            double differTime = msgBody.getVtime() - continuousAlarmInfo.getFirstDate();
            // A report that comes less than intervalTime after the baseline, or has added less
            // than intervalMile, resets the baseline, the counter and the alarm flag. Only reports
            // spaced at least intervalTime apart with enough mileage keep the counter growing.
            if (differMile < intervalMile || differTime < intervalTime) {
                //认为没有屏蔽
                //重新记录行驶里程和行驶时间
                continuousAlarmInfo.setFirstDate(msgBody.getVtime());
                continuousAlarmInfo.setFirstMile(gpsMile);
                continuousAlarmInfo.setArtificialShieldingNum(0);
                continuousAlarmInfo.setIsAlarm(0);
                continuousAlarmInfo.initHandleData();
                return;
            } else {
                //认为屏蔽
                if (continuousAlarmInfo.getArtificialShieldingNum() >= intervalNum-1) {//屏蔽次数已达到阈值--触发报警
                    if (Objects.equals(continuousAlarmInfo.getIsAlarm(),0)) {
                        msgBody.setSoftwareFance(209);
                        buildAlarm(locationMessage);
                        getAlarmHandle(locationMessage,null,null,alarmState);
                        continuousAlarmInfo.setIsAlarm(1);//更新状态-已经报警过

                    }else {
                        msgBody.setSoftwareFance(209);
                        msgBody.setAlarmStartTime(continuousAlarmInfo.getAlarmStartTime());
                        msgBody.setAlarmEndTime(msgBody.getVtime());
                        buildAlarm(locationMessage);
                        updateAlarmHandle(locationMessage,alarmState,2);
                    }
                } else {//屏蔽次数未达到阈值--屏蔽次数+1
                    continuousAlarmInfo.setArtificialShieldingNum(continuousAlarmInfo.getArtificialShieldingNum() + 1);
                }
                // Every qualifying window, alarmed or not, becomes the new baseline.
                continuousAlarmInfo.setFirstDate(msgBody.getVtime());
                continuousAlarmInfo.setFirstMile(gpsMile);
            }
        }
    }

    /**
     * 定位检测
     * 无定位持续时间超过阈值即后台报警
     */
    private void locationDetectionAlarm(LocationMessage<LocationMessageBody> locationMessage, Map<Integer,
            ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList){
        Integer locationStatus = locationMessage.getData().getMsgBody().getLocationStatus();
        // Only unlocated reports (locationStatus 0) for monitors not shielding 219 are counted.
        // Any located report, or a shield, clears the state and ends the run.
        if (Objects.equals(locationStatus, 0) && !deviceShieldAlarmList.contains(219)){
            JSONObject obj = CacheDataUtil.getAlarmSetting(locationMessage.getDesc().getMonitorId(), "219");
            if (obj == null || obj.getInteger("notPositioned") == null) {
                alarmState.remove(219);
                return;
            }

            LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
            // notPositioned is in minutes; 3 becomes 180 seconds.
            int setIntervalTime = obj.getInteger("notPositioned") * 60;

            ContinuousAlarmInfo continuousAlarmInfo = alarmState.get(219);
            //状态为空（第一次报警）
            if (continuousAlarmInfo == null) {
                continuousAlarmInfo = new ContinuousAlarmInfo();
                continuousAlarmInfo.setFirstDate(msgBody.getVtime());
                alarmState.put(219, continuousAlarmInfo);
                return;
            }else {//continuousAlarmInfo 不为空(存在初次报警时间,处于报警状态)
                // Example: threshold 180 and first unlocated report at 1000. The report at 1180
                // inserts the alarm, and later unlocated reports extend it with status 2 until a
                // located report clears the state.
                long firstTime = continuousAlarmInfo.getFirstDate();
                long nowTime = locationMessage.getData().getMsgBody().getVtime();
                //如果当前时间-初次时间 超过阈值 报警
                if ((nowTime-firstTime)>=setIntervalTime){
                    if (Objects.equals(continuousAlarmInfo.getIsAlarm(),0)) { //第一次报警
                        msgBody.setSoftwareFance(219);
                        buildAlarm(locationMessage);
                        getAlarmHandle(locationMessage,null,null,alarmState);
                        continuousAlarmInfo.setIsAlarm(1);//更新状态-已经报警过

                    }else {//已处于报警状态
                        msgBody.setSoftwareFance(219);
                        msgBody.setAlarmStartTime(continuousAlarmInfo.getAlarmStartTime());
                        msgBody.setAlarmEndTime(msgBody.getVtime());
                        buildAlarm(locationMessage);
                        updateAlarmHandle(locationMessage,alarmState,2);
                    }
                }
                return;
            }
        }else {
            //清除报警状态
            alarmState.remove(219);
            return;
        }
    }

    /**
     * 获取ACC状态
     */
    private int  getStatus(long status){
        // Example: status 6 is "110" and gives 0, status 5 is "101" and gives 1, and status 0
        // gives -1. Negative values produce a 64-bit two's complement string, so the lowest bit
        // still decides.
        String binary =  Long.toBinaryString(status);
        if(!Objects.equals(binary,"0")) {
            binary = binary.substring(binary.length() - 1);
            return Integer.parseInt(binary);
        }
        return -1;
    }

    /**
     *  疲劳驾驶、累计疲劳驾驶和异常移动报警处理（修改缓存与报警对象）
     * @param alarmState 报警状态
     * @param alarmStartTime 报警初始时间，可为空（仅累计疲劳报警时才容许不为空）
     */
    public void handleFdAndEmAlarm(LocationMessage<LocationMessageBody> locationMessage, Map<Integer,
            ContinuousAlarmInfo> alarmState, Long alarmStartTime) {
        // Fatigue, cumulative fatigue and abnormal movement share this path. After an update the
        // AlarmHandle is cleared from the body, so the next of these rules in the same record
        // decides afresh between insert and update.
        if (locationMessage.getData().getMsgBody().getAlarmHandle() == null) {  //判断报警是否重复 创建报警
            buildAlarm(locationMessage);
            getAlarmHandle(locationMessage,null,alarmStartTime,alarmState);
        }else {  //如果重复报警
            buildAlarm(locationMessage);
            updateAlarmHandle(locationMessage,alarmState,2);
            //设为null
            locationMessage.getData().getMsgBody().setAlarmHandle(null);
        }
    }

    /**
     * Io报警计算 缓存中获取对应基础表数据判断是否需要报警
     * @param deviceAlarm
     * @param alarmState
     * @param deviceShieldAlarmList
     */
    private void ioAlarm(LocationMessage<LocationMessageBody> locationMessage, String vehicleId, DeviceAlarm deviceAlarm,
                         Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList) {
        // 报警处理对象
        AlarmHandle alarmHandle = new AlarmHandle();
        //io检测功能类型
        List<FunctionDetectionType> vehicleIoInfo = CacheDataUtil.getVehicleIoInfo(vehicleId);
        //io对应设置
        Map<String, String> ioAlarmSetting = CacheDataUtil.getAlarmSetting(vehicleId);
        //处理相关报警
        analysis0x90(locationMessage, alarmHandle, deviceAlarm, vehicleIoInfo, ioAlarmSetting, alarmState, deviceShieldAlarmList);
        // One AlarmHandle object is reused by both analyses and by every IO inside them, so each
        // use sets the type, push type and description it needs before handleAlarm reads them.
        analysis0x91And0x92(locationMessage, alarmHandle, deviceAlarm, vehicleIoInfo, ioAlarmSetting, alarmState, deviceShieldAlarmList);
    }

    // --------- 处理0x91协议和0x92协议数据包 -------------
    private void analysis0x91And0x92(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle
            , DeviceAlarm deviceAlarm, List<FunctionDetectionType> vehicleIoInfo
            , Map<String, String> ioAlarmSetting, Map<Integer, ContinuousAlarmInfo> alarmState,
                                      List<Integer> deviceShieldAlarmList) {
        LocationMessageBody messageBody = locationMessage.getData().getMsgBody();
        JSONArray cirIoCheckData = messageBody.getCirIoCheckData();
        // Both maps come from the device's DeviceAlarm and are changed in place, so each IO's
        // status carries over to the next record of the same device.
        Map<Integer, Integer> ioAlarm = deviceAlarm.getIoAlarm();
        Map<Integer, Integer> ioAbnormalAlarm = deviceAlarm.getIoAbnormalAlarm();
        // A report with no entries resets every IO of both groups and both group abnormal flags to
        // 0.
        if (cirIoCheckData != null && cirIoCheckData.size() > 0) {
            for (int i = 0; i < cirIoCheckData.size(); i++) {
                JSONObject jsonObject = cirIoCheckData.getJSONObject(i);
                String ioTypeId = jsonObject.getString("id");
                Integer nowAbnormalStatus;
                Integer oldAbnormalStatus;
                Integer ioType;
                Integer ioAlarmType;
                Integer ioSensorAlarmType;
                // Entry id "145" is the first group (IO type 2, alarm types from 14100, group
                // abnormal type 141000) and "146" the second (IO type 3, from 14200, group
                // abnormal type 142000). Any other id is ignored.
                if ("145".equals(ioTypeId)) {
                    ioType = 2;
                    ioAlarmType = 14100;
                    ioSensorAlarmType = 141000;
                    oldAbnormalStatus = deviceAlarm.getIoAbnormalAlarm_0x91();
                    alarmHandle.setAlarmType(ioSensorAlarmType);
                    alarmHandle.setDescription(CacheDataUtil.getAlarmTypeName(alarmHandle.getAlarmType()));
                } else if ("146".equals(ioTypeId)) {
                    ioType = 3;
                    ioAlarmType = 14200;
                    ioSensorAlarmType = 142000;
                    oldAbnormalStatus = deviceAlarm.getIoAbnormalAlarm_0x92();
                    alarmHandle.setAlarmType(ioSensorAlarmType);
                    alarmHandle.setDescription(CacheDataUtil.getAlarmTypeName(alarmHandle.getAlarmType()));
                } else {
                    continue;
                }
                // unusual 0 means the group reports normally, so each IO is checked. Otherwise the
                // group abnormal alarm is raised below and the group's IO states are reset.
                if (jsonObject.getInteger("unusual") == 0) {
                    nowAbnormalStatus = 0;
                    //未配置IO报警时，重置0x91和0x92的IO报警状态
                    if (ioAlarmSetting == null) {
                        // Without any IO settings, both groups' IO states are reset, not only
                        // those of this entry.
                        this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, 14100);
                        this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, 14200);
                        // Only this entry's IOs are skipped: its normal status is stored and the
                        // later entries in cirIoCheckData are still read.
                        if ("145".equals(ioTypeId)) {
                            deviceAlarm.setIoAbnormalAlarm_0x91(nowAbnormalStatus);
                        } else {
                            deviceAlarm.setIoAbnormalAlarm_0x92(nowAbnormalStatus);
                        }
                        continue;
                    }
                    Integer ioCount = jsonObject.getInteger("ioCount");
                    JSONArray statusList = jsonObject.getJSONArray("statusList");
                    Integer abnormalType = jsonObject.getInteger("abnormal");
                    JSONArray abnormalList = abnormalType == 0 ? null : jsonObject.getJSONArray("abnormalList");
                    // IOs are numbered 0 to ioCount - 1, and each statusList element covers 32 of
                    // them. Example: j 35 reads element 1, bit 3, and its alarm type is the group
                    // base plus 35.
                    for (int j = 0; j < ioCount; j++) {
                        Integer ioIndex = j / 32;
                        Integer alarmType = ioAlarmType + j;
                        JSONObject statusJSONObject = statusList.getJSONObject(ioIndex);
                        //判断异常数据
                        if (statusJSONObject == null || CollectionUtils.isEmpty(vehicleIoInfo)) {
                            // A missing status element, or a vehicle with no IO definitions,
                            // leaves this IO with no alarm and no abnormal flag.
                            ioAlarm.put(alarmType, 0);
                            ioAbnormalAlarm.put(alarmType, 0);
                            continue;
                        }
                        Integer ioStatus = statusJSONObject.getInteger("ioStatus");
                        Integer ioAbnormal = abnormalList == null ? null : abnormalList.getJSONObject(ioIndex).getInteger("ioAbnormal");
                        alarmHandle.setAlarmType(alarmType);
                        // Settings are keyed by the alarm type as a string; an IO without a
                        // setting is reset and skipped.
                        String typeJson = ioAlarmSetting.get(alarmType.toString());
                        JSONObject jsonInfo = JSONObject.parseObject(typeJson);
                        //平台设置IO报警信息为null,即该类型的报警在平台上没有配置
                        if (jsonInfo == null) {
                            ioAlarm.put(alarmType, 0);
                            ioAbnormalAlarm.put(alarmType, 0);
                            continue;
                        }
                        //当前IO的异常状态，无异常数据时为正常
                        Integer nowIoAbnormalStatus = ioAbnormal == null ? 0 : ConverUtil.binaryIntegerWithOne(ioAbnormal, ioIndex >= 1 ? j - 32 * ioIndex : j);
                        // ConverUtil picks this IO's bit from the element, as it does for the
                        // abnormal flag just above; without an abnormal list every IO counts as
                        // normal.
                        Integer state = ConverUtil.binaryIntegerWithOne(ioStatus, ioIndex >= 1 ? j - 32 * ioIndex : j);
                        Integer oldIoAbnormalStatus = ioAbnormalAlarm.get(alarmType);
                        //获取参数
                        Integer parameterValue = jsonInfo.getInteger("param1");
                        // param1, read just above, is the level that counts as alarming: the IO
                        // alarms when its bit equals param1.
                        Integer alarmPush = jsonInfo.getInteger("pushType");
                        alarmHandle.setPushType(alarmPush);
                        // Only the first definition with this site and this group's IO type is
                        // used. An IO with no definition keeps its previous map values.
                        for (FunctionDetectionType info : vehicleIoInfo) {
                            if (info.getIoSite() == j && Objects.equals(info.getIoType(), ioType)) {
                                String ioStateStr = this.getIoStateStr(state, info);
                                //处理IO异常报警的状态
                                nowIoAbnormalStatus = this.judgeAlarmIsShield(alarmType, deviceShieldAlarmList, nowIoAbnormalStatus);
                                // A shielded type is forced to 0 before being stored, so
                                // handleAlarm sees no alarm for it.
                                ioAbnormalAlarm.put(alarmType, nowIoAbnormalStatus);
                                if (ioStateStr != null) {
                                    // The description becomes the definition name plus "异常" only
                                    // when a state text exists; judgeAlamrSource later keys on
                                    // that suffix.
                                    String alarmStr = info.getName() + "异常";
                                    alarmHandle.setDescription(alarmStr);
                                }
                                this.handleAlarm(locationMessage, alarmHandle, oldIoAbnormalStatus, nowIoAbnormalStatus, alarmState);
                                //处理异常后，判断IO报警状态
                                if (nowIoAbnormalStatus == 0) {
                                    // Only a normally working IO is checked for its level alarm;
                                    // an abnormal one has its level alarm cleared.
                                    Integer oldIoAlarmStatus = ioAlarm.get(alarmType);
                                    Integer nowIoAlarmStatus = Objects.equals(parameterValue, state) ? 1 : 0;
                                    //判断当前IO报警是否屏蔽
                                    nowIoAlarmStatus = this.judgeAlarmIsShield(alarmType, deviceShieldAlarmList, nowIoAlarmStatus);
                                    ioAlarm.put(alarmType, nowIoAlarmStatus);
                                    alarmHandle.setDescription(ioStateStr);
                                    this.handleAlarm(locationMessage, alarmHandle, oldIoAlarmStatus, nowIoAlarmStatus, alarmState);
                                } else {
                                    ioAlarm.put(alarmType, 0);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // The group abnormal alarm always uses push type 1 and the group type chosen
                    // above. Afterwards all 32 IO slots of the group are reset.
                    nowAbnormalStatus = 1;
                    alarmHandle.setPushType(1);
                    nowAbnormalStatus = this.judgeAlarmIsShield(ioSensorAlarmType, deviceShieldAlarmList, nowAbnormalStatus);
                    this.handleAlarm(locationMessage, alarmHandle, oldAbnormalStatus, nowAbnormalStatus, alarmState);
                    this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, ioAlarmType);
                }
                // The group abnormal status is stored for comparison with the next record.
                if ("145".equals(ioTypeId)) {
                    deviceAlarm.setIoAbnormalAlarm_0x91(nowAbnormalStatus);
                } else if ("146".equals(ioTypeId)) {
                    deviceAlarm.setIoAbnormalAlarm_0x92(nowAbnormalStatus);
                }
            }
        } else {
            this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, 14100);
            this.reset0x91And0x92IoAlarm(ioAlarm, ioAbnormalAlarm, 14200);
            deviceAlarm.setIoAbnormalAlarm_0x91(0);
            deviceAlarm.setIoAbnormalAlarm_0x92(0);
        }
    }

    // 重置0x91和0x92协议的IO报警状态
    private void reset0x91And0x92IoAlarm(Map<Integer, Integer> ioAlarm, Map<Integer, Integer> ioAbnormalAlarm, Integer ioAlarmType) {
        // Covers slots 0 to 31 from the base: base 14100 clears 14100 to 14131, whatever ioCount
        // the device reported.
        for (int j = 0; j <= 31; j++) {
            ioAlarm.put(ioAlarmType + j, 0);
            ioAbnormalAlarm.put(ioAlarmType + j, 0);
        }
    }

    // 解析0x90协议的数据包
    private void analysis0x90(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle
            , DeviceAlarm deviceAlarm, List<FunctionDetectionType> vehicleIoInfo, Map<String, String> ioAlarmSetting
            , Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList) {
        LocationMessageBody messageBody = locationMessage.getData().getMsgBody();
        JSONArray ioSignalDataArr = messageBody.getIoSignalData();
        Map<Integer, Integer> ioAlarm = deviceAlarm.getIoAlarm();
        if (ioSignalDataArr != null && ioSignalDataArr.size() > 0) {
            // Only the first element is read. It carries four signals, signal0 to signal3, mapped
            // to alarm types 14000 to 14003.
            JSONObject ioSignalData = ioSignalDataArr.getJSONObject(0);
            Integer ioAbnormalAlarm0x90OldStatus = deviceAlarm.getIoAbnormalAlarm_0x90();
            Integer ioAbnormalAlarm0x90NowStatus;
            if (ioSignalData.getInteger("unusual") == 0) {
                ioAbnormalAlarm0x90NowStatus = 0;
                // Without settings or IO definitions the four signal alarms are cleared and the
                // method returns.
                if (ioAlarmSetting == null || CollectionUtils.isEmpty(vehicleIoInfo)) {
                    this.reset0x90IoAlarm(ioAlarm);
                    return;
                }
                for (int i = 0; i <= 3; i++) {
                    Integer alarmType = 14000 + i;
                    alarmHandle.setAlarmType(alarmType);
                    String typeJson = ioAlarmSetting.get(alarmType.toString());
                    JSONObject jsonInfo = JSONObject.parseObject(typeJson);
                    //平台设置IO报警信息为null,即该类型的报警在平台上没有配置
                    if (jsonInfo == null) {
                        ioAlarm.put(alarmType, 0);
                        continue;
                    }
                    Integer alarmPush = jsonInfo.getInteger("pushType");
                    alarmHandle.setPushType(alarmPush);
                    Integer parameterValue = jsonInfo.getInteger("param1");
                    Integer state = ioSignalData.getInteger("signal" + i);
                    // A signal state of 2 clears that signal's alarm without consulting its
                    // definition.
                    if (state == 2) {
                        ioAlarm.put(alarmType, 0);
                        continue;
                    }
                    for (FunctionDetectionType info : vehicleIoInfo) {
                        // Only definitions of IO type 1 at the same site apply. The first match
                        // sets the description, compares the state with param1, and hands the
                        // change to handleAlarm.
                        if (info.getIoSite() == i && info.getIoType() == 1) {
                            String ioStateStr = this.getIoStateStr(state, info);
                            alarmHandle.setDescription(ioStateStr);
                            Integer oldIoAlarmStatus = ioAlarm.get(alarmType);
                            Integer nowIoAlarmStatus = Objects.equals(parameterValue, state) ? 1 : 0;
                            //判断当前IO报警是否屏蔽
                            nowIoAlarmStatus = this.judgeAlarmIsShield(alarmType, deviceShieldAlarmList, nowIoAlarmStatus);
                            ioAlarm.put(alarmType, nowIoAlarmStatus);
                            this.handleAlarm(locationMessage, alarmHandle, oldIoAlarmStatus, nowIoAlarmStatus, alarmState);
                            break;
                        }
                    }
                }
            } else {
                // An abnormal report raises type 14004 with push type 1 unless shielded, then
                // clears the four signal alarms.
                ioAbnormalAlarm0x90NowStatus = 1;
                alarmHandle.setPushType(1);
                alarmHandle.setAlarmType(14004);
                alarmHandle.setDescription(CacheDataUtil.getAlarmTypeName(alarmHandle.getAlarmType()));
                ioAbnormalAlarm0x90NowStatus = this.judgeAlarmIsShield(14004, deviceShieldAlarmList, ioAbnormalAlarm0x90NowStatus);
                this.handleAlarm(locationMessage, alarmHandle, ioAbnormalAlarm0x90OldStatus, ioAbnormalAlarm0x90NowStatus, alarmState);
                this.reset0x90IoAlarm(ioAlarm);
            }
            deviceAlarm.setIoAbnormalAlarm_0x90(ioAbnormalAlarm0x90NowStatus);
        } else {
            this.reset0x90IoAlarm(ioAlarm);
            deviceAlarm.setIoAbnormalAlarm_0x90(0);
        }
    }

    //重置0x90协议的IO报警状态
    private void reset0x90IoAlarm(Map<Integer, Integer> ioAlarm) {
        for (int i = 0; i <= 3; i++) {
            ioAlarm.put(14000 + i, 0);
        }
    }

    // 获取io状态的描述
    private String getIoStateStr(Integer state, FunctionDetectionType info) {
        // State 0 takes the definition's high signal type and 1 its low one; any other state
        // returns null. Signal type 1 picks stateOne and 2 stateTwo. When that text is blank, or
        // the type is anything else, the default "IO<site>" text for the level is used.
        String ioStateStr = null;
        String defaultStr;
        Integer signalType;
        if (state == 0) {
            signalType = info.getHighSignalType();
            defaultStr = "IO" + info.getIoSite() + "高电平报警";
        } else if (state == 1) {
            signalType = info.getLowSignalType();
            defaultStr = "IO" + info.getIoSite() + "低电平报警";
        } else {
            return null;
        }
        if (signalType == 1) {
            ioStateStr = info.getStateOne();
        } else if (signalType == 2) {
            ioStateStr = info.getStateTwo();
        }
        return StringUtils.isNotBlank(ioStateStr) ? ioStateStr : defaultStr;
    }

    // ----- 处理IO报警的状态
    private void handleAlarm(LocationMessage<LocationMessageBody> locationMessage
            , AlarmHandle alarmHandle, Integer oldAlarmStatus, Integer nowAlarmStatus
            , Map<Integer, ContinuousAlarmInfo> alarmState) {
        // checkLongStatus compares the previous and current status. As the schedule code reads it,
        // 1 continues an alarm and 2 starts one; any other result does nothing here.
        Integer type = AlarmHandlePutUtil.checkLongStatus(oldAlarmStatus, nowAlarmStatus);
        String monitorId = locationMessage.getDesc().getMonitorId();
        if (type == 1) {
            // A continuing alarm takes its start from DeviceAlarmStartTimeManager, where
            // getIoAlarmHandle stored it in milliseconds when the alarm began.
            Long alarmStartTime = DeviceAlarmStartTimeManager.get(monitorId, String.valueOf(alarmHandle.getAlarmType()));
            updateIoAlarmHandle(locationMessage, alarmHandle, alarmStartTime, alarmState);
            com.zw.streaming.entity.store.Alarm alarm = positionInfoService.getIoAlarm(monitorId, alarmHandle.getAlarmType(), alarmStartTime);
            // The stored alarm is pushed again only when it exists and its status is not 1. In
            // that case it joins the push sets, and its start, reduced to seconds, competes for
            // earlyAlarmStartTime.
            if (alarm == null || (alarm.getStatus() == null) || (alarm.getStatus() != 1)) {
                if (alarm != null) {
                    isSendAlarm = true;
                    this.installIoAlarm(locationMessage, alarmHandle);
                    this.compareToAlarmTime(alarmStartTime / 1000);
                    if (alarmHandle.getPushType() != null && alarmHandle.getPushType() > 0) {
                        locationMessage.getData().getMsgBody().getContinuousStatusList().add(alarmHandle.getContinuousStatus());
                    }
                }
            }
        } else if (type == 2) {
            // A new alarm starts at the body's alarm start time, treated as seconds. It is
            // multiplied by 1000 for judgeAlamrSource and passed as is to compareToAlarmTime.
            isSendAlarm = true;
            Long alarmStartTime = locationMessage.getData().getMsgBody().getAlarmStartTime();
            this.judgeAlamrSource(alarmStartTime * 1000, alarmHandle);
            this.getIoAlarmHandle(locationMessage, alarmHandle, alarmState);
            this.installIoAlarm(locationMessage, alarmHandle);
            // IO start times reach compareToAlarmTime in seconds on this path too, matching the
            // milliseconds divided by 1000 on the continuing path.
            this.compareToAlarmTime(alarmStartTime);
        }
    }

    /**
     * Source 0 for descriptions containing "异常", the suffix added for abnormal IO states, and 1
     * otherwise.
     */
    private void judgeAlamrSource(Long alarmTime, AlarmHandle alarmHandle) {
        Integer alarmSource = 1;
        String description = alarmHandle.getDescription();
        if (description.contains("异常")) {
            alarmSource = 0;
        }
        alarmHandle.setAlarmSource(alarmSource);
    }

    // --- 用指定时间设置报警的开始和结束时间
    private void recoverTime(LocationMessage<LocationMessageBody> locationMessage, Long timeO) {
        // Several checks overwrite these fields with their own alarm times, so callers reset both
        // to the current GPS second before the next group of checks.
        locationMessage.getData().getMsgBody().setAlarmStartTime(timeO);
        locationMessage.getData().getMsgBody().setAlarmEndTime(timeO);
    }

    /**
     * 设备线路关键点报警
     *
     * @param locationMessage
     * @param platform        线路关键点
     * @param timeO           当前时间（秒）
     */
    private void checkLineKeyPointAlarm(LocationMessage<LocationMessageBody> locationMessage, List<Platform> platform, Long timeO,
                                        Map<Integer, ContinuousAlarmInfo> alarmState, boolean fenceKeyPointAlarmIsShield) {
        String key;
        for (Platform keyPoint : platform) {
            long arriveTime = 0;
            long leaveTime = 0;
            key = keyPoint.getId();
            // Key points with a blank id are ignored entirely, so their flags in alarmJudgment are
            // never touched.
            if (StringUtils.isNotBlank(key)) {
                try {
                    // Arrival and leave times become seconds. If either fails to parse, the error
                    // is logged and the window stays 0 to 0, so the point is treated as outside
                    // its window.
                    arriveTime = Long.parseLong(FormatUtil.dateToStamp(keyPoint.getArriveTime())) / 1000;
                    leaveTime = Long.parseLong(FormatUtil.dateToStamp(keyPoint.getLeaveTime())) / 1000;
                } catch (ParseException e) {
                    logger.error("判断关键点报警中时间转换异常", e);
                }

                FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(keyPoint, "zw_m_line_spot", null);
                // Alarms are only considered between arrival and leave time, inclusive. Outside
                // that window the point's flag is cleared, so the next window can alarm again.
                if (arriveTime <= timeO && timeO <= leaveTime) {
                    //填充围栏数据
                    LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
                    this.buildFenceData(keyPoint.getFenceConfigId(), msgBody, keyPoint.getFenceType());
                    double distance = OtherUtil.getDistance(keyPoint.getLongitude(), keyPoint.getLatitude(), msgBody.getLongitude(), msgBody.getLatitude());
                    // Within KEY_POINT_RANGE (30.0 by default) the code 11911 is used, otherwise
                    // 11912. Either way judgeRail lets only the first report of a window alarm,
                    // and then the key is marked, so one window yields at most one key point
                    // alarm. Example: range 30 and distance 25 on the window's first report give
                    // 11911, and later reports give nothing.
                    if (KEY_POINT_RANGE >= distance) {
                        if (!judgeRail(key)) {
                            continue;
                        }
                        if (!fenceKeyPointAlarmIsShield) {
                            msgBody.setSoftwareFance(11911);
                            buildAlarm(locationMessage);
                            this.getAlarmHandle(locationMessage, fi, null, alarmState);
                        }
                        alarmJudgment.put(key, 0);
                    } else {
                        if (!judgeRail(key)) {
                            continue;
                        }
                        // Only the out-of-range alarm resets the alarm times to the current second
                        // first.
                        this.recoverTime(locationMessage, timeO);
                        if (!fenceKeyPointAlarmIsShield) {
                            msgBody.setSoftwareFance(11912);
                            buildAlarm(locationMessage);
                            this.getAlarmHandle(locationMessage, fi, null, alarmState);
                        }
                        alarmJudgment.put(key, 0);
                    }
                } else {
                    alarmJudgment.remove(key);
                }
            }
        }
    }

    //填充围栏的数据
    private void buildFenceData(String fenceConfigId, LocationMessageBody msgBody, String fenceType) {
        // These two body fields are what buildAlarm passes to installFenceInfo, and what
        // getOtherAlarmHandle falls back to when the FenceInfo has no type.
        msgBody.setFenceConfigId(fenceConfigId);
        msgBody.setFenceType(fenceType);
    }

    //逗号拼接围栏配置ID和围栏类型，并记录对应的路段ID
    private void installFenceInfo(String fenceConfigId, String fenceType, String segmentId) {
        // Nothing is recorded unless both id and type are non-empty. Example: ("a", "zw_m_circle",
        // null) then ("b", "zw_m_line", "s1") give "a,b", "zw_m_circle,zw_m_line" and a segment
        // list that joins to "-,s1".
        if (StringUtils.isNotEmpty(fenceConfigId) && StringUtils.isNotEmpty(fenceType)) {
            if (StringUtils.isEmpty(fenceConfigIds)) {
                fenceConfigIds = fenceConfigId;
            } else {
                fenceConfigIds = fenceConfigIds + "," + fenceConfigId;
            }
            if (StringUtils.isEmpty(fenceTypes)) {
                fenceTypes = fenceType;
            } else {
                fenceTypes = fenceTypes + "," + fenceType;
            }
            if (segmentId == null) {
                segmentIds.add("-");
            } else {
                segmentIds.add(segmentId);
            }
        }
    }


    private void checkCirclePointAlarm(List<CircleForm> circleForms, LocationMessage<LocationMessageBody> locationMessage,
                                       Long timeO, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                       boolean fenceInOutAreaAlarmIsShield, List<PassPointInfo> passPointInfos) {
        // Circles with a blank key are skipped. The rest are tested only inside their alarm time
        // window; outside it, neither an alarm nor the entered flag changes.
        for (CircleForm circleForm : circleForms) {
            double latitude = circleForm.getLatitude();
            double longtitude = circleForm.getLongitude();
            double radius = circleForm.getRadius();
            String key = circleForm.getFenceConfigId();
            if (StringUtils.isBlank(key)) {
                continue;
            }
            double distance = OtherUtil.getDistance(longtitude, latitude,
                    locationMessage.getData().getMsgBody().getLongitude(),
                    locationMessage.getData().getMsgBody().getLatitude());
            // checkTime expects milliseconds, hence the seconds value times 1000.
            if (checkTime(timeO * 1000, circleForm.getAlarmStatrTime(),
                    circleForm.getAlarmEndTime(),
                    circleForm.getAlarmStatrDate(),
                    circleForm.getAlarmEndDate())) {
                FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(circleForm, "zw_m_circle", deviceType);
                buildFenceData(key, locationMessage.getData().getMsgBody(), circleForm.getFenceType());
                // Inside means the distance from the centre is at most the radius, in whatever
                // units OtherUtil.getDistance returns.
                if (radius >= distance) {
                    if (!placeFance.contains(circleForm)) {
                        placeFance.add(circleForm);
                    }
                    fi.setInOutFlag(0);
                    // handleInOutFenceInfo runs before alarmJudgment is updated, so its judgeRail
                    // sees the state left by the previous report. That order turns the per-report
                    // inside or outside test into entry and exit alarms.
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, circleForm, fenceInOutAreaAlarmIsShield, passPointInfos);
                    alarmJudgment.put(key, 0);
                } else {
                    fi.setInOutFlag(1);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, circleForm, fenceInOutAreaAlarmIsShield, passPointInfos);
                    alarmJudgment.remove(key);
                }
            }
        }
    }

    private void checkRectanglePointAlarm(List<RectangleForm> rectangleForms, LocationMessage<LocationMessageBody> locationMessage,
                                          Long timeO, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                          boolean fenceInOutAreaAlarmIsShield, List<PassPointInfo> passPointInfos) {
        double longitude = locationMessage.getData().getMsgBody().getLongitude();
        double latitude = locationMessage.getData().getMsgBody().getLatitude();
        for (RectangleForm rectangleForm : rectangleForms) {
            double leftLongitude = rectangleForm.getLeftLongitude();
            double leftLatitude = rectangleForm.getLeftLatitude();
            double rightLongitude = rectangleForm.getRightLongitude();
            double rightLatitude = rectangleForm.getRightLatitude();
            String key = rectangleForm.getFenceConfigId();
            if (StringUtils.isBlank(key)) {
                continue;
            }
            if (checkTime(timeO * 1000, rectangleForm.getAlarmStatrTime(),
                    rectangleForm.getAlarmEndTime(),
                    rectangleForm.getAlarmStatrDate(),
                    rectangleForm.getAlarmEndDate())) {
                FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(rectangleForm, "zw_m_rectangle", deviceType);
                buildFenceData(key, locationMessage.getData().getMsgBody(), rectangleForm.getFenceType());
                // Longitude must lie between the left and right corners, and latitude between them
                // with the left corner as the upper bound. Example: left (116.0, 40.0) and right
                // (117.0, 39.0) contain (116.5, 39.5).
                if (leftLongitude <= longitude && rightLongitude >= longitude
                        && leftLatitude >= latitude && rightLatitude <= latitude) {
                    if (!placeFance.contains(rectangleForm)) {
                        placeFance.add(rectangleForm);
                    }
                    fi.setInOutFlag(0);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, rectangleForm, fenceInOutAreaAlarmIsShield, passPointInfos);
                    alarmJudgment.put(key, 0);
                } else {
                    fi.setInOutFlag(1);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, rectangleForm, fenceInOutAreaAlarmIsShield, passPointInfos);
                    alarmJudgment.remove(key);
                }
            }
        }
    }

    private void handleInOutFenceInfo(FenceInfo fenceInfo,
                                      LocationMessage<LocationMessageBody> locationMessage,
                                      Map<Integer, ContinuousAlarmInfo> alarmState,
                                      Long timeO, Object fenceForm, boolean fenceInOutAreaAlarmIsShield,
                                      List<PassPointInfo> passPointInfos) {
        // An inside report that is not shielded always runs the fence's overspeed check. The entry
        // alarm follows only when the fence raises in-alarms and the previous report was not
        // already inside.
        if (fenceInfo.getInOutFlag() == 0 && !fenceInOutAreaAlarmIsShield) {
            overSpeed(locationMessage, fenceInfo, alarmState, false, false);
            Integer alarmInPlatform = fenceInfo.getInAlarmFlag();
            if (Objects.equals(alarmInPlatform, 1) && judgeRail(fenceInfo.getFenceConfigId())) {
                handleInOutFenceAlarm(fenceInfo, locationMessage, alarmState, passPointInfos);
            }
        } else {
            // This branch handles every outside fix, and also inside fixes while in/out alarms are
            // shielded. The form leaves placeFance only on an outside fix when out alarms are
            // enabled and the fence key is still marked entered. Shielding skips the alarm but not
            // the removal.
            Integer alarmOutPlatform = fenceInfo.getOutAlarmFlag();
            if (fenceInfo.getInOutFlag() != 0 && Objects.equals(alarmOutPlatform, 1) && !judgeRail(fenceInfo.getFenceConfigId())) {
                if (!fenceInOutAreaAlarmIsShield) {
                    overSpeed(locationMessage, fenceInfo, alarmState, false, false);
                    recoverTime(locationMessage, timeO);
                    handleInOutFenceAlarm(fenceInfo, locationMessage, alarmState, passPointInfos);
                }
                placeFance.remove(fenceForm);
            }
        }
    }

    private void handleInOutFenceAlarm(FenceInfo fenceInfo,
                                       LocationMessage<LocationMessageBody> locationMessage,
                                       Map<Integer, ContinuousAlarmInfo> alarmState,
                                       List<PassPointInfo> passPointInfos) {
        int alarmType;
        String type = fenceInfo.getType();
        Integer inOutFlag = fenceInfo.getInOutFlag();
        String deviceType = fenceInfo.getDeviceType();
        long vtime = locationMessage.getData().getMsgBody().getVtime();
        MonitorInfo monitorInfo = locationMessage.getData().getMsgBody().getMonitorInfo();
        // Inside codes: 114 or 109 for a "风控点" fence on device type "9" or "10", 11511 for device
        // type "5", and 7211 otherwise. Outside codes: 11512 for "5" and 7212 otherwise. A "风控点"
        // fence on type "9" or "10" raises no exit alarm at all.
        if (inOutFlag == 0) {
            if (Objects.equals(type, "风控点") && Objects.equals(deviceType, "9")) {
                alarmType = 114;
            } else if (Objects.equals(type, "风控点") && Objects.equals(deviceType, "10")) {
                alarmType = 109;
            } else if (Objects.equals(deviceType, "5")) {
                alarmType = 11511;
            } else {
                alarmType = 7211;
            }
            // "途经点" fences also record a pass point on entry, added whether or not buildAlarm
            // finds a push subscription for the code.
            if (Objects.equals(type, "途经点")) {
                handlePassPointData(monitorInfo, vtime, passPointInfos, fenceInfo);
            }
        } else {
            if (Objects.equals(type, "风控点") && (Objects.equals(deviceType, "9") || Objects.equals(deviceType, "10"))) {
                return;
            }
            if (Objects.equals(deviceType, "5")) {
                alarmType = 11512;
            } else {
                alarmType = 7212;
            }
        }
        // The chosen code goes into softwareFance, which buildAlarm and getOtherAlarmHandle both
        // read.
        locationMessage.getData().getMsgBody().setSoftwareFance(alarmType);
        buildAlarm(locationMessage);
        getAlarmHandle(locationMessage, fenceInfo, null, alarmState);
    }

    private void handlePassPointData(MonitorInfo monitorInfo, long vtime,
                                     List<PassPointInfo> passPointInfos, FenceInfo fenceInfo) {
        PassPointInfo passPointInfo = new PassPointInfo();
        passPointInfo.setMonitorId(monitorInfo.getMonitorId());
        // vtime is in seconds. The record's counter, raised once per alarm handle, is added to the
        // millisecond value so that passes within one second stay apart. For example, vtime 1000
        // with counter 3 gives 1000003.
        passPointInfo.setPassTime(vtime * 1000 + starTimeFlag);
        passPointInfo.setMonitorName(monitorInfo.getMonitorName());
        passPointInfo.setPassId(fenceInfo.getFenceId());
        passPointInfo.setPassName(fenceInfo.getFenceName());
        passPointInfo.setGroupId(monitorInfo.getGroupId());
        passPointInfo.setGroupName(monitorInfo.getGroupName());
        passPointInfos.add(passPointInfo);
    }

    /**
     * True when the key is not in alarmJudgment, meaning the previous report did not leave this
     * fence or key point marked.
     */
    private boolean judgeRail(String key) {
        return !alarmJudgment.containsKey(key);
    }

    /**
     * gpsTime is in milliseconds. alarmStartTime and alarmEndTime carry days, of which the first
     * ten characters are widened to whole days, while alarmStartDate and alarmEndDate carry times
     * of day. With all four blank every time passes; any parse or substring failure is logged and
     * returns false, which disables the fence for that report.
     */
    private static boolean checkTime(Long gpsTime, String alarmStartTime, String alarmEndTime,
                                     String alarmStartDate, String alarmEndDate) {
        try {
            if (StringUtils.isBlank(alarmStartTime) && StringUtils.isBlank(alarmEndTime) && StringUtils.isBlank(alarmStartDate) && StringUtils.isBlank(alarmEndDate)) {
                return true;
            } else {
                Date date = new Date(gpsTime);
                String alarmTime = DateFormatUtils.format(date, DateFormatExpression.DATE_FORMAT_DATE.toString());
                // The characters from index 11 on: the time-of-day part of the formatted
                // date-time.
                String alarmDate = DateFormatUtils.format(date, DateFormatExpression.DATE_FORMAT_DATE.toString()).substring(11);
                if (StringUtils.isBlank(alarmStartDate) && StringUtils.isBlank(alarmEndDate)) {
                    alarmStartTime = alarmStartTime.substring(0, 10) + " 00:00:00";
                    alarmEndTime = alarmEndTime.substring(0, 10) + " 23:59:59";
                    Long at = DateUtils.parseDate(alarmTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                    Long st = DateUtils.parseDate(alarmStartTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                    Long se = DateUtils.parseDate(alarmEndTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                    return (at >= st && at <= se);
                } else {
                    // The time of day is cut from the tenth-last up to the second-last character,
                    // so a value ending in "08:00:00.0" yields "08:00:00".
                    alarmStartDate = alarmStartDate.substring(alarmStartDate.length() - 10, alarmStartDate.length() - 2);
                    alarmEndDate = alarmEndDate.substring(alarmEndDate.length() - 10, alarmEndDate.length() - 2);
                    if (StringUtils.isBlank(alarmStartTime) && StringUtils.isBlank(alarmEndTime)) {
                        Long ad = DateUtils.parseDate(alarmDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        Long as = DateUtils.parseDate(alarmStartDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        Long ae = DateUtils.parseDate(alarmEndDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        // Times of day are compared on one base date, so a window whose end is
                        // earlier than its start never matches.
                        return ((ad >= as && ad <= ae));
                    } else {
                        alarmStartTime = alarmStartTime.substring(0, 10) + " 00:00:00";
                        alarmEndTime = alarmEndTime.substring(0, 10) + " 23:59:59";
                        Long at = DateUtils.parseDate(alarmTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                        Long st = DateUtils.parseDate(alarmStartTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                        Long se = DateUtils.parseDate(alarmEndTime, DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
                        Long ad = DateUtils.parseDate(alarmDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        Long as = DateUtils.parseDate(alarmStartDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        Long ae = DateUtils.parseDate(alarmEndDate, DateFormatExpression.DATE_FORMAT_TIME.toString()).getTime();
                        // With both kinds set, the report must fall on an allowed day and also
                        // inside the daily time window.
                        return ((at >= st && at <= se) && (ad >= as && ad <= ae));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("报警时间异常");
            return false;
        }
    }


    private void judgementASAlarm(List<AdminiStrationQuery> adminiStrationQueries, Long
            timeO, LocationMessage<LocationMessageBody> locationMessage, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                  boolean fenceInOutAreaAlarmIsShield, List<PassPointInfo> passPointInfos) {
        // An administrative area is made of several polygons. The report is inside when any
        // polygon contains it, and the exit branch runs only when every polygon missed.
        List<Administration> administrations = OtherUtil.getAdministration(adminiStrationQueries);
        double longitude = locationMessage.getData().getMsgBody().getLongitude();
        double latitude = locationMessage.getData().getMsgBody().getLatitude();
        for (Administration a : administrations) {
            List<Polygon> pg = a.getPolygons();
            int isOut = 0, i = 0;
            String key = a.getFenceConfigId();
            if (StringUtils.isBlank(key)) {
                continue;
            }
            FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(a, "zw_m_administration", deviceType);
            // Unlike the other area checks, the fence data is written to the body before the time
            // window is tested.
            buildFenceData(key, locationMessage.getData().getMsgBody(), a.getFenceType());
            if (checkTime(timeO * 1000, a.getAlarmStartTime(),
                    a.getAlarmEndTime(),
                    a.getAlarmStartDate(),
                    a.getAlarmEndDate())) {
                for (Polygon p : pg) {
                    i++;
                    if (OtherUtil.checkPolygonAlarm(p, longitude, latitude)) {
                        if (!placeFance.contains(a)) {
                            placeFance.add(a);
                        }
                        fi.setInOutFlag(0);
                        handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, a, fenceInOutAreaAlarmIsShield, passPointInfos);
                        alarmJudgment.put(key, 0);
                    } else {
                        isOut++;
                    }
                }
            }
            // 不在任何一个多边形内（或不在报警时间内）时按出区域处理
            if (isOut == i) {
                // Example: three polygons, none containing the report, give i 3 and isOut 3, so
                // the exit path runs. Outside the time window both counters stay 0 and the exit
                // path runs too.
                fi.setInOutFlag(1);
                handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, a, fenceInOutAreaAlarmIsShield, passPointInfos);
                alarmJudgment.remove(key);
            }
        }
    }

    /**
     * Decides how the alarm in softwareFance is pushed, from the monitor's map of alarm type to
     * push type, and records that in the body. Type 1 is appended to pushAlarmSet and type 2 to
     * globalAlarmSet, and both record the current fence via installFenceInfo. No alarm record is
     * written here.
     */
    private void buildAlarm(LocationMessage<LocationMessageBody> locationMessage) {
        // 报警客户端订阅的类型
        Map<Integer, Integer> pushAlarmMap = CacheDataUtil.getAlarmPushType(locationMessage.getDesc().getMonitorId());
        try {
            // With no subscriptions the method returns without touching pushType, so the body
            // keeps whatever an earlier alarm of this record left there.
            if (MapUtils.isEmpty(pushAlarmMap)) {
                logger.debug("[" + locationMessage.getDesc().getDeviceId() + "]>报警客服端订阅列表信息为空,无法推送");
                return;
            }
            LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
            String fenceConfigId = msgBody.getFenceConfigId();
            String fenceType = msgBody.getFenceType();
            String segmentId = msgBody.getSegmentId();
            Integer alarmType = msgBody.getSoftwareFance();
            // 推送类型:0-不推送，1-规则报警推送，2-全局报警推送
            Integer pushType = pushAlarmMap.get(alarmType);
            // A type missing from the subscriptions counts as not pushed and records no fence
            // information.
            if (pushType == null) {
                msgBody.setPushType(0);
                return;
            }
            String pushAlarmSet;
            String globalAlarmSet;
            switch (pushType) {
                case 0:
                    msgBody.setPushType(0);
                    break;
                case 1:
                    pushAlarmSet = msgBody.getPushAlarmSet();
                    if (StringUtils.isNotEmpty(pushAlarmSet)) {
                        // Appending works with or without a trailing comma: "7211" or "7211," plus
                        // 76 both give "7211,76".
                        if (pushAlarmSet.endsWith(",")) {
                            pushAlarmSet += alarmType;
                        } else {
                            pushAlarmSet = pushAlarmSet + "," + alarmType;
                        }
                    } else {
                        pushAlarmSet = alarmType.toString();
                    }
                    msgBody.setPushAlarmSet(pushAlarmSet);
                    locationMessage.getData().getMsgBody().setPushType(1);
                    installFenceInfo(fenceConfigId, fenceType, segmentId);
                    break;
                case 2:
                    globalAlarmSet = msgBody.getGlobalAlarmSet();
                    if (StringUtils.isNotEmpty(globalAlarmSet)) {
                        if (globalAlarmSet.endsWith(",")) {
                            globalAlarmSet += alarmType;
                        } else {
                            globalAlarmSet = globalAlarmSet + "," + alarmType;
                        }
                    } else {
                        globalAlarmSet = alarmType.toString();
                    }
                    msgBody.setGlobalAlarmSet(globalAlarmSet);
                    locationMessage.getData().getMsgBody().setPushType(2);
                    installFenceInfo(fenceConfigId, fenceType, segmentId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error("组装报警数据异常", e);
        }
    }


    /**
     * IO alarms take their push type from the AlarmHandle rather than the subscription map. A push
     * type of 0 leaves the body untouched.
     */
    private void installIoAlarm(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle) {
        try {
            LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
            Integer alarmPush = alarmHandle.getPushType();
            if (alarmPush == 0) {
                return;
            }
            String pushAlarmSet;
            String globalAlarmSet;
            String description = alarmHandle.getDescription();
            String alarmName = msgBody.getAlarmName();
            // The description is appended to the body's alarmName list the same way types are
            // appended to the push sets, so names and types line up per pushed IO alarm.
            if (StringUtils.isNotBlank(alarmName)) {
                if (alarmName.endsWith(",")) {
                    alarmName = alarmName + description;
                } else {
                    alarmName = alarmName + "," + description;
                }
            } else {
                alarmName = description;
            }
            msgBody.setAlarmName(alarmName);
            int alarmType = alarmHandle.getAlarmType();
            if (alarmPush == 1) {
                pushAlarmSet = msgBody.getPushAlarmSet();
                if (StringUtils.isNotEmpty(pushAlarmSet)) {
                    if (pushAlarmSet.endsWith(",")) {
                        pushAlarmSet += alarmType;
                    } else {
                        pushAlarmSet = pushAlarmSet + "," + alarmType;
                    }
                } else {
                    pushAlarmSet = String.valueOf(alarmType);
                }
                msgBody.setPushAlarmSet(pushAlarmSet);
            } else if (alarmPush == 2) {
                globalAlarmSet = msgBody.getGlobalAlarmSet();
                if (StringUtils.isNotEmpty(globalAlarmSet)) {
                    if (globalAlarmSet.endsWith(",")) {
                        globalAlarmSet += alarmType;
                    } else {
                        globalAlarmSet = globalAlarmSet + "," + alarmType;
                    }
                } else {
                    globalAlarmSet = String.valueOf(alarmType);
                }
                msgBody.setGlobalAlarmSet(globalAlarmSet);
            }
        } catch (Exception e) {
            logger.error("组装IO报警异常", e);
        }
    }

    /**
     * Builds the handle for the alarm in softwareFance, stores it through positionInfoService with
     * the state and forward map, and then bumps starTimeFlag. An explicit start time is applied
     * only for types 80, 76 and 203; other types keep the GPS-based start.
     */
    private void getAlarmHandle(LocationMessage<LocationMessageBody> locationMessage,
                                       FenceInfo fenceInfo, Long alarmStartTime,
                                       Map<Integer, ContinuousAlarmInfo> alarmState) {
        AlarmHandle alarmHandle = getOtherAlarmHandle(locationMessage, fenceInfo);
        if (alarmStartTime != null) {
            if (alarmHandle.getAlarmType() == 80 || alarmHandle.getAlarmType() == 76 || alarmHandle.getAlarmType() == 203) {
                alarmHandle.setAlarmStartTime(alarmStartTime);
            }
        }
        positionInfoService.addAlarmHandle(alarmHandle, alarmState, locationMessage, locationMessage.getData().getMsgBody().getForwardInfoMap());
        // This counter of the record's alarms supplies the per-alarm offset used for pass-point
        // times.
        starTimeFlag++;
        Integer pushType = locationMessage.getData().getMsgBody().getPushType();
        // Pushed alarms add the handle's continuous status, 1 for a new alarm, to the body's list.
        if (pushType != null && pushType > 0) {
            locationMessage.getData().getMsgBody().getContinuousStatusList().add(alarmHandle.getContinuousStatus());
        }
    }


    /**
     * 监控对象最新的一次报警信息存入缓存
     */
    private static void saveLastAlarmDataToRedis(AlarmHandle alarmHandle) {
        // Writes the monitor id, start time and type as JSON under "<vid>_monitor_alarmInfo"
        // through the shared Redis connection. A later write for the same monitor replaces it, and
        // any Redis error is only logged.
        try {
            JSONObject alarmData = new JSONObject();
            alarmData.put("monitorId", alarmHandle.getVid());
            alarmData.put("alarmTime", alarmHandle.getAlarmStartTime());
            alarmData.put("alarmType", alarmHandle.getAlarmType());
            String redisKey = alarmHandle.getVid() + "_monitor_alarmInfo";
            String value = alarmData.toJSONString();
            if (StringUtils.isNotBlank(value)) {
                jedisNine.set(redisKey, alarmData.toJSONString());
            }
        } catch (Exception e) {
            logger.error("监控对象最新的一次报警信息存入缓存异常", e);
        }
    }

    //处理监控对象
    private static void handleMonitorAlarmData(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle) {
        // Copies the monitor's display fields onto the handle. The group id bytes are set only
        // when the group id is not blank, while the string form is copied as is.
        MonitorInfo monitorInfo = locationMessage.getData().getMsgBody().getMonitorInfo();
        alarmHandle.setPlateNumber(monitorInfo.getMonitorName());
        alarmHandle.setAssignmentName(monitorInfo.getAssignmentName());
        alarmHandle.setGroupIdStr(monitorInfo.getGroupId());
        alarmHandle.setGroupName(monitorInfo.getGroupName());
        alarmHandle.setPlateColor(monitorInfo.getPlateColor());
        alarmHandle.setVehicleType(monitorInfo.getVehicleType());
        // 判断groupId是否为空
        if (StringUtils.isNotBlank(monitorInfo.getGroupId())) {
            alarmHandle.setGroupId(UuidUtils.getBytesFromStr(monitorInfo.getGroupId()));
        }
    }

    //处理其他报警信息
    private AlarmHandle getOtherAlarmHandle(LocationMessage<LocationMessageBody> locationMessage, FenceInfo fenceInfo) {
        //声明一个报警类
        AlarmHandle alarmHandle = new AlarmHandle();
        Long timeO = 0L;
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        //处理监控对象
        handleMonitorAlarmData(locationMessage, alarmHandle);
        double longitude = msgBody.getLongitude();//经度
        double latitude = msgBody.getLatitude();//纬度
        long gpsTime = msgBody.getGpsTime(); //gps时间

        try {
            // The GPS time is parsed again in its 12-digit form with "20" prefixed. When that
            // fails, the error is logged and timeO stays 0, so the start and end times reduce to
            // starTimeFlag.
            timeO = DateUtils.parseDate("20" + gpsTime, DateFormatExpression.DATE_FORMAT_NOTCOLON.toString()).getTime() / 1000;
        } catch (ParseException e) {
            logger.error("组装新增报警信息时间转换异常", e);
        }

        //白名单字段赋值
        alarmHandle.setSpeed(msgBody.getGpsSpeed());
        //赋值规定最大速度（最大时速）
        Double severity = msgBody.getSeverity();
        //本低速公路的限制速度
        Double speedLimit = msgBody.getSpeedLimit();
        //路网限速度值
        Double roadNetSpeedLimit = msgBody.getRoadNetSpeedLimit();
        //超速持续时间
        Long speedTime = msgBody.getSpeedTime();
        //最大速度
        Double maxSpeed = msgBody.getMaxSpeed();
        alarmHandle.setSeverity(severity);
        alarmHandle.setSpeedLimit(speedLimit);
        alarmHandle.setRoadNetSpeedLimit(roadNetSpeedLimit);
        alarmHandle.setSpeedTime(speedTime);
        alarmHandle.setMaxSpeed(maxSpeed);
        alarmHandle.setCalStandard(msgBody.getCalStandard());

        //赋值报警时间
        alarmHandle.setAlarmStartTime(timeO * 1000 + starTimeFlag);
        // Start and end both get the GPS second in milliseconds plus starTimeFlag, so alarms from
        // one record differ by a millisecond each. Example: second 1000 with flag 2 gives 1000002.
        alarmHandle.setAlarmEndTime(timeO * 1000 + starTimeFlag);

        //赋值报警开始位置
        String alarmStartLocation = longitude + "," + latitude;
        alarmHandle.setAlarmStartLocation(alarmStartLocation);
        alarmHandle.setAlarmEndLocation(alarmStartLocation);
        alarmHandle.setStatus(0);
        alarmHandle.setProfessionalsName(msgBody.getProfessionalsName());
        alarmHandle.setRecorderSpeed(String.valueOf(msgBody.getGrapherSpeed()));
        //赋值区域信息
        if(fenceInfo != null){
            // The fence fields are filled only for fence alarms. The FenceInfo's own type and name
            // win and the body's values are used when those are blank; a fence id is stored only
            // for "zw_m_line" fences.
            String fenceType = msgBody.getFenceType();
            //赋值围栏类型（多系统兼容）
            alarmHandle.setFenceType(OtherUtil.getFenceTypeName(StringUtils.isBlank(fenceInfo.getFenceType())?fenceType:fenceInfo.getFenceType()));
            String fenceNames = msgBody.getFenceName();
            //赋值围栏名称（多系统兼容）
            alarmHandle.setFenceName(StringUtils.isBlank(fenceInfo.getFenceName())?fenceNames:fenceInfo.getFenceName());
            //路线则需要存路线id
            if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line")) {
                alarmHandle.setFenceId(fenceInfo.getFenceId());
            }
            //围栏配置id
            alarmHandle.setFenceConfigId(fenceInfo.getFenceConfigId());
            alarmHandle.setFenceAlarmSource(fenceInfo.getAlarmSource());
        }
        alarmHandle.setMonitorType(msgBody.getMonitorInfo().getMonitorType());
        alarmHandle.setCalStandard(msgBody.getCalStandard());
        alarmHandle.setSpeedType(msgBody.getSpeedType());
        Integer softwareFance = msgBody.getSoftwareFance();
        // The description is the configured name of the alarm type; the type itself is
        // softwareFance, as the caller set it.
        alarmHandle.setDescription(CacheDataUtil.getAlarmTypeName(softwareFance));
        alarmHandle.setAlarmType(softwareFance);
        alarmHandle.setVid(locationMessage.getDesc().getMonitorId());
        alarmHandle.setSwiftNumber(msgBody.getSwiftNumber());
        // protocolType must be a decimal integer string, because Integer.valueOf throws otherwise.
        alarmHandle.setProtocolType(Integer.valueOf(msgBody.getProtocolType()));
        alarmHandle.setPushType(msgBody.getPushType());
        alarmHandle.setAltitude(msgBody.getAltitude());
        // Continuous status 1 marks a newly started alarm; updateAlarmHandle later sets 2 or 3 on
        // the same alarm.
        alarmHandle.setContinuousStatus(1);
        T808DriverInfo driverInfo = msgBody.getDriverInfo();
        if (driverInfo != null) {
            alarmHandle.setDriverName(driverInfo.getDriverName());
            alarmHandle.setCertificationID(driverInfo.getCertificationID());
            alarmHandle.setDriverIdentity(driverInfo.getDriverIdentity());
        }
        return alarmHandle;
    }

    //处理ioAlarm报警
    private void getIoAlarmHandle(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> alarmState) {
        double longitude = locationMessage.getData().getMsgBody().getLongitude();//经度
        double latitude = locationMessage.getData().getMsgBody().getLatitude();//纬度
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        String vehicleId = locationMessage.getDesc().getMonitorId();
        // IO alarm handles carry monitor type -1 instead of the monitor's own type used by other
        // alarms.
        int monitorType = -1;
        // The body's alarm start time, read as seconds, becomes milliseconds for the handle. The
        // same value is stored in DeviceAlarmStartTimeManager so later updates of this alarm type
        // can find it.
        long alarmStartTime = (msgBody.getAlarmStartTime()) * 1000L;
        //处理监控对象
        handleMonitorAlarmData(locationMessage, alarmHandle);
        //白名单字段赋值
        alarmHandle.setSpeed(msgBody.getGpsSpeed());
        alarmHandle.setAlarmStartTime(alarmStartTime);
        alarmHandle.setAlarmEndTime(msgBody.getAlarmEndTime() * 1000L);
        //赋值报警开始位置
        String alarmStartLocation = longitude + "," + latitude;
        alarmHandle.setAlarmStartLocation(alarmStartLocation);
        alarmHandle.setAlarmEndLocation(alarmStartLocation);
        alarmHandle.setStatus(0);
        alarmHandle.setProfessionalsName(msgBody.getProfessionalsName());
        alarmHandle.setMonitorType(monitorType);
        alarmHandle.setVid(vehicleId);
        alarmHandle.setSwiftNumber(msgBody.getSwiftNumber());
        alarmHandle.setProtocolType(Integer.valueOf(msgBody.getProtocolType()));
        alarmHandle.setAltitude(locationMessage.getData().getMsgBody().getAltitude());
        alarmHandle.setContinuousStatus(1);
        DeviceAlarmStartTimeManager.put(vehicleId, String.valueOf(alarmHandle.getAlarmType()), alarmStartTime);
        positionInfoService.addAlarmHandle(alarmHandle, alarmState, locationMessage, locationMessage.getData().getMsgBody().getForwardInfoMap());
        //判断是否进行司机推送
        if (alarmHandle.getPushType() != null && alarmHandle.getPushType() > 0) {
            locationMessage.getData().getMsgBody().getContinuousStatusList().add(alarmHandle.getContinuousStatus());
        }
    }


    //区域外报警判断
    private void judgementPolygonAlarm(List<PolygonQuery> polygonQueries, Long timeO, LocationMessage<LocationMessageBody> locationMessage, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState, boolean fenceInOutAreaAlarmIsShield, List<PassPointInfo> passPointInfos) {
        // Polygons are built from the query rows. Each one inside its time window with a non-blank
        // key is tested: checkPolygonAlarm returning true is handled as inside (flag 0) and false
        // as outside. As with circles, handleInOutFenceInfo runs before the flag update, which
        // gives entry and exit detection.
        double longitude = locationMessage.getData().getMsgBody().getLongitude();//经度
        double latitude = locationMessage.getData().getMsgBody().getLatitude();//纬度
        List<Polygon> polygons = OtherUtil.getPolygonsData(polygonQueries);
        for (Polygon p : polygons) {
            if (checkTime(timeO * 1000, p.getAlarmStartTime(), p.getAlarmEndTime(), p.getAlarmStartDate(), p.getAlarmEndDate())) {
                //唯一标识组装
                String key = p.getFenceConfigId();
                if (StringUtils.isBlank(key)) {
                    continue;
                }
                FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(p, "zw_m_polygon", deviceType);
                buildFenceData(key, locationMessage.getData().getMsgBody(), p.getFenceType());
                //如果判定为区域外
                if (OtherUtil.checkPolygonAlarm(p, longitude, latitude)) {
                    //加入区域外集合
                    if (!placeFance.contains(p)) {
                        placeFance.add(p);
                    }
                    fi.setInOutFlag(0);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, p, fenceInOutAreaAlarmIsShield, passPointInfos);
                    //设置标志为区域内报警
                    alarmJudgment.put(key, 0);
                } else {
                    fi.setInOutFlag(1);
                    handleInOutFenceInfo(fi, locationMessage, alarmState, timeO, p, fenceInOutAreaAlarmIsShield, passPointInfos);
                    //清除标志
                    alarmJudgment.remove(key);
                }
            }
        }
    }

    //总速度超速报警判断
    private void checkGeneralOverAlarm(LocationMessage<LocationMessageBody> locationMessage, Double maxSpeed, FenceInfo fenceInfo,
                                       Map<Integer, ContinuousAlarmInfo> alarmState, boolean platformOverSpeedAlarmIsShield,
                                       boolean platformSpeedingWarningAlarmIsShield) {
        // Standard 0 overspeed. A null limit means none could be found for this report, and
        // nothing happens, not even ending an open alarm.
        if (maxSpeed != null) {

            Integer inOutFlag = null;
            if (fenceInfo != null) {
                inOutFlag = fenceInfo.getInOutFlag();
            }
            // getAlarmKey may end a whole-line alarm when the report is on a segment, and it
            // writes the fence fields into the body. A fresh GeneralSpeedAlarm is stored only when
            // the code below decides to.
            String key = getAlarmKey(locationMessage, fenceInfo, alarmState);
            GeneralSpeedAlarm generalSpeedAlarm = generalSpeedAlarmParam.getOrDefault(key, new GeneralSpeedAlarm());
            // The early warning is evaluated only while no alarm is open under this key.
            if (!generalSpeedAlarm.isAlarmFlag()) {
                judgeEarlyAlarm(locationMessage, maxSpeed, alarmState, platformSpeedingWarningAlarmIsShield);
            }
            locationMessage.getData().getMsgBody().setSoftwareFance(76);
            // The field gpsTime, which handleGeneralSpeedAlarmData reads as the end time, is set
            // here for this report.
            gpsTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
            //判断车辆行驶状态:如果是区域外不存状态，报警状态用该区域的围栏id
            if (inOutFlag != null && inOutFlag != 0) {
                //判断是否是线段起点，有起点进线段，无终点出线段
                if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line")) {
                    // Leaving a line fence also ends every open alarm on its segments, keyed
                    // monitorId_segmentLineId.
                    List<Line> segmentLineQueries = CacheDataUtil.getSegmentLineQueries(fenceInfo.getFenceId());
                    if (segmentLineQueries != null) {
                        for (Line segmentLineQuery : segmentLineQueries) {
                            StringBuilder segmentLineKey = new StringBuilder();
                            segmentLineKey.append(locationMessage.getDesc().getMonitorId()).append("_").append(segmentLineQuery.getId());
                            if (generalSpeedAlarmParam.containsKey(segmentLineKey.toString())) {
                                generalSpeedAlarm = generalSpeedAlarmParam.get(segmentLineKey.toString());
                                addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 2, alarmState, fenceInfo);
                                generalSpeedAlarmParam.remove(segmentLineKey.toString());
                            }
                        }
                    }
                }
                if (generalSpeedAlarmParam.containsKey(key)) {
                    addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 2, alarmState, fenceInfo);
                    generalSpeedAlarmParam.remove(key);
                }
            } else {
                // Shielded monitor-wide checks end tracking silently: the body only gets the end
                // flag, no update is written, and the entry is dropped.
                if (fenceInfo == null && platformOverSpeedAlarmIsShield) {
                    if (generalSpeedAlarmParam.containsKey(key)) {

                        locationMessage.getData().getMsgBody().setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 2));
                    }
                    generalSpeedAlarmParam.remove(key);
                    return;
                }

                Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
                // Only speeds strictly above the limit count. The current speed and limits are
                // stored each time. A change of speed type within a run closes the old alarm and
                // opens a new one starting now.
                if (speed > maxSpeed) {
                    generalSpeedAlarm.setMaxSpeed(speed);
                    generalSpeedAlarm.setSpeedLimit(locationMessage.getData().getMsgBody().getSpeedLimit());
                    generalSpeedAlarm.setRoadNetSpeedLimit(locationMessage.getData().getMsgBody().getRoadNetSpeedLimit());
                    if (generalSpeedAlarmParam.containsKey(key)) {
                        //当前速度值类型与之前记录不一致
                        if (!generalSpeedAlarm.getSpeedType().equals(locationMessage.getData().getMsgBody().getSpeedType())) {
                            addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 1, alarmState, fenceInfo);
                            generalSpeedAlarm.setAlarmStartTime(gpsTime);
                            addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 0, alarmState, fenceInfo);
                        } else {
                            addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 1, alarmState, fenceInfo);
                        }

                    } else {
                        generalSpeedAlarm.setAlarmStartTime(gpsTime);
                        addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 0, alarmState, fenceInfo);
                    }
                    generalSpeedAlarmParam.putIfAbsent(key, generalSpeedAlarm);
                } else if (generalSpeedAlarmParam.containsKey(key)) {
                    // Falling to or below the limit ends the open alarm with status 3 and drops
                    // the entry.
                    addOrUpdateGeneralSpeedAlarm(locationMessage, generalSpeedAlarm, 2, alarmState, fenceInfo);
                    generalSpeedAlarmParam.remove(key);
                }
            }
        }
    }

    /**
     * Example: monitor m1 on segment s9 of line L gives "m1_s9", after ending any open alarm under
     * "m1_L", so the line and its segment never keep open alarms together. Without a fence the key
     * is the monitor id and the body's fence fields are cleared.
     */
    private String getAlarmKey(LocationMessage<LocationMessageBody> locationMessage, FenceInfo fenceInfo, Map<Integer, ContinuousAlarmInfo> alarmState) {
        String key;
        String monitorId = locationMessage.getDesc().getMonitorId();
        //有区域信息使用区域,没有使用监控对象
        if (fenceInfo != null) {
            //存在线段id则使用线段id作为key
            if (StringUtils.isNotBlank(fenceInfo.getSegmentId())) {
                key = monitorId + "_" + fenceInfo.getSegmentId();
                //移除该线路报警
                String fenceKey = monitorId + "_" + fenceInfo.getFenceId();
                if (generalSpeedAlarmParam.containsKey(fenceKey)) {
                    GeneralSpeedAlarm fenceSpeedAlarmData = generalSpeedAlarmParam.get(fenceKey);
                    locationMessage.getData().getMsgBody().setSoftwareFance(76);
                    addOrUpdateGeneralSpeedAlarm(locationMessage, fenceSpeedAlarmData, 2, alarmState, fenceInfo);
                    generalSpeedAlarmParam.remove(fenceKey);
                }
            } else {
                key = monitorId + "_" + fenceInfo.getFenceId();
            }
            locationMessage.getData().getMsgBody().setFenceConfigId(fenceInfo.getFenceConfigId());
            locationMessage.getData().getMsgBody().setFenceName(fenceInfo.getFenceName());
            locationMessage.getData().getMsgBody().setFenceType(fenceInfo.getFenceType());
            locationMessage.getData().getMsgBody().setSegmentId(fenceInfo.getSegmentId());
        } else {
            key = monitorId;
            locationMessage.getData().getMsgBody().setFenceConfigId(null);
            locationMessage.getData().getMsgBody().setFenceName(null);
            locationMessage.getData().getMsgBody().setFenceType(null);
            locationMessage.getData().getMsgBody().setSegmentId(null);
        }
        return key;
    }

    private void handleGeneralSpeedAlarmData(LocationMessage<LocationMessageBody> locationMessage, GeneralSpeedAlarm generalSpeedAlarm) {
        locationMessage.getData().getMsgBody().setAlarmStartTime(generalSpeedAlarm.getAlarmStartTime());//同一个报警开始的时候获取一次即可
        locationMessage.getData().getMsgBody().setAlarmEndTime(gpsTime);
        locationMessage.getData().getMsgBody().setSpeedTime(generalSpeedAlarm.getSpeedTime());
        locationMessage.getData().getMsgBody().setMaxSpeed(generalSpeedAlarm.getMaxSpeed());
    }

    /**
     * Combines the operation code (0 start, 1 continue, 2 end, -2 end) with day or night. Day
     * types keep the code, night adds 10, and -2 becomes -12 at night. Example: speed type 11 with
     * code 1 gives 11, and type 2 with -2 gives -2. A null speed type or an unknown code gives
     * null.
     */
    private Integer getSpeedAlarmFlagBySpeedType(Integer speedType, int type) {
        if (speedType == null) {
            return null;
        }
        //昼夜标志 0:昼 1:夜
        Integer speedAlarmFlag = null;
        int speedTypeFlag;
        if (DAYTIME_SPEED_TYPE.contains(speedType)) {
            speedTypeFlag = 0;
        } else {
            speedTypeFlag = 1;
        }
        switch (type) {
            case 0:
                speedAlarmFlag = speedTypeFlag == 0 ? 0 : 10;
                break;
            case 1:
                speedAlarmFlag = speedTypeFlag == 0 ? 1 : 11;
                break;
            case 2:
                speedAlarmFlag = speedTypeFlag == 0 ? 2 : 12;
                break;
            case -2:
                speedAlarmFlag = speedTypeFlag == 0 ? -2 : -12;
                break;
            default:
                break;
        }
        return speedAlarmFlag;
    }


    /**
     * The speedType argument is the operation: 0 opens the alarm, 1 extends it with status 2, and
     * 2 or -2 close it with status 3.
     */
    private void addOrUpdateGeneralSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage, GeneralSpeedAlarm generalSpeedAlarm, int speedType, Map<Integer, ContinuousAlarmInfo> alarmState,
                                              FenceInfo fenceInfo) {
        Long alarmStartTime = generalSpeedAlarm.getAlarmStartTime();
        // Duration is the current GPS second minus the start in seconds. DateTimeUtil.getSecond is
        // applied because the start is held in milliseconds once the alarm has opened.
        generalSpeedAlarm.setSpeedTime(gpsTime - DateTimeUtil.getSecond(alarmStartTime));
        generalSpeedAlarm.setSpeedType(locationMessage.getData().getMsgBody().getSpeedType());
        handleGeneralSpeedAlarmData(locationMessage, generalSpeedAlarm);
        locationMessage.getData().getMsgBody().setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), speedType));
        if (generalSpeedAlarm.getSpeedLimit() != null && generalSpeedAlarm.getSpeedLimit() > 0) {
            BigDecimal speed = new BigDecimal(generalSpeedAlarm.getMaxSpeed().toString());
            BigDecimal speedLimit = new BigDecimal(generalSpeedAlarm.getSpeedLimit().toString());
            // Severity is the excess over the limit as a fraction at three decimals, kept at its
            // largest for the run. Example: maxSpeed 96 against a limit of 80 gives 0.2.
            Double severity = speed.subtract(speedLimit).divide(speedLimit, 3, RoundingMode.HALF_UP).doubleValue();
            if (generalSpeedAlarm.getSeverity() == null || severity > generalSpeedAlarm.getSeverity()) {
                generalSpeedAlarm.setSeverity(severity);
            }
        }
        locationMessage.getData().getMsgBody().setSeverity(generalSpeedAlarm.getSeverity());
        buildAlarm(locationMessage);

        if (speedType == 0) {
            generalSpeedAlarm.setAlarmFlag(true);
            // On opening, the start becomes milliseconds plus starTimeFlag, the same form
            // getOtherAlarmHandle uses, before getAlarmHandle bumps the counter.
            generalSpeedAlarm.setAlarmStartTime(generalSpeedAlarm.getAlarmStartTime() * 1000 + starTimeFlag);
            getAlarmHandle(locationMessage, fenceInfo, null, alarmState);
        } else {
            if (speedType == 2 || speedType == -2) {
                updateAlarmHandle(locationMessage, alarmState, 3);
            } else {
                updateAlarmHandle(locationMessage, alarmState, 2);
            }
        }
    }



    /**
     * Setting 67 supplies the limit in param1. With no setting or a non-numeric value nothing is
     * done, and any existing state for 67 is left as it is.
     */
    private void checkMileageSensorSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage,Double msSpeed, Map<Integer,ContinuousAlarmInfo> alarmState,List<Integer> deviceShieldAlarmList){
        String monitorId = locationMessage.getDesc().getMonitorId();
        JSONObject obj = CacheDataUtil.getAlarmSetting(monitorId,"67");
        // 里程传感器车速报警
        if (obj != null && org.apache.commons.lang3.math.NumberUtils.isNumber(obj.getString("param1"))){
            Double settingValue = Double.parseDouble(obj.getString("param1"));
            getMileageAlarm(locationMessage, msSpeed, settingValue, alarmState,deviceShieldAlarmList);
        }
    }

    private void getMileageAlarm(LocationMessage<LocationMessageBody> locationMessage,
                                 Double msSpeed,
                                 Double settingValue,
                                 Map<Integer,ContinuousAlarmInfo> alarmState,
                                 List<Integer> deviceShieldAlarmList){
        // Only speeds strictly above the limit raise or extend type 67. Otherwise its state is set
        // to 0, so the next overspeed starts a new alarm.
        if (msSpeed > settingValue){
            LocationMessageBody msgBody =  locationMessage.getData().getMsgBody();
            msgBody.setSoftwareFance(67);
            buildAlarm(locationMessage);
            ContinuousAlarmInfo continuousAlarmInfo = alarmState.getOrDefault(67,new ContinuousAlarmInfo());
            Integer oldStatus = continuousAlarmInfo.getIsAlarm();
            int newStatus = 1;
            // Shielding turns the new status into 0, which the status comparison below then treats
            // as no alarm.
            newStatus = judgeAlarmIsShield(67,deviceShieldAlarmList,newStatus);
            AlarmStateUtil.saveAlarmState(alarmState,continuousAlarmInfo,67,newStatus);
            // While the speed is over the limit, the mileage sensor's own state 14411 is forced to
            // 0.
            AlarmStateUtil.saveAlarmState(alarmState, 14411, 0);
            BigDecimal speed = new BigDecimal(msSpeed);
            BigDecimal speedLimit = new BigDecimal(settingValue);
            // Example: a sensor speed of 66 against 60 gives a severity of 0.1. The stored
            // severity and maximum speed only rise while the state entry lives.
            Double severity = speed.subtract(speedLimit).divide(speedLimit, 3, RoundingMode.HALF_UP).doubleValue();
            if (continuousAlarmInfo.getSeverity() == null || severity > continuousAlarmInfo.getSeverity()) {
                continuousAlarmInfo.setSeverity(severity);
            }
            msgBody.setSpeedLimit(settingValue);
            msgBody.setSeverity(severity);
            if (continuousAlarmInfo.getMaxSpeed() == null || msSpeed > continuousAlarmInfo.getMaxSpeed()) {
                continuousAlarmInfo.setMaxSpeed(msSpeed);
            }
            msgBody.setMaxSpeed(continuousAlarmInfo.getMaxSpeed());
            AlarmHandle alarmHandle = getOtherAlarmHandle(locationMessage, null);
            // Status 2 from checkLongStatus starts a new alarm, which also gets a speed type
            // derived from its start second.
            Integer saveStatus = AlarmHandlePutUtil.checkLongStatus(oldStatus, newStatus);
            if (Objects.equals(saveStatus,2)){
                alarmHandle.setSpeedType(AlarmTypeUtil.getSpeedType(alarmHandle.getAlarmStartTime()/1000));
            }
            saveAlarmHandle(saveStatus, alarmHandle, alarmState, locationMessage);
        }else{
            AlarmStateUtil.saveAlarmState(alarmState, 67, 0);
        }
    }


    /**
     * Protocol type "9" uses alarm type 113 and "10" uses 108. param1 is the minimum battery
     * level, and a reading below it raises or extends the alarm.
     */
    private void checkBatteryAlarm(LocationMessage<LocationMessageBody> locationMessage, String deviceType, Map<Integer, ContinuousAlarmInfo> alarmState, List<Integer> deviceShieldAlarmList) {
        int alarmType;
        String batteryAlarmId;
        if (Objects.equals(deviceType,"9")){
            alarmType = 113;
            batteryAlarmId = "113";
        }else if (Objects.equals(deviceType,"10")){
            alarmType = 108;
            batteryAlarmId = "108";
        }else{
            return;
        }
        JSONObject obj = CacheDataUtil.getAlarmSetting(locationMessage.getDesc().getMonitorId(),batteryAlarmId);
        String settingBattery = null;
        if (obj != null && org.apache.commons.lang3.math.NumberUtils.isNumber(obj.getString("param1"))){
            settingBattery = obj.getString("param1");
        }
        if (StringUtils.isBlank(settingBattery)){
            return;
        }
        Integer batteryElectricity = locationMessage.getData().getMsgBody().getBatteryElec();
        // Without a battery reading the state is left unchanged, so an open alarm neither ends nor
        // extends.
        if (batteryElectricity == null)return;
        Integer setBatteryElectricity = Integer.parseInt(settingBattery);
        if (batteryElectricity < setBatteryElectricity) {
            locationMessage.getData().getMsgBody().setSoftwareFance(alarmType);
            buildAlarm(locationMessage);
            ContinuousAlarmInfo continuousAlarmInfo = alarmState.getOrDefault(alarmType,new ContinuousAlarmInfo());
            Integer oldStatus = continuousAlarmInfo.getIsAlarm();
            int newStatus = 1;
            newStatus = judgeAlarmIsShield(alarmType,deviceShieldAlarmList,newStatus);
            AlarmStateUtil.saveAlarmState(alarmState,continuousAlarmInfo,alarmType,newStatus);
            Integer saveStatus = AlarmHandlePutUtil.checkLongStatus(oldStatus, newStatus);
            AlarmHandle alarmHandle = getOtherAlarmHandle(locationMessage, null);
            // As with the sensor speed, the handle is inserted, updated or skipped according to
            // checkLongStatus.
            saveAlarmHandle(saveStatus, alarmHandle, alarmState, locationMessage);
        }else {
            AlarmStateUtil.saveAlarmState(alarmState, alarmType, 0);
        }
    }


    private void checkLineAlarm(List<Line> lines,
                                LocationMessage<LocationMessageBody> locationMessage,
                                Long timeO,
                                String deviceType,
                                Map<Integer, ContinuousAlarmInfo> alarmState,
                                boolean fenceInOutLineAlarmIsShield,
                                boolean fenceRouteDeviationAlarmIsShield){
        double longitude = locationMessage.getData().getMsgBody().getLongitude();
        double latitude = locationMessage.getData().getMsgBody().getLatitude();
        //查看是否有报警
        for (Line l:lines) {
            // Lines outside their alarm time window are skipped before any geometry is computed.
            boolean checkTimeStatus = checkTime(timeO * 1000, l.getAlarmStartTime(), l.getAlarmEndTime(), l.getAlarmStartDate(), l.getAlarmEndDate());
            if (!checkTimeStatus){
                continue;
            }
            Point point = new Point(longitude, latitude);
            // "1" is handled as on the line, while "2" and any other non-null value count as off
            // it, with different alarm codes. null skips the line.
            String number = CalculateFenceUtil.checkLine(point,l);
            if (number == null)continue;
            String key = l.getFenceConfigId();
            if (StringUtils.isBlank(key))continue;
            FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(l,"zw_m_line", deviceType);
            String monitorId = locationMessage.getData().getMsgBody().getMonitorInfo().getMonitorId();
            // Key for the not-following timer, one per monitor and line id.
            String notFollowingTheLineKey = monitorId + "_" + l.getId();
            // 存入报警缓存
            buildFenceData(key, locationMessage.getData().getMsgBody(), l.getFenceType());
            // On the line, the not-following timer is cleared at once.
            if (Objects.equals(number,"1")){//线路内
                notFollowingTheLineParam.remove(notFollowingTheLineKey);
                if(!placeFance.contains(l)){
                    placeFance.add(l);
                }
                Integer alarmInPlatForm = l.getAlarmInPlatform();
                // 线路内报警
                List<Line> segmentLines = CacheDataUtil.getSegmentLineQueries(l.getId());
                // With in/out line alarms shielded, no overspeed check runs for the line.
                // Otherwise each segment the point lies on gets its own check with that segment's
                // limits and night settings, all sharing one FenceInfo; a line without segments is
                // checked as a whole.
                if (!fenceInOutLineAlarmIsShield) {
                    if (segmentLines != null){
                        for (Line segmentLine:segmentLines){
                            boolean onLineFlag = CalculateFenceUtil.checkOnLine(point, segmentLine);
                            if (onLineFlag) {
                                fi.setMaxSpeed(segmentLine.getMaxSpeed());
                                fi.setSegmentId(segmentLine.getSegmentId());
                                fi.setSegmentSort(segmentLine.getSegmentSort());
                                fi.setNightMaxSpeed(segmentLine.getNightMaxSpeed());
                                fi.setNightLimitTime(segmentLine.getNightLimitTime());
                                fi.setInOutFlag(0);
                                locationMessage.getData().getMsgBody().setSegmentId(segmentLine.getSegmentId());
                                overSpeed(locationMessage, fi, alarmState,false,false);
                            }
                        }
                        // The segment id written for the segment checks is cleared again, so later
                        // alarms in the record are not tied to a segment.
                        locationMessage.getData().getMsgBody().setSegmentId(null);
                    }else{
                        fi.setInOutFlag(0);
                        overSpeed(locationMessage, fi, alarmState,false,false);
                    }
                }
                // 线路内站内报警
                if ( alarmInPlatForm != null && alarmInPlatForm == 1) {
                    // 站内报警
                    if (!fenceInOutLineAlarmIsShield && judgeRail(key)) {
                        // The entry alarm uses 11611 for device type "5" and 7311 otherwise, and
                        // fires only on the first on-line report after being off the line.
                        if (Objects.equals(deviceType,"5")){
                            locationMessage.getData().getMsgBody().setSoftwareFance(11611);
                        }else{
                            locationMessage.getData().getMsgBody().setSoftwareFance(7311);
                        }
                        buildAlarm(locationMessage);
                        getAlarmHandle(locationMessage, fi, null, alarmState);
                    }
                }
                // The line is marked as entered whether or not an entry alarm fired.
                alarmJudgment.put(key,0);
            } else {
                // 线路外
                JSONObject obj = CacheDataUtil.getAlarmSetting(monitorId,"75");
                // Setting 75's param1 chooses the deviation standard. "2" enables the
                // not-following timer and its follow-up alarm 147.
                String standard = null;
                if (obj!=null && org.apache.commons.lang3.math.NumberUtils.isNumber(obj.getString("param1"))){
                    standard = obj.getString("param1");
                }
                Integer alarmOutPlatForm = l.getAlarmOutPlatform();
                // The exit branch runs only on the first off-line report after being on the line,
                // and only when the line raises out-alarms.
                if (alarmOutPlatForm != null && alarmOutPlatForm == 1  && !judgeRail(key)) {
                    fi.setInOutFlag(1);
                    if (fenceInOutLineAlarmIsShield){
                        overSpeed(locationMessage, fi, alarmState, false,false);
                    }
                    placeFance.remove(l);
                    recoverTime(locationMessage,timeO);
                    int alarmType;
                    // Off-line result "2" gives 11612 or 7312, and any other result gives 118 or
                    // 75; device type "5" picks the first code of each pair.
                    if (Objects.equals(number,"2")) {
                        if (Objects.equals(deviceType,"5")){
                            alarmType = 11612;
                        }else{
                            alarmType = 7312;
                        }
                    } else {
                        if (Objects.equals(deviceType,"5")){
                            alarmType = 118;
                        }else{
                            alarmType = 75;
                        }
                        if (Objects.equals(standard,"2")) {
                            // 未跟线判断
                            notFollowingTheLineParam.put(notFollowingTheLineKey,timeO);
                        }
                    }
                    // 判断是否屏蔽
                    boolean isCalculationAlarm = ((alarmType == 7312 || alarmType == 11612) && !fenceInOutLineAlarmIsShield) ||
                            ((alarmType == 75 || alarmType == 118) && !fenceRouteDeviationAlarmIsShield);
                    // Types 7312 and 11612 follow the in/out line shield, and 75 and 118 the route
                    // deviation shield, but the extra terms let 11612 and 118 through in any case.
                    if (isCalculationAlarm || alarmType == 11612 || alarmType == 118){
                        locationMessage.getData().getMsgBody().setSoftwareFance(alarmType);
                        buildFenceData(l.getFenceConfigId(), locationMessage.getData().getMsgBody(), l.getFenceType());
                        buildAlarm(locationMessage);
                        getAlarmHandle(locationMessage, fi, null, alarmState);
                    }
                }
                if (!fenceRouteDeviationAlarmIsShield) {
                    // 判断严重偏离是否屏蔽
                    if (Objects.equals(standard,"2")) {
                        Long checkTime = notFollowingTheLineParam.get(notFollowingTheLineKey);
                        // Severe deviation fires once the off-line run has lasted at least 300
                        // seconds since the exit report. Example: exit at 1000, a report at 1200
                        // does nothing, and the one at 1300 raises 147 and clears the timer, so it
                        // fires once per exit.
                        if (checkTime != null && timeO - checkTime >= 5 * 60) {
                            // 严重偏离
                            locationMessage.getData().getMsgBody().setSoftwareFance(147);
                            buildFenceData(l.getFenceConfigId(), locationMessage.getData().getMsgBody(), l.getFenceType());
                            buildAlarm(locationMessage);
                            getAlarmHandle(locationMessage, fi, null, alarmState);
                            notFollowingTheLineParam.remove(notFollowingTheLineKey);
                        }
                    }
                }else {
                    if (notFollowingTheLineParam.containsKey(notFollowingTheLineKey)) {
                        notFollowingTheLineParam.remove(notFollowingTheLineKey);
                    }
                }
                alarmJudgment.remove(key);
            }
        }
    }

    /**
     * Entry point for every overspeed check, with or without a fence. It reloads setting 76 into
     * the shared overSpeedAlarm field, works out this report's limit, and ends alarms of a
     * previous calculation standard. It then dispatches to standard 0, 1 or 2; any other value
     * only records the standard.
     */
    private void overSpeed(LocationMessage<LocationMessageBody> locationMessage,
                           FenceInfo fenceInfo,
                           Map<Integer, ContinuousAlarmInfo> alarmState,
                           boolean platformOverSpeedAlarmIsShield,
                           boolean platformSpeedingWarningAlarmIsShield) {
        // Setting 76 holds the overspeed configuration. A monitor without it gets no overspeed
        // check of any standard, and its open overspeed alarms are not ended here.
        JSONObject obj = CacheDataUtil.getAlarmSetting(locationMessage.getDesc().getMonitorId(),"76");
        if (obj == null) {
            return;
        }
        // The limit lookup, night check and early warning all read this field, so it must be
        // refreshed first.
        overSpeedAlarm = JSON.parseObject(obj.toJSONString(), OverSpeedAlarm.class);
        if (overSpeedAlarm == null)return;
        Integer standard = overSpeedAlarm.getCalStandard();
        if (standard == null) {
            return;
        }
        Double maxSpeed;
        try {
            // The limit lookup also writes the speed type and the platform and road-net limits
            // into the body. An exception is logged and the whole check skipped.
            maxSpeed = getSpeedLimitValue(locationMessage, fenceInfo);
        } catch (Exception e) {
            logger.error("判断限速类型异常" + e);
            return;
        }
        // 判断判断标准更改
        overSpeedChangeStandard(locationMessage, standard, alarmState,fenceInfo);
        locationMessage.getData().getMsgBody().setCalStandard(standard);
        // Standard 0 and standard 2 run unconditionally, while standard 1 also needs
        // OtherUtil.filtration to accept the message.
        if (standard == 0) {
            // 通标
            checkGeneralOverAlarm(locationMessage, maxSpeed, fenceInfo, alarmState,platformOverSpeedAlarmIsShield,platformSpeedingWarningAlarmIsShield);
        } else if (standard == 1 && OtherUtil.filtration(locationMessage)) {
            // 陕西
            countSXOverSpeedAlarm(locationMessage, maxSpeed, fenceInfo, alarmState,platformOverSpeedAlarmIsShield,platformSpeedingWarningAlarmIsShield);
        } else if (standard == 2) {
            // 长标
            countCBOverSpeedAlarm(locationMessage, maxSpeed, fenceInfo, alarmState,platformOverSpeedAlarmIsShield,platformSpeedingWarningAlarmIsShield);
        }
    }

    // 判断是否更改判断标准
    private void overSpeedChangeStandard(LocationMessage<LocationMessageBody> locationMessage, Integer nowStandard,
                                         Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo) {
        // State 76 remembers the calculation standard last used. When the setting switches
        // standard, every open alarm of the old one for this monitor is ended before the new one
        // runs, and the state's status is reset.
        ContinuousAlarmInfo alarmInfo = alarmState.getOrDefault(76,new ContinuousAlarmInfo());
        Integer oldStandard = alarmInfo.getCalStandard();
        if (oldStandard != null && !Objects.equals(nowStandard,oldStandard)) {
            // 更换了判断标准结束上一个标准报警
            endOverSpeedAlarm(oldStandard, locationMessage, alarmState, fenceInfo);
            alarmInfo.setStatus(0);
        }
        alarmInfo.setCalStandard(nowStandard);
        alarmState.put(76,alarmInfo);
    }


    // 结束超速报警
    private void endOverSpeedAlarm(Integer standard, LocationMessage<LocationMessageBody> locationMessage, Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo) {
        // Finds the old standard's entries whose key matches the monitor id by fuzzy search,
        // covering monitor-wide, fence and segment keys. Open alarms are closed, and entries
        // without an open alarm are just removed.
        String monitorId = locationMessage.getDesc().getMonitorId();
        LocationMessageBody data = locationMessage.getData().getMsgBody();
        data.setSoftwareFance(76);
        switch (standard) {
            case 0:
                Map<String, GeneralSpeedAlarm> generalOverAlarmMap = com.zw.streaming.utils.MapUtils.getValuesByFuzzySearch(generalSpeedAlarmParam, monitorId);
                for (Map.Entry<String, GeneralSpeedAlarm> entry : generalOverAlarmMap.entrySet()) {
                    if (entry.getValue().isAlarmFlag()) {
                        locationMessage.getData().getMsgBody().setSpeedType(entry.getValue().getSpeedType());
                        addOrUpdateGeneralSpeedAlarm(locationMessage, entry.getValue(), 2, alarmState,fenceInfo);
                    }
                    generalSpeedAlarmParam.remove(entry.getKey());
                }
                break;
            case 1:
                boolean isNormal = OtherUtil.filtration(locationMessage);
                Map<String, OverSpeedAlarmParm> sxOverSpeedAlarmMap = com.zw.streaming.utils.MapUtils.getValuesByFuzzySearch(overSpeedAlarmParmMap, monitorId);
                for (Map.Entry<String, OverSpeedAlarmParm> entry : sxOverSpeedAlarmMap.entrySet()) {
                    if (isNormal && entry.getValue().getIsAlarm()) {
                        locationMessage.getData().getMsgBody().setSpeedType(entry.getValue().getSpeedType());
                        sxAlarmEnd(locationMessage, entry.getValue(), entry.getKey(), alarmState);
                    } else {
                        overSpeedAlarmParmMap.remove(entry.getKey());
                    }
                }
                break;
            case 2:
                Map<String, CbSpeedAlarm> cbSpeedAlarmMap = com.zw.streaming.utils.MapUtils.getValuesByFuzzySearch(cbSpeedAlarmParm, monitorId);
                for (Map.Entry<String, CbSpeedAlarm> entry : cbSpeedAlarmMap.entrySet()) {
                    if (entry.getValue().isAlarmFlag()) {
                        locationMessage.getData().getMsgBody().setSpeedType(entry.getValue().getSpeedType());
                        endAlarm(locationMessage, entry.getKey());
                    } else {
                        cbSpeedAlarmParm.remove(entry.getKey());
                    }
                }
                break;
            default:
                break;
        }
    }

	private void countSXOverSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage, Double maxSpeed, FenceInfo fenceInfo,
									   Map<Integer, ContinuousAlarmInfo> alarmState, boolean platformOverSpeedAlarmIsShield, boolean platformSpeedingWarningAlarmIsShield) {

		// Standard 1 overspeed. The key and the line-versus-segment handling match standard 0, and
		// fenceDataDispose ends an open whole-line alarm when the report is on one of that line's
		// segments.
		if (null != maxSpeed) {
			String key;
			OverSpeedAlarmParm overSpeedAlarmParm;
			Integer inOutFlag;
			if (fenceInfo != null) {
				key = fenceDataKey(fenceInfo, locationMessage.getDesc().getMonitorId());
				fenceDataDispose(fenceInfo, locationMessage, alarmState);
				overSpeedAlarmParm = overSpeedAlarmParmMap.getOrDefault(key, new OverSpeedAlarmParm());
				locationMessage.getData().getMsgBody().setFenceType(fenceInfo.getFenceType());
				locationMessage.getData().getMsgBody().setFenceName(fenceInfo.getFenceName());
				locationMessage.getData().getMsgBody().setSegmentId(fenceInfo.getSegmentId());
				inOutFlag = fenceInfo.getInOutFlag();
			} else {
				key = locationMessage.getDesc().getMonitorId();
				overSpeedAlarmParm = overSpeedAlarmParmMap.getOrDefault(key, new OverSpeedAlarmParm());
				locationMessage.getData().getMsgBody().setFenceName(null);
				inOutFlag = null;
			}

			//设置预警信息
			if (!overSpeedAlarmParm.getIsAlarm() && overSpeedAlarm.getSpeedDValue() != null) {
				// Entry 81 is created on demand so the warning status persists across reports.
				ContinuousAlarmInfo earlyWaringInfo = alarmState.getOrDefault(81, new ContinuousAlarmInfo());
				alarmState.put(81, earlyWaringInfo);
				int newStatus = 0;
				Double speedDValue = overSpeedAlarm.getSpeedDValue();
				Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
				// The warning fires above maxSpeed minus speedDValue, with no upper bound here.
				// Example: a limit of 80 and a difference of 5 warn above 75.
				if (speed > maxSpeed - speedDValue && !platformSpeedingWarningAlarmIsShield) {

					newStatus = this.addPlatformEarlyWaringAlarm(locationMessage, earlyWaringInfo, alarmState);
				}

				earlyWaringInfo.setIsAlarm(newStatus);
			}

			countOverSpeedAlarm(locationMessage, inOutFlag, overSpeedAlarmParm, maxSpeed, key, fenceInfo, alarmState, platformOverSpeedAlarmIsShield);
			locationMessage.getData().getMsgBody().setSoftwareFance(0);
		}
	}

	private void countOverSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage, Integer inOutFlag, OverSpeedAlarmParm overSpeedAlarmParm, Double maxSpeed, String key, FenceInfo fenceInfo, Map<Integer, ContinuousAlarmInfo> alarmState, boolean platformOverSpeedAlarmIsShield) {
		// An entry with a first date is a run in progress; without one, the report may start a
		// run. During a run the peak speed and the current limits are refreshed, and then the run
		// ends on leaving the fence, continues inside, or is dropped for a shielded monitor-wide
		// check.
		try {
			locationMessage.getData().getMsgBody().setSoftwareFance(76);
			this.gpsTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
			// fistDate is the first-overspeed second of the current run; null or 0 means no run.
			Long fastData = overSpeedAlarmParm.getFistDate();
			if (fastData != null && fastData != 0L) {
				Double maxSpeedValue = overSpeedAlarmParm.getMaxSpeed();
				Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
				if (speed > maxSpeedValue) {
					overSpeedAlarmParm.setMaxSpeed(speed);
				}

				overSpeedAlarmParm.setSpeedLimit(locationMessage.getData().getMsgBody().getSpeedLimit());
				overSpeedAlarmParm.setRoadNetSpeedLimit(locationMessage.getData().getMsgBody().getRoadNetSpeedLimit());
				if (inOutFlag != null && inOutFlag != 0) {
					sxOutAreaOverSpeed(fenceInfo, locationMessage, overSpeedAlarmParm, key, alarmState);
				} else if (inOutFlag != null || !platformOverSpeedAlarmIsShield) {
					// Fence checks always continue here, since the shield flag only affects the
					// monitor-wide check, where inOutFlag is null.
					sxInAreaOverSpeed(overSpeedAlarmParm, locationMessage, key, maxSpeed, alarmState,fenceInfo);
				} else {
					if (overSpeedAlarmParm.getIsAlarm()) {
						locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 2));
					}

					overSpeedAlarmParmMap.remove(key);
				}
			} else {
				this.sxAlarmFistData(overSpeedAlarmParm, maxSpeed, locationMessage, key);
			}
		} catch (Exception e) {
			logger.error("山西超速报警计算出错", e);
		}
	}

	private void sxAlarmFistData(OverSpeedAlarmParm overSpeedAlarmParm, Double maxSpeed, LocationMessage<LocationMessageBody> locationMessage, String key) {
		// A run starts at or above the limit (equality counts, unlike standard 0), with data count
		// 0 and the speed recorded as both peak and alarm speed.
		Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
		if (speed >= maxSpeed) {
			overSpeedAlarmParm.setFistDate(this.gpsTime);
			overSpeedAlarmParm.setDataNumber(0);
			overSpeedAlarmParm.setSpeedLimit(locationMessage.getData().getMsgBody().getSpeedLimit());
			overSpeedAlarmParm.setRoadNetSpeedLimit(locationMessage.getData().getMsgBody().getRoadNetSpeedLimit());
			overSpeedAlarmParm.setSpeedType(locationMessage.getData().getMsgBody().getSpeedType());
			overSpeedAlarmParm.setMaxSpeed(speed);
			overSpeedAlarmParm.setAlarmSpeed(speed);
			overSpeedAlarmParmMap.putIfAbsent(key, overSpeedAlarmParm);
		}

	}

	private void sxInAreaOverSpeed(OverSpeedAlarmParm overSpeedAlarmParm, LocationMessage<LocationMessageBody> locationMessage, String key, Double maxSpeed, Map<Integer, ContinuousAlarmInfo> alarmState, FenceInfo fenceInfo) throws Exception {
		// A change of speed type ends the run: an open alarm is closed and a new run may start at
		// once from this report under the same key. A run with no alarm is just dropped.
		Integer fistType = overSpeedAlarmParm.getSpeedType();
		Integer nowType = locationMessage.getData().getMsgBody().getSpeedType();
		if (fistType != null && nowType != null && !Objects.equals(fistType, nowType)) {
			if (overSpeedAlarmParm.getIsAlarm()) {
				overSpeedAlarmParm.setIsAlarm(false);
				this.sxAlarmEnd(locationMessage, overSpeedAlarmParm, key, alarmState);
				locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 2));
				overSpeedAlarmParmMap.remove(key);
				OverSpeedAlarmParm overSpeed = new OverSpeedAlarmParm();
				this.sxAlarmFistData(overSpeed, maxSpeed, locationMessage, key);
			} else {
				overSpeedAlarmParmMap.remove(key);
			}
		} else {
			judgeSxSpeedAlarm(overSpeedAlarmParm, locationMessage, key, alarmState,fenceInfo);
		}

	}

	private void judgeSxSpeedAlarm(OverSpeedAlarmParm overSpeedAlarmParm, LocationMessage<LocationMessageBody> locationMessage, String mapKey, Map<Integer, ContinuousAlarmInfo> alarmState, FenceInfo fenceInfo) {
		if (!overSpeedAlarmParm.getIsAlarm()) {
			this.noAlarmDispose(overSpeedAlarmParm, locationMessage, mapKey, alarmState,fenceInfo);
		} else {
			this.alarmDispose(overSpeedAlarmParm, locationMessage, mapKey, alarmState);
		}

	}

	private void noAlarmDispose(OverSpeedAlarmParm overSpeedAlarmParm, LocationMessage<LocationMessageBody> locationMessage, String mapKey, Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo) {
		// Compares against the limit stored when the run started, not this report's limit.
		Double maxSpeed = overSpeedAlarmParm.getSpeedLimit();
		if (null != maxSpeed) {
			int index = overSpeedAlarmParm.getDataNumber();
			Long speedFistTime = DateTimeUtil.getSecond(overSpeedAlarmParm.getFistDate());
			Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
			// An alarm is raised only once at least 60 s have passed since the first overspeed and
			// at least one further sample was also at or over the limit.
			if ((long)gpsTime - speedFistTime >= 60L && index >= 1) {
				// The alarm reports the first overspeed speed, written into the body's gpsSpeed.
				// Example: a run starts at 1000; a report at 1020 at or over the limit sets the
				// count to 1, and the report at 1060 raises the alarm with start 1000.
				locationMessage.getData().getMsgBody().setGpsSpeed(overSpeedAlarmParm.getAlarmSpeed().toString());
				this.sxAlarmPush(locationMessage, overSpeedAlarmParm, alarmState,fenceInfo);
				if (speed < maxSpeed) {
					overSpeedAlarmParmMap.remove(mapKey);
					locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().
							getSpeedType(), 2));
				}
			} else if ((long)gpsTime - speedFistTime < 60L) {
				// Within the first 60 seconds, each report at or above the limit adds one to the
				// count, and one below it ends the run.
				if (speed >= maxSpeed) {
					overSpeedAlarmParm.setDataNumber(index + 1);
				} else {
					overSpeedAlarmParmMap.remove(mapKey);
				}
			} else {
				// 60 s passed with no further overspeed sample: the run starts again from here.
				overSpeedAlarmParmMap.remove(mapKey);
				this.sxAlarmFistData(new OverSpeedAlarmParm(), maxSpeed, locationMessage, mapKey);
			}
		}

	}

	private void alarmDispose(OverSpeedAlarmParm overSpeedAlarmParm, LocationMessage<LocationMessageBody> locationMessage, String mapKey, Map<Integer, ContinuousAlarmInfo> alarmState) {
		// With an alarm open, a report at or above the stored limit extends it, and one below
		// closes it.
		Double maxSpeed = overSpeedAlarmParm.getSpeedLimit();
		if (null != maxSpeed) {
			Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
			if (speed >= maxSpeed) {
				this.sxAlarmUpdate(locationMessage, overSpeedAlarmParm, alarmState);
			} else {
				this.sxAlarmEnd(locationMessage, overSpeedAlarmParm, mapKey, alarmState);
			}
		}

	}

	/**
	 * Segment keys are used only for "zw_m_line" fences with a segment id; every other fence keys
	 * on its fence id.
	 */
	private String fenceDataKey(FenceInfo fenceInfo, String monitorId) {
		String key;
		if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line") && StringUtils.isNotBlank(fenceInfo.getSegmentId())) {
			key = monitorId + "_" + fenceInfo.getSegmentId();
		} else {
			String fenceId = fenceInfo.getFenceId();
			key = monitorId + "_" + fenceId;
		}

		return key;
	}

	private void fenceDataDispose(FenceInfo fenceInfo, LocationMessage<LocationMessageBody> locationMessage, Map<Integer, ContinuousAlarmInfo> alarmState) {
		if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line") && StringUtils.isNotBlank(fenceInfo.getSegmentId())) {
			String generaLineKey = locationMessage.getDesc().getMonitorId() + "_" + fenceInfo.getFenceId();
			if (overSpeedAlarmParmMap.containsKey(generaLineKey)) {
				OverSpeedAlarmParm generaLine = overSpeedAlarmParmMap.get(generaLineKey);
				if (generaLine != null && generaLine.getIsAlarm()) {
					this.sxAlarmEnd(locationMessage, generaLine, generaLineKey, alarmState);
				}
			}
		}

	}

	/**
	 * The alarm start is the run's first date in milliseconds; getAlarmHandle applies it because
	 * the type is 76.
	 */
	private void sxAlarmPush(LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm, Map<Integer, ContinuousAlarmInfo> alarmState, FenceInfo fenceInfo) {
		long alarmStartTime = (long)overSpeedAlarmParm.getFistDate() * 1000L;
		overSpeedAlarmParm.setIsAlarm(true);
		this.sxDataDispose(locationMessage, overSpeedAlarmParm);
		overSpeedAlarmParm.setAlarmStartTime(alarmStartTime);
		locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 0));
		buildAlarm(locationMessage);
		getAlarmHandle(locationMessage, fenceInfo, alarmStartTime, alarmState);
	}

	/**
	 * After sxDataDispose, the body's start is replaced by the start stored when the alarm opened,
	 * and the update goes out with status 2 and speed alarm flag 1 via pushAlarm.
	 */
	private void sxAlarmUpdate(LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm, Map<Integer, ContinuousAlarmInfo> alarmState) {
		this.sxDataDispose(locationMessage, overSpeedAlarmParm);
		locationMessage.getData().getMsgBody().setAlarmStartTime(overSpeedAlarmParm.getAlarmStartTime());
		this.pushAlarm(locationMessage);
		updateAlarmHandle(locationMessage, alarmState, 2);
	}

	/**
	 * Closes with status 3 and speed alarm flag 2, then removes the key.
	 */
	private void sxAlarmEnd(LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm, String key, Map<Integer, ContinuousAlarmInfo> alarmState) {
		this.sxDataDispose(locationMessage, overSpeedAlarmParm);
		locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 2));
		buildAlarm(locationMessage);
		updateAlarmHandle(locationMessage, alarmState, 3);
		overSpeedAlarmParmMap.remove(key);
	}

	/**
	 * Fills the body with the run's start, end, peak speed, duration and severity, ready for
	 * buildAlarm and the update that follows.
	 */
	private void sxDataDispose(LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm) {
		locationMessage.getData().getMsgBody().setSoftwareFance(76);
		Long alarmStartTime = overSpeedAlarmParm.getFistDate();
		Long alarmEndTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
		Double maxSpeed = overSpeedAlarmParm.getMaxSpeed();
		Long speedTime = alarmEndTime - DateTimeUtil.getSecond(alarmStartTime);
		// The first date may be held in seconds or milliseconds, so it is scaled when its digit
		// count differs from the current millisecond clock's. Example: a 10-digit seconds value
		// becomes 13 digits once multiplied by 1000.
		if (String.valueOf(System.currentTimeMillis()).length() != String.valueOf(alarmStartTime).length()) {
			alarmStartTime = alarmStartTime * 1000L;
		}

		locationMessage.getData().getMsgBody().setAlarmStartTime(alarmStartTime);
		locationMessage.getData().getMsgBody().setAlarmEndTime(alarmEndTime);
		locationMessage.getData().getMsgBody().setMaxSpeed(maxSpeed);
		locationMessage.getData().getMsgBody().setSpeedTime(speedTime);
		BigDecimal speed = new BigDecimal(overSpeedAlarmParm.getMaxSpeed().toString());
		BigDecimal speedLimit = new BigDecimal(overSpeedAlarmParm.getSpeedLimit().toString());
		// Severity is the peak speed against the stored limit, kept at its largest: a peak of 90
		// against 75 gives 0.2.
		Double severity = speed.subtract(speedLimit).divide(speedLimit, 3, BigDecimal.ROUND_HALF_UP).doubleValue();
		if (overSpeedAlarmParm.getSeverity() == null || severity > overSpeedAlarmParm.getSeverity()) {
			overSpeedAlarmParm.setSeverity(severity);
		}

		locationMessage.getData().getMsgBody().setSeverity(overSpeedAlarmParm.getSeverity());
	}

	/**
	 * Leaving a segmented line closes the open run of every segment that has one, keyed
	 * monitorId_segmentLineId. Leaving any other fence closes the run under the given key.
	 */
	private void sxOutAreaOverSpeed(FenceInfo fenceInfo, LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm, String key, Map<Integer, ContinuousAlarmInfo> alarmState) {
		if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line")) {
			List<Line> segmentLines = CacheDataUtil.getSegmentLineQueries(fenceInfo.getFenceId());
			if (segmentLines != null && segmentLines.size() > 0) {
				for (Line segmentLine : segmentLines) {
					String lineId = segmentLine.getId();
					String mapKey = locationMessage.getDesc().getMonitorId() + "_" + lineId;
					if (!this.overSpeedAlarmParmMap.containsKey(mapKey)) {
						continue;
					}

					OverSpeedAlarmParm segAlarm = this.overSpeedAlarmParmMap.get(mapKey);
					if (segAlarm != null) {
						this.sxAlarmEnd(locationMessage, segAlarm, mapKey, alarmState);
					}
				}
			} else {
				this.sxAlarmEnd(locationMessage, overSpeedAlarmParm, key, alarmState);
			}
		} else {
			this.sxAlarmEnd(locationMessage, overSpeedAlarmParm, key, alarmState);
		}

	}

    //gps 时间

    /**
     * 超速报警判断实现
     */
    private void coutOverSpeedViolationAlarm(LocationMessage<LocationMessageBody> locationMessage,
                                             Double topSpeed,
                                             String key, Map<Integer, ContinuousAlarmInfo> alarmState) {

        // Checks type 80 against topSpeed.
        locationMessage.getData().getMsgBody().setSoftwareFance(80);
        Integer nightPercent = overSpeedAlarm.getNightPercent();
        // Night runs from 22:00 to 05:59. Example: topSpeed 100 with nightPercent 80 gives 80; with
        // no night percentage the limit stays.
        int hour = DateTimeUtil.getHour(gpsTime);
        // Night scaling applies only when the hour is before 06 or after 21 and a night percentage
        // is set.
        if ((hour < 6 || hour > 21) && nightPercent != null) {
            topSpeed = topSpeed * nightPercent / 100.0;
        }
        // A missing entry starts empty; the first report above the limit records its time and
        // index 0 and stores the entry.
        ViolationSpeedParm violationSpeedParm = violationSpeedParmMap.getOrDefault(key, new ViolationSpeedParm());
        Long fistViolation = violationSpeedParm.getFistDate();//缓存中的超速开始时间
        Integer index = violationSpeedParm.getDataIndex();//数据点下标
        Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());

        //1.fistViolation !=null 表示当前正在超速;2.fistViolation ==null 表示当前没在超速
        if (fistViolation != null) {
            // The alarm needs more than 30 seconds since the first report and at least one later
            // report above the limit. Once raised, each further report extends it with status 2,
            // and the first at or below the limit closes it with status 3 and drops the entry.
            // Example: first at 1000, a report at 1020 raises the index, and the one at 1031
            // alarms.
            if (speed > topSpeed) {
                //首先判断是不是已经报警,没报警的话,记录次数 idex ++
                if (!violationSpeedParm.getIsAlarm()) {
                    //缓存中存在，并且超速时间 > 30s 且不是第一个超速点
                    if ((gpsTime - fistViolation) > 30 && index >= 1) {
                        long alarmStartTime = violationSpeedParm.getFistDate() * 1000;
                        locationMessage.getData().getMsgBody().setSoftwareFance(80);
                        locationMessage.getData().getMsgBody().setAlarmStartTime(violationSpeedParm.getFistDate());
                        locationMessage.getData().getMsgBody().setAlarmEndTime(violationSpeedParm.getFistDate());
                        violationSpeedParm.setAlarmStartTime(alarmStartTime);
                        buildAlarm(locationMessage);//对超速报警alarm 类进行赋值
                        getAlarmHandle(locationMessage, null, alarmStartTime, alarmState);//组装alarmHandle类
                        violationSpeedParm.setIsAlarm(true);
                        violationSpeedParm.setPushType(locationMessage.getData().getMsgBody().getPushType());
                    } else {
                        violationSpeedParm.setDataIndex(index + 1);
                    }
                    //已经报警说明不是第一次进入，直接更新结束时间就可以了，不用新建
                } else {
                    locationMessage.getData().getMsgBody().setAlarmStartTime(violationSpeedParm.getAlarmStartTime());
                    locationMessage.getData().getMsgBody().setAlarmEndTime(gpsTime);
                    locationMessage.getData().getMsgBody().setPushType(violationSpeedParm.getPushType());
                    updateAlarmHandle(locationMessage, alarmState, 2);
                }
            } else {//当前没有超速
                if (violationSpeedParm.getIsAlarm()) {//判断是否报警过，如果报过需要更新结束时间
                    locationMessage.getData().getMsgBody().setAlarmStartTime(violationSpeedParm.getAlarmStartTime());
                    locationMessage.getData().getMsgBody().setAlarmEndTime(gpsTime);
                    updateAlarmHandle(locationMessage, alarmState, 3);//报警更新
                }
                violationSpeedParmMap.remove(key);//移除超速数据点
            }
        } else {//还没进入超速阶段，也就不会出现报警的情况
            if (speed > topSpeed) {//开始超速,记录缓存
                violationSpeedParm.setDataIndex(0);//记录为第一个点，后面如果没有报警下面进行index + 1 操作
                violationSpeedParm.setFistDate(gpsTime);//记录当前数据时间
                violationSpeedParmMap.putIfAbsent(key, violationSpeedParm);
            }
        }
    }

    /**
     * 获取某个地点最大限速值
     */
    private Double getPath(AddressInfo addressInfo) {
        // Asks the address service for the road at a position, takes the level of the first road
        // returned, and maps it to one of setting 76's limits: highway, national, provincial,
        // county, or the other-road value for anything else, including no road at all.
        long st = System.currentTimeMillis();
        String pathInfo = AddressUtil.getMaxSpeed(addressInfo);
        long et = System.currentTimeMillis();
        // The lookup duration is logged at info level on every call.
        logger.info("抓路耗时:" + (et - st));
        JSONObject path = JSONObject.parseObject(pathInfo);
        String grade = "";
        if (path != null && path.getJSONArray("roads") != null && path.getJSONArray("roads").size() > 0) {
            JSONObject road = path.getJSONArray("roads").getJSONObject(0);
            if (road != null) {
                //拿到道路等级
                grade = road.getString("roadlevel");
            }
        }
        Double speedLimit;
        switch (grade) {
            case "41000":
                speedLimit = overSpeedAlarm.getHighWaySpeed();
                logger.info("当前道路等级为高速公路,平台限速值为:" + speedLimit);
                break;
            case "42000":
                speedLimit = overSpeedAlarm.getNationalSpeed();
                logger.info("当前道路等级为国道,平台限速值为:" + speedLimit);
                break;
            case "51000":
                speedLimit = overSpeedAlarm.getProvinceSpeed();
                logger.info("当前道路等级为省道,平台限速值为:" + speedLimit);
                break;
            case "52000":
                speedLimit = overSpeedAlarm.getCountySpeed();
                logger.info("当前道路等级为县道,平台限速值为:" + speedLimit);
                break;
            default:
                speedLimit = overSpeedAlarm.getOtherSpeed();
                logger.info("当前道路等级为其他道路,平台限速值为:" + speedLimit);
                break;
        }
        return speedLimit;
    }

    /**
     * 超速更新alarm 结束时间
     */
    private void updateAlarmHandle(LocationMessage<LocationMessageBody> locationMessage, Map<Integer, ContinuousAlarmInfo> alarmState, int continuousStatus) {
        // Writes a continuation or close for the alarm in softwareFance. When the body carries no
        // AlarmHandle, a minimal one is built from body fields, with the end turned from seconds
        // into milliseconds and the start copied as found. Callers pass status 2 to extend and 3
        // to close.
        String monitorId = locationMessage.getDesc().getMonitorId();//监控对象ID
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        AlarmHandle alarmHandle;

        //获取存在状态中的AlarmHandle类，进行更新
        if (msgBody.getAlarmHandle() == null) {
            alarmHandle = new AlarmHandle();//报警实体类
            alarmHandle.setAlarmType(msgBody.getSoftwareFance());
            alarmHandle.setAlarmStartTime(msgBody.getAlarmStartTime());
            alarmHandle.setAlarmEndTime(msgBody.getAlarmEndTime() * 1000L);
            alarmHandle.setSpeedTime(msgBody.getSpeedTime());
            alarmHandle.setSeverity(msgBody.getSeverity());
            alarmHandle.setMaxSpeed(msgBody.getMaxSpeed());
            alarmHandle.setSpeedLimit(msgBody.getSpeedLimit());
            alarmHandle.setRoadNetSpeedLimit(msgBody.getRoadNetSpeedLimit());
            alarmHandle.setProtocolType(Integer.valueOf(msgBody.getProtocolType()));
            Double longitude = msgBody.getLongitude();//经度
            Double latitude = msgBody.getLatitude();//纬度
            String endLocation = longitude + "," + latitude;
            alarmHandle.setAlarmEndLocation(endLocation);
            alarmHandle.setVid(monitorId);
        } else {
            alarmHandle = msgBody.getAlarmHandle();
        }

        //根据status 区分报警开始和结束
        alarmHandle.setPushType(msgBody.getPushType());
        alarmHandle.setContinuousStatus(continuousStatus);
        positionInfoService.updateAlarmInfo(alarmHandle, alarmState, msgBody);//更新报警信息
        Integer pushType = locationMessage.getData().getMsgBody().getPushType();
        if (pushType != null && pushType > 0) {
            locationMessage.getData().getMsgBody().getContinuousStatusList().add(alarmHandle.getContinuousStatus());
        }
    }

    /**
     * 更新IO报警结束信息
     */
    private void updateIoAlarmHandle(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle, Long alarmStartTime, Map<Integer, ContinuousAlarmInfo> alarmState) {
        // Extends an IO alarm with status 2. The end is the body's alarm end time in milliseconds,
        // and the start is the one held in DeviceAlarmStartTimeManager.
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        com.zw.streaming.entity.store.Alarm alarm = new com.zw.streaming.entity.store.Alarm();
        alarm.setAlarmType(alarmHandle.getAlarmType());
        alarm.setAlarmEndTime(msgBody.getAlarmEndTime() * 1000L);
        double longitude = msgBody.getLongitude();//经度
        double latitude = msgBody.getLatitude();//纬度
        String endLocation = longitude + "," + latitude;
        alarm.setAlarmEndLocation(endLocation);
        alarm.setVehicleId(locationMessage.getDesc().getMonitorId());
        alarm.setAlarmStartTime(alarmStartTime);
        alarm.setProtocolType(Integer.valueOf(msgBody.getProtocolType()));
        alarm.setContinuousStatus(2);
        positionInfoService.updateIoAlarm(alarm, alarmState, locationMessage.getData().getMsgBody());

    }

    /**
     * Works out the limit for this report and writes the speed type, platform limit and road-net
     * limit into the body. A fence limit comes from the FenceInfo; without a fence it comes from
     * the road-net lookup or from the fixed top speed.
     */
    private Double getSpeedLimitValue(LocationMessage<LocationMessageBody> locationMessage, FenceInfo fenceInfo) throws Exception {
        String monitorId = locationMessage.getData().getMsgBody().getMonitorInfo().getMonitorId();
        //限速方式标识
        Integer speedLimitType = overSpeedAlarm.getIsRoadNetSpeedLimit();
        //是否路网优化
        boolean isRoadNet = Objects.equals(speedLimitType, 1) || Objects.equals(speedLimitType, 2);
        //平台/围栏限值  路网超速限值
        Double speedLimit = null, roadNetSpeedLimit = null;
        //速度类型
        Integer speedType;
        //夜间限速占比
        Double nightPercent = 1.0;
        //报警时间
        Long nowTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
        // nightPercent is a percentage: 80 becomes 0.8. Without it the factor stays 1.0.
        if (overSpeedAlarm.getNightPercent() != null) nightPercent = overSpeedAlarm.getNightPercent() / 100.0;
        if (fenceInfo != null) {//围栏限速方式
            speedLimit = fenceInfo.getMaxSpeed();
            //判断围栏是否只限制了道路桩号段最大车速
            //单独 限速段限速标识
            if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line") && fenceInfo.getSegmentId() != null) {
                // Speed type 1 marks a segment limit and 3 any other fence limit; the monitor-wide
                // limit uses 0.
                speedType = 1;
            } else {
                speedType = 3;
            }
        } else {
            //以车为单位维护一个vid对应的,速度与经纬度的map对象
            JSONArray locations = roadNetSpeedLocations.getOrDefault(monitorId, new JSONArray());
            // 1、设置全局判断true  true走路网获取速度代码块 路网优化总开关
            if (isRoadNet && Objects.equals(RoadNetHttpClientUtil.ROAD_NET_SWITCH, Boolean.TRUE)) {
                // Mode 1 sends a sliding window of recent positions to the road-net service, and
                // mode 2 classifies the address of the position instead. Both need the global
                // road-net switch.
                if (Objects.equals(speedLimitType, 1)) {//路网优化
                    AlarmHandlePutUtil.addRoadNetSpeedParam(locations, locationMessage.getData().getMsgBody());//构造入参集合
                    //3、判断集合入参个数是否符合接口要求
                    if (locations.size() >= 3) {
                        //4、判断路网接口 超速时间缓存是否失效,如果失效则执行
                        if (RoadNetHttpClientUtil.timeOutCache.getIfPresent("error") == null) {
                            //5、调用接口,获取路网超速值,如果返回null或报错,则取高速限速值
                            JSONObject roadNetParam = RoadNetHttpClientUtil.getRoadNetLocation(RoadNetHttpClientUtil.ROAD_NET_URL, locations, monitorId);
                            // 6、如果路网返回无异常字段
                            if (roadNetParam != null && Objects.equals(roadNetParam.getString("errcode"), "1")) {
                                //路网限值（卡车优先）
                                roadNetSpeedLimit = roadNetParam.getDouble("truck_speedlimit");
                                // The truck limit is preferred, with limit_speed as the fallback;
                                // the platform limit follows the returned road level.
                                if (roadNetSpeedLimit == null) roadNetSpeedLimit = roadNetParam.getDouble("limit_speed");
                                //平台限值
                                speedLimit = getRoadSpeedByLevel(roadNetParam.getInteger("road_level_code"));
                                if (Objects.equals(RoadNetHttpClientUtil.ROAD_NET_LOG_SWITCH, Boolean.TRUE))
                                    logger.info(locationMessage.getData().getMsgBody().getMonitorInfo().getMonitorName() + " ------------路网超速接口返回参数 road_level_code:" + roadNetParam.getString("road_level_code") + " limit_speed:" + roadNetParam.getDouble("limit_speed"));
                            } else {
                                //7、路网返回错误,日志打印进行排查,取高速限速值
                                if (Objects.equals(RoadNetHttpClientUtil.ROAD_NET_LOG_SWITCH, Boolean.TRUE))
                                    logger.info(locationMessage.getData().getMsgBody().getMonitorInfo().getMonitorName() + " ------------路网超速接口返回参数异常,取高速限速值" + overSpeedAlarm.getHighWaySpeed() + "进行判断");
                                // Any response without errcode "1" falls back to the highway
                                // limit. While the timeout cache holds an "error" entry no call is
                                // made, both limits stay null for this report, and the check then
                                // does nothing.
                                speedLimit = overSpeedAlarm.getHighWaySpeed();//高速值
                            }
                        }
                        // Once three points were available the oldest is dropped, so each later
                        // report adds one and the call sees the latest three. Example: A, B, C are
                        // sent and A dropped; the next call sends B, C, D.
                        locations.remove(0);//remove掉列表最前面那条数据
                    }
                } else {
                    double lon = locationMessage.getData().getMsgBody().getLongitude();//当前点位经度值
                    double lat = locationMessage.getData().getMsgBody().getLatitude();//当前点位纬度值
                    // Coordinates are rounded by NumberUtil.getStandardValue so that nearby
                    // reports share one cache key and one HBase row.
                    Float standardLon = NumberUtil.getStandardValue(Float.valueOf(String.valueOf(lon)));
                    Float standardLa = NumberUtil.getStandardValue(Float.valueOf(String.valueOf(lat)));
                    String addressKey = standardLon + "_" + standardLa;
                    String addressCache = addressInfo.getIfPresent(addressKey);
                    if (StringUtils.isBlank(addressCache)) {
                        String addressMysql = getAddressInfoSingle(standardLon, standardLa);
                        // An address containing "高速" gets the highway limit, and anything else,
                        // including no address, gets the other-road limit. The road-net value is
                        // set to the same number.
                        if (StringUtils.contains(addressMysql, "高速")) {
                            speedLimit = overSpeedAlarm.getHighWaySpeed();
                        } else {
                            logger.debug(locationMessage.getData().getMsgBody().getMonitorInfo().getMonitorName() + " ------------路网超速接口返回参数异常,取高速限速值进行判断");
                            speedLimit = overSpeedAlarm.getOtherSpeed();
                        }
                        if (StringUtils.isNotBlank(addressMysql)) {
                            addressInfo.put(addressKey, addressMysql);
                        }
                    } else {
                        if (StringUtils.contains(addressCache, "高速")) {
                            speedLimit = overSpeedAlarm.getHighWaySpeed();
                        } else {
                            speedLimit = overSpeedAlarm.getOtherSpeed();
                        }
                    }
                    roadNetSpeedLimit = speedLimit;
                }
                speedType = 0;
            } else {//8、路网优化超速总开关判断false,则走平台配置的超速限速值,并清空vid的缓存对象
                // With road-net optimisation off or its switch closed, the fixed top speed applies
                // and the monitor's position window is emptied.
                speedLimit = overSpeedAlarm.getTopSpeed();
                speedType = 0;
                //超速关闭开关状态,removeVid车辆信息
                locations.clear();
            }

            // Only non-empty windows are stored back. A window emptied above stays in the map as
            // an empty list, because it is the same object.
            if (locations.size() > 0) roadNetSpeedLocations.put(monitorId, locations);//更新当前vid的 缓存对象

        }
        //--------------以下 平台/路网/夜间限速最终值得判断逻辑-------------------------------
        //判定是否夜间限速
        boolean nightFlag = checkIsNight(nowTime, fenceInfo);
        // In road-net modes the lower of the platform and road-net limits wins, and either alone
        // is used when the other is null. Example: platform 100 and road net 80 give 80.
        Double maxSpeed;
        //只有路网优化才会对比取值
        if (isRoadNet) {
            //4.1、此时,判定平台限值是否为null
            if (speedLimit == null) {
                maxSpeed = roadNetSpeedLimit;
            } else if (roadNetSpeedLimit == null) {//4.2、判定路网,如果路网值为null,或者报错
                maxSpeed = speedLimit;
            } else if (roadNetSpeedLimit >= speedLimit) {//两个不为null的情况下判定大小
                maxSpeed = speedLimit;
            } else {
                maxSpeed = roadNetSpeedLimit;
            }
        } else {
            maxSpeed = speedLimit;
        }
        //若为夜间则用夜间速度
        if (nightFlag && maxSpeed != null) {
            //如果有特殊围栏夜间限速时间，则以特殊夜间限速值为准
            if (fenceInfo != null && StringUtils.isNotBlank(fenceInfo.getNightLimitTime())) {
                // A fence with its own night window uses its night speed. Otherwise the limit is
                // scaled and rounded to two decimals: 80 with 0.8 gives 64.0.
                maxSpeed = fenceInfo.getNightMaxSpeed();
            } else {
                BigDecimal b1 = new BigDecimal(nightPercent.toString());
                BigDecimal b2 = new BigDecimal(maxSpeed.toString());
                maxSpeed = b2.multiply(b1).setScale(2, RoundingMode.HALF_UP).doubleValue();//四舍五入
            }
            // The night speed type is the day type plus 10 (0 becomes 10, 3 becomes 13), and both
            // reported limits become the night value.
            speedType = getNightSpeedType(speedType);
            //夜间限速时,平台限速 以及 路网限速 同样取夜间限速值
            speedLimit = maxSpeed;
            if (roadNetSpeedLimit != null) roadNetSpeedLimit = maxSpeed;
        }
        //取值,及速度标识
        locationMessage.getData().getMsgBody().setSpeedType(speedType);
        locationMessage.getData().getMsgBody().setSpeedLimit(speedLimit);
        locationMessage.getData().getMsgBody().setRoadNetSpeedLimit(roadNetSpeedLimit);
        return maxSpeed;
    }

    //从HBase获取经纬度对应的地址信息
    private String getAddressInfoSingle(Float lon, Float la) {
        // The row key is the float bytes of the rounded longitude followed by those of the
        // latitude. An empty result or any HBase error returns null.
        byte[] longitude = PhTypeUtil.toBytes(lon, PhType.FLOAT);
        byte[] latitude = PhTypeUtil.toBytes(la, PhType.FLOAT);
        String addressInfo;
        Get get = new Get(Bytes.add(longitude, latitude));
        get.addColumn(DataBaseKeys.COMMON_FAMILY, DataBaseKeys.POSITION_INFO_FORMATTED_ADDRESS);
        try {
            Result result = hbaseHelper.get(null, DataBaseKeys.POSITIONAL_INFO_TABLE, get);
            if (result.isEmpty()) {
                return null;
            } else {
                addressInfo = (String) PhTypeUtil.toObject(result.getValue(ConfKeys.COLUMN_FAMILY, DataBaseKeys.POSITION_INFO_FORMATTED_ADDRESS), PhType.VARCHAR);
            }
        } catch (Exception e) {
            logger.error("从HBase获取地址信息异常", e);
            return null;
        }
        return addressInfo;
    }

    private Double getRoadSpeedByKind(String roadKind) {
        Double roadSpeed = null;
        if (StringUtils.isBlank(roadKind)) {
            return roadSpeed;
        }
        // The code is lower-cased first, so "0A" and "0a" both select the other-road limit. A
        // blank or unlisted code returns null.
        roadKind = roadKind.toLowerCase();
        //A01高速公路  A02 国道  A03 省道  A04 县道  A06乡道  A08城市主要道路  A09城市普通道路 A0A其他道路  A0D城市快速道
        switch (roadKind) {
            case "00":
            case "01":
                roadSpeed = overSpeedAlarm.getHighWaySpeed();
                break;
            case "02":
                roadSpeed = overSpeedAlarm.getNationalSpeed();
                break;
            case "03":
                roadSpeed = overSpeedAlarm.getProvinceSpeed();
                break;
            case "04":
                roadSpeed = overSpeedAlarm.getCountySpeed();
                break;
            case "06":
            case "08":
            case "09":
            case "0a":
            case "0b":
            case "0c":
            case "0d":
                roadSpeed = overSpeedAlarm.getOtherSpeed();
                break;
            default:
                break;
        }
        return roadSpeed;
    }

    /**
     * Levels 0 and 1 take the highway limit, 2 national, 3 provincial, 4 county, and 5 to 9 the
     * other-road limit. A null or unlisted level gives null, and getSpeedLimitValue then relies on
     * the road-net value alone.
     */
    private Double getRoadSpeedByLevel(Integer roadLevel) {
        Double roadSpeed = null;
        if (roadLevel == null) return roadSpeed;
        /**
         * 道路相关等级 0:高速公路。1：城市快速路。2、国道、3：省道、4：县道、5：其他道路(乡道、农村公路等)
         * 6：主要大街、城市主干道、7：其他道路、8：城市主要道路、9：城市普通道路
         */
        switch (roadLevel) {
            case 0:
            case 1:
                roadSpeed = overSpeedAlarm.getHighWaySpeed();
                break;
            case 2:
                roadSpeed = overSpeedAlarm.getNationalSpeed();
                break;
            case 3:
                roadSpeed = overSpeedAlarm.getProvinceSpeed();
                break;
            case 4:
                roadSpeed = overSpeedAlarm.getCountySpeed();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                roadSpeed = overSpeedAlarm.getOtherSpeed();
                break;
            default:
                break;
        }
        return roadSpeed;
    }


    /**
     * 判断有无关联的夜间速度限制，若有则判断该条数据是否在有效期内使用夜间限速
     * 若该条数据在有效期内则进行判断
     *
     * @param nowTime   数据时间
     * @param fenceInfo  关联围栏，无关联围栏则为null
     * @return
     *      true:有限速并符合条件
     *      false:无夜间限速或者不符合条件
     */
    private boolean checkIsNight(long nowTime, FenceInfo fenceInfo) throws Exception {
        // 夜间速度标志
        boolean nightFlag = false;
        // 夜间限速开始日期
        String nightStartDate = null;
        // 夜间限速结束日期
        String nightEndDate = null;
        // 夜间限速开始时间
        String nightStartTime = null;
        // 夜间限速结束时间
        String nightEndTime = null;

        // 有关联围栏，用围栏的夜间限速
        if(fenceInfo != null) {
            // 围栏无夜间限速则直接返回false，否则使用围栏的夜间限速
            if(StringUtils.isNotBlank(fenceInfo.getNightLimitTime())){
                // 字符串截取 0->"07:20" 1->"17:20"
                String[] nightLimitTime = fenceInfo.getNightLimitTime().split("--");
                // The fence's night window is "start--end": "22:00--06:00" gives start "22:00" and
                // end "06:00". Text without "--" makes the index throw; overSpeed logs that and
                // skips the check.
                nightStartTime = nightLimitTime[0].trim();
                nightEndTime = nightLimitTime[1].trim();
            } else {
                return false;
            }
        } else {
            // 车牌夜间限速的开始结束日期，不为空则赋值
            if(StringUtils.isNotBlank(overSpeedAlarm.getNightStartDate())) {
                nightStartDate = overSpeedAlarm.getNightStartDate();
            }
            if(StringUtils.isNotBlank(overSpeedAlarm.getNightEndDate())) {
                nightEndDate = overSpeedAlarm.getNightEndDate();
            }
            // 车牌夜间限速开始结束时间，不为空则赋值
            if(StringUtils.isNotBlank(overSpeedAlarm.getNightStartTime())) {
                nightStartTime = overSpeedAlarm.getNightStartTime();
            }
            if(StringUtils.isNotBlank(overSpeedAlarm.getNightEndTime())) {
                nightEndTime = overSpeedAlarm.getNightEndTime();
            }
        }

        // Seconds to milliseconds for the date comparisons.
        nowTime *= 1000;

        // 夜间限速的日期，时间都不为空
        if( nightStartDate != null && nightEndDate != null && nightStartTime != null && nightEndTime != null) {
            // 夜间限速的日期
            long startDate = DateUtils.parseDate(
                    nightStartDate + " 00:00:00", DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
            long endDate = DateUtils.parseDate(nightEndDate + " 23:59:59", DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();

            // 在夜间限速的日期内
            long startTime, endTime;
            // Dates are inclusive, from midnight of the start date to 23:59:59 of the end date.
            // Within them, times are compared as HH:mm on a common base date, and an end before
            // the start means the window crosses midnight. Example: 22:00 to 06:00 counts 23:30
            // and 05:00 as night, and 12:00 as day.
            if(nowTime >= startDate && nowTime < endDate) {
                // 夜间限速的时间
                startTime =  DateUtils.parseDate(nightStartTime, DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
                endTime = DateUtils.parseDate(nightEndTime, DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
                nowTime =  DateUtils.parseDate(DateFormatUtils.format(nowTime,"HH:mm"),
                        DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
                // 夜间限速的开始时间不大于结束时间
                // 数据时间不小于开始时间 并且 小于结束时间
                if(endTime >= startTime) {
                    if(nowTime >= startTime && nowTime < endTime) {
                        nightFlag = true;
                    }
                    // 夜间限速的开始时间大于结束时间（跨天）
                    // 数据时间不小于开始时间 或者 数据时间小于结束时间
                } else if( nowTime >= startTime || nowTime < endTime ) {
                    nightFlag = true;
                }
            }
            // 夜间限速的日期不为空，时间为空
        } else if(nightStartDate != null && nightEndDate != null && nightStartTime == null && nightEndTime == null) {
            // With dates but no times, the whole date range counts as night.
            long start = DateUtils.parseDate(nightStartDate + " 00:00:00",
                    DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
            long end = DateUtils.parseDate(nightEndDate + " 23:59:59",
                    DateFormatExpression.DATE_FORMAT_DATE.toString()).getTime();
            // 在夜间限速的日期内
            if(nowTime >= start && nowTime < end) {
                nightFlag = true;
            }
            // 日期为空，时间不为空
        } else if(nightStartDate == null && nightEndDate == null && nightStartTime != null && nightEndTime != null) {
            // With times but no dates, the time window applies every day under the same
            // midnight-crossing rule. Any other mix, such as dates with only one time, gives
            // false.
            long start = DateUtils.parseDate(nightStartTime, DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
            long end = DateUtils.parseDate(nightEndTime, DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
            // 获取数据的小时分钟
            nowTime =  DateUtils.parseDate(DateFormatUtils.format(nowTime,"HH:mm"),
                    DateFormatExpression.DATE_FORMAT_HOURS.toString()).getTime();
            if(end >= start) {
                if(nowTime >= start && nowTime < end) {
                    nightFlag = true;
                }
            } else if( nowTime >= start || nowTime < end) {
                nightFlag = true;
            }
        }
        return nightFlag;
    }

    /**
     *  根据限速类型获取夜间限速类型
     *  speedType :日限速类型
     *  return
     *      int -1为未找到 不做处理。  其他为对应的夜间限速类型
     */
    private int getNightSpeedType(int speedType){
        // Day types 0 to 3 map to 10 to 13; any other type gives -1.
        int nightSpeedType = -1;
        switch (speedType){
            case 0:
                nightSpeedType = 10;
                break;
            case 1:
                nightSpeedType = 11;
                break;
            case 2:
                nightSpeedType = 12;
                break;
            case 3:
                nightSpeedType = 13;
                break;
            default:
                break;
        }
        return nightSpeedType;
    }

    /**
     * 川标超速报警计算
     * @param maxSpeed 限制速度
     * @param locationMessage 坐标消息
     * @param fenceInfo  围栏关联数据
     * @param platformOverSpeedAlarmIsShield  限速报警屏蔽开关
     */
    private void countCBOverSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage,Double maxSpeed,
                                FenceInfo fenceInfo, Map<Integer, ContinuousAlarmInfo> alarmState,
                                boolean platformOverSpeedAlarmIsShield, boolean platformSpeedingWarningAlarmIsShield){
        // Standard 2 overspeed. Unlike standards 0 and 1, the entry is stored at once, and
        // overspeed reports up to 180 seconds after the previous report extend one alarm rather
        // than opening a new one.
        try{
            if(maxSpeed == null){
                return;
            }
            String key;
            CbSpeedAlarm cbSpeedAlarm;
            Integer inOutFlag;
            //判断围栏是否为空
            if(fenceInfo == null){
                //为空获取key
                key = locationMessage.getDesc().getMonitorId();
                //数据从缓存中取出 如果没有则新建
                cbSpeedAlarm = cbSpeedAlarmParm.getOrDefault(key,new CbSpeedAlarm());
                //设置围栏相关参数为空
                locationMessage.getData().getMsgBody().setFenceName(null);
                inOutFlag = null;
            }else{
                //获取key
                key = getCbAlarmInfoKey(fenceInfo,locationMessage.getDesc().getMonitorId());
                //结束普通的单条线路
                cbOutAreaEndAlarm(fenceInfo,locationMessage);
                //数据从缓存中取出 如果没有则新建
                cbSpeedAlarm = cbSpeedAlarmParm.getOrDefault(key,new CbSpeedAlarm());
                //入围栏 or 出围栏
                inOutFlag = fenceInfo.getInOutFlag();
                //设置相关参数
                locationMessage.getData().getMsgBody().setFenceType(fenceInfo.getFenceType());
                locationMessage.getData().getMsgBody().setFenceName(fenceInfo.getFenceName());
                locationMessage.getData().getMsgBody().setSegmentId(fenceInfo.getSegmentId());
            }
            // putIfAbsent stores the new object at once, so later reports for this key find it
            // even when no alarm is open.
            cbSpeedAlarmParm.putIfAbsent(key,cbSpeedAlarm);
            //是否是提早报警
            if(!cbSpeedAlarm.isAlarmFlag()){
                judgeEarlyAlarm(locationMessage, maxSpeed, alarmState, platformSpeedingWarningAlarmIsShield);
            }
            //设置软件围栏
            locationMessage.getData().getMsgBody().setSoftwareFance(76);
            gpsTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
            //判断是否出围栏
            if(inOutFlag != null && inOutFlag == 1){
                // Leaving the fence closes open alarms for the fence or its segments through
                // cbOutAreaOverSpeed.
                cbSpeedAlarm.setSpeedLimit(locationMessage.getData().getMsgBody().getSpeedLimit());
                cbSpeedAlarm.setRoadNetSpeedLimit(locationMessage.getData().getMsgBody().getRoadNetSpeedLimit());
                //围栏超速处理
                cbOutAreaOverSpeed(fenceInfo,locationMessage,cbSpeedAlarm,key);
                return;
            }else{
                //判断限速报警是否屏蔽
                if(fenceInfo != null || !platformOverSpeedAlarmIsShield){
                    Integer limitType = cbSpeedAlarm.getSpeedType();
                    Integer nowType = locationMessage.getData().getMsgBody().getSpeedType();
                    //判断是否是限制类型改变
                    if(limitType != null && nowType != null && nowType.intValue() != limitType.intValue()){
                        // A change of speed type closes the open alarm and may start a new one at
                        // once.
                        typeChangeDispose(cbSpeedAlarm,locationMessage,key,alarmState,fenceInfo);
                        return;
                    }
                    Double speed =Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
                    // Only speeds strictly above the limit count. At or below it, an open alarm is
                    // ended through endAlarm, which removes the entry, and previousData records
                    // this report.
                    if(speed > maxSpeed){
                        //界面上展示的限速
                        cbSpeedAlarm.setSpeedLimit(locationMessage.getData().getMsgBody().getSpeedLimit());
                        cbSpeedAlarm.setRoadNetSpeedLimit(locationMessage.getData().getMsgBody().getRoadNetSpeedLimit());
                        overSpeedDispose(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
                        return;
                    }else{
                        if(cbSpeedAlarm.isAlarmFlag()){
                            cbSpeedAlarm.setSpeedLimit(locationMessage.getData().getMsgBody().getSpeedLimit());
                            cbSpeedAlarm.setRoadNetSpeedLimit(locationMessage.getData().getMsgBody().getRoadNetSpeedLimit());
                            endAlarm(locationMessage,key);
                        }
                        // 更新上一条速度
                        cbSpeedAlarm.setPreviousData(gpsTime);
                    }
                }else{
                    //停止报警
                    if(cbSpeedAlarm.isAlarmFlag()){
                        locationMessage.getData().getMsgBody()
                                .setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 2));
                    }
                    //删除
                    cbSpeedAlarmParm.remove(key);
                    return;
                }

            }
        }catch (Exception e){
            logger.error("计算川标超速报警异常",e);
        }
    }

    /**
     * 川标限速类型转变
     * @param cbSpeedAlarm 川标报警
     * @param locationMessage 坐标消息
     * @param key  存放Map的key
     * @param alarmState 限制报警状态
     * @param fenceInfo 相关围栏
     */
    private void typeChangeDispose(CbSpeedAlarm cbSpeedAlarm,LocationMessage<LocationMessageBody> locationMessage,String key,Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo){
        // With an alarm open, it is closed with status 3 ending now and the entry is removed. When
        // the current speed is above the body's limit, a new alarm starts under the same key with
        // the same object, which is stored again. Without an open alarm the entry is just removed.
        try{
            //判断是否处于超速
            if(cbSpeedAlarm.isAlarmFlag()){
                cbSpeedAlarm.setAlarmEndTime(gpsTime);
                //数据加工
                cbDataDispose(locationMessage,cbSpeedAlarm);
                pushAlarm(locationMessage);
                updateAlarmHandle(locationMessage, alarmState, 3);
                //结束本次报警
                endAlarm(locationMessage,key);
                Double speed =Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
                Double maxSpeed = locationMessage.getData().getMsgBody().getSpeedLimit();
                if(speed > maxSpeed){
                    addCbSpeedAlarm(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
                    cbSpeedAlarmParm.putIfAbsent(key,cbSpeedAlarm);
                }
            }else{
                //没有超速则直接删除
                cbSpeedAlarmParm.remove(key);
            }
        }catch (Exception e){
            logger.error("川标限速类型改变处理异常",e);
        }
    }

    /**
     * 获取key 如果围栏是多线路 则使用单线Id 否者使用关联的围栏ID
     * @param fenceInfo 入围栏相关数据
     * @param monitorId 车牌ID
     * @return 存放CbSpeedAlarm的key
     */
    private String getCbAlarmInfoKey(FenceInfo fenceInfo,String monitorId){
        // Same key rule as fenceDataKey: "m1_s9" for segment s9 of a line, "m1_F" for fence F
        // otherwise.
        String fenceType = fenceInfo.getFenceType();
        String  segmentId = fenceInfo.getSegmentId();
        String fenceInId = fenceInfo.getFenceId();
        //多线路则用单线路的围栏Id 合并
        String key;
        if(( Objects.equals(fenceType, "zw_m_line")) && StringUtils.isNotBlank(fenceInfo.getSegmentId())){
            key = monitorId+"_"+segmentId;
        }else{
            key = monitorId+"_"+fenceInId;
        }
        return key;
    }

    /**
     * 进入分段线路时结束该线路的普通报警
     * @param fenceInfo 相关围栏
     */
    private void cbOutAreaEndAlarm(FenceInfo fenceInfo,LocationMessage<LocationMessageBody> locationMessage){
        //如果是普通的单线路则取它们的围栏Id为Key
        String fenceType = fenceInfo.getFenceType();
        // On a segment, an open alarm kept under the whole line's key is ended, so the line and
        // its segment never hold open alarms together.
        String  segmentId = fenceInfo.getSegmentId();
        String fenceInId = fenceInfo.getFenceId();
        //如果是分段线路
        if( Objects.equals(fenceType, "zw_m_line") && StringUtils.isNotBlank(segmentId)){
            String cbGeneraLineKey = locationMessage.getDesc().getMonitorId()+"_"+fenceInId;
            //结束普通的单条线路
            if(cbSpeedAlarmParm.containsKey(cbGeneraLineKey)){
                CbSpeedAlarm cbGeneraLineAlarm = cbSpeedAlarmParm.get(cbGeneraLineKey);
                if(cbGeneraLineAlarm.isAlarmFlag()){
                    endAlarm(locationMessage,cbGeneraLineKey);
                }
            }
        }
    }

    /**
     * 处理超速
     * @param cbSpeedAlarm  相关川标报警
     * @param locationMessage 定位数据
     * @param alarmState 报警状态
     * @param fenceInfo 围栏数据
     */
    private void overSpeedDispose(CbSpeedAlarm cbSpeedAlarm,LocationMessage<LocationMessageBody> locationMessage,Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo){
        //主函数已经完成判断当前为超速
        if(cbSpeedAlarm.isAlarmFlag()){
            //取出本次周期内的最大值
            Double maxSpeed = cbSpeedAlarm.getMaxSpeed();
            // maxSpeed is the peak of the current alarm, raised by each faster report.
            Double speed =Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
            //刷新最大速度
            if(maxSpeed != null && speed > maxSpeed){
                cbSpeedAlarm.setMaxSpeed(speed);
            }
            //如果两次超速的时间差 不超过3分钟则合并 否则结束并重新创建
            if((gpsTime - cbSpeedAlarm.getPreviousData()) <= 180){
                // Overspeed reports up to 180 seconds apart extend the alarm with status 2. A
                // longer gap closes it at the previous report plus 180 and opens a new one.
                // Example: previous at 1000; a report at 1150 extends, and one at 1200 closes at
                // 1180 and restarts.
                cbSpeedAlarm.setPreviousData(gpsTime);
                cbSpeedAlarm.setAlarmEndTime(gpsTime);
                cbDataDispose(locationMessage,cbSpeedAlarm);
                try {
                    pushAlarm(locationMessage);
                }catch (Exception e){
                    logger.error("推送异常", e);
                }finally {
                    // The update is written even if building the push fails, since it sits in the
                    // finally block.
                    updateAlarmHandle(locationMessage, alarmState, 2);
                }
            }else{
                cbDataOverTime(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
            }
        }else{
            //创建新的报警
            addCbSpeedAlarm(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
        }
        // 更新上一条速度
        cbSpeedAlarm.setPreviousData(gpsTime);
    }

    /**
     * 增加新的川标超速报警
     * @param cbSpeedAlarm 川标报警
     * @param locationMessage 坐标消息
     * @param alarmState 超速报警状态
     * @param fenceInfo 围栏相关数据
     */
    private void addCbSpeedAlarm(CbSpeedAlarm cbSpeedAlarm,LocationMessage<LocationMessageBody> locationMessage,Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo){
        //开始时间为当前时间
        cbSpeedAlarm.setAlarmStartTime(gpsTime);
        //最大速度为当前速度
        cbSpeedAlarm.setMaxSpeed(Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed()));
        //上一次的超速时间为本次的时间
        cbSpeedAlarm.setPreviousData(gpsTime);
        //当前时间为结束时间
        cbSpeedAlarm.setAlarmEndTime(gpsTime);
        //设置当前限速类型
        cbSpeedAlarm.setSpeedType(locationMessage.getData().getMsgBody().getSpeedType());
        //数据加工
        cbDataDispose(locationMessage,cbSpeedAlarm);
        //设置为开始状态
        locationMessage.getData().getMsgBody()
                .setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 0));
        //超速开始这里不做推送，封装好alarm交给getAlarmHandle做更新缓存即可
        buildAlarm(locationMessage);
        //刷新缓存
        cbSpeedAlarm.setAlarmStartTime(gpsTime * 1000 +starTimeFlag);
        // The start was in seconds for cbDataDispose and is now switched to milliseconds plus
        // starTimeFlag, the form getAlarmHandle uses, before the counter moves on. Later reads
        // reduce it with DateTimeUtil.getSecond.
        getAlarmHandle(locationMessage, fenceInfo,null,alarmState);
        //设置为正在超速
        cbSpeedAlarm.setAlarmFlag(true);

    }

    /**
     * 川标数据加工
     * @param locationMessage 消息数据
     * @param cbSpeedAlarm 川标报警
     */
    private void cbDataDispose(LocationMessage<LocationMessageBody> locationMessage,CbSpeedAlarm cbSpeedAlarm){
        //计算超速时长
        Long alarmStartTime = DateTimeUtil.getSecond(cbSpeedAlarm.getAlarmStartTime());
        Long alarmEndTime = cbSpeedAlarm.getAlarmEndTime();
        Long speedTime = alarmEndTime - alarmStartTime + 5;
        //最大超速速度
        Double maxSpeed = cbSpeedAlarm.getMaxSpeed();
        Double speedLimit = cbSpeedAlarm.getSpeedLimit();
        //当前位置及速度
        Double speed =Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
        if(speedLimit!= null){
            BigDecimal speedDecimal = new BigDecimal(speed.toString());
            BigDecimal speedLimitDecimal = new BigDecimal(speedLimit.toString());
            //超速比例 = (速度 - 限速) / 限速
            Double severity = speedDecimal.subtract(speedLimitDecimal).divide(speedLimitDecimal,3,BigDecimal.ROUND_HALF_UP).doubleValue();
            //本次的超速过量 大于上次修改为本次的
            if(cbSpeedAlarm.getSeveritySpeed() == null || severity > cbSpeedAlarm.getSeveritySpeed()){
                locationMessage.getData().getMsgBody().setSeverity(severity);
                cbSpeedAlarm.setSeveritySpeed(severity);
            }else{
                locationMessage.getData().getMsgBody().setSeverity(cbSpeedAlarm.getSeveritySpeed());
            }
        }
        locationMessage.getData().getMsgBody().setAlarmStartTime(cbSpeedAlarm.getAlarmStartTime());
        locationMessage.getData().getMsgBody().setAlarmEndTime(alarmEndTime);
        locationMessage.getData().getMsgBody().setSpeedTime(speedTime);
        //设置当前周期内的最大速度
        locationMessage.getData().getMsgBody().setMaxSpeed(maxSpeed);
    }

    /**
     * 川标超速报警结束
     * @param locationMessage 定位数据
     * @param key 缓存key
     */
    private void endAlarm(LocationMessage<LocationMessageBody> locationMessage,String key){
        //设置停止状态
        locationMessage.getData().getMsgBody()
                .setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), -2));
        buildAlarm(locationMessage);
        cbSpeedAlarmParm.remove(key);
    }

    /**
     * 处理当前是否是单线路多围栏超速
     * @param fenceInfo 围栏信息
     * @param locationMessage 定位数据
     * @param cbSpeedAlarm 川标报警
     */
    private void cbOutAreaOverSpeed(FenceInfo fenceInfo,LocationMessage<LocationMessageBody> locationMessage,CbSpeedAlarm cbSpeedAlarm,String key){
        if(Objects.equals(fenceInfo.getFenceType(), "zw_m_line")){
            //获取该条线路的所有线路围栏
            List<Line> segmentLines = CacheDataUtil.getSegmentLineQueries(fenceInfo.getFenceId());
            if(segmentLines != null && segmentLines.size()>0){
                for(Line segmentLine : segmentLines){
                    String lineId = segmentLine.getId();
                    String mapKey = locationMessage.getDesc().getMonitorId()+"_"+lineId;
                    if(cbSpeedAlarmParm.containsKey(mapKey)){
                        CbSpeedAlarm segAlarm = cbSpeedAlarmParm.get(mapKey);
                        if(segAlarm != null){
                            //线路围栏超速数据处理
                            fenceData(locationMessage,segAlarm,mapKey);
                        }
                    }
                }
            } else{
                //传入的为单线围栏Id
                fenceData(locationMessage,cbSpeedAlarm,key);
            }
        }else{
            //传入的为普通围栏Id
            fenceData(locationMessage,cbSpeedAlarm,key);
        }
    }

    /**
     * 若当前处于超速状态则结束报警
     * @param locationMessage 定位数据
     */
    private void fenceData(LocationMessage<LocationMessageBody> locationMessage,CbSpeedAlarm cbSpeedAlarm,String key){
        //只有在超速状态时才将超速取消
        if(cbSpeedAlarm.isAlarmFlag()){
            endAlarm(locationMessage,key);
        }
    }

    /**
     * 川标超时处理
     * @param cbSpeedAlarm 川标超速报警
     * @param locationMessage 定位数据
     * @param alarmState 限速报警状态
     * @param fenceInfo 围栏数据
     */
    private void cbDataOverTime(CbSpeedAlarm cbSpeedAlarm,LocationMessage<LocationMessageBody> locationMessage,Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo){
        //上一次超速的时间+3分钟
        Long stopEndTime = cbSpeedAlarm.getPreviousData() + 180;
        //设置为结束时间
        locationMessage.getData().getMsgBody().setAlarmEndTime(stopEndTime);
        //计算超速时长
        Long alarmStartTime = DateTimeUtil.getSecond(cbSpeedAlarm.getAlarmStartTime());
        Long speedTime = stopEndTime - alarmStartTime + 5;
        cbSpeedAlarm.setAlarmEndTime(stopEndTime);
        //保存持续时间
        cbSpeedAlarm.setSpeedTime(speedTime);
        //数据加工
        cbDataDispose(locationMessage,cbSpeedAlarm);
        //更新报警为结束
        updateAlarmHandle(locationMessage, alarmState, 3);
        //设置为停止状态
        locationMessage.getData().getMsgBody().setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), -2));
        //创建新的报警
        addCbSpeedAlarm(cbSpeedAlarm,locationMessage,alarmState,fenceInfo);
    }


    /**
     * 判断预警
     *
     * @param locationMessage           数据对象
     * @param maxSpeed                  最高速度
     * @param alarmState                状态
     * @param platformSpeedingWarningAlarmIsShield 是否屏蔽平台超速预警
     */
    private void judgeEarlyAlarm(LocationMessage<LocationMessageBody> locationMessage, Double maxSpeed,
                                 Map<Integer, ContinuousAlarmInfo> alarmState, boolean platformSpeedingWarningAlarmIsShield) { //预警
        ContinuousAlarmInfo earlyWaringAlarmInfo = alarmState.getOrDefault(81, new ContinuousAlarmInfo());
        alarmState.put(81, earlyWaringAlarmInfo);
        int newStatus = 0;
        Double cbDifferenceValue = overSpeedAlarm.getSpeedDValue();
        if (cbDifferenceValue != null && !platformSpeedingWarningAlarmIsShield) {
            Double cbEarlyValue = maxSpeed - cbDifferenceValue;
            Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
            if (cbEarlyValue <= speed && speed <= maxSpeed) {
                newStatus = addPlatformEarlyWaringAlarm(locationMessage, earlyWaringAlarmInfo, alarmState);
            }
        }
        earlyWaringAlarmInfo.setIsAlarm(newStatus);
    }

    /**
     * 添加平台预警报警
     *
     * @param locationMessage     数据对象
     * @param earlyWaringInfo 预警报警状态信息
     * @param alarmState      缓存状态
     */
    private int addPlatformEarlyWaringAlarm(LocationMessage<LocationMessageBody> locationMessage, ContinuousAlarmInfo earlyWaringInfo,
                                            Map<Integer, ContinuousAlarmInfo> alarmState) {
        locationMessage.getData().getMsgBody().setSoftwareFance(81);
        buildAlarm(locationMessage);
        Integer oldStatus = earlyWaringInfo.getIsAlarm();
        int newStatus = 1;
        Integer saveStatus = AlarmHandlePutUtil.checkLongStatus(oldStatus, newStatus);
        AlarmHandle alarmHandle = getOtherAlarmHandle(locationMessage, null);
        saveAlarmHandle(saveStatus, alarmHandle, alarmState, locationMessage);
        return newStatus;
    }

    /**
     * 保存报警关联信息
     *
     * @param saveStatus         保存状态
     * @param alarmHandle        持续报警对象
     * @param alarmState         报警状态缓存信息
     * @param locationMessage    消息体
     */
    private void saveAlarmHandle(Integer saveStatus, AlarmHandle alarmHandle, Map<Integer, ContinuousAlarmInfo> alarmState,
                                 LocationMessage<LocationMessageBody> locationMessage) {
        if (alarmHandle == null) {
            return;
        }
        LocationMessageBody locationMessageBody = locationMessage.getData().getMsgBody();
        Integer pushType = alarmHandle.getPushType();
        switch (saveStatus) {
            case 1:
                Long alarmStartTime = alarmState.get(alarmHandle.getAlarmType()).getAlarmStartTime();
                alarmHandle.setAlarmStartTime(alarmStartTime);
                if (pushType != null && pushType > 0) {
                    locationMessageBody.setContinuousStatus(2);
                }
                positionInfoService.updateSensorAlarmHandle(alarmHandle, alarmState, locationMessageBody);
                break;
            case 2:
                alarmState.get(alarmHandle.getAlarmType()).setAlarmStartTime(alarmHandle.getAlarmStartTime());
                if (pushType != null && pushType > 0) {
                    locationMessageBody.setContinuousStatus(1);
                }
                positionInfoService.addAlarmHandle(alarmHandle, alarmState, locationMessage, locationMessageBody.getForwardInfoMap());
                break;
        }
    }

    /**
     * 推送报警
     * @param locationMessage    数据对象
     */
    private void pushAlarm(LocationMessage<LocationMessageBody> locationMessage) {
        locationMessage.getData().getMsgBody().setSpeedAlarmFlag(getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 1));
        buildAlarm(locationMessage);
    }

    /**
     * 判断持续报警
     *
     * @param locationMessage 数据对象
     * @param deviceId        设备号
     * @param alarmState      状态缓存
     */
    private void judgeContinueAlarmAndSaveStartTime(LocationMessage<LocationMessageBody> locationMessage, String deviceId,
                                                    Map<Integer, ContinuousAlarmInfo> alarmState) {
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        DeviceDataHandler deviceDataHandler = new DeviceDataHandler();
        JSONArray workHourSensorArr = msgBody.getWorkHourSensor();
        if (CollectionUtils.isNotEmpty(workHourSensorArr)) {
            judgeWorkSensorContinueAlarm(alarmState, workHourSensorArr);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 13213, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 13214, 0);
        }
        JSONArray temperatureSensorArr = msgBody.getTemperatureSensor();
        if (CollectionUtils.isNotEmpty(temperatureSensorArr)) {
            getCommonAlarm(alarmState, temperatureSensorArr, 0, deviceDataHandler);
        } else {
            Integer[] peripheralIds = new Integer[]{33, 34, 35, 36, 37};
            clearTemperatureAlarmStatus(new HashSet<Integer>(Arrays.asList(peripheralIds)), alarmState, deviceDataHandler);
        }
        JSONArray temphumiditySensorArr = msgBody.getTemphumiditySensor();
        if (CollectionUtils.isNotEmpty(temphumiditySensorArr)) {
            getCommonAlarm(alarmState, temphumiditySensorArr, 1, deviceDataHandler);
        } else {
            Integer[] peripheralIds = new Integer[]{38, 39, 40, 41, 42};
            clearHumidityAlarmStatus(new HashSet<Integer>(Arrays.asList(peripheralIds)), alarmState, deviceDataHandler);
        }
        List<OilMass> oilMass = msgBody.getOilMass();
        if (CollectionUtils.isNotEmpty(oilMass)) {
            judgeoilMassContinueAlarm(alarmState, oilMass);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 6813, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 6823, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 6833, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 6843, 0);
        }
        JSONArray positiveNegativeArr = msgBody.getPositiveNegative();
        if (CollectionUtils.isNotEmpty(positiveNegativeArr)) {
            judgePositiveNegativeContinueAlarm(alarmState, positiveNegativeArr);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 124, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 12411, 0);
        }
        MileageSensor mileageSensor = msgBody.getMileageSensor();
        if (Objects.nonNull(mileageSensor)) {
            judgeMileageSensorContinueAlarm(alarmState, mileageSensor);
        }else {
            AlarmStateUtil.saveAlarmState(alarmState, 14411, 0);
        }
        JSONArray liquidMassArr = msgBody.getLiquidMass();
        if (CollectionUtils.isNotEmpty(liquidMassArr)) {
            judgeliquidMassContinueAlarm(alarmState, liquidMassArr);
        } else {
            for (int i = 71; i < 79; i++) {
                AlarmStateUtil.saveAlarmState(alarmState, 18177 + 256 * (i - 71), 0);
                AlarmStateUtil.saveAlarmState(alarmState, 18178 + 256 * (i - 71), 0);
                AlarmStateUtil.saveAlarmState(alarmState, 18179 + 256 * (i - 71), 0);
            }
        }
        JSONArray loadInfoArr = msgBody.getLoadInfos();
        if (CollectionUtils.isNotEmpty(loadInfoArr)) {
            judgeLoadContinueAlarm(alarmState, loadInfoArr);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 7011, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 7012, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 7021, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 7022, 0);
        }

        JSONArray gpsAttachInfoList = msgBody.getGpsAttachInfoList();
        JSONObject attrs = new JSONObject();
        Long videoAlarm = -1L;
        if (CollectionUtils.isNotEmpty(gpsAttachInfoList)) {
            deviceDataHandler.install808AttachInfo(attrs, gpsAttachInfoList);
        }
        videoAlarm = attrs.getLong("videoAlarm");
        if (videoAlarm != null && videoAlarm > -1) { //1078 视频报警状态
            for (int i = 0; i < 6; i++) {
                int status = (int) (videoAlarm & ((long) Math.pow(2, i)));
                judge1078VideoContinueAlarm(i, status == 0 ? 0 : 1, deviceId, alarmState, attrs);
            }
        } else {
            for (int i = 0; i < 6; i++) {
                judge1078VideoContinueAlarm(i, 0, deviceId, alarmState, attrs);
            }
        }
        Integer airCompStatus = msgBody.getAirCompStatus();
        if (airCompStatus != null) {
            judgeAirComAlarm(alarmState, airCompStatus);
        } else {
            AlarmStateUtil.saveAlarmState(alarmState, 110, 0);
        }

        //标准报警状态判断
        Long alarmStatus = Long.valueOf(msgBody.getAlarm());
        for (int i = 0; i < 32; i++) {
            int status = (int) (alarmStatus & ((long) Math.pow(2, i)));
            judgeT808Alarm(alarmState, i, status == 0 ? 0 : 1);
        }
    }

    /**
     * 判断工时传感器持续报警
     *
     * @param alarmState       缓存
     * @param workHourSensorArr      工时传感器数据
     */
    private void judgeWorkSensorContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray workHourSensorArr) {
        int len = workHourSensorArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject workHourSensorInfo = workHourSensorArr.getJSONObject(i);
            Integer id = workHourSensorInfo.getInteger("id");
            Integer nowStatus = workHourSensorInfo.getInteger("unusual");
            Integer alarmType = null;
            if (Objects.equals(id, 128)) {
                alarmType = 13213;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
            } else if (Objects.equals(id, 129)) {
                alarmType = 13214;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
            }
        }
    }

    /**
     * 判断 温湿度
     *
     * @param alarmState       状态集合
     * @param sensorsArr       json对象
     * @param mark             标记
     * @param deviceDataHandler 设备数据处理器
     */
    private void getCommonAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray sensorsArr, int mark, DeviceDataHandler deviceDataHandler) {
        //存放设备上报id，用来判断警报是否结束
        Set<Integer> peripheralIdSet = new HashSet<>();
        //解析json
        int len = sensorsArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject sensorInfo = sensorsArr.getJSONObject(i);
            int id = sensorInfo.getInteger("id");
            int unusual = sensorInfo.getInteger("unusual");
            int heightLow = 0;
            if (unusual == 1) {//故障状态
                heightLow = 3;
            } else if (Objects.nonNull(sensorInfo.getInteger("highLow"))) {//报警状态
                heightLow = sensorInfo.getInteger("highLow");
            }
            switch (mark) {
                case 0:
                    getSwitchTemperatureAlarm(alarmState, id, heightLow, peripheralIdSet, deviceDataHandler);
                    break;
                case 1:
                    getSwitchHumidityAlarm(alarmState, id, heightLow, peripheralIdSet, deviceDataHandler);
                    break;
            }
        }
        switch (mark) {
            case 0:
                //清除温度告警
                clearTemperatureAlarmStatus(peripheralIdSet, alarmState, deviceDataHandler);
                break;
            case 1:
                //清除湿度告警
                clearHumidityAlarmStatus(peripheralIdSet, alarmState, deviceDataHandler);
                break;
        }
    }

    /**
     * 判断油量报警
     *
     * @param alarmState 状态
     * @param oilMassArr 油量数据
     */
    private void judgeoilMassContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, List<OilMass> oilMassArr) {
        for (OilMass oilMassInfo : oilMassArr) {
            Integer id = oilMassInfo.getId();
            Integer nowStatus = oilMassInfo.getUnusual();
            if (id != null) {
                Integer alarmType = AlarmTypeUtil.getOilAlarmType(id);
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
            }
        }
    }

    /**
     * 判断正反转持续报警
     *
     * @param alarmState          状态
     * @param positiveNegativeArr 正反转数据
     */
    private void judgePositiveNegativeContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray positiveNegativeArr) {
        int len = positiveNegativeArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject positiveNegativeInfo = positiveNegativeArr.getJSONObject(i);
            Integer unusual = positiveNegativeInfo.getInteger("unusual");
            Integer alarmType = 0;
            Integer nowStatus = 0;
            if (unusual == 0) {//正常状态
                alarmType = 124;
                Integer spinState = positiveNegativeInfo.getInteger("spinState");
                Integer spinDirection = positiveNegativeInfo.getInteger("spinDirection");
                if ((spinState == 2 && spinDirection == 2)) {
                    nowStatus = 1; //告警状态
                }
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                AlarmStateUtil.saveAlarmState(alarmState, 12411, 0);
            } else {
                nowStatus = 1;
                alarmType = 12411;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                AlarmStateUtil.saveAlarmState(alarmState, 124, 0);
            }
        }
    }

    /**
     * 判断里程传感器报警
     *
     * @param alarmState 状态
     * @param mileageSensor 里程传感器数据
     */
    private void judgeMileageSensorContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, MileageSensor mileageSensor) {
        Integer nowStatus = mileageSensor.getUnusual();
        Integer alarmType = 14411;
        AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
    }

    /**
     * 判断液位报警
     *
     * @param alarmState 状态
     * @param liquidMassArr 液位数据
     */
    private void judgeliquidMassContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray liquidMassArr) {
        int len = liquidMassArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject liquidMassInfo = liquidMassArr.getJSONObject(i);
            Integer id = liquidMassInfo.getInteger("id");
            Integer unusual = liquidMassInfo.getInteger("unusual");
            Integer nowStatus = 0;
            if (unusual == 0) { //正常状态
                Double add = liquidMassInfo.getDouble("add");
                Double del = liquidMassInfo.getDouble("del");
                if (add - del > 0) {
                    nowStatus = 1;
                    Integer alarmType = 18177 + 256 * (id - 71);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 1, 0);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 2, 0);
                } else if (del - add > 0) {
                    nowStatus = 1;
                    Integer alarmType = 18178 + 256 * (id - 71);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType - 1, 0);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 1, 0);
                } else {
                    Integer alarmType = 18179 + 256 * (id - 71);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType, 0);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType - 2, 0);
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType - 1, 0);
                }
            } else {
                nowStatus = 1;
                Integer alarmType = 18179 + 256 * (id - 71);
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                AlarmStateUtil.saveAlarmState(alarmState, alarmType - 2, 0);
                AlarmStateUtil.saveAlarmState(alarmState, alarmType - 1, 0);
            }
        }
    }

    /**
     * 判断载重报警
     *
     * @param alarmState 状态
     * @param loadInfoArr 载重数据
     */
    private void judgeLoadContinueAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, JSONArray loadInfoArr) {
        int len = loadInfoArr.size();
        for (int i = 0; i < len; i++) {
            JSONObject loadInfo = loadInfoArr.getJSONObject(i);
            Integer id = loadInfo.getInteger("id");
            Integer unusual = loadInfo.getInteger("unusual");
            Integer alarmType = id != null ? (id == 112 ? Integer.valueOf(7011) : (id == 113 ? Integer.valueOf(7021) : null)) : null;
            if (alarmType != null) {
                Integer nowStatus;
                if (unusual == 0) {
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType, 0);
                    alarmType = alarmType + 1;
                    Integer status = loadInfo.getInteger("status");
                    nowStatus = status == 3 ? 1 : 0;
                } else {
                    AlarmStateUtil.saveAlarmState(alarmState, alarmType + 1, 0);
                    nowStatus = unusual;
                }
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
            }
        }
    }

    /**
     * 判断1078视频持续报警
     *
     * @param i          循环标识
     * @param status     是否报警
     * @param deviceId   设备号
     * @param alarmState 报警状态缓存
     * @param attrs      附加信息
     */
    private void judge1078VideoContinueAlarm(int i, int status, String deviceId, Map<Integer, ContinuousAlarmInfo> alarmState,
                                             JSONObject attrs) {
        switch (i) {
            case 0:
                Long videoDropoutAlarm = attrs.getLong("videoDropoutAlarm");
                if (videoDropoutAlarm != null) {
                    for (int j = 0; j < 32; j++) {
                        int nowStatus = (int) ((videoDropoutAlarm >> j) & 1L);
                        Integer alarmType = 12511 + j;
                        AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    }
                } else {
                    for (int j = 0; j < 32; j++) {
                        AlarmStateUtil.saveAlarmState(alarmState, AlarmTypeUtil.get1078VideoDropoutAlarm(j), 0);
                    }
                }
                break;
            case 1:
                Long videoShelterAlarm = attrs.getLong("videoShelterAlarm");
                if (videoShelterAlarm != null) {
                    for (int j = 0; j < 32; j++) {
                        int nowStatus = (int) ((videoShelterAlarm >> j) & 1L);
                        Integer alarmType = 12611 + j;
                        AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    }
                } else {
                    for (int j = 0; j < 32; j++) {
                        AlarmStateUtil.saveAlarmState(alarmState, AlarmTypeUtil.get1078VideoShelterAlarm(j), 0);
                    }
                }
                break;
            case 2:
                Long memoryFaultAlarm = attrs.getLong("memoryFaultAlarm");
                if (memoryFaultAlarm != null) {
                    for (int j = 0; j < 16; j++) {
                        int nowStatus = (int) ((memoryFaultAlarm >> j) & 1L);
                        Integer alarmType = 12711 + j;
                        AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                    }
                } else {
                    for (int j = 0; j < 16; j++) {
                        AlarmStateUtil.saveAlarmState(alarmState, AlarmTypeUtil.get1078MemoryFaultAlarm(j), 0);
                    }
                }
                break;
            case 3:
                int nowStatus = status;
                Integer alarmType = 128;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                break;
            case 4:
                nowStatus = status;
                alarmType = 129;
                AlarmStateUtil.saveAlarmState(alarmState, alarmType, nowStatus);
                break;
            case 5:
                Long videoTiredAlarmType = attrs.getLong("videoTiredAlarmType");
                if (videoTiredAlarmType != null) {
                    for (int j = 0; j < 3; j++) {
                        nowStatus = (int) ((videoTiredAlarmType >> j) & 1L);
                        Integer alarm = 13011 + j;
                        AlarmStateUtil.saveAlarmState(alarmState, alarm, nowStatus);
                    }
                } else {
                    for (int j = 0; j < 3; j++) {
                        AlarmStateUtil.saveAlarmState(alarmState, AlarmTypeUtil.get1078VideoTiredAlarmType(j), 0);
                    }
                }
                break;
        }
    }


    /**
     * 设置等级报警(增加、减少、异常)的状态
     *
     * @param levelAlarm 报警信息
     * @param id         报警id
     * @param addState   新增状态
     * @param lessState  降低状态
     */
    private void setLevelAlarmStatus(Map<String, Integer> levelAlarm, Integer id, Integer addState, Integer lessState, Integer abnormalState) {

        levelAlarm.put("levelAddAlarm" + id, addState);
        levelAlarm.put("levelLessAlarm" + id, lessState);
        levelAlarm.put("levelAbnormalAlarm" + id, abnormalState);
    }

    /**
     * @param alarmState     报警状态信息
     * @param id             报警id
     * @description this::   获取透传的温度报警
     */
    private void getSwitchTemperatureAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int id, int heightLow, Set<Integer> peripheralIdList, DeviceDataHandler deviceDataHandler) {

        Integer alarmType = TemperatureEnum.getAlarmType(heightLow, id);
        if (alarmType == -1) {
            return;
        }
        getTemperatureAlarm(alarmState, heightLow, alarmType, peripheralIdList, deviceDataHandler);
    }

    private void getSwitchHumidityAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int id, int heightLow, Set<Integer> peripheralIdSet, DeviceDataHandler deviceDataHandler) {

        Integer alarmType = HumidityEnum.getAlarmType(heightLow, id);
        if (alarmType == -1) {
            return;
        }
        getHumidityAlarm(alarmState, heightLow, alarmType, peripheralIdSet, deviceDataHandler);
    }

    private void getTemperatureAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int heightLow, Integer alarmType, Set<Integer> peripheralIdList, DeviceDataHandler deviceDataHandler) {

        int alarmCondition = heightLow > 0 ? 1 : 0;
        AlarmUtil.getTemperatureAlarmOldStatus(alarmType, peripheralIdList, alarmState, alarmCondition);
    }

    private void getHumidityAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int heightLow, Integer alarmType, Set<Integer> peripheralIdSet, DeviceDataHandler deviceDataHandler) {

        int alarmCondition = heightLow > 0 ? 1 : 0;
        AlarmUtil.getHumidityAlarmOldStatus(alarmType, peripheralIdSet, alarmState, alarmCondition);
    }


    /**
     * 清除温度透传中的报警
     *
     * @param peripheralIds 存在的外设id
     * @param alarmState    报警状态
     */
    private void clearTemperatureAlarmStatus(Set<Integer> peripheralIds, Map<Integer, ContinuousAlarmInfo> alarmState, DeviceDataHandler deviceDataHandle) {

        Set<Integer> allPeripheralIds = TemperatureEnum.getAlarmTypesByperipheralId();
        if (CollectionUtils.isNotEmpty(peripheralIds)) {
            allPeripheralIds.removeAll(peripheralIds);
        }
        AlarmUtil.setTemperatureStatus(alarmState, allPeripheralIds);
    }

    /**
     * 清除湿度透传中的报警
     *
     * @param peripheralIds 存在的外设id
     * @param alarmState    报警状态
     */
    private void clearHumidityAlarmStatus(Set<Integer> peripheralIds, Map<Integer, ContinuousAlarmInfo> alarmState, DeviceDataHandler deviceDataHandle) {

        Set<Integer> allPeripheralIds = HumidityEnum.getAlarmTypesByPeripheralId();
        if (CollectionUtils.isNotEmpty(peripheralIds)) {
            allPeripheralIds.removeAll(peripheralIds);
        }
        AlarmUtil.setHumidityStatus(alarmState, allPeripheralIds);
    }

    private void judgeAirComAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, int nowStatus) {

        AlarmStateUtil.saveAlarmState(alarmState, 110, nowStatus);
    }

    private void judgeT808Alarm(Map<Integer, ContinuousAlarmInfo> alarmState, int i, int nowStatus) {

        switch (i) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 19:
            case 23:
            case 24:
            case 25:
            case 26:
            case 29:
            case 30:
                AlarmStateUtil.saveAlarmState(alarmState, i, nowStatus);
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前状态下是否屏蔽
     *
     * @param alarmType           报警类型
     * @param deviceShieldAlarmList 屏蔽报警类型集合
     * @param nowStatus           当前报警状态
     * @return 屏蔽时为0, 否则为当前报警状态
     * @description this:: 判断当前状态下是否屏蔽
     */
    private Integer judgeAlarmIsShield(Integer alarmType, List<Integer> deviceShieldAlarmList, Integer nowStatus) {

        Integer status = nowStatus;
        if (deviceShieldAlarmList != null) {
            if (deviceShieldAlarmList.contains(alarmType)) {
                status = 0;
            }
        }
        return status;
    }

    /**
     * 判断当前围栏类型报警是否屏蔽
     *
     * @param type                围栏类型
     * @param deviceShieldAlarmList 屏蔽基础报警集合
     * @param deviceType          围栏相关平台安装类型
     * @return 是否屏蔽
     * @description this:: 判断当前围栏类型报警是否屏蔽
     */
    private boolean judgeFenceAlarmIsShield(String type, List<Integer> deviceShieldAlarmList, String deviceType) {

        boolean fenceAlarmIsShield = false;
        if ("inOutArea".equals(type)) {
            for (Integer alarmType : deviceShieldAlarmList) {
                if (alarmType == 7211 || alarmType == 7212) {
                    fenceAlarmIsShield = true;
                    break;
                }
            }
        }
        if ("inOutLine".equals(type)) {
            for (Integer alarmType : deviceShieldAlarmList) {
                if (alarmType == 7311 || alarmType == 7312) {
                    fenceAlarmIsShield = true;
                    break;
                }
            }
        }
        if ("keyPoint".equals(type)) {
            for (Integer alarmType : deviceShieldAlarmList) {
                if (alarmType == 11911 || alarmType == 11912) {
                    fenceAlarmIsShield = true;
                    break;
                }
            }
        }
        if ("routeDeviation".equals(type)) {
            fenceAlarmIsShield = deviceShieldAlarmList.contains(75);
        }
        if (!"0".equals(deviceType) && !"1".equals(deviceType)) {
            //只有安装类型为0或1时才屏蔽
            fenceAlarmIsShield = false;
        }
        return fenceAlarmIsShield;
    }

    /**
     * 计算调度子任务报警和任务指派报警
     *
     * @param alarmState    报警状态信息
     * @param deviceAlarm 设备报警状态信息
     */
    private void calculationScheduledAndTaskAlarm(LocationMessage<LocationMessageBody> locationMessage, Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm, Long timeO) {

        //判断日期变更,需要重置值
        judgeNeedInitAlarmParamByDate(deviceAlarm);
        recoverTime(locationMessage, timeO);

        AlarmHandle scheduledAlarm = calculationScheduledAlarm(alarmState, locationMessage, deviceAlarm);
        //保存和组装报警
        saveAndAssembleAlarm(alarmState, locationMessage, deviceAlarm, scheduledAlarm);

        recoverTime(locationMessage, timeO);

        AlarmHandle taskAlarm = calculationTaskDesignateAlarm(alarmState, locationMessage, deviceAlarm);
        //保存和组装报警
        saveAndAssembleAlarm(alarmState, locationMessage, deviceAlarm, taskAlarm);
    }

    /**
     * 保存和组装报警
     *
     * @param alarmState     报警状态信息
     * @param locationMessage 报警实体类
     * @param deviceAlarm  设备报警状态信息
     * @param alarmHandle        report alarm
     */
    private void saveAndAssembleAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, LocationMessage<LocationMessageBody> locationMessage, DeviceAlarm deviceAlarm, AlarmHandle alarmHandle) {

        if (alarmHandle == null) {
            return;
        }
        long alarmStartTime = alarmHandle.getAlarmStartTime();
        long alarmEndTime = alarmHandle.getAlarmEndTime();
        alarmHandle.setSpeedTime(alarmEndTime - alarmStartTime);
        int alarmType = alarmHandle.getAlarmType();
        Boolean isInsert = alarmHandle.getIsInsert();
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        msgBody.setNowDateStr(deviceAlarm.getNowDateStr());
        Integer handleStatus = alarmState.get(alarmType).getStatus();
        if (!Objects.equals(handleStatus, 1)) {
            String globalAlarmSet = msgBody.getGlobalAlarmSet();
            if (StringUtils.isNotEmpty(globalAlarmSet)) {
                if (globalAlarmSet.endsWith(",")) {
                    globalAlarmSet = globalAlarmSet + alarmType;
                } else {
                    globalAlarmSet = globalAlarmSet + "," + alarmType;
                }
            } else {
                globalAlarmSet = String.valueOf(alarmType);
            }

            msgBody.setGlobalAlarmSet(globalAlarmSet);
            msgBody.setDispatchAlarmStartTime(alarmStartTime);
        }
        msgBody.setDispatchAlarmStartTime(alarmStartTime);

        if (isInsert) {
            positionInfoService.addAlarmHandle(alarmHandle);
        } else {
            Map<Integer, Long> forwardInfoMap = msgBody.getForwardInfoMap();
            forwardInfoMap.put(alarmType, alarmStartTime);
            positionInfoService.updateAlarmHandle(alarmHandle);
        }
    }

    /**
     * 计算任务指派报警
     *
     * @param alarmState     报警状态信息
     * @param locationMessage 报警实体类
     * @param deviceAlarm  设备报警状态信息
     */
    private AlarmHandle calculationTaskDesignateAlarm(Map<Integer,
            ContinuousAlarmInfo> alarmState, LocationMessage<LocationMessageBody> locationMessage, DeviceAlarm deviceAlarm) {
        AlarmHandle alarmHandle = null;
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        String monitorId = msgBody.getMonitorInfo().getMonitorId();
        List<MonitorDesignateTaskInfo> peopleTaskDesignateInfoList = CacheDataUtil.getMonitorRelationTask(monitorId);
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;
        String nowWeek = dayForWeek(alarmStartTime);
        Map<Integer, Integer> scheduledAndTaskAlarmMap = deviceAlarm.getScheduledAndTaskAlarm();
        Map<String,String> fenceInfoMap = new HashMap<>(16);
        //1. 找到日期范围内的配置信息
        List<MonitorDesignateTaskInfo> filterDatePeopleTaskDesignateInfoList = peopleTaskDesignateInfoList.stream()
                .filter(info -> info.getStartDate().getTime() <= alarmStartTime && (info.getEndDate().getTime() + AlarmStateUtil.HOUR_24) >= alarmStartTime)
                .collect(Collectors.toList());

        if (CollectionUtils.isEmpty(filterDatePeopleTaskDesignateInfoList)) {
            endTaskWorkAlarm(alarmState, deviceAlarm);
            return null;
        }

        //2. 找到匹配星期的配置信息
        List<MonitorDesignateTaskInfo> filterWeekPeopleTaskDesignateInfoList = filterDatePeopleTaskDesignateInfoList.stream()
                .filter(info -> info.getDateDuplicateType().contains("8") || info.getDateDuplicateType().contains(nowWeek)).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(filterWeekPeopleTaskDesignateInfoList)) {
            endTaskWorkAlarm(alarmState, deviceAlarm);
            return null;
        }

        //3. 从当前的周调度匹配匹配时间点
        boolean isArriveWorkTime = false;
        for (MonitorDesignateTaskInfo peopleDesignateTaskInfo : filterWeekPeopleTaskDesignateInfoList) {
            List<TaskItemInfo> taskItemInfoList = peopleDesignateTaskInfo.getTaskItemInfoList();
            //3.1 当前的时间点
            List<TaskItemInfo> filterTaskItemInfoList = taskItemInfoList.stream().filter(info -> filterScheduledAndTaskItemInfo(info.getStartTime(), info.getEndTime(), alarmStartTime)).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(filterTaskItemInfoList)) {
                continue;
            }
            isArriveWorkTime = true;

            /* 4. 一个匹配时间范围内可能会存在多个调度子任务
            * 固取一个调度子任务做计算
            * */
            TaskItemInfo taskItemInfo = filterTaskItemInfoList.get(0);
            String taskItemIdByDevice = deviceAlarm.getTaskItemId();
            if (StringUtils.isBlank(taskItemIdByDevice) || !taskItemInfo.getId().equals(taskItemIdByDevice)) {
                endTaskWorkAlarm(alarmState, deviceAlarm);
                deviceAlarm.setTaskItemId(taskItemInfo.getId());
            }
            //判断是否在匹配的区域 false表示不在区域内
            boolean isInFence = judgeIsInFence(taskItemInfo.getType(), taskItemInfo.getFenceInfoId(), false, msgBody.getLatitude(), msgBody.getLongitude(), fenceInfoMap);

            //在区域内
            if (isInFence) {
                deviceAlarm.setIsTaskArrive(true);
                //结束指派报警
                deviceAlarm.getScheduledAndTaskAlarm().put(155, 0);
                deviceAlarm.getScheduledAndTaskAlarm().put(156, 0);

                AlarmStateUtil.saveAlarmState(alarmState, 155, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 156, 0);
            } else {
                alarmHandle = calculateTaskWorkAlarm(alarmState, deviceAlarm, msgBody, scheduledAndTaskAlarmMap, taskItemInfo, fenceInfoMap);
            }
            break;
        }
        if (!isArriveWorkTime) {
            endTaskWorkAlarm(alarmState, deviceAlarm);
        }
        return alarmHandle;
    }

    private AlarmHandle calculateTaskWorkAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm, LocationMessageBody msgBody, Map<Integer, Integer> scheduledAndTaskAlarmMap, TaskItemInfo taskItemInfo, Map<String, String> fenceInfoMap) {
        AlarmHandle alarmHandle = null;
        Boolean isTaskArrive = deviceAlarm.getIsTaskArrive();
        String relationAlarm = taskItemInfo.getRelationAlarm();
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;

        double speed = msgBody.getGpsSpeed() != null ? Double.parseDouble(msgBody.getGpsSpeed()) : 0.00;
        //  车辆到达过
        if (isTaskArrive != null && isTaskArrive) {
            //关联车辆离开指派区域报警
            if (StringUtils.isNotBlank(relationAlarm) && relationAlarm.contains("2")) {
                alarmHandle = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(156), 1), msgBody, 156, alarmStartTime, (msgBody.getLongitude() + "," + msgBody.getLatitude()), fenceInfoMap.get("taskDesignateFenceTypeName"), fenceInfoMap.get("taskDesignateFenceName"), speed);
                scheduledAndTaskAlarmMap.put(156, 1);
                AlarmStateUtil.saveAlarmState(alarmState, 156, 1);
            } else {
                //结束车辆离开指派区域报警
                scheduledAndTaskAlarmMap.put(156, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 156, 0);
            }
            //结束未达指派区域报警
            scheduledAndTaskAlarmMap.put(155, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 155, 0);
        } else {
            //关联未达指派区域报警
            if (StringUtils.isNotBlank(relationAlarm) && relationAlarm.contains("1")) {
                alarmHandle = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(155), 1), msgBody, 155, alarmStartTime, (msgBody.getLongitude() + "," + msgBody.getLatitude()), fenceInfoMap.get("taskDesignateFenceTypeName"), fenceInfoMap.get("taskDesignateFenceName"), speed);
                scheduledAndTaskAlarmMap.put(155, 1);
                AlarmStateUtil.saveAlarmState(alarmState, 155, 1);
            } else {
                //结束未达指派区域报警
                scheduledAndTaskAlarmMap.put(155, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 155, 0);
            }
            //结束车辆离开指派区域报警
            scheduledAndTaskAlarmMap.put(156, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 156, 0);
        }
        return alarmHandle;
    }

    /**
     * 计算调度子任务报警
     *
     * @param alarmState     报警状态信息
     * @param locationMessage 报警实体类
     * @param deviceAlarm  设备报警状态信息
     */
    private AlarmHandle calculationScheduledAlarm(
            Map<Integer, ContinuousAlarmInfo> alarmState,
            LocationMessage<LocationMessageBody> locationMessage,
            DeviceAlarm deviceAlarm) {
        AlarmHandle alarmHandle = null;
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        String monitorId = msgBody.getMonitorInfo().getMonitorId();
        List<MonitorScheduledInfo> monitorScheduledInfoList = CacheDataUtil.getMonitorRelationScheduled(monitorId);
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;
        String nowWeek = dayForWeek(alarmStartTime);

        Map<Integer, Integer> scheduledAndTaskAlarmMap = deviceAlarm.getScheduledAndTaskAlarm();
        Map<String, String> fenceInfoMap = new HashMap<>(16);

        //1. 找到日期范围内的配置信息
        List<MonitorScheduledInfo> filterDateMonitorScheduledInfoList = monitorScheduledInfoList.stream()
                .filter(info -> info.getStartDate().getTime() <= alarmStartTime &&
                        (info.getEndDate().getTime() + AlarmStateUtil.HOUR_24) >= alarmStartTime)
                .collect(Collectors.toList());

        if (CollectionUtils.isEmpty(filterDateMonitorScheduledInfoList)) {
            endOverTimeStopAlarm(alarmState, deviceAlarm);
            endScheduledWorkAlarm(alarmState, deviceAlarm);
            return null;
        }

        //2. 找到匹配星期的配置信息
        List<MonitorScheduledInfo> filterWeekMonitorScheduledInfoList = filterDateMonitorScheduledInfoList.stream()
                .filter(info -> info.getDateDuplicateType().contains("8") || info.getDateDuplicateType().contains(nowWeek)).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(filterWeekMonitorScheduledInfoList)) {
            endOverTimeStopAlarm(alarmState, deviceAlarm);
            endScheduledWorkAlarm(alarmState, deviceAlarm);
            return null;
        }

        //3. 从当前的周调度匹配匹配时间点
        boolean isArriveWorkTime = false;
        for (MonitorScheduledInfo monitorScheduledInfo : filterWeekMonitorScheduledInfoList) {
            List<ScheduledItemInfo> scheduledItemInfoList = monitorScheduledInfo.getScheduledItemInfoList();
            //3.1 当前的时间点
            List<ScheduledItemInfo> filterScheduledItemInfoList = scheduledItemInfoList.stream()
                    .filter(info -> filterScheduledAndTaskItemInfo(info.getStartTime(), info.getEndTime(), alarmStartTime))
                    .collect(Collectors.toList());
            if (CollectionUtils.isEmpty(filterScheduledItemInfoList)) {
                continue;
            }
            isArriveWorkTime = true;

            /* 4. 一个匹配时间范围内可能会存在多个调度子任务
             *  固取一个调度子任务做计算
             * */
            ScheduledItemInfo scheduledItemInfo = filterScheduledItemInfoList.get(0);
            String scheduledItemIdByDevice = deviceAlarm.getScheduledItemId();
            if (StringUtils.isBlank(scheduledItemIdByDevice) || !scheduledItemInfo.getId().equals(scheduledItemIdByDevice)) {
                endOverTimeStopAlarm(alarmState, deviceAlarm);
                endScheduledWorkAlarm(alarmState, deviceAlarm);
                deviceAlarm.setScheduledItemId(scheduledItemInfo.getId());
            }

            //判断是否在匹配的区域  true 表示在区域内
            boolean isInFence = judgeIsInFence(scheduledItemInfo.getType(), scheduledItemInfo.getFenceInfoId(), true, msgBody.getLatitude(), msgBody.getLongitude(), fenceInfoMap);
            //在区域内
            if (isInFence) {
                // 判断超时停车
                alarmHandle = calculateOverTimeStopAlarm(alarmState, deviceAlarm, msgBody, scheduledAndTaskAlarmMap, scheduledItemInfo, fenceInfoMap);
                deviceAlarm.setIsScheduledArrive(true);
                //结束未到达和离开报警
                scheduledAndTaskAlarmMap.put(152, 0);
                scheduledAndTaskAlarmMap.put(153, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 152, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 153, 0);
            }else{
                //不在区域内
                endOverTimeStopAlarm(alarmState, deviceAlarm);
                //判断未到达和离开报警
                alarmHandle = calculateScheduledWorkAlarm(alarmState, deviceAlarm, msgBody, scheduledAndTaskAlarmMap, scheduledItemInfo, fenceInfoMap);
            }
            break;
        }
        if (!isArriveWorkTime) {
            endOverTimeStopAlarm(alarmState, deviceAlarm);
            endScheduledWorkAlarm(alarmState, deviceAlarm);
        }
        return alarmHandle;
    }


    /**
     * 计算排班内/班次外报警
     * @param alarmState
     * @param deviceAlarm
     * @param msgBody
     * @param scheduledAndTaskAlarmMap
     * @param scheduledItemInfo
     * @param fenceInfoMap
     * @return
     */
    private AlarmHandle calculateScheduledWorkAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm, LocationMessageBody msgBody, Map<Integer, Integer> scheduledAndTaskAlarmMap, ScheduledItemInfo scheduledItemInfo, Map<String, String> fenceInfoMap) {
        AlarmHandle alarm = null;
        Boolean isScheduledArrive = deviceAlarm.getIsScheduledArrive();
        String relationAlarm = scheduledItemInfo.getRelationAlarm();
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;
        double speed;
        if (msgBody.getGpsSpeed() != null) {
            speed = Double.parseDouble(msgBody.getGpsSpeed());
        }else{
            speed = 0;
        }
        //不在排班时间内
        if (isScheduledArrive != null && isScheduledArrive) {
            //设置班次外报警
            if (StringUtils.isNotBlank(relationAlarm) && relationAlarm.contains("2")) {
                alarm = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(153), 1), msgBody, 153, alarmStartTime, msgBody.getLongitude() + "," + msgBody.getLatitude(),fenceInfoMap.get("scheduledFenceTypeName"),fenceInfoMap.get("scheduledFenceName"),speed);
                scheduledAndTaskAlarmMap.put(153, 1);
                AlarmStateUtil.saveAlarmState(alarmState, 153, 1);
            }else{
                scheduledAndTaskAlarmMap.put(153, 0);
                AlarmStateUtil.saveAlarmState(alarmState, 153, 0);
            }
            //班次外报警时，排班内报警消失
            scheduledAndTaskAlarmMap.put(152, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 152, 0);
            return alarm;
        }
        //在排班时间内
        //设置排班内报警
        if (StringUtils.isNotBlank(relationAlarm) && relationAlarm.contains("1")) {
            alarm = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(152), 1), msgBody, 152, alarmStartTime, msgBody.getLongitude() + "," + msgBody.getLatitude(),fenceInfoMap.get("scheduledFenceTypeName"),fenceInfoMap.get("scheduledFenceName"),speed);
            scheduledAndTaskAlarmMap.put(152, 1);
            AlarmStateUtil.saveAlarmState(alarmState, 152, 1);
        }else{
            scheduledAndTaskAlarmMap.put(152, 0);
            AlarmStateUtil.saveAlarmState(alarmState, 152, 0);
        }
        //排班内时，班次外报警消失
        scheduledAndTaskAlarmMap.put(153, 0);
        AlarmStateUtil.saveAlarmState(alarmState, 153, 0);
        return alarm;

    }

    /**
     * 计算超时停车报警
     * @param alarmState
     * @param deviceAlarm
     * @param msgBody
     * @param scheduledAndTaskAlarmMap
     * @param scheduledItemInfo
     * @param fenceInfoMap
     * @return
     */
    private AlarmHandle calculateOverTimeStopAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm, LocationMessageBody msgBody, Map<Integer, Integer> scheduledAndTaskAlarmMap, ScheduledItemInfo scheduledItemInfo, Map<String, String> fenceInfoMap) {
        AlarmHandle alarm = null;
        String relationAlarm = scheduledItemInfo.getRelationAlarm();
        Long alarmStartTime = msgBody.getAlarmStartTime() * 1000L;
        double speed;
        if (msgBody.getGpsSpeed() != null) {
            speed = Double.parseDouble(msgBody.getGpsSpeed());
        }else{
            speed = 0;
        }
        //处于停止状态(速度为0)
        if (speed == 0 && StringUtils.isNotBlank(relationAlarm) && relationAlarm.contains("3")) {
            Integer stopPointNum = deviceAlarm.getStopPointNum();
            //首个停车开始点,记录查询初始时间
            if (stopPointNum == 0) {
                //设置首个停车开始时间
                deviceAlarm.setFirstStopPointTime(alarmStartTime);
            }
            stopPointNum += 1;
            deviceAlarm.setStopPointNum(stopPointNum);
            Integer residenceTime = scheduledItemInfo.getResidenceTime();
            Long firstStopPointTime = deviceAlarm.getFirstStopPointTime();
            //连续停车点数和停车时间到达预设时设置超时停车报警
            if (stopPointNum >= MonitorScheduledStatusConstantUtils.OVER_TIME_STOP_POINT_NUM
                    && ((alarmStartTime - firstStopPointTime) >= residenceTime * 60 * 1000L)) {
                alarm = getScheduledAlarm(alarmState, AlarmHandlePutUtil.checkLongStatus(scheduledAndTaskAlarmMap.get(154), 1), msgBody, 154, alarmStartTime, msgBody.getLongitude() + "," + msgBody.getLatitude(),fenceInfoMap.get("scheduledFenceTypeName"),fenceInfoMap.get("scheduledFenceName"),speed);
                scheduledAndTaskAlarmMap.put(154, 1);
                AlarmStateUtil.saveAlarmState(alarmState, 154, 1);
            }
            return alarm;
        }
        //速度不为0或未关联超时停车报警,终止超时停车报警
        endOverTimeStopAlarm(alarmState, deviceAlarm);
        return null;

    }

    /**
     * 获取排班报警
     * @param alarmState
     * @param flag
     * @param msgBody
     * @param alarmType
     * @param alarmStartTime
     * @param fenceType
     * @param fenceName
     * @param speed
     * @return
     */
    private AlarmHandle getScheduledAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, Integer flag, LocationMessageBody msgBody, Integer alarmType, Long alarmStartTime, String alarmStartLocation, String fenceType, String fenceName, double speed) {
        switch (flag) {
            case 0: // 不是报警点
                return null;

            case 1: // 修改（延续报警）
                return getUpdateScheduledAlarm(msgBody, alarmType,fenceType,fenceName);
            case 2: // 插入
                return getInsertScheduledAlarm(alarmState, msgBody, alarmType, alarmStartTime, alarmStartLocation,fenceType,fenceName,speed);
            default:
                return null;
        }

    }

    /**
     * 获取插入排班报警
     * @param alarmState
     * @param msgBody
     * @param alarmType
     * @param alarmStartTime
     * @param alarmStartLocation
     * @param fenceType
     * @param fenceName
     * @param speed
     * @return
     */
    private AlarmHandle getInsertScheduledAlarm (Map<Integer, ContinuousAlarmInfo> alarmState, LocationMessageBody msgBody, Integer alarmType, Long alarmStartTime, String alarmStartLocation, String fenceType, String fenceName, double speed) {
        //标识此次计算有报警数据需要发送
        isSendAlarm = true;

        AlarmHandle alarm = new AlarmHandle();
        MonitorInfo monitorInfo = msgBody.getMonitorInfo();
        //1.vid为MonitorId
        alarm.setVid(monitorInfo.getMonitorId());

        //2.车牌号为MonitorName
        alarm.setPlateNumber(monitorInfo.getMonitorName());

        //3.assignmentName
        alarm.setAssignmentName(monitorInfo.getAssignmentName());

        //4.报警类型
        alarm.setAlarmType(alarmType);

        //5.开始时间
        alarm.setAlarmStartTime(alarmStartTime);

        //6.结束时间
        alarm.setAlarmEndTime(msgBody.getAlarmStartTime() * 1000L);

        //7.开始位置
        alarm.setAlarmStartLocation(alarmStartLocation);

        //8.结束位置
        alarm.setAlarmEndLocation(msgBody.getLongitude()+","+msgBody.getLatitude());

        //9.状态
        alarm.setStatus(0);

        //10.备注
        alarm.setDescription(CacheDataUtil.getAlarmTypeName(alarmType));

        //11.速度
        alarm.setSpeed(String.valueOf(speed));

        //12.报警级别
        alarm.setPushType(2);

        //13.报警标识
        alarm.setMonitorType(1);

        //14、fenceType
        alarm.setFenceType(fenceType);

        //15.fenceName
        alarm.setFenceName(fenceName);

        //16.流水号
        alarm.setSwiftNumber(msgBody.getSwiftNumber());

        //18、协议类型
        alarm.setProtocolType(Integer.valueOf(msgBody.getProtocolType()));

        //19.groupId
        alarm.setGroupId(UuidUtils.getBytesFromUUID(UUID.fromString(monitorInfo.getGroupId())));

        //20.groupIdStr
        alarm.setGroupIdStr(monitorInfo.getGroupId());

        //21.vehicleId
        alarm.setVehicleId(monitorInfo.getMonitorId());

        //22.vehicleIdHbase
        alarm.setVehicleIdHbase(UuidUtils.getBytesFromUUID(UUID.fromString(monitorInfo.getMonitorId())));

        //23.groupIdStr
        alarm.setGroupIdStr(monitorInfo.getGroupId());

        //设置报警开始时间缓存
        DeviceAlarmStartTimeManager.put(monitorInfo.getMonitorId(),String.valueOf(alarmType),alarmStartTime);

        //将当前报警开始时间设置到状态中
        ContinuousAlarmInfo continuousAlarmInfo = alarmState.getOrDefault(alarmType, new ContinuousAlarmInfo());
        continuousAlarmInfo.setAlarmStartTime(alarmStartTime);
        alarmState.put(alarmType, continuousAlarmInfo);

        return alarm;

    }

    /**
     * 获取更新排班报警
     * @param msgBody
     * @param alarmType
     * @param fenceType
     * @param fenceName
     * @return
     */
    private AlarmHandle getUpdateScheduledAlarm(LocationMessageBody msgBody, Integer alarmType, String fenceType, String fenceName) {
        //标识此次计算有报警数据需要发送
        isSendAlarm = true;

        AlarmHandle alarm = new AlarmHandle();
        MonitorInfo monitorInfo = msgBody.getMonitorInfo();
        String monitorId = monitorInfo.getMonitorId();
        //1.vid为MonitorId
        alarm.setVid(monitorId);

        //2.车牌号为MonitorName
        alarm.setPlateNumber(monitorInfo.getMonitorName());

        //3.vehicleId
        alarm.setVehicleId(monitorId);

        //4.vehicleIdHbase
        alarm.setVehicleIdHbase(UuidUtils.getBytesFromUUID(UUID.fromString(monitorId)));

        //5.报警类型
        alarm.setAlarmType(alarmType);

        //6.开始时间-获取开始时间
        Long alarmStartTime = DeviceAlarmStartTimeManager.get(monitorId, String.valueOf(alarmType));

        alarm.setAlarmStartTime(alarmStartTime);

        //7.结束时间
        alarm.setAlarmEndTime(msgBody.getAlarmStartTime() * 1000L);

        //8.结束位置
        alarm.setAlarmEndLocation(msgBody.getLongitude() + "," + msgBody.getLatitude());

        //9.标识为修改
        alarm.setIsInsert(false);

        //10.fenceType
        alarm.setFenceType(fenceType);

        //11.fenceName
        alarm.setFenceName(fenceName);

        //12.报警描述
        alarm.setDescription(CacheDataUtil.getAlarmTypeName(alarmType));

        return alarm;
    }

    /**
     * 获取星期几
     * @param time
     * @return
     */
    private String dayForWeek(Long time) {
        String[] weekDays = {"7", "1", "2", "3", "4", "5", "6"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));

        return weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 终止超时停车
     * @param alarmState
     * @param deviceAlarm
     */
    private void endOverTimeStopAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm) {
        deviceAlarm.setFirstStopPointTime(null);
        deviceAlarm.setStopPointNum(0);
        deviceAlarm.getScheduledAndTaskAlarm().put(154, 0);
        AlarmStateUtil.saveAlarmState(alarmState, 154, 0);
    }

    /**
     * 终止排班报警数据
     * @param alarmState
     * @param deviceAlarm
     */
    private void endScheduledWorkAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm) {
        deviceAlarm.getScheduledAndTaskAlarm().put(152, 0);
        deviceAlarm.getScheduledAndTaskAlarm().put(153, 0);
        deviceAlarm.setScheduledItemId(null);
        deviceAlarm.setIsScheduledArrive(null);
        AlarmStateUtil.saveAlarmState(alarmState, 152, 0);
        AlarmStateUtil.saveAlarmState(alarmState, 153, 0);
    }

    /**
     * 终止任务报警数据
     * @param alarmState
     * @param deviceAlarm
     */
    private void endTaskWorkAlarm(Map<Integer, ContinuousAlarmInfo> alarmState, DeviceAlarm deviceAlarm) {
        deviceAlarm.getScheduledAndTaskAlarm().put(155, 0);
        deviceAlarm.getScheduledAndTaskAlarm().put(156, 0);
        deviceAlarm.setTaskItemId(null);
        deviceAlarm.setIsTaskArrive(null);
        AlarmStateUtil.saveAlarmState(alarmState, 155, 0);
        AlarmStateUtil.saveAlarmState(alarmState, 156, 0);
    }

    /**
     * 根据日期判断是否重置报警参数
     * @param deviceAlarm
     */
    private void judgeNeedInitAlarmParamByDate(DeviceAlarm deviceAlarm) {
        String nowDateStr = deviceAlarm.getNowDateStr();
        String formatDateStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        if (StringUtils.isNotBlank(nowDateStr)) {
            if (!nowDateStr.equals(formatDateStr)) {
                //重置排班报警相关参数
                deviceAlarm.initAlarmParam();
                deviceAlarm.setNowDateStr(formatDateStr);
            }
        }else{
            deviceAlarm.setNowDateStr(formatDateStr);
        }
    }

    /**
     * 判断报警时间是否在当天的开始时间与结束时间之间
     * @param startTime
     * @param endTime
     * @param alarmStartTime
     * @return
     */
    private boolean filterScheduledAndTaskItemInfo(String startTime, String endTime, Long alarmStartTime) {
        try {
            String nowDateStr = DateUtil.formatDate(new Date(alarmStartTime), "yyyy-MM-dd");

            Date startDate = DateUtils.parseDate(nowDateStr + " " + startTime + ":00", "yyyy-MM-dd HH:mm:ss");
            Date endDate = DateUtils.parseDate(nowDateStr + " " + endTime + ":00", "yyyy-MM-dd HH:mm:ss");
            if (alarmStartTime < startDate.getTime() || alarmStartTime > endDate.getTime()) {
                return false;
            }
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 判断是否在围栏
     * @param type
     * @param fenceInfoId
     * @param isCalculateScheduled 是否是排班计算
     * @param latitude
     * @param longitude
     * @param fenceInfoMap
     * @return
     */
    private boolean judgeIsInFence(String type, String fenceInfoId, boolean isCalculateScheduled, double latitude, double longitude, Map<String, String> fenceInfoMap) {
        if ("zw_m_circle".equals(type)) {
            return judgeIsInCircle(fenceInfoId, isCalculateScheduled, latitude, longitude, fenceInfoMap);
        }
        if ("zw_m_polygon".equals(type)) {
            return judgeIsInPolygon(fenceInfoId, isCalculateScheduled, latitude, longitude,fenceInfoMap);
        }
        if ("zw_m_line".equals(type)) {
            return judgeIsInLine(fenceInfoId, isCalculateScheduled, latitude, longitude,fenceInfoMap);
        }
        return false;
    }

    /**
     * 判断是否在圆形围栏
     * @param fenceInfoId
     * @param isCalculateScheduled
     * @param latitude
     * @param longitude
     * @param fenceInfoMap
     * @return
     */
    private boolean judgeIsInCircle(String fenceInfoId, boolean isCalculateScheduled, double latitude, double longitude, Map<String, String> fenceInfoMap) {
        CircleForm circleForm = CacheDataUtil.getCircleInfo(fenceInfoId);
        if (circleForm == null) {
            return false;
        }
        if (isCalculateScheduled) {
            fenceInfoMap.put("scheduledFenceName", circleForm.getName());
            fenceInfoMap.put("scheduledFenceTypeName", circleForm.getFenceTypeName());
        }else{
            fenceInfoMap.put("taskDesignateFenceName", circleForm.getName());
            fenceInfoMap.put("taskDesignateFenceTypeName", circleForm.getFenceTypeName());
        }
        double radius = circleForm.getRadius();
        double distance = OtherUtil.getDistance(circleForm.getLongitude(), circleForm.getLatitude(), longitude, latitude);

        return distance <= radius;
    }

    /**
     * 判断是否在多边形围栏
     * @param fenceInfoId
     * @param isCalculateScheduled
     * @param latitude
     * @param longitude
     * @param fenceInfoMap
     * @return
     */
    private boolean judgeIsInPolygon(String fenceInfoId, boolean isCalculateScheduled, double latitude, double longitude, Map<String, String> fenceInfoMap) {
        List<PolygonContent> polygonList = CacheDataUtil.getPolygonInfo(fenceInfoId);
        if (CollectionUtils.isEmpty(polygonList)) {
            return false;
        }
        if (isCalculateScheduled) {
            fenceInfoMap.put("scheduledFenceName", polygonList.get(0).getName());
            fenceInfoMap.put("scheduledFenceTypeName", polygonList.get(0).getFenceTypeName());
        }else{
            fenceInfoMap.put("taskDesignateFenceName", polygonList.get(0).getName());
            fenceInfoMap.put("taskDesignateFenceTypeName", polygonList.get(0).getFenceTypeName());
        }
        Polygon polygonData = OtherUtil.getPolygonData(polygonList);
        if (polygonData == null) {
            return false;
        }
        return OtherUtil.checkPolygonAlarm(polygonData, longitude, latitude);
    }

    /**
     * 判断是否在路线围栏
     * @param fenceInfoId
     * @param isCalculateScheduled
     * @param latitude
     * @param longitude
     * @param fenceInfoMap
     * @return
     */
    private boolean judgeIsInLine(String fenceInfoId, boolean isCalculateScheduled, double latitude, double longitude, Map<String, String> fenceInfoMap) {
        List<LineContent> lineList = CacheDataUtil.getLineInfo(fenceInfoId);
        if (CollectionUtils.isEmpty(lineList)) {
            return false;
        }
        if (isCalculateScheduled) {
            fenceInfoMap.put("scheduledFenceName", lineList.get(0).getName());
            fenceInfoMap.put("scheduledFenceTypeName", lineList.get(0).getFenceTypeName());
        }else{
            fenceInfoMap.put("taskDesignateFenceName", lineList.get(0).getName());
            fenceInfoMap.put("taskDesignateFenceTypeName", lineList.get(0).getFenceTypeName());
        }
        Line lineData = OtherUtil.getLineData(lineList);
        if (lineData == null) {
            return false;
        }
        Point point = new Point(longitude, latitude);
        String number = CalculateFenceUtil.checkLine(point, lineData);
        return "1".equals(number);
    }

    public static void setDataMaintenanceService(DataMaintenanceService dataMaintenanceService) {
        FenceRouterAlarm.dataMaintenanceService = dataMaintenanceService;
    }

    public static DataMaintenanceService getDataMaintenanceService() {
        return dataMaintenanceService;
    }

    public static void setPositionInfoService(PositionInfoService positionInfoService) {
        FenceRouterAlarm.positionInfoService = positionInfoService;
    }

    public static PositionInfoService getPositionInfoService() {
        return positionInfoService;
    }

    public static ExecutorService getTaskExecutor() {
        return taskExecutor;
    }

    public static void setTaskExecutor(ExecutorService taskExecutor) {
        FenceRouterAlarm.taskExecutor = taskExecutor;
    }
}
