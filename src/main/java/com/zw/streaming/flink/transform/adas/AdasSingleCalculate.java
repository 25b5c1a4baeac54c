/*
 * Turns JSON device messages into per-vehicle risk results inside a Flink flat-map, routing each
 * record by a msgID substring. For position reports, each attach entry goes through a
 * protocol-type switch. The chosen builder maps bits or type codes, via an index map from
 * AdasDataCacheUtil, to event ids and adds RiskAlarm objects to one shared list. All alarms of a
 * message share comma-joined 809 forwarding strings built once. The list goes to RiskCalculator,
 * and a non-null result is emitted as JSON, then cached without its alarms. Card and
 * identity-comparison messages update the driver cache in RiskCacheData that every alarm builder
 * reads. Some comparison failures inject a synthetic attach into the same position path; open must
 * run before any record.
 */
package com.zw.streaming.flink.transform.adas;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.zw.entity.t809.T809Plat;
import com.zw.streaming.conf.adas.RedisRiskEventNoWorker;
import com.zw.streaming.conf.adas.RedisWorker;
import com.zw.streaming.entity.AebsData;
import com.zw.streaming.entity.F3.AlarmSign;
import com.zw.streaming.entity.F3.TyreInfo;
import com.zw.streaming.entity.adas.AdasInfo;
import com.zw.streaming.entity.adas.DeadZone;
import com.zw.streaming.entity.adas.DeviceFailure;
import com.zw.streaming.entity.adas.DriveAssistInfo;
import com.zw.streaming.entity.adas.DriverIdentityContrast;
import com.zw.streaming.entity.adas.DriverSurveyInfo;
import com.zw.streaming.entity.adas.MonitoringAlarm;
import com.zw.streaming.entity.adas.RiskAlarm;
import com.zw.streaming.entity.adas.RiskCampaign;
import com.zw.streaming.entity.adas.RiskType;
import com.zw.streaming.entity.adas.SpeedAnalyze;
import com.zw.streaming.entity.adas.StaticRiskEvent;
import com.zw.streaming.entity.adas.TyreInfos;
import com.zw.streaming.entity.locationmsg.GpsAttachInfo;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.LocationMessageDescription;
import com.zw.streaming.entity.store.Attach;
import com.zw.streaming.entity.store.T808DriverInfo;
import com.zw.streaming.entity.store.WarningInfo;
import com.zw.streaming.flink.threadfactory.CustomThreadFactory;
import com.zw.streaming.redis.RedisHelper;
import com.zw.streaming.redis.RedisKeyEnum;
import com.zw.streaming.utils.adas.AdasDataCacheUtil;
import com.zw.streaming.utils.adas.DateUtils;
import com.zw.streaming.utils.adas.RedisRiskEventNoTaskQueue;
import com.zw.streaming.utils.adas.RiskCacheData;
import com.zw.streaming.utils.adas.RiskCalculator;
import com.zw.streaming.utils.adas.SiChuan2019Zw809AlarmPosType;
import com.zw.streaming.utils.adas.SwitchProtocolTypeUtil;
import com.zw.streaming.worker.env.AlarmEnv;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.common.functions.RichFlatMapFunction;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.configuration.Configuration;
import org.apache.flink.util.Collector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 风险计算，单车的风险计算
 *
 *
 */
public class AdasSingleCalculate extends RichFlatMapFunction<String, String> {

    private static final Logger log = LoggerFactory.getLogger(AdasSingleCalculate.class);

    /**
     * Only field filled by the constructor; everything else below is derived from it in open, so
     * it must carry every setting the environment, executor and calculator read.
     */
    private ParameterTool params;
    /**
     * Built in open from the parameters and the data service that AlarmEnv.initAdasEnv sets up;
     * the only consumer of the alarm lists this class assembles.
     */
    private RiskCalculator riskCalculator;
    /**
     * Fixed two-thread pool; one thread goes to RedisWorker, and the second is taken by
     * RedisRiskEventNoWorker only when check.flag is true.
     */
    private ExecutorService taskExecutor;
    /**
     * When true, alarms of vehicles whose name contains monitorNamePrefix are counted into riskNo
     * and queued for the event-number worker.
     */
    private boolean checkFlag;
    /**
     * Substring matched against the monitor name, not only a prefix, because the check uses
     * contains.
     */
    private String monitorNamePrefix;
    /**
     * Static, so the running alarm count is shared by every instance of this function in the same
     * JVM, not per parallel subtask; addAndGet returns the new total.
     */
    private static final AtomicInteger riskNo = new AtomicInteger();

    /**
     * Only the parameters are captured here; executor, calculator and check settings are created
     * in open on each parallel instance.
     */
    public AdasSingleCalculate(ParameterTool params) {
        this.params = params;
    }

    @Override
    public void open(Configuration parameters) throws Exception {
        // Must come first: the calculator created at the end of open reads
        // AlarmEnv.dataMaintenanceService, which this initialisation is expected to populate.
        AlarmEnv.initAdasEnv(params);
        // initTaskExecutor must run before setCheckParameter, which submits a second worker to
        // taskExecutor and would get a null executor otherwise.
        initTaskExecutor();
        setCheckParameter();
        // Created last so that both the environment and the background workers exist before any
        // record can reach calRisk.
        riskCalculator = new RiskCalculator(params, AlarmEnv.dataMaintenanceService);
    }

    /**
     * Reads the check switch and name filter, and starts the second background worker only when
     * checking is enabled.
     */
    private void setCheckParameter() {
        // Missing or unparsable values give false, since Boolean.parseBoolean accepts only the
        // text true, ignoring case.
        checkFlag = Boolean.parseBoolean(params.get("check.flag", "false"));
        monitorNamePrefix = params.get("monitor.name.prefix", "测B");
        if (checkFlag) {
            taskExecutor.execute(new RedisRiskEventNoWorker());
        }
    }


