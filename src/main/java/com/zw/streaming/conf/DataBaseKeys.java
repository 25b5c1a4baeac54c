package com.zw.streaming.conf;

import org.apache.hadoop.hbase.util.Bytes;

/**
 * HBase 表名、列族与列名常量。
 */
public class DataBaseKeys {

    /**
     * 公共列族，与 ConfKeys.COLUMN_FAMILY 相同（Phoenix 默认列族 "0"）。
     */
    public static final byte[] COMMON_FAMILY = Bytes.toBytes("0");

    /**
     * 位置信息（逆地理编码地址）表。The row key is the float bytes of the longitude followed by those
     * of the latitude.
     */
    public static final String POSITIONAL_INFO_TABLE = "POSITIONAL_INFO";

    /**
     * 位置信息表的格式化地址列（VARCHAR）。
     */
    public static final byte[] POSITION_INFO_FORMATTED_ADDRESS = Bytes.toBytes("FORMATTED_ADDRESS");
}
