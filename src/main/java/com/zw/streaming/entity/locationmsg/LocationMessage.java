/*
 * Wraps a generic message in a serializable envelope of a description and a data part, with the
 * body type fixed by T.
 */
package com.zw.streaming.entity.locationmsg;

import java.io.Serializable;

/**
 * @Description 终端位置消息 {"desc":{...},"data":{"msgHead":{...},"msgBody":{...}}}
 * @param <T> type of the message body
 */
public class LocationMessage<T> implements Serializable {
    private static final long serialVersionUID = 4363862597268821456L;

    private LocationMessageDescription desc;  // 消息描述
    /**
     * T is erased at run time, so a JSON library needs the full generic type, such as a type
     * reference, to build the body as T rather than a map-like object.
     */
    private LocationMessageData<T> data;      // 消息数据

    public LocationMessageDescription getDesc() {
        return desc;
    }

    public void setDesc(LocationMessageDescription desc) {
        this.desc = desc;
    }

    public LocationMessageData<T> getData() {
        return data;
    }

    public void setData(LocationMessageData<T> data) {
        this.data = data;
    }
}
