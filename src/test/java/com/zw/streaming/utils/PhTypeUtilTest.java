package com.zw.streaming.utils;

import com.zw.streaming.entity.PhType;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 地址行键: 标准化坐标的Phoenix FLOAT字节
 */
public class PhTypeUtilTest {

    private static final float[] ASCENDING = {-Float.MAX_VALUE, -116.5f, -1f, -0.001f, 0f, 0.001f, 1f, 39.907f, 116.407f};

    // HBase orders row keys by unsigned bytes
    private static int compareUnsigned(byte[] a, byte[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int d = (a[i] & 0xff) - (b[i] & 0xff);
            if (d != 0) {
                return d;
            }
        }
        return a.length - b.length;
    }

    @Test
    public void floatBytesRoundTripAndSortLikeTheNumbers() {
        for (int i = 0; i < ASCENDING.length; i++) {
            byte[] bytes = PhTypeUtil.toBytes(ASCENDING[i], PhType.FLOAT);
            assertEquals(4, bytes.length);
            assertEquals(ASCENDING[i], (Float) PhTypeUtil.toObject(bytes, PhType.FLOAT), 0f);
            if (i > 0) {
                assertTrue(compareUnsigned(PhTypeUtil.toBytes(ASCENDING[i - 1], PhType.FLOAT), bytes) < 0);
            }
        }
        // Phoenix: 1.0f = 0x3f800000 -> 0xbf800000 + 1
        assertArrayEquals(new byte[]{(byte) 0xbf, (byte) 0x80, 0, 1}, PhTypeUtil.toBytes(1f, PhType.FLOAT));
    }

    @Test
    public void varcharIsUtf8Text() {
        assertEquals("北京市高速", PhTypeUtil.toObject("北京市高速".getBytes(StandardCharsets.UTF_8), PhType.VARCHAR));
    }

    @Test
    public void standardValueCutsToThreeDecimalsTowardZero() {
        assertEquals(Float.valueOf(116.407f), NumberUtil.getStandardValue(116.40789f));
        assertEquals(Float.valueOf(-39.9f), NumberUtil.getStandardValue(-39.9009f));
        assertEquals(Float.valueOf(30.1f), NumberUtil.getStandardValue(30.1f));
    }
}
