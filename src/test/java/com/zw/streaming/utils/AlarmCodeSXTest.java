package com.zw.streaming.utils;

import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.LocationMessageData;
import com.zw.streaming.entity.locationmsg.LocationMessageDescription;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 疲劳驾驶(202)、当天累计驾驶(203)、异常移动(204): 限值 白天 4h、夜间 2h、休息 20min, 夜间/白天 0.50。
 */
public class AlarmCodeSXTest {

    private static final int DAY = 14400;
    private static final int NIGHT = 7200;
    private static final int REST = 1200;
    private static final BigDecimal PERCENT = new BigDecimal("0.50");
    private static final List<Integer> NO_SHIELD = Collections.emptyList();

    private final AlarmCodeSX alarmCodeSX = new AlarmCodeSX();
    private final Map<Integer, ContinuousAlarmInfo> state = new HashMap<>();

    // 本地时间 2024-03-04 hour:minute 的秒数
    private static long at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 4, hour, minute, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private static LocationMessage<LocationMessageBody> point(long vtime, double speed) {
        return point(vtime, speed, 3L, 116.0, 39.0);
    }

    private static LocationMessage<LocationMessageBody> point(long vtime, double speed, long status, double lng, double lat) {
        LocationMessageBody body = new LocationMessageBody();
        body.setVtime(vtime);
        body.setGpsSpeed(String.valueOf(speed));
        body.setStatus(status);
        body.setLongitude(lng);
        body.setLatitude(lat);
        body.setProtocolType("1");
        LocationMessageData<LocationMessageBody> data = new LocationMessageData<>();
        data.setMsgBody(body);
        LocationMessageDescription desc = new LocationMessageDescription();
        desc.setMonitorId("m1");
        LocationMessage<LocationMessageBody> message = new LocationMessage<>();
        message.setDesc(desc);
        message.setData(data);
        return message;
    }

    private boolean fatigue(long vtime, double speed) {
        return alarmCodeSX.fatigueDrive(state, point(vtime, speed), 0, NO_SHIELD, DAY, NIGHT, REST, PERCENT);
    }

    // 每 5 分钟一个行驶点, 返回最后一个点的结果
    private boolean driveFatigue(long from, long to) {
        boolean alarm = false;
        for (long t = from; t <= to; t += 300) {
            alarm = fatigue(t, 60);
        }
        return alarm;
    }

    @Test
    public void dayDrivingAlarmsAtTheDayLimitThenContinuesTheSameAlarm() {
        assertFalse(driveFatigue(at(8, 0), at(11, 55)));
        LocationMessage<LocationMessageBody> first = point(at(12, 0), 60);
        assertTrue(alarmCodeSX.fatigueDrive(state, first, 7, NO_SHIELD, DAY, NIGHT, REST, PERCENT));
        assertEquals(Integer.valueOf(202), first.getData().getMsgBody().getSoftwareFance());
        assertNull(first.getData().getMsgBody().getAlarmHandle());

        LocationMessage<LocationMessageBody> next = point(at(12, 5), 60);
        assertTrue(alarmCodeSX.fatigueDrive(state, next, 0, NO_SHIELD, DAY, NIGHT, REST, PERCENT));
        assertNotNull(next.getData().getMsgBody().getAlarmHandle());
        assertEquals(Long.valueOf(at(12, 0) * 1000 + 7), next.getData().getMsgBody().getAlarmHandle().getAlarmStartTime());
        assertEquals(Long.valueOf(at(12, 5) * 1000), next.getData().getMsgBody().getAlarmHandle().getAlarmEndTime());
    }

    @Test
    public void nightDrivingAlarmsAtTheNightLimit() {
        assertFalse(driveFatigue(at(0, 0), at(1, 55)));
        assertTrue(fatigue(at(2, 0), 60));
    }

    @Test
    public void dayDrivingIsScaledByThePercentWhenNightStarts() {
        // 19:00-21:55 白天 2h55m, 进入夜间折为 1h27m30s; 22:25 时 1h57m30s, 22:30 超过夜间 2h
        assertFalse(driveFatigue(at(19, 0), at(22, 25)));
        assertTrue(fatigue(at(22, 30), 60));
    }

