/*
 * Passes risk alarm counts from the calculation to a single consumer, which keeps only the newest
 * count each time it wakes.
 */
package com.zw.streaming.utils.adas;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 测试车辆风险报警累计数的待写入队列，由 RedisRiskEventNoWorker 写入 redis。
 * The queue is bounded; when the worker falls behind, further counts are dropped, which loses
 * nothing because every count is a running total and a later one replaces it.
 */
public class RedisRiskEventNoTaskQueue {

    private static final BlockingQueue<Integer> QUEUE = new LinkedBlockingQueue<>(10000);

    private RedisRiskEventNoTaskQueue() {
    }

    /**
     * @param riskNo 当前累计的风险报警数
     */
    public static void addRedisEventNoTask(int riskNo) {
        // offer returns false on a full queue, and the count is then discarded without waiting.
        QUEUE.offer(riskNo);
    }

    /**
     * 取出最新的累计数，队列为空时等待；其间排队的旧值一并丢弃。
     */
    public static int takeLatest() throws InterruptedException {
        int latest = QUEUE.take();
        Integer next;
        // With 5, 6 and 7 queued, take gets 5 and the loop ends on 7.
        while ((next = QUEUE.poll()) != null) {
            latest = next;
        }
        return latest;
    }
}
