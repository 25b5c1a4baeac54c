/*
 * Parses a local date-time text into its epoch-millisecond string.
 */
package com.zw.streaming.utils;

import com.zw.streaming.entity.DateFormatExpression;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期格式转换
 */
public class FormatUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" (local time zone) to epoch milliseconds as a decimal string, e.g. for
     * the arrive and leave times of line key points. A null or unparsable text throws
     * ParseException.
     */
    public static String dateToStamp(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("null date", 0);
        }
        // SimpleDateFormat is not thread-safe, so a new one is made per call.
        SimpleDateFormat format = new SimpleDateFormat(DateFormatExpression.DATE_FORMAT_DATE.toString());
        return String.valueOf(format.parse(date).getTime());
    }
}
