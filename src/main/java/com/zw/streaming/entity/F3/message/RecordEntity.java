/*
 * Bundles what is known about one location record into one serializable object so it can pass
 * between processing steps. locationMessage and forwardInfoMap are null from construction until
 * they are set, so a reader must check them before use.
 */
package com.zw.streaming.entity.F3.message;

import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.locationmsg.LocationMessageDescription;
import com.zw.streaming.entity.store.Positional;
import com.zw.streaming.entity.store.T808DriverInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * @Description 一条位置记录
 * Built from the Kafka location message: its desc, the 808 message, the position snapshot and the
 * inserted-card driver. Platform alarm computation adds the computed location message and the
 * 809 forwarding map.
 */
public class RecordEntity implements Serializable {
    private static final long serialVersionUID = 2483923017438247284L;

    private LocationMessageDescription desc;                       // 消息描述
    private T808Message t808Message;                               // 808消息
    private Positional positional;                                 // 位置快照
    private T808DriverInfo driverInfo;                             // 插卡驾驶员信息
    /**
     * Typed with the base LocationMessageBody, so a subclass body such as LocationStromInfo can be
     * stored here but must be cast back by the reader.
     */
    private LocationMessage<LocationMessageBody> locationMessage;  // 平台报警计算后的位置消息
    /**
     * A map keeps at most one start time per alarm type: putting the same type twice replaces the
     * earlier value, e.g. type 1 at 100 and then at 200 leaves only 200.
     */
    private Map<Integer, Long> forwardInfoMap;                     // 809转发报警（报警类型-开始时间）

    public LocationMessageDescription getDesc() {
        return desc;
    }

    public void setDesc(LocationMessageDescription desc) {
        this.desc = desc;
    }

    public T808Message getT808Message() {
        return t808Message;
    }

    public void setT808Message(T808Message t808Message) {
        this.t808Message = t808Message;
    }

    public Positional getPositional() {
        return positional;
    }

    public void setPositional(Positional positional) {
        this.positional = positional;
    }

    public T808DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(T808DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public LocationMessage<LocationMessageBody> getLocationMessage() {
        return locationMessage;
    }

    public void setLocationMessage(LocationMessage<LocationMessageBody> locationMessage) {
        this.locationMessage = locationMessage;
    }

    public Map<Integer, Long> getForwardInfoMap() {
        return forwardInfoMap;
    }

    public void setForwardInfoMap(Map<Integer, Long> forwardInfoMap) {
        this.forwardInfoMap = forwardInfoMap;
    }
}
