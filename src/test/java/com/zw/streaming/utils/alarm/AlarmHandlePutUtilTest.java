package com.zw.streaming.utils.alarm;

import com.zw.streaming.entity.Administration;
import com.zw.streaming.entity.CircleForm;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.Polygon;
import com.zw.streaming.entity.RectangleForm;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 持续状态判断与各类围栏的 FenceInfo 组装。
 */
public class AlarmHandlePutUtilTest {

    @Test
    public void longStatusIsNewContinuedOrNoAlarm() {
        assertEquals(Integer.valueOf(2), AlarmHandlePutUtil.checkLongStatus(null, 1));
        assertEquals(Integer.valueOf(2), AlarmHandlePutUtil.checkLongStatus(0, 1));
        assertEquals(Integer.valueOf(1), AlarmHandlePutUtil.checkLongStatus(1, 1));
        assertEquals(Integer.valueOf(0), AlarmHandlePutUtil.checkLongStatus(1, 0));
        assertEquals(Integer.valueOf(0), AlarmHandlePutUtil.checkLongStatus(null, 0));
    }

    @Test
    public void circleCarriesItsIdNameTypeNameFlagsAndSpeed() {
        CircleForm circle = new CircleForm();
        circle.setCircleId("c1");
        circle.setFenceConfigId("cfg1");
        circle.setFenceType("own-type");
        circle.setFenceTypeName("途经点");
        circle.setName("东门");
        circle.setAlarmInPlatform(1);
        circle.setAlarmOutPlatform(0);
        circle.setMaxSpeed(40.0);
        FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(circle, "zw_m_circle", "1");
        assertEquals("c1", fi.getFenceId());
        assertEquals("cfg1", fi.getFenceConfigId());
        assertEquals("zw_m_circle", fi.getFenceType());
        assertEquals("途经点", fi.getType());
        assertEquals("东门", fi.getFenceName());
        assertEquals("1", fi.getDeviceType());
        assertEquals(Integer.valueOf(1), fi.getInAlarmFlag());
        assertEquals(Integer.valueOf(0), fi.getOutAlarmFlag());
        assertEquals(Double.valueOf(40.0), fi.getMaxSpeed());
    }

    @Test
    public void rectanglePolygonAndAdministrationCarryTheirFlags() {
        RectangleForm rectangle = new RectangleForm();
        rectangle.setAlarmInPlatform(0);
        rectangle.setAlarmOutPlatform(1);
        FenceInfo r = AlarmHandlePutUtil.getFenceInfo(rectangle, "zw_m_rectangle", "0");
        assertEquals(Integer.valueOf(0), r.getInAlarmFlag());
        assertEquals(Integer.valueOf(1), r.getOutAlarmFlag());

        Polygon polygon = new Polygon();
        polygon.setAlarmInPlatform(1);
        polygon.setMaxSpeed(60.0);
        FenceInfo p = AlarmHandlePutUtil.getFenceInfo(polygon, "zw_m_polygon", "0");
        assertEquals(Integer.valueOf(1), p.getInAlarmFlag());
        assertNull(p.getOutAlarmFlag());
        assertEquals(Double.valueOf(60.0), p.getMaxSpeed());

        Administration administration = new Administration();
        administration.setId("a1");
        administration.setName("玄武区");
        administration.setAlarmOutPlatform(1);
        administration.setAlarmSource(2);
        FenceInfo a = AlarmHandlePutUtil.getFenceInfo(administration, "zw_m_administration", "0");
        assertEquals("a1", a.getFenceId());
        assertEquals("玄武区", a.getFenceName());
        assertEquals(Integer.valueOf(1), a.getOutAlarmFlag());
        assertEquals(Integer.valueOf(2), a.getAlarmSource());
    }

    @Test
    public void lineCarriesNightLimitsButNotItsSegment() {
        Line line = new Line();
        line.setId("l1");
        line.setAlarmInPlatform(1);
        line.setAlarmOutPlatform(1);
        line.setMaxSpeed(80.0);
        line.setNightMaxSpeed(60.0);
        line.setNightLimitTime("22:00--06:00");
        line.setSegmentId("s1");
        FenceInfo fi = AlarmHandlePutUtil.getFenceInfo(line, "zw_m_line", "1");
        assertEquals("l1", fi.getFenceId());
        assertEquals(Integer.valueOf(1), fi.getInAlarmFlag());
        assertEquals(Integer.valueOf(1), fi.getOutAlarmFlag());
        assertEquals(Double.valueOf(80.0), fi.getMaxSpeed());
        assertEquals(Double.valueOf(60.0), fi.getNightMaxSpeed());
        assertEquals("22:00--06:00", fi.getNightLimitTime());
        // 整条线路不带分段, 否则按分段限速
        assertNull(fi.getSegmentId());
    }
}
