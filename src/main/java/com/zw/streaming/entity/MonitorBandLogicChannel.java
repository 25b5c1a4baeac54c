/*
 * Maps a monitored object to its bound logical channel numbers, held as one comma-separated
 * string.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 监控对象绑定逻辑通道实体类
 */
public class MonitorBandLogicChannel implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8941522276725922151L;

    private String monitorId;        // 监控对象id
    /**
     * The string is not split here. For example, "1,2,5" yields three channel numbers once it is
     * split on commas and each part is parsed.
     */
    private String logicChannels;    // 逻辑通道号, 逗号分隔

    public String getMonitorId() {
        return monitorId;
    }

    public String getLogicChannels() {
        return logicChannels;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setLogicChannels(String logicChannels) {
        this.logicChannels = logicChannels;
    }
}
