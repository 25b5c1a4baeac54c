/*
 * Builds fence objects (lines, line segments, polygons, administrative areas) from flat point rows
 * and answers the geometry questions alarms ask: distance, point in polygon and usable fix. The
 * builders share group, sorted and addPoint. Binding fields always come from the row with the
 * lowest sortOrder of a group. None of the builders sets the point list of a fence from unsorted
 * rows.
 */
package com.zw.streaming.utils;

import com.zw.streaming.entity.AdminiStrationQuery;
import com.zw.streaming.entity.Administration;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.LineContent;
import com.zw.streaming.entity.LineQuery;
import com.zw.streaming.entity.Point;
import com.zw.streaming.entity.Polygon;
import com.zw.streaming.entity.PolygonContent;
import com.zw.streaming.entity.PolygonQuery;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.utils.common.CommonKeys;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 围栏数据组装与几何判断
 *
 * The DAO returns one row per fence point. The builders below group those rows by fence (in the
 * order the fences first appear) and keep each fence's points in ascending sortOrder, rows with no
 * sortOrder last. Rows without both coordinates carry no point and are left out.
 */
public class OtherUtil {

    /**
     * Earth radius in metres, the same value AddressUtil uses.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Great-circle (haversine) distance in metres between (lon1, lat1) and (lon2, lat2), in
     * degrees. Callers compare it with circle radii and the key-point range, both in metres.
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        // The haversine formula. A difference of 0.001° in latitude gives about 111.3 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * True when the point lies inside the polygon or on its border (ray casting on the
     * longitude/latitude plane). Callers treat true as "inside": judgeIsInPolygon returns it as
     * the in-fence answer and the area checks mark the fence as entered. A polygon with fewer than
     * three points contains nothing.
     */
    public static Boolean checkPolygonAlarm(Polygon polygon, double longitude, double latitude) {
        if (polygon == null || polygon.getPoints() == null || polygon.getPoints().size() < 3) {
            return false;
        }
        List<Point> points = polygon.getPoints();
        int n = points.size();
        boolean inside = false;
        // j trails i, so every edge (j, i) is tested, including the closing edge from the last
        // vertex to the first.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double xi = points.get(i).getLongitude();
            double yi = points.get(i).getLatitude();
            double xj = points.get(j).getLongitude();
            double yj = points.get(j).getLatitude();
            // The border test runs first, so a point on an edge is inside whatever the crossing
            // parity says.
            if (onSegment(longitude, latitude, xi, yi, xj, yj)) {
                return true;
            }
            // An edge counts only when it straddles the point's latitude, which also keeps yj - yi
            // from being zero. It flips the state when the crossing lies east of the point.
            if ((yi > latitude) != (yj > latitude)
                    && longitude < (xj - xi) * (latitude - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static boolean onSegment(double x, double y, double x1, double y1, double x2, double y2) {
        double cross = (x2 - x1) * (y - y1) - (y2 - y1) * (x - x1);
        // The tolerance is in squared degrees, so only points practically on the edge's line pass
        // on to the bounding-box test.
        if (Math.abs(cross) > 1e-12) {
            return false;
        }
        return x >= Math.min(x1, x2) && x <= Math.max(x1, x2)
                && y >= Math.min(y1, y2) && y <= Math.max(y1, y2);
    }

    /**
     * Whether a location message may be used by the Shaanxi over-speed standard: it must be a
     * located fix (locationStatus 1) with both coordinates present and not both 0, and a numeric
     * gpsSpeed (that standard parses the speed without a guard). True means "use it".
     */
    public static Boolean filtration(LocationMessage<LocationMessageBody> locationMessage) {
        if (locationMessage == null || locationMessage.getData() == null
                || locationMessage.getData().getMsgBody() == null) {
            return false;
        }
        LocationMessageBody body = locationMessage.getData().getMsgBody();
        // Objects.equals makes a null status a rejection.
        if (!Objects.equals(body.getLocationStatus(), 1)) {
            return false;
        }
        Double longitude = body.getLongitude();
        Double latitude = body.getLatitude();
        if (longitude == null || latitude == null || (longitude == 0.0 && latitude == 0.0)) {
            return false;
        }
        // isCreatable also accepts decimals and exponent forms, and rejects null.
        return NumberUtils.isCreatable(body.getGpsSpeed());
    }

    /**
     * Display name of a fence type code from CommonKeys, e.g. "zw_m_circle" gives "圆形". Any other
     * value (marker, travel line, a name already given by another system, null) is returned as is.
     */
    public static String getFenceTypeName(String fenceType) {
        if (fenceType == null) {
            return null;
        }
        switch (fenceType) {
            case CommonKeys.RECTANGLE_TYPE:
                return CommonKeys.RECTANGLE;
            case CommonKeys.CIRCLE_TYPE:
                return CommonKeys.CIRCLE;
            case CommonKeys.LINE_TYPE:
                return CommonKeys.LINE;
            case CommonKeys.POLYGON_TYPE:
                return CommonKeys.POLYGON;
            case CommonKeys.LINE_KEY_POINT_TYPE:
                return CommonKeys.LINE_KEY_POINT;
            case CommonKeys.ADMINISTRATION_TYPE:
                return CommonKeys.ADMINISTRATION;
            default:
                return fenceType;
        }
    }

    /**
     * One Line per line binding (line id and fenceConfigId), with the binding fields of its first
     * row and the points of all its rows.
     */
    public static List<Line> getLinesData(List<LineQuery> lineQueries) {
        List<Line> lines = new ArrayList<>();
        if (lineQueries == null) {
            return lines;
        }
        // The key joins id and fenceConfigId with "_", so one line bound twice gives two Lines.
        // Null parts become the text "null".
        for (List<LineQuery> rows : group(lineQueries, q -> q.getId() + "_" + q.getFenceConfigId()).values()) {
            Line line = toLine(rows);
            // toLine sets no id, so each caller supplies its own.
            line.setId(rows.get(0).getId());
            lines.add(line);
        }
        return lines;
    }

    /**
     * Segments of each line, keyed by line id (LineQuery.id): one Line per segmentId, in the order
     * the segments first appear. A segment Line carries the segment id both as its id and as its
     * segmentId, because FenceRouterAlarm keys segment alarms "monitorId_" + segment id and ends
     * them with "monitorId_" + segmentLine.getId().
     */
    public static Map<String, List<Line>> getSegmentLine(List<LineQuery> lineQueries) {
        Map<String, List<Line>> result = new LinkedHashMap<>();
        if (lineQueries == null) {
            return result;
        }
        // Rows are grouped first by line id, then by segmentId, both in first-appearance order.
        // Rows with a null segmentId form one segment under a null key.
        for (Map.Entry<String, List<LineQuery>> byLine : group(lineQueries, LineQuery::getId).entrySet()) {
            List<Line> segments = new ArrayList<>();
            for (List<LineQuery> rows : group(byLine.getValue(), LineQuery::getSegmentId).values()) {
                Line segment = toLine(rows);
                segment.setId(rows.get(0).getSegmentId());
                segments.add(segment);
            }
            result.put(byLine.getKey(), segments);
        }
        return result;
    }

    /**
     * The line made of the given point rows (one line), or null when there are none.
     */
    public static Line getLineData(List<LineContent> lineContents) {
        if (lineContents == null || lineContents.isEmpty()) {
            return null;
        }
        // The id and width come from the row with the lowest sortOrder.
        List<LineContent> rows = sorted(lineContents, LineContent::getSortOrder);
        Line line = new Line();
        line.setId(rows.get(0).getLineId());
        line.setWidth(rows.get(0).getWidth());
        List<Point> points = new ArrayList<>();
        for (LineContent row : rows) {
            addPoint(points, row.getLongitude(), row.getLatitude());
        }
        line.setPoints(points);
        return line;
    }

    /**
     * One Polygon per fenceConfigId, with the binding fields (time window, enter/exit alarm flags,
     * maximum speed) of its first row.
     */
    public static List<Polygon> getPolygonsData(List<PolygonQuery> polygonQueries) {
        List<Polygon> polygons = new ArrayList<>();
        if (polygonQueries == null) {
            return polygons;
        }
        // Rows are grouped in row order and then sorted, so first is the polygon's lowest
        // sortOrder row.
        for (List<PolygonQuery> group : group(polygonQueries, PolygonQuery::getFenceConfigId).values()) {
            List<PolygonQuery> rows = sorted(group, PolygonQuery::getSortOrder);
            PolygonQuery first = rows.get(0);
            Polygon polygon = new Polygon();
            polygon.setFenceConfigId(first.getFenceConfigId());
            polygon.setFenceType(first.getFenceType());
            polygon.setAlarmStartTime(first.getAlarmStartTime());
            polygon.setAlarmEndTime(first.getAlarmEndTime());
            polygon.setAlarmStartDate(first.getAlarmStartDate());
            polygon.setAlarmEndDate(first.getAlarmEndDate());
            polygon.setAlarmInPlatform(first.getAlarmInPlatform());
            polygon.setAlarmOutPlatform(first.getAlarmOutPlatform());
            polygon.setMaxSpeed(first.getMaxSpeed());
            List<Point> points = new ArrayList<>();
            for (PolygonQuery row : rows) {
                addPoint(points, row.getLongitude(), row.getLatitude());
            }
            polygon.setPoints(points);
            polygons.add(polygon);
        }
        return polygons;
    }

    /**
     * The polygon made of the given vertex rows (one polygon), or null when there are none.
     */
    public static Polygon getPolygonData(List<PolygonContent> polygonContents) {
        if (polygonContents == null || polygonContents.isEmpty()) {
            return null;
        }
        List<Point> points = new ArrayList<>();
        // Only the points are set. This polygon carries no id, time window or alarm flags.
        for (PolygonContent row : sorted(polygonContents, PolygonContent::getSortOrder)) {
            addPoint(points, row.getLongitude(), row.getLatitude());
        }
        Polygon polygon = new Polygon();
        polygon.setPoints(points);
        return polygon;
    }

    /**
     * One Administration per fenceConfigId, with the area's id, name and binding fields (time
     * window, enter/exit alarm flags, alarm source, maximum speed) of its first row. Its rows are
     * split into polygons by regionCount (an area may consist of several separate parts); each
     * polygon carries the area's time window.
     */
    public static List<Administration> getAdministration(List<AdminiStrationQuery> queries) {
        List<Administration> administrations = new ArrayList<>();
        if (queries == null) {
            return administrations;
        }
        for (List<AdminiStrationQuery> rows : group(queries, AdminiStrationQuery::getFenceConfigId).values()) {
            AdminiStrationQuery first = rows.get(0);
            Administration administration = new Administration();
            administration.setFenceConfigId(first.getFenceConfigId());
            administration.setFenceType(first.getFenceType());
            administration.setAlarmStartTime(first.getAlarmStartTime());
            administration.setAlarmEndTime(first.getAlarmEndTime());
            administration.setAlarmStartDate(first.getAlarmStartDate());
            administration.setAlarmEndDate(first.getAlarmEndDate());
            administration.setId(first.getId());
            administration.setName(first.getName());
            administration.setAlarmInPlatform(first.getAlarmInPlatform());
            administration.setAlarmOutPlatform(first.getAlarmOutPlatform());
            administration.setAlarmSource(first.getAlarmSource());
            administration.setMaxSpeed(first.getMaxSpeed());
            List<Polygon> polygons = new ArrayList<>();
            // Each region is sorted separately. Its polygon copies the area's fence id, type and
            // time window but not the alarm flags or maximum speed.
            for (List<AdminiStrationQuery> region : group(rows, AdminiStrationQuery::getRegionCount).values()) {
                Polygon polygon = new Polygon();
                polygon.setFenceConfigId(first.getFenceConfigId());
                polygon.setFenceType(first.getFenceType());
                polygon.setAlarmStartTime(first.getAlarmStartTime());
                polygon.setAlarmEndTime(first.getAlarmEndTime());
                polygon.setAlarmStartDate(first.getAlarmStartDate());
                polygon.setAlarmEndDate(first.getAlarmEndDate());
                List<Point> points = new ArrayList<>();
                for (AdminiStrationQuery row : sorted(region, AdminiStrationQuery::getSortOrder)) {
                    addPoint(points, row.getLongitude(), row.getLatitude());
                }
                polygon.setPoints(points);
                polygons.add(polygon);
            }
            administration.setPolygons(polygons);
            administrations.add(administration);
        }
        return administrations;
    }

    /**
     * Sorts the rows and takes every binding field from the first. The id is left to the caller.
     */
    private static Line toLine(List<LineQuery> group) {
        List<LineQuery> rows = sorted(group, LineQuery::getSortOrder);
        LineQuery first = rows.get(0);
        Line line = new Line();
        line.setFenceConfigId(first.getFenceConfigId());
        line.setFenceType(first.getFenceType());
        line.setAlarmStartTime(first.getAlarmStartTime());
        line.setAlarmEndTime(first.getAlarmEndTime());
        line.setAlarmStartDate(first.getAlarmStartDate());
        line.setAlarmEndDate(first.getAlarmEndDate());
        line.setAlarmInPlatform(first.getAlarmInPlatform());
        line.setAlarmOutPlatform(first.getAlarmOutPlatform());
        line.setMaxSpeed(first.getMaxSpeed());
        line.setNightMaxSpeed(first.getNightMaxSpeed());
        line.setNightLimitTime(first.getNightLimitTime());
        line.setSegmentId(first.getSegmentId());
        line.setSegmentSort(first.getSegmentSort());
        line.setWidth(first.getWidth());
        List<Point> points = new ArrayList<>();
        for (LineQuery row : rows) {
            addPoint(points, row.getLongitude(), row.getLatitude());
        }
        line.setPoints(points);
        return line;
    }

    /**
     * A row missing a coordinate is dropped. A polygon can then fall below three points and
     * contain nothing, and a line can end with no points and give no verdict.
     */
    private static void addPoint(List<Point> points, Double longitude, Double latitude) {
        if (longitude != null && latitude != null) {
            points.add(new Point(longitude, latitude));
        }
    }

    /**
     * Null rows are skipped. LinkedHashMap keeps the order in which keys first appear, and a null
     * key is allowed.
     */
    private static <T, K> Map<K, List<T>> group(List<T> rows, Function<T, K> key) {
        Map<K, List<T>> groups = new LinkedHashMap<>();
        for (T row : rows) {
            if (row != null) {
                groups.computeIfAbsent(key.apply(row), k -> new ArrayList<>()).add(row);
            }
        }
        return groups;
    }

    private static <T> List<T> sorted(List<T> rows, Function<T, Integer> sortOrder) {
        // Sorting a copy leaves the caller's list untouched. List.sort is stable, so rows with
        // equal sortOrder keep their order, and null sortOrder goes last.
        List<T> copy = new ArrayList<>(rows);
        copy.sort(Comparator.comparing(sortOrder, Comparator.nullsLast(Comparator.naturalOrder())));
        return copy;
    }
}
