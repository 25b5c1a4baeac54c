/*
 * Feeds JSON terminal messages through KafkaStrToRecord.flatMap into a ListCollector, then checks
 * which messages come out and the Positional built for each. The message helper fixes the desc
 * block and the msgHead, so each case varies only the monitor id, the message id and the raw body
 * members. Each output pair carries the monitor id in f0 and the RecordEntity in f1. The
 * assertions read f0 for the kept ids and f1.getPositional() for the fields.
 */
package com.zw.streaming.flink.flatMap.common;

import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.store.Positional;
import com.zw.streaming.utils.common.CommonKeys;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.flink.api.common.functions.util.ListCollector;
import org.apache.flink.api.java.tuple.Tuple2;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * KafkaStrToRecord: which messages are kept, and the Positional built from desc and body.
 */
public class KafkaStrToRecordTest {

    /**
     * body is spliced in as bare JSON members without braces, so callers must pass valid key-value
     * text. The monitor name is fixed, which is why the expected plate number is the same for
     * every kept record.
     */
    private static String message(String monitorId, int msgId, String body) {
        return "{\"desc\":{\"monitorId\":\"" + monitorId + "\",\"monitorName\":\"叉A0001\",\"reissue\":0},"
                + "\"data\":{\"msgHead\":{\"msgID\":" + msgId + "},\"msgBody\":{" + body + "}}}";
    }

    @Test
    public void keepsTheGivenIdsAndBuildsThePositional() {
        List<Tuple2<String, RecordEntity>> out = new ArrayList<>();
        ListCollector<Tuple2<String, RecordEntity>> collector = new ListCollector<>(out);
        // COMMON_RECEIVE_TYPES is the set of message ids that are kept; the cases below show
        // 0x0200 is in it and 0x0704 is not.
        KafkaStrToRecord function = new KafkaStrToRecord(CommonKeys.COMMON_RECEIVE_TYPES);

        // dropped: another message id, text that is not JSON, no monitor id
        function.flatMap(message("m0", 0x0704, "\"vtime\":1"), collector);
        // The JSON is cut off, and the test expects flatMap to drop it and emit nothing rather
        // than throw.
        function.flatMap("{\"desc\":{\"monitorId\":", collector);
        function.flatMap(message("", 0x0200, "\"vtime\":1"), collector);
        assertEquals(0, out.size());

        // m1's body also carries driver, work type, coordinates and a nested monitorInfo, which
        // supply most of the Positional fields checked below.
        function.flatMap(message("m1", 0x0200, "\"gpsTime\":231114221320,\"locationStatus\":1,\"driverIdentityCard\":\"IC1\","
                + "\"workType\":\"1\",\"longitude\":114.05,\"latitude\":22.54,"
                + "\"monitorInfo\":{\"vehicleType\":\"电动叉车\",\"groupName\":\"仓储部\"}"), collector);
        function.flatMap(message("m2", 0x0200, "\"gpsTime\":1700000000123,\"status\":2"), collector);
        function.flatMap(message("m3", 0x0200, "\"vtime\":1700000001,\"status\":0"), collector);
        function.flatMap(message("m4", 0x0200, "\"vtime\":1700000002,\"locationStatus\":0,\"status\":2"), collector);
        assertEquals(Arrays.asList("m1", "m2", "m3", "m4"), out.stream().map(t -> t.f0).collect(Collectors.toList()));
        List<Positional> ps = out.stream().map(t -> t.f1.getPositional()).collect(Collectors.toList());

        Positional p = ps.get(0);
        assertEquals(Arrays.asList("m1", "叉A0001", "电动叉车", "仓储部", "114.05", "22.54", "IC1", "1"),
                Arrays.asList(p.getVehicleId(), p.getPlateNumber(), p.getVehicleType(), p.getGroupName(),
                        p.getLongtitude(), p.getLatitude(), p.getDriverIdentityCard(), p.getWorkType()));
        // vtime in seconds: yyMMddHHmmss in the local zone, milliseconds, or the body's vtime
        assertEquals(Arrays.asList(LocalDateTime.of(2023, 11, 14, 22, 13, 20).atZone(ZoneId.systemDefault()).toEpochSecond(),
                1700000000L, 1700000001L, 1700000002L), ps.stream().map(Positional::getVtime).collect(Collectors.toList()));
        // invalid flag 1 when located: locationStatus 1, or without it status bit 1; locationStatus wins
        assertEquals(Arrays.asList(1, 1, 0, 0), ps.stream().map(Positional::getInvalid).collect(Collectors.toList()));
    }
}
