/*
 * Holds the three thresholds for manual alarm shielding, namely a time interval in minutes, a
 * mileage interval and a count, and reports whether all of them are set.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 人工屏蔽报警设置
 */
public class ArtificialShieldingSet implements Serializable {
    private static final long serialVersionUID = 6602914873350971267L;

    private Integer intervalTime;    // 间隔时间(分钟)
    private Double intervalMile;     // 间隔里程
    private Integer intervalNum;     // 屏蔽次数阈值

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

    public Double getIntervalMile() {
        return intervalMile;
    }

    public void setIntervalMile(Double intervalMile) {
        this.intervalMile = intervalMile;
    }

    public Integer getIntervalNum() {
        return intervalNum;
    }

    public void setIntervalNum(Integer intervalNum) {
        this.intervalNum = intervalNum;
    }

    /**
     * 三个参数都有值时设置有效
     */
    public boolean isValid() {
        // Only presence is checked: intervalTime=5 with intervalMile=null gives false, while 0,
        // 0.0 and 0 give true, since zero and negative values pass.
        return intervalTime != null && intervalMile != null && intervalNum != null;
    }
}
