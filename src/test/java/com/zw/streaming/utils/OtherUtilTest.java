package com.zw.streaming.utils;

import com.zw.streaming.entity.AdminiStrationQuery;
import com.zw.streaming.entity.Administration;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.LineQuery;
import com.zw.streaming.entity.Point;
import com.zw.streaming.entity.Polygon;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.LocationMessageData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 围栏组装与几何判断
 */
public class OtherUtilTest {

    private static LineQuery row(String lineId, String configId, String segmentId, int sortOrder, double lon) {
        LineQuery q = new LineQuery();
        q.setId(lineId);
        q.setFenceConfigId(configId);
        q.setSegmentId(segmentId);
        q.setSortOrder(sortOrder);
        q.setLongitude(lon);
        q.setLatitude(30.0);
        return q;
    }

    private static AdminiStrationQuery area(String configId, int region, int sortOrder, double lon, double lat) {
        AdminiStrationQuery q = new AdminiStrationQuery();
        q.setFenceConfigId(configId);
        q.setRegionCount(region);
        q.setSortOrder(sortOrder);
        q.setLongitude(lon);
        q.setLatitude(lat);
        return q;
    }

    private static List<Double> longitudes(Line line) {
        return Arrays.asList(line.getPoints().stream().map(Point::getLongitude).toArray(Double[]::new));
    }

    @Test
    public void polygonContainsInsideAndBorderButNotOutside() {
        Polygon square = new Polygon();
        square.setPoints(Arrays.asList(new Point(116.0, 39.0), new Point(116.1, 39.0),
                new Point(116.1, 39.1), new Point(116.0, 39.1)));
        assertTrue(OtherUtil.checkPolygonAlarm(square, 116.05, 39.05));
        assertFalse(OtherUtil.checkPolygonAlarm(square, 116.15, 39.05));
        assertFalse(OtherUtil.checkPolygonAlarm(square, 116.05, 38.99));
        // 边上与顶点算在内
        assertTrue(OtherUtil.checkPolygonAlarm(square, 116.1, 39.05));
        assertTrue(OtherUtil.checkPolygonAlarm(square, 116.0, 39.0));
        // 凹多边形的缺口处在外
        Polygon u = new Polygon();
        u.setPoints(Arrays.asList(new Point(0, 0), new Point(3, 0), new Point(3, 3), new Point(2, 3),
                new Point(2, 1), new Point(1, 1), new Point(1, 3), new Point(0, 3)));
        assertFalse(OtherUtil.checkPolygonAlarm(u, 1.5, 2));
        assertTrue(OtherUtil.checkPolygonAlarm(u, 0.5, 2));
    }

    @Test
    public void distanceIsGreatCircleMetres() {
        // 0.01度纬度 = 6378137 * π / 180 * 0.01 ≈ 1113.19米
        assertEquals(1113.19, OtherUtil.isDuring(116.0, 39.0, 116.0, 39.01), 0.01);
        // 经度方向按纬度余弦缩短
        assertEquals(1113.19 * Math.cos(Math.toRadians(60)), OtherUtil.isDuring(10.0, 60.0, 10.01, 60.0), 0.05);
        assertEquals(0.0, OtherUtil.isDuring(116.0, 39.0, 116.0, 39.0), 0.0);
    }

    @Test
    public void linesAreGroupedPerBindingWithPointsInSortOrder() {
        List<Line> lines = OtherUtil.getLinesData(Arrays.asList(
                row("L1", "C1", null, 3, 3.0), row("L2", "C2", null, 1, 10.0),
                row("L1", "C1", null, 1, 1.0), row("L1", "C1", null, 2, 2.0)));
        assertEquals(2, lines.size());
        assertEquals("L1", lines.get(0).getId());
        assertEquals("C1", lines.get(0).getFenceConfigId());
        assertEquals(Arrays.asList(1.0, 2.0, 3.0), longitudes(lines.get(0)));
        assertEquals(Arrays.asList(10.0), longitudes(lines.get(1)));
    }

    @Test
    public void segmentsAreKeyedByLineAndIdentifiedBySegment() {
        Map<String, List<Line>> segments = OtherUtil.getSegmentLine(Arrays.asList(
                row("L1", "C1", "S1", 2, 2.0), row("L1", "C1", "S2", 1, 5.0),
                row("L1", "C1", "S1", 1, 1.0), row("L2", "C2", "S3", 1, 9.0)));
        assertEquals(2, segments.size());
        List<Line> l1 = segments.get("L1");
        assertEquals(2, l1.size());
        assertEquals("S1", l1.get(0).getId());
        assertEquals("S1", l1.get(0).getSegmentId());
        assertEquals(Arrays.asList(1.0, 2.0), longitudes(l1.get(0)));
        assertEquals("S2", l1.get(1).getId());
        assertEquals("S3", segments.get("L2").get(0).getSegmentId());
    }

    @Test
    public void administrationSplitsRegionsIntoPolygons() {
        List<Administration> areas = OtherUtil.getAdministration(Arrays.asList(
                area("A", 1, 2, 1, 0), area("A", 2, 1, 5, 5), area("A", 1, 1, 0, 0),
                area("A", 1, 3, 1, 1), area("B", 1, 1, 9, 9)));
        assertEquals(2, areas.size());
        List<Polygon> parts = areas.get(0).getPolygons();
        assertEquals(2, parts.size());
        assertEquals(Arrays.asList(new Point(0, 0), new Point(1, 0), new Point(1, 1)), parts.get(0).getPoints());
        assertEquals("A", parts.get(0).getFenceConfigId());
        assertEquals(1, parts.get(1).getPoints().size());
    }

    @Test
    public void fenceTypeCodesGetDisplayNamesOthersPassThrough() {
        assertEquals("圆形", OtherUtil.getFenceTypeName("zw_m_circle"));
        assertEquals("行政区划", OtherUtil.getFenceTypeName("zw_m_administration"));
        assertEquals("zw_m_marker", OtherUtil.getFenceTypeName("zw_m_marker"));
    }

    @Test
    public void filtrationPassesOnlyLocatedFixesWithNumericSpeed() {
        LocationMessageBody body = new LocationMessageBody();
        body.setLocationStatus(1);
        body.setLongitude(116.0);
        body.setLatitude(39.0);
        body.setGpsSpeed("60.5");
        LocationMessageData<LocationMessageBody> data = new LocationMessageData<>();
        data.setMsgBody(body);
        LocationMessage<LocationMessageBody> message = new LocationMessage<>();
        message.setData(data);
        assertTrue(OtherUtil.filtration(message));
        body.setGpsSpeed("");
        assertFalse(OtherUtil.filtration(message));
        body.setGpsSpeed("60");
        body.setLocationStatus(0);
        assertFalse(OtherUtil.filtration(message));
        body.setLocationStatus(1);
        body.setLongitude(0.0);
        body.setLatitude(0.0);
        assertFalse(OtherUtil.filtration(message));
    }
}
