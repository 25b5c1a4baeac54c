/*
 * Shared constants used across the job: Redis database indexes 0 to 15, a comma-separated
 * alarm-type code list, oil sensor device ids, and keyword and prefix strings for cache keys and
 * payload checks.
 */
package com.zw.streaming.redis;

/**
 * 定义一些共用常量
 */
public class PublicVariable {

    /**
     * Same value as REDIS_HBASE_DATABASE. Both name database index 1.
     */
    public final static int REDIS_ONE_DATABASE = 1;

    // 瞬时告警code
    public final static String INSTANTANEOUS_ALARM_TYPE = "0,3,20,21,22,27,28,31";
    public final static int OIL_SENSOR_DEVICE_ID = 65;//单路传感器
    public final static int OIL_DOUBLE_SENSOR_DEVICE_ID = 66;//双路

    //主动安全模块新增
    //车辆状态
    public final static String VEHICLE_STATUS_KEYWORDS = "vehiclestatus";
    //车辆消息流水号
    public final static String VEHICLE_MSGSN_KEYWORDS = "vehiclemsgsn";
    /**
     * Keyword string sitting alongside the vehicle status and message serial-number keywords
     * above.
     */
    public final static String VEHICLE_INFO_KEYWORDS = "vehicleinfo";

    //批量位置打点
    public final static String MASSIVE_LOCATION_POINTS = "massive_location_points";

    /**
     * redis 数据库编号
     */
    public final static int REDIS_DEFAULT_DATABASE = 0;
    /**
     * RedisKeyEnum entries refer to these indexes by name. For example, MASSIVE_LOCATION_POINTS
     * uses index 7 and the ADAS keys use index 15.
     */
    public final static int REDIS_HBASE_DATABASE = 1;

    public final static int REDIS_MYSQL_DATABASE = 2;
    /**
     * Index 3, used by the CHINA_WEATHER_LIVE key.
     */
    public final static int REDIS_ELSE_DATABASE = 3;
    public final static int REDIS_FOUR_DATABASE = 4;
    public final static int REDIS_FIVE_DATABASE = 5;
    public final static int REDIS_SIX_DATABASE = 6;
    /**
     * Index 7, where the massive location points hash is stored.
     */
    public final static int REDIS_SEVEN_DATABASE = 7;
    public final static int REDIS_EIGHT_DATABASE = 8;
    public final static int REDIS_NINE_DATABASE = 9;
    public final static int REDIS_TEN_DATABASE = 10;
    public final static int REDIS_ELEVEN_DATABASE = 11;
    public final static int REDIS_TWELVE_DATABASE = 12;
    public final static int REDIS_THIRTEEN_DATABASE  = 13;
    public final static int REDIS_FOURTEEN_DATABASE  = 14;
    /**
     * Index 15, used by the risk-event, driver list, risk-setting and generic REDIS_KEY entries.
     */
    public final static int REDIS_ADAS_DATABASE  = 15;

    /**
     * Ends with a colon so it can prefix further text.
     */
    public final static String NO_LOCATION = "未定位:";
    /**
     * Literal empty JSON array and empty JSON object strings, usable to compare against serialized
     * payloads.
     */
    public final static String EMPTY_DATA1 = "[]";
    public final static String EMPTY_DATA2 = "{}";
    //最后一次平台联动时间
    public final static String LAST_PLAT_CONNECT = "LAST_PLAT_CONNECT:";

}
