/*
 * Represents one entry of a position message's attach list as a serializable bean: a numeric
 * attach id plus a slot for each kind of content an entry can carry, such as warning, AEBS,
 * driver-assist, driver-monitoring, tyre, blind-zone, speed, monitoring-alarm and device-failure
 * data. Nothing in the class ties the id to a slot or stops several slots from being set at once,
 * so a reader chooses the slot from the id it sees.
 */
package com.zw.streaming.entity.locationmsg;

import com.zw.streaming.entity.AebsData;
import com.zw.streaming.entity.adas.DeadZone;
import com.zw.streaming.entity.adas.DeviceFailure;
import com.zw.streaming.entity.adas.DriveAssistInfo;
import com.zw.streaming.entity.adas.DriverSurveyInfo;
import com.zw.streaming.entity.adas.MonitoringAlarm;
import com.zw.streaming.entity.adas.SpeedAnalyze;
import com.zw.streaming.entity.adas.TyreInfos;
import com.zw.streaming.entity.store.WarningInfo;

import java.io.Serializable;

/**
 * @Description 位置附加信息
 * gpsAttachInfoID is the attach id of the JT/T 808 extension (e.g. 0x64-0x66 ADAS/DSM/TPMS,
 * 0xE1-0xE7 Zhongwei); only the part that belongs to that id is filled.
 */
public class GpsAttachInfo implements Serializable {
    private static final long serialVersionUID = 6418204861421624996L;

    /**
     * The id that tells a reader which field below to read; it is boxed, so switching on it before
     * a null check throws NullPointerException.
     */
    private Integer gpsAttachInfoID;            // 附加信息id
    /**
     * Boxed; null when nothing was set, which is not the same as a limit of 0.
     */
    private Integer limitSpeed;                 // 限速值
    private WarningInfo warningInfo;            // 报警信息
    private AebsData aebs;                      // AEBS信息
    private DriveAssistInfo driveAssistInfo;    // 驾驶辅助信息
    private DriverSurveyInfo driverSurveyInfo;  // 驾驶员状态监测信息
    private TyreInfos tyreInfos;                // 胎压信息
    private DeadZone deadZone;                  // 盲区信息
    private SpeedAnalyze speedAnalyze;          // 超速信息
    private MonitoringAlarm monitoringAlarm;    // 监控对象告警
    private DeviceFailure deviceFailure;        // 设备故障信息

    public Integer getGpsAttachInfoID() {
        return gpsAttachInfoID;
    }

    public void setGpsAttachInfoID(Integer gpsAttachInfoID) {
        this.gpsAttachInfoID = gpsAttachInfoID;
    }

    public Integer getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(Integer limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    /**
     * Each getter returns the stored object itself, so edits made through it change this entry.
     */
    public WarningInfo getWarningInfo() {
        return warningInfo;
    }

    public void setWarningInfo(WarningInfo warningInfo) {
        this.warningInfo = warningInfo;
    }

    public AebsData getAebs() {
        return aebs;
    }

    public void setAebs(AebsData aebs) {
        this.aebs = aebs;
    }

    public DriveAssistInfo getDriveAssistInfo() {
        return driveAssistInfo;
    }

    public void setDriveAssistInfo(DriveAssistInfo driveAssistInfo) {
        this.driveAssistInfo = driveAssistInfo;
    }

    public DriverSurveyInfo getDriverSurveyInfo() {
        return driverSurveyInfo;
    }

    public void setDriverSurveyInfo(DriverSurveyInfo driverSurveyInfo) {
        this.driverSurveyInfo = driverSurveyInfo;
    }

    public TyreInfos getTyreInfos() {
        return tyreInfos;
    }

    public void setTyreInfos(TyreInfos tyreInfos) {
        this.tyreInfos = tyreInfos;
    }

    public DeadZone getDeadZone() {
        return deadZone;
    }

    public void setDeadZone(DeadZone deadZone) {
        this.deadZone = deadZone;
    }

    public SpeedAnalyze getSpeedAnalyze() {
        return speedAnalyze;
    }

    public void setSpeedAnalyze(SpeedAnalyze speedAnalyze) {
        this.speedAnalyze = speedAnalyze;
    }

    public MonitoringAlarm getMonitoringAlarm() {
        return monitoringAlarm;
    }

    public void setMonitoringAlarm(MonitoringAlarm monitoringAlarm) {
        this.monitoringAlarm = monitoringAlarm;
    }

    public DeviceFailure getDeviceFailure() {
        return deviceFailure;
    }

    public void setDeviceFailure(DeviceFailure deviceFailure) {
        this.deviceFailure = deviceFailure;
    }
}
