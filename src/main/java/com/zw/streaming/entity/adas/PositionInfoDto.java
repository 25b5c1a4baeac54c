/*
 * Holds one reverse-geocoded position: a Float longitude and latitude, plus the formatted address
 * and its administrative and street parts, all as strings. Every field starts null and is set one
 * at a time. Nothing here derives the parts from the formatted address or checks that they agree.
 */
package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description 逆地理编码得到的位置信息
 */
public class PositionInfoDto implements Serializable {

    private static final long serialVersionUID = -1918323329116744759L;

    /**
     * A Float keeps about seven significant digits. Near 116, adjacent float values are about
     * 0.0000076 apart, so a longitude of 116.397128 keeps only about five decimal places, and
     * widening it to RiskAlarm's Double does not restore them.
     */
    private Float longitude; // 经度
    private Float latitude; // 纬度
    private String formattedAddress; // 格式化地址
    private String province; // 省
    private String city; // 市
    /**
     * Codes are strings, so leading zeros are kept and no numeric range is checked.
     */
    private String cityCode; // 城市编码
    private String district; // 区县
    private String adcode; // 行政区编码
    /**
     * township, street and streetNumber are independent strings; any of them may be null while
     * formattedAddress is set.
     */
    private String township; // 乡镇/街道
    private String street; // 街道
    private String streetNumber; // 门牌号

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}
