package com.zw.api;

import org.apache.flink.api.java.utils.ParameterTool;

/**
 * 作业处理单元：把一段处理逻辑接到作业的输入流上。
 * The start reads each job's worker class names from the flow file and calls running once per
 * job, before the environment is executed.
 *
 * @param <T> 输入流类型
 */
public interface Worker<T> {

    /**
     * @param stream 作业的输入流
     * @param params 全部配置参数
     * @throws Exception 组装失败
     */
    void running(T stream, ParameterTool params) throws Exception;
}
