/*
 * Pairs a cached position payload with a descriptor that names its monitored object, message id
 * and type. Both halves are set and read through plain accessors.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 最后位置缓存消息(长时间离线报警推送用)
 */
public class Message implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7976412956960638048L;

    /**
     * data is whatever the cached JSON holds (an object when read, a JSON string once the
     * alarm is built); callers parse its toString() as a T808Message.
     */
    private Object data;         // 位置数据(T808Message的JSON)
    /**
     * desc is null on a fresh instance, and reading monitorId through it then throws
     * NullPointerException.
     */
    private MessageDesc desc;    // 消息描述

    public Object getData() {
        return data;
    }

    public MessageDesc getDesc() {
        return desc;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDesc(MessageDesc desc) {
        this.desc = desc;
    }
}
