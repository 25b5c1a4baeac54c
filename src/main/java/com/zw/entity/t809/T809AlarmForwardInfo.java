/*
 * Holds one alarm's data for forwarding to the 809 platforms: the monitored object and its
 * company, terminal number, target platforms, alarm type and time span, fence, driver, speed
 * limit, handling details and fault flag. It has no logic. Every field is a boxed type or a String
 * that stays null until its setter is called, and each setter stores the given value as is, with
 * no checks. It implements Serializable so instances can be written with Java serialization.
 */
package com.zw.entity.t809;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 报警转发至809平台的信息
 * Times are epoch milliseconds as taken from the alarm; alarmSource 0 means an Alarm record and 1
 * an AlarmHandle record.
 */
public class T809AlarmForwardInfo implements Serializable {
    /**
     * Fixed serialization id; changing it makes objects written before the change unreadable by
     * Java serialization.
     */
    private static final long serialVersionUID = 7559671235719589202L;

    private String monitorId;             // 监控对象id
    private String monitorName;           // 监控对象名称
    private Integer plateColor;           // 车牌颜色
    private String groupId;               // 企业id
    private String groupName;             // 企业名称
    private String sim;                   // 终端手机号
    /**
     * The setter keeps the caller's list itself, not a copy, and the getter returns that same
     * list, so changes made through either side are seen by both; the field may also be null.
     */
    private List<T809Plat> t809PlatList;  // 转发平台
    private Integer alarmType;            // 报警类型
    private Long startTime;               // 报警开始时间
    /**
     * Nothing in this class checks that startTime is set or that it does not exceed time.
     */
    private Long time;                    // 报警时间（结束时间）
    private String fenceId;               // 围栏id
    private String fenceName;             // 围栏名称
    private String fenceType;             // 围栏类型
    private String fenceConfigId;         // 围栏配置id
    /**
     * The setter accepts any Integer, so values other than 0 and 1 are stored as given.
     */
    private Integer alarmSource;          // 报警来源 0:alarm 1:alarmHandle
    private String driverName;            // 驾驶员姓名
    private String driverIdentity;        // 驾驶员身份证号
    private String certificationID;       // 从业资格证号
    private Integer deviceType;           // 车机协议类型
    /**
     * The unit is not fixed by this class, and the value may be null.
     */
    private Double speedLimit;            // 限速值
    private Integer status;               // 处理状态
    private String handleType;            // 处理方式
    private String handleResult;          // 处理结果
    private String personName;            // 处理人
    private String personGroupName;       // 处理人所属企业
    /**
     * Only the value 1 has a stated meaning; other values and null are stored without change.
     */
    private Integer failureFlag;          // 故障标识 1:报警时终端上报了故障

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    /**
     * Boxed getters such as this one may return null, so unboxing the result into an int throws
     * NullPointerException when the field was never set.
     */
    public Integer getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(Integer plateColor) {
        this.plateColor = plateColor;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public List<T809Plat> getT809PlatList() {
        return t809PlatList;
    }

    public void setT809PlatList(List<T809Plat> t809PlatList) {
        this.t809PlatList = t809PlatList;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * The getter returns the stored Long object, and comparing two such values with == compares
     * references rather than numbers.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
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

    public String getFenceConfigId() {
        return fenceConfigId;
    }

    public void setFenceConfigId(String fenceConfigId) {
        this.fenceConfigId = fenceConfigId;
    }

    public Integer getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(Integer alarmSource) {
        this.alarmSource = alarmSource;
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

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public Double getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(Double speedLimit) {
        this.speedLimit = speedLimit;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonGroupName() {
        return personGroupName;
    }

    public void setPersonGroupName(String personGroupName) {
        this.personGroupName = personGroupName;
    }

    public Integer getFailureFlag() {
        return failureFlag;
    }

    public void setFailureFlag(Integer failureFlag) {
        this.failureFlag = failureFlag;
    }
}
