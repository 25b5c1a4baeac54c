/*
 * Serializable type without instance fields, so no instance carries data of its own.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description ADAS报警参数设置（默认风险参数设置）
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class AdasAlarmParamSetting implements Serializable {

    private static final long serialVersionUID = 3994302622576703322L;
}
