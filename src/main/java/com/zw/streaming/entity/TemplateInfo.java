/*
 * Holds only the id of an alarm parameter template, as a String with no validation; an instance
 * never given an id returns null.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 报警参数模板信息
 */
public class TemplateInfo implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7281574073434817715L;

    private String id; // 模板id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
