/*
 * Carries one position report for a device as plain strings, with getters and setters and no
 * checks or conversion; callers parse longitude, latitude, speed and direction themselves. It is
 * Serializable, so its field list and serialVersionUID together determine the serialized form.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 抓路服务请求的位置信息
 */
public class AddressInfo implements Serializable {
    /**
     * Java serialization refuses to read back an instance written under a different value, so this
     * must stay unchanged while stored or transmitted copies exist.
     */
    private static final long serialVersionUID = 3916528840716209321L;

    private String deivceNum;    // 终端号
    private String longitude;    // 经度
    private String latitude;     // 纬度
    private String time;         // 时间(整数秒字符串)
    private String direction;    // 方向
    private String speed;        // 速度

    public String getDeivceNum() {
        return deivceNum;
    }

    public void setDeivceNum(String deivceNum) {
        this.deivceNum = deivceNum;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
