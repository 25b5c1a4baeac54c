package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.conf.ConfKeys;
import com.zw.streaming.conf.DataBaseKeys;
import com.zw.streaming.entity.AddressInfo;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.PhType;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.sx.OverSpeedAlarm;
import com.zw.streaming.entity.sx.ViolationSpeedParm;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.utils.AddressUtil;
import com.zw.streaming.utils.DateTimeUtil;
import com.zw.streaming.utils.NumberUtil;
import com.zw.streaming.utils.PhTypeUtil;
import com.zw.streaming.utils.alarm.AlarmHandlePutUtil;
import com.zw.streaming.utils.alarm.RoadNetHttpClientUtil;
import com.zw.util.HbaseHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FenceRouterAlarm implements Alarm<RecordEntity, Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>> {

    //更新报警信息服务类
    private static PositionInfoService positionInfoService;

    //监控对象超速状态数据
    private Map<String, ViolationSpeedParm> violationSpeedParmMap;

    private OverSpeedAlarm overSpeedAlarm;//超速数据信息

    //从路网获取经纬度列表--key:vid  value : JSON  List[] vid -- AlarmHandlePutUtil 添加速度&&经纬度map
    private Map<String, JSONArray> roadNetSpeedLocations;

    /**
     * Seconds; values are multiplied by 1000 wherever milliseconds are needed.
     */
    private Long gpsTime = 0l;//gps 时间

    private static Logger logger = LoggerFactory.getLogger(FenceRouterAlarm.class);

    /**
     * Shared by every instance in the JVM and capped at 10000 addresses, keyed by "lon_lat".
     */
    private static Cache<String, String> addressInfo = Caffeine.newBuilder().maximumSize(10000).build();

    private HbaseHelper hbaseHelper;

    /**
     * 超速报警判断实现
     */
    private void coutOverSpeedViolationAlarm(LocationMessage<LocationMessageBody> locationMessage,
                                             Double topSpeed,
                                             String key, Map<Integer, ContinuousAlarmInfo> alarmState) {

        ((LocationMessageBody) locationMessage.getData().getMsgBody()).setSoftwareFance(80);
        Integer nightPercent = overSpeedAlarm.getNightPercent();
        // Night runs from 22:00 to 05:59. Example: topSpeed 100 with nightPercent 80 gives 80.
        int hour = DateTimeUtil.nowTime(gpsTime);
        if (hour < 6 || hour > 21) {
            topSpeed = topSpeed * nightPercent / 100.0;
        }
        // getOrDefault hands back a fresh object that is not stored, so changes made to it are
        // lost unless the put below runs; only an entry already in the map keeps index and alarm
        // flags between points.
        ViolationSpeedParm violationSpeedParm = violationSpeedParmMap.getOrDefault(key, new ViolationSpeedParm());
        Long fistViolation = violationSpeedParm.getFistDate();//缓存中的超速开始时间
        Integer index = violationSpeedParm.getDataIndex();//数据点下标
        Double speed = Double.parseDouble(((LocationMessageBody) locationMessage.getData().getMsgBody()).getGpsSpeed());

        //1.fistViolation !=null 表示当前正在超速;2.fistViolation ==null 表示当前没在超速
        if (fistViolation != null) {
            if (speed > topSpeed) {
                //首先判断是不是已经报警,没报警的话,记录次数 idex ++
                if (!violationSpeedParm.getIsAlarm()) {
                    //缓存中存在，并且超速时间 > 30s 且不是第一个超速点
                    if ((gpsTime - fistViolation) > 30 && index >= 1) {
                        // The start time is kept in milliseconds from here on, while gpsTime stays
                        // in seconds.
                        long alarmStartTime = violationSpeedParm.getFistDate() * 1000;
                        ((LocationMessageBody) locationMessage.getData().getMsgBody()).setSoftwareFance(80);
                        ((LocationMessageBody) locationMessage.getData().getMsgBody()).setAlarmStartTime(violationSpeedParm.getFistDate());
                        ((LocationMessageBody) locationMessage.getData().getMsgBody()).setAlarmEndTime(violationSpeedParm.getFistDate());
                        violationSpeedParm.setAlarmStartTime(alarmStartTime);
                        buildAlarm(locationMessage);//对超速报警alarm 类进行赋值
                        getAlarmHandle(locationMessage, null, alarmStartTime, alarmState);//组装alarmHandle类
                        violationSpeedParm.setIsAlarm(true);
                        violationSpeedParm.setPushType(((LocationMessageBody) locationMessage.getData().getMsgBody()).getPushType());
                    } else {
                        violationSpeedParm.setDataIndex(index + 1);
                    }
                    //已经报警说明不是第一次进入，直接更新结束时间就可以了，不用新建
                } else {
                    ((LocationMessageBody) locationMessage.getData().getMsgBody()).setAlarmStartTime(violationSpeedParm.getAlarmStartTime());
                    ((LocationMessageBody) locationMessage.getData().getMsgBody()).setAlarmEndTime(gpsTime);
                    ((LocationMessageBody) locationMessage.getData().getMsgBody()).setPushType(violationSpeedParm.getPushType());
                    // Status 2 is used while the overspeed continues; status 3 below is used once
                    // speed drops back.
                    updateAlarmHandle(locationMessage, alarmState, 2);
                }
            } else {//当前没有超速
                if (violationSpeedParm.getIsAlarm()) {//判断是否报警过，如果报过需要更新结束时间
                    ((LocationMessageBody) locationMessage.getData().getMsgBody()).setAlarmStartTime(violationSpeedParm.getAlarmStartTime());
                    ((LocationMessageBody) locationMessage.getData().getMsgBody()).setAlarmEndTime(gpsTime);
                    updateAlarmHandle(locationMessage, alarmState, 3);//报警更新
                }
                // The entry is dropped even if no alarm was raised, so the next overspeed opens a
                // new 30 s window from index 0.
                violationSpeedParmMap.remove(key);//移除超速数据点
            }
        } else {//还没进入超速阶段，也就不会出现报警的情况
            if (speed > topSpeed) {//开始超速,记录缓存
                violationSpeedParm.setDataIndex(0);//记录为第一个点，后面如果没有报警下面进行index + 1 操作
                violationSpeedParm.setFistDate(gpsTime);//记录当前数据时间
                // Only this put makes the window persist; with fistViolation null the object is
                // either the unstored default or an entry that was already in the map.
                violationSpeedParmMap.putIfAbsent(key, violationSpeedParm);
            }
        }
    }

    /**
     * 获取某个地点最大限速值
     */
    private Double getPath(AddressInfo addressInfo) {
        long st = System.currentTimeMillis();
        String pathInfo = AddressUtil.getMaxSpeed(addressInfo);
        long et = System.currentTimeMillis();
        logger.info("抓路耗时:" + (et - st));
        JSONObject path = JSONObject.parseObject(pathInfo);
        // With no roads in the reply the empty grade falls to the default branch, the other-road
        // limit.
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
    private static void updateAlarmHandle(LocationMessage<LocationMessageBody> locationMessage, Map<Integer, ContinuousAlarmInfo> alarmState, int continuousStatus) {
        String monitorId = locationMessage.getDesc().getMonitorId();//监控对象ID
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        AlarmHandle alarmHandle;

        //获取存在状态中的AlarmHandle类，进行更新
        if (msgBody.getAlarmHandle() == null) {
            alarmHandle = new AlarmHandle();//报警实体类
            alarmHandle.setAlarmType(msgBody.getSoftwareFance());
            alarmHandle.setAlarmStartTime(msgBody.getAlarmStartTime());
            // The start time arrives already in milliseconds, but the end time is in seconds and
            // is scaled here.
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
        // The status is recorded on the message only when pushType is positive, and only after the
        // update has been made.
        if (pushType != null && pushType > 0) {
            locationMessage.getData().getMsgBody().getContinuousStatusList().add(alarmHandle.getContinuousStatus());
        }
    }

    /**
     * 更新IO报警结束信息
     */
    private void updateIoAlarmHandle(LocationMessage<LocationMessageBody> locationMessage, AlarmHandle alarmHandle, Long alarmStartTime, Map<Integer, ContinuousAlarmInfo> alarmState) {
        LocationMessageBody msgBody = locationMessage.getData().getMsgBody();
        com.zw.streaming.entity.store.Alarm alarm = new com.zw.streaming.entity.store.Alarm();
        alarm.setAlarmType(alarmHandle.getAlarmType());
        // The end time is converted from seconds to milliseconds, and this update always carries
        // status 2.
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
        // A percentage of 80 becomes 0.8. When it is unset, 1.0 leaves the limit unchanged.
        if (overSpeedAlarm.getNightPercent() != null) nightPercent = overSpeedAlarm.getNightPercent() / 100.0;
        if (fenceInfo != null) {//围栏限速方式
            speedLimit = fenceInfo.getMaxSpeed();
            //判断围栏是否只限制了道路桩号段最大车速
            //单独 限速段限速标识
            if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line") && fenceInfo.getSegmentId() != null) {
                // Type 1 is a line fence limited to a road segment, 3 covers any other fence, and
                // the non-fence paths use 0.
                speedType = 1;
            } else {
                speedType = 3;
            }
        } else {
            //以车为单位维护一个vid对应的,速度与经纬度的map对象
            JSONArray locations = roadNetSpeedLocations.getOrDefault(monitorId, new JSONArray());
            // 1、设置全局判断true  true走路网获取速度代码块 路网优化总开关
            if (isRoadNet && Objects.equals(RoadNetHttpClientUtil.ROAD_NET_SWITCH, Boolean.TRUE)) {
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
                                // The truck limit is preferred; limit_speed is used only when the
                                // truck value is absent.
                                if (roadNetSpeedLimit == null) roadNetSpeedLimit = roadNetParam.getDouble("limit_speed");
                                //平台限值
                                speedLimit = getRoadSpeedByLevel(roadNetParam.getInteger("road_level_code"));
                                if (Objects.equals(RoadNetHttpClientUtil.ROAD_NET_LOG_SWITCH, Boolean.TRUE))
                                    logger.info(locationMessage.getData().getMsgBody().getMonitorInfo().getMonitorName() + " ------------路网超速接口返回参数 road_level_code:" + roadNetParam.getString("road_level_code") + " limit_speed:" + roadNetParam.getDouble("limit_speed"));
                            } else {
                                //7、路网返回错误,日志打印进行排查,取高速限速值
                                if (Objects.equals(RoadNetHttpClientUtil.ROAD_NET_LOG_SWITCH, Boolean.TRUE))
                                    logger.info(locationMessage.getData().getMsgBody().getMonitorInfo().getMonitorName() + " ------------路网超速接口返回参数异常,取高速限速值" + overSpeedAlarm.getHighWaySpeed() + "进行判断");
                                // Only the platform highway limit is set here; the road-net limit
                                // stays null, so the final value is the highway limit.
                                speedLimit = overSpeedAlarm.getHighWaySpeed();//高速值
                            }
                        }
                        // The oldest point is dropped after every attempt, whether or not the call
                        // ran, so the list stays a short sliding window.
                        locations.remove(0);//remove掉列表最前面那条数据
                    }
                } else {
                    double lon = locationMessage.getData().getMsgBody().getLongitude();//当前点位经度值
                    double lat = locationMessage.getData().getMsgBody().getLatitude();//当前点位纬度值
                    // The same standardized values form both the cache key and the HBase row key,
                    // so the two lookups address the same point.
                    Float standardLon = NumberUtil.getStandardValue(Float.valueOf(String.valueOf(lon)));
                    Float standardLa = NumberUtil.getStandardValue(Float.valueOf(String.valueOf(lat)));
                    String addressKey = standardLon + "_" + standardLa;
                    String addressCache = addressInfo.getIfPresent(addressKey);
                    // A blank cache entry counts as a miss, and blank lookups are never cached, so
                    // those points query HBase again each time.
                    if (StringUtils.isBlank(addressCache)) {
                        String addressMysql = getAddressInfoSingle(standardLon, standardLa);
                        // An address containing "高速" gets the highway limit; any other address, or
                        // none, gets the other-road limit.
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
                    // Both limits are made equal, so the lower-of-two step below returns this same
                    // value.
                    roadNetSpeedLimit = speedLimit;
                }
                speedType = 0;
            } else {//8、路网优化超速总开关判断false,则走平台配置的超速限速值,并清空vid的缓存对象
                speedLimit = overSpeedAlarm.getTopSpeed();
                speedType = 0;
                //超速关闭开关状态,removeVid车辆信息
                locations.clear();
            }

            if (locations.size() > 0) roadNetSpeedLocations.put(monitorId, locations);//更新当前vid的 缓存对象

        }
        //--------------以下 平台/路网/夜间限速最终值得判断逻辑-------------------------------
        //判定是否夜间限速
        boolean nightFlag = checkIsNight(nowTime, fenceInfo);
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
                // A fence with its own night time window uses its fixed night speed instead of the
                // percentage.
                maxSpeed = fenceInfo.getNightMaxSpeed();
            } else {
                // Building from the decimal strings keeps binary fraction noise out of the
                // product, e.g. 65.5 × 0.85 = 55.675, which rounds to 55.68.
                BigDecimal b1 = new BigDecimal(nightPercent.toString());
                BigDecimal b2 = new BigDecimal(maxSpeed.toString());
                maxSpeed = b2.multiply(b1).setScale(2, RoundingMode.HALF_UP).doubleValue();//四舍五入
            }
            speedType = getNightSpeedType(speedType);
            //夜间限速时,平台限速 以及 路网限速 同样取夜间限速值
            speedLimit = maxSpeed;
            // A null road-net limit stays null, so "no road-net value" is not turned into a
            // number.
            if (roadNetSpeedLimit != null) roadNetSpeedLimit = maxSpeed;
        }
        //取值,及速度标识
        ((LocationMessageBody) locationMessage.getData().getMsgBody()).setSpeedType(speedType);
        ((LocationMessageBody) locationMessage.getData().getMsgBody()).setSpeedLimit(speedLimit);
        ((LocationMessageBody) locationMessage.getData().getMsgBody()).setRoadNetSpeedLimit(roadNetSpeedLimit);
        return maxSpeed;
    }

    //从HBase获取经纬度对应的地址信息
    private String getAddressInfoSingle(Float lon, Float la) {
        byte[] longitude = PhTypeUtil.toBytes(lon, PhType.FLOAT);
        byte[] latitude = PhTypeUtil.toBytes(la, PhType.FLOAT);
        String addressInfo;
        // The row key is the float bytes of the longitude followed by those of the latitude.
        Get get = new Get(Bytes.add(longitude, latitude));
        get.addColumn(DataBaseKeys.COMMON_FAMILY, DataBaseKeys.POSITION_INFO_FORMATTED_ADDRESS);
        try {
            Result result = hbaseHelper.get(null, DataBaseKeys.POSITIONAL_INFO_TABLE, get);
            // An empty result and any exception both give null, which the caller treats as a
            // non-highway road.
            if (result.isEmpty()) {
                return null;
            } else {
                addressInfo = (String) PhTypeUtil.toObject(result.getValue(ConfKeys.COLUMN_FAMILY, DataBaseKeys.POSITION_INFO_FORMATTED_ADDRESS), PhType.VARCHAR);
            }
        } catch (Exception e) {
            return null;
        }
        return addressInfo;
    }

    private Double getRoadSpeedByKind(String roadKind) {
        Double roadSpeed = null;
        if (StringUtils.isBlank(roadKind)) {
            return roadSpeed;
        }
        // Lowercasing lets "0A" through "0D" match the cases; unknown or blank kinds return null.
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

    private Double getRoadSpeedByLevel(Integer roadLevel) {
        Double roadSpeed = null;
        if (roadLevel == null) return roadSpeed;
        /**
         * 道路相关等级 0:高速公路。1：城市快速路。2、国道、3：省道、4：县道、5：其他道路(乡道、农村公路等)
         * 6：主要大街、城市主干道、7：其他道路、8：城市主要道路、9：城市普通道路
         */
        switch (roadLevel) {
            // Levels 0 and 1 both use the highway limit. Any level outside 0–9 returns null, which
            // leaves the road-net value alone to decide in road-net mode.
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
}
