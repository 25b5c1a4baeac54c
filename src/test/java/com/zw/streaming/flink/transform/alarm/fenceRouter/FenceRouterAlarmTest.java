/*
 * Runs the platform alarm rules end to end. Each message is built by FenceAlarmRows.position,
 * turned into a RecordEntity by KafkaStrToRecord, and passed with the shared STATE list to
 * FenceRouterAlarm.excute; the assertions then read back the ALARM rows it writes. STATE and alarm
 * are shared by every test, so each vehicle belongs to exactly one test, which keeps the results
 * independent of test order. Times are offsets in seconds from fixed bases, so every expected
 * start and end is exact.
 */
package com.zw.streaming.flink.transform.alarm.fenceRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.JobTestSupport;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.flink.flatMap.common.KafkaStrToRecord;
import com.zw.streaming.utils.common.CommonKeys;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.flink.util.Collector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the platform alarms, run through FenceRouterAlarm.excute as MainAlarmHandle runs it
 * (two in-memory MapStates, short and long), on records made by KafkaStrToRecord from the
 * terminal message. FenceRouterAlarm is opened against the local services; every vehicle, fence
 * and template is written before that, because the caches load once per JVM.
 */
public class FenceRouterAlarmTest {

    /**
     * The base time is two hours before now, in seconds. The key point window is T plus or minus
     * an hour, so records at T and T+30 fall inside it.
     */
    private static final long T = System.currentTimeMillis() / 1000 - 7200;
    // 两天前 06:00（本地时间），疲劳驾驶按白天限值 4 小时计
    private static final long MORNING = LocalDate.now().minusDays(2).atTime(6, 0).atZone(ZoneId.systemDefault()).toEpochSecond();

    private static FenceAlarmRows rows;
    private static FenceRouterAlarm alarm;
    /**
     * The list is static, so state for a vehicle carries across all tests. The overtime stop entry
     * is read from index 0.
     */
    private static final List<MapState<String, Map<Integer, ContinuousAlarmInfo>>> STATE =
            Arrays.asList(new MemoryMapState<>(), new MemoryMapState<>());

    private static String speeding;
    private static String lateSpeeding;
    private static String ioSensor;
    private static String stopped;
    private static String unlinked;
    private static String rectangle;
    private static String polygon;
    private static String area;
    private static String line;
    private static String keyPointAt;
    private static String keyPointAway;
    private static String shielded;
    private static String dropped;
    private static String switchedOff;
    private static String driver;
    private static String moved;

