/*
 * Serializable type without instance fields; instances compare by identity, since equals is not
 * overridden.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 809上级平台报警记录
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class AlarmOfNetwork809 implements Serializable {

    private static final long serialVersionUID = 217322889666819666L;
}
