package com.zw.streaming.entity.F3;

import java.io.Serializable;

/**
 * @Description 油量传感器数据
 */
public class OilMass implements Serializable {
    private static final long serialVersionUID = 7083885102923041804L;

    private Integer id;       // 外设id
    private Integer unusual;  // 异常状态 0:正常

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
}