    @BeforeClass
    public static void prepare() throws Exception {
        rows = new FenceAlarmRows();
        // 圆形围栏限速 60，陕西标准（超速持续 60 秒、其间至少再有一个超速点才报警）
        speeding = rows.vehicle();
        // The circle is centred on the point the speeding tests send, with radius 1000. Every
        // record is therefore inside, and the first one also gives enter 7211.
        rows.bind(speeding, rows.circle("限速圆-" + speeding.substring(0, 8), 116.30, 39.90, 1000), "zw_m_circle", 60.0);
        JSONObject sx = new JSONObject();
        // calStandard 1 under alarm type 76 selects the rule the two speeding tests trace.
        sx.put("calStandard", 1);
        rows.template(speeding, Collections.singletonMap("76", sx));
        lateSpeeding = rows.vehicle();
        rows.bind(lateSpeeding, rows.circle("限速圆-" + lateSpeeding.substring(0, 8), 116.30, 39.90, 1000), "zw_m_circle", 60.0);
        rows.template(lateSpeeding, Collections.singletonMap("76", sx));

        rectangle = rows.vehicle();
        // The rectangle spans longitude 120.0 to 120.1 and latitude 30.0 to 30.1, passed as the
        // left and right corners.
        rows.bind(rectangle, rows.rectangle("矩形", 120.0, 30.1, 120.1, 30.0), "zw_m_rectangle", null);
        polygon = rows.vehicle();
        // Four corners make the square 121.0 to 121.1 by 31.0 to 31.1.
        rows.bind(polygon, rows.polygon("多边形", 121.0, 31.0, 121.1, 31.0, 121.1, 31.1, 121.0, 31.1), "zw_m_polygon", null);
        area = rows.vehicle();
        rows.bind(area, rows.administration("行政区-" + area.substring(0, 8), 121.5, 31.0, 121.6, 31.0, 121.6, 31.1, 121.5, 31.1),
                "zw_m_administration", null);

        // 线路沿纬度 30 度向东，宽 100 米；路线偏离按标准 2 计严重偏离
        line = rows.vehicle();
        rows.bind(line, rows.line("线路", 100, 122.0, 30.0, 122.01, 30.0, 122.02, 30.0), "zw_m_line", null);
        JSONObject deviation = new JSONObject();
        // param1 2 under type 75 is the setting the line test relies on for severe deviation 147.
        deviation.put("param1", "2");
        rows.template(line, Collections.singletonMap("75", deviation));

        // 关键点：到达窗口为 T 前后一小时
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String arrive = format.format(new Date((T - 3600) * 1000));
        String leave = format.format(new Date((T + 3600) * 1000));
        keyPointAt = rows.vehicle();
        rows.keyPoint(keyPointAt, 123.0, 30.0, arrive, leave);
        keyPointAway = rows.vehicle();
        rows.keyPoint(keyPointAway, 123.1, 30.0, arrive, leave);

        // 进出区域报警被模板屏蔽（推送类型 -1）
        shielded = rows.vehicle();
        // At latitude 39.9 one degree of longitude is about 85 km. 116.32 is therefore about 1.7
        // km east of the centre, well outside radius 500, and the shielded, dropped and
        // switched-off tests step between it and the centre.
        rows.bind(shielded, rows.circle("屏蔽圆", 116.30, 39.90, 500), "zw_m_circle", null);
        JSONObject shield = new JSONObject();
        shield.put("pushType", -1);
        rows.template(shielded, Collections.singletonMap("7211", shield));

        dropped = rows.vehicle();
        rows.bind(dropped, rows.circle("补发圆", 116.30, 39.90, 500), "zw_m_circle", null);
        switchedOff = rows.vehicle();
        rows.bind(switchedOff, rows.circle("开关圆", 116.30, 39.90, 500), "zw_m_circle", null);

        // 疲劳驾驶、当天累计驾驶、异常移动不需要围栏和模板
        driver = rows.vehicle();
        moved = rows.vehicle();
        // 没有模板（即没有IO报警设置）；0x92 传感器异常的报警名称在 redis 2 库
        ioSensor = rows.vehicle();
        // The name must be in Redis before open, because it is read when the caches load.
        rows.alarmTypeName(142000, "0x92传感器异常");

        // 排班：关联超时停车（停留 1 分钟）；另一辆的排班项没有关联报警
        stopped = rows.vehicle();
        // The schedule circles at 118.5 and 118.6 match the longitudes runStopped is called with;
        // residence is one minute.
        rows.schedule(stopped, rows.circle("排班圆", 118.5, 40.0, 500), "3", 1);
        unlinked = rows.vehicle();
        rows.schedule(unlinked, rows.circle("排班圆", 118.6, 40.0, 500), null, 1);

        alarm = open();
    }

    @AfterClass
    public static void clean() {
        // Either may be null if prepare failed partway, so each is checked before use.
        if (alarm != null) {
            alarm.close();
        }
        if (rows != null) {
            rows.clean();
        }
    }

    /**
     * overrides are --key value pairs passed to JobTestSupport.params; the switch test uses them
     * to turn platform.alarm.switch off.
     */
    private static FenceRouterAlarm open(String... overrides) throws Exception {
        FenceRouterAlarm opened = new FenceRouterAlarm();
        opened.open(JobTestSupport.params(overrides), new HashMap<>());
        return opened;
    }

    /**
     * A fresh KafkaStrToRecord is built for each message, and only the first emitted record is
     * used. A message it dropped would make get(0) throw.
     */
    private static void run(String message) {
        List<RecordEntity> records = new ArrayList<>();
        new KafkaStrToRecord(CommonKeys.COMMON_RECEIVE_TYPES).flatMap(message, new Collector<Tuple2<String, RecordEntity>>() {
            @Override
            public void collect(Tuple2<String, RecordEntity> record) {
                records.add(record.f1);
            }

            @Override
            public void close() {
            }
        });
        alarm.excute(records.get(0), STATE);
    }

