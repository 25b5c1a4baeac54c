/*
 * Turns a vehicle id into a long-offline alarm built from that vehicle's last cached location.
 * flatMap loads the cached message from Redis and restamps it with the current time. It then uses
 * the monitor's push type for alarm 82, plus an alarm-218 setting and the speed, to decide which
 * alarms addAlarm stores through the position service and how they are forwarded. Forwarded alarms
 * go out as a rewritten 0x0C10 message over a ZeroMQ DEALER socket, and as one Kafka record per
 * alarm on the full-alarm topic. open must run first because it builds the service, Kafka helper
 * and socket that flatMap uses, and nothing is emitted to the Flink collector.
 */
package com.zw.streaming.flink.flatMap.alarm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaxxer.hikari.HikariDataSource;
import com.zw.entity.t809.T809AlarmForwardInfo;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.Message;
import com.zw.streaming.entity.T808Message;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.LocationMessageDescription;
import com.zw.streaming.redis.RedisClient;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.service.impl.PositionInfoServiceImpl;
import com.zw.streaming.utils.AddressUtil;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.UuidUtils;
import com.zw.streaming.worker.env.AlarmEnv;
import com.zw.util.KafkaProducerHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.flink.api.common.functions.RichFlatMapFunction;
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.configuration.Configuration;
import org.apache.flink.util.Collector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

public class LongOffLineAlarmFlatMap extends RichFlatMapFunction<String, Tuple2<String, Object>> {

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    private final ParameterTool params;

    private KafkaProducerHelper kafkaProducerHelper;

    /**
     * The default is replaced in open by the required kafka.alarm.full.topic parameter.
     */
    private String outPutTopic = "alarm_full";

    private String zmqConnect;

    /**
     * Owns the socket, so destroying it in close also closes the socket.
     */
    private ZContext ctx;

    private ZMQ.Socket socket;

    private PositionInfoService positionInfoService;

    public LongOffLineAlarmFlatMap(ParameterTool params) {
        this.params = params;
    }

    @Override
    public void open(Configuration parameters) throws Exception {
        AlarmEnv.initEnv(params, 2);
        AddressUtil.init(params.get("gaode.key"), params.getBoolean("gaode.flag"));
        HikariDataSource hbaseDataSource = AlarmEnv.getHbaseDataSource(params);
        positionInfoService = new PositionInfoServiceImpl(hbaseDataSource, null);

        // getRequired throws when a key is missing, so open fails before the socket is created.
        String brokerList = params.getRequired("bootstrap.servers");
        kafkaProducerHelper = KafkaProducerHelper.getInstance();
        kafkaProducerHelper.init(brokerList);
        outPutTopic = params.getRequired("kafka.alarm.full.topic");
        zmqConnect = params.getRequired("zmqConfig.connect");
        zmqClient();
    }

    private void zmqClient() {
        ctx = new ZContext();
        socket = ctx.createSocket(SocketType.DEALER);
        // A random identity gives every function instance its own DEALER identity toward the same
        // endpoint.
        socket.setIdentity(UUID.randomUUID().toString().getBytes(ZMQ.CHARSET));
        socket.connect(zmqConnect);
        log.info("MQ客户端启动成功:{}", zmqConnect);
    }

    @Override
    public void close() throws Exception {
        // ctx stays null if open failed before zmqClient ran.
        if (ctx != null) {
            ctx.destroy();
        }
    }

