/*
 * Converts UUIDs between object, text and the 16-byte big-endian form, and getUUIDFromBytes reads
 * back exactly what getBytesFromUUID writes.
 */
package com.zw.streaming.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * UUID与字节数组互转(HBase中id按16字节存储: 高64位在前, 大端)
 */
public class UuidUtils {

    /**
     * A null uuid throws NullPointerException.
     */
    public static byte[] getBytesFromUUID(UUID uuid) {
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        return buffer.array();
    }

    /**
     * The 16 bytes of a UUID in its text form; text that is not a UUID throws
     * IllegalArgumentException.
     */
    public static byte[] getBytesFromStr(String uuid) {
        // Surrounding whitespace is removed before parsing, and a null string throws
        // NullPointerException.
        return getBytesFromUUID(UUID.fromString(uuid.trim()));
    }

    /**
     * The UUID of 16 bytes written by getBytesFromUUID; any other length throws
     * IllegalArgumentException.
     */
    public static UUID getUUIDFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length != 16) {
            throw new IllegalArgumentException("a UUID needs 16 bytes");
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Java evaluates arguments left to right, so the first getLong reads the high bits and the
        // second reads the low bits.
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