    private static void run(String vehicleId, long time, double longitude, double latitude, double speed) {
        run(FenceAlarmRows.position(vehicleId, time, longitude, latitude, speed, 0));
    }

    /**
     * Types are returned in start-time order, then type, so a same-second enter and overspeed
     * compare as 7211 then 76.
     */
    private static List<Integer> types(String vehicleId) {
        return rows.alarms(vehicleId).stream().map(a -> ((Number) a.get("ALARM_TYPE")).intValue()).collect(Collectors.toList());
    }

    private static long seconds(Map<String, Object> row, String column) {
        // ALARM times come back in milliseconds; dividing by 1000 compares them with the
        // second-based times the messages were built from.
        return ((Number) row.get(column)).longValue() / 1000;
    }

    @Test
    public void speedingInAFenceIsAnAlarmOnlyWhenItLastsAMinute() {
        // 超速 40 秒后降速：不报警
        run(speeding, T, 116.30, 39.90, 80);
        run(speeding, T + 30, 116.30, 39.90, 80);
        run(speeding, T + 40, 116.30, 39.90, 40);
        // 超速 70 秒：T+170 报警，开始于第一个超速点；T+200 降速结束
        run(speeding, T + 100, 116.30, 39.90, 80);
        run(speeding, T + 130, 116.30, 39.90, 90);
        // T+170 is 70 seconds after T+100, with T+130 in between as the second overspeed point.
        run(speeding, T + 170, 116.30, 39.90, 80);
        run(speeding, T + 200, 116.30, 39.90, 40);

        List<Map<String, Object>> overSpeed = rows.alarms(speeding, 76);
        assertEquals(1, overSpeed.size());
        assertEquals(T + 100, seconds(overSpeed.get(0), "ALARM_START_TIME"));
        assertEquals(T + 200, seconds(overSpeed.get(0), "ALARM_END_TIME"));
        assertEquals(3, ((Number) overSpeed.get(0).get("CONTINUOUS_STATUS")).intValue());
        assertEquals("限速圆-" + speeding.substring(0, 8), overSpeed.get(0).get("FENCE_NAME"));
        // The handle row keeps the fence limit of 60 and the run's highest speed, the 90 sent at
        // T+130.
        Map<String, Object> handle = rows.handles(speeding, 76).get(0);
        assertEquals(60.0, ((Number) handle.get("SPEED_LIMIT")).doubleValue(), 0);
        assertEquals(90.0, ((Number) handle.get("MAX_SPEED")).doubleValue(), 0);
        // 进入围栏
        assertEquals(Arrays.asList(7211, 76), types(speeding));
    }

    @Test
    public void anOverspeedRunWithNoSecondSampleInAMinuteStartsAgain() {
        // T+60 仍超速但一分钟内没有第二个超速点：从 T+60 重新计时，T+130 报警
        run(lateSpeeding, T, 116.30, 39.90, 80);
        run(lateSpeeding, T + 60, 116.30, 39.90, 80);
        // T+90 is the second point after the restart, and T+130 is 70 seconds after T+60.
        run(lateSpeeding, T + 90, 116.30, 39.90, 80);
        run(lateSpeeding, T + 130, 116.30, 39.90, 80);
        run(lateSpeeding, T + 160, 116.30, 39.90, 40);

        List<Map<String, Object>> overSpeed = rows.alarms(lateSpeeding, 76);
        assertEquals(1, overSpeed.size());
        assertEquals(T + 60, seconds(overSpeed.get(0), "ALARM_START_TIME"));
    }

    @Test
    public void aSensorFaultAfterANormalIoEntryIsAnAlarmWithoutIoSettings() {
        JSONObject message = JSON.parseObject(FenceAlarmRows.position(ioSensor, T, 118.0, 40.0, 10, 0));
        // Id 145 is reported normal and id 146 unusual. The vehicle has no template, and the only
        // alarm expected is 142000.
        message.getJSONObject("data").getJSONObject("msgBody").put("cirIoCheckData",
                JSON.parseArray("[{\"id\":\"145\",\"unusual\":0},{\"id\":\"146\",\"unusual\":1}]"));
        run(message.toJSONString());
        assertEquals(Collections.singletonList(142000), types(ioSensor));
    }

