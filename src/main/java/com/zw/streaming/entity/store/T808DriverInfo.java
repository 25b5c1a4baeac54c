/*
 * Driver card report carried on RecordEntity: KafkaStrToRecord maps either a whole 0x0702 body
 * onto it or the driverInfo object nested in other bodies, so any attribute missing from the JSON
 * stays null. Status and read result are boxed, so absent values are null, not 0 or 1.
 */
package com.zw.streaming.entity.store;

import java.io.Serializable;

/**
 * @Description 终端上报的插卡驾驶员信息（0x0702）
 * status 1 is a card inserted and 2 a card removed; ICResult 0 is a successful card read.
 */
public class T808DriverInfo implements Serializable {
    private static final long serialVersionUID = 8073436077787560320L;

    private Integer status;          // 插拔卡状态 1:插卡 2:拔卡
    /**
     * A card event counts as a good read only when this equals 0; null means the message did not
     * carry a result at all.
     */
    private Integer icResult;        // IC卡读取结果 0:成功
    private String driverName;       // 驾驶员姓名
    private String driverIdentity;   // 驾驶员身份证号
    private String certificationID;  // 从业资格证号
    private String faceId;           // 人脸id

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getICResult() {
        return icResult;
    }

    public void setICResult(Integer icResult) {
        this.icResult = icResult;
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

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }
}
