/*
 * Holds everything recorded about one alarm: the monitored object and its company, the alarm type,
 * source and status, start and end times and locations, speeding measurements, the fence involved
 * and the driver. It is a plain mutable bean with no logic, equals or hashCode, so instances
 * compare by identity and every field may be null until a caller sets it. Several identifiers are
 * held both as text and as bytes, and nothing here keeps the two forms in agreement, so whoever
 * sets one must set the other.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 报警处理记录(平台计算的报警)
 */
public class AlarmHandle implements Serializable {
    /**
     * Serialization id; altering it makes previously serialized records unreadable.
     */
    private static final long serialVersionUID = 4730266518839420175L;

    /**
     * vid and vehicleId are independent fields with the same description, and neither setter
     * updates the other, so code that reads one must be sure the writer filled that one.
     */
    private String vid;                   // 监控对象id
    private String vehicleId;             // 监控对象id
    /**
     * Byte-array fields are stored and returned by reference, so a caller that modifies the array
     * after setVehicleIdHbase or getGroupId changes this record too. Calling equals on two arrays
     * checks identity, not content; java.util.Arrays.equals compares content.
     */
    private byte[] vehicleIdHbase;        // 监控对象id(字节)
    private String plateNumber;           // 监控对象名称
    private String plateColor;            // 车牌颜色
    private String vehicleType;           // 车辆类型
    /**
     * monitorType is boxed; an unset value is null and throws NullPointerException if unboxed into
     * an int.
     */
    private Integer monitorType;          // 监控对象类型
    private String assignmentName;        // 分组名称
    /**
     * groupId and groupIdStr are separate copies of the company id, and setting one leaves the
     * other unchanged.
     */
    private byte[] groupId;               // 企业id(字节)
    private String groupIdStr;            // 企业id
    private String groupName;             // 企业名称
    /**
     * alarmType is an Integer code whose meanings are not defined in this class.
     */
    private Integer alarmType;            // 报警类型
    private String description;           // 报警描述
    /**
     * Per the field note, alarmSource uses 0 for terminal and 1 for platform; the type allows any
     * Integer, and null when unset.
     */
    private Integer alarmSource;          // 报警来源 0-终端 1-平台
    /**
     * status is a boxed handling state with no allowed values set here; null means it was never
     * set.
     */
    private Integer status;               // 处理状态
    private Integer protocolType;         // 终端协议类型
    /**
     * swiftNumber, pushType and continuousStatus are boxed Integers with no range check.
     */
    private Integer swiftNumber;          // 流水号
    private Integer pushType;             // 推送类型
    private Integer continuousStatus;     // 持续状态
    /**
     * isInsert is a Boolean, so it has three states: true, false, and null when never set; a plain
     * if (getIsInsert()) throws on null.
     */
    private Boolean isInsert;             // 是否已新增
    /**
     * Start and end times are boxed Long with no unit set by this class, and either may be null.
     */
    private Long alarmStartTime;          // 报警开始时间
    private Long alarmEndTime;            // 报警结束时间
    /**
     * Per the field notes, each location is a single string in longitude,latitude order; splitting
     * on the comma is left to readers.
     */
    private String alarmStartLocation;    // 报警开始位置(经度,纬度)
    private String alarmEndLocation;      // 报警结束位置(经度,纬度)
    private String altitude;              // 高程
    /**
     * speed and recorderSpeed are strings, while maxSpeed, speedLimit and roadNetSpeedLimit are
     * Double. Comparing a reported speed with a limit therefore needs parsing first, and a
     * non-numeric string fails at that point, not here.
     */
    private String speed;                 // 速度
    private String recorderSpeed;         // 行驶记录仪速度
    private Double maxSpeed;              // 最大速度
    private Double speedLimit;            // 限速值
    private Double roadNetSpeedLimit;     // 路网限速值
    /**
     * severity and speedTime are only stored here; this class does not derive them from the speeds
     * or times.
     */
    private Double severity;              // 超速程度
    /**
     * speedTime is a Long and speedType an Integer, and both default to null, not zero.
     */
    private Long speedTime;               // 超速持续时间
    private Integer speedType;            // 限速类型
    private Integer calStandard;          // 计算标准
    /**
     * The fence fields describe the fence tied to the alarm. fenceAlarmSource is separate from
     * alarmSource, and the two can hold different values.
     */
    private String fenceId;               // 围栏id
    private String fenceConfigId;         // 围栏配置id
    private String fenceName;             // 围栏名称
    private String fenceType;             // 围栏类型
    private Integer fenceAlarmSource;     // 围栏报警来源
    /**
     * Driver fields are free-form strings with no format check.
     */
    private String driverName;            // 驾驶员姓名
    private String driverIdentity;        // 驾驶员身份证号
    /**
     * The getter and setter keep the capital ID, so JavaBeans introspection names this property
     * certificationID.
     */
    private String certificationID;       // 从业资格证号
    private String professionalsName;     // 从业人员名称

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public byte[] getVehicleIdHbase() {
        return vehicleIdHbase;
    }

