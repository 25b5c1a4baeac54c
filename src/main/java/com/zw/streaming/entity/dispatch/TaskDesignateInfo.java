/*
 * Holds one task with every monitored object it is assigned to, joined into one comma-separated
 * string, along with its date range and repeat type, as a serializable bean.
 */
package com.zw.streaming.entity.dispatch;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description 任务指派信息
 */
public class TaskDesignateInfo implements Serializable {

    private static final long serialVersionUID = 7746310240949821136L;

    private String taskId; // 任务id
    /**
     * Unlike the per-object form, which has a single monitorId, this keeps all ids in one string,
     * so each must be taken out by splitting on commas.
     */
    private String monitorIds; // 监控对象id，逗号分隔
    private Date startDate; // 开始日期
    private Date endDate; // 结束日期
    private String dateDuplicateType; // 重复类型（星期，8为每天）

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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
