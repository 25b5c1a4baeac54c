/*
 * Carries one ADAS risk alarm as a flat mutable bean: vehicle, device and driver identity, the
 * event ids that tie it to a risk, alarm codes and measures, media entries, position, and the
 * 809/808 forwarding fields. A new instance gets its own random id and an empty alarmSigns list.
 * Every other field starts null and is filled through setters, so boxed numbers must be
 * null-checked before unboxing. equals and hashCode are not overridden, so two alarms with
 * identical fields are still distinct in sets and maps.
 */
package com.zw.streaming.entity.adas;

import com.alibaba.fastjson.JSONArray;
import com.zw.streaming.entity.F3.AlarmSign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * @Description 风险报警（单条ADAS报警）
 * id gets a random UUID on construction (a parsed value replaces it), because the calculation
 * copies it into riskEventId before any id is set. alarmSigns starts as an empty list that
 * callers add to.
 */
public class RiskAlarm implements Serializable {

    /**
     * If fields are added while this value stays the same, older serialized alarms still load, and
     * fields missing from the stream are left null. Field initializers do not run then, so even id
     * and alarmSigns can be null.
     */
    private static final long serialVersionUID = 7066723335075283464L;

    /**
     * Java deserialization restores the stored id rather than drawing a new one, because field
     * initializers do not run when a Serializable class is read back.
     */
    private String id = UUID.randomUUID().toString(); // 风险报警id
    /**
     * vehicleId, deviceId and deviceNumber are separate strings; nothing here ties a device to the
     * vehicle.
     */
    private String vehicleId; // 车辆id
    private String brand; // 车牌号
    private String plateColor; // 车牌颜色
    private String deviceId; // 设备id
    private String deviceNumber; // 终端号
    private String simCardNumber; // SIM卡号
    private String driver; // 驾驶员姓名
    private String certificationID; // 驾驶员身份证号/从业资格证号
    private String protocolType; // 协议类型
    /**
     * eventId, originalEventId and riskEventId are independent strings. Setting one never changes
     * another, so keeping them consistent is left to the code that fills them.
     */
    private String eventId; // 风险事件id（含偏离/标志类型后缀）
    private String originalEventId; // 原始风险事件id
    private String riskEventId; // 所属风险id
    private Integer serialNumber; // 同一附加信息内的报警序号
    private Integer infoId; // 附加信息ID
    private String infoContent; // 风险事件名称
    /**
     * The alarm time can be held three ways: as warmTime milliseconds, as eventTime and as gpsTime
     * text, and no setter keeps them in step. Example: new Date(warmTime) builds the matching
     * eventTime, but setWarmTime alone leaves eventTime at its old value.
     */
    private Long warmTime; // 报警时间（毫秒）
    /**
     * Date is mutable and is stored and returned by reference, so changing the returned Date
     * changes this alarm.
     */
    private Date eventTime; // 报警时间
    private String gpsTime; // 终端报警时间
    private Integer warnId; // 报警ID
    private Integer level; // 报警级别
    private Integer status; // 标志状态
    private Integer alarmStatus; // 报警状态
    /**
     * This is an Integer, while DriveAssistInfo and DriverSurveyInfo hold their event as a Long.
     * Copying one in with intValue keeps only the low 32 bits, so an event value above
     * Integer.MAX_VALUE changes.
     */
    private Integer alarmEvent; // 报警/事件类型
    private Integer alarmIndex; // 报警类型下标
    /**
     * The single alarmSign and the alarmSigns list are independent; setting one neither adds to
     * nor clears the other.
     */
    private AlarmSign alarmSign; // 报警标识号
    /**
     * Starts empty so callers can add without a null check. setAlarmSigns(null) or an older
     * serialized form can leave it null, and then getAlarmSigns().add throws NullPointerException.
     */
    private List<AlarmSign> alarmSigns = new ArrayList<>(); // 报警标识号列表
    private Integer failureFlag; // 故障标识
    /**
     * An Integer, not a Boolean, so any int value may be stored, and null means unset.
     */
    private Integer isRemindDriver; // 是否提醒驾驶员
    private Integer fatigueLevel; // 疲劳程度
    private Integer frontVehicleSpeed; // 前车车速
    private Integer frontVehicleDistance; // 前车/行人距离
    private Integer deviationType; // 偏离类型
    private Integer roadMarkings; // 道路标志识别类型
    private Integer roadMarkingsData; // 道路标志识别数据
    private Integer limitSpeed; // 限速值
    private Integer vehicleStatus; // 车辆状态
    /**
     * The loads and the pressure are stored with no unit conversion or range check.
     */
    private Double actualLoad; // 实际载重
    private Double limitedLoad; // 限定载重
    private Double pressure; // 胎压
    /**
     * tyreNo, tyreElectric and tyreTemperature are single fields, so one alarm holds at most one
     * tyre's readings.
     */
    private Integer tyreNo; // 轮胎编号
    private Integer tyreElectric; // 胎压传感器电量
    private Double tyreTemperature; // 胎温
    private JSONArray mediaInfoList; // 多媒体信息列表
    /**
     * Set separately and never checked against mediaInfoList.size().
     */
    private Integer mediaTotal; // 多媒体总数
    /**
     * speed is a Double while grapherSpeed is a String. The two are set separately and are never
     * converted into each other here.
     */
    private Double speed; // 速度
    private String grapherSpeed; // 行驶记录仪速度
    private Double gpsMileage; // 里程
    private Double altitude; // 高程
    private Integer direction; // 方向
    /**
     * latitude/longitude and originalLatitude/originalLongitude are separate pairs. Neither pair
     * is derived from the other here, so each must be set on its own.
     */
    private Double latitude; // 纬度
    private Double longitude; // 经度
    private Double originalLatitude; // 原始纬度
    private Double originalLongitude; // 原始经度
    /**
     * A plain string filled by the caller; changing latitude or longitude does not rebuild it.
     */
    private String address; // 位置（纬度,经度）
    private Integer roadType; // 道路等级
    private Integer roadLimitSpeed; // 道路限速
    private Integer reissue; // 是否补传
    /**
     * t809PlatId, t809ProtocolType and msgSn are parallel comma-separated lists, and nothing here
     * keeps their entry counts equal. Example: "a,b" in t809PlatId with "7" in msgSn gives two
     * platforms but one serial number, so a reader that splits them must handle unequal lengths.
     */
    private String t809PlatId; // 809转发平台id，逗号分隔
    private String t809ProtocolType; // 809转发协议类型，逗号分隔
    private String msgSn; // 809转发流水号，逗号分隔
    private Integer t809Pos; // 809报警位置
    private Integer t808Pos; // 808报警位置

