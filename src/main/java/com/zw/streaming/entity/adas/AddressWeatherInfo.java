package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 位置地址及天气信息
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class AddressWeatherInfo implements Serializable {

    private static final long serialVersionUID = -3159784378874532797L;
}
