package com.zw.streaming.utils.store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * IO状态位读取
 */
public class ConverUtilTest {

    @Test
    public void readsTheNumberedBitFromTheLowEnd() {
        // 0b1010_0000...0001: 位0、位29、位31为1
        int status = 1 | (1 << 29) | (1 << 31);
        assertEquals(Integer.valueOf(1), ConverUtil.binaryIntegerWithOne(status, 0));
        assertEquals(Integer.valueOf(0), ConverUtil.binaryIntegerWithOne(status, 1));
        assertEquals(Integer.valueOf(1), ConverUtil.binaryIntegerWithOne(status, 29));
        assertEquals(Integer.valueOf(1), ConverUtil.binaryIntegerWithOne(status, 31));
        assertEquals(Integer.valueOf(0), ConverUtil.binaryIntegerWithOne(null, 3));
    }
}
