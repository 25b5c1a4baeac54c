package com.zw.streaming.worker.positional;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.api.Worker;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.LastPos;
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
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.streaming.api.datastream.DataStream;
import org.apache.flink.streaming.api.windowing.assigners.TumblingProcessingTimeWindows;
import org.apache.flink.util.Collector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Last position: each real-time location becomes the day's {date: LastPos} of its monitor, keyed by
 * monitor id and handed to LastPosWindowFunction once a second.
 * Read from the message body: gpsMileage (终端里程), mileageSensor.mileage (传感器里程) and, summed
 * over the tanks of oilMass, oilMass (油量), amountOil (加油量), spillOil (漏油量); a missing value
 * counts as 0.
 */
public class LastPosWorker implements Worker<DataStream<String>> {

    private static final Logger log = LoggerFactory.getLogger(LastPosWorker.class);

    @Override
    public void running(DataStream<String> stream, ParameterTool params) throws Exception {
        // 补发数据不是最后位置
        stream.flatMap(new KafkaStrToRecord(CommonKeys.COMMON_RECEIVE_TYPES))
                .filter(v -> Objects.equals(v.f1.getDesc().getReissue(), 0) && v.f1.getPositional().getVtime() != null)
                .name("realTimeFilter")
                .flatMap((Tuple2<String, RecordEntity> v, Collector<Map<String, LastPos>> out) -> {
                    try {
                        out.collect(toLastPos(v.f1));
                    } catch (Exception e) {
                        log.error("最后位置统计数据转换异常！monitorId：" + v.f0, e);
                    }
                })
                .returns(Types.MAP(Types.STRING, TypeInformation.of(LastPos.class)))
                .name("lastPos")
                .keyBy(v -> v.values().iterator().next().getRecord().getDesc().getMonitorId())
                .window(TumblingProcessingTimeWindows.of(Duration.ofSeconds(1)))
                .apply(new LastPosWindowFunction(params))
                .name("lastPosWindowFunction");
    }

    private static Map<String, LastPos> toLastPos(RecordEntity record) {
        JSONObject body = (JSONObject) record.getT808Message().getMsgBody();
        JSONObject mileageSensor = body.getJSONObject("mileageSensor");
        double deviceMile = valueOf(body, "gpsMileage");
        double sensorMile = mileageSensor == null ? 0.0 : valueOf(mileageSensor, "mileage");
        double oil = 0.0;
        double amountOil = 0.0;
        double spillOil = 0.0;
        JSONArray oilMass = body.getJSONArray("oilMass");
        for (int i = 0; oilMass != null && i < oilMass.size(); i++) {
            JSONObject tank = oilMass.getJSONObject(i);
            oil += valueOf(tank, "oilMass");
            amountOil += valueOf(tank, "amountOil");
            spillOil += valueOf(tank, "spillOil");
        }
        LastPos lastPos = new LastPos();
        lastPos.setRecord(record);
        lastPos.setFirstDeviceMile(deviceMile);
        lastPos.setLastDeviceMile(deviceMile);
        lastPos.setFirstSensorMile(sensorMile);
        lastPos.setLastSensorMile(sensorMile);
        lastPos.setFirstOil(oil);
        lastPos.setLastOil(oil);
        lastPos.setAmountOil(amountOil);
        lastPos.setSpillOil(spillOil);
        // 按位置时间所在日期统计当天首末数据
        String day = Instant.ofEpochSecond(record.getPositional().getVtime()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        return Collections.singletonMap(day, lastPos);
    }

    private static double valueOf(JSONObject json, String key) {
        Double value = json.getDouble(key);
        return value == null ? 0.0 : value;
    }
}
