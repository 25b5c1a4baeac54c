/*
 * Maps each constant to a date pattern string, and the overridden toString returns that pattern
 * instead of the constant name.
 */
package com.zw.streaming.entity;

/**
 * @Description 日期格式表达式; toString() 返回格式串, 供 DateUtils.parseDate / DateFormatUtils.format 使用
 */
public enum DateFormatExpression {
    DATE_FORMAT_DATE("yyyy-MM-dd HH:mm:ss"),     // 日期时间
    DATE_FORMAT_TIME("HH:mm:ss"),                // 时间
    DATE_FORMAT_HOURS("HH:mm"),                  // 时分
    DATE_FORMAT_NOTCOLON("yyyyMMddHHmmss");      // 无分隔符日期时间

    private final String format;

    DateFormatExpression(String format) {
        this.format = format;
    }

    /**
     * name() still gives the constant name, e.g. DATE_FORMAT_TIME, while String.valueOf or string
     * concatenation gives HH:mm:ss.
     */
    @Override
    public String toString() {
        return format;
    }
}
