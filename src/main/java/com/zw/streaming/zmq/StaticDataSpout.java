/*
 * Subscribes to static data change messages over ZeroMQ and buffers them in the shared queue for
 * SubFenceManager. open starts a subscriber thread and a SubFenceManager thread once per JVM,
 * guarded by the class lock and the opened flag. subscribe runs on its own thread until it is
 * interrupted or fails.
 */
package com.zw.streaming.zmq;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.flink.api.java.utils.ParameterTool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * 订阅静态数据变更消息（ZeroMQ SUB，地址为设置 zmqConfig.static.data），放入 queue，
 * 由 SubFenceManager 取出并更新内存缓存。每个 JVM 只打开一次。
 */
public class StaticDataSpout {

    private static final Logger logger = LoggerFactory.getLogger(StaticDataSpout.class);

    /**
     * 收到的变更消息（JSON 文本），由 SubFenceManager 消费
     */
    public static BlockingQueue<String> queue = new LinkedBlockingQueue<>();

    /**
     * Read and written only under the class lock in open, so a later caller sees the value that
     * was set.
     */
    private static boolean opened = false;

    private final ParameterTool params;

    public StaticDataSpout(ParameterTool params) {
        this.params = params;
    }

    /**
     * 启动订阅线程和 SubFenceManager 线程（均为守护线程）；本 JVM 已打开过时不做任何事。
     */
    public void open() {
        synchronized (StaticDataSpout.class) {
            if (opened) {
                return;
            }
            // getRequired throws before any thread starts when the setting is missing, so opened
            // stays false and a later call can try again.
            String address = params.getRequired("zmqConfig.static.data");
            Thread subscriber = new Thread(() -> subscribe(address), "static-data-subscriber");
            // Daemon threads do not keep the JVM alive at shutdown.
            subscriber.setDaemon(true);
            subscriber.start();
            Thread manager = new Thread(new SubFenceManager(), "sub-fence-manager");
            manager.setDaemon(true);
            manager.start();
            // Set inside the lock after both threads start, so concurrent open calls start at most
            // one pair of threads.
            opened = true;
        }
    }

    private static void subscribe(String address) {
        try (ZContext ctx = new ZContext()) {
            ZMQ.Socket socket = ctx.createSocket(SocketType.SUB);
            socket.connect(address);
            // Subscribes to every topic on the publisher.
            socket.subscribe(ZMQ.SUBSCRIPTION_ALL);
            logger.info("静态数据变更订阅启动:{}", address);
            while (!Thread.currentThread().isInterrupted()) {
                // recvStr blocks until a message arrives; a null result is skipped.
                String message = socket.recvStr();
                if (message != null) {
                    // The queue is unbounded, so put never waits for space, and messages pile up
                    // in memory if SubFenceManager falls behind.
                    queue.put(message);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag after an interrupted put; try-with-resources closes the
            // context on every exit path.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Any other failure is logged, and the subscription ends without a restart.
            logger.error("静态数据变更订阅异常", e);
        }
    }
}
