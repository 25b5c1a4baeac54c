package com.zw.streaming.utils;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * 时间换算(本地时区)
 */
public class DateTimeUtilTest {

    private static long epochSecond(int y, int mo, int d, int h, int mi, int s) {
        return LocalDateTime.of(y, mo, d, h, mi, s).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    public void gpsTimeBecomesEpochSeconds() {
        assertEquals(Long.valueOf(epochSecond(2024, 3, 5, 14, 7, 9)), DateTimeUtil.manageData(240305140709L));
        assertEquals(Long.valueOf(1700000000L), DateTimeUtil.manageData(1700000000123L));
    }

    @Test
    public void getSecondScalesOnlyMilliseconds() {
        assertEquals(Long.valueOf(1700000000L), DateTimeUtil.getSecond(1700000000007L));
        assertEquals(Long.valueOf(1700000000L), DateTimeUtil.getSecond(1700000000L));
    }

    @Test
    public void nowTimeIsTheLocalHour() {
        assertEquals(Integer.valueOf(22), DateTimeUtil.nowTime(epochSecond(2024, 3, 5, 22, 59, 0)));
        assertEquals(Integer.valueOf(5), DateTimeUtil.nowTime(epochSecond(2024, 3, 6, 5, 0, 0)));
    }

    @Test
    public void firstDayOfMonthIsMidnightOfDayOne() {
        Calendar c = DateTimeUtil.getFirstDayOfMonth();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.MONTH), c.get(Calendar.MONTH));
        assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, c.getTimeInMillis() % 1000);
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) + c.get(Calendar.SECOND));
    }

    @Test
    public void dateToStampGivesEpochMillis() throws ParseException {
        assertEquals(String.valueOf(epochSecond(2024, 3, 5, 14, 7, 9) * 1000), FormatUtil.dateToStamp("2024-03-05 14:07:09"));
    }

    @Test(expected = ParseException.class)
    public void dateToStampRejectsOtherText() throws ParseException {
        FormatUtil.dateToStamp("05/03/2024");
    }
}
