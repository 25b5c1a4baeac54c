/*
 * Posts a monitor's recent points to a road network service and extracts the speed limit of the
 * road under the newest point. One pooled HTTP client with short timeouts serves all callers. Any
 * failure writes to timeOutCache so callers can pause requests for a minute. The switch and URL
 * fields are public statics assigned from outside.
 */
package com.zw.streaming.utils.alarm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 路网限速接口客户端(设置 road.net.url / road.net.switch / road.net.log.switch, 由 DevOpsUtil.init 赋值)
 *
 * Request: POST JSON {"monitorId": "...", "points": [{"longitude", "latitude", "speed", "direction",
 * "time"}, ...]} (points as built by AlarmHandlePutUtil.addRoadNetSpeedParam, oldest first).
 * Answer: {"errcode": "1", "errmsg": "...", "roads": [{"road_level_code", "limit_speed",
 * "truck_speedlimit"(optional)}, ...]}, one road per point in the same order. errcode "1" means
 * success.
 */
public class RoadNetHttpClientUtil {

    private static final Logger logger = LoggerFactory.getLogger(RoadNetHttpClientUtil.class);

    // 路网接口日志开关
    public static Boolean ROAD_NET_LOG_SWITCH = false;

    // 路网限速总开关
    public static Boolean ROAD_NET_SWITCH = false;

    // 路网接口地址
    public static String ROAD_NET_URL;

    /**
     * 接口异常或超时后写入 "error", 60 秒内不再调用接口(由调用方检查)
     */
    public static Cache<String, Object> timeOutCache = Caffeine.newBuilder()
            .expireAfterWrite(60, TimeUnit.SECONDS).maximumSize(16).build();

    /**
     * Connecting and waiting for a pooled connection each time out after 1 second, and a read may
     * stall at most 2 seconds between packets, so a slow service fails fast into the pause.
     */
    private static final RequestConfig REQUEST_CONFIG = RequestConfig.custom()
            .setConnectTimeout(1000).setConnectionRequestTimeout(1000).setSocketTimeout(2000).build();

    /**
     * One client serves the whole JVM with 64 connections in total, and all of them may go to the
     * single service host.
     */
    private static final CloseableHttpClient HTTP_CLIENT = HttpClients.custom()
            .setDefaultRequestConfig(REQUEST_CONFIG).setMaxConnTotal(64).setMaxConnPerRoute(64).build();

    private RoadNetHttpClientUtil() {
    }

    /**
     * 查询最新点(locations 的最后一个)所在道路的限速。
     *
     * @return on success the last point's road with "errcode" "1" added; on an error answer the
     * answer itself (its errcode is not "1"); null when the call fails, which also pauses calls
     * through timeOutCache.
     */
    public static JSONObject getRoadNetLocation(String url, JSONArray locations, String monitorId) {
        JSONObject request = new JSONObject();
        request.put("monitorId", monitorId);
        request.put("points", locations);
        // try-with-resources closes the response, which returns its connection to the pool even
        // when an exception is thrown.
        try (CloseableHttpResponse response = HTTP_CLIENT.execute(post(url, request))) {
            int code = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? null
                    : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            if (code != 200) {
                // A non-200 status is thrown so that it takes the failure path below and pauses
                // calls.
                throw new IllegalStateException("HTTP " + code + ": " + body);
            }
            JSONObject answer = JSON.parseObject(body);
            if (answer == null || !Objects.equals(answer.getString("errcode"), "1")) {
                // Error answers are returned as they are, without pausing calls; the caller tells
                // them from success by errcode.
                return answer;
            }
            JSONArray roads = answer.getJSONArray("roads");
            if (roads == null || roads.isEmpty()) {
                JSONObject empty = new JSONObject();
                // A success with no roads yields a new object with errcode "0", so it reads as not
                // successful while calls are not paused.
                empty.put("errcode", "0");
                return empty;
            }
            // Roads come one per point in request order, so the last road matches the newest
            // point.
            JSONObject road = roads.getJSONObject(roads.size() - 1);
            road.put("errcode", "1");
            return road;
        } catch (Exception e) {
            // Any exception lands here, including timeouts, a bad status or unparsable JSON. The
            // entry under "error" expires 60 seconds after this write.
            timeOutCache.put("error", System.currentTimeMillis());
            // The full stack trace is logged only when the log switch is on; otherwise only the
            // exception text is logged.
            if (Objects.equals(ROAD_NET_LOG_SWITCH, Boolean.TRUE)) {
                logger.warn("路网接口调用失败, 暂停调用: " + monitorId, e);
            } else {
                logger.warn("路网接口调用失败, 暂停调用: {}", e.toString());
            }
            return null;
        }
    }

    private static HttpPost post(String url, JSONObject request) {
        HttpPost post = new HttpPost(url);
        // The body is the request's JSON text, sent as application/json.
        post.setEntity(new StringEntity(request.toJSONString(), ContentType.APPLICATION_JSON));
        return post;
    }
}
