/*
 * Holds one schedule together with all the monitored objects it covers, joined into one
 * comma-separated string, plus its date range and repeat type, as a serializable bean.
 */
package com.zw.streaming.entity.dispatch;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description 排班信息
 */
public class ScheduledInfo implements Serializable {

    private static final long serialVersionUID = 9070458554051151510L;

    private String id; // 排班id
    /**
     * One string rather than a list, so each id must be taken out by splitting on commas; this
     * class does no splitting or checking of its own.
     */
    private String monitorIds; // 监控对象id，逗号分隔
    private Date startDate; // 开始日期
    private Date endDate; // 结束日期
    private String dateDuplicateType; // 重复类型（星期，8为每天）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonitorIds() {
        return monitorIds;
    }

    public void setMonitorIds(String monitorIds) {
        this.monitorIds = monitorIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getDateDuplicateType() {
        return dateDuplicateType;
    }

    public void setDateDuplicateType(String dateDuplicateType) {
        this.dateDuplicateType = dateDuplicateType;
    }
}
