/*
 * Merges per-key position snapshots arriving in each time window into Flink keyed map state, then
 * turns each merged snapshot into an enriched latest-location message and writes the results to
 * Redis in two batches. For every entry, the state keeps the first device mileage, sensor mileage
 * and oil reading ever seen for that key. It also tracks the latest readings and running
 * fuel-added and fuel-spilled totals. From those values the day mileage and day oil wear are
 * derived and written into the parsed location body. The state handle is created in open, so open
 * must run before apply.
 */
package com.zw.streaming.flink.window.positional;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.streaming.entity.F3.message.LocationStromInfo;
import com.zw.streaming.entity.F3.message.Message;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.LastPos;
import com.zw.streaming.flink.state.alarm.StateHelper;
import com.zw.streaming.redis.RedisHelper;
import com.zw.streaming.redis.RedisKey;
import com.zw.streaming.redis.RedisKeyEnum;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.worker.env.AlarmEnv;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.flink.api.common.functions.RuntimeContext;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.configuration.Configuration;
import org.apache.flink.streaming.api.functions.windowing.RichWindowFunction;
import org.apache.flink.streaming.api.windowing.windows.TimeWindow;
import org.apache.flink.util.Collector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each window input element is a map from a state key to a LastPos snapshot, and one window can
 * hold several such maps.
 */
public class LastPosWindowFunction extends RichWindowFunction<Map<String, LastPos>, Object, String, TimeWindow> {

    Logger log = LoggerFactory.getLogger(LastPosWindowFunction.class);

    /**
     * Held so open can pass the job parameters to AlarmEnv.initEnv.
     */
    private ParameterTool params;
    /**
     * Keyed by the entry key of the input maps; holds the accumulated LastPos whose first-values
     * are fixed when the key is first seen. Null until open runs.
     */
    private MapState<String, LastPos> lastPosDataState;
    /**
     * Read once at construction from "massive.point.switch", defaulting to false. When true, each
     * processed entry also adds a latitude/longitude/time JSON point to the massive-points hash.
     */
    private Boolean massivePointSwitch;

    public LastPosWindowFunction(ParameterTool params) {
        this.params = params;
        massivePointSwitch = params.getBoolean("massive.point.switch", false);
    }

    /**
     * Appended to the monitor id to form the Redis string key, e.g. monitor "v1" gives
     * "v1-location".
     */
    private static final String LAST_LOCATION_SUFFIX = "-location";
    /**
     * Field names of the JSON value written per monitor into the massive-points hash.
     */
    private static final String MONITOR_ID_STR = "monitorId";
    private static final String LATITUDE_STR = "latitude";
    private static final String LONGITUDE_STR = "longitude";
    private static final String GPS_TIME_STR = "gpsTime";

    @Override
    public void open(Configuration parameters) throws Exception {
        // State can only be obtained through the runtime context, which exists once Flink calls
        // open, not in the constructor.
        StateHelper stateHelper = new StateHelper();

        RuntimeContext runtimeContext = getRuntimeContext();
        lastPosDataState = stateHelper.lastPosState(runtimeContext);

        // 初始化运行环境参数
        AlarmEnv.initEnv(params, 1);
    }

