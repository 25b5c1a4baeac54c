/*
 * Describes what one I/O position on a vehicle detects. Each instance ties one vehicle and one I/O
 * site to a function name, the state meant by the high and by the low signal level, and the names
 * of two states.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 车辆io对应功能检测类型
 */
public class FunctionDetectionType implements Serializable {
    private static final long serialVersionUID = 2251786430917340526L;

    private String vehicleId;          // 车辆id
    /**
     * vehicleId and ioSite together pick out one entry; two entries for the same pair would give
     * one input two conflicting meanings.
     */
    private Integer ioSite;            // io位置
    private Integer ioType;            // io类型
    private String name;               // 功能名称
    /**
     * Holds a state code, not a level; highSignalType and lowSignalType say which state each level
     * stands for, so swapping them inverts the reported state.
     */
    private Integer highSignalType;    // 高电平状态
    private Integer lowSignalType;     // 低电平状态
    /**
     * Only the names of the two states; these fields do not tie a name to a signal level by
     * themselves.
     */
    private String stateOne;           // 状态1名称
    private String stateTwo;           // 状态2名称

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getIoSite() {
        return ioSite;
    }

    public void setIoSite(Integer ioSite) {
        this.ioSite = ioSite;
    }

    public Integer getIoType() {
        return ioType;
    }

    public void setIoType(Integer ioType) {
        this.ioType = ioType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getHighSignalType() {
        return highSignalType;
    }

    public void setHighSignalType(Integer highSignalType) {
        this.highSignalType = highSignalType;
    }

    public Integer getLowSignalType() {
        return lowSignalType;
    }

    public void setLowSignalType(Integer lowSignalType) {
        this.lowSignalType = lowSignalType;
    }

    public String getStateOne() {
        return stateOne;
    }

    public void setStateOne(String stateOne) {
        this.stateOne = stateOne;
    }

    public String getStateTwo() {
        return stateTwo;
    }

    public void setStateTwo(String stateTwo) {
        this.stateTwo = stateTwo;
    }
}
