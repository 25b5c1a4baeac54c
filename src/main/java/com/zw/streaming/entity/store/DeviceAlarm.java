/*
 * Keeps per-device alarm state that must survive from one location point to the next, so earlier
 * points can influence alarms raised by later ones. Callers read and mutate the maps and counters
 * through getters and setters, and call initAlarmParam when the day rolls over, then store the new
 * day in nowDateStr. Being serializable lets the whole state be cached or moved as one object.
 */
package com.zw.streaming.entity.store;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 设备报警状态
 * Per-device state kept between points: IO alarm states keyed by alarm type, and the scheduled-item
 * and task-designation alarm states (152-156) that are reset when the date changes.
 */
public class DeviceAlarm implements Serializable {
    private static final long serialVersionUID = 876448854689784673L;

    /**
     * Created empty so the getters never return null unless a setter is given null; the setter
     * stores the passed map itself, so later changes made by the caller show up here.
     */
    private Map<Integer, Integer> ioAlarm = new HashMap<>();                // IO报警状态
    private Map<Integer, Integer> ioAbnormalAlarm = new HashMap<>();        // IO异常报警状态
    /**
     * These three start at 0 rather than null, so they can be unboxed without a null check on a
     * fresh instance.
     */
    private Integer ioAbnormalAlarm_0x90 = 0;                               // 0x90传感器异常状态
    private Integer ioAbnormalAlarm_0x91 = 0;                               // 0x91传感器异常状态
    private Integer ioAbnormalAlarm_0x92 = 0;                               // 0x92传感器异常状态
    /**
     * Null on a fresh instance; initAlarmParam does not change it, so updating it after a reset is
     * the caller's job.
     */
    private String nowDateStr;                                              // 当前日期（yyyy-MM-dd）
    private Map<Integer, Integer> scheduledAndTaskAlarm = new HashMap<>();  // 排班及任务指派报警状态
    private String scheduledItemId;                                         // 当前排班子任务id
    /**
     * Null on a fresh instance and after initAlarmParam, so check for null before unboxing.
     */
    private Boolean isScheduledArrive;                                      // 是否到达过排班区域
    private String taskItemId;                                              // 当前任务指派子任务id
    private Boolean isTaskArrive;                                           // 是否到达过指派区域
    /**
     * Paired with stopPointNum; initAlarmParam clears both, to null and 0, which together mean no
     * stop run is in progress.
     */
    private Long firstStopPointTime;                                        // 首个停车点时间（毫秒）
    /**
     * Starts at 0 so it can be incremented without a null check on a fresh instance.
     */
    private Integer stopPointNum = 0;                                       // 连续停车点数

    public Map<Integer, Integer> getIoAlarm() {
        return ioAlarm;
    }

    public void setIoAlarm(Map<Integer, Integer> ioAlarm) {
        this.ioAlarm = ioAlarm;
    }

    public Map<Integer, Integer> getIoAbnormalAlarm() {
        return ioAbnormalAlarm;
    }

    public void setIoAbnormalAlarm(Map<Integer, Integer> ioAbnormalAlarm) {
        this.ioAbnormalAlarm = ioAbnormalAlarm;
    }

    public Integer getIoAbnormalAlarm_0x90() {
        return ioAbnormalAlarm_0x90;
    }

    public void setIoAbnormalAlarm_0x90(Integer ioAbnormalAlarm_0x90) {
        this.ioAbnormalAlarm_0x90 = ioAbnormalAlarm_0x90;
    }

    public Integer getIoAbnormalAlarm_0x91() {
        return ioAbnormalAlarm_0x91;
    }

    public void setIoAbnormalAlarm_0x91(Integer ioAbnormalAlarm_0x91) {
        this.ioAbnormalAlarm_0x91 = ioAbnormalAlarm_0x91;
    }

    public Integer getIoAbnormalAlarm_0x92() {
        return ioAbnormalAlarm_0x92;
    }

    public void setIoAbnormalAlarm_0x92(Integer ioAbnormalAlarm_0x92) {
        this.ioAbnormalAlarm_0x92 = ioAbnormalAlarm_0x92;
    }

    public String getNowDateStr() {
        return nowDateStr;
    }

    public void setNowDateStr(String nowDateStr) {
        this.nowDateStr = nowDateStr;
    }

    public Map<Integer, Integer> getScheduledAndTaskAlarm() {
        return scheduledAndTaskAlarm;
    }

    public void setScheduledAndTaskAlarm(Map<Integer, Integer> scheduledAndTaskAlarm) {
        this.scheduledAndTaskAlarm = scheduledAndTaskAlarm;
    }

    public String getScheduledItemId() {
        return scheduledItemId;
    }

    public void setScheduledItemId(String scheduledItemId) {
        this.scheduledItemId = scheduledItemId;
    }

    public Boolean getIsScheduledArrive() {
        return isScheduledArrive;
    }

    public void setIsScheduledArrive(Boolean isScheduledArrive) {
        this.isScheduledArrive = isScheduledArrive;
    }

    public String getTaskItemId() {
        return taskItemId;
    }

    public void setTaskItemId(String taskItemId) {
        this.taskItemId = taskItemId;
    }

    public Boolean getIsTaskArrive() {
        return isTaskArrive;
    }

    public void setIsTaskArrive(Boolean isTaskArrive) {
        this.isTaskArrive = isTaskArrive;
    }

    public Long getFirstStopPointTime() {
        return firstStopPointTime;
    }

    public void setFirstStopPointTime(Long firstStopPointTime) {
        this.firstStopPointTime = firstStopPointTime;
    }

    public Integer getStopPointNum() {
        return stopPointNum;
    }

    public void setStopPointNum(Integer stopPointNum) {
        this.stopPointNum = stopPointNum;
    }

    /**
     * 重置排班及任务指派报警参数（日期变更时调用）
     * Clears the scheduled-item and task-designation state and the stop-point run. The IO alarm
     * states and nowDateStr are kept; the caller sets the new date after this call.
     */
    public void initAlarmParam() {
        // Empties the existing map in place rather than replacing it, so any reference obtained
        // from getScheduledAndTaskAlarm sees it empty too; the map must be non-null at this point.
        scheduledAndTaskAlarm.clear();
        scheduledItemId = null;
        isScheduledArrive = null;
        taskItemId = null;
        isTaskArrive = null;
        firstStopPointTime = null;
        stopPointNum = 0;
    }
}
