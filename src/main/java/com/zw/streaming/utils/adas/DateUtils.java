/*
 * Turns a terminal time string into epoch milliseconds, accepting either the 12-digit clock form
 * or a plain millisecond count.
 */
package com.zw.streaming.utils.adas;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 终端时间转换
 */
public class DateUtils {

    private static final Logger log = LoggerFactory.getLogger(DateUtils.class);

    private DateUtils() {
    }

    /**
     * 终端时间转毫秒时间戳。
     * A 12-digit value is the terminal's BCD time yyMMddHHmmss in the local time zone, e.g.
     * "200315123045" is 2020-03-15 12:30:45; any other all-digit value is already milliseconds
     * (the two forms LocationMessageBody.gpsTime takes, read the same way by FenceRouterAlarm).
     *
     * @param deviceTime 终端时间
     * @return 毫秒时间戳；空值或无法解析时返回 null
     */
    public static Long getDeviceEpoch(String deviceTime) {
        // isNumeric accepts only digits, so signs, decimal points and inner spaces all take this
        // branch.
        if (StringUtils.isBlank(deviceTime) || !StringUtils.isNumeric(deviceTime.trim())) {
            log.info("终端时间格式有误:{}", deviceTime);
            return null;
        }
        String time = deviceTime.trim();
        if (time.length() != 12) {
            // A digit string too long for a long throws NumberFormatException, which is not caught
            // here.
            return Long.parseLong(time);
        }
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Non-lenient parsing rejects impossible fields such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            // The "20" prefix puts every two-digit year in 2000-2099.
            return format.parse("20" + time).getTime();
        } catch (ParseException e) {
            log.info("终端时间格式有误:{}", deviceTime);
            return null;
        }
    }
}
