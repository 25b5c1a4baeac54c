/*
 * Records one monitored object passing one fence: the ids and names of the object and its group,
 * the fence's id and name, and the moment of passing.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 通过点(围栏)信息实体类
 */
public class PassPointInfo implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2765670983550582840L;

    /**
     * No equals or hashCode is defined, so two records with identical fields are different objects
     * in sets and maps.
     */
    private String monitorId;      // 监控对象id
    private String monitorName;    // 监控对象名称
    private String groupId;        // 组织id
    private String groupName;      // 组织名称
    private String passId;         // 围栏id
    private String passName;       // 围栏名称
    /**
     * passTime is a nullable Long in milliseconds; dividing by 1000 gives seconds, e.g. 90000
     * gives 90 s. Test it for null before unboxing.
     */
    private Long passTime;         // 通过时间(毫秒)

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPassId() {
        return passId;
    }

    public String getPassName() {
        return passName;
    }

    public Long getPassTime() {
        return passTime;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }

    public void setPassTime(Long passTime) {
        this.passTime = passTime;
    }
}
