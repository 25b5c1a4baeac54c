package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 天气信息
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class WeatherInfo implements Serializable {

    private static final long serialVersionUID = -1632097696692211964L;
}
