/*
 * Flink flat-map step that parses each raw JSON message, keeps only the configured message ids,
 * and emits the monitor id paired with a RecordEntity. The record holds the description, the
 * original head and body, the driver card data and a derived Positional. Parsing, filtering and
 * record building all run inside one try block, and the emit sits outside it, so failures further
 * down the chain are not logged as parse errors.
 */
package com.zw.streaming.flink.flatMap.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.F3.message.T808Message;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.LocationMessageDescription;
import com.zw.streaming.entity.locationmsg.LocationMessageHead;
import com.zw.streaming.entity.store.Positional;
import com.zw.streaming.entity.store.T808DriverInfo;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.common.functions.FlatMapFunction;
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.flink.util.Collector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns the terminal message text {"desc":{...},"data":{"msgHead":{...},"msgBody":{...}}} into
 * (monitorId, record). Only the message ids given are kept; a message that cannot be read, or has
 * no monitor id, is logged and dropped.
 */
public class KafkaStrToRecord implements FlatMapFunction<String, Tuple2<String, RecordEntity>> {

    private static final long serialVersionUID = 5329018437120931745L;

    private static final Logger log = LoggerFactory.getLogger(KafkaStrToRecord.class);

    // 插卡驾驶员信息消息id（0x0702）：消息体即驾驶员信息
    private static final int DRIVER_INFO_MSG_ID = 0x0702;

    /**
     * DateTimeFormatter is immutable and thread-safe, so one static instance serves every parallel
     * instance of this function.
     */
    private static final DateTimeFormatter GPS_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /**
     * Message ids to keep. The list is searched linearly for each message, and an empty list drops
     * every message.
     */
    private final List<Integer> msgIds;

    public KafkaStrToRecord(List<Integer> msgIds) {
        this.msgIds = msgIds;
    }

    @Override
    public void flatMap(String value, Collector<Tuple2<String, RecordEntity>> out) {
        RecordEntity record;
        try {
            // Malformed JSON, or a missing data object that leaves data null and makes the next
            // line throw, ends up in the catch below.
            JSONObject message = JSON.parseObject(value);
            JSONObject data = message.getJSONObject("data");
            LocationMessageHead msgHead = data.getObject("msgHead", LocationMessageHead.class);
            // Filtering on the head before reading the description or body means unwanted ids cost
            // only the head parse.
            if (!msgIds.contains(msgHead.getMsgID())) {
                return;
            }
            LocationMessageDescription desc = message.getObject("desc", LocationMessageDescription.class);
            if (StringUtils.isBlank(desc.getMonitorId())) {
                log.warn("位置消息缺少监控对象id，已丢弃：{}", value);
                return;
            }
            JSONObject msgBody = data.getJSONObject("msgBody");

            T808Message t808Message = new T808Message();
            t808Message.setMsgHead(msgHead);
            t808Message.setMsgBody(msgBody);

            // 0x0702的消息体是驾驶员信息，位置消息带的插卡驾驶员在driverInfo中
            T808DriverInfo driverInfo = Objects.equals(msgHead.getMsgID(), DRIVER_INFO_MSG_ID)
                    ? msgBody.toJavaObject(T808DriverInfo.class)
                    : msgBody.getObject("driverInfo", T808DriverInfo.class);

            record = new RecordEntity();
            record.setDesc(desc);
            record.setT808Message(t808Message);
            record.setDriverInfo(driverInfo);
            record.setPositional(toPositional(desc, msgBody));
        } catch (Exception e) {
            log.error("位置消息解析异常，已丢弃：" + value, e);
            return;
        }
        // The key is the description's monitor id, which the blank check above guarantees is
        // non-blank.
        out.collect(Tuple2.of(record.getDesc().getMonitorId(), record));
    }

    private static Positional toPositional(LocationMessageDescription desc, JSONObject msgBody) {
        LocationMessageBody body = msgBody.toJavaObject(LocationMessageBody.class);
        // An absent monitorInfo is replaced with an empty one, so vehicle type and group name
        // become null instead of throwing.
        MonitorInfo monitorInfo = body.getMonitorInfo() == null ? new MonitorInfo() : body.getMonitorInfo();
        Positional positional = new Positional();
        positional.setVehicleId(desc.getMonitorId());
        positional.setPlateNumber(desc.getMonitorName());
        positional.setVehicleType(monitorInfo.getVehicleType());
        positional.setGroupName(monitorInfo.getGroupName());
        // Gps time wins when present and goes through toSeconds; otherwise the body's vtime is
        // used unchanged, so it must already be in seconds.
        positional.setVtime(body.getGpsTime() != null ? toSeconds(body.getGpsTime()) : body.getVtime());
        // 坐标保留消息中的原文
        positional.setLongtitude(msgBody.getString("longitude"));
        positional.setLatitude(msgBody.getString("latitude"));
        positional.setOriginalLongitude(msgBody.getString("originalLongitude"));
        positional.setOriginalLatitude(msgBody.getString("originalLatitude"));
        // 定位状态 1:已定位；没有定位状态时取状态位第1位（JT/T 808：1为定位）
        Integer locationStatus = body.getLocationStatus();
        if (locationStatus == null && body.getStatus() != null) {
            // The shift binds tighter than &, so this computes (status >> 1) & 1, the
            // second-lowest bit: a status of 2 or 3 gives 1, and a status of 0 or 1 gives 0.
            locationStatus = (int) (body.getStatus() >> 1 & 1);
        }
        // Objects.equals tolerates null, so anything other than exactly 1, including a missing
        // status, stores 0.
        positional.setInvalid(Objects.equals(locationStatus, 1) ? 1 : 0);
        positional.setAlarm(body.getAlarm());
        // 叉车作业：消息体的驾驶员IC卡号与作业类型（1:上班，其它:下班）
        positional.setDriverIdentityCard(msgBody.getString("driverIdentityCard"));
        positional.setWorkType(msgBody.getString("workType"));
        return positional;
    }

    /**
     * gps时间转秒：12位为yyMMddHHmmss（本地时区），其它为毫秒
     */
    private static Long toSeconds(Long gpsTime) {
        String s = String.valueOf(gpsTime);
        // Twelve digits are read as a two-digit-year timestamp prefixed with 20 and taken in the
        // JVM's default zone, so the result depends on that zone setting.
        if (s.length() == 12) {
            return LocalDateTime.parse("20" + s, GPS_TIME_FORMAT).atZone(ZoneId.systemDefault()).toEpochSecond();
        }
        // Any other length is treated as epoch milliseconds and truncated: 1700000000999 gives
        // 1700000000.
        return gpsTime / 1000;
    }
}
