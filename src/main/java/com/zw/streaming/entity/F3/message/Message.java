/*
 * Pairs a location message description with its 808 message so both can be stored and read back as
 * one value.
 */
package com.zw.streaming.entity.F3.message;

import com.zw.streaming.entity.locationmsg.LocationMessageDescription;

import java.io.Serializable;

/**
 * @Description 最后位置消息（Redis中监控对象id-location的值）
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 614361481081019148L;

    private LocationMessageDescription desc;  // 消息描述
    /**
     * Its msgBody is typed Object, so a reader of a stored Message must check the body's runtime
     * type before casting it.
     */
    private T808Message data;                 // 消息数据

    public LocationMessageDescription getDesc() {
        return desc;
    }

    public void setDesc(LocationMessageDescription desc) {
        this.desc = desc;
    }

    public T808Message getData() {
        return data;
    }

    public void setData(T808Message data) {
        this.data = data;
    }
}
