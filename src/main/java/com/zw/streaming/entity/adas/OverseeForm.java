/*
 * Serializable type without instance fields, carrying no state through serialization.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 督办参数
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class OverseeForm implements Serializable {

    private static final long serialVersionUID = 8170261344203218998L;
}
