/*
 * Prepares the shared services a worker JVM needs before its stream operators run: a data
 * maintenance service over an HBase (Phoenix) source and a MySQL source, the Redis clients,
 * in-memory caches fed by a static data spout, and, on the alarm path, the persistent alarm
 * stores. initEnv serves the alarm jobs and initAdasEnv the active-safety jobs. Each runs its
 * steps in a fixed order and sets its own ready flag only after all of them succeed. Both are
 * synchronized on the class, so they never overlap, and both assign the public
 * dataMaintenanceService field that other classes read directly.
 */
package com.zw.streaming.worker.env;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zw.streaming.redis.RedisClient;
import com.zw.streaming.redis.RedisHelper;
import com.zw.streaming.service.DataMaintenanceService;
import com.zw.streaming.service.impl.DataMaintenanceServiceImpl;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.adas.AdasDataCacheUtil;
import com.zw.streaming.utils.store.DeviceAlarmManager;
import com.zw.streaming.utils.store.DeviceAlarmStartTimeManager;
import com.zw.streaming.utils.store.WorkStatusManager;
import com.zw.streaming.zmq.StaticDataSpout;

import java.util.Objects;
import java.util.Properties;

import org.apache.flink.api.java.utils.ParameterTool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class AlarmEnv {

    private static Logger log = LoggerFactory.getLogger(AlarmEnv.class);

    /**
     * Holds whichever instance initEnv or initAdasEnv stored last; it is null until one of them
     * reaches that assignment, and a reader that copies it earlier keeps the null or the older
     * instance.
     */
    public static DataMaintenanceService dataMaintenanceService;

    // 告警环境、主动安全环境是否已初始化（comb.json 中两者在同一 JVM 运行，各自都要初始化）
    private static boolean alarmEnvReady;
    private static boolean adasEnvReady;

    private AlarmEnv() {
    }

    /**
     * Runs once per JVM, whatever type later calls pass; initAdasEnv has its own guard.
     */
    public static synchronized void initEnv(ParameterTool params, Integer type) {
        if (!alarmEnvReady) {
            log.info("Start Initializing All Alarm Environments.");
            //初始化工具类
            dataMaintenanceService = initDataMaintenanceService(params);
            //初始化redis
            initRedisEnv(params);
            //初始化内存
            initMemoryEnv(dataMaintenanceService, params, type);
            //初始化持久化参数
            initPersistentAlarmParameters();
            // Set last: if a step above throws, the flag stays false and the next call repeats
            // every step, including ones that already succeeded, such as building new data
            // sources.
            alarmEnvReady = true;
            log.info("End of Initialization All Alarm Environments.");
        }
    }

    /**
     * Skips the persistent alarm stores and fills the ADAS caches instead; if both inits run in
     * one JVM, the data sources and Redis setup are built a second time and this call's service
     * replaces the field.
     */
    public static synchronized void initAdasEnv(ParameterTool params) throws Exception {
        if (!adasEnvReady) {
            log.info("Start Initializing All ADAS Environments.");
            //初始化工具类
            dataMaintenanceService = initDataMaintenanceService(params);
            //初始化redis
            initRedisEnv(params);
            //初始化内存
            initAdasMemoryEnv(dataMaintenanceService, params);
            adasEnvReady = true;
            log.info("End of Initialization All ADAS Environments.");
        }
    }

    /**
     * Both data sources are built eagerly. A missing required key makes getRequired throw before
     * the service exists, so the guard stays unset and a later call retries.
     */
    private static DataMaintenanceService initDataMaintenanceService(ParameterTool params) {
        HikariDataSource hbaseDataSource = getHbaseDataSource(params);
        DriverManagerDataSource mysqlDataSource = getMysqlDataSource(params);
        return new DataMaintenanceServiceImpl(hbaseDataSource, mysqlDataSource);
    }

    /**
     * Public and unguarded, so every call passes the sentinels and password to both Redis
     * getInstance methods; a missing key throws before either is called.
     */
    public static void initRedisEnv(ParameterTool params) {
        log.info("Start Initializing Redis environment.");
        String redisSentinels = params.getRequired("redis.sentinels");
        String redisPwd = params.getRequired("redis.password");
        RedisHelper.getInstance(redisSentinels, redisPwd);
        RedisClient.getInstance(redisSentinels, redisPwd);
        log.info("End of Initialization Redis environment.");
    }

    private static void initMemoryEnv(DataMaintenanceService dataMaintenanceService, ParameterTool params, Integer type) {
        log.info("Start initialization memory environment.");
        // A failure here is thrown on, so the guard stays unset and a later call retries.
        try {
            //初始化内存管理类
            CacheDataUtil.getInstance(dataMaintenanceService, type);
            new StaticDataSpout(params).open();
        } catch (Exception e) {
            log.error("启动内存数据维护任务失败", e);
            throw new IllegalStateException("启动内存数据维护任务失败", e);
        }
        log.info("End of initialization memory environment.");
    }

    /**
     * Any exception from the three steps, checked or not, is logged and rethrown as
     * IllegalStateException, so initAdasEnv leaves its ready flag false.
     */
    private static void initAdasMemoryEnv(DataMaintenanceService dataMaintenanceService, ParameterTool params) {
        log.info("Start initialization memory environment.");
        try {
            //初始化内存管理类
            AdasDataCacheUtil adasDataCacheUtil = new AdasDataCacheUtil(dataMaintenanceService);
            adasDataCacheUtil.init();
            new StaticDataSpout(params).open();
            CacheDataUtil.getAdasInstance();
        } catch (Exception e) {
            log.error("启动内存数据维护任务失败", e);
            throw new IllegalStateException("启动内存数据维护任务失败", e);
        }
        log.info("End of initialization memory environment.");
    }


    /**
     * 初始化持久化参数
     */
    private static void initPersistentAlarmParameters() {
        log.info("Start initialization persistent alarm parameters.");
        //初始化报警信息
        DeviceAlarmManager.getInstance();
        //工作状态
        WorkStatusManager.getInstance();
        //初始化报警开始时间
        DeviceAlarmStartTimeManager.getInstance();
        log.info("End of initialization persistent alarm parameters.");
    }

    /**
     * 创建 mysql 数据源
     */
    public static DriverManagerDataSource getMysqlDataSource(ParameterTool params) {
        DriverManagerDataSource dataSource = new DriverManagerDataSource();
        dataSource.setDriverClassName(params.getRequired("mysqlDataSource.driverClassName"));
        dataSource.setUrl(params.getRequired("mysqlDataSource.url"));
        dataSource.setUsername(params.getRequired("mysqlDataSource.username"));
        dataSource.setPassword(params.getRequired("mysqlDataSource.password"));
        return dataSource;
    }

    /**
     * 创建 hbase 数据源
     */
    public static HikariDataSource getHbaseDataSource(ParameterTool params) {
        HikariConfig hikariConfig = new HikariConfig();
        hikariConfig.setDriverClassName(params.getRequired("hbaseDataSource.driverClassName"));
        StringBuilder hbaseUrl = new StringBuilder(params.getRequired("hbaseDataSource.url"));

        //启用hbase的命名空间
        String hbaseNameSpace = params.getRequired("hbase.name.space");
        // Case-sensitive: only the exact value "default" keeps the plain URL and no extra
        // properties. Any other value, e.g. "ns1", turns on Phoenix namespace mapping and appends
        // "schema=ns1" directly, so any separator it needs must already end hbaseDataSource.url.
        if (!Objects.equals("default", hbaseNameSpace)) {
            Properties props = new Properties();
            props.setProperty("phoenix.schema.isNamespaceMappingEnabled", "true");
            props.setProperty("phoenix.schema.mapSystemTablesToNamespace", "true");
            hikariConfig.setDataSourceProperties(props);
            hbaseUrl.append("schema=").append(hbaseNameSpace);
        }
        hikariConfig.setJdbcUrl(hbaseUrl.toString());
        hikariConfig.setUsername(params.getRequired("hbaseDataSource.username"));
        hikariConfig.setPassword(params.getRequired("hbaseDataSource.password"));
        // Building a HikariDataSource from a config starts its pool at once, so an unreachable
        // database or a bad driver class fails here rather than on first use.
        return new HikariDataSource(hikariConfig);
    }
}
