/*
 * Holds one oil sensor reading keyed by peripheral id: the current level, an abnormal-state code,
 * and the amounts added and lost. Every field is boxed, so a value left out stays null rather than
 * zero.
 */
package com.zw.streaming.entity.F3;

import java.io.Serializable;

/**
 * @Description 油量传感器数据
 */
public class OilMass implements Serializable {
    private static final long serialVersionUID = 7083885102923041804L;

    private Integer id;        // 外设id
    /**
     * Compare with 0 using equals; unboxing a null value here throws NullPointerException.
     */
    private Integer unusual;   // 异常状态 0:正常
    private Double oil;        // 油量
    /**
     * Kept separate from spillOil, so a refuel and a leak reported in the same reading can both be
     * set.
     */
    private Double amountOil;  // 加油量
    private Double spillOil;   // 漏油量

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUnusual() {
        return unusual;
    }

    public void setUnusual(Integer unusual) {
        this.unusual = unusual;
    }

    public Double getOil() {
        return oil;
    }

    public void setOil(Double oil) {
        this.oil = oil;
    }

    public Double getAmountOil() {
        return amountOil;
    }

    public void setAmountOil(Double amountOil) {
        this.amountOil = amountOil;
    }

    public Double getSpillOil() {
        return spillOil;
    }

    public void setSpillOil(Double spillOil) {
        this.spillOil = spillOil;
    }
}
