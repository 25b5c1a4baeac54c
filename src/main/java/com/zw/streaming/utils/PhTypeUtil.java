/*
 * Converts Float column values to and from the bytes Phoenix stores: UTF-8 text for VARCHAR, or a
 * sortable 4-byte integer for every other type. toObject undoes toBytes for the same type.
 */
package com.zw.streaming.utils;

import com.zw.streaming.entity.PhType;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Phoenix列值编解码
 *
 * Values are encoded as Phoenix stores them, so row keys built here match rows Phoenix wrote:
 * VARCHAR is the UTF-8 text; FLOAT is 4 big-endian bytes of the IEEE bits with the sign bit set
 * for positives and all bits flipped for negatives, plus one (Phoenix's ascending encoding), so
 * the bytes sort as the numbers do.
 */
public class PhTypeUtil {

    public static byte[] toBytes(Float value, PhType type) {
        if (value == null) {
            return null;
        }
        if (type == PhType.VARCHAR) {
            return value.toString().getBytes(StandardCharsets.UTF_8);
        }
        int bits = Float.floatToIntBits(value);
        // For 1.0f the bits 0x3F800000 become 0xBF800000 and then 0xBF800001. For -1.0f,
        // 0xBF800000 flips to 0x407FFFFF and then becomes 0x40800000, which sorts below it.
        bits = (bits ^ ((bits >> 31) | Integer.MIN_VALUE)) + 1;
        return ByteBuffer.allocate(4).putInt(bits).array();
    }

    /**
     * String for VARCHAR, Float for FLOAT; null bytes give null.
     */
    public static Object toObject(byte[] bytes, PhType type) {
        if (bytes == null) {
            return null;
        }
        if (type == PhType.VARCHAR) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
        // Subtracting one and testing the sign bit tells which flip toBytes applied. Fewer than 4
        // bytes throw BufferUnderflowException.
        int bits = ByteBuffer.wrap(bytes).getInt() - 1;
        bits ^= (~bits >> 31) | Integer.MIN_VALUE;
        return Float.intBitsToFloat(bits);
    }
}