    /**
     * 根据缓存的最后位置生成长时间离线报警
     */
    @Override
    public void flatMap(String vid, Collector<Tuple2<String, Object>> out) throws Exception {

        // The cache holds the last location message for the vehicle under the key vid +
        // "-location".
        String cacheLocationInfo = RedisClient.get(vid + "-location", 7);
        Message message = JSON.parseObject(cacheLocationInfo, Message.class);

        // No cached entry means there is no position to alarm from, so nothing is stored or sent.
        if (message == null) {
            return;
        }

        //获取位置对象
        T808Message t808Message = JSON.parseObject(message.getData().toString(), T808Message.class);

        // Serialising msgBody and parsing it again converts whatever type it was parsed as into
        // LocationMessageBody.
        LocationMessageBody info = JSON.parseObject(JSON.toJSONString(t808Message.getMsgBody()), LocationMessageBody.class);
        info.setDeviceType(info.getMonitorInfo().getDeviceType());

        //清空推送设置，后面按推送类型重新设置
        info.setGlobalAlarmSet(null);
        info.setPushAlarmSet(null);

        Map<Integer, Integer> pushTypeMap = CacheDataUtil.getAlarmPushType(info.getMonitorInfo().getMonitorId());
        // The current time replaces the cached GPS time, so the alarm starts when the offline
        // state is detected.
        String ctime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        double speed = 0;

        // A missing or non-numeric speed stays 0, so the 218 alarm is never added in that case.
        if (NumberUtils.isNumber(info.getGpsSpeed())) {
            speed = Double.parseDouble(info.getGpsSpeed());
        }
        // substring(2) drops the two century digits, leaving a 12-digit yyMMddHHmmss value;
        // addAlarm puts "20" back in front to parse it.
        info.setGpsTime(Long.parseLong(ctime.substring(2)));
        AlarmHandle alarmHandle1;
        AlarmHandle alarmHandle2 = null;
        //配置了218报警且速度达到10时，同时产生218报警
        JSONObject alarmSetting = CacheDataUtil.getAlarmSetting(info.getMonitorInfo().getMonitorId(), "218");
        // For example, a cached gpsSpeed of "12.5" gives speed 12.5, so flag is true if the 218
        // setting has a longTimeOfflineValue; "8" would leave it false.
        boolean flag = (alarmSetting != null && alarmSetting.getInteger("longTimeOfflineValue") != null && speed >= 10);
        if (pushTypeMap != null && pushTypeMap.get(82) != null) {
            // Push type 1 marks the alarms as push and 2 as global. Both then fall through to the
            // ZeroMQ and Kafka path. Type 0 stores and sends to Kafka only, and any other type
            // produces nothing. A null map, or one without 82, falls through with neither set marked.
            switch (pushTypeMap.get(82)) {
                case 1:
                    if (flag) {
                        // 本身0x52，满足条件时也需要218报警
                        info.setPushAlarmSet("82,218");
                    } else {
                        info.setPushAlarmSet("82");
                    }
                    break;
                case 2:
                    if (flag) {
                        // 本身0x52，满足条件时也需要218报警
                        info.setGlobalAlarmSet("82,218");
                    } else {
                        info.setGlobalAlarmSet("82");
                    }
                    break;
                case 0:
                    // In this branch the message desc is never rewritten, so the Kafka key is the
                    // monitor id already held in the cached desc.
                    alarmHandle1 = addAlarm(info, 82);
                    sendKafka(info, message, alarmHandle1);
                    if (flag) {
                        alarmHandle2 = addAlarm(info, 218);
                        sendKafka(info, message, alarmHandle2);
                    }
                    return;
                default:
                    return;
            }
        }
        // Both the push and global cases, and the unconfigured case, reach this point and store
        // the alarms here.
        alarmHandle1 = addAlarm(info, 82);
        if (flag) {
            alarmHandle2 = addAlarm(info, 218);
        }
        // addAlarm returns null only when the GPS time cannot be parsed; then nothing is sent.
        if (alarmHandle1 == null) {
            return;
        }
        if (alarmHandle2 == null) {
            // Entries have the form type_startMillis, and both entries carry the 82 alarm's start
            // time.
            info.setAlarmStartTimeList(new ArrayList<>(Collections.singletonList("82_" + alarmHandle1.getAlarmStartTime())));
        } else {
            info.setAlarmStartTimeList(new ArrayList<>(Arrays.asList("82_" + alarmHandle1.getAlarmStartTime(), "218_" + alarmHandle1.getAlarmStartTime())));
        }
        // The start time is in milliseconds, so it is divided by 1000 to give seconds.
        info.setEarlyAlarmStartTime(alarmHandle1.getAlarmStartTime() / 1000);

        // The inner body is written back first, then the wrapping message, so the forwarded JSON
        // carries the alarm fields.
        t808Message.setMsgBody(JSON.toJSONString(info));
        message.setData(JSON.toJSONString(t808Message));
        message.getDesc().setType("0");
        message.getDesc().setMsgID(0x0C10);
        // The monitor id is set here because sendKafka below reads it from this desc as the Kafka
        // key.
        message.getDesc().setMonitorId(info.getMonitorInfo().getMonitorId());

        //zeroMq 发送任务给客户端
        socket.send(JSON.toJSONString(message));
        sendKafka(info, message, alarmHandle1);
        if (alarmHandle2 != null) {
            sendKafka(info, message, alarmHandle2);
        }
    }

