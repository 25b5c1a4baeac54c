/*
 * Static helpers for the alarm calculation. checkLongStatus turns two alarm states into a
 * continuation code, and addRoadNetSpeedParam appends a point to the window that
 * RoadNetHttpClientUtil sends. The getFenceInfo overloads copy a fence form's fields into a
 * FenceInfo started by newFenceInfo. Each overload copies only what its form offers, so which
 * FenceInfo fields are set depends on the fence kind.
 */
package com.zw.streaming.utils.alarm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.streaming.entity.Administration;
import com.zw.streaming.entity.CircleForm;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.Platform;
import com.zw.streaming.entity.Polygon;
import com.zw.streaming.entity.RectangleForm;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;

import java.util.Objects;

/**
 * 报警计算的辅助方法: 持续报警状态判断、围栏信息组装、路网限速入参组装
 */
public class AlarmHandlePutUtil {

    /**
     * 不是报警点(未报警或报警已结束)
     */
    private static final int NOT_ALARM = 0;

    /**
     * 延续报警(上一条与当前都在报警), 更新已有报警
     */
    private static final int CONTINUE_ALARM = 1;

    /**
     * 新报警(上一条未报警, 当前报警), 插入报警
     */
    private static final int NEW_ALARM = 2;

    /**
     * Nothing is instantiated; every member is static.
     */
    private AlarmHandlePutUtil() {
    }

    /**
     * 由上一条与当前的报警状态(1:报警, 其它:未报警)得出持续状态: 1-延续, 2-新报警, 0-不是报警点。
     * A missing old status (null) counts as not alarming, so the first alarm of a monitor is new.
     */
    public static Integer checkLongStatus(Integer oldStatus, Integer nowStatus) {
        // Only the Integer 1 counts as alarming. Null, 0 or any other current value gives
        // NOT_ALARM whatever came before.
        if (!Objects.equals(nowStatus, 1)) {
            return NOT_ALARM;
        }
        // Old 1 and now 1 give 1, old 0 or null and now 1 give 2, and old 1 and now 0 give 0.
        return Objects.equals(oldStatus, 1) ? CONTINUE_ALARM : NEW_ALARM;
    }

    /**
     * 路网限速入参: 追加当前点(经度、纬度、速度、方向、时间(秒))。窗口长度由调用方维护。
     */
    public static void addRoadNetSpeedParam(JSONArray locations, LocationMessageBody msgBody) {
        // These keys match the point fields that the road net request expects.
        JSONObject point = new JSONObject();
        point.put("longitude", msgBody.getLongitude());
        point.put("latitude", msgBody.getLatitude());
        point.put("speed", msgBody.getGpsSpeed());
        point.put("direction", msgBody.getDirection());
        point.put("time", msgBody.getVtime());
        // Appending puts the newest point last, and getRoadNetLocation returns the road for that
        // point.
        locations.add(point);
    }

    /**
     * 线路关键点
     */
    public static FenceInfo getFenceInfo(Platform platform, String fenceType, String deviceType) {
        // A key point sets only its id besides the common fields, with no name, alarm flags or
        // speed limit. In every overload a null form throws NullPointerException.
        FenceInfo fenceInfo = newFenceInfo(platform.getFenceConfigId(), fenceType, deviceType);
        fenceInfo.setFenceId(platform.getId());
        return fenceInfo;
    }

    /**
     * 圆形区域; 区域类型(途经点、风控点等)取围栏类型名称
     */
    public static FenceInfo getFenceInfo(CircleForm circleForm, String fenceType, String deviceType) {
        FenceInfo fenceInfo = newFenceInfo(circleForm.getFenceConfigId(), fenceType, deviceType);
        fenceInfo.setFenceId(circleForm.getCircleId());
        fenceInfo.setFenceName(circleForm.getName());
        // The circle is the only form whose fence type name goes into the FenceInfo type.
        fenceInfo.setType(circleForm.getFenceTypeName());
        fenceInfo.setInAlarmFlag(circleForm.getAlarmInPlatform());
        fenceInfo.setOutAlarmFlag(circleForm.getAlarmOutPlatform());
        fenceInfo.setMaxSpeed(circleForm.getMaxSpeed());
        return fenceInfo;
    }

    /**
     * 矩形区域
     */
    public static FenceInfo getFenceInfo(RectangleForm rectangleForm, String fenceType, String deviceType) {
        FenceInfo fenceInfo = newFenceInfo(rectangleForm.getFenceConfigId(), fenceType, deviceType);
        // A rectangle gives no fence id or name, only its alarm flags and speed limit.
        fenceInfo.setInAlarmFlag(rectangleForm.getAlarmInPlatform());
        fenceInfo.setOutAlarmFlag(rectangleForm.getAlarmOutPlatform());
        fenceInfo.setMaxSpeed(rectangleForm.getMaxSpeed());
        return fenceInfo;
    }

    /**
     * 多边形区域
     */
    public static FenceInfo getFenceInfo(Polygon polygon, String fenceType, String deviceType) {
        FenceInfo fenceInfo = newFenceInfo(polygon.getFenceConfigId(), fenceType, deviceType);
        // Like a rectangle, a polygon copies its alarm flags and speed limit but no id or name.
        fenceInfo.setInAlarmFlag(polygon.getAlarmInPlatform());
        fenceInfo.setOutAlarmFlag(polygon.getAlarmOutPlatform());
        fenceInfo.setMaxSpeed(polygon.getMaxSpeed());
        return fenceInfo;
    }

    /**
     * 行政区域
     */
    public static FenceInfo getFenceInfo(Administration administration, String fenceType, String deviceType) {
        FenceInfo fenceInfo = newFenceInfo(administration.getFenceConfigId(), fenceType, deviceType);
        fenceInfo.setFenceId(administration.getId());
        fenceInfo.setFenceName(administration.getName());
        fenceInfo.setInAlarmFlag(administration.getAlarmInPlatform());
        fenceInfo.setOutAlarmFlag(administration.getAlarmOutPlatform());
        // Only the administrative area supplies an alarm source.
        fenceInfo.setAlarmSource(administration.getAlarmSource());
        fenceInfo.setMaxSpeed(administration.getMaxSpeed());
        return fenceInfo;
    }

    /**
     * 线路; 分段信息(segmentId、segmentSort)由调用方在点落在分段上时再设置
     */
    public static FenceInfo getFenceInfo(Line line, String fenceType, String deviceType) {
        FenceInfo fenceInfo = newFenceInfo(line.getFenceConfigId(), fenceType, deviceType);
        fenceInfo.setFenceId(line.getId());
        fenceInfo.setInAlarmFlag(line.getAlarmInPlatform());
        fenceInfo.setOutAlarmFlag(line.getAlarmOutPlatform());
        fenceInfo.setMaxSpeed(line.getMaxSpeed());
        // Only lines carry a night speed limit and a night time window.
        fenceInfo.setNightMaxSpeed(line.getNightMaxSpeed());
        fenceInfo.setNightLimitTime(line.getNightLimitTime());
        return fenceInfo;
    }

    /**
     * fenceType is the fence kind (zw_m_circle, zw_m_line, ...), which the alarm handle turns into
     * its display name; the form's own fenceType goes onto the message instead.
     */
    private static FenceInfo newFenceInfo(String fenceConfigId, String fenceType, String deviceType) {
        FenceInfo fenceInfo = new FenceInfo();
        fenceInfo.setFenceConfigId(fenceConfigId);
        fenceInfo.setFenceType(fenceType);
        fenceInfo.setDeviceType(deviceType);
        return fenceInfo;
    }
}