    public void setVehicleIdHbase(byte[] vehicleIdHbase) {
        this.vehicleIdHbase = vehicleIdHbase;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Integer getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(Integer monitorType) {
        this.monitorType = monitorType;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public byte[] getGroupId() {
        return groupId;
    }

    public void setGroupId(byte[] groupId) {
        this.groupId = groupId;
    }

    public String getGroupIdStr() {
        return groupIdStr;
    }

    public void setGroupIdStr(String groupIdStr) {
        this.groupIdStr = groupIdStr;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(Integer alarmSource) {
        this.alarmSource = alarmSource;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(Integer protocolType) {
        this.protocolType = protocolType;
    }

    public Integer getSwiftNumber() {
        return swiftNumber;
    }

    public void setSwiftNumber(Integer swiftNumber) {
        this.swiftNumber = swiftNumber;
    }

    public Integer getPushType() {
        return pushType;
    }

    public void setPushType(Integer pushType) {
        this.pushType = pushType;
    }

    public Integer getContinuousStatus() {
        return continuousStatus;
    }

    public void setContinuousStatus(Integer continuousStatus) {
        this.continuousStatus = continuousStatus;
    }

    public Boolean getIsInsert() {
        return isInsert;
    }

    public void setIsInsert(Boolean isInsert) {
        this.isInsert = isInsert;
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

    public String getAlarmStartLocation() {
        return alarmStartLocation;
    }

    public void setAlarmStartLocation(String alarmStartLocation) {
        this.alarmStartLocation = alarmStartLocation;
    }

    public String getAlarmEndLocation() {
        return alarmEndLocation;
    }

    public void setAlarmEndLocation(String alarmEndLocation) {
        this.alarmEndLocation = alarmEndLocation;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getRecorderSpeed() {
        return recorderSpeed;
    }

    public void setRecorderSpeed(String recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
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

    public Double getSeverity() {
        return severity;
    }

    public void setSeverity(Double severity) {
        this.severity = severity;
    }

    public Long getSpeedTime() {
        return speedTime;
    }

    public void setSpeedTime(Long speedTime) {
        this.speedTime = speedTime;
    }

    public Integer getSpeedType() {
        return speedType;
    }

    public void setSpeedType(Integer speedType) {
        this.speedType = speedType;
    }

    public Integer getCalStandard() {
        return calStandard;
    }

    public void setCalStandard(Integer calStandard) {
        this.calStandard = calStandard;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceConfigId() {
        return fenceConfigId;
    }

    public void setFenceConfigId(String fenceConfigId) {
        this.fenceConfigId = fenceConfigId;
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

    public Integer getFenceAlarmSource() {
        return fenceAlarmSource;
    }

    public void setFenceAlarmSource(Integer fenceAlarmSource) {
        this.fenceAlarmSource = fenceAlarmSource;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverIdentity() {
        return driverIdentity;
    }

    public void setDriverIdentity(String driverIdentity) {
        this.driverIdentity = driverIdentity;
    }

    public String getCertificationID() {
        return certificationID;
    }

    public void setCertificationID(String certificationID) {
        this.certificationID = certificationID;
    }

    public String getProfessionalsName() {
        return professionalsName;
    }

    public void setProfessionalsName(String professionalsName) {
        this.professionalsName = professionalsName;
    }
}
