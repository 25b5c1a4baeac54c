/*
 * Turns a temperature sensor's peripheral id and its reported state into a continuous-alarm type
 * code, and lists every such code. getAlarmType checks the state first and then scans the five
 * constants for the id. getAlarmTypesByperipheralId gathers the codes of all constants into one
 * set.
 */
package com.zw.streaming.utils.continuealarmenum;

import java.util.HashSet;
import java.util.Set;

/**
 * 温度传感器(外设 id 0x21..0x25)的持续报警类型: 65 + 路号 + 状态, 状态 1 高温、2 低温、3 传感器异常
 */
public enum TemperatureEnum {
    TEMPERATURE_1(0x21, 6511, 6512, 6513),
    TEMPERATURE_2(0x22, 6521, 6522, 6523),
    TEMPERATURE_3(0x23, 6531, 6532, 6533),
    TEMPERATURE_4(0x24, 6541, 6542, 6543),
    TEMPERATURE_5(0x25, 6551, 6552, 6553);

    private final int peripheralId;
    private final int[] alarmTypes;    // 下标 0 高温、1 低温、2 异常

    TemperatureEnum(int peripheralId, int high, int low, int abnormal) {
        this.peripheralId = peripheralId;
        this.alarmTypes = new int[]{high, low, abnormal};
    }

    /**
     * @param heightLow 1 高温、2 低温、3 传感器异常; 其它值(0 正常)无报警
     * @return 报警类型, 无对应报警时为 -1
     */
    public static Integer getAlarmType(int heightLow, int peripheralId) {
        // Checking the state before the scan keeps heightLow - 1 within 0..2, so the array index
        // can never go out of range.
        if (heightLow < 1 || heightLow > 3) {
            return -1;
        }
        for (TemperatureEnum sensor : values()) {
            if (sensor.peripheralId == peripheralId) {
                // E.g. heightLow 3 with peripheralId 0x21 reads alarmTypes[2], which is 6513.
                return sensor.alarmTypes[heightLow - 1];
            }
        }
        // An id outside 0x21..0x25 matches no constant and ends here.
        return -1;
    }

    /**
     * 全部温度报警类型; 每次返回新的可修改集合
     */
    public static Set<Integer> getAlarmTypesByperipheralId() {
        Set<Integer> all = new HashSet<>();
        for (TemperatureEnum sensor : values()) {
            for (int alarmType : sensor.alarmTypes) {
                all.add(alarmType);
            }
        }
        return all;
    }
}