    @Test
    public void restOfTheRestTimeStartsAgainButAShorterStopDoesNot() {
        // 11:30 起停车满 20 分钟, 11:50 重新计算, 到 15:45 只有 3h55m
        driveFatigue(at(8, 0), at(11, 30));
        fatigue(at(11, 40), 0);
        fatigue(at(11, 50), 0);
        assertFalse(driveFatigue(at(11, 50), at(15, 45)));

        // 停车 15 分钟(11:30-11:45)不足休息时长, 计入连续驾驶: 12:00 时满 4h
        state.clear();
        driveFatigue(at(8, 0), at(11, 30));
        fatigue(at(11, 40), 0);
        assertFalse(fatigue(at(11, 45), 60));
        assertTrue(fatigue(at(12, 0), 60));
    }

    @Test
    public void shieldedFatigueDropsItsState() {
        driveFatigue(at(8, 0), at(12, 0));
        assertFalse(alarmCodeSX.fatigueDrive(state, point(at(12, 5), 60), 0, Collections.singletonList(202),
                DAY, NIGHT, REST, PERCENT));
        assertFalse(state.containsKey(202));
    }

    @Test
    public void cumulativeDrivingCountsOnlyDrivingTimeAndStartsAtTheFirstDrivingPoint() {
        // 06:00-10:00 行驶 4h, 停车 1h, 11:00-15:00 行驶 4h: 第一段后停车不计
        for (long t = at(6, 0); t <= at(10, 0); t += 600) {
            assertFalse(alarmCodeSX.cumulativeFatigueDrive(state, point(t, 50), 3, NO_SHIELD));
        }
        assertFalse(alarmCodeSX.cumulativeFatigueDrive(state, point(at(10, 30), 0), 0, NO_SHIELD));
        for (long t = at(11, 0); t < at(15, 0); t += 600) {
            assertFalse(alarmCodeSX.cumulativeFatigueDrive(state, point(t, 50), 0, NO_SHIELD));
        }
        assertTrue(alarmCodeSX.cumulativeFatigueDrive(state, point(at(15, 0), 50), 0, NO_SHIELD));
        assertEquals(Long.valueOf(at(6, 0) * 1000 + 3), state.get(203).getCumulativeFatiguedParam().getAlarmStartTime());

        LocationMessage<LocationMessageBody> next = point(at(15, 10), 50);
        assertTrue(alarmCodeSX.cumulativeFatigueDrive(state, next, 0, NO_SHIELD));
        assertEquals(Long.valueOf(at(6, 0) * 1000 + 3), next.getData().getMsgBody().getAlarmHandle().getAlarmStartTime());
    }

    @Test
    public void cumulativeDrivingStartsFromZeroOnANewDay() {
        for (long t = at(14, 0); t <= at(22, 0); t += 600) {
            alarmCodeSX.cumulativeFatigueDrive(state, point(t, 50), 0, NO_SHIELD);
        }
        assertEquals(Integer.valueOf(1), state.get(203).getIsAlarm());
        long nextDay = at(0, 10) + 86400;
        assertFalse(alarmCodeSX.cumulativeFatigueDrive(state, point(nextDay, 50), 0, NO_SHIELD));
        assertEquals(Long.valueOf(0), state.get(203).getCumulativeFatiguedParam().getDrivingTime());
        assertEquals(Integer.valueOf(0), state.get(203).getIsAlarm());
    }

    private boolean move(long vtime, long status, double lng) {
        return alarmCodeSX.exceptionMove(point(vtime, 10, status, lng, 39.0), 0, NO_SHIELD, state);
    }

    @Test
    public void exceptionMoveAlarmsWhenMovingAwayAfterAccOff() {
        // status 2: ACC 关; 0.001 度经度约 87 米, 0.01 度约 866 米
        assertFalse(move(at(9, 0), 2, 116.0));
        assertFalse(move(at(9, 1), 2, 116.001));
        assertTrue(move(at(9, 2), 2, 116.01));
        // ACC 开结束报警
        assertFalse(move(at(9, 3), 3, 116.02));
        assertFalse(state.containsKey(204));
        // status 0 不算熄火
        assertFalse(move(at(9, 4), 0, 116.0));
        assertFalse(state.containsKey(204));
    }
}
