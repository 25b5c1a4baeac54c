/*
 * Runs the job from positional.json and publishes location messages for one vehicle. It reads back
 * the rows written to DRIVER_WORK_DETAIL and VEHICLE_WORK_DETAIL over JDBC. A driver row is
 * upserted before the start so the card resolves to driverId and a name. rows() turns both tables
 * into strings made of the table tag and every column, so whole table contents are compared in a
 * single assertEquals. The job is cancelled in finally and never outlives the test.
 */
package com.zw.streaming.worker.positional;

import com.zw.JobTestSupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.core.execution.JobClient;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Forklift statistics through the start's own wiring: positional.json → ForkLiftStatisticsWorker →
 * ForkLiftStatisticsHandle → DRIVER_WORK_DETAIL and VEHICLE_WORK_DETAIL in the Phoenix stand-in.
 * All messages are for one vehicle, so they reach the handler in order: the ones that must be
 * ignored (card with no driver row, blank card, vehicle type without 叉车, reissue 2) come
 * while a session is open and would end it early, or open another, if they were not.
 */
public class ForkLiftStatisticsJobTest {

    /**
     * Base vtime. Offsets are added to it, so a session from T0 to T0 + 600 has WORK_TIME 600.
     */
    private static final long T0 = 1700000000L;

    /**
     * Per-instance random ids keep this test's rows apart from others'. driverId is at least 1.
     */
    private final String vehicleId = UUID.randomUUID().toString();
    private final String card = "IC" + UUID.randomUUID();
    private final long driverId = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);

    @Test
    public void workTypeOneStartsAndAnotherTypeEndsTheSessionInBothTables() throws Exception {
        ParameterTool params = JobTestSupport.params();
        // Loads the JDBC driver class so that DriverManager can resolve the URL in connect.
        Class.forName(params.getRequired("hbaseDataSource.driverClassName"));
        sql(params, "UPSERT INTO FORKLIFT_DRIVER_INFO (IDENTITY_CARD, ID, NAME) VALUES (?, ?, ?)", card, driverId, "叉车司机");

        JobClient client = JobTestSupport.start("positional.json");
        try {
            JobTestSupport.publish("location", message("电动叉车", card, "1", T0));
            // One row in each table for the open session. END_TIME and WORK_TIME stay null until
            // the session ends.
            JobTestSupport.await("start row", () -> rows(params).size() == 2, 60000);
            assertEquals(Arrays.asList("DRIVER " + T0 + " " + T0 + " null null " + vehicleId + " 叉A0001",
                    "VEHICLE " + T0 + " " + T0 + " null null " + card + " 叉车司机 仓储部 " + driverId + " 叉A0001"),
                    rows(params));

            // The first four messages must be ignored. Type 2 at T0 + 600 ends the first session
            // (600). Type 1 at T0 + 1000 opens one. Type 1 at T0 + 1300 ends that one (300) and
            // opens another, leaving three rows per table.
            JobTestSupport.publish("location",
                    message("电动叉车", "IC" + UUID.randomUUID(), "1", T0 + 100),
                    message("电动叉车", "", "1", T0 + 200),
                    message("重型货车", card, "1", T0 + 300),
                    message("电动叉车", card, "1", T0 + 400).replace("\"reissue\":0", "\"reissue\":2"),
                    message("电动叉车", card, "2", T0 + 600),
                    message("电动叉车", card, "1", T0 + 1000),
                    message("电动叉车", card, "1", T0 + 1300));
            // The start row at T0 + 1300 is the last one expected, so the wait targets it.
            JobTestSupport.await("last start row", () -> rows(params).stream()
                    .anyMatch(r -> r.startsWith("VEHICLE " + (T0 + 1300))), 60000);
            assertEquals(Arrays.asList(
                    "DRIVER " + T0 + " " + T0 + " " + (T0 + 600) + " 600 " + vehicleId + " 叉A0001",
                    "DRIVER " + (T0 + 1000) + " " + (T0 + 1000) + " " + (T0 + 1300) + " 300 " + vehicleId + " 叉A0001",
                    "DRIVER " + (T0 + 1300) + " " + (T0 + 1300) + " null null " + vehicleId + " 叉A0001",
                    "VEHICLE " + T0 + " " + T0 + " " + (T0 + 600) + " 600 " + card + " 叉车司机 仓储部 " + driverId + " 叉A0001",
                    "VEHICLE " + (T0 + 1000) + " " + (T0 + 1000) + " " + (T0 + 1300) + " 300 " + card + " 叉车司机 仓储部 " + driverId + " 叉A0001",
                    "VEHICLE " + (T0 + 1300) + " " + (T0 + 1300) + " null null " + card + " 叉车司机 仓储部 " + driverId + " 叉A0001"),
                    rows(params));
        } finally {
            // get() blocks until the cancel completes, so the job has stopped before the next test
            // starts.
            client.cancel().get();
        }
    }

    private String message(String vehicleType, String driverCard, String workType, long vtime) {
        // The T0 + 400 message replaces the exact text "reissue":0. Changing this template would
        // make that replace do nothing.
        return "{\"desc\":{\"monitorId\":\"" + vehicleId + "\",\"monitorName\":\"叉A0001\",\"msgID\":512,\"reissue\":0},"
                + "\"data\":{\"msgHead\":{\"msgID\":512},\"msgBody\":{\"vtime\":" + vtime + ",\"locationStatus\":1,"
                + "\"longitude\":114.05,\"latitude\":22.54,\"driverIdentityCard\":\"" + driverCard + "\",\"workType\":\"" + workType
                + "\",\"monitorInfo\":{\"monitorId\":\"" + vehicleId + "\",\"vehicleType\":\"" + vehicleType
                + "\",\"groupName\":\"仓储部\"}}}}";
    }

    /** This driver's and this vehicle's work-detail rows, ordered by start time. */
    private List<String> rows(ParameterTool params) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection c = connect(params);
             PreparedStatement d = c.prepareStatement("SELECT START_TIME, SAVE_TIME, END_TIME, WORK_TIME, MONITOR_ID,"
                     + " MONITOR_NAME FROM DRIVER_WORK_DETAIL WHERE DRIVER_ID = ? ORDER BY START_TIME");
             PreparedStatement v = c.prepareStatement("SELECT START_TIME, SAVE_TIME, END_TIME, WORK_TIME, IDENTITY_CARD,"
                     + " DRIVER_NAME, GROUP_NAME, DRIVER_ID, PLATE_NUMBER FROM VEHICLE_WORK_DETAIL WHERE VEHICLE_ID = ?"
                     + " ORDER BY START_TIME")) {
            d.setLong(1, driverId);
            v.setString(1, vehicleId);
            // Driver rows are read before vehicle rows, each group ordered by START_TIME, which is
            // the order the expected lists use.
            read("DRIVER", d, rows);
            read("VEHICLE", v, rows);
        }
        return rows;
    }

    private static void read(String table, PreparedStatement query, List<String> rows) throws SQLException {
        try (ResultSet rs = query.executeQuery()) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder(table);
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // A SQL NULL comes back as a null String, and StringBuilder appends it as
                    // "null", which is what the expected rows contain.
                    row.append(' ').append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
    }

    private static void sql(ParameterTool params, String sql, Object... args) throws SQLException {
        try (Connection c = connect(params); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                // JDBC parameter indexes start at 1.
                s.setObject(i + 1, args[i]);
            }
            s.executeUpdate();
        }
    }

    private static Connection connect(ParameterTool params) throws SQLException {
        // Opens a new connection on each call. Callers close it with try-with-resources.
        return DriverManager.getConnection(params.getRequired("hbaseDataSource.url"),
                params.getRequired("hbaseDataSource.username"), params.getRequired("hbaseDataSource.password"));
    }
}
