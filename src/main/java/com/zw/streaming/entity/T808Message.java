/*
 * Wraps a single message body of no fixed type; since it is declared as Object, Java serialization
 * of an instance throws NotSerializableException whenever the body held at that moment is not
 * Serializable.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 808位置消息
 */
public class T808Message implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8606986518227412831L;

    /**
     * msgBody is an object when read from the cache and a JSON string once set by the
     * alarm; callers round-trip it through JSON to read it.
     */
    private Object msgBody;    // 消息体

    public Object getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(Object msgBody) {
        this.msgBody = msgBody;
    }
}
