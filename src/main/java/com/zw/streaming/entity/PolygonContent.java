/*
 * Holds one vertex of a polygon fence, pairing the vertex coordinates with the polygon's id, name
 * and fence type name, so a polygon is the set of instances sharing a polygonId, ordered by
 * sortOrder. The class only stores what its setters receive and returns it unchanged, with no
 * validation.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 多边形顶点信息(排班/任务围栏判断用)
 */
public class PolygonContent implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6907145164057095462L;

    private String polygonId;        // 多边形id
    private String name;             // 多边形名称
    private String fenceTypeName;    // 围栏类型名称
    /**
     * sortOrder is a primitive int, so an instance whose setter was never called reports vertex 0
     * rather than null, unlike the boxed coordinates.
     */
    private int sortOrder;           // 顶点序号
    private Double longitude;        // 经度
    private Double latitude;         // 纬度

    public String getPolygonId() {
        return polygonId;
    }

    public String getName() {
        return name;
    }

    public String getFenceTypeName() {
        return fenceTypeName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setPolygonId(String polygonId) {
        this.polygonId = polygonId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFenceTypeName(String fenceTypeName) {
        this.fenceTypeName = fenceTypeName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
}
