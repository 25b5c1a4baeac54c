/*
 * Records one vehicle's online minutes for a single day of a month, together with its
 * organization's online rate kept as already formatted text.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 车辆当日在线时长实体类
 */
public class VehicleOnlineToday implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6890707648131396650L;

    private String vehicleId;          // 车辆id
    private String groupId;            // 组织id
    private Long monthDate;            // 当月1日0点(秒)
    private Integer today;             // 当月第几日
    /**
     * onlineTime is boxed, so null stands for a day with no value set, and unboxing it throws
     * NullPointerException.
     */
    private Integer onlineTime;        // 在线时长(分钟)
    /**
     * The organization rate is kept only as preformatted text with no numeric form, so using it as
     * a number means stripping the trailing percent sign and parsing, for example 50.00% becomes
     * 50.00.
     */
    private String groupOnlineTime;    // 组织在线率, 如50.00%

    public String getVehicleId() {
        return vehicleId;
    }

    public String getGroupId() {
        return groupId;
    }

    public Long getMonthDate() {
        return monthDate;
    }

    public Integer getToday() {
        return today;
    }

    public Integer getOnlineTime() {
        return onlineTime;
    }

    public String getGroupOnlineTime() {
        return groupOnlineTime;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMonthDate(Long monthDate) {
        this.monthDate = monthDate;
    }

    public void setToday(Integer today) {
        this.today = today;
    }

    public void setOnlineTime(Integer onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setGroupOnlineTime(String groupOnlineTime) {
        this.groupOnlineTime = groupOnlineTime;
    }
}
