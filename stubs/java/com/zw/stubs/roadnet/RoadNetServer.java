/*
 * Stand-in for the road-net speed-limit service at setting road.net.url, which
 * RoadNetHttpClientUtil.getRoadNetLocation calls with the last few positions of a vehicle.
 * Request: POST JSON {"monitorId": "...", "points": [{"longitude", "latitude", ...}, ...]}.
 * Answer: {"errcode": "1", "errmsg": "ok", "roads": [...]}, one road per point, in order; a body
 * without points gets {"errcode": "0", "errmsg": ...}.
 * Rule: the road of a point is decided by its 0.01-degree grid cell (about 1 km):
 * road_level_code = (floor(longitude * 100) + floor(latitude * 100)) mod 10, and each level has a
 * fixed limit in km/h (truck_speedlimit only where trucks have their own limit):
 *   0 高速公路 120 (truck 100)   1 城市快速路 80          2 国道 80 (truck 70)
 *   3 省道 70 (truck 60)         4 县道 60               5 乡道/农村公路 40
 *   6 城市主干道 60              7 其他道路 40           8 城市主要道路 50
 *   9 城市普通道路 40
 * e.g. 116.40,39.90 -> 11640 + 3990 = 15630 -> level 0, limit 120, truck 100.
 * Usage: RoadNetServer [url]   (default http://127.0.0.1:8089/roadnet)
 */
package com.zw.stubs.roadnet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class RoadNetServer {

    private static final int[] LIMIT_SPEED = {120, 80, 80, 70, 60, 40, 60, 40, 50, 40};
    private static final Integer[] TRUCK_SPEED = {100, null, 70, 60, null, null, null, null, null, null};

    public static void main(String[] args) throws IOException {
        URI uri = URI.create(args.length > 0 ? args[0] : "http://127.0.0.1:8089/roadnet");
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), RoadNetServer::handle);
        server.start();
        System.out.println("RoadNetServer listening at " + uri);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = JSON.parseObject(read(exchange.getRequestBody()));
            JSONArray points = request == null ? null : request.getJSONArray("points");
            if (points == null || points.isEmpty()) {
                answer.put("errcode", "0");
                answer.put("errmsg", "no points");
            } else {
                JSONArray roads = new JSONArray();
                for (int i = 0; i < points.size(); i++) {
                    JSONObject point = points.getJSONObject(i);
                    roads.add(road(point.getDoubleValue("longitude"), point.getDoubleValue("latitude")));
                }
                answer.put("errcode", "1");
                answer.put("errmsg", "ok");
                answer.put("roads", roads);
            }
        } catch (RuntimeException e) {
            answer.put("errcode", "0");
            answer.put("errmsg", "bad request: " + e.getMessage());
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject road(double longitude, double latitude) {
        int level = (int) Math.floorMod((long) Math.floor(longitude * 100) + (long) Math.floor(latitude * 100), 10L);
        JSONObject road = new JSONObject();
        road.put("longitude", longitude);
        road.put("latitude", latitude);
        road.put("road_level_code", level);
        road.put("limit_speed", LIMIT_SPEED[level]);
        if (TRUCK_SPEED[level] != null) {
            road.put("truck_speedlimit", TRUCK_SPEED[level]);
        }
        return road;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
