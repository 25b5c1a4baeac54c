package com.zw.streaming.conf;

import org.apache.hadoop.hbase.util.Bytes;

/**
 * HBase 公共配置常量。
 */
public class ConfKeys {

    /**
     * 列族。"0" is the column family Phoenix gives the columns of a table it creates, so cells
     * written through Phoenix are read back under it.
     */
    public static final byte[] COLUMN_FAMILY = Bytes.toBytes("0");
}
