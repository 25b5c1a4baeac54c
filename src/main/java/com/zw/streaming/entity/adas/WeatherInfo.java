/*
 * A serializable bean holding a single formatted-address string.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 天气信息
 * PositionInfoDao.getOrInsertAddress returns the address of a point in it.
 */
public class WeatherInfo implements Serializable {

    private static final long serialVersionUID = -1632097696692211964L;

    private String formattedAddress;  // 格式化地址

    /**
     * Returns exactly what was set, with no trimming or formatting, and null when nothing was set.
     */
    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }
}
