/*
 * Declares a serializable type whose only member is its fixed serialVersionUID.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 车辆风险事件配置
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class RiskEventVehicleConfigForm implements Serializable {

    private static final long serialVersionUID = -396389866987278189L;
}
