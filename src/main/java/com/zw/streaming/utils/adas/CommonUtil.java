/*
 * Loads the supervision parameters into a static list that each load replaces as a whole.
 */
package com.zw.streaming.utils.adas;

import com.zw.streaming.entity.adas.OverseeForm;
import com.zw.streaming.service.DataMaintenanceService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主动安全公共参数(督办参数), adas.oversee.switch 为 true 时在报警计算启动时加载
 */
public class CommonUtil {

    private static final Logger logger = LoggerFactory.getLogger(CommonUtil.class);

    /**
     * Must be assigned before initOverseeParam runs. While it is null, the call throws inside the
     * try and the error is only logged.
     */
    public static DataMaintenanceService dataMaintenanceService;

    // 重点监控组的督办参数(公共策略)
    private static volatile List<OverseeForm> overseeList = new ArrayList<>();

    private CommonUtil() {
    }

    /**
     * 从数据库加载督办参数; 加载失败时保留已有参数
     */
    public static void initOverseeParam() {
        try {
            List<OverseeForm> loaded = dataMaintenanceService.getOverseeList();
            // A null result is stored as an empty list, so overseeList is never null.
            overseeList = loaded == null ? new ArrayList<>() : loaded;
            logger.info("督办参数加载完成, 共 {} 条", overseeList.size());
        } catch (Exception e) {
            logger.error("督办参数加载异常", e);
        }
    }
}
