/*
 * Reads one bit from a nullable integer.
 */
package com.zw.streaming.utils.store;

/**
 * 位运算转换
 */
public class ConverUtil {

    /**
     * Bit number bit (0 = lowest) of the value, 1 or 0; e.g. IO j of a 32-bit IO status word. A null
     * value reads as 0.
     */
    public static Integer binaryIntegerWithOne(Integer value, int bit) {
        if (value == null) {
            return 0;
        }
        // The unsigned shift makes bit 31 of a negative value read as 1. E.g. value 6 (binary 110)
        // gives 1 for bit 1 and 0 for bit 0.
        return (value >>> bit) & 1;
    }
}