    /**
     * Getters return stored references. The Date, the JSONArray and the lists handed out are live,
     * so a caller's change to them shows in this alarm.
     */
    public String getId() {
        return id;
    }

    /**
     * Replaces the random id with no check. null is accepted, and getId then returns null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getSimCardNumber() {
        return simCardNumber;
    }

    public void setSimCardNumber(String simCardNumber) {
        this.simCardNumber = simCardNumber;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getCertificationID() {
        return certificationID;
    }

    public void setCertificationID(String certificationID) {
        this.certificationID = certificationID;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getOriginalEventId() {
        return originalEventId;
    }

    public void setOriginalEventId(String originalEventId) {
        this.originalEventId = originalEventId;
    }

    public String getRiskEventId() {
        return riskEventId;
    }

    public void setRiskEventId(String riskEventId) {
        this.riskEventId = riskEventId;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getInfoId() {
        return infoId;
    }

    public void setInfoId(Integer infoId) {
        this.infoId = infoId;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public Long getWarmTime() {
        return warmTime;
    }

    /**
     * Sets only warmTime; eventTime and gpsTime keep whatever they held.
     */
    public void setWarmTime(Long warmTime) {
        this.warmTime = warmTime;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public Integer getWarnId() {
        return warnId;
    }

    public void setWarnId(Integer warnId) {
        this.warnId = warnId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(Integer alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public Integer getAlarmEvent() {
        return alarmEvent;
    }

    /**
     * Takes an Integer, so a Long from another bean needs an explicit conversion first.
     */
    public void setAlarmEvent(Integer alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public Integer getAlarmIndex() {
        return alarmIndex;
    }

    public void setAlarmIndex(Integer alarmIndex) {
        this.alarmIndex = alarmIndex;
    }

    public AlarmSign getAlarmSign() {
        return alarmSign;
    }

    public void setAlarmSign(AlarmSign alarmSign) {
        this.alarmSign = alarmSign;
    }

    public List<AlarmSign> getAlarmSigns() {
        return alarmSigns;
    }

    /**
     * Stores the list reference as given, so later changes by the caller show here. null replaces
     * the empty starting list.
     */
    public void setAlarmSigns(List<AlarmSign> alarmSigns) {
        this.alarmSigns = alarmSigns;
    }

    public Integer getFailureFlag() {
        return failureFlag;
    }

    public void setFailureFlag(Integer failureFlag) {
        this.failureFlag = failureFlag;
    }

    public Integer getIsRemindDriver() {
        return isRemindDriver;
    }

    public void setIsRemindDriver(Integer isRemindDriver) {
        this.isRemindDriver = isRemindDriver;
    }

    public Integer getFatigueLevel() {
        return fatigueLevel;
    }

    public void setFatigueLevel(Integer fatigueLevel) {
        this.fatigueLevel = fatigueLevel;
    }

    public Integer getFrontVehicleSpeed() {
        return frontVehicleSpeed;
    }

    public void setFrontVehicleSpeed(Integer frontVehicleSpeed) {
        this.frontVehicleSpeed = frontVehicleSpeed;
    }

    public Integer getFrontVehicleDistance() {
        return frontVehicleDistance;
    }

    public void setFrontVehicleDistance(Integer frontVehicleDistance) {
        this.frontVehicleDistance = frontVehicleDistance;
    }

    public Integer getDeviationType() {
        return deviationType;
    }

    public void setDeviationType(Integer deviationType) {
        this.deviationType = deviationType;
    }

    public Integer getRoadMarkings() {
        return roadMarkings;
    }

    public void setRoadMarkings(Integer roadMarkings) {
        this.roadMarkings = roadMarkings;
    }

    public Integer getRoadMarkingsData() {
        return roadMarkingsData;
    }

    public void setRoadMarkingsData(Integer roadMarkingsData) {
        this.roadMarkingsData = roadMarkingsData;
    }

    public Integer getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(Integer limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    public Integer getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(Integer vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public Double getActualLoad() {
        return actualLoad;
    }

    public void setActualLoad(Double actualLoad) {
        this.actualLoad = actualLoad;
    }

    public Double getLimitedLoad() {
        return limitedLoad;
    }

    public void setLimitedLoad(Double limitedLoad) {
        this.limitedLoad = limitedLoad;
    }

    public Double getPressure() {
        return pressure;
    }

    public void setPressure(Double pressure) {
        this.pressure = pressure;
    }

    public Integer getTyreNo() {
        return tyreNo;
    }

    public void setTyreNo(Integer tyreNo) {
        this.tyreNo = tyreNo;
    }

    public Integer getTyreElectric() {
        return tyreElectric;
    }

    public void setTyreElectric(Integer tyreElectric) {
        this.tyreElectric = tyreElectric;
    }

    public Double getTyreTemperature() {
        return tyreTemperature;
    }

    public void setTyreTemperature(Double tyreTemperature) {
        this.tyreTemperature = tyreTemperature;
    }

    public JSONArray getMediaInfoList() {
        return mediaInfoList;
    }

    /**
     * Stores the fastjson array reference without a copy and does not update mediaTotal.
     */
    public void setMediaInfoList(JSONArray mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }

    public Integer getMediaTotal() {
        return mediaTotal;
    }

    public void setMediaTotal(Integer mediaTotal) {
        this.mediaTotal = mediaTotal;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public String getGrapherSpeed() {
        return grapherSpeed;
    }

    public void setGrapherSpeed(String grapherSpeed) {
        this.grapherSpeed = grapherSpeed;
    }

    public Double getGpsMileage() {
        return gpsMileage;
    }

    public void setGpsMileage(Double gpsMileage) {
        this.gpsMileage = gpsMileage;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Sets only latitude; originalLatitude and address keep their values.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getOriginalLatitude() {
        return originalLatitude;
    }

    public void setOriginalLatitude(Double originalLatitude) {
        this.originalLatitude = originalLatitude;
    }

    public Double getOriginalLongitude() {
        return originalLongitude;
    }

    public void setOriginalLongitude(Double originalLongitude) {
        this.originalLongitude = originalLongitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getRoadType() {
        return roadType;
    }

    public void setRoadType(Integer roadType) {
        this.roadType = roadType;
    }

    public Integer getRoadLimitSpeed() {
        return roadLimitSpeed;
    }

    public void setRoadLimitSpeed(Integer roadLimitSpeed) {
        this.roadLimitSpeed = roadLimitSpeed;
    }

    public Integer getReissue() {
        return reissue;
    }

    public void setReissue(Integer reissue) {
        this.reissue = reissue;
    }

    public String getT809PlatId() {
        return t809PlatId;
    }

    /**
     * Replaces the whole comma-separated list, so adding one platform means rebuilding the string.
     * t809ProtocolType and msgSn are left unchanged.
     */
    public void setT809PlatId(String t809PlatId) {
        this.t809PlatId = t809PlatId;
    }

    public String getT809ProtocolType() {
        return t809ProtocolType;
    }

    public void setT809ProtocolType(String t809ProtocolType) {
        this.t809ProtocolType = t809ProtocolType;
    }

    public String getMsgSn() {
        return msgSn;
    }

    public void setMsgSn(String msgSn) {
        this.msgSn = msgSn;
    }

    public Integer getT809Pos() {
        return t809Pos;
    }

    public void setT809Pos(Integer t809Pos) {
        this.t809Pos = t809Pos;
    }

    /**
     * t808Pos and t809Pos are independent boxed Integers, null until set.
     */
    public Integer getT808Pos() {
        return t808Pos;
    }

    public void setT808Pos(Integer t808Pos) {
        this.t808Pos = t808Pos;
    }
}
