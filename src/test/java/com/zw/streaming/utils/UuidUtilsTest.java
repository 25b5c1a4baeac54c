package com.zw.streaming.utils;

import java.util.UUID;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * UUID与16字节互转
 */
public class UuidUtilsTest {

    @Test
    public void bytesAreTheBigEndianHalvesAndRoundTrip() {
        String text = "00112233-4455-6677-8899-aabbccddeeff";
        byte[] bytes = UuidUtils.getBytesFromStr(text);
        assertEquals(16, bytes.length);
        assertEquals((byte) 0x00, bytes[0]);
        assertEquals((byte) 0x88, bytes[8]);
        assertEquals((byte) 0xff, bytes[15]);
        assertArrayEquals(bytes, UuidUtils.getBytesFromUUID(UUID.fromString(text)));
        assertEquals(text, UuidUtils.getUUIDFromBytes(bytes).toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherLengthsAreRejected() {
        UuidUtils.getUUIDFromBytes(new byte[8]);
    }
}
