/*
 * Carries only the id of an item record as a String; nothing checks it, and an instance never
 * given an id returns null.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 物品信息实体类
 */
public class ThingInfo implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6120373630236679771L;

    private String id;    // 物品id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
