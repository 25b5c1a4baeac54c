/*
 * Gathers in one serializable bean both what a position report carried, such as time, coordinates,
 * speeds, status and alarm bits, sensor arrays and attach entries, and what platform alarm work
 * derives from it, such as alarm names and times, fence and segment ids and speeding figures. Most
 * sensor and attach data are kept as fastjson JSONArray values rather than typed lists, so each
 * element must be read or converted by the caller. Every getter returns the stored reference and
 * every setter replaces it, so one instance is state shared by all code holding it while alarms
 * are worked out.
 */
package com.zw.streaming.entity.locationmsg;

import com.alibaba.fastjson.JSONArray;
import com.zw.entity.t809.T809Plat;
import com.zw.streaming.entity.AlarmHandle;
import com.zw.streaming.entity.F3.OilMass;
import com.zw.streaming.entity.F3.message.MonitorInfo;
import com.zw.streaming.entity.store.T808DriverInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 位置消息体（0x0200位置信息及平台报警计算结果）
 * The terminal fields are filled by fastjson from the message; the platform alarm fields are
 * written while alarms are computed. continuousStatusList and forwardInfoMap start empty so that
 * alarm code can add to them.
 */
public class LocationMessageBody implements Serializable {
    /**
     * Fixed so that earlier serialized bodies still read back; Java serialization also needs every
     * non-null field value to be serializable, otherwise writing the body throws
     * NotSerializableException.
     */
    private static final long serialVersionUID = 6220373630236679771L;

