/*
 * Consumes change notifications from the static queue on StaticDataSpout and refreshes the
 * matching part of the in-memory cache held by CacheDataUtil. Each message is a JSON object whose
 * "type" string picks the refresh; some types also carry "ids", "templateId" or "monitorIds".
 * Messages are handled one at a time on the thread running run, each after a 100 ms pause, and
 * every refresh uses the service taken from AlarmEnv when the instance was built.
 */
package com.zw.streaming.zmq;

import com.alibaba.fastjson.JSONObject;
import com.zw.streaming.service.DataMaintenanceService;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.worker.env.AlarmEnv;

import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubFenceManager implements Runnable {

    private static Logger logger = LoggerFactory.getLogger(SubFenceManager.class);

    /**
     * Copied once at construction, so an instance created before AlarmEnv sets the field holds
     * null for its whole life.
     */
    private DataMaintenanceService dataMaintenanceService = AlarmEnv.dataMaintenanceService;

    @Override
    public void run() {
        // The try wraps each message. An exception from a single message is logged and the next
        // one is taken; an interrupt while waiting in take ends the thread.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // take blocks until a message arrives.
                String message = StaticDataSpout.queue.take();
                // Every raw message is logged at info level before parsing, including ones that
                // later fail.
                logger.info(message);

                // Text that is not a JSON object makes parsing throw; the general catch below logs
                // it and the loop moves to the next message.
                JSONObject obj = JSONObject.parseObject(message);
                // A message without "type" makes the switch throw NullPointerException, which
                // skips that message.
                String type = obj.getString("type");
                try {
                    // Every message waits 100 ms before dispatch, which caps handling at about ten
                    // messages a second even when refreshes are instant. An interrupt here only
                    // restores the flag: the current message is still dispatched and the loop ends
                    // at the next check.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // The match is exact on the string: a numeric type 1 read through getString
                // becomes "1" and matches, but "01" does not. Unlisted types, and 2, 9, 16 and 17,
                // refresh nothing.
                switch (type) {
                    case "1":
                        String ids1 = obj.getString("ids");
                        if (StringUtils.isNotBlank(ids1)) {
                            // Blank or missing ids reload every vehicle instead. Otherwise split
                            // drops trailing empty parts, so "v1,v2," gives [v1, v2], while
                            // "v1,,v2" keeps an empty id in the middle.
                            String[] vids = ids1.split(",");
                            CacheDataUtil.updateVehicleInfo(dataMaintenanceService, vids);
                        } else {
                            CacheDataUtil.initVehicleInfo(dataMaintenanceService);
                        }
                        logger.info("监听事件：车辆信息改变事件");
                        break;
                    case "2":
                        //监听事件：人员信息变更事件
                        logger.info("监听事件：人员信息改变事件");
                        break;
                    case "3":
                        CacheDataUtil.updatePlatform(dataMaintenanceService);
                        logger.info("监听事件：关键点信息改变事件");
                        break;
                    case "4":
                        CacheDataUtil.updateCircleForm(dataMaintenanceService);
                        // The circle refresh runs both updates in this order; types 6 and 8 follow
                        // the same two-step pattern for polygons and lines.
                        CacheDataUtil.updateAllCircleForm(dataMaintenanceService);
                        logger.info("监听事件：圆形信息改变事件");
                        break;
                    case "5":
                        CacheDataUtil.updateRectangleForm(dataMaintenanceService);
                        logger.info("监听事件：矩形信息改变事件");
                        break;
                    case "6":
                        CacheDataUtil.updatePolygonQueries(dataMaintenanceService);
                        CacheDataUtil.updateAllPolygonInfo(dataMaintenanceService);
                        logger.info("监听事件：多边形信息改变事件");
                        break;
                    case "7":
                        String ids2 = obj.getString("ids");
                        // Unlike type 1, blank ids here refresh and log nothing; type 19 behaves
                        // the same way but passes the raw comma list on unsplit.
                        if (StringUtils.isNotBlank(ids2)) {
                            String[] vids = ids2.split(",");
                            CacheDataUtil.updateAdminiStrationQueries(dataMaintenanceService, vids);
                            logger.info("监听事件：行政区域信息改变事件");
                        }
                        break;
                    case "8":
                        //监听事件：线路信息改变事件
                        CacheDataUtil.updateLineQueries(dataMaintenanceService);
                        CacheDataUtil.updateAllLineInfo(dataMaintenanceService);
                        logger.info("监听事件：线路信息改变事件");
                        break;
                    case "9":
                        break;
                    case "10":
                        //监听事件：导航路线信息改变事件
                        CacheDataUtil.updateTravelLineQueries(dataMaintenanceService);
                        logger.info("监听事件：导航路线信息改变事件");
                        break;
                    case "11":
                        CacheDataUtil.updateJedisTwo();
                        logger.info("监听事件:报警类型信息改变事件");
                        break;
                    case "12":
                        CacheDataUtil.updateJedisThirteen();
                        logger.info("监听事件:13分区报警参数信息改变事件");
                        break;
                    case "13":
                        CacheDataUtil.updateJedisTwelve();
                        logger.info("监听事件：电子围栏信息改变事件");
                        break;
                    case "14":
                        CacheDataUtil.updateSegmentLineQueries(dataMaintenanceService);
                        logger.info("监听事件：线路分段信息改变事件");
                        break;
                    case "16":
                        break;
                    case "17":
                        logger.info("监听事件：物品信息改变事件");
                        break;
                    case "18":
                        CacheDataUtil.updateIoCorrespondingFunctionDetectionType(dataMaintenanceService);
                        logger.info("监听事件：车辆IO对应的检测功能类型改变事件");
                        break;
                    case "19":
                        String ids3 = obj.getString("ids");
                        if (StringUtils.isNotBlank(ids3)) {
                            CacheDataUtil.update809AlarmSettingInfo(dataMaintenanceService, ids3);
                            logger.info("监听事件：809转发平台报警设置信息改变事件");
                        }
                        break;
                    case "20":
                        //监控对象视频逻辑通道号
                        CacheDataUtil.updateMonitorBandLogicChannel(dataMaintenanceService);
                        logger.info("监听事件：监控对象视频逻辑通道号改变事件");
                        break;
                    case "21":
                        //监控对象轮胎个数
                        CacheDataUtil.updateMonitorBandTyreNumber(dataMaintenanceService);
                        logger.info("监听事件：监控对象轮胎个数改变事件");
                        break;
                    case "22":
                        //排班信息
                        CacheDataUtil.updateMonitorScheduledInfo(dataMaintenanceService);
                        logger.info("监听事件：排班信息改变事件");
                        break;
                    case "23":
                        //监控对象任务信息
                        CacheDataUtil.updateMonitorTaskDesignateInfo(dataMaintenanceService);
                        logger.info("监听事件：任务信息改变事件");
                        break;
                    case "24":
                        //新增报警模板
                        CacheDataUtil.addTemplateAlarm(obj.getString("templateId"));
                        logger.info("监听事件：新增报警模板事件");
                        break;
                    case "25":
                        //删除报警模板
                        CacheDataUtil.deleteTemplateAlarm(obj.getString("templateId"));
                        logger.info("监听事件：删除报警模板事件");
                        break;
                    case "26":
                        //新增监控对象-报警模板绑定关系
                        String templateId1 = obj.getString("templateId");
                        // A message without monitorIds makes getJSONArray return null and
                        // toJavaList throw, so the whole event is skipped by the general catch;
                        // type 27 behaves alike.
                        List<String> monitorIds1 = obj.getJSONArray("monitorIds").toJavaList(String.class);
                        // The HashSet drops duplicate ids, e.g. [m1, m1, m2] becomes {m1, m2}, and
                        // the list's order is not kept.
                        CacheDataUtil.addMonitorTemplateAlarm(templateId1, new HashSet<>(monitorIds1));
                        logger.info("监听事件：新增监控对象-报警模板绑定关系事件");
                        break;
                    case "27":
                        //删除监控对象-报警模板绑定关系
                        String templateId2 = obj.getString("templateId");
                        List<String> monitorIds2 = obj.getJSONArray("monitorIds").toJavaList(String.class);
                        CacheDataUtil.deleteMonitorTemplateAlarm(templateId2, new HashSet<>(monitorIds2));
                        logger.info("监听事件：删除监控对象-报警模板绑定关系事件");
                        break;
                }
            } catch (InterruptedException e) {
                // Restoring the flag is what makes the while condition false, so the thread exits
                // after an interrupt during take.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                // Any other exception, from parsing or a cache refresh, costs only that message;
                // the refresh it asked for is not retried.
                logger.error("内存数据维护异常", e);
            }
        }
    }

}
