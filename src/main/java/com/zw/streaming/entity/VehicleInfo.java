/*
 * Links a vehicle id to the id of its organization, both as plain strings, unlike the monthly
 * entities, which keep the same ids as raw byte arrays.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 车辆信息实体类
 */
public class VehicleInfo implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3694891758723939577L;

    private String id;         // 车辆id
    private String groupId;    // 组织id

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
