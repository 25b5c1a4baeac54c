/*
 * Records one vehicle's mileage for a single day, placed by monthDate, the start of the month in
 * seconds, and today, the day number within that month.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 车辆当日里程实体类
 */
public class VehicleMileToday implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2572024171614735723L;

    private String vehicleId;    // 车辆id
    private String groupId;      // 组织id
    /**
     * monthDate and today together identify the day, and neither is derived from the other here,
     * so a caller must set both consistently, for example today 15 within the month that starts at
     * monthDate.
     */
    private Long monthDate;      // 当月1日0点(秒)
    private Integer today;       // 当月第几日
    private Double mile;         // 里程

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

    public Double getMile() {
        return mile;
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

    public void setMile(Double mile) {
        this.mile = mile;
    }
}
