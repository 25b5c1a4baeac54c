/*
 * Describes a cached message by monitored object id, message id and type, each a plain nullable
 * field.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 最后位置缓存消息描述
 */
public class MessageDesc implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -278890086618821674L;

    private String monitorId;    // 监控对象id
    /**
     * msgID is a boxed Integer, so compare it with equals; == on boxed values outside the
     * small-integer cache compares identity.
     */
    private Integer msgID;       // 消息id
    private String type;         // 类型

    public String getMonitorId() {
        return monitorId;
    }

    public Integer getMsgID() {
        return msgID;
    }

    public String getType() {
        return type;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMsgID(Integer msgID) {
        this.msgID = msgID;
    }

    public void setType(String type) {
        this.type = type;
    }
}
