/*
 * Records forklift driver work sessions from position records that carry a driver identity card
 * and a work type. flatMap looks the driver up through the position service, then keeps each
 * driver's session start time in an in-memory Caffeine cache keyed by driver id. Type "1" opens a
 * session, closing any open one first, and any other type closes the open one. startWork and
 * endWork fill per-call driver and vehicle detail lists, which flatMap writes through the service
 * together; nothing is emitted downstream.
 */
package com.zw.streaming.flink.flatMap.forklift;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.zaxxer.hikari.HikariDataSource;
import com.zw.streaming.entity.DriverWorkDetail;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.ForkLiftDriverInfo;
import com.zw.streaming.entity.VehicleWorkDetail;
import com.zw.streaming.entity.store.Positional;
import com.zw.streaming.service.PositionInfoService;
import com.zw.streaming.service.impl.PositionInfoServiceImpl;
import com.zw.streaming.worker.env.AlarmEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.common.functions.RichFlatMapFunction;
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.configuration.Configuration;
import org.apache.flink.util.Collector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class ForkLiftStatisticsHandle extends RichFlatMapFunction<Tuple2<String, RecordEntity>, String> {

    private static Logger log = LoggerFactory.getLogger(ForkLiftStatisticsHandle.class);
    private ParameterTool params;
    /**
     * Maps a driver id to the vtime at which its open session began. Entries drop 24 hours after
     * being written, so a later end for such a session produces no record; the map lives only in
     * this instance's memory.
     */
    private Cache<Long, Long> driverCache;
    /**
     * Static, so all instances loaded by the same class loader share it; every open call and the
     * setter replace it for all of them.
     */
    private static PositionInfoService positionInfoService;

    public ForkLiftStatisticsHandle(ParameterTool params) {
        this.params = params;
    }

    @Override
    public void open(Configuration parameters) throws Exception {
        HikariDataSource hbaseDataSource = AlarmEnv.getHbaseDataSource(params);
        DriverManagerDataSource mysqlDataSource = AlarmEnv.getMysqlDataSource(params);
        positionInfoService = new PositionInfoServiceImpl(hbaseDataSource, mysqlDataSource);
        driverCache = Caffeine.newBuilder()
                .expireAfterWrite(24, TimeUnit.HOURS)
                .build();
    }


    @Override
    public void flatMap(Tuple2<String, RecordEntity> value, Collector<String> out) throws Exception {
        RecordEntity record = value.f1;
        Positional p = record.getPositional();
        try {
            String driverIdentityCard = p.getDriverIdentityCard();
            String type = p.getWorkType();
            // Records without both a driver identity card and a work type cannot start or end a
            // session.
            if (StringUtils.isBlank(driverIdentityCard)
                    || StringUtils.isBlank(type)) {
                return;
            }
            ForkLiftDriverInfo driverInfo = positionInfoService.getForkLiftDriverInfo(driverIdentityCard);
            if (driverInfo == null) {
                return;
            }
            List<DriverWorkDetail> driverWorkDetailList = new ArrayList<>();
            List<VehicleWorkDetail> vehicleWorkDetailList = new ArrayList<>();
            Long id = driverInfo.getId();
            Long saveTime = driverCache.getIfPresent(id);
            Long vtime = p.getVtime();
            // For example, a type "1" at vtime 1000 with nothing cached writes one start record
            // and caches 1000. A later type "2" at 4600 writes an end record with workTime 3600
            // and clears the entry. A type "1" at 4600 would instead close at 4600 and reopen from
            // 4600.
            if (Objects.equals(type, "1")) {
                if (saveTime != null) {
                    endWork(p, saveTime, driverInfo, driverWorkDetailList, vehicleWorkDetailList);
                }
                startWork(p, driverInfo, driverWorkDetailList, vehicleWorkDetailList);
                driverCache.put(id, vtime);
            } else if (saveTime != null) {
                endWork(p, saveTime, driverInfo, driverWorkDetailList, vehicleWorkDetailList);
                driverCache.invalidate(id);
            }
            positionInfoService.addDriverWorkDetail(driverWorkDetailList);
            positionInfoService.addVehicleWorkDetail(vehicleWorkDetailList);
        } catch (Exception e) {
            log.error("叉车数据计算异常！monitorId： " + record.getDesc().getMonitorId(), e);
        }
    }

    /**
     * Writes the opening records: the session start sits in both start positions, and the end time
     * and duration are null until endWork closes the session.
     */
    private void startWork(Positional p, ForkLiftDriverInfo driverInfo, List<DriverWorkDetail> driverWorkDetailList, List<VehicleWorkDetail> vehicleWorkDetailList) {
        Long vtime = p.getVtime();
        DriverWorkDetail driverWorkDetail = new DriverWorkDetail(driverInfo.getId(), vtime, vtime,
                null, null, p.getVehicleId(), p.getPlateNumber());
        driverWorkDetailList.add(driverWorkDetail);
        VehicleWorkDetail vehicleWorkDetail = new VehicleWorkDetail(p.getVehicleId(), vtime, p.getPlateNumber(),
                driverInfo.getIdentityCard(), driverInfo.getName(),
                p.getGroupName(), vtime, null,
                null, driverInfo.getId());
        vehicleWorkDetailList.add(vehicleWorkDetail);
    }

    /**
     * Writes the closing records: the cached start goes in both start positions, the current vtime
     * is the end, and the duration is their difference.
     */
    private void endWork(Positional p, Long saveTime, ForkLiftDriverInfo driverInfo, List<DriverWorkDetail> driverWorkDetailList, List<VehicleWorkDetail> vehicleWorkDetailList) {
        Long vtime = p.getVtime();
        // Auto-unboxing throws on a null vtime; flatMap catches and logs it.
        Long workTime = vtime - saveTime;
        DriverWorkDetail driverWorkDetail = new DriverWorkDetail(driverInfo.getId(), saveTime, saveTime,
                vtime, workTime, p.getVehicleId(), p.getPlateNumber());
        driverWorkDetailList.add(driverWorkDetail);
        VehicleWorkDetail vehicleWorkDetail = new VehicleWorkDetail(p.getVehicleId(), saveTime, p.getPlateNumber(),
                driverInfo.getIdentityCard(), driverInfo.getName(),
                p.getGroupName(), saveTime, vtime,
                workTime, driverInfo.getId());
        vehicleWorkDetailList.add(vehicleWorkDetail);
    }

    public static void setPositionInfoService(PositionInfoService positionInfoService) {
        ForkLiftStatisticsHandle.positionInfoService = positionInfoService;
    }

    public static PositionInfoService getPositionInfoService() {
        return positionInfoService;
    }
}
