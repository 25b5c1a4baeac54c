/*
 * Lists the Redis keys used by the job, each pairing a key pattern with the database index where
 * it lives. Patterns containing %s are templates that callers fill in, such as MONITOR_INFO giving
 * "MONITOR:INFO:" plus an id. Patterns without %s are fixed keys. The pattern and index are read
 * back through the RedisKeysConvert accessors, and LastPosWindowFunction obtains a usable key
 * through of().
 */
package com.zw.streaming.redis;

/**
 * 此类为redis key
 * 注:key里面不要加入业务逻辑
 * 泛型,如<yyyy-MM-dd>之类的 使用%s
 * 比如: private final static String LAST_PLAT_CONNECT_TIME = "lastPLatConnectTime%s"
 *       private final static String MQTT_TIME_KEY = "mqttConnectionFactory%s-"+env;
 */
public enum RedisKeyEnum implements RedisKeysConvert {

    /**
     * 终端车辆
     */
    MSN_NUM("%s_a", PublicVariable.REDIS_NINE_DATABASE),
    /** 监控对象信息 key */
    MONITOR_INFO("MONITOR:INFO:%s", PublicVariable.REDIS_TEN_DATABASE),
    /**
     * A fixed key with no placeholder, kept in database 0.
     */
    RISK_EVENT_NO("risk_event_no", PublicVariable.REDIS_DEFAULT_DATABASE),
    /**
     * 优化单车静态平台联动时间
     */
    ADAS_PLATFORM_REMIND("%s_platformRemind", PublicVariable.REDIS_ELEVEN_DATABASE),
    RISK_NUM_KEY("ADAS_RISK_NUM", PublicVariable.REDIS_ADAS_DATABASE), //昨日某车风险事件触发次数
    RISK_DATE_KEY("ADAS_RISK_LAST_DATE_STR", PublicVariable.REDIS_ADAS_DATABASE), //上次风险事件触发日期
    /**
     * Fixed keys: the weather key is in database 3 and the next two are in database 15.
     */
    CHINA_WEATHER_LIVE("china_weather_live", PublicVariable.REDIS_ELSE_DATABASE),
    ZW_IC_DRIVER_LIST("zw_ic_driver_list", PublicVariable.REDIS_ADAS_DATABASE),
    DEFAULT_RISK_EVENT_SETTING_STR("DEFAULT_RISK_EVENT_SETTING_STR", PublicVariable.REDIS_ADAS_DATABASE),
    /**
     * 优化用车辆风险参数设置
     */
    RISK_SETTING_PREFIX("RISK_%s",PublicVariable.REDIS_ADAS_DATABASE),
    /**
     * The whole key is supplied by the caller, so any text can be addressed in database 15.
     */
    REDIS_KEY("%s",PublicVariable.REDIS_ADAS_DATABASE),
    /**
     * 批量位置打点至 redis
     */
    MASSIVE_LOCATION_POINTS("massive_location_points", PublicVariable.REDIS_SEVEN_DATABASE),
    /**
     * 存储叉车司机信息
     */
    FORKLIFT_DRIVER("FORKLIFT:DRIVER:%s", PublicVariable.REDIS_FOURTEEN_DATABASE),

    /**
     * Ends the constant list so the fields and constructor below can follow.
     */
    ;

    /**
     * 数据格式 "	xxx_key%s"
     */
    private final String pattern;
    /**
     * redis数据库下标
     */
    private final int dbIndex;

    /**
     * Enum constructor; each constant fixes its pattern and index once at class load.
     */
    RedisKeyEnum(String pattern, int dbIndex) {
        this.pattern = pattern;
        this.dbIndex = dbIndex;
    }

    /**
     * Returns the raw pattern, with any %s still unfilled.
     */
    @Override
    public String getPattern() {
        return pattern;
    }

    /**
     * Database index the key belongs to, as taken from PublicVariable.
     */
    @Override
    public int getDbIndex() {
        return dbIndex;
    }
}
