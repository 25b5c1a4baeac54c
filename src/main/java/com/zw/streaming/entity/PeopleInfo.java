/*
 * Wraps a single person id. No equals or hashCode is defined, so two instances that hold the same
 * id are still distinct as map keys.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 人员信息实体类
 */
public class PeopleInfo implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4263862597268821456L;

    private String id;    // 人员id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
