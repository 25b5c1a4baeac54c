/*
 * Copies the JT/T 1078 video alarm words out of a location report's attach-info list into a flat
 * attributes object. ATTACH_IDS and ATTACH_KEYS are parallel arrays: the attach id at index k
 * names the field that is read and written at the same index.
 */
package com.zw.streaming.utils.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 设备上报数据处理: 从 0x0200 位置附加信息列表取出 JT/T 1078 视频类报警字段
 */
public class DeviceDataHandler {

    /**
     * 附加信息 id 与其字段名(报警字或位图, 整数): 0x14 视频相关报警, 0x15 视频信号丢失(按通道位),
     * 0x16 视频信号遮挡(按通道位), 0x17 存储器故障(按存储器位), 0x18 异常驾驶行为(位 0 疲劳、1 接打电话、2 抽烟)
     */
    private static final int[] ATTACH_IDS = {0x14, 0x15, 0x16, 0x17, 0x18};
    /**
     * Must keep the same order and length as ATTACH_IDS, because entries are matched by index.
     */
    private static final String[] ATTACH_KEYS = {"videoAlarm", "videoDropoutAlarm", "videoShelterAlarm",
            "memoryFaultAlarm", "videoTiredAlarmType"};

    /**
     * Copies each 1078 value of the list into attrs under its field name. Every list item is
     * {"gpsAttachInfoID": id, "&lt;field name&gt;": value}; items with other ids, or without their value,
     * are skipped.
     */
    public void install808AttachInfo(JSONObject attrs, JSONArray gpsAttachInfoList) {
        // gpsAttachInfoList must not be null; null items inside it are skipped.
        for (int i = 0; i < gpsAttachInfoList.size(); i++) {
            JSONObject attachInfo = gpsAttachInfoList.getJSONObject(i);
            if (attachInfo == null) {
                continue;
            }
            Integer id = attachInfo.getInteger("gpsAttachInfoID");
            for (int k = 0; k < ATTACH_IDS.length; k++) {
                // The null check on id must come first, because comparing a null Integer with an
                // int unboxes it and throws. When two items carry the same id, the later value
                // wins.
                if (id != null && id == ATTACH_IDS[k] && attachInfo.getLong(ATTACH_KEYS[k]) != null) {
                    attrs.put(ATTACH_KEYS[k], attachInfo.getLong(ATTACH_KEYS[k]));
                }
            }
        }
    }
}
