/*
 * Names the two value types a column can hold: float or string.
 */
package com.zw.streaming.entity;

/**
 * @Description 位置信息表列的值类型(按类型编解码列字节)
 */
public enum PhType {
    FLOAT,      // 浮点
    VARCHAR     // 字符串
}
