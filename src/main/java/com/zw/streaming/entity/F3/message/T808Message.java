/*
 * Pairs an 808 message head with a body whose type is not fixed.
 */
package com.zw.streaming.entity.F3.message;

import com.zw.streaming.entity.locationmsg.LocationMessageHead;

import java.io.Serializable;

/**
 * @Description 808消息（消息头和消息体）
 * msgBody holds the body as parsed, a JSONObject when read from JSON, and its string form is the
 * body's JSON text; LastPosWindowFunction replaces it with a LocationStromInfo.
 */
public class T808Message implements Serializable {
    private static final long serialVersionUID = 7993788405184598860L;

    private LocationMessageHead msgHead;  // 消息头
    /**
     * Declared as Object so different body types fit; a reader must test instanceof before
     * casting, since a cast to the wrong type throws ClassCastException.
     */
    private Object msgBody;               // 消息体

    public LocationMessageHead getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(LocationMessageHead msgHead) {
        this.msgHead = msgHead;
    }

    public Object getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(Object msgBody) {
        this.msgBody = msgBody;
    }
}
