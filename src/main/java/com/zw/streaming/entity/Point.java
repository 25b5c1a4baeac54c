/*
 * Holds one longitude and latitude pair for fence geometry, with value equality so that lines and
 * polygons holding the same coordinates compare equal.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 经纬度点(围栏计算用)
 */
public class Point implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7553507098585928485L;

    /**
     * Longitude comes first, the order in which the fence checks pass the values.
     */
    private double longitude;    // 经度
    private double latitude;     // 纬度

    public Point(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * The setters change the hash. A point must not be changed while it sits in a hash-based
     * collection or inside a line or polygon used as a key.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Equal when both coordinates are equal as by Double.compare; a Line or Polygon compares
     * its point lists through this.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Point)) return false;
        final Point other = (Point) o;
        if (!other.canEqual(this)) return false;
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0.
        if (Double.compare(this.getLongitude(), other.getLongitude()) != 0) return false;
        if (Double.compare(this.getLatitude(), other.getLatitude()) != 0) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Point;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // doubleToLongBits makes the same distinctions that Double.compare does, and the 64 bits
        // fold to 32 by xoring the high and low halves. Point(0.0, 0.0) has all-zero bits, giving
        // 1*59+0 = 59 and then 59*59+0 = 3481.
        final long $longitude = Double.doubleToLongBits(this.getLongitude());
        result = result * PRIME + (int) ($longitude >>> 32 ^ $longitude);
        final long $latitude = Double.doubleToLongBits(this.getLatitude());
        result = result * PRIME + (int) ($latitude >>> 32 ^ $latitude);
        return result;
    }
}
