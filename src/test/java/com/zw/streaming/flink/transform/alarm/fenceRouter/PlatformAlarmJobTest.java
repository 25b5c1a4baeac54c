/*
 * Runs the comb.json job end to end to check circle fence alarms. FenceAlarmRows seeds a vehicle,
 * a 500 m circle bound to it with a fence speed limit, and a speed template. Five positions are
 * then published to the location topic, and the test polls the stored alarm rows until two appear.
 * The seeded rows are kept in a static field so the class-level hook can remove them even when an
 * assertion fails. The job is cancelled before the assertions run, so the rows no longer change
 * while they are read.
 */
package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.alibaba.fastjson.JSONObject;
import com.zw.JobTestSupport;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.flink.core.execution.JobClient;
import org.junit.AfterClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The alarm job of comb.json (PlatformAlarmWorker → MainAlarmHandle → FenceRouterAlarm): a
 * vehicle bound to a circle with enter and exit alarms on drives outside → inside → outside, and
 * the job stores an enter (7211) and an exit (7212) alarm carrying the circle's name. A record
 * older than one already processed (out of order) changes nothing.
 */
public class PlatformAlarmJobTest {

    private static FenceAlarmRows rows;

    @AfterClass
    public static void clean() {
        if (rows != null) {
            rows.clean();
        }
    }

    @Test
    public void circleEnterAndExitAreStoredWithTheFenceName() throws Exception {
        rows = new FenceAlarmRows();
        // 圆心 (116.30, 39.90)，半径 500 米；车辆限速 100，围栏限速 80（本用例不超速）
        String vehicleId = rows.vehicle();
        String name = "圆形-" + vehicleId.substring(0, 8);
        // The existing note says this case never overspeeds; any extra alarm would break the exact
        // count of two asserted below.
        rows.bind(vehicleId, rows.circle(name, 116.30, 39.90, 500), "zw_m_circle", 80.0);
        JSONObject speed = new JSONObject();
        speed.put("calStandard", 1);
        speed.put("topSpeed", 100);
        rows.template(vehicleId, Collections.singletonMap("76", speed));

        JobClient client = JobTestSupport.start("comb.json");
        try {
            // Times are in seconds and start ten minutes back, so even t+90 is in the past. A
            // longitude offset of 0.02° at latitude 39.9 is about 1.7 km from the centre, outside
            // the 500 m radius. Latitude offsets of 0.001° and 0.002° are about 111 m and 222 m,
            // inside it.
            long t = System.currentTimeMillis() / 1000 - 600;
            JobTestSupport.publish("location",
                    FenceAlarmRows.position(vehicleId, t, 116.32, 39.90, 40, 0),
                    FenceAlarmRows.position(vehicleId, t + 30, 116.30, 39.901, 40, 0),
                    FenceAlarmRows.position(vehicleId, t + 60, 116.30, 39.902, 40, 0),
                    // 乱序：早于已处理的记录，不应在 t+10 报驶出
                    FenceAlarmRows.position(vehicleId, t + 10, 116.32, 39.90, 40, 0),
                    FenceAlarmRows.position(vehicleId, t + 90, 116.32, 39.90, 40, 0));
            // Waits up to 60 s for at least two rows; the exact count is asserted after cancel, so
            // an extra alarm stored by then still fails.
            JobTestSupport.await("enter and exit alarms", () -> rows.alarms(vehicleId).size() >= 2, 60000);
        } finally {
            client.cancel().get();
        }

        List<Map<String, Object>> alarms = rows.alarms(vehicleId);
        assertEquals(2, alarms.size());
        // The assertions expect alarms() to list the enter row before the exit row.
        Map<String, Object> enter = alarms.get(0);
        Map<String, Object> exit = alarms.get(1);
        assertEquals(7211, ((Number) enter.get("ALARM_TYPE")).intValue());
        assertEquals(7212, ((Number) exit.get("ALARM_TYPE")).intValue());
        assertEquals(name, enter.get("FENCE_NAME"));
        assertEquals(name, exit.get("FENCE_NAME"));
        assertEquals("圆形", enter.get("FENCE_TYPE"));
        // 进入在 t+30，驶出在 t+90（毫秒，加每条报警的序号偏移）
        long enterTime = ((Number) enter.get("ALARM_START_TIME")).longValue() / 1000;
        // Entry is first seen at t+30 and exit at t+90. Integer division of the millisecond start
        // times drops the small per-alarm offsets and leaves a 60 s gap.
        assertEquals(60, ((Number) exit.get("ALARM_START_TIME")).longValue() / 1000 - enterTime);
    }
}
