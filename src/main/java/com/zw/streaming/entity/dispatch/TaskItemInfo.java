/*
 * Describes one task item: a fence of some type applied between a start and an end time, with a
 * linked alarm, as a serializable bean; it has the shape of a schedule item without the residence
 * time.
 */
package com.zw.streaming.entity.dispatch;

import java.io.Serializable;

/**
 * @Description 任务项
 */
public class TaskItemInfo implements Serializable {

    private static final long serialVersionUID = 1763680970075407409L;

    private String id; // 任务项id
    /**
     * Refers back to the parent task by id only; this class holds no link to the task object.
     */
    private String taskInfoId; // 任务id
    private String type; // 围栏类型
    private String fenceInfoId; // 围栏id
    /**
     * Kept as text; compare after parsing, since string order matches time order only for a
     * fixed-width format.
     */
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String relationAlarm; // 关联报警

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskInfoId() {
        return taskInfoId;
    }

    public void setTaskInfoId(String taskInfoId) {
        this.taskInfoId = taskInfoId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFenceInfoId() {
        return fenceInfoId;
    }

    public void setFenceInfoId(String fenceInfoId) {
        this.fenceInfoId = fenceInfoId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRelationAlarm() {
        return relationAlarm;
    }

    public void setRelationAlarm(String relationAlarm) {
        this.relationAlarm = relationAlarm;
    }
}
