/*
 * Ties one schedule to one monitored object for a date range and repeat type, together with its
 * schedule items, as a serializable bean with the same shape as the task-assignment form.
 */
package com.zw.streaming.entity.dispatch;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * @Description 监控对象排班信息
 */
public class MonitorScheduledInfo implements Serializable {

    private static final long serialVersionUID = -7447465905546591106L;

    private String scheduledInfoId; // 排班id
    private String monitorId; // 监控对象id
    /**
     * Both dates are mutable java.util.Date objects returned as stored, so a caller that shifts
     * one in place changes this schedule; copy a date before editing it.
     */
    private Date startDate; // 开始日期
    private Date endDate; // 结束日期
    private String dateDuplicateType; // 重复类型
    /**
     * Null until set; the getter returns this list itself, so items added through it become part
     * of the schedule.
     */
    private List<ScheduledItemInfo> scheduledItemInfoList; // 排班项

    public String getScheduledInfoId() {
        return scheduledInfoId;
    }

    public void setScheduledInfoId(String scheduledInfoId) {
        this.scheduledInfoId = scheduledInfoId;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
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

    public List<ScheduledItemInfo> getScheduledItemInfoList() {
        return scheduledItemInfoList;
    }

    public void setScheduledItemInfoList(List<ScheduledItemInfo> scheduledItemInfoList) {
        this.scheduledItemInfoList = scheduledItemInfoList;
    }
}
