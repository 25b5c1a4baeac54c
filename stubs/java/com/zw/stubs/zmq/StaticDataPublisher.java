/*
 * Stand-in for the platform service that publishes static-data change messages (vehicle, fence,
 * line, alarm-setting changes ...) over ZeroMQ; the program subscribes to it in StaticDataSpout
 * (setting zmqConfig.static.data). Binds a PUB socket and publishes each line read from stdin as
 * one message, e.g. {"type":"1","ids":"<vehicleId>"}.
 * Usage: StaticDataPublisher [address]   (default tcp://127.0.0.1:5561)
 */
package com.zw.stubs.zmq;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

public class StaticDataPublisher {

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "tcp://127.0.0.1:5561";
        try (ZContext ctx = new ZContext()) {
            ZMQ.Socket socket = ctx.createSocket(SocketType.PUB);
            socket.bind(address);
            System.out.println("StaticDataPublisher bound at " + address + "; each input line is published");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    socket.send(line);
                }
            }
        }
    }
}
