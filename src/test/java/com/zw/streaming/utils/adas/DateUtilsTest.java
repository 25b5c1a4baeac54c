package com.zw.streaming.utils.adas;

import java.text.SimpleDateFormat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 终端时间转毫秒
 */
public class DateUtilsTest {

    @Test
    public void twelveDigitsAreYyMMddHHmmssInLocalTime() throws Exception {
        long expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-03-15 12:30:45").getTime();
        assertEquals(Long.valueOf(expected), DateUtils.getDeviceEpoch("200315123045"));
    }

    @Test
    public void otherDigitsAreMilliseconds() {
        assertEquals(Long.valueOf(1700000000123L), DateUtils.getDeviceEpoch("1700000000123"));
    }

    @Test
    public void blankOrInvalidGiveNull() {
        assertNull(DateUtils.getDeviceEpoch(null));
        assertNull(DateUtils.getDeviceEpoch("2020-03-15 12:30:45"));
        assertNull(DateUtils.getDeviceEpoch("201315123045"));
    }
}
