/*
 * Holds shared constants: integer message-type lists for high-frequency, positional, alarm and
 * driver storage, plus fence type identifiers and their display labels.
 */
package com.zw.streaming.utils.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommonKeys {
    /**
     * 所有高频数据分类
     */
    public static final List<Integer> COMMON_RECEIVE_TYPES = Collections.singletonList(0x0200);

    /**
     * hbase定位信息所有主题
     */
    public static final List<Integer> POSITIONAL_RECEIVE_TYPES = Arrays.asList(0x0200, 0x0710, 0xC009);
    /**
     * hbase报警信息所有主题
     */
    public static final List<Integer> ALARM_RECEIVE_TYPES = Arrays.asList(0x0200, 0x0702, 0x0CC0);
    /**
     * hbase驾驶员信息所有主题
     */
    public static final List<Integer> DRIVER_RECEIVE_TYPES = Arrays.asList(0x0200, 0x0702);

    /**
     * 围栏类型
     */
    public static final String RECTANGLE_TYPE = "zw_m_rectangle";
    public static final String CIRCLE_TYPE = "zw_m_circle";
    public static final String LINE_TYPE = "zw_m_line";
    public static final String POLYGON_TYPE = "zw_m_polygon";
    public static final String LINE_KEY_POINT_TYPE = "zw_m_line_spot";
    public static final String ADMINISTRATION_TYPE = "zw_m_administration";
    public static final String MARKER_TYPE = "zw_m_marker";
    public static final String TRAVEL_LINE_TYPE = "zw_m_travel_line";

    /**
     * Labels exist only for the first six type identifiers. MARKER_TYPE and TRAVEL_LINE_TYPE have
     * no label here.
     */
    public static final String RECTANGLE = "矩形";
    public static final String CIRCLE = "圆形";
    public static final String LINE = "线";
    public static final String POLYGON = "多边形";
    public static final String LINE_KEY_POINT = "关键点";
    public static final String ADMINISTRATION = "行政区划";

}