    /**
     * Builds the pool of exactly two threads with a bounded queue of 2248 tasks and immediately
     * starts the Redis worker on one of them.
     */
    private void initTaskExecutor() {
        //定义一个阻塞队列，用来存储等待执行的任务，这个参数的选择也很重要，会对线程池的运行过程产生重大影响
        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(2248);
        // 定义一个线程池
        // 核心线程数为2，最大线程数为2，空闲线程存活时间为0，时间单位，存储等待工作的队列
        taskExecutor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, workQueue,
                new CustomThreadFactory("adasBolt"));
        // Occupies one of the two pool threads; a third long-running task would wait in the queue
        // until a thread frees up.
        taskExecutor.execute(new RedisWorker());
    }

    @Override
    public void close() {
        if (taskExecutor != null) {
            // Interrupts running workers rather than waiting; null check covers an open that
            // failed before the pool was built.
            taskExecutor.shutdownNow();
        }
    }


    /**
     * t809Pos strings that switch2ZhongWei809 maps to attach id 0xE1; matching is by exact string,
     * so the text form must match the stored pos, leading zeros included.
     */
    private static final List<String> FRONT_LIST = Lists.newArrayList("0x0201", "0x0202", "0x0203", "0x0204", "0x0205",
            "0x0206", "0x0207", "0x0208", "0x0209", "0x0210", "0x0211", "0x0301", "0x0234", "0x0235");
    /**
     * t809Pos strings that switch2ZhongWei809 maps to attach id 0xE2.
     */
    private static final List<String> DRIVER_LIST = Lists.newArrayList("0x0247", "0x0214", "0x0215", "0x0216", "0x0217",
            "0x0221", "0x0222");
    /**
     * t809Pos strings that switch2ZhongWei809 maps to attach id 0xE3.
     */
    private static final List<String> TIRE_LIST = Lists.newArrayList("0x0223", "0x0224", "0x0225", "0x0226", "0x0227",
            "0x0228", "0x0229");
    /**
     * t809Pos strings that switch2ZhongWei809 maps to attach id 0xE4.
     */
    private static final List<String> NO_SEE_LIST = Lists.newArrayList("0x0230", "0x0231", "0x0232");

    /**
     * Risk event ids that witch2HeNan809 gives pos 101 when forwarding to a protocol-16 platform.
     */
    private static final List<String> FMS_LIST = Lists.newArrayList("136513", "136502", "136503", "136508", "136511",
            "156513", "156502", "156503", "156505");
    /**
     * Risk event ids that witch2HeNan809 gives pos 100; checked before FMS_LIST, so an id in both
     * would get 100.
     */
    private static final List<String> DMS_LIST = Lists.newArrayList("156401", "1564021", "1564022", "136401",
            "1364021", "1364022");


    /**
     * Routes on a plain substring of the raw JSON before any parsing; the branches are tested in
     * order, so only the first match is handled and unmatched messages produce nothing.
     */
    @Override
    public void flatMap(String resultData, Collector<String> out) {
        // Every failure in any branch is caught here, so one bad record is logged and dropped
        // without emitting anything or failing the job.
        try {
            //处理位置信息
            if (resultData.contains("\"msgID\":512")) {
                handlePositional(resultData, out);
            } else if (resultData.contains("\"msgID\":1794")) {
                //处理插卡信息
                handleIcCardDriverInfo(resultData);
            } else if (resultData.contains("\"msgID\":1798")) {
                //人证比对
                handleDriverIdentityContrast(resultData, out);
            }
        } catch (Exception e) {
            // The record that caused the error is not logged, only the exception.
            log.error("adasBolt calculate error", e);
        }
    }

    /**
     * 处理人证比对
     *
     * @param resultData
     * @param out
     * @throws Exception
     */
    private void handleDriverIdentityContrast(String resultData, Collector<String> out) throws Exception {
        // Anonymous TypeReference keeps the generic body type so fastjson builds
        // DriverIdentityContrast instead of a plain map.
        LocationMessage<DriverIdentityContrast> message =
                JSON.parseObject(resultData, new TypeReference<LocationMessage<DriverIdentityContrast>>() {
                });
        DriverIdentityContrast msgBody = message.getData().getMsgBody();
        LocationMessageDescription desc = message.getDesc();
        String monitorId = desc.getMonitorId();
        String monitorName = desc.getMonitorName();
        // Any result other than 0, including null, counts as a failed comparison and ends handling
        // without an alarm.
        if (!Objects.equals(0, msgBody.getResult())) {
            log.info("0x0706指令匹配不成功，车辆Id为：{},车牌为：{}", monitorId, monitorName);
            //比对失败
            return;
        }
        //比对成功
        T808DriverInfo t808DriverInfo = RiskCacheData.getT808DriverInfo(monitorId);
        // A comparison for a vehicle with no cached card driver cannot be checked against a stored
        // face, so it is dropped.
        if (t808DriverInfo == null) {
            //未插卡
            log.info("0x0706指令，监控对象：{}，未插卡, 车辆id:{}", monitorName, monitorId);
            return;
        }

        // Compare type 0 only records the reported face id on the cached driver; this stored value
        // is what later comparisons are matched against.
        if (Objects.equals(0, msgBody.getCompareType())) {
            t808DriverInfo.setFaceId(msgBody.getFaceId());
            //添加到人脸缓存中
            RiskCacheData.addT808DriverInfo(monitorId, t808DriverInfo);
            log.info("0x0706插卡巡检，车辆Id为：{},车牌为：{}", monitorId, monitorName);
            return;
        }

        // Objects.equals treats two null face ids as equal, so a driver never given a face id
        // still passes when the message carries none.
        if (Objects.equals(t808DriverInfo.getFaceId(), msgBody.getFaceId())) {
            log.info("0x0706匹配成功，车辆Id为：{},车牌为：{}", monitorId, monitorName);
            return;
        }

        // Mismatch path: reuses the embedded GPS body as a position report whose only attach entry
        // is a synthetic warning.
        LocationMessageBody gpsInfo = msgBody.getGpsInfo();
        // Clears any attach entries the device sent so only the synthetic warning below is
        // evaluated.
        gpsInfo.setGpsAttachInfoList(null);
        GpsAttachInfo gpsAttachInfo = new GpsAttachInfo();
        // Under protocol "25", 56 equals 0x38, which generateHeiProtocolRiskAlarm2019 accepts; the
        // alarm type -100 is then the event map key and level stays 2. Other protocol branches
        // read fields this warning leaves unset.
        gpsAttachInfo.setGpsAttachInfoID(56);
        WarningInfo warningInfo = new WarningInfo();
        warningInfo.setAlarmType(-100);
        warningInfo.setAlarmSign(msgBody.getAlarmSign());
        warningInfo.setFailureFlag(0);
        gpsAttachInfo.setWarningInfo(warningInfo);
        //构建
        JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(Lists.newArrayList(gpsAttachInfo)));
        // The body stores attach entries as a JSONArray, so the typed list is round-tripped
        // through JSON text to fit that field and to be parsed back by getAlarmInfo.
        gpsInfo.setGpsAttachInfoList(jsonArray);
        log.info("0x0706触发人证不符平台报警，车辆Id为：{},车牌为：{}", monitorId, monitorName);
        //补充809转发id
        Map<String, String> configIdMap = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId),
                Collections.singleton("configId"));
        // The embedded body does not come with 809 platforms, so they are looked up through the
        // vehicle's configId held in Redis.
        setPlat809SettingId(gpsInfo, configIdMap);
        // From here the synthetic alarm follows exactly the same calculation, emission and caching
        // as a normal position report.
        handlePositionalMessage(out, gpsInfo, desc);
    }

    /**
     * Leaves the body's platform list untouched when the Redis hash has no configId; otherwise
     * replaces it with the list for that configId.
     */
    private void setPlat809SettingId(LocationMessageBody gpsInfo, Map<String, String> configIdMap) {
        String configId = MapUtils.getString(configIdMap, "configId");
        if (!Objects.isNull(configId)) {
            List<T809Plat> t809PlatList =
                    AlarmEnv.dataMaintenanceService.get809ConfigListByConfigId(configId);
            gpsInfo.setT809PlatList(t809PlatList);
        }
    }

    /**
     * 处理位置信息
     *
     * @param resultData
     * @param out
     * @throws Exception
     */
    private void handlePositional(String resultData, Collector<String> out) throws Exception {
        // Same parsing as the comparison branch, but with the position body type.
        LocationMessage<LocationMessageBody> message =
                JSON.parseObject(resultData, new TypeReference<LocationMessage<LocationMessageBody>>() {
                });
        handlePositionalMessage(out, message.getData().getMsgBody(), message.getDesc());
    }

    /**
     * Shared tail of position handling: build alarms, optionally count them, calculate risk, then
     * emit and cache.
     */
    private void handlePositionalMessage(Collector<String> out, LocationMessageBody msgBody,
                                         LocationMessageDescription desc) throws Exception {
        String vehicleId = desc.getMonitorId();
        // The cached card driver, if any, is attached to every alarm built from this message; null
        // means no driver fields are set.
        T808DriverInfo t808DriverInfo = RiskCacheData.getT808DriverInfo(vehicleId);
        AdasInfo alarmInfo = getAlarmInfo(msgBody, desc, t808DriverInfo);
        List<RiskAlarm> riskAlarmList = alarmInfo.getRiskAlarmList();
        int size = riskAlarmList.size();
        // Messages whose attach entries map to no event stop here, before counting or calling the
        // calculator.
        if (size == 0) {
            //风险列表为空
            return;
        }
        // Counts the alarms of this message into the shared total, e.g. a total of 10 plus 3
        // alarms queues 13.
        if (checkFlag && desc.getMonitorName().contains(monitorNamePrefix)) {
            RedisRiskEventNoTaskQueue.addRedisEventNoTask(riskNo.addAndGet(size));
        }
        // A null result means the calculator produced nothing to emit for this message, so neither
        // output nor cache changes.
        RiskCampaign calcResult = riskCalculator.calRisk(alarmInfo, vehicleId);
        if (calcResult == null) {
            return;
        }
        // Serialised before add2Memory empties the alarm list, so the emitted JSON still carries
        // the alarms while the cached object does not.
        String emitData = JSON.toJSONString(calcResult);
        add2Memory(vehicleId, calcResult);
        out.collect(emitData);
    }

    /**
     * Maintains the per-vehicle card driver cache read by identity comparison and by every alarm
     * builder.
     */
    private void handleIcCardDriverInfo(String resultData) {
        LocationMessage<T808DriverInfo> message =
                JSON.parseObject(resultData, new TypeReference<LocationMessage<T808DriverInfo>>() {
                });
        LocationMessageDescription desc = message.getDesc();
        T808DriverInfo driverInfo = message.getData().getMsgBody();
        String vehicleId = desc.getMonitorId();
        // Checked after the description is read, so a message with no description still fails here
        // with an exception rather than this log.
        if (driverInfo == null) {
            log.info("插卡司机消息为空");
            return;
        }
        String info = JSON.toJSONString(driverInfo);
        // Only a card read result of 0 with a known status is accepted; anything else is logged as
        // faulty and ignored.
        if (driverInfo.getICResult() == null || driverInfo.getICResult() != 0 ||
                driverInfo.getStatus() == null) {
            log.info("插卡司机有误:{}", info);
            return;
        }
        // Status 2 clears the vehicle's cached driver and is handled before the name checks, so it
        // works even when the message has no name or certificate.
        if (driverInfo.getStatus() == 2) {
            RiskCacheData.deleteT808DriverInfo(vehicleId);
            return;
        }
        // A driver without both a name and a certification id is never cached.
        if (StringUtils.isBlank(driverInfo.getDriverName()) || StringUtils.isBlank(driverInfo.getCertificationID())) {
            log.info("插卡司机有误:{}", info);
            return;
        }

        // Status 1 replaces any earlier cached driver for the vehicle.
        if (driverInfo.getStatus() == 1) {
            RiskCacheData.addT808DriverInfo(vehicleId, driverInfo);
            return;
        }
        log.info("插卡插卡状态异常: {}", driverInfo.getStatus());
    }

    /**
     * Caches the latest result per vehicle under "ADAS_RISK_" plus the vehicle id, replacing the
     * alarm list with an empty list so the cache holds no alarms.
     */
    private void add2Memory(String vehicleId, RiskCampaign risk) {
        String key = "ADAS_RISK_" + vehicleId;
        risk.setRiskAlarmList(Lists.newLinkedList());
        RiskCacheData.addRiskMap(key, risk);
    }

    /**
     * Walks every attach entry of one position report and collects all alarms they produce; the
     * result has no protocol type or list set when nothing matched.
     */
    private AdasInfo getAlarmInfo(LocationMessageBody msgBody, LocationMessageDescription desc,
                                  final T808DriverInfo t808DriverInfo) throws Exception {
        // The platform list may come from the device message or from setPlat809SettingId in the
        // comparison path.
        List<T809Plat> t809PlatList = msgBody.getT809PlatList();
        List<RiskAlarm> alarmList = Lists.newArrayList();
        String protocolType = msgBody.getProtocolType();
        AdasInfo adasInfo = new AdasInfo();
        //处理809转发相关
        StringBuilder t809PlatId = new StringBuilder();
        StringBuilder t809ProtocolType = new StringBuilder();
        StringBuilder t809MsN = new StringBuilder();
        // Built once per message, so all alarms of the message share the same platform ids, types
        // and forwarding serial numbers.
        generateT809ForwardInfo(t809PlatList, t809PlatId, t809ProtocolType, t809MsN);
        //处理附加信息
        List<GpsAttachInfo> gpsAttachInfos =
                JSON.parseArray(msgBody.getGpsAttachInfoList().toJSONString(), GpsAttachInfo.class);
        // Protocol "29" only: carries the limit from a 0x32 entry to the entries after it in list
        // order; entries before it get null.
        Integer limitSpeed = null;
        for (GpsAttachInfo gpsAttachInfo : gpsAttachInfos) {
            //附加信息ID
            Integer gpsAttachInfoId = gpsAttachInfo.getGpsAttachInfoID();
            WarningInfo warningInfo = gpsAttachInfo.getWarningInfo();
            // An entry whose protocol and attach id have no index map is skipped entirely,
            // whatever the protocol branch would do.
            Map<Integer, String> indexPosMap = AdasDataCacheUtil.getRiskEvenArray(protocolType, gpsAttachInfoId);
            if (indexPosMap == null) {
                continue;
            }
            // A null protocol type would throw here, which flatMap catches, dropping the message;
            // an unlisted type adds no alarms.
            switch (protocolType) {
                case "12":
                case "14":
                case "19":
                case "28":
                case "26":
                    //黄标协议，按位计算
                    bitCalculateRiskAlarm(msgBody, desc, t808DriverInfo, alarmList, t809PlatId, t809ProtocolType,
                            t809MsN, gpsAttachInfoId, indexPosMap, warningInfo);
                    break;
                case "1":
                case "21":
                    //中位协议，按位计算
                    generateZhongWeiProtocolRiskAlarm(gpsAttachInfo, alarmList, indexPosMap, desc, msgBody,
                            t809PlatId, t809ProtocolType, t809MsN, t808DriverInfo);
                    break;
                case "15":
                    //红标协议
                    bitCalculateRiskAlarm(msgBody, desc, t808DriverInfo, alarmList, t809PlatId, t809ProtocolType,
                            t809MsN, gpsAttachInfoId, indexPosMap, warningInfo);
                    //如果有AEBS信息，处理AEBS字段信息
                    if (Objects.equals(gpsAttachInfoId, 0xee)) {
                        //.解析AEBS信息
                        generateAebsRiskAlarm(gpsAttachInfo, msgBody, desc, t808DriverInfo, alarmList, t809PlatId,
                                t809ProtocolType, t809MsN, indexPosMap);
                    }
                    break;
                case "16":
                case "17":
                case "13":
                case "18":
                case "20":
                case "27":
                    generateCommonRiskAlarm(warningInfo, alarmList, indexPosMap, desc, msgBody, t809PlatId,
                            t809ProtocolType, t809MsN, t808DriverInfo);
                    break;
                case "24":
                    generateBeiJingRiskAlarm(gpsAttachInfo, alarmList, indexPosMap, desc, msgBody, t808DriverInfo,
                            t809PlatId, t809ProtocolType, t809MsN);
                    break;
                case "25":
                    generateHeiProtocolRiskAlarm2019(gpsAttachInfoId, warningInfo, alarmList, indexPosMap,
                            desc, msgBody, t809PlatId, t809ProtocolType, t809MsN, t808DriverInfo);
                    break;
                case "29":
                    // The 0x32 entry itself produces no alarm; it only updates the remembered
                    // limit for later entries.
                    if (0x32 == gpsAttachInfoId) {
                        //临时记录限速值
                        limitSpeed = gpsAttachInfo.getLimitSpeed();
                    } else {
                        //将记录的限速值带入报警信息
                        warningInfo.setLimitSpeed(limitSpeed);
                        siChuan2019RiskAlarm(msgBody, desc, t808DriverInfo, alarmList, t809PlatId, t809ProtocolType,
                                t809MsN, gpsAttachInfoId, indexPosMap, warningInfo);
                    }
                    break;

                default:

            }
        }

        // The result's protocol type comes from the first alarm; all alarms copy the message's
        // type, so they agree.
        if (alarmList.size() > 0) {
            adasInfo.setProtocolType(alarmList.get(0).getProtocolType());
            adasInfo.setRiskAlarmList(alarmList);
        }
        return adasInfo;
    }

    /**
     * 按位计算风险
     *
     * @param msgBody
     * @param desc
     * @param t808DriverInfo
     * @param alarmList
     * @param t809PlatId
     * @param t809ProtocolType
     * @param t809MsN
     * @param gpsAttachInfoId
     * @param indexPosMap
     * @param warningInfo
     * @throws Exception
     */
    private void bitCalculateRiskAlarm(LocationMessageBody msgBody, LocationMessageDescription desc,
                                       T808DriverInfo t808DriverInfo,
                                       List<RiskAlarm> alarmList, StringBuilder t809PlatId,
                                       StringBuilder t809ProtocolType, StringBuilder t809MsN,
                                       Integer gpsAttachInfoId, Map<Integer, String> indexPosMap,
                                       WarningInfo warningInfo) throws Exception {
        // Attach 0x66 carries per-tyre alarm masks; every other attach id is resolved through its
        // single warning type.
        if (0x66 == gpsAttachInfoId) {
            //轮胎，特殊处理
            generateTirePressureRiskAlarm(warningInfo, alarmList, indexPosMap, desc, msgBody, t809PlatId,
                    t809ProtocolType, t809MsN, t808DriverInfo);
        } else {
            generateCommonRiskAlarm(warningInfo, alarmList, indexPosMap, desc, msgBody, t809PlatId,
                    t809ProtocolType, t809MsN, t808DriverInfo);
        }
    }

    /**
     * 四川2019协议计算
     *
     * @param msgBody
     * @param desc
     * @param t808DriverInfo
     * @param alarmList
     * @param t809PlatId
     * @param t809ProtocolType
     * @param t809MsN
     * @param gpsAttachInfoId
     * @param indexPosMap
     * @param warningInfo
     * @throws Exception
     */
    private void siChuan2019RiskAlarm(LocationMessageBody msgBody, LocationMessageDescription desc,
                                      T808DriverInfo t808DriverInfo,
                                      List<RiskAlarm> alarmList, StringBuilder t809PlatId,
                                      StringBuilder t809ProtocolType, StringBuilder t809MsN,
                                      Integer gpsAttachInfoId, Map<Integer, String> indexPosMap,
                                      WarningInfo warningInfo) throws Exception {
        // Like bitCalculateRiskAlarm, plus attach 0x71, whose alarm bits come from the over-speed
        // type field.
        if (0x66 == gpsAttachInfoId) {
            //轮胎，特殊处理
            generateTirePressureRiskAlarm(warningInfo, alarmList, indexPosMap, desc, msgBody, t809PlatId,
                    t809ProtocolType, t809MsN, t808DriverInfo);
        } else if (0x71 == gpsAttachInfoId) {
            satellitePositioningAlarm(warningInfo, alarmList, indexPosMap, desc, msgBody, t809PlatId,
                    t809ProtocolType, t809MsN, t808DriverInfo);
        } else {
            generateCommonRiskAlarm(warningInfo, alarmList, indexPosMap, desc, msgBody, t809PlatId,
                    t809ProtocolType, t809MsN, t808DriverInfo);
        }
    }


    /**
     * Scans the low 16 bits of the over-speed type; bit i looks up key i+1, e.g. value 5 sets bits
     * 0 and 2 and looks up keys 1 and 3.
     */
    private void satellitePositioningAlarm(WarningInfo warningInfo, List<RiskAlarm> alarmList,
                                           Map<Integer, String> indexPosMap,
                                           LocationMessageDescription desc, LocationMessageBody msgBody,
                                           StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                                           StringBuilder t809MsN, T808DriverInfo t808DriverInfo) {
        // Auto-unboxed, so a warning without an over-speed type throws and the whole message is
        // dropped by flatMap.
        Integer alarm = warningInfo.getOverSpeedType();
        for (int i = 0; i < 16; i++) {
            if (((alarm >>> i) & 1) == 1) {
                // Bits with no mapped event are skipped silently, so a set bit does not guarantee
                // an alarm.
                String eventId = indexPosMap.get(i + 1);
                if (eventId != null) {
                    generateCommonRiskAlarm(warningInfo, alarmList, eventId, desc, msgBody,
                            t809PlatId, t809ProtocolType, t809MsN, t808DriverInfo, null);
                }
            }
        }
    }

    /**
     * 处理黑标协议 2019年增加的类型
     *
     * @param gpsAttachInfoId
     * @param warningInfo
     * @param alarmList
     * @param eventMap
     * @param desc
     * @param msgBody
     * @param t809PlatId
     * @param t809ProtocolType
     * @param t809MsN
     */
    private void generateHeiProtocolRiskAlarm2019(Integer gpsAttachInfoId, WarningInfo warningInfo,
                                                  List<RiskAlarm> alarmList,
                                                  Map<Integer, String> eventMap,
                                                  LocationMessageDescription desc, LocationMessageBody msgBody,
                                                  StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                                                  StringBuilder t809MsN, T808DriverInfo t808DriverInfo) {
        // Accepts only attach ids 0x38, 0x39, 0x40 and 0x41; anything else adds no alarm.
        if (gpsAttachInfoId == null) {
            return;
        }
        boolean flag = Objects.equals(0x38, gpsAttachInfoId) ||
                Objects.equals(0x40, gpsAttachInfoId) ||
                Objects.equals(0x41, gpsAttachInfoId) ||
                Objects.equals(0x39, gpsAttachInfoId);
        if (!flag) {
            return;
        }
        // Missing alarm and warn types count as 0, and level starts at 2 unless the rule below
        // lowers it.
        Integer alarmType = warningInfo.getAlarmType() == null ? 0 : warningInfo.getAlarmType();
        //告警级别
        int level = 2;
        //判断告警类型
        int warnType = warningInfo.getWarnType() == null ? 0 : warningInfo.getWarnType();
        switch (gpsAttachInfoId) {
            case 0x39:
            case 0x40:
                // For 0x39 and 0x40, a zero alarm type with a positive warn type switches to the
                // negative key: warn type 3 gives key -3 and level 1.
                if (Objects.equals(alarmType, 0) && warnType > 0) {
                    level = 1;
                    alarmType = -warnType;
                }
                break;
            default:
                break;
        }
        // A null or empty mapping is logged and produces no alarm.
        String eventId = eventMap.get(alarmType);
        if (StringUtils.isEmpty(eventId)) {
            log.info("{}：在数据库中未查询到eventId", alarmType);
            return;
        }
        // Written back into the warning so makeHeiAlarmObject reads the level from it.
        warningInfo.setLevel(level);
        makeHeiAlarmObject(warningInfo, alarmList, eventId, desc, msgBody, t809PlatId, t809ProtocolType, t809MsN,
                t808DriverInfo);
    }

    /**
     * 组装报警对象
     *
     * @param warningInfo
     * @param alarmList
     * @param eventId
     * @param desc
     * @param msgBody
     * @param t809PlatId
     * @param t809ProtocolType
     * @param t809MsN
     */
    private void makeHeiAlarmObject(WarningInfo warningInfo, List<RiskAlarm> alarmList,
                                    String eventId, LocationMessageDescription desc,
                                    LocationMessageBody msgBody, StringBuilder t809PlatId,
                                    StringBuilder t809ProtocolType, StringBuilder t809MsN,
                                    T808DriverInfo t808DriverInfo) {

        // Builds one alarm for the "25" protocol path; unlike commonParameters it truncates
        // coordinates to 3 decimals and sets no serial number or attach id.
        RiskAlarm riskAlarm = new RiskAlarm();
        // Event time comes from the message's GPS time, not from a time inside the warning.
        long time = DateUtils.getDeviceEpoch(String.valueOf(msgBody.getGpsTime()));
        riskAlarm.setLevel(warningInfo.getLevel());
        riskAlarm.setFailureFlag(warningInfo.getFailureFlag());
        riskAlarm.setAlarmSign(warningInfo.getAlarmSign());
        riskAlarm.setOriginalEventId(eventId + "");
        riskAlarm.setGpsMileage(msgBody.getGpsMileage());
        riskAlarm.setBrand(desc.getMonitorName());
        riskAlarm.setVehicleId(desc.getMonitorId());
        riskAlarm.setWarmTime(time);
        riskAlarm.setEventTime(new Date(time));
        riskAlarm.setDeviceId(desc.getDeviceId());
        riskAlarm.setSpeed(Double.parseDouble(msgBody.getGpsSpeed()));
        riskAlarm.setDeviceNumber(desc.getDeviceNumber());
        //处理转发信息
        riskAlarm.setT809PlatId(t809PlatId.toString());
        // Forwarding fields are set before the 808/809 pos lookup below, which at that point sees
        // an alarm with no event id or protocol type set yet.
        riskAlarm.setT809ProtocolType(t809ProtocolType.toString());
        riskAlarm.setMsgSn(t809MsN.toString());
        //808和809的转换
        set808809Pose(riskAlarm);
        double latitude = msgBody.getLatitude();
        double longitude = msgBody.getLongitude();
        // If either coordinate is exactly 0 both are kept unchanged; otherwise each is cut, not
        // rounded, to 3 decimals, e.g. 30.12789 becomes 30.127 and -30.12789 becomes -30.127.
        if (longitude != 0 && latitude != 0) {
            //重新设置
            latitude = new BigDecimal(latitude + "").setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
            longitude = new BigDecimal(longitude + "").setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
        }
        //格式化
        riskAlarm.setAddress(latitude + "," + longitude);
        riskAlarm.setLatitude(latitude);
        riskAlarm.setLongitude(longitude);
        riskAlarm.setOriginalLatitude(latitude);
        riskAlarm.setOriginalLongitude(longitude);
        // The address is only the "lat,lon" text of the truncated values, and the original
        // coordinates repeat them.
        riskAlarm.setSimCardNumber(msgBody.getMonitorInfo().getSimcardNumber());
        riskAlarm.setPlateColor(msgBody.getMonitorInfo().getPlateColor());
        riskAlarm.setReissue(msgBody.getReissue());
        if (StringUtils.isNotEmpty(msgBody.getAltitude())) {
            riskAlarm.setAltitude(Double.parseDouble(msgBody.getAltitude()));
        }
        riskAlarm.setDirection(msgBody.getDirection());
        // Identity prefers the driver identity field and falls back to the card's certification id
        // when it is blank.
        if (t808DriverInfo != null) {
            riskAlarm.setDriver(t808DriverInfo.getDriverName());
            String driverIdentity = t808DriverInfo.getDriverIdentity();
            if (StringUtils.isBlank(driverIdentity)) {
                driverIdentity = t808DriverInfo.getCertificationID();
            }
            riskAlarm.setCertificationID(driverIdentity);
        }
        // Lane-departure events get the attach type appended to the event id, e.g. "X" with type 2
        // gives "X2"; a missing or zero type is taken as 1 (left).
        if (RiskType.DEVIATION_TYPE_SET.contains(eventId)) {
            // Assumes the warning has an attach; the lane-departure type is read from it, not from
            // the warning's own deviation field.
            Attach attach = warningInfo.getAttach();
            Integer deviationType = attach.getType();
            if (deviationType == null || deviationType == 0) {
                log.info("车道偏移的转向为{},纠正为左偏移", deviationType);
                warningInfo.setDeviationType(1);
                deviationType = 1;
            }
            // The corrected type is also written back to the warning, so anything reading it later
            // sees 1 instead of 0 or null.
            eventId = eventId + deviationType;
        }

        // The original id set earlier stays without the suffix, so consumers can tell the base
        // event from the directional one.
        riskAlarm.setEventId(eventId);
        riskAlarm.setProtocolType(msgBody.getProtocolType());
        // Risk event id is the alarm's own id, as in every other builder here.
        riskAlarm.setRiskEventId(riskAlarm.getId());
        riskAlarm.setIsRemindDriver(warningInfo.getIsRemindDriver());
        alarmList.add(riskAlarm);
    }

    /**
     * 处理AEBS字段，主要是AEBS转中位报警
     *
     * @param gpsAttachInfo
     * @param msgBody
     * @param desc
     * @param t808DriverInfo
     * @param alarmList
     * @param t809PlatId
     * @param t809ProtocolType
     * @param t809MsN
     * @param indexPosMap
     */
    private void generateAebsRiskAlarm(GpsAttachInfo gpsAttachInfo, LocationMessageBody msgBody,
                                       LocationMessageDescription desc, T808DriverInfo t808DriverInfo,
                                       List<RiskAlarm> alarmList, StringBuilder t809PlatId,
                                       StringBuilder t809ProtocolType, StringBuilder t809MsN,
                                       Map<Integer, String> indexPosMap) {
        // Each condition below is independent, so one AEBS block can add up to five alarms
        // (status, collision, space, left, right).
        AebsData aebs = gpsAttachInfo.getAebs();
        Integer status = aebs.getStatus();
        // Status 6 or 7 maps through key 0x01.
        if (Objects.equals(status, 6) || Objects.equals(status, 7)) {
            assembleAebsRiskAlarm(alarmList, indexPosMap.get(0x01), desc, msgBody, t809PlatId,
                    t809ProtocolType, t809MsN, t808DriverInfo);
        }
        //碰撞
        Integer collision = aebs.getCollision();
        // Null collision is treated as 0, which matches no case; 2 or 3 use key 0x02 and 5 or 6
        // use key 0x03.
        switch (collision == null ? 0 : collision) {
            //碰撞报警
            case 2:
            case 3:
                // FCW
                assembleAebsRiskAlarm(alarmList, indexPosMap.get(0x02), desc, msgBody, t809PlatId,
                        t809ProtocolType, t809MsN, t808DriverInfo);
                break;
            //AEB
            case 5:
            case 6:
                //AEB
                assembleAebsRiskAlarm(alarmList, indexPosMap.get(0x03), desc, msgBody, t809PlatId,
                        t809ProtocolType, t809MsN, t808DriverInfo);
                break;
            default:
                break;
        }
        // Space 2 or 3 maps through key 0x04; left and right warnings equal to 1 use keys 0x05 and
        // 0x06.
        Integer space = aebs.getSpace();
        if (Objects.equals(space, 2) || Objects.equals(space, 3)) {
            //空间
            assembleAebsRiskAlarm(alarmList, indexPosMap.get(0x04), desc, msgBody, t809PlatId,
                    t809ProtocolType, t809MsN, t808DriverInfo);
        }
        Integer left = aebs.getLeft();
        if (Objects.equals(left, 1)) {
            //左预警
            assembleAebsRiskAlarm(alarmList, indexPosMap.get(0x05), desc, msgBody, t809PlatId,
                    t809ProtocolType, t809MsN, t808DriverInfo);
        }
        Integer right = aebs.getRight();
        if (Objects.equals(right, 1)) {
            //右预警
            assembleAebsRiskAlarm(alarmList, indexPosMap.get(0x06), desc, msgBody, t809PlatId,
                    t809ProtocolType, t809MsN, t808DriverInfo);
        }
    }

    /**
     * Skips keys absent from the index map, so an AEBS condition with no configured event adds
     * nothing.
     */
    private void assembleAebsRiskAlarm(List<RiskAlarm> list, String eventId,
                                       LocationMessageDescription desc, LocationMessageBody msgBody,
                                       StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                                       StringBuilder t809MsN, T808DriverInfo t808DriverInfo) {
        if (eventId == null) {
            return;
        }
        generateCommonRiskAlarm(list, eventId, desc, msgBody, t809PlatId, t809ProtocolType, t809MsN,
                t808DriverInfo);
    }

    /**
     * 处理北京报警
     * 1、北京规则，监控对象告警解析
     * 2、设备故障信息解析
     *
     * @param gpsAttachInfo
     * @param alarmList
     * @param eventMap
     * @param desc
     * @param msgBody
     * @param t809PlatId
     * @param t809ProtocolType
     * @param t809MsN
     */
    private void generateBeiJingRiskAlarm(GpsAttachInfo gpsAttachInfo, List<RiskAlarm> alarmList,
                                          Map<Integer, String> eventMap, LocationMessageDescription desc,
                                          LocationMessageBody msgBody,
                                          T808DriverInfo t808DriverInfo, StringBuilder t809PlatId,
                                          StringBuilder t809ProtocolType, StringBuilder t809MsN) {
        // Accepts only attach ids 0x51 (monitoring alarm) and 0x52 (device failure); other ids
        // return without alarms.
        Integer gpsAttachInfoId = gpsAttachInfo.getGpsAttachInfoID();
        if (gpsAttachInfoId == null) {
            return;
        }
        boolean flag = Objects.equals(0x51, gpsAttachInfoId) ||
                Objects.equals(0x52, gpsAttachInfoId);
        if (!flag) {
            return;
        }
        // Alarm id, time, signs and level are filled by whichever branch applies; the
        // device-failure branch leaves level null and signs empty.
        Integer alarmId = null;
        long time;
        List<AlarmSign> alarmSigns = Lists.newLinkedList();
        Integer level = null;
        switch (gpsAttachInfoId) {
            case 0x51:
                //监控对象告警
                MonitoringAlarm monitoringAlarm = gpsAttachInfo.getMonitoringAlarm();
                if (monitoringAlarm == null) {
                    return;
                }
                // An empty or null sign list from the device keeps the fresh empty list, so
                // generateCommonBeijing never adds a null collection.
                if (CollectionUtils.isNotEmpty(monitoringAlarm.getAlarmSigns())) {
                    alarmSigns = monitoringAlarm.getAlarmSigns();
                }
                // Zero, negative or missing alarm ids mean no alarm and end handling.
                alarmId = monitoringAlarm.getAlarmId();
                if (alarmId == null || alarmId <= 0) {
                    return;
                }
                level = monitoringAlarm.getLevel();
                time = DateUtils.getDeviceEpoch(monitoringAlarm.getTime());
                break;
            case 0x52:
                //设备故障信息
                DeviceFailure deviceFailure = gpsAttachInfo.getDeviceFailure();
                // Unlike the 0x51 branch, a missing device-failure object is not checked and would
                // throw, dropping the message in flatMap.
                alarmId = deviceFailure.getAlarmId();
                if (alarmId == null || alarmId <= 0) {
                    return;
                }
                // Time is parsed from the failure's own alarm time, while 0x51 uses the monitoring
                // alarm's time.
                time = DateUtils.getDeviceEpoch(deviceFailure.getAlarmTime());
                break;
            default:
                return;
        }
        // The alarm id itself is the event map key, e.g. alarm id 7 looks up key 7.
        String eventId = eventMap.get(alarmId);
        if (StringUtils.isEmpty(eventId)) {
            log.info("{}：在数据库中未查询到eventId", alarmId);
            return;
        }
        // Forwarding strings are passed through unchanged; no 809 pos mapping is applied on this
        // path.
        generateCommonBeijing(alarmList, desc, msgBody, t808DriverInfo, eventId, alarmSigns, time, level, t809PlatId,
                t809ProtocolType, t809MsN);
    }


    /**
     * 处理北京协议通用报警
     *
     * @param alarmList        报警列表
     * @param desc             消息描述
     * @param msgBody          定位信息
     * @param t808DriverInfo   驾驶员信息
     * @param eventId          原始风险事件
     * @param alarmSigns       报警标识标识位
     * @param time             时间
     * @param level            等级
     * @param t809PlatId       分发的平台id
     * @param t809ProtocolType 809协议类型
     * @param t809MsN          809转发流水号
     */
    private void generateCommonBeijing(List<RiskAlarm> alarmList, LocationMessageDescription desc,
                                       LocationMessageBody msgBody, T808DriverInfo t808DriverInfo, String eventId,
                                       List<AlarmSign> alarmSigns, long time, Integer level, StringBuilder t809PlatId,
                                       StringBuilder t809ProtocolType, StringBuilder t809MsN) {
        // Beijing alarms take their event id unchanged, with no direction or road-marking suffix,
        // and get no serial number or 808/809 pos.
        RiskAlarm riskAlarm = new RiskAlarm();
        // Device-failure alarms and monitoring alarms without a level end up at level 3.
        if (level == null) {
            //没有告警级别时默认为3
            level = 3;
        }
        riskAlarm.setLevel(level);
        // Adds to the list the new alarm already holds, so it relies on RiskAlarm creating that
        // list itself.
        riskAlarm.getAlarmSigns().addAll(alarmSigns);
        riskAlarm.setOriginalEventId(eventId + "");
        riskAlarm.setGpsMileage(msgBody.getGpsMileage());
        riskAlarm.setRoadType(msgBody.getRoadType());
        riskAlarm.setRoadLimitSpeed(msgBody.getRoadLimitSpeed());
        riskAlarm.setBrand(desc.getMonitorName());
        riskAlarm.setVehicleId(desc.getMonitorId());
        riskAlarm.setEventId(eventId);
        riskAlarm.setWarmTime(time);
        riskAlarm.setEventTime(new Date(time));
        riskAlarm.setDeviceId(desc.getDeviceId());
        riskAlarm.setSpeed(Double.parseDouble(msgBody.getGpsSpeed()));
        riskAlarm.setGrapherSpeed(msgBody.getGrapherSpeed());
        riskAlarm.setDeviceNumber(desc.getDeviceNumber());
        double latitude = msgBody.getLatitude();
        double longitude = msgBody.getLongitude();
        // Same 3-decimal truncation as makeHeiAlarmObject, whereas the other protocol paths keep 6
        // decimals.
        if (longitude != 0 && latitude != 0) {
            //重新设置
            latitude = new BigDecimal(latitude + "").setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
            longitude = new BigDecimal(longitude + "").setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
        }
        //格式化
        riskAlarm.setAddress(latitude + "," + longitude);
        riskAlarm.setLatitude(latitude);
        riskAlarm.setLongitude(longitude);
        riskAlarm.setOriginalLatitude(latitude);
        riskAlarm.setOriginalLongitude(longitude);
        riskAlarm.setSimCardNumber(msgBody.getMonitorInfo().getSimcardNumber());
        riskAlarm.setPlateColor(msgBody.getMonitorInfo().getPlateColor());
        riskAlarm.setReissue(msgBody.getReissue());
        if (StringUtils.isNotEmpty(msgBody.getAltitude())) {
            riskAlarm.setAltitude(Double.parseDouble(msgBody.getAltitude()));
        }
        riskAlarm.setDirection(msgBody.getDirection());
        if (t808DriverInfo != null) {
            riskAlarm.setDriver(t808DriverInfo.getDriverName());
            String driverIdentity = t808DriverInfo.getDriverIdentity();
            if (StringUtils.isBlank(driverIdentity)) {
                driverIdentity = t808DriverInfo.getCertificationID();
            }
            riskAlarm.setCertificationID(driverIdentity);
        }
        riskAlarm.setProtocolType(msgBody.getProtocolType());
        riskAlarm.setRiskEventId(riskAlarm.getId());
        riskAlarm.setT809PlatId(t809PlatId.toString());
        riskAlarm.setT809ProtocolType(t809ProtocolType.toString());
        riskAlarm.setMsgSn(t809MsN.toString());
        alarmList.add(riskAlarm);
    }

    /**
     * For each tyre, scans the low 16 bits of its alarm mask; bit i looks up key i+1, e.g. mask 6
     * sets bits 1 and 2 and looks up keys 2 and 3.
     */
    private void generateTirePressureRiskAlarm(WarningInfo warningInfo, List<RiskAlarm> alarmList,
                                               Map<Integer, String> indexPosMap,
                                               LocationMessageDescription desc,
                                               LocationMessageBody msgBody, StringBuilder t809PlatId,
                                               StringBuilder t809ProtocolType, StringBuilder t809MsN,
                                               T808DriverInfo t808DriverInfo) throws Exception {
        List<TyreInfo> tyreInfo = warningInfo.getTyreInfo();
        // A null tyre list would throw; an empty list adds no alarms.
        for (TyreInfo info : tyreInfo) {
            Integer alarm = info.getAlarm();
            for (int i = 0; i < 16; i++) {
                if (((alarm >>> i) & 1) == 1) {
                    String eventId = indexPosMap.get(i + 1);
                    if (eventId != null) {
                        // Overwrites the shared warning's type with the whole tyre mask, so alarm
                        // event and index on each alarm hold that mask, and later tyres replace it
                        // again.
                        warningInfo.setType(alarm);
                        generateCommonRiskAlarm(warningInfo, alarmList, eventId, desc, msgBody, t809PlatId,
                                t809ProtocolType, t809MsN, t808DriverInfo, info);
                    }
                }
            }
        }
    }


    /**
     * 处理809转发相关
     *
     * @param t809PlatList
     * @param t809PlatId
     * @param t809ProtocolType
     * @param t809MsN
     */
    private void generateT809ForwardInfo(List<T809Plat> t809PlatList, StringBuilder t809PlatId,
                                         StringBuilder t809ProtocolType, StringBuilder t809MsN) {
        // With no platforms, all three builders stay empty and every alarm gets empty forwarding
        // strings.
        if (CollectionUtils.isEmpty(t809PlatList)) {
            return;
        }
        // Joins values in platform order, comma-separated, e.g. platforms A and B give "A,B" for
        // ids, their types for protocol types and their serials for serial numbers.
        for (int i = 0; i < t809PlatList.size(); i++) {
            T809Plat t809Plat = t809PlatList.get(i);
            // One Redis call per platform per message; the serial is read from a per-platform key.
            Integer forwardInfoId = RedisHelper.getForwardInfoId(RedisKeyEnum.MSN_NUM.of(t809Plat.getPlatId()));
            // Separator added after every element except the last, so no trailing comma appears.
            if (i != t809PlatList.size() - 1) {
                t809PlatId.append(t809Plat.getPlatId()).append(",");
                t809ProtocolType.append(t809Plat.getType()).append(",");
                t809MsN.append(forwardInfoId).append(",");
            } else {
                t809PlatId.append(t809Plat.getPlatId());
                t809ProtocolType.append(t809Plat.getType());
                t809MsN.append(forwardInfoId);
            }
        }
    }

    /**
     * 处理中位协议报警
     */
    private void generateZhongWeiProtocolRiskAlarm(GpsAttachInfo gpsAttachInfo, List<RiskAlarm> list,
                                                   Map<Integer, String> indexPosMap,
                                                   LocationMessageDescription desc,
                                                   LocationMessageBody msgBody, StringBuilder t809PlatId,
                                                   StringBuilder t809ProtocolType, StringBuilder t809MsN,
                                                   T808DriverInfo t808DriverInfo) {
        //DMS
        DriveAssistInfo driveAssistInfo = gpsAttachInfo.getDriveAssistInfo();
        //FMS
        DriverSurveyInfo driverSurveyInfo = gpsAttachInfo.getDriverSurveyInfo();
        //泰标盲区
        DeadZone deadZone = gpsAttachInfo.getDeadZone();
        //轮胎信息
        TyreInfos tyreInfos = gpsAttachInfo.getTyreInfos();
        // Attach id selects the sub-builder; ids other than 0xE1 to 0xE4 and 0xE7 add nothing, and
        // a null id would throw.
        Integer infoId = gpsAttachInfo.getGpsAttachInfoID();
        //超速报警
        SpeedAnalyze speedAnalyze = gpsAttachInfo.getSpeedAnalyze();
        // All alarms from these sub-builders use the message's GPS time as event time.
        long time = DateUtils.getDeviceEpoch(String.valueOf(msgBody.getGpsTime()));
        switch (infoId) {
            case 0xE1:
                calDmsRisk(list, indexPosMap, desc, msgBody, t809PlatId, t809ProtocolType, t809MsN, t808DriverInfo,
                        driveAssistInfo, time, infoId);
                break;
            case 0xE2:
                calFmsRisk(list, indexPosMap, desc, msgBody, t809PlatId, t809ProtocolType, t809MsN, t808DriverInfo,
                        driverSurveyInfo, time, infoId);
                break;
            case 0xE3:
                calTirePressureRisk(list, indexPosMap, desc, msgBody, t809PlatId, t809ProtocolType, t809MsN,
                        t808DriverInfo, tyreInfos, time, infoId);
                break;
            case 0xE4:
                calNoSeeZoneRisk(list, indexPosMap, desc, msgBody, t809PlatId, t809ProtocolType, t809MsN,
                        t808DriverInfo, deadZone, time, infoId);
                break;
            case 0xE7:
                //超速
                calRoadNetworkRisk(list, indexPosMap, desc, msgBody, t809PlatId, t809ProtocolType, t809MsN,
                        t808DriverInfo, speedAnalyze, time, infoId);
                break;
            default:
                break;
        }
    }

    /**
     * Scans the low 16 bits of the dead-zone alarm type; each mapped set bit adds one alarm
     * carrying the zone's media and sign data.
     */
    private void calNoSeeZoneRisk(List<RiskAlarm> list, Map<Integer, String> indexPosMap,
                                  LocationMessageDescription desc, LocationMessageBody msgBody,
                                  StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                                  StringBuilder t809MsN, T808DriverInfo t808DriverInfo, DeadZone deadZone,
                                  long time,
                                  Integer infoId) {
        if (deadZone == null) {
            return;
        }
        // Auto-unboxed in the shift below, so a dead zone without an alarm type throws and the
        // message is dropped.
        Integer alarm = deadZone.getAlarmType();
        int number = 1;
        for (int i = 0; i < 0x10; i++) {
            if (((alarm >>> i) & 1) == 1) {
                String eventId = indexPosMap.get(i + 1);
                if (eventId != null) {
                    RiskAlarm riskAlarm = new RiskAlarm();
                    riskAlarm.setMediaInfoList(deadZone.getMediaInfo());
                    riskAlarm.setAlarmSigns(deadZone.getAlarmSigns());
                    riskAlarm.setMediaTotal(deadZone.getMediaCount());
                    // Serial numbers within this attach run 1, 2, 3 in bit order, e.g. bits 0 and
                    // 4 set give serials 1 and 2.
                    number =
                            setZhongWeiCommonParameters(list, eventId, desc, msgBody, t809PlatId,
                                    t809ProtocolType, t809MsN, riskAlarm, t808DriverInfo, time, infoId, number);
                }
            }
        }
    }

    /**
     * Only bit 0 of the alarm sign is tested, since the loop runs once, so at most one alarm via
     * key 1 comes from this attach.
     */
    private void calRoadNetworkRisk(List<RiskAlarm> list, Map<Integer, String> indexPosMap,
                                    LocationMessageDescription desc, LocationMessageBody msgBody,
                                    StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                                    StringBuilder t809MsN, T808DriverInfo t808DriverInfo,
                                    SpeedAnalyze speedAnalyze, long time,
                                    Integer infoId) {
        if (speedAnalyze == null) {
            return;
        }
        Integer alarm = speedAnalyze.getAlarmSign();
        int number = 1;
        for (int i = 0; i < 0x01; i++) {
            if (((alarm >>> i) & 1) == 1) {
                String eventId = indexPosMap.get(i + 1);
                if (eventId != null) {
                    RiskAlarm riskAlarm = new RiskAlarm();
                    number =
                            setZhongWeiCommonParameters(list, eventId, desc, msgBody, t809PlatId,
                                    t809ProtocolType, t809MsN, riskAlarm, t808DriverInfo, time, infoId, number);
                }
            }
        }
    }

    /**
     * Each tyre's low 8 bits are scanned; the serial counter runs across tyres, e.g. two tyres
     * each with bit 0 set give serials 1 and 2.
     */
    private void calTirePressureRisk(List<RiskAlarm> list, Map<Integer, String> indexPosMap,
                                     LocationMessageDescription desc,
                                     LocationMessageBody msgBody, StringBuilder t809PlatId,
                                     StringBuilder t809ProtocolType, StringBuilder t809MsN,
                                     T808DriverInfo t808DriverInfo,
                                     TyreInfos tyreInfos, long time, Integer infoId) {
        // Assumes the tyre list itself is never null; an empty list adds nothing.
        if (tyreInfos == null || tyreInfos.getList().isEmpty()) {
            return;
        }
        List<TyreInfo> tyreInfo = tyreInfos.getList();
        int number = 1;
        for (TyreInfo info : tyreInfo) {
            Integer alarm = info.getAlarm();
            for (int i = 0; i < 8; i++) {
                if (((alarm >>> i) & 1) == 1) {
                    String eventId = indexPosMap.get(i + 1);
                    if (eventId != null) {
                        RiskAlarm riskAlarm = new RiskAlarm();
                        // Tyre readings are copied as the device sent them; only the protocol-"15"
                        // path in generateCommonRiskAlarm scales temperature.
                        riskAlarm.setPressure(info.getPressure());
                        riskAlarm.setTyreNo(info.getNumber());
                        riskAlarm.setTyreElectric(info.getElectric());
                        riskAlarm.setTyreTemperature(info.getTemperature());
                        number =
                                setZhongWeiCommonParameters(list, eventId, desc, msgBody, t809PlatId,
                                        t809ProtocolType, t809MsN, riskAlarm,
                                        t808DriverInfo, time, infoId, number);
                    }
                }
            }
        }
    }


    /**
     * DMS
     */
    private void calDmsRisk(List<RiskAlarm> list, Map<Integer, String> indexPosMap, LocationMessageDescription desc,
                            LocationMessageBody msgBody, StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                            StringBuilder t809MsN, T808DriverInfo t808DriverInfo, DriveAssistInfo driveAssistInfo,
                            long time,
                            Integer infoId) {
        // Scans all 32 bits of the alarm event; ids that RiskType.heiExcludeEventId rejects are
        // skipped even when mapped.
        if (driveAssistInfo == null) {
            return;
        }
        // Assigned to a primitive long, so a null alarm event would throw during unboxing.
        long alarmEvent = driveAssistInfo.getAlarmEvent();
        int number = 1;
        for (int i = 0; i < 32; i++) {
            if (((alarmEvent >>> i) & 1) == 1) {
                String eventId = indexPosMap.get(i + 1);
                // Skipped bits do not consume a serial number, so serials stay consecutive among
                // the alarms actually added.
                if (eventId != null && !RiskType.heiExcludeEventId(eventId)) {
                    RiskAlarm riskAlarm = new RiskAlarm();
                    //赋值
                    riskAlarm.setWarnId(driveAssistInfo.getWarnId());
                    riskAlarm.setFrontVehicleSpeed(driveAssistInfo.getFrontVehicleSpeed());
                    riskAlarm.setFrontVehicleDistance(driveAssistInfo.getFrontVehicleDistance());
                    riskAlarm.setRoadMarkings(driveAssistInfo.getRoadMarkings());
                    riskAlarm.setRoadMarkingsData(driveAssistInfo.getRoadMarkingsData());
                    riskAlarm.setLevel(driveAssistInfo.getLevel());
                    riskAlarm.setMediaInfoList(driveAssistInfo.getMediaInfo());
                    riskAlarm.setAlarmSigns(driveAssistInfo.getAlarmSigns());
                    riskAlarm.setMediaTotal(driveAssistInfo.getMediaCount());
                    number =
                            setZhongWeiCommonParameters(list, eventId, desc, msgBody, t809PlatId, t809ProtocolType,
                                    t809MsN, riskAlarm, t808DriverInfo, time, infoId, number);
                }
            }
        }
    }

    /**
     * FMS
     */
    private void calFmsRisk(List<RiskAlarm> list, Map<Integer, String> indexPosMap, LocationMessageDescription desc,
                            LocationMessageBody msgBody, StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                            StringBuilder t809MsN, T808DriverInfo t808DriverInfo,
                            DriverSurveyInfo driverSurveyInfo, long time, Integer infoId) {
        // Same 32-bit scan and exclusion as calDmsRisk, copying fatigue data instead of
        // forward-vehicle and road-marking data.
        if (driverSurveyInfo == null) {
            return;
        }
        long alarmEvent = driverSurveyInfo.getAlarmEvent();
        int number = 1;
        for (int i = 0; i < 32; i++) {
            if (((alarmEvent >>> i) & 1) == 1) {
                String eventId = indexPosMap.get(i + 1);
                // Exclusion uses the mapped event id, so the same bit can be accepted or rejected
                // depending on the index map.
                if (eventId != null && !RiskType.heiExcludeEventId(eventId)) {
                    RiskAlarm riskAlarm = new RiskAlarm();
                    //赋值
                    riskAlarm.setWarnId(driverSurveyInfo.getWarnId());
                    riskAlarm.setFatigueLevel(driverSurveyInfo.getFatigueLevel());
                    riskAlarm.setLevel(driverSurveyInfo.getLevel());
                    riskAlarm.setMediaInfoList(driverSurveyInfo.getMediaInfo());
                    riskAlarm.setAlarmSigns(driverSurveyInfo.getAlarmSigns());
                    riskAlarm.setMediaTotal(driverSurveyInfo.getMediaCount());
                    number =
                            setZhongWeiCommonParameters(list, eventId, desc, msgBody, t809PlatId, t809ProtocolType,
                                    t809MsN, riskAlarm, t808DriverInfo, time, infoId, number);
                }

            }
        }
    }

    /**
     * 中位协议的公共属性
     */
    private int setZhongWeiCommonParameters(List<RiskAlarm> list, String eventId, LocationMessageDescription desc,
                                            LocationMessageBody msgBody, StringBuilder t809PlatId,
                                            StringBuilder t809ProtocolType, StringBuilder t809MsN,
                                            RiskAlarm riskAlarm,
                                            T808DriverInfo t808DriverInfo, long time, Integer infoId, int number) {
        //坐标溯源
        riskAlarm.setOriginalLatitude(msgBody.getOriginalLatitude());
        riskAlarm.setOriginalLongitude(msgBody.getOriginalLongitude());
        riskAlarm.setOriginalEventId(eventId);
        // Original coordinates are taken from the message's original-coordinate fields, which
        // commonParameters itself does not set.
        return commonParameters(list, eventId, desc, msgBody, t809PlatId,
                t809ProtocolType, t809MsN, riskAlarm, t808DriverInfo, time, infoId, number);
    }

    /**
     * Fills the fields every builder except the Hei and Beijing ones shares, applies three pos
     * mappings in order, appends the alarm and returns number + 1.
     */
    private int commonParameters(List<RiskAlarm> list, String event, LocationMessageDescription desc,
                                 LocationMessageBody msgBody, StringBuilder t809PlatId,
                                 StringBuilder t809ProtocolType, StringBuilder t809MsN, RiskAlarm riskAlarm,
                                 T808DriverInfo t808DriverInfo,
                                 long time, Integer infoId, int number) {
        riskAlarm.setBrand(desc.getMonitorName());
        riskAlarm.setVehicleId(desc.getMonitorId());
        riskAlarm.setEventId(event);
        riskAlarm.setWarmTime(time);
        riskAlarm.setEventTime(new Date(time));
        riskAlarm.setDeviceId(desc.getDeviceId());
        // The GPS speed text must parse as a double; a null or non-numeric speed throws and loses
        // the whole message.
        riskAlarm.setSpeed(Double.parseDouble(msgBody.getGpsSpeed()));
        riskAlarm.setGrapherSpeed(msgBody.getGrapherSpeed());
        riskAlarm.setDeviceNumber(desc.getDeviceNumber());
        double latitude = msgBody.getLatitude();
        double longitude = msgBody.getLongitude();
        // Both coordinates are kept unchanged if either is exactly 0; otherwise each is cut toward
        // zero to 6 decimals, e.g. 114.1234567 becomes 114.123456.
        if (longitude != 0 && latitude != 0) {
            // BigDecimal.valueOf uses the double's shortest decimal text, so values with 6 or
            // fewer decimals pass through unchanged.
            latitude = BigDecimal.valueOf(latitude).setScale(6, RoundingMode.DOWN).doubleValue();
            longitude = BigDecimal.valueOf(longitude).setScale(6, RoundingMode.DOWN).doubleValue();
        }
        riskAlarm.setAddress(latitude + "," + longitude);
        riskAlarm.setLatitude(latitude);
        riskAlarm.setLongitude(longitude);
        riskAlarm.setSimCardNumber(msgBody.getMonitorInfo().getSimcardNumber());
        riskAlarm.setPlateColor(msgBody.getMonitorInfo().getPlateColor());
        riskAlarm.setReissue(msgBody.getReissue());
        // Null on the generateCommonRiskAlarm paths; switch2ZhongWei809 may still set it below.
        riskAlarm.setInfoId(infoId);
        if (StringUtils.isNotEmpty(msgBody.getAltitude())) {
            riskAlarm.setAltitude(Double.parseDouble(msgBody.getAltitude()));
        }

        riskAlarm.setDirection(msgBody.getDirection());
        // Same identity fallback as the other builders: the certification id is used when the
        // driver identity is blank.
        if (t808DriverInfo != null) {
            riskAlarm.setDriver(t808DriverInfo.getDriverName());
            String driverIdentity = t808DriverInfo.getDriverIdentity();
            if (StringUtils.isBlank(driverIdentity)) {
                driverIdentity = t808DriverInfo.getCertificationID();
            }
            riskAlarm.setCertificationID(driverIdentity);
        }
        riskAlarm.setT809PlatId(t809PlatId.toString());
        riskAlarm.setT809ProtocolType(t809ProtocolType.toString());
        riskAlarm.setMsgSn(t809MsN.toString());
        riskAlarm.setProtocolType(msgBody.getProtocolType());
        // Copies the alarm's own id; witch2HeNan809 matches its lists against this value.
        riskAlarm.setRiskEventId(riskAlarm.getId());
        // Paths through generateCommonRiskAlarm pass 0, so their alarms all carry serial 0.
        riskAlarm.setSerialNumber(number);
        // The three mappings run in this order and each can overwrite pos fields, so the last one
        // whose conditions match decides t809Pos.
        set808809Pose(riskAlarm);
        switch2ZhongWei809(t809ProtocolType, riskAlarm);
        witch2HeNan809(t809ProtocolType, riskAlarm);
        list.add(riskAlarm);
        //序列号+1
        number++;
        // Callers must store the returned value to keep serials increasing; the passed-in
        // parameter itself is not changed for them.
        return number;
    }

    /**
     * Applies only to alarms of protocol "15" or "13" when the joined forwarding types contain
     * "16" anywhere as text.
     */
    private void witch2HeNan809(StringBuilder t809ProtocolType, RiskAlarm riskAlarm) {
        //转发平台包含16协议时，pos按风险事件id填充
        boolean flag = (riskAlarm.getProtocolType().equals("15") ||
                riskAlarm.getProtocolType().equals("13")) && t809ProtocolType.toString().contains("16");
        if (flag) {
            // Sets only t809Pos; t808Pos and attach id keep what earlier mappings gave them.
            if (DMS_LIST.contains(riskAlarm.getRiskEventId())) {
                riskAlarm.setT809Pos(100);
            } else if (FMS_LIST.contains(riskAlarm.getRiskEventId())) {
                riskAlarm.setT809Pos(101);
            }
        }
    }

    /**
     * Overrides pos and attach id for protocols "15", "12", "29" and "14" when the forwarding
     * types contain "1011", "2601" or "27" as text.
     */
    private void switch2ZhongWei809(StringBuilder t809ProtocolType, RiskAlarm riskAlarm) {
        String protocolType = riskAlarm.getProtocolType();
        boolean flag = (protocolType.equals("15") || protocolType.equals("12") ||
                protocolType.equals("29") || protocolType.equals("14")) &&
                (t809ProtocolType.toString().contains("1011") || t809ProtocolType.toString().contains("2601") ||
                        t809ProtocolType.toString().contains("27"));
        if (flag) {
            // Map key is the alarm protocol, a dash and the full joined forwarding type string,
            // e.g. protocol 15 with types "1011,27" gives "15-1011,27".
            Map<String, StaticRiskEvent> switchMap =
                    SwitchProtocolTypeUtil.getSwitchProtocolMap(riskAlarm.getProtocolType() + "-" + riskAlarm.getT809ProtocolType());
            // Looked up by the final event id, including any direction or road-marking suffix; no
            // entry leaves the alarm unchanged.
            StaticRiskEvent staticRiskEvent = switchMap.get(riskAlarm.getEventId());
            if (staticRiskEvent == null) {
                return;
            }
            String t809Pos = staticRiskEvent.getT809Pos();
            // Strips a leading 0x or 0X and parses the rest as hex, e.g. "0x0214" becomes "0214",
            // which is 532.
            riskAlarm.setT809Pos(Integer.parseInt(t809Pos.replaceAll("^0[x|X]", ""), 16));
            riskAlarm.setT808Pos(staticRiskEvent.getT808Pos());
            // Checks use the unparsed pos text; a pos in none of the four lists keeps the attach
            // id set earlier.
            if (FRONT_LIST.contains(t809Pos)) {
                riskAlarm.setInfoId(0xE1);
            } else if (DRIVER_LIST.contains(t809Pos)) {
                riskAlarm.setInfoId(0xE2);
            } else if (TIRE_LIST.contains(t809Pos)) {
                riskAlarm.setInfoId(0xE3);
            } else if (NO_SEE_LIST.contains(t809Pos)) {
                riskAlarm.setInfoId(0xE4);
            }
            // For protocol "29", the province-specific lists run last and can override the attach
            // id chosen above.
            if (protocolType.equals("29")) {
                if (SiChuan2019Zw809AlarmPosType.SC_2019_FRONT_LIST.contains(t809Pos)) {
                    riskAlarm.setInfoId(0xE1);
                } else if (SiChuan2019Zw809AlarmPosType.SC_2019_DRIVER_LIST.contains(t809Pos)) {
                    riskAlarm.setInfoId(0xE2);
                }
            }
        }
    }

    /**
     * Fills infoContent, t809Pos and t808Pos from the cached mapping; with no mapping or an empty
     * pos the alarm is left unchanged.
     */
    private void set808809Pose(RiskAlarm riskAlarm) {
        StaticRiskEvent t809MappingPos = AdasDataCacheUtil.getT809MappingPos(riskAlarm);
        boolean flag = t809MappingPos == null || StringUtils.isEmpty(t809MappingPos.getT809Pos());
        if (flag) {
            return;
        }
        riskAlarm.setInfoContent(t809MappingPos.getRiskEvent());
        String t809Pos = t809MappingPos.getT809Pos();
        // Positions starting with "0x00" lose every "00" pair before parsing, e.g. "0x0012"
        // becomes "0x12", which parses to 18.
        if (t809Pos.startsWith("0x00")) {
            t809Pos = t809Pos.replaceAll("00", "");
        }
        riskAlarm.setT809Pos(Integer.parseInt(t809Pos.replaceAll("^0[x|X]", ""), 16));
        riskAlarm.setT808Pos(t809MappingPos.getT808Pos());
    }

    /**
     * @param warningInfo
     * @param list
     * @param indexPosMap
     * @param desc
     * @param msgBody
     * @param t809PlatId  809转发的平台id
     */
    private void generateCommonRiskAlarm(WarningInfo warningInfo, List<RiskAlarm> list,
                                         Map<Integer, String> indexPosMap,
                                         LocationMessageDescription desc, LocationMessageBody msgBody,
                                         StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                                         StringBuilder t809MsN, T808DriverInfo t808DriverInfo) {
        // Entry point for warnings resolved by a single type code; a null warning, non-positive
        // type or unmapped type adds nothing.
        if (warningInfo == null) {
            return;
        }
        Integer type = warningInfo.getType();
        if (type == null || type <= 0) {
            return;
        }
        // The warning type is the index map key, e.g. type 4 looks up key 4.
        String eventId = indexPosMap.get(type);
        if (eventId == null) {
            return;
        }
        generateCommonRiskAlarm(warningInfo, list, eventId, desc, msgBody, t809PlatId,
                t809ProtocolType, t809MsN, t808DriverInfo, null);
    }

    /**
     * Builds one alarm from a warning and a resolved event id, optionally with one tyre's
     * readings, then completes it in commonParameters with serial 0 and no attach id.
     */
    private void generateCommonRiskAlarm(WarningInfo warningInfo, List<RiskAlarm> list, String eventId,
                                         LocationMessageDescription desc, LocationMessageBody msgBody,
                                         StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                                         StringBuilder t809MsN, T808DriverInfo t808DriverInfo,
                                         TyreInfo tyreInfo) {
        RiskAlarm riskAlarm = new RiskAlarm();
        // Event time is the warning's own time rather than the message's GPS time.
        long time = DateUtils.getDeviceEpoch(warningInfo.getWarmTime());
        riskAlarm.setWarnId(warningInfo.getWarnId());
        riskAlarm.setStatus(warningInfo.getStatus());
        riskAlarm.setGpsTime(warningInfo.getWarmTime());
        riskAlarm.setFrontVehicleSpeed(warningInfo.getFrontVehicleSpeed());
        riskAlarm.setFrontVehicleDistance(warningInfo.getFrontVehicleDistance());
        Integer roadMarkings = warningInfo.getRoadMarkings();
        riskAlarm.setLimitSpeed(warningInfo.getLimitSpeed());
        riskAlarm.setRoadMarkings(roadMarkings);
        riskAlarm.setRoadMarkingsData(warningInfo.getRoadMarkingsData());
        riskAlarm.setLevel(warningInfo.getLevel());
        riskAlarm.setFatigueLevel(warningInfo.getFatigueLevel());
        riskAlarm.setAlarmEvent(warningInfo.getType());
        riskAlarm.setAlarmSign(warningInfo.getAlarmSign());
        riskAlarm.setOriginalEventId(eventId);
        riskAlarm.setAlarmIndex(warningInfo.getType());
        riskAlarm.setVehicleStatus(warningInfo.getVehicleStatus());
        riskAlarm.setAlarmStatus(warningInfo.getStatus());
        riskAlarm.setGpsMileage(msgBody.getGpsMileage());
        riskAlarm.setRoadType(msgBody.getRoadType());
        riskAlarm.setRoadLimitSpeed(msgBody.getRoadLimitSpeed());

        // Read before the suffix logic; the corrected value is written back to the warning, so
        // later alarms built from the same warning see it.
        Integer deviationType = warningInfo.getDeviationType();
        if (RiskType.DEVIATION_TYPE_SET.contains(eventId)) {
            if (deviationType == null || deviationType == 0) {
                log.info("车道偏移的转向为{},纠正为左偏移", deviationType);
                warningInfo.setDeviationType(1);
                deviationType = 1;
            }
            eventId = eventId + deviationType;
        }
        // Tested on the id after any direction suffix; a missing or zero marking becomes 1, e.g.
        // base id "R" with marking 0 gives "R1".
        if (RiskType.ROAD_MARKING_SET.contains(eventId)) {
            if (roadMarkings == null || roadMarkings == 0) {
                log.info("道路标识类型为{},纠正为限高标标志", roadMarkings);
                warningInfo.setRoadMarkings(1);
                roadMarkings = 1;
            }
            eventId = eventId + roadMarkings;
        }
        // Stores the possibly corrected direction, while the original event id set above keeps the
        // id without suffixes.
        riskAlarm.setDeviationType(deviationType);
        riskAlarm.setOriginalLatitude(warningInfo.getOriginalLatitude());
        riskAlarm.setOriginalLongitude(warningInfo.getOriginalLongitude());
        riskAlarm.setActualLoad(warningInfo.getActualLoad());
        riskAlarm.setLimitedLoad(warningInfo.getLimitedLoad());
        // Tyre details are copied only for protocol "15"; other protocols add tyre alarms without
        // pressure or temperature.
        if (tyreInfo != null && Objects.equals(msgBody.getProtocolType(), "15")) {
            riskAlarm.setPressure(tyreInfo.getPressure());
            riskAlarm.setTyreNo(tyreInfo.getNumber());
            riskAlarm.setTyreElectric(tyreInfo.getElectric());
            // Temperature is scaled by 10, e.g. 6.5 becomes 65.0; null stays null.
            riskAlarm.setTyreTemperature(tyreInfo.getTemperature() == null ? null :
                    tyreInfo.getTemperature().doubleValue() * 10);
        }
        // The suffixed id becomes the event id, so pos mappings in commonParameters look up the
        // suffixed form.
        commonParameters(list, eventId, desc, msgBody, t809PlatId, t809ProtocolType,
                t809MsN, riskAlarm, t808DriverInfo, time, null, 0);
    }

    /**
     * Builds an alarm from an event id alone, without warning data; used by the AEBS path.
     */
    private void generateCommonRiskAlarm(List<RiskAlarm> list, String eventId,
                                         LocationMessageDescription desc, LocationMessageBody msgBody,
                                         StringBuilder t809PlatId, StringBuilder t809ProtocolType,
                                         StringBuilder t809MsN, T808DriverInfo t808DriverInfo) {
        RiskAlarm riskAlarm = new RiskAlarm();
        // No warning time exists here, so the message's GPS time is used.
        long time = DateUtils.getDeviceEpoch(String.valueOf(msgBody.getGpsTime()));
        riskAlarm.setOriginalEventId(eventId);
        riskAlarm.setGpsMileage(msgBody.getGpsMileage());
        riskAlarm.setRoadType(msgBody.getRoadType());
        riskAlarm.setRoadLimitSpeed(msgBody.getRoadLimitSpeed());
        // Original coordinates come from the message because there is no warning to carry them.
        riskAlarm.setOriginalLatitude(msgBody.getOriginalLatitude());
        riskAlarm.setOriginalLongitude(msgBody.getOriginalLongitude());
        // Serial 0 and a null attach id, as for the warning-based builder.
        commonParameters(list, eventId, desc, msgBody, t809PlatId, t809ProtocolType,
                t809MsN, riskAlarm, t808DriverInfo, time, null, 0);
    }
}
