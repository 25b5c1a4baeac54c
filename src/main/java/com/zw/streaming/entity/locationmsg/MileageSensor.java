/*
 * Carries one reading from a mileage sensor: speed, an abnormal-state flag and the running mileage
 * total.
 */
package com.zw.streaming.entity.locationmsg;

import java.io.Serializable;

/**
 * @Description 里程传感器数据
 */
public class MileageSensor implements Serializable {
    private static final long serialVersionUID = 2865670983550582840L;

    /**
     * Speed is a String while mileage is a Double, so any arithmetic on speed needs parsing first.
     */
    private String speed;     // 速度
    /**
     * Null means unset, which is distinct from the normal value 0.
     */
    private Integer unusual;  // 异常状态 0:正常
    private Double mileage;   // 累计里程

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public Integer getUnusual() {
        return unusual;
    }

    public void setUnusual(Integer unusual) {
        this.unusual = unusual;
    }

    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double mileage) {
        this.mileage = mileage;
    }
}