    @Test
    public void stoppingPastTheScheduledResidenceIsOvertimeStopKeptInTheState() throws Exception {
        // 第三个停车点且停满 1 分钟：超时停车
        runStopped(stopped, T, 118.5);
        runStopped(stopped, T + 30, 118.5);
        runStopped(stopped, T + 60, 118.5);
        // The entry is looked up in STATE index 0 by vehicle id, then by alarm type 154.
        assertEquals(Integer.valueOf(1), STATE.get(0).get(stopped).get(154).getIsAlarm());

        // 排班项没有关联报警：停车点照常处理完
        runStopped(unlinked, T, 118.6);
        // Only the presence of state is checked: an item with no relation alarm must still let the
        // record reach the state without failing.
        assertTrue(STATE.get(0).get(unlinked) != null);
    }

    @Test
    public void rectanglePolygonAndAdministrativeAreaGiveEnterAndExit() {
        // 119.9 is west of the rectangle, T+30 and T+60 are inside, and latitude 30.2 at T+90 is
        // north of it. The repeated inside point adds nothing.
        run(rectangle, T, 119.9, 30.05, 30);
        run(rectangle, T + 30, 120.05, 30.05, 30);
        run(rectangle, T + 60, 120.06, 30.06, 30);
        run(rectangle, T + 90, 120.05, 30.2, 30);
        assertEquals(Arrays.asList(7211, 7212), types(rectangle));
        assertEquals(T + 30, seconds(rows.alarms(rectangle, 7211).get(0), "ALARM_START_TIME"));
        assertEquals(T + 90, seconds(rows.alarms(rectangle, 7212).get(0), "ALARM_START_TIME"));
        assertEquals("矩形", rows.alarms(rectangle, 7211).get(0).get("FENCE_TYPE"));

        // The path starts south of the square, enters at latitude 31.05, then leaves east at
        // longitude 121.15.
        run(polygon, T, 121.05, 30.95, 30);
        run(polygon, T + 30, 121.05, 31.05, 30);
        run(polygon, T + 60, 121.15, 31.05, 30);
        assertEquals(Arrays.asList(7211, 7212), types(polygon));
        assertEquals("多边形", rows.alarms(polygon, 7212).get(0).get("FENCE_TYPE"));

        // The path starts north at latitude 31.15, enters, then leaves west at longitude 121.45.
        run(area, T, 121.55, 31.15, 30);
        run(area, T + 30, 121.55, 31.05, 30);
        run(area, T + 60, 121.45, 31.05, 30);
        assertEquals(Arrays.asList(7211, 7212), types(area));
        assertEquals("行政区-" + area.substring(0, 8), rows.alarms(area, 7211).get(0).get("FENCE_NAME"));
        assertEquals("行政区划", rows.alarms(area, 7212).get(0).get("FENCE_TYPE"));
    }

    @Test
    public void lineGivesEnterThenDeviationThenSevereDeviationAndExitBeyondItsEnd() {
        // 纬度方向每米的度数
        double metre = 1 / (Math.toRadians(1) * 6378137.0);
        run(line, T, 122.005, 30.0, 30);
        // T+30 to T+400 stay 80 metres north of the line. T+400 is 370 seconds after T+30, the
        // first point past five minutes, which is why severe deviation starts there.
        run(line, T + 30, 122.005, 30.0 + 80 * metre, 30);
        run(line, T + 120, 122.006, 30.0 + 80 * metre, 30);
        run(line, T + 400, 122.007, 30.0 + 80 * metre, 30);
        // T+430 is back on the line between its ends and gives the second 7311. 122.03 at T+460
        // lies past the last point at 122.02 and gives 7312.
        run(line, T + 430, 122.015, 30.0, 30);
        run(line, T + 460, 122.03, 30.0, 30);
        // 进线路、路线偏离、偏离满 5 分钟为严重偏离、回到线路内、驶出线路终点
        assertEquals(Arrays.asList(7311, 75, 147, 7311, 7312), types(line));
        assertEquals(T + 400, seconds(rows.alarms(line, 147).get(0), "ALARM_START_TIME"));
        assertEquals("线", rows.alarms(line, 75).get(0).get("FENCE_TYPE"));
    }

