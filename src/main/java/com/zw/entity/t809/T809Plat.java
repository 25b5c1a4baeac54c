/*
 * Serializable pair of a platform id and its 809 protocol type, both text; the data access class
 * returns a list of them for each configuration id.
 */
package com.zw.entity.t809;

import java.io.Serializable;

/**
 * @Description 809转发平台配置（监控对象绑定的上级平台）
 */
public class T809Plat implements Serializable {
    private static final long serialVersionUID = 7653507098585928485L;

    private String platId;  // 809平台id
    private String type;    // 809协议类型

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
