/*
 * Describes one schedule item: which fence of which type applies between a start and an end time,
 * which alarm is linked, and a residence time, as a serializable bean.
 */
package com.zw.streaming.entity.dispatch;

import java.io.Serializable;

/**
 * @Description 排班项
 */
public class ScheduledItemInfo implements Serializable {

    private static final long serialVersionUID = 4582687028374003429L;

    private String id; // 排班项id
    /**
     * Links the item back to its parent schedule by id only; nothing here checks that the id
     * exists.
     */
    private String scheduledInfoId; // 排班id
    private String type; // 围栏类型
    private String fenceInfoId; // 围栏id
    /**
     * Times are kept as strings, so ordering them needs parsing by the caller; a plain string
     * comparison gives time order only when both values share one fixed-width format.
     */
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String relationAlarm; // 关联报警
    private Integer residenceTime; // 停留时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduledInfoId() {
        return scheduledInfoId;
    }

    public void setScheduledInfoId(String scheduledInfoId) {
        this.scheduledInfoId = scheduledInfoId;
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

    public Integer getResidenceTime() {
        return residenceTime;
    }

    public void setResidenceTime(Integer residenceTime) {
        this.residenceTime = residenceTime;
    }
}
