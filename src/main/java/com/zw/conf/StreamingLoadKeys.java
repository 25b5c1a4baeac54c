/*
 * Collects, as public static final String constants, the property keys read from the streamingload
 * configuration, two default values for some of those keys, and the field names used in the JSON
 * flow file. The class has no methods and no mutable state, so it needs no call order. A key and
 * its default are separate constants, and the caller must pair them itself.
 */
package com.zw.conf;

/**
 * Only the string values matter to a lookup, so each value must match the property or JSON field
 * name exactly, including case.
 */
public class StreamingLoadKeys {

    // 流式启动文件
    public static final String STREAMING_LOAD_PROPERTIES = "streamingload";

    /************************流式启动文件配置**********************/
    // comb.json/positional.json
    public static final String STREAMING_LOAD_JSON_FILE = "data.flow.json.file";

    /**
     * Fallback value for STREAMING_LOAD_JSON_FILE; it is a file name, not a key.
     */
    public static final String STREAMING_LOAD_JSON_FILE_DEFAULT = "positional.json";

    // 加载程序配置文件
    public static final String STREAMING_LOAD_PROFILE = "profiles.active";

    /**
     * Fallback value for STREAMING_LOAD_PROFILE.
     */
    public static final String STREAMING_LOAD_PROFILE_DEFAULT = "default";

    // 车辆路网参考信息
    public final static String ROAD_NET_URL = "road.net.url";

    // 载货车、客车车辆路网参考信息
    public final static String ROAD_NET_URL_TRUCK_CAR = "road.net.url.truck.car";

    // 载货车、客车车辆路网参考信息
    public final static String ROAD_NET_UID_TRUCK_CAR = "road.net.uid.truck.car";

    // 路网参考信息开关
    public final static String ROAD_NET_SWITCH = "road.net.switch";

    // 路网参考信息日志开关
    public final static String ROAD_NET_LOG_SWITCH = "road.net.log.switch";

    // 重点告警范围判定（KM）
    public final static String KEY_POINT_RANGE = "key.point.range";

    // 连续驾驶(小时)
    public final static String FATIGUE_DRIVE_DAYTIME = "fatigue.drive.dayTime";

    // 夜间连续驾驶(小时)
    public final static String FATIGUE_DRIVE_NIGHTTIME = "fatigue.drive.nightTime";

    // 当天累计停车超过
    public final static String FATIGUE_REST_TIME = "fatigue.rest.time";

    // 行车停车速度
    public final static String TRAVEL_STOP_SPEED = "travel.stop.speed";

    // 驾驶员统计开关
    public final static String DRIVER_STATISTICS_SWITCH = "driver.statistics.switch";

    // 地址回写开关
    public final static String ADDRESS_WRITE_BACK_SWITCH = "address.write.back.switch";

    // 高德地图key
    public final static String GAODE_KEY = "gaode.key";

    // 高德地图开关
    public final static String GAODE_FLAG = "gaode.flag";

    // 主动安全重连时间
    public final static String RECONNECTION_INTERVAL = "reconnection.interval";

    // 平台告警开关
    public final static String PLATFORM_ALARM_SWITCH = "platform.alarm.switch";

    /*********************流式配置文件配置***************************/
    public final static String STREAMING_LOAD_NAME = "name";

    /**
     * From here to the next section these are field names inside the flow JSON, not property keys.
     * They keep their inner capitals, as in jobName and jobWorkers, so a lookup with other casing
     * will not match.
     */
    public final static String STREAMING_LOAD_VERSION = "version";

    public final static String STREAMING_LOAD_JOBS = "jobs";

    public final static String STREAMING_LOAD_JOB_NAME = "jobName";

    public final static String STREAMING_LOAD_JOB_SOURCE = "jobSource";

    public final static String STREAMING_LOAD_JOB_WORKERS = "jobWorkers";

    public final static String STREAMING_LOAD_ZMQ_WORKERS = "zmqWorkers";

    public final static String STREAMING_LOAD_DEVICE_ALARMS = "deviceAlarms";

    public final static String STREAMING_LOAD_PLATFORM_ALARMS = "platformAlarms";

    /**********************调度计算开关*******************************/
    public final static String SCHEDULE_CALCULATION = "schedule.calculation";

    // 位置统计告警间隔
    public final static String LOCATION_STATISTICS_SWITCH = "location.statistics.switch";
    /**
     * None of these four keys gives a unit in its name or value; the units depend on the code that
     * parses them.
     */
    public final static String LOCATION_STATISTICS_TIME_INTERVAL = "location.statistics.time.interval";
    public final static String LOCATION_INTERRUPT_TIME = "location.interrupt.time";
    public final static String OFFLINE_DISPLACE_TIME = "offline.displace.time";
    public final static String OFFLINE_DISPLACE_DISTANCE = "offline.displace.distance";

    /**
     * Only the switch key names live here, not their on or off values.
     */
    public static final String MASSIVE_POINT_SWITCH = "massive.point.switch";

    public static final String ANOMALY_REPLACEMENT_SWITCH = "anomaly.replacement.switch";

}
