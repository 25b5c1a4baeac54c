/*
 * Decides whether a location lies on a route corridor and, when outside, whether it is before or
 * after the route's ends or beside it. It projects each line segment into metres around the point,
 * takes the nearest distance and compares it with half the width.
 */
package com.zw.streaming.utils;

import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.Point;

import java.util.List;

/**
 * 线路围栏计算
 *
 * A line is a corridor of the line's width (metres) centred on its polyline: a point is on the
 * line when its distance to the nearest segment is at most width / 2. Distances are computed on a
 * local flat projection around the point (metres per degree from the earth radius 6378137), which
 * is accurate for the few hundred metres a corridor spans.
 */
public class CalculateFenceUtil {

    /**
     * Same earth radius as OtherUtil.getDistance and AddressUtil.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 线路内
     */
    private static final String IN_LINE = "1";

    /**
     * 线路外, beyond the start or the end of the line (entering or leaving the route)
     */
    private static final String OUT_OF_LINE = "2";

    /**
     * 线路外, beside the line (deviation from the route)
     */
    private static final String DEVIATE_LINE = "3";

    /**
     * Where the point stands against the line: "1" inside the corridor; "2" outside, with the
     * nearest line point being the first or the last point (the vehicle is before the start or
     * past the end, FenceRouterAlarm raises the in/out-line alarm); "3" outside beside the line
     * (route deviation). Null when the line gives no verdict: no line, no points or no width.
     */
    public static String checkLine(Point point, Line line) {
        if (point == null || line == null || line.getWidth() == null
                || line.getPoints() == null || line.getPoints().isEmpty()) {
            return null;
        }
        List<Point> points = line.getPoints();
        double lat0 = Math.toRadians(point.getLatitude());
        // This is about 111,319 m per degree of latitude. Longitude shrinks with cos(latitude),
        // e.g. about 85,275 m per degree at 40°.
        double mPerDegLat = Math.toRadians(1) * EARTH_RADIUS;
        double mPerDegLon = mPerDegLat * Math.cos(lat0);
        int last = points.size() - 1;
        double best = Double.MAX_VALUE;
        boolean bestAtEnd = false;
        // A one-point line measures only the distance to that point and counts it as an end, so
        // outside gives "2".
        if (last == 0) {
            best = Math.hypot((points.get(0).getLongitude() - point.getLongitude()) * mPerDegLon,
                    (points.get(0).getLatitude() - point.getLatitude()) * mPerDegLat);
            bestAtEnd = true;
        }
        for (int i = 0; i < last; i++) {
            // Segment from a to b, in metres relative to the point.
            double ax = (points.get(i).getLongitude() - point.getLongitude()) * mPerDegLon;
            double ay = (points.get(i).getLatitude() - point.getLatitude()) * mPerDegLat;
            double bx = (points.get(i + 1).getLongitude() - point.getLongitude()) * mPerDegLon;
            double by = (points.get(i + 1).getLatitude() - point.getLatitude()) * mPerDegLat;
            double dx = bx - ax;
            double dy = by - ay;
            double lengthSq = dx * dx + dy * dy;
            // t is the fraction along the segment of the point's projection, clamped to [0, 1]. A
            // zero-length segment uses its start.
            double t = lengthSq == 0 ? 0 : -(ax * dx + ay * dy) / lengthSq;
            t = Math.max(0, Math.min(1, t));
            double distance = Math.hypot(ax + t * dx, ay + t * dy);
            if (distance < best) {
                best = distance;
                // The nearest point is an end only when it clamps to the start of the first
                // segment or the end of the last. A tie keeps the earlier segment because the test
                // is strict.
                bestAtEnd = (i == 0 && t == 0) || (i == last - 1 && t == 1);
            }
        }
        // A width of 100 puts everything within 50 m of the polyline in the line.
        if (best <= line.getWidth() / 2) {
            return IN_LINE;
        }
        return bestAtEnd ? OUT_OF_LINE : DEVIATE_LINE;
    }

    /**
     * Whether the point is inside the corridor of the line (a segment of a route here).
     */
    public static Boolean checkOnLine(Point point, Line line) {
        // A null verdict from checkLine reads as false.
        return IN_LINE.equals(checkLine(point, line));
    }
}
