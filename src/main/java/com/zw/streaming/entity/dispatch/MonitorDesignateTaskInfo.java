/*
 * Ties one task to one monitored object for a date range and repeat type, and carries the task
 * items that apply, as a serializable bean. The dates are mutable java.util.Date objects, and the
 * getters hand back the stored Date and list objects, so changing them through a getter changes
 * this object too.
 */
package com.zw.streaming.entity.dispatch;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * @Description 监控对象任务指派信息
 */
public class MonitorDesignateTaskInfo implements Serializable {

    private static final long serialVersionUID = -596011241892528742L;

    private String taskInfoId; // 任务id
    private String monitorId; // 监控对象id
    private Date startDate; // 开始日期
    private Date endDate; // 结束日期
    /**
     * Kept as a string with no parsing here; comparing it with a number needs a conversion by the
     * caller.
     */
    private String dateDuplicateType; // 重复类型
    private List<TaskItemInfo> taskItemInfoList; // 任务项

    public String getTaskInfoId() {
        return taskInfoId;
    }

    public void setTaskInfoId(String taskInfoId) {
        this.taskInfoId = taskInfoId;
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

    public List<TaskItemInfo> getTaskItemInfoList() {
        return taskItemInfoList;
    }

    public void setTaskItemInfoList(List<TaskItemInfo> taskItemInfoList) {
        this.taskItemInfoList = taskItemInfoList;
    }
}
