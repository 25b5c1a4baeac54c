/*
 * Holds the routing header of a message: the message id and the terminal's mobile number.
 */
package com.zw.streaming.entity.locationmsg;

import java.io.Serializable;

/**
 * @Description 位置消息头
 * msgID is the JT/T 808 message id, e.g. 512 (0x0200) for a location report.
 */
public class LocationMessageHead implements Serializable {
    private static final long serialVersionUID = 7708922436063776538L;

    /**
     * Boxed Integer, so compare with equals: 512 lies outside the default Integer cache, and two
     * boxed 512s can differ under ==.
     */
    private Integer msgID;  // 消息id
    private String mobile;  // 终端手机号

    public Integer getMsgID() {
        return msgID;
    }

    public void setMsgID(Integer msgID) {
        this.msgID = msgID;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
