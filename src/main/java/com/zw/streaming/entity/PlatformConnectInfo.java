package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 平台连接信息
 */
public class PlatformConnectInfo implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3332801023218371614L;
}
