/*
 * A generic, serializable contract for one alarm step: open takes a Flink ParameterTool and a map
 * of MainAlarmHandle by string key, excute turns one INPUT and a list of T into an OUT, and close
 * releases resources.
 */
package com.zw.streaming.api;

import com.zw.streaming.flink.operator.alarm.MainAlarmHandle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.flink.api.java.utils.ParameterTool;

public interface Alarm<INPUT, OUT, T> extends Serializable {

    /**
     * 初始化
     * @throws Exception 异常
     */
    void open(ParameterTool tool, Map<String, MainAlarmHandle> mainHandleMap)  throws Exception;

    /**
     * 告警执行
     * @param positional 输入数据
     * @return 处理过的信息
     */
    OUT excute(INPUT positional, List<T> persons);

    /**
     * 关闭资源
     */
    void close();
}