    @Test
    public void keyPointGivesArrivedOrNotArrivedOnceInItsWindow() {
        // Both points are about 10 metres from the key point at 123.0, 30.0 and inside the window,
        // yet only one 11911 is stored.
        run(keyPointAt, T, 123.0001, 30.0, 10);
        run(keyPointAt, T + 30, 123.0, 30.0001, 10);
        assertEquals(Collections.singletonList(11911), types(keyPointAt));

        // The key point is at 123.1; 123.102 and 123.103 are roughly 190 and 290 metres east, and
        // a single 11912 is stored.
        run(keyPointAway, T, 123.102, 30.0, 10);
        run(keyPointAway, T + 30, 123.103, 30.0, 10);
        assertEquals(Collections.singletonList(11912), types(keyPointAway));
    }

    @Test
    public void shieldedEnterAndExitAreNotStored() {
        // The vehicle goes out, in and out again, so an enter and an exit both occur; nothing is
        // stored because of the template's pushType -1.
        run(shielded, T, 116.32, 39.90, 30);
        run(shielded, T + 30, 116.30, 39.90, 30);
        run(shielded, T + 60, 116.32, 39.90, 30);
        assertEquals(Collections.emptyList(), types(shielded));
    }

    @Test
    public void reissuedAndUnlocatedRecordsAreNotComputed() {
        // The first record, outside the circle, only sets the starting position; the reissued and
        // unlocated ones at the centre raise no enter.
        run(dropped, T, 116.32, 39.90, 30);
        run(FenceAlarmRows.position(dropped, T + 30, 116.30, 39.90, 30, 1));
        JSONObject unlocated = JSON.parseObject(FenceAlarmRows.position(dropped, T + 60, 116.30, 39.90, 30, 0));
        // Only locationStatus becomes 0 while status keeps 3, relying on locationStatus taking
        // precedence as KafkaStrToRecordTest shows.
        unlocated.getJSONObject("data").getJSONObject("msgBody").put("locationStatus", 0);
        run(unlocated.toJSONString());
        assertEquals(Collections.emptyList(), types(dropped));
        // 同一位置的实时、已定位记录才报进入
        run(dropped, T + 90, 116.30, 39.90, 30);
        assertEquals(Collections.singletonList(7211), types(dropped));
    }

    @Test
    public void switchedOffPlatformAlarmsComputeNothing() throws Exception {
        // 开关是静态的：关闭的实例运行后重新打开一个开启的实例
        alarm = open("--platform.alarm.switch", "false");
        try {
            run(switchedOff, T, 116.32, 39.90, 30);
            run(switchedOff, T + 30, 116.30, 39.90, 30);
            run(switchedOff, T + 60, 116.32, 39.90, 30);
            assertTrue(types(switchedOff).isEmpty());
        } finally {
            alarm.close();
            alarm = open();
        }
    }

    @Test
    public void drivingPastTheDayLimitIsFatigueARestStartsItAgainAndTheDayAddsUpToEightHours() {
        // 06:00-10:00 每 10 分钟一个行驶点：10:00 满 4 小时，疲劳驾驶
        for (long t = MORNING; t <= MORNING + 4 * 3600; t += 600) {
            run(driver, t, 117.0, 40.0, 60);
        }
        // 停车到 10:30，超过休息 20 分钟：连续驾驶重新计时，累计驾驶不计停车
        run(driver, MORNING + 4 * 3600 + 600, 117.0, 40.0, 0);
        run(driver, MORNING + 4 * 3600 + 1200, 117.0, 40.0, 0);
        // 10:30-14:40 行驶：14:30 再次疲劳驾驶，当天累计满 8 小时；14:40 两个报警延续
        for (long t = MORNING + 4 * 3600 + 1800; t <= MORNING + 8 * 3600 + 2400; t += 600) {
            run(driver, t, 117.0, 40.0, 60);
        }

        List<Map<String, Object>> fatigue = rows.alarms(driver, 202);
        assertEquals(2, fatigue.size());
        assertEquals(MORNING + 4 * 3600, seconds(fatigue.get(0), "ALARM_START_TIME"));
        assertEquals(MORNING + 4 * 3600, seconds(fatigue.get(0), "ALARM_END_TIME"));
        assertEquals(MORNING + 8 * 3600 + 1800, seconds(fatigue.get(1), "ALARM_START_TIME"));
        assertEquals(MORNING + 8 * 3600 + 2400, seconds(fatigue.get(1), "ALARM_END_TIME"));
        // 累计驾驶从当天第一个行驶点算起
        List<Map<String, Object>> cumulative = rows.alarms(driver, 203);
        assertEquals(1, cumulative.size());
        assertEquals(MORNING, seconds(cumulative.get(0), "ALARM_START_TIME"));
        assertEquals(MORNING + 8 * 3600 + 2400, seconds(cumulative.get(0), "ALARM_END_TIME"));
    }

