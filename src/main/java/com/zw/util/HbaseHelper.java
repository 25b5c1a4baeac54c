/*
 * Reads single rows from HBase, either through a table the caller has opened or through a lazily
 * created shared connection. The constructor builds a fail-fast client configuration. get checks
 * the failure back-off, opens the table through connection() and records the time of any error, so
 * reads skip HBase until the back-off has passed.
 */
package com.zw.util;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.Table;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;

/**
 * HBase 原生客户端读取。The connection is opened on the first read, and the client gives up
 * quickly (no retries, short ZooKeeper and RPC timeouts), so with no HBase server a read fails in
 * about a second. After a failure, reads through the helper's connection fail at once for
 * RETRY_AFTER_MS before HBase is tried again; callers treat a failure as no result.
 */
public class HbaseHelper {

    private static final Logger log = LoggerFactory.getLogger(HbaseHelper.class);

    private static final long RETRY_AFTER_MS = 60_000L;

    private final Configuration conf;

    private final String nameSpace;

    /**
     * Guarded by the synchronized connection(); it stays null until the first read that takes the
     * connection path.
     */
    private Connection connection;

    /**
     * Starts at 0, so the first read is never held back.
     */
    private volatile long failedAt;  // 上次读取失败的时间（毫秒）

    /**
     * @param zkQuorum  ZooKeeper 地址（逗号分隔，可带端口）
     * @param zkParent  HBase 在 ZooKeeper 中的根节点，如 /hbase-unsecure
     * @param nameSpace HBase 命名空间，表名在其下查找
     */
    public HbaseHelper(String zkQuorum, String zkParent, String nameSpace) {
        this.nameSpace = nameSpace;
        conf = HBaseConfiguration.create();
        conf.set("hbase.zookeeper.quorum", zkQuorum);
        conf.set("zookeeper.znode.parent", zkParent);
        // With zero retries and the short ZooKeeper session and RPC timeouts below, a dead cluster
        // makes a read fail instead of stalling the caller.
        conf.setInt("hbase.client.retries.number", 0);
        conf.setInt("hbase.client.pause", 100);
        conf.setInt("zookeeper.session.timeout", 1000);
        conf.setInt("zookeeper.recovery.retry", 0);
        conf.setInt("zookeeper.recovery.retry.intervalmill", 200);
        conf.setInt("hbase.rpc.timeout", 3000);
        conf.setInt("hbase.client.operation.timeout", 5000);
        conf.setInt("hbase.client.meta.operation.timeout", 5000);
    }

    /**
     * 读取一行。
     *
     * @param table     an open table to read from; null reads tableName through the helper's
     *                  connection
     * @param tableName 表名（不含命名空间）
     * @param get       行键与列
     */
    public Result get(Table table, String tableName, Get get) throws IOException {
        if (table != null) {
            // A table passed in by the caller bypasses the back-off and never updates failedAt.
            return table.get(get);
        }
        // E.g. after a failure at time T, a read at T + 30 s throws at once and a read at T + 60 s
        // tries HBase again.
        if (System.currentTimeMillis() - failedAt < RETRY_AFTER_MS) {
            throw new IOException("HBase unavailable; next try " + RETRY_AFTER_MS + " ms after the last failure");
        }
        // connection() runs inside the try, so a failure to connect also sets failedAt. The table
        // is closed after each read, while the shared connection stays open.
        try (Table t = connection().getTable(TableName.valueOf(nameSpace, tableName))) {
            return t.get(get);
        } catch (IOException | RuntimeException e) {
            failedAt = System.currentTimeMillis();
            // Rethrown unchanged, so the caller sees the original cause.
            throw e;
        }
    }

    private synchronized Connection connection() throws IOException {
        // A closed connection is replaced, so one that was shut down does not break later reads.
        if (connection == null || connection.isClosed()) {
            log.info("连接HBase: {}", conf.get("hbase.zookeeper.quorum"));
            connection = ConnectionFactory.createConnection(conf);
        }
        return connection;
    }
}