    /**
     * Builds {"data":{"msgBody":forwardInfo},"desc":desc} with a fresh 0x0c10 desc stamped with
     * the send time, keyed by the message's monitor id; getBytes uses the platform default
     * charset.
     */
    private void sendKafka(LocationMessageBody info, Message message, AlarmHandle alarmHandle) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        T809AlarmForwardInfo forwardInfo = getForwardInfo(info.getMonitorInfo(), alarmHandle);
        data.put("msgBody", forwardInfo);
        jsonObject.put("data", data);
        LocationMessageDescription desc = new LocationMessageDescription();
        desc.setMsgID(0x0c10);
        desc.setPushTime(System.currentTimeMillis());
        jsonObject.put("desc", desc);
        kafkaProducerHelper.sendKafkaMessage(outPutTopic, message.getDesc().getMonitorId(), jsonObject.toJSONString().getBytes());
    }

    private T809AlarmForwardInfo getForwardInfo(MonitorInfo monitorInfo, AlarmHandle alarmHandle) {
        T809AlarmForwardInfo forwardInfo = new T809AlarmForwardInfo();
        forwardInfo.setMonitorId(monitorInfo.getMonitorId());
        forwardInfo.setMonitorName(monitorInfo.getMonitorName());
        // A blank plate colour becomes null; a non-numeric one throws NumberFormatException.
        forwardInfo.setPlateColor(StringUtils.isBlank(monitorInfo.getPlateColor()) ? null : Integer.parseInt(monitorInfo.getPlateColor()));
        forwardInfo.setGroupId(monitorInfo.getGroupId());
        forwardInfo.setGroupName(monitorInfo.getGroupName());
        forwardInfo.setSim(monitorInfo.getSimcardNumber());
        forwardInfo.setAlarmType(alarmHandle.getAlarmType());
        forwardInfo.setStartTime(alarmHandle.getAlarmStartTime());
        // addAlarm sets end equal to start, so time carries the same instant as startTime.
        forwardInfo.setTime(alarmHandle.getAlarmEndTime());
        forwardInfo.setFenceId(alarmHandle.getFenceId());
        forwardInfo.setFenceName(alarmHandle.getFenceName());
        forwardInfo.setAlarmSource(1);
        forwardInfo.setDriverName(alarmHandle.getDriverName());
        forwardInfo.setDriverIdentity(alarmHandle.getDriverIdentity());
        forwardInfo.setCertificationID(alarmHandle.getCertificationID());
        forwardInfo.setDeviceType(alarmHandle.getProtocolType());
        return forwardInfo;
    }

    /**
     * Builds the alarm record from the location body, using the restamped GPS time for both start
     * and end. It stores the record through the position service before returning it, so a
     * returned handle is always persisted. The monitor id must be a UUID string and the protocol
     * type numeric, or this throws.
     */
    private AlarmHandle addAlarm(LocationMessageBody info, Integer alarmType) {

        SimpleDateFormat simpl = new SimpleDateFormat("yyyyMMddHHmmss");
        Date CDate;
        try {
            // "20" plus the 12-digit gpsTime rebuilds the full 14-digit yyyyMMddHHmmss text.
            CDate = simpl.parse("20" + info.getGpsTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        AlarmHandle alarmHandle = new AlarmHandle();
        long startTime = CDate.getTime();
        alarmHandle.setPlateNumber(info.getMonitorInfo().getMonitorName());
        alarmHandle.setAssignmentName(info.getMonitorInfo().getAssignmentName());
        alarmHandle.setSpeed("0");
        alarmHandle.setCalStandard(2);
        alarmHandle.setAlarmStartTime(startTime);
        alarmHandle.setAlarmEndTime(startTime);
        alarmHandle.setAlarmStartLocation(info.getLongitude() + "," + info.getLatitude());
        alarmHandle.setAlarmEndLocation(info.getLongitude() + "," + info.getLatitude());
        alarmHandle.setAlarmSource(1);
        alarmHandle.setStatus(0);
        alarmHandle.setMonitorType(0);
        alarmHandle.setAlarmType(alarmType);
        alarmHandle.setDescription(CacheDataUtil.getAlarmTypeName(alarmHandle.getAlarmType()));
        alarmHandle.setVehicleId(info.getMonitorInfo().getMonitorId());
        alarmHandle.setVid(info.getMonitorInfo().getMonitorId());
        alarmHandle.setGroupIdStr(info.getMonitorInfo().getGroupId());
        alarmHandle.setGroupName(info.getMonitorInfo().getGroupName());
        // The HBase row form of the vehicle id is the 16 raw bytes of the UUID.
        alarmHandle.setVehicleIdHbase(UuidUtils.getBytesFromUUID(UUID.fromString(info.getMonitorInfo().getMonitorId())));
        alarmHandle.setSwiftNumber(info.getSwiftNumber());
        alarmHandle.setProtocolType(Integer.valueOf(info.getProtocolType()));

        positionInfoService.addAlarmHandle(alarmHandle);
        return alarmHandle;
    }
}
