package com.zw.streaming.utils;

import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.Point;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 线路内外判断: 线路沿纬度30度向东两段, 宽100米(两侧各50米)
 */
public class CalculateFenceUtilTest {

    // 纬度方向每米的度数
    private static final double DEG_PER_M = 1 / (Math.toRadians(1) * 6378137.0);

    private static Line line(Double width) {
        Line line = new Line();
        line.setWidth(width);
        line.setPoints(Arrays.asList(new Point(120.0, 30.0), new Point(120.01, 30.0), new Point(120.02, 30.0)));
        return line;
    }

    @Test
    public void insideTheHalfWidthIsOnTheLine() {
        assertEquals("1", CalculateFenceUtil.checkLine(new Point(120.005, 30.0 + 40 * DEG_PER_M), line(100.0)));
        assertEquals("1", CalculateFenceUtil.checkLine(new Point(120.015, 30.0 - 49 * DEG_PER_M), line(100.0)));
        assertTrue(CalculateFenceUtil.checkOnLine(new Point(120.01, 30.0), line(100.0)));
    }

    @Test
    public void besideTheLineIsDeviationAndBeyondItsEndsIsOut() {
        assertEquals("3", CalculateFenceUtil.checkLine(new Point(120.005, 30.0 + 60 * DEG_PER_M), line(100.0)));
        assertFalse(CalculateFenceUtil.checkOnLine(new Point(120.005, 30.0 + 60 * DEG_PER_M), line(100.0)));
        // 起点之前 / 终点之后
        assertEquals("2", CalculateFenceUtil.checkLine(new Point(119.99, 30.0), line(100.0)));
        assertEquals("2", CalculateFenceUtil.checkLine(new Point(120.03, 30.0001), line(100.0)));
    }

    @Test
    public void aLineWithoutWidthOrPointsGivesNoVerdict() {
        assertNull(CalculateFenceUtil.checkLine(new Point(120.005, 30.0), line(null)));
        Line empty = line(100.0);
        empty.setPoints(Arrays.asList());
        assertNull(CalculateFenceUtil.checkLine(new Point(120.005, 30.0), empty));
        assertFalse(CalculateFenceUtil.checkOnLine(new Point(120.005, 30.0), empty));
    }
}
