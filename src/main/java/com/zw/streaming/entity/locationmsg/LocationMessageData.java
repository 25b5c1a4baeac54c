/*
 * Wraps one decoded message as a head plus a body whose type is chosen per message kind, and is
 * serializable so the pair travels as one object.
 */
package com.zw.streaming.entity.locationmsg;

import java.io.Serializable;

/**
 * @Description 位置消息数据（消息头和消息体）
 * @param <T> type of the message body, e.g. LocationMessageBody for a 0x0200 location report
 */
public class LocationMessageData<T> implements Serializable {
    private static final long serialVersionUID = 7646942363919820996L;

    private LocationMessageHead msgHead;  // 消息头
    /**
     * Its type is fixed by T where the wrapper is declared, so getMsgBody needs no cast.
     */
    private T msgBody;                    // 消息体

    public LocationMessageHead getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(LocationMessageHead msgHead) {
        this.msgHead = msgHead;
    }

    public T getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(T msgBody) {
        this.msgBody = msgBody;
    }
}