    @Test
    public void movingAwayFromWhereTheAccWentOffIsAbnormalMovementUntilTheAccIsOn() {
        // 0.001 度经度约 85 米，0.01 度约 850 米（阈值 500 米）
        runAccOff(moved, T, 117.0);
        runAccOff(moved, T + 30, 117.001);
        runAccOff(moved, T + 60, 117.01);
        runAccOff(moved, T + 90, 117.011);
        // ACC 开结束报警；再熄火时以新位置为起点
        run(moved, T + 120, 117.02, 40.0, 10);
        runAccOff(moved, T + 150, 117.02);
        runAccOff(moved, T + 180, 117.021);

        List<Map<String, Object>> abnormal = rows.alarms(moved, 204);
        assertEquals(1, abnormal.size());
        assertEquals(T + 60, seconds(abnormal.get(0), "ALARM_START_TIME"));
        assertEquals(T + 90, seconds(abnormal.get(0), "ALARM_END_TIME"));
    }

    /** A stopped vehicle of a group, as schedule alarms need. */
    private static void runStopped(String vehicleId, long time, double longitude) {
        JSONObject message = JSON.parseObject(FenceAlarmRows.position(vehicleId, time, longitude, 40.0, 0, 0));
        // The vehicle id doubles as the group id, since the vehicle row itself has a NULL
        // group_id.
        message.getJSONObject("data").getJSONObject("msgBody").getJSONObject("monitorInfo").put("groupId", vehicleId);
        run(message.toJSONString());
    }

    /** status 2: 定位、ACC 关 */
    private static void runAccOff(String vehicleId, long time, double longitude) {
        JSONObject message = JSON.parseObject(FenceAlarmRows.position(vehicleId, time, longitude, 40.0, 10, 0));
        // Speed stays 10 and the place is unchanged; only status goes from 3 to 2.
        message.getJSONObject("data").getJSONObject("msgBody").put("status", 2L);
        run(message.toJSONString());
    }

    /**
     * MapState over a HashMap, as the keyed state looks to excute for the one monitor.
     */
    private static final class MemoryMapState<K, V> implements MapState<K, V> {

        /**
         * The HashMap holds values by reference, so changes excute makes to a returned
         * ContinuousAlarmInfo are seen later even without a put.
         */
        private final Map<K, V> map = new HashMap<>();

        @Override
        public V get(K key) {
            return map.get(key);
        }

        @Override
        public void put(K key, V value) {
            map.put(key, value);
        }

        @Override
        public void putAll(Map<K, V> values) {
            map.putAll(values);
        }

        @Override
        public void remove(K key) {
            map.remove(key);
        }

        @Override
        public boolean contains(K key) {
            return map.containsKey(key);
        }

        @Override
        public Iterable<Map.Entry<K, V>> entries() {
            // entries, keys and values return live views of the map, so removing through them
            // changes the state.
            return map.entrySet();
        }

        @Override
        public Iterable<K> keys() {
            return map.keySet();
        }

        @Override
        public Iterable<V> values() {
            return map.values();
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return map.entrySet().iterator();
        }

        @Override
        public boolean isEmpty() {
            return map.isEmpty();
        }

        @Override
        public void clear() {
            map.clear();
        }
    }
}
