/*
 * Holds one point of an administrative-area fence: the fence id and type, the area name, a
 * coordinate, and two indexes. Each row is a single point, so one fence needs many rows, and
 * sortOrder and regionCount are the only fields that tell its points apart.
 */
package com.zw.streaming.entity.fence;

import java.io.Serializable;

/**
 * @Description 行政区域围栏点信息
 */
public class AdministrationEnetity implements Serializable {

    private static final long serialVersionUID = 4456263445056437956L;

    private String fenceId; // 围栏id
    private String fenceType; // 围栏类型
    private String name; // 行政区域名称
    /**
     * Boxed Double, null when unset; unboxing a missing coordinate throws NullPointerException.
     */
    private Double longitude; // 经度
    private Double latitude; // 纬度
    private Integer sortOrder; // 点序号
    private Integer regionCount; // 区域序号

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceType() {
        return fenceType;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getRegionCount() {
        return regionCount;
    }

    public void setRegionCount(Integer regionCount) {
        this.regionCount = regionCount;
    }
}
