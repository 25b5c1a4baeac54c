package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 位置信息
 */
public class Positional implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8438801622418779417L;
}
