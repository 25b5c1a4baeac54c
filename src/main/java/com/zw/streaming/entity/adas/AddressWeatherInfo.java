/*
 * Holds a single formatted address string, which is null until setFormattedAddress is called and
 * is returned exactly as stored.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 位置地址及天气信息
 * PositionInfoDao.getFormatAddress returns the address of each point in it.
 */
public class AddressWeatherInfo implements Serializable {

    private static final long serialVersionUID = -3159784378874532797L;

    /**
     * Stored as given, with no trimming or format check.
     */
    private String formattedAddress;  // 格式化地址

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }
}
