/*
 * Serializable type without instance fields; serializing an instance writes only the class
 * descriptor.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description ADAS风险计算因子
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class AdasCalculateFactorBean implements Serializable {

    private static final long serialVersionUID = 1110706930292849362L;
}
