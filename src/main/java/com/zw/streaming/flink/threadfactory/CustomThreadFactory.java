/*
 * Thread factory for executors that names each new daemon thread from a fixed prefix and a
 * per-factory counter.
 */
package com.zw.streaming.flink.threadfactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带名称前缀的线程工厂：线程名为 前缀-thread-序号（序号从 1 起，每个工厂单独计数）。
 * The threads are daemons, so a pool that is never shut down does not keep the JVM alive.
 */
public class CustomThreadFactory implements ThreadFactory {

    private final String prefix;
    /**
     * Atomic so concurrent newThread calls still get distinct numbers; for example, prefix "io"
     * yields io-thread-1, then io-thread-2.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public CustomThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, prefix + "-thread-" + threadNumber.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
