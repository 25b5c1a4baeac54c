/*
 * Copies the road-net settings from the job parameters into RoadNetHttpClientUtil's static fields
 * and starts a periodic status log. Each init call overwrites those fields for the whole JVM and
 * starts another timer.
 */
package com.zw.util;

import com.zw.conf.StreamingLoadKeys;
import com.zw.streaming.utils.alarm.RoadNetHttpClientUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.flink.api.java.utils.ParameterTool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运维参数与运行状态: 把路网限速设置交给 RoadNetHttpClientUtil, 并定时在日志中报告运行状态
 */
public class DevOpsUtil {

    private static final Logger logger = LoggerFactory.getLogger(DevOpsUtil.class);

    // 运行状态日志间隔(毫秒)
    private static final long REPORT_INTERVAL = 10 * 60 * 1000L;

    private DevOpsUtil() {
    }

    /**
     * Applies road.net.url, road.net.switch and road.net.log.switch (both switches default to
     * false) and starts a daemon timer that logs the road-net state and heap use every 10 minutes.
     * The caller cancels the returned timer on close.
     */
    public static Timer init(ParameterTool params) {
        // params.get returns null when road.net.url is absent.
        RoadNetHttpClientUtil.ROAD_NET_URL = params.get(StreamingLoadKeys.ROAD_NET_URL);
        RoadNetHttpClientUtil.ROAD_NET_SWITCH = params.getBoolean(StreamingLoadKeys.ROAD_NET_SWITCH, false);
        RoadNetHttpClientUtil.ROAD_NET_LOG_SWITCH = params.getBoolean(StreamingLoadKeys.ROAD_NET_LOG_SWITCH, false);
        Timer timer = new Timer("devops-report", true);
        // The first report fires one interval after init and then every 10 minutes. The timer
        // thread is a daemon, so it does not block JVM exit.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                // E.g. 512 MB total with 200 MB free logs 312 MB used; the integer division drops
                // fractions.
                long usedMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
                // The pause flag is true while timeOutCache holds an entry under "error".
                logger.info("运行状态: 路网限速开关={}, 路网接口暂停={}, 堆内存 {}MB/{}MB",
                        RoadNetHttpClientUtil.ROAD_NET_SWITCH,
                        RoadNetHttpClientUtil.timeOutCache.getIfPresent("error") != null,
                        usedMb, runtime.maxMemory() / (1024 * 1024));
            }
        }, REPORT_INTERVAL, REPORT_INTERVAL);
        return timer;
    }
}
