/*
 * Holds two fixed lists of 809 alarm positions that sort a SiChuan 2019 alarm by the camera that
 * took it, one list per camera.
 */
package com.zw.streaming.utils.adas;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * 四川2019协议转中位809时的报警位置分组，按拍摄摄像头划分。
 * Positions are strings in the "0xNNNN" form of StaticRiskEvent.getT809Pos, compared by exact
 * string. Only the positions whose meaning the 809 switch tables name are listed (see
 * JiangSuProtocolTypeSwitch). AdasSingleCalculate gives the front list infoId 0xE1 and the driver
 * list 0xE2 for protocol 29.
 */
public class SiChuan2019Zw809AlarmPosType {

    /**
     * 驾驶员摄像头：疲劳驾驶、接打电话（通话中、接入/拨出）、分神、吸烟、人脸识别、双手离开方向盘、
     * 驾驶状态（闭眼）
     */
    public static final List<String> SC_2019_DRIVER_LIST = ImmutableList.of("0x0201", "0x0202", "0x0203",
            "0x0204", "0x0205", "0x0206", "0x0207", "0x0247");

    /**
     * 前向摄像头：车道偏离预警、车前碰撞风险、车辆接近、车道偏离、车辆尾随
     */
    public static final List<String> SC_2019_FRONT_LIST = ImmutableList.of("0x0214", "0x0215", "0x0216",
            "0x0217", "0x0235");

    /**
     * Nothing is instantiated; the lists are reached statically, and ImmutableList rejects any
     * change with UnsupportedOperationException.
     */
    private SiChuan2019Zw809AlarmPosType() {
    }
}
