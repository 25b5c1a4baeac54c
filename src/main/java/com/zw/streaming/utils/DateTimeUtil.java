/*
 * Local-time-zone helpers that turn terminal times into epoch seconds and read the first day of
 * the month and the hour of a time.
 */
package com.zw.streaming.utils;

import com.zw.streaming.entity.DateFormatExpression;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间处理工具(本地时区)
 */
public class DateTimeUtil {

    /**
     * Epoch values with this many digits or more are milliseconds (13 digits until the year 2286).
     */
    private static final int MILLIS_DIGITS = 13;

    /**
     * 00:00:00.000 of the first day of the current month.
     */
    public static Calendar getFirstDayOfMonth() {
        // The result is in the local time zone and for the current month at the moment of the
        // call.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * A terminal gpsTime in epoch seconds. The terminal sends either yyMMddHHmmss (12 digits, read
     * as 20yy in the local time zone, as FenceRouterAlarm does for vtime) or epoch milliseconds;
     * anything else goes through getSecond. Null stays null.
     */
    public static Long manageData(Long gpsTime) {
        if (gpsTime == null) {
            return null;
        }
        // Only exactly 12 decimal digits take the text route. The "20" prefix makes the two-digit
        // year four digits for the format.
        if (String.valueOf(gpsTime).length() == 12) {
            try {
                return new SimpleDateFormat(DateFormatExpression.DATE_FORMAT_NOTCOLON.toString())
                        .parse("20" + gpsTime).getTime() / 1000;
            } catch (ParseException e) {
                // 12 digits always parse with a lenient format.
                throw new IllegalArgumentException("gpsTime " + gpsTime, e);
            }
        }
        return getSecond(gpsTime);
    }

    /**
     * Epoch seconds of a time that may be in seconds or in milliseconds: alarm start times are kept
     * as seconds by some alarms and as milliseconds (gpsTime * 1000 + a small offset) by others. A
     * value of 13 or more digits is divided by 1000, the remainder dropped; others are returned as
     * they are. Null stays null.
     */
    public static Long getSecond(Long time) {
        if (time == null) {
            return null;
        }
        // 1700000000123 has 13 digits and gives 1700000000, while 1700000000 has 10 digits and is
        // returned as is. Math.abs keeps the minus sign out of the count.
        if (String.valueOf(Math.abs(time)).length() >= MILLIS_DIGITS) {
            return time / 1000;
        }
        return time;
    }

    /**
     * Hour of day (0-23, local time zone) of an epoch-seconds time.
     */
    public static Integer getHour(Long seconds) {
        Calendar c = Calendar.getInstance();
        // A null argument fails when unboxed.
        c.setTimeInMillis(seconds * 1000);
        return c.get(Calendar.HOUR_OF_DAY);
    }
}
