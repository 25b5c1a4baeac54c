/*
 * Carries one point of a line: the line's id, name, fence type name and width, plus this point's
 * coordinates and its position in the line's order. Only getters and setters are defined.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 线路点信息(排班/任务围栏判断用)
 */
public class LineContent implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7973436077787560320L;

    private String lineId;           // 线路id
    private String name;             // 线路名称
    private String fenceTypeName;    // 围栏类型名称
    /**
     * sortOrder is a primitive int, so an unset value reads as 0 rather than null and cannot be
     * told apart from a real position 0.
     */
    private int sortOrder;           // 点序号
    /**
     * width, longitude and latitude are nullable Double. Passing a null one to the Point
     * constructor, which takes double, throws NullPointerException.
     */
    private Double width;            // 线路宽度
    private Double longitude;        // 经度
    private Double latitude;         // 纬度

    public String getLineId() {
        return lineId;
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

    public Double getWidth() {
        return width;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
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

    public void setWidth(Double width) {
        this.width = width;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
}
