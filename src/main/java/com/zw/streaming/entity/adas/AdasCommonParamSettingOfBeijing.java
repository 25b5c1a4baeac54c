/*
 * Serializable type without instance fields, so its instances hold no state and differ only by
 * identity.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 北京标准ADAS通用参数设置
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class AdasCommonParamSettingOfBeijing implements Serializable {

    private static final long serialVersionUID = -7328384416220444343L;
}