    /**
     * Gathers all writes for the whole window into two maps and sends them to Redis only after
     * every element is merged, so one window costs two batch calls regardless of how many entries
     * it holds.
     */
    @Override
    public void apply(String s, TimeWindow timeWindow, Iterable<Map<String, LastPos>> iterable, Collector<Object> collector) throws Exception {

        try {
            // Keyed by monitor id, so when several entries in one window belong to the same
            // monitor, the last one processed wins.
            Map<String, String> massiveMap = new HashMap<>();
            // 批量redis（无压缩）
            Map<String, String> lastPosMap = new HashMap<>();

            long start = System.currentTimeMillis();

            // An exception inside one input map stops the rest of that map only; the remaining
            // maps of the window are still processed and written.
            iterable.forEach(value -> {

                try {
                    for (Map.Entry<String, LastPos> entry : value.entrySet()) {

                        String key = entry.getKey();

                        LastPos statsDataState = lastPosDataState.get(key);
                        LastPos statsData = entry.getValue();

                        // First time this key is seen: the starting device mileage, sensor mileage
                        // and oil level come from this snapshot and are never overwritten
                        // afterwards, so later day figures are measured from it.
                        if (statsDataState == null) {
                            statsDataState = new LastPos();
                            statsDataState.setFirstDeviceMile(statsData.getFirstDeviceMile());
                            statsDataState.setFirstSensorMile(statsData.getFirstSensorMile());
                            statsDataState.setFirstOil(statsData.getFirstOil());
                        }

                        // Latest readings always replace the stored ones, while fuel added and
                        // fuel spilled are summed across every snapshot merged so far.
                        statsDataState.setRecord(statsData.getRecord());
                        statsDataState.setLastDeviceMile(statsData.getLastDeviceMile());
                        statsDataState.setLastSensorMile(statsData.getLastSensorMile());
                        statsDataState.setLastOil(statsData.getLastOil());
                        statsDataState.setAmountOil(statsDataState.getAmountOil() + statsData.getAmountOil());
                        statsDataState.setSpillOil(statsDataState.getSpillOil() + statsData.getSpillOil());
                        // Put back after every change: a state backend may hand out copies.
                        lastPosDataState.put(key, statsDataState);

                        // 最后位置数据缓存redis，key：监控对象ID + "-location"，value：Message
                        RecordEntity record = statsDataState.getRecord();

                        // The message body is serialized to text and re-read as LocationStromInfo,
                        // giving a separate object that can be modified and written back at the
                        // end.
                        LocationStromInfo location = JSON.parseObject(record.getT808Message().getMsgBody().toString(), LocationStromInfo.class);
                        String monitorId = location.getMonitorInfo().getMonitorId();

                        // 如果本地缓存中存在车辆限速设置；则覆盖相关属性
                        JSONObject obj = CacheDataUtil.getAlarmSetting(monitorId, "1");
                        // Only a numeric param1 overrides the speed limit, a decimal cut to whole
                        // km/h; a missing setting or a non-numeric value leaves the parsed value unchanged.
                        if (obj != null && NumberUtils.isNumber(obj.getString("param1"))) {
                            // Example: param1 "60.7" gives createNumber 60.7 and intValue 60.
                            location.setDriverSpeedLimit(NumberUtils.createNumber(obj.getString("param1")).intValue());
                        }

                        // Building BigDecimal from the text form avoids binary floating-point
                        // error in the subtraction. Example: first 100.3, last 112.46 gives 12.16,
                        // rounded half-up to 12.2.
                        BigDecimal firstMile = new BigDecimal(statsDataState.getFirstDeviceMile().toString());
                        BigDecimal lastMile = new BigDecimal(statsDataState.getLastDeviceMile().toString());
                        double dayDeviceMile = lastMile.subtract(firstMile).setScale(1, RoundingMode.HALF_UP).doubleValue();
                        location.setDeviceDayMile(dayDeviceMile);
                        firstMile = new BigDecimal(statsDataState.getFirstSensorMile().toString());
                        lastMile = new BigDecimal(statsDataState.getLastSensorMile().toString());
                        double daySensorMile = lastMile.subtract(firstMile).setScale(1, RoundingMode.HALF_UP).doubleValue();
                        location.setSensorDayMile(daySensorMile);
                        BigDecimal totalFuelAmount = new BigDecimal(statsDataState.getAmountOil().toString());
                        BigDecimal totalFuelSpill = new BigDecimal(statsDataState.getSpillOil().toString());
                        BigDecimal firstOil = new BigDecimal(statsDataState.getFirstOil().toString());
                        BigDecimal lastOil = new BigDecimal(statsDataState.getLastOil().toString());
                        // Oil consumed = start level − current level + fuel added − fuel spilled.
                        // Example: 80 − 60 + 30 − 5 = 45.0.
                        double dayOilWear = firstOil.subtract(lastOil).add(totalFuelAmount).subtract(totalFuelSpill).setScale(1, RoundingMode.HALF_UP).doubleValue();
                        location.setDayOilWear(dayOilWear);
                        // Puts the enriched location, with the speed-limit override and day
                        // figures, back into the record so the serialized Message carries them.
                        record.getT808Message().setMsgBody(location);

                        // The value stored under the latest-location key is this Message, holding
                        // the record's description and its T808 message.
                        Message message = new Message();
                        message.setDesc(record.getDesc());
                        message.setData(record.getT808Message());

                        // 批量位置打点到redis
                        if (massivePointSwitch) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(MONITOR_ID_STR, monitorId);
                            jsonObject.put(LATITUDE_STR, location.getLatitude());
                            jsonObject.put(LONGITUDE_STR, location.getLongitude());
                            jsonObject.put(GPS_TIME_STR, location.getGpsTime());
                            massiveMap.put(monitorId, jsonObject.toString());
                        }

                        // 最新数据存入缓存
                        String redisKey = monitorId + LAST_LOCATION_SUFFIX;
                        // One string entry per monitor. A later entry for the same monitor in this
                        // window replaces the earlier one before anything reaches Redis.
                        lastPosMap.put(redisKey, JSON.toJSONString(message));
                    }
                } catch (Exception e1) {
                    // Logged at info level and swallowed, so the window still proceeds to the
                    // Redis writes with whatever was collected.
                    log.info("批量存储最后一条位置数据至Redis异常！", e1);
                }
            });

            // 批量位置打点至redis
            Map<RedisKey, Map<String, String>> keyValueMap = new HashMap<>();
            // The hash key comes from MASSIVE_LOCATION_POINTS, bound to database index 7. When the
            // switch is off the map is empty but is still passed.
            keyValueMap.put(RedisKeyEnum.MASSIVE_LOCATION_POINTS.of(), massiveMap);
            RedisHelper.batchAddToHash(keyValueMap);
            // 批量最后位置数据至redis
            RedisHelper.batchAddToString(lastPosMap, 7);

            long end = System.currentTimeMillis();
            // The elapsed time covers both the state merge and the two Redis batch writes.
            log.info("批量存储最后一条位置数据至Redis完毕，耗时 " + (end - start) + "ms");

        } catch (Exception e) {
            // Catches failures of the batch writes. The window's output is then lost with only an
            // info-level log line.
            log.info("批量存储最后一条位置数据至Redis异常！", e);
        }
    }
}
