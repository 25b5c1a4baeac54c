/*
 * An empty Serializable type whose fixed serialVersionUID keeps its serialized form stable.
 */
package com.zw.streaming.utils.store;

import java.io.Serializable;

/**
 * @Description 工时
 * No caller reads or writes a field of it yet, so it carries none; addWorkHours stores it as JSON.
 */
public class WorkHour implements Serializable {

    private static final long serialVersionUID = 5046381716287731946L;
}
