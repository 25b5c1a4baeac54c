/*
 * Derives numeric alarm type codes from device data, using only static helpers and no state. The
 * JT/T 1078 video alarms and the oil sensor use fixed offsets, terminal failures come from the set
 * bits of the location alarm word, and speed-limit types depend on the hour the alarm starts. The
 * list returned by getFailureAlarmType is what saveFailureFlag expects.
 */
package com.zw.streaming.utils.store;

import com.zw.entity.t809.T809AlarmForwardInfo;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.store.Positional;
import com.zw.streaming.redis.PublicVariable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 报警类型换算
 */
public class AlarmTypeUtil {

    /**
     * 终端故障类报警在 0x0200 报警标志位中的位(报警类型即位序号): 4 GNSS模块故障, 5 GNSS天线未接或被剪断,
     * 6 GNSS天线短路, 9 LCD或显示器故障, 10 TTS模块故障, 11 摄像头故障, 12 IC卡模块故障, 24 VSS故障
     */
    private static final int[] FAILURE_ALARM_BITS = {4, 5, 6, 9, 10, 11, 12, 24};

    private AlarmTypeUtil() {
    }

    /**
     * 1078 视频信号丢失报警, 通道位 0..31 对应 12511..12542
     */
    public static Integer get1078VideoDropoutAlarm(int channel) {
        // Channel 0 gives 12511 and channel 31 gives 12542.
        return 12511 + channel;
    }

    /**
     * 1078 视频信号遮挡报警, 通道位 0..31 对应 12611..12642
     */
    public static Integer get1078VideoShelterAlarm(int channel) {
        return 12611 + channel;
    }

    /**
     * 1078 存储器故障报警, 存储器位 0..15 对应 12711..12726
     */
    public static Integer get1078MemoryFaultAlarm(int memory) {
        return 12711 + memory;
    }

    /**
     * 1078 异常驾驶行为报警, 位 0 疲劳、1 接打电话、2 抽烟 对应 13011..13013
     */
    public static Integer get1078VideoTiredAlarmType(int bit) {
        return 13011 + bit;
    }

    /**
     * 油量传感器异常报警: 外设 id 0x41..0x44(65..68) 为第 1..4 路, 类型为 68 + 路号 + 3, 即 6813、6823、6833、6843
     */
    public static Integer getOilAlarmType(Integer peripheralId) {
        // A peripheral id equal to PublicVariable.OIL_SENSOR_DEVICE_ID gives 6813. Each id above
        // it adds 10, so the next id gives 6823.
        return 6813 + 10 * (peripheralId - PublicVariable.OIL_SENSOR_DEVICE_ID);
    }

    /**
     * 当前位置报警标志位中置位的终端故障报警类型; 无标志位时为空列表
     */
    public static List<Integer> getFailureAlarmType(Positional positional) {
        List<Integer> failureAlarmTypes = new ArrayList<>();
        // A null position, or an alarm string that is not all digits (for example signed or hex),
        // returns the empty list instead of reaching the parse.
        if (positional == null || !NumberUtils.isDigits(positional.getAlarm())) {
            return failureAlarmTypes;
        }
        long alarm = Long.parseLong(positional.getAlarm());
        for (int bit : FAILURE_ALARM_BITS) {
            // The bit number itself is the alarm type. E.g. alarm "2064" (2048 + 16) sets bits 11
            // and 4, which gives [4, 11] in the array's order.
            if ((alarm & (1L << bit)) != 0) {
                failureAlarmTypes.add(bit);
            }
        }
        return failureAlarmTypes;
    }

    /**
     * 转发的平台报警记下报警时终端是否同时上报了故障(1:是 0:否)
     */
    public static void saveFailureFlag(AlarmHandle alarmHandle, T809AlarmForwardInfo forwardInfo, List<Integer> failureAlarmType) {
        // A null list and an empty list both give 0.
        forwardInfo.setFailureFlag(CollectionUtils.isNotEmpty(failureAlarmType) ? 1 : 0);
    }

    /**
     * 按报警参数设置限速的超速类型: 白天 2, 夜间(22:00-05:59) 12; 与围栏/道路限速的类型 0、1、3 及夜间 10、11、13 并列
     *
     * @param time 报警开始时间(秒)
     */
    public static Integer getSpeedType(long time) {
        Calendar calendar = Calendar.getInstance();
        // time is in seconds, and the hour is taken in the JVM's default time zone.
        calendar.setTimeInMillis(time * 1000L);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 22, 23 and 0 through 5 give 12; hour 6 and hour 21 give 2.
        return (hour < 6 || hour > 21) ? 12 : 2;
    }
}
