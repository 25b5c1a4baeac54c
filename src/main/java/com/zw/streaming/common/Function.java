/*
 * Subclasses put the loading work in execute, and callers run it through executeInit, which times
 * it with the wall clock.
 */
package com.zw.streaming.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一个具名的加载步骤：executeInit 执行 execute，并记录名称、耗时和异常。
 * 异常只记日志不抛出，后面的步骤照常执行。
 */
public abstract class Function {

    private static final Logger logger = LoggerFactory.getLogger(Function.class);

    private final String name; // 步骤名称

    public Function(String name) {
        this.name = name;
    }

    public abstract void execute();

    public void executeInit() {
        long start = System.currentTimeMillis();
        try {
            execute();
            logger.info("{} 加载完成, 耗时 {}ms", name, System.currentTimeMillis() - start);
        } catch (Exception e) {
            // Only Exception is caught, so an Error such as OutOfMemoryError still propagates to
            // the caller.
            logger.error(name + " 加载异常, 耗时 " + (System.currentTimeMillis() - start) + "ms", e);
        }
    }
}
