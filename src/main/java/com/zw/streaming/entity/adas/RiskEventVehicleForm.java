/*
 * An empty serializable type whose only member is the fixed serialVersionUID below.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 车辆风险参数
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class RiskEventVehicleForm implements Serializable {

    private static final long serialVersionUID = -1988357006142794416L;
}
