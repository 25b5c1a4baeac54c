/*
 * Turns real-time location messages into per-day mileage and oil snapshots for the last-position
 * window. Records are parsed, and reissued or time-less ones are dropped. toLastPos converts each
 * remaining record into a one-entry map keyed by local date. The maps are then keyed by monitor id
 * and gathered in one-second processing-time windows.
 */
package com.zw.streaming.worker.positional;

import com.alibaba.fastjson.JSONObject;
import com.zw.api.Worker;
import com.zw.streaming.entity.F3.OilMass;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.LastPos;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.flink.flatMap.common.KafkaStrToRecord;
import com.zw.streaming.flink.window.positional.LastPosWindowFunction;
import com.zw.streaming.utils.common.CommonKeys;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.apache.flink.api.common.typeinfo.TypeInformation;
import org.apache.flink.api.common.typeinfo.Types;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.streaming.api.datastream.DataStream;
import org.apache.flink.streaming.api.windowing.assigners.TumblingProcessingTimeWindows;

/**
 * Last position: each real-time location becomes {position date: LastPos} with first = last = this
 * record's values, keyed by monitor id and handed to LastPosWindowFunction once a second; the
 * window function keeps each date's first values and sums in its MapState.
 * 终端里程 gpsMileage, 传感器里程 mileageSensor.mileage, and over the tanks of oilMass the sums of
 * oil (油量), amountOil (加油量), spillOil (漏油量); a missing value counts as 0.
 */
public class LastPosWorker implements Worker<DataStream<String>> {

    /**
     * Records are dropped before toLastPos if they lack vtime, which it needs, or if their reissue
     * flag is null or anything but 0. returns restores the Map<String, LastPos> type that the
     * lambda loses to erasure. keyBy can take the only value because toLastPos always returns a
     * one-entry map.
     */
    @Override
    public void running(DataStream<String> stream, ParameterTool params) throws Exception {
        // 补发数据不是最后位置
        stream.flatMap(new KafkaStrToRecord(CommonKeys.COMMON_RECEIVE_TYPES))
                .filter(v -> Objects.equals(v.f1.getDesc().getReissue(), 0) && v.f1.getPositional().getVtime() != null)
                .name("realTimeFilter")
                .map(v -> toLastPos(v.f1))
                .returns(Types.MAP(Types.STRING, TypeInformation.of(LastPos.class)))
                .name("lastPos")
                .keyBy(v -> v.values().iterator().next().getRecord().getDesc().getMonitorId())
                .window(TumblingProcessingTimeWindows.of(Duration.ofSeconds(1)))
                .apply(new LastPosWindowFunction(params))
                .name("lastPosWindowFunction");
    }

    private static Map<String, LastPos> toLastPos(RecordEntity record) {
        // The message body must be a JSONObject; it is bound to LocationMessageBody to read the
        // mileage and oil fields.
        LocationMessageBody body = ((JSONObject) record.getT808Message().getMsgBody()).toJavaObject(LocationMessageBody.class);
        // A missing sensor block and a missing mileage both read as 0.0.
        double sensorMile = body.getMileageSensor() == null ? 0.0 : orZero(body.getMileageSensor().getMileage());
        double oil = 0.0;
        double amountOil = 0.0;
        double spillOil = 0.0;
        // E.g. two tanks with oil 30.5 and 20.0 and no amountOil give oil 50.5 and amountOil 0.0.
        if (body.getOilMass() != null) {
            for (OilMass tank : body.getOilMass()) {
                oil += orZero(tank.getOil());
                amountOil += orZero(tank.getAmountOil());
                spillOil += orZero(tank.getSpillOil());
            }
        }
        LastPos lastPos = new LastPos();
        lastPos.setRecord(record);
        // first and last hold the same reading, because a single record spans no interval.
        lastPos.setFirstDeviceMile(orZero(body.getGpsMileage()));
        lastPos.setLastDeviceMile(orZero(body.getGpsMileage()));
        lastPos.setFirstSensorMile(sensorMile);
        lastPos.setLastSensorMile(sensorMile);
        lastPos.setFirstOil(oil);
        lastPos.setLastOil(oil);
        lastPos.setAmountOil(amountOil);
        lastPos.setSpillOil(spillOil);
        // vtime is in seconds, and the date uses the JVM's default zone, so a record near midnight
        // is filed under its local day. LocalDate.toString gives the yyyy-MM-dd key.
        String day = Instant.ofEpochSecond(record.getPositional().getVtime()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        return Collections.singletonMap(day, lastPos);
    }

    private static double orZero(Double value) {
        return value == null ? 0.0 : value;
    }
}
