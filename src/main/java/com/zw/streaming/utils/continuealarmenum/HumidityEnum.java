/*
 * Turns a humidity sensor's peripheral id and its reported state into a continuous-alarm type
 * code, and lists every such code. getAlarmType checks the state first and then scans the five
 * constants for the id. getAlarmTypesByPeripheralId gathers the codes of all constants into one
 * set.
 */
package com.zw.streaming.utils.continuealarmenum;

import java.util.HashSet;
import java.util.Set;

/**
 * 湿度传感器(外设 id 0x26..0x2A)的持续报警类型: 66 + 路号 + 状态, 状态 1 高湿、2 低湿、3 传感器异常
 */
public enum HumidityEnum {
    HUMIDITY_1(0x26, 6611, 6612, 6613),
    HUMIDITY_2(0x27, 6621, 6622, 6623),
    HUMIDITY_3(0x28, 6631, 6632, 6633),
    HUMIDITY_4(0x29, 6641, 6642, 6643),
    HUMIDITY_5(0x2A, 6651, 6652, 6653);

    private final int peripheralId;
    private final int[] alarmTypes;    // 下标 0 高湿、1 低湿、2 异常

    HumidityEnum(int peripheralId, int high, int low, int abnormal) {
        this.peripheralId = peripheralId;
        this.alarmTypes = new int[]{high, low, abnormal};
    }

    /**
     * @param heightLow 1 高湿、2 低湿、3 传感器异常; 其它值(0 正常)无报警
     * @return 报警类型, 无对应报警时为 -1
     */
    public static Integer getAlarmType(int heightLow, int peripheralId) {
        // Checking the state before the scan keeps heightLow - 1 within 0..2, so the array index
        // can never go out of range.
        if (heightLow < 1 || heightLow > 3) {
            return -1;
        }
        for (HumidityEnum sensor : values()) {
            if (sensor.peripheralId == peripheralId) {
                // E.g. heightLow 2 with peripheralId 0x28 reads alarmTypes[1], which is 6632.
                return sensor.alarmTypes[heightLow - 1];
            }
        }
        return -1;
    }

    /**
     * 全部湿度报警类型; 每次返回新的可修改集合
     */
    public static Set<Integer> getAlarmTypesByPeripheralId() {
        Set<Integer> all = new HashSet<>();
        for (HumidityEnum sensor : values()) {
            for (int alarmType : sensor.alarmTypes) {
                // Five sensors with three states each give 15 distinct codes.
                all.add(alarmType);
            }
        }
        return all;
    }
}