    private MonitorInfo monitorInfo;                                 // 监控对象信息
    private String protocolType;                                     // 协议类型
    private String deviceType;                                       // 终端类型
    private Integer swiftNumber;                                     // 流水号
    /**
     * Flags such as this are boxed Integers, so test them with a null check or equals; an unboxing
     * comparison like reissue == 1 throws NullPointerException when the field was never set.
     */
    private Integer reissue;                                         // 补发标识
    private String professionalsName;                                // 从业人员名称
    private T808DriverInfo driverInfo;                               // 插卡驾驶员信息
    private Long gpsTime;                                            // gps时间（yyMMddHHmmss或毫秒）
    /**
     * gpsTime and vtime are separate fields and no setter derives one from the other, so code that
     * changes the report time must set each one it relies on.
     */
    private Long vtime;                                              // 位置时间（秒）
    private Double longitude;                                        // 经度
    private Double latitude;                                         // 纬度
    /**
     * The longitude and latitude setters never touch this pair, nor the reverse, so each pair
     * changes only when it is set directly.
     */
    private Double originalLongitude;                                // 原始经度
    private Double originalLatitude;                                 // 原始纬度
    /**
     * Altitude and both speeds are strings rather than numbers, so arithmetic or comparison needs
     * a parse such as Double.parseDouble, which throws NumberFormatException on text that is not a
     * number and NullPointerException on null.
     */
    private String altitude;                                         // 高程
    private Integer direction;                                       // 方向
    private String gpsSpeed;                                         // gps速度
    private String grapherSpeed;                                     // 行驶记录仪速度
    private Double gpsMileage;                                       // gps里程
    /**
     * status is a Long bit field while alarm is a String; bits of status can be tested directly,
     * e.g. with status 3 both (status & 1L) != 0 and (status & 2L) != 0 hold, but alarm has to be
     * parsed first, and a null status throws on unboxing.
     */
    private Long status;                                             // 状态位
    private String alarm;                                            // 报警标志位
    private Integer locationStatus;                                  // 定位状态
    private Integer batteryElec;                                     // 电池电量
    private Integer airCompStatus;                                   // 空调压缩机状态
    private Integer roadType;                                        // 道路类型
    /**
     * Integer here, while speedLimit and roadNetSpeedLimit are Double; Integer.equals(Double) is
     * always false, so Integer 80 and Double 80.0 are not equal by equals and must be compared as
     * numbers, e.g. roadLimitSpeed.doubleValue() == speedLimit.
     */
    private Integer roadLimitSpeed;                                  // 道路限速
    /**
     * Held as a raw JSONArray; when it is parsed from JSON, each object inside it is a fastjson
     * JSONObject, and toJavaObject(GpsAttachInfo.class) on such an element gives the typed view.
     */
    private JSONArray gpsAttachInfoList;                             // 位置附加信息
    private JSONArray cirIoCheckData;                                // IO检测数据（0x91、0x92）
    private JSONArray ioSignalData;                                  // IO信号数据（0x90）
    private JSONArray workHourSensor;                                // 工时传感器
    private JSONArray temperatureSensor;                             // 温度传感器
    private JSONArray temphumiditySensor;                            // 湿度传感器
    /**
     * Unlike the other sensor fields this one is a typed list, so fastjson builds OilMass elements
     * when it fills the body from JSON.
     */
    private List<OilMass> oilMass;                                   // 油量传感器
    private JSONArray positiveNegative;                              // 正反转传感器
    private MileageSensor mileageSensor;                             // 里程传感器
    private JSONArray liquidMass;                                    // 液位传感器
    private JSONArray loadInfos;                                     // 载重传感器
    /**
     * Null until set; like every list here it is returned as stored, so edits through the getter
     * change this body.
     */
    private List<T809Plat> t809PlatList;                             // 809转发平台
    /**
     * A boxed code; null means no platform alarm type has been set on this body.
     */
    private Integer softwareFance;                                   // 平台报警类型
    private String alarmName;                                        // 报警名称
    private Long alarmStartTime;                                     // 报警开始时间
    /**
     * Start and end are set independently, so a duration end minus start can be taken only when
     * both are non-null; subtracting a null Long throws NullPointerException.
     */
    private Long alarmEndTime;                                       // 报警结束时间
    /**
     * Null until set, unlike continuousStatusList; an entry such as "5_1000" splits at the
     * underscore into alarm type 5 and start time 1000, and no setter here checks that format.
     */
    private List<String> alarmStartTimeList;                         // 报警开始时间（报警类型_开始时间）
    private Long earlyAlarmStartTime;                                // 最早报警开始时间（秒）
    /**
     * Units differ between this field and earlyAlarmStartTime, so one must be scaled before they
     * are compared: 5000 ms matches 5 s.
     */
    private Long dispatchAlarmStartTime;                             // 调度报警开始时间（毫秒）
    private AlarmHandle alarmHandle;                                 // 报警处理信息
    private Integer continuousStatus;                                // 持续报警状态
    /**
     * Starting as an empty ArrayList lets code call add on a new body without a null check;
     * setContinuousStatusList(null) takes that away, and the same holds for forwardInfoMap.
     */
    private List<Integer> continuousStatusList = new ArrayList<>();  // 持续报警状态列表
    /**
     * Keyed by alarm type, so a second start time for the same type replaces the first: put(3,
     * 100L) then put(3, 200L) leaves {3=200}. A HashMap keeps no insertion order, so iteration
     * order is not the order in which alarms were added.
     */
    private Map<Integer, Long> forwardInfoMap = new HashMap<>();     // 809转发报警（报警类型-开始时间）
    /**
     * Null until set, unlike continuousStatusList, so adding to it on a new body needs
     * setFailureAlarmType first.
     */
    private List<Integer> failureAlarmType;                          // 故障报警类型
    /**
     * Both alarm sets are single strings; this class never splits or checks them, so their layout
     * is whatever the code that sets them writes.
     */
    private String globalAlarmSet;                                   // 全局报警类型
    private String pushAlarmSet;                                     // 推送报警类型
    private Integer pushType;                                        // 推送类型
    private String fenceConfigId;                                    // 围栏配置id
    /**
     * The single and comma-joined forms are separate fields, and setting one never updates the
     * other; the same holds for fenceType and fenceTypes and for segmentId and segmentIds, so code
     * that writes one form must also write the other if readers depend on both.
     */
    private String fenceConfigIds;                                   // 围栏配置id（逗号分隔）
    private String fenceName;                                        // 围栏名称
    private String fenceType;                                        // 围栏类型
    private String fenceTypes;                                       // 围栏类型（逗号分隔）
    private String segmentId;                                        // 路段id
    private String segmentIds;                                       // 路段id（逗号分隔）
    /**
     * A string, not a Date, so this class fixes no format or time zone for it.
     */
    private String nowDateStr;                                       // 当前日期
    private Integer calStandard;                                     // 超速计算标准
    /**
     * calStandard and speedType are boxed codes whose values this class never checks; any Integer,
     * or null, can be stored.
     */
    private Integer speedType;                                       // 限速类型
    private Integer speedAlarmFlag;                                  // 超速报警标识
    private Double speedLimit;                                       // 限速值
    private Double roadNetSpeedLimit;                                // 路网限速值
    private Double maxSpeed;                                         // 最大速度
    /**
     * Boxed and null until set rather than 0, so summing durations must skip or default null
     * values.
     */
    private Long speedTime;                                          // 超速持续时间
    /**
     * Stored as given, with no rounding or range check.
     */
    private Double severity;                                         // 超速程度

    public MonitorInfo getMonitorInfo() {
        return monitorInfo;
    }

