/*
 * Holds one extra piece of alarm information as a single integer type code.
 */
package com.zw.streaming.entity.store;

import java.io.Serializable;

/**
 * @Description 报警附加信息
 */
public class Attach implements Serializable {
    private static final long serialVersionUID = 5581407794407684823L;

    /**
     * What the code means depends on the alarm; null means unset.
     */
    private Integer type;  // 类型（车道偏离时为偏离方向）

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
