/*
 * Raises long-offline alarms when Redis keys in database 15 expire, and publishes them. Each
 * incoming Flink record only triggers a one-time setup on its first arrival: a position service
 * over HBase and MySQL, the Redis environment, a ZeroMQ DEALER socket, and a daemon thread. That
 * thread subscribes to expired-key events. For each expired key, RedisOffLineServer reads the
 * vehicle's cached location from Redis database 7, builds alarm 82 and possibly alarm 218, and
 * stores them through the position service. Depending on the cached push type it then sends the
 * message over ZeroMQ and/or Kafka. close unsubscribes the listener thread and destroys the ZeroMQ
 * context.
 */
package com.zw.streaming.flink.sink.redis;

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

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.configuration.Configuration;
import org.apache.flink.streaming.api.functions.sink.RichSinkFunction;
import org.apache.flink.streaming.api.functions.sink.SinkFunction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class LongOffLineSink extends RichSinkFunction<String> {
    /**
     * Set after the first invoke so that the data sources, socket and subscriber thread are built
     * exactly once per sink instance.
     */
    private boolean isInit = false;

    private ParameterTool params;

    /**
     * The Redis expiry subscriber, running on its own daemon thread; null until the first record
     * arrives.
     */
    private LongOffLine worker;

    private String zmqConnect;

    private ZContext ctx;

    /**
     * A DEALER socket with a random UUID identity, created in zmqClient and used by the expiry
     * listener to push offline messages.
     */
    private ZMQ.Socket socket;

    private PositionInfoService positionInfoService;

    private static Logger logger = LoggerFactory.getLogger(LongOffLineSink.class);


    private KafkaProducerHelper kafkaProducerHelper;
    /**
     * Replaced in open by the required kafka.alarm.full.topic parameter; the literal only applies
     * before open runs.
     */
    private String outPutTopic = "alarm_full";

    public LongOffLineSink(ParameterTool params) {
        this.params = params;
    }

    @Override
    public void open(Configuration parameters) throws Exception {
        // Initialises the address utility with the gaode.key and gaode.flag parameters before any
        // records are processed.
        AddressUtil.init(params.get("gaode.key"), params.getBoolean("gaode.flag"));

        String brokerList = params.getRequired("bootstrap.servers");
        // The Kafka producer is a shared singleton; init is given the required bootstrap.servers
        // list.
        kafkaProducerHelper = KafkaProducerHelper.getInstance();
        kafkaProducerHelper.init(brokerList);

        outPutTopic = params.getRequired("kafka.alarm.full.topic");


    }

    @Override
    public void close() {
        logger.info("close LongOffLine.");

        // worker and ctx stay null if no record ever arrived, so both are checked before shutdown.
        if (worker != null) {
            worker.close();
        }
        if (ctx != null) {
            ctx.destroy();
        }
    }

    @Override
    public void invoke(String out, SinkFunction.Context context) throws IOException {
        if (!isInit) {
            logger.info("init LongOffLine.");

            HikariDataSource hbaseDataSource = AlarmEnv.getHbaseDataSource(params);
            DriverManagerDataSource mysqlDataSource = AlarmEnv.getMysqlDataSource(params);
            positionInfoService = new PositionInfoServiceImpl(hbaseDataSource, mysqlDataSource);
            // Redis must be set up here, before the worker thread starts, because the listener
            // calls RedisClient immediately.
            AlarmEnv.initRedisEnv(params);

            zmqConnect = params.getRequired("zmqConfig.connect");
            zmqClient();

            worker = new LongOffLine();
            Thread thread = new Thread(worker);
            // Daemon so that a subscriber still blocked in psubscribe cannot keep the JVM alive.
            thread.setDaemon(true);
            thread.start();

            isInit = true;
        }
    }

    private void zmqClient() {
        ctx = new ZContext();
        socket = ctx.createSocket(SocketType.DEALER);
        socket.setIdentity(UUID.randomUUID().toString().getBytes(ZMQ.CHARSET));
        socket.connect(zmqConnect);
        logger.info("MQ客户端启动成功:{}", zmqConnect);
    }

    private class LongOffLine implements Runnable {
        private Jedis jedis;

        private JedisPubSub listener = new RedisOffLineServer();

        @Override
        public void run() {
            // Uses Redis index 15, which matches the @15 in the subscription pattern below.
            jedis = RedisClient.getJedis(15);
            config(jedis);

            // Blocks this thread until close calls punsubscribe on the listener.
            jedis.psubscribe(listener, "__key*@15__:expired");
        }

        private void config(Jedis jedis) {
            String parameter = "notify-keyspace-events";
            // configGet returns a name/value pair, so index 1 holds the current setting.
            List<String> notify = jedis.configGet(parameter);
            // Redis only emits expired-key events when notify-keyspace-events includes E and x, so
            // "Ex" is written only when the setting is empty. A non-empty existing value is left
            // as it is.
            if (notify.get(1).equals("")) {
                jedis.configSet(parameter, "Ex");
            }
        }

        public void close() {
            if (jedis == null) {
                return;
            }
            // Ending the pattern subscription makes the blocking psubscribe in run return.
            listener.punsubscribe();
            jedis.close();
        }
    }

    class RedisOffLineServer extends JedisPubSub {
        @Override
        public void onPSubscribe(String pattern, int subscribedChannels) {
            System.out.println("onPSubscribe " + pattern + " " + subscribedChannels);
        }

        @Override
        public void onPMessage(String pattern, String channel, String message) {
            System.out.println("onPMessage pattern "
                    + pattern + " " + channel + " " + message);

            // The event payload is the expired key name. Its first 36 characters, the length of a
            // canonical UUID string, are taken as the vehicle id. A key shorter than 36 characters
            // throws here.
            makeOffLineInfo(message.substring(0, 36));
        }

        private void makeOffLineInfo(String vid) {
            // Reads the last location cached for the vehicle in Redis database 7; when nothing
            // parses to a message, no alarm is raised.
            String cacheLocationInfo = RedisClient.get(vid + "-location", 7);
            Message message = JSON.parseObject(cacheLocationInfo, Message.class);
            if (message == null) {
                return;
            }
            T808Message t808Message = JSON.parseObject(message.getData().toString(), T808Message.class);
            LocationMessageBody info = JSON.parseObject(JSON.toJSONString(t808Message.getMsgBody()), LocationMessageBody.class);
            info.setDeviceType(info.getMonitorInfo().getDeviceType());
            // Both alarm sets are cleared so that only the push-type decision below can fill them.
            info.setGlobalAlarmSet(null);
            info.setPushAlarmSet(null);

            Map<Integer, Integer> pushTypeMap = CacheDataUtil.getAlarmPushType(info.getMonitorInfo().getMonitorId());

            String ctime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            double speed = 0.0D;
            // Non-numeric speeds count as 0. For example, "12.5" gives 12.5, while "abc" gives 0.0
            // and can never reach the 10 needed for alarm 218.
            if (NumberUtils.isNumber(info.getGpsSpeed())) {
                speed = Double.parseDouble(info.getGpsSpeed());
            }

            // The alarm time is the moment of detection, not the last fix. The 14-digit
            // yyyyMMddHHmmss string loses its two-digit century to fit the 12-digit yyMMddHHmmss
            // form, and addAlarm adds "20" back.
            info.setGpsTime(Long.parseLong(ctime.substring(2)));

            AlarmHandle alarmHandle1;
            AlarmHandle alarmHandle2 = null;
            JSONObject alarmSetting = CacheDataUtil.getAlarmSetting(info.getMonitorInfo().getMonitorId(), "218");
            // Alarm 218 is added alongside 82 only when a 218 setting with longTimeOfflineValue
            // exists and the last speed was at least 10.
            boolean flag = alarmSetting != null && alarmSetting.getInteger("longTimeOfflineValue") != null && speed >= 10;

            if (pushTypeMap != null && pushTypeMap.get(82) != null) {
                // Push type 1 or 2 only labels the message and continues to the shared path below.
                // Type 0 stores and sends to Kafka, then falls into default and returns, so no
                // ZeroMQ push happens. Any other value returns without doing anything. With no
                // push type for 82, execution goes straight to the shared path.
                switch (pushTypeMap.get(82)) {
                    case 1:
                        if (flag) {
                            info.setPushAlarmSet("82,218");
                        } else {
                            info.setPushAlarmSet("82");
                        }
                        break;
                    case 2:
                        if (flag) {
                            info.setGlobalAlarmSet("82,218");
                        } else {
                            info.setGlobalAlarmSet("82");
                        }
                        break;
                    case 0:
                        alarmHandle1 = addAlarm(info, 82);
                        sendKafka(info, message, alarmHandle1);

                        if (flag) {
                            alarmHandle2 = addAlarm(info, 218);
                            sendKafka(info, message, alarmHandle2);
                        }

                    default:
                        return;
                }
            }

            alarmHandle1 = addAlarm(info, 82);
            if (flag) {
                alarmHandle2 = addAlarm(info, 218);
            }

            // A null handle means the GPS time failed to parse, and nothing is sent.
            if (alarmHandle1 == null) {
                return;
            }

            if (alarmHandle2 == null) {
                info.setAlarmStartTimeList(new ArrayList<>(Collections.singletonList("82_" + alarmHandle1.getAlarmStartTime())));
            } else {
                // Both entries use alarmHandle1's start time; both handles come from the same GPS
                // time, so the values are equal.
                info.setAlarmStartTimeList(new ArrayList<>(Arrays.asList("82_" + alarmHandle1.getAlarmStartTime(), "218_" + alarmHandle1.getAlarmStartTime())));
            }

            // 长时离线消息推送
            t808Message.setMsgBody(JSON.toJSONString(info));
            message.setData(JSON.toJSONString(t808Message));
            // The rebuilt message goes out as type "0" with msgID 3088, keyed to the vehicle.
            message.getDesc().setType("0");
            message.getDesc().setMsgID(3088);
            message.getDesc().setMonitorId(info.getMonitorInfo().getMonitorId());
            socket.send(JSON.toJSONString(message));

            // One Kafka record is sent per stored alarm, so a 218 alarm produces a second record.
            sendKafka(info, message, alarmHandle1);

            if (alarmHandle2 != null) {
                sendKafka(info, message, alarmHandle2);
            }

        }

        /**
         * Wraps the forward info as data.msgBody, with a desc carrying msgID 3088 and the send
         * time in milliseconds.
         */
        private void sendKafka(LocationMessageBody info, Message message, AlarmHandle alarmHandle) {
            JSONObject jsonObject = new JSONObject();
            JSONObject data = new JSONObject();
            T809AlarmForwardInfo forwardInfo = getForwardInfo(info.getMonitorInfo(), alarmHandle);
            data.put("msgBody", forwardInfo);
            jsonObject.put("data", data);
            LocationMessageDescription desc = new LocationMessageDescription();
            desc.setMsgID(3088);
            desc.setPushTime(System.currentTimeMillis());
            jsonObject.put("desc", desc);

            // The record key is the message description's monitor id. The shared path sets it just
            // before this call; on the push-type-0 path it is whatever the cached message carried.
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
            // addAlarm gives an offline alarm the same start and end time, so time equals the
            // start time.
            forwardInfo.setTime(alarmHandle.getAlarmEndTime());
            forwardInfo.setFenceId(alarmHandle.getFenceId());
            forwardInfo.setFenceName(alarmHandle.getFenceName());
            forwardInfo.setAlarmSource(1);
            forwardInfo.setDriverName(alarmHandle.getDriverName());
            forwardInfo.setDriverIdentity(alarmHandle.getDriverIdentity());
            forwardInfo.setCertificationID(alarmHandle.getCertificationID());
            forwardInfo.setDeviceType(alarmHandle.getProtocolType()); // 车机协议类型
            return forwardInfo;

        }

        private AlarmHandle addAlarm(LocationMessageBody info, Integer alarmType) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date;
            try {
                // Restores the century stripped earlier; a parse failure is printed and yields
                // null, which callers treat as "no alarm".
                date = format.parse("20" + info.getGpsTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            AlarmHandle alarmHandle = new AlarmHandle();

            long time = date.getTime();
            alarmHandle.setPlateNumber(info.getMonitorInfo().getMonitorName());
            alarmHandle.setAssignmentName(info.getMonitorInfo().getAssignmentName());
            // An offline alarm is recorded at speed "0" whatever the last reported speed was.
            alarmHandle.setSpeed("0");
            alarmHandle.setCalStandard(2);
            alarmHandle.setAlarmStartTime(time);
            alarmHandle.setAlarmEndTime(time);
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

            // The monitor id must be a valid UUID string, otherwise UUID.fromString throws before
            // the alarm is stored.
            alarmHandle.setVehicleIdHbase(UuidUtils.getBytesFromUUID(UUID.fromString(info.getMonitorInfo().getMonitorId())));
            alarmHandle.setSwiftNumber(info.getSwiftNumber());
            alarmHandle.setProtocolType(Integer.valueOf(info.getProtocolType()));
            // The alarm is stored before being returned, so every non-null handle returned has
            // already been written.
            positionInfoService.addAlarmHandle(alarmHandle);
            return alarmHandle;
        }

    }
}