    public void setMonitorInfo(MonitorInfo monitorInfo) {
        this.monitorInfo = monitorInfo;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getSwiftNumber() {
        return swiftNumber;
    }

    public void setSwiftNumber(Integer swiftNumber) {
        this.swiftNumber = swiftNumber;
    }

    public Integer getReissue() {
        return reissue;
    }

    public void setReissue(Integer reissue) {
        this.reissue = reissue;
    }

    public String getProfessionalsName() {
        return professionalsName;
    }

    public void setProfessionalsName(String professionalsName) {
        this.professionalsName = professionalsName;
    }

    public T808DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(T808DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public Long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(Long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public Long getVtime() {
        return vtime;
    }

    public void setVtime(Long vtime) {
        this.vtime = vtime;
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

    public Double getOriginalLongitude() {
        return originalLongitude;
    }

    public void setOriginalLongitude(Double originalLongitude) {
        this.originalLongitude = originalLongitude;
    }

    public Double getOriginalLatitude() {
        return originalLatitude;
    }

    public void setOriginalLatitude(Double originalLatitude) {
        this.originalLatitude = originalLatitude;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public String getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(String gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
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

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public Integer getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(Integer locationStatus) {
        this.locationStatus = locationStatus;
    }

    public Integer getBatteryElec() {
        return batteryElec;
    }

    public void setBatteryElec(Integer batteryElec) {
        this.batteryElec = batteryElec;
    }

    public Integer getAirCompStatus() {
        return airCompStatus;
    }

    public void setAirCompStatus(Integer airCompStatus) {
        this.airCompStatus = airCompStatus;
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

    /**
     * Returns the array itself; JSONArray is a mutable List, so removing elements through it
     * changes this body.
     */
    public JSONArray getGpsAttachInfoList() {
        return gpsAttachInfoList;
    }

    public void setGpsAttachInfoList(JSONArray gpsAttachInfoList) {
        this.gpsAttachInfoList = gpsAttachInfoList;
    }

    public JSONArray getCirIoCheckData() {
        return cirIoCheckData;
    }

    public void setCirIoCheckData(JSONArray cirIoCheckData) {
        this.cirIoCheckData = cirIoCheckData;
    }

    public JSONArray getIoSignalData() {
        return ioSignalData;
    }

    public void setIoSignalData(JSONArray ioSignalData) {
        this.ioSignalData = ioSignalData;
    }

    public JSONArray getWorkHourSensor() {
        return workHourSensor;
    }

    public void setWorkHourSensor(JSONArray workHourSensor) {
        this.workHourSensor = workHourSensor;
    }

    public JSONArray getTemperatureSensor() {
        return temperatureSensor;
    }

    public void setTemperatureSensor(JSONArray temperatureSensor) {
        this.temperatureSensor = temperatureSensor;
    }

    public JSONArray getTemphumiditySensor() {
        return temphumiditySensor;
    }

    public void setTemphumiditySensor(JSONArray temphumiditySensor) {
        this.temphumiditySensor = temphumiditySensor;
    }

    public List<OilMass> getOilMass() {
        return oilMass;
    }

    public void setOilMass(List<OilMass> oilMass) {
        this.oilMass = oilMass;
    }

    public JSONArray getPositiveNegative() {
        return positiveNegative;
    }

    public void setPositiveNegative(JSONArray positiveNegative) {
        this.positiveNegative = positiveNegative;
    }

    public MileageSensor getMileageSensor() {
        return mileageSensor;
    }

    public void setMileageSensor(MileageSensor mileageSensor) {
        this.mileageSensor = mileageSensor;
    }

    public JSONArray getLiquidMass() {
        return liquidMass;
    }

    public void setLiquidMass(JSONArray liquidMass) {
        this.liquidMass = liquidMass;
    }

    public JSONArray getLoadInfos() {
        return loadInfos;
    }

    public void setLoadInfos(JSONArray loadInfos) {
        this.loadInfos = loadInfos;
    }

    public List<T809Plat> getT809PlatList() {
        return t809PlatList;
    }

    public void setT809PlatList(List<T809Plat> t809PlatList) {
        this.t809PlatList = t809PlatList;
    }

    public Integer getSoftwareFance() {
        return softwareFance;
    }

    public void setSoftwareFance(Integer softwareFance) {
        this.softwareFance = softwareFance;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public Long getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(Long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public Long getAlarmEndTime() {
        return alarmEndTime;
    }

    public void setAlarmEndTime(Long alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public List<String> getAlarmStartTimeList() {
        return alarmStartTimeList;
    }

    public void setAlarmStartTimeList(List<String> alarmStartTimeList) {
        this.alarmStartTimeList = alarmStartTimeList;
    }

    public Long getEarlyAlarmStartTime() {
        return earlyAlarmStartTime;
    }

    public void setEarlyAlarmStartTime(Long earlyAlarmStartTime) {
        this.earlyAlarmStartTime = earlyAlarmStartTime;
    }

    public Long getDispatchAlarmStartTime() {
        return dispatchAlarmStartTime;
    }

    public void setDispatchAlarmStartTime(Long dispatchAlarmStartTime) {
        this.dispatchAlarmStartTime = dispatchAlarmStartTime;
    }

    public AlarmHandle getAlarmHandle() {
        return alarmHandle;
    }

    public void setAlarmHandle(AlarmHandle alarmHandle) {
        this.alarmHandle = alarmHandle;
    }

    public Integer getContinuousStatus() {
        return continuousStatus;
    }

    public void setContinuousStatus(Integer continuousStatus) {
        this.continuousStatus = continuousStatus;
    }

    /**
     * Returns the live list, so callers add to it directly; the body has no other method for
     * adding an entry.
     */
    public List<Integer> getContinuousStatusList() {
        return continuousStatusList;
    }

    public void setContinuousStatusList(List<Integer> continuousStatusList) {
        this.continuousStatusList = continuousStatusList;
    }

    /**
     * Returns the live map, so a put through it changes this body at once.
     */
    public Map<Integer, Long> getForwardInfoMap() {
        return forwardInfoMap;
    }

    public void setForwardInfoMap(Map<Integer, Long> forwardInfoMap) {
        this.forwardInfoMap = forwardInfoMap;
    }

    public List<Integer> getFailureAlarmType() {
        return failureAlarmType;
    }

    public void setFailureAlarmType(List<Integer> failureAlarmType) {
        this.failureAlarmType = failureAlarmType;
    }

    public String getGlobalAlarmSet() {
        return globalAlarmSet;
    }

    public void setGlobalAlarmSet(String globalAlarmSet) {
        this.globalAlarmSet = globalAlarmSet;
    }

    public String getPushAlarmSet() {
        return pushAlarmSet;
    }

    public void setPushAlarmSet(String pushAlarmSet) {
        this.pushAlarmSet = pushAlarmSet;
    }

    public Integer getPushType() {
        return pushType;
    }

    public void setPushType(Integer pushType) {
        this.pushType = pushType;
    }

    public String getFenceConfigId() {
        return fenceConfigId;
    }

    public void setFenceConfigId(String fenceConfigId) {
        this.fenceConfigId = fenceConfigId;
    }

    public String getFenceConfigIds() {
        return fenceConfigIds;
    }

    public void setFenceConfigIds(String fenceConfigIds) {
        this.fenceConfigIds = fenceConfigIds;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getFenceType() {
        return fenceType;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public String getFenceTypes() {
        return fenceTypes;
    }

    public void setFenceTypes(String fenceTypes) {
        this.fenceTypes = fenceTypes;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public String getSegmentIds() {
        return segmentIds;
    }

    public void setSegmentIds(String segmentIds) {
        this.segmentIds = segmentIds;
    }

    public String getNowDateStr() {
        return nowDateStr;
    }

    public void setNowDateStr(String nowDateStr) {
        this.nowDateStr = nowDateStr;
    }

    public Integer getCalStandard() {
        return calStandard;
    }

    public void setCalStandard(Integer calStandard) {
        this.calStandard = calStandard;
    }

    public Integer getSpeedType() {
        return speedType;
    }

    public void setSpeedType(Integer speedType) {
        this.speedType = speedType;
    }

    public Integer getSpeedAlarmFlag() {
        return speedAlarmFlag;
    }

    public void setSpeedAlarmFlag(Integer speedAlarmFlag) {
        this.speedAlarmFlag = speedAlarmFlag;
    }

    public Double getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(Double speedLimit) {
        this.speedLimit = speedLimit;
    }

    public Double getRoadNetSpeedLimit() {
        return roadNetSpeedLimit;
    }

    public void setRoadNetSpeedLimit(Double roadNetSpeedLimit) {
        this.roadNetSpeedLimit = roadNetSpeedLimit;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Long getSpeedTime() {
        return speedTime;
    }

    public void setSpeedTime(Long speedTime) {
        this.speedTime = speedTime;
    }

    public Double getSeverity() {
        return severity;
    }

    /**
     * Stores the value unchanged, as do the setters of maxSpeed and speedTime; none of them checks
     * a range.
     */
    public void setSeverity(Double severity) {
        this.severity = severity;
    }
}
