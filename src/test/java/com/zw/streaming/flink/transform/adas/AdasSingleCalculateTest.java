/*
 * Drives AdasSingleCalculate.flatMap directly with card messages (msgID 1794, which is 0x0702) and
 * face comparison messages (1798, which is 0x0706). It then checks the driver that RiskCacheData
 * holds under the vehicle id. Anything the function emits lands in out, and these branches are
 * expected to emit nothing. RiskCacheData is read statically, so each test uses its own vehicle id
 * to keep the cases from seeing each other's drivers.
 */
package com.zw.streaming.flink.transform.adas;

import com.zw.streaming.entity.store.T808DriverInfo;
import com.zw.streaming.utils.adas.RiskCacheData;

import java.util.ArrayList;
import java.util.List;

import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.util.Collector;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ADAS 风险计算：0x0702 插拔卡、0x0706 人证比对（不走 redis 的分支）。AdasWorkerTest runs the
 * position alarms, the identity mismatch and the failed card read through the job.
 * Built without open(), so no database or redis is touched.
 */
public class AdasSingleCalculateTest {

    private final AdasSingleCalculate function = new AdasSingleCalculate(ParameterTool.fromArgs(new String[0]));
    /**
     * JUnit builds a new instance for every test method, so out and collector start empty each
     * time, while the RiskCacheData entries persist across tests.
     */
    private final List<String> out = new ArrayList<>();
    private final Collector<String> collector = new Collector<String>() {
        @Override
        public void collect(String record) {
            out.add(record);
        }

        @Override
        public void close() {
        }
    };

    /**
     * msgId is written as a decimal number, so callers pass 1794 or 1798 rather than the hex ids.
     * body must be a complete JSON object.
     */
    private static String message(int msgId, String vehicleId, String body) {
        return "{\"desc\":{\"monitorId\":\"" + vehicleId + "\",\"monitorName\":\"测A0001\",\"deviceId\":\"d1\","
                + "\"deviceNumber\":\"1000001\"},\"data\":{\"msgHead\":{\"msgID\":" + msgId + "},\"msgBody\":"
                + body + "}}";
    }

    /** A card insert read without error. */
    private static String card(String vehicleId, String name) {
        // status 1 with ICResult 0 is the case the test treats as a card insert; status 2 in the
        // first test is the removal that clears the cache entry.
        return message(1794, vehicleId, "{\"status\":1,\"ICResult\":0,\"driverName\":\"" + name + "\",\"certificationID\":\"C100\",\"driverIdentity\":\"\"}");
    }

    @Test
    public void insertedCardIsCachedAndRemovalDeletesIt() {
        function.flatMap(card("card-1", "张三"), collector);
        T808DriverInfo driver = RiskCacheData.getT808DriverInfo("card-1");
        assertEquals("张三", driver.getDriverName());
        assertEquals("C100", driver.getCertificationID());

        function.flatMap(message(1794, "card-1", "{\"status\":2,\"ICResult\":0}"), collector);
        assertNull(RiskCacheData.getT808DriverInfo("card-1"));
        assertTrue(out.isEmpty());
    }

    @Test
    public void blankNameIsNotCached() {
        // A name made only of a space counts as blank, so no cache entry may be created for it.
        function.flatMap(card("card-2", " "), collector);
        assertNull(RiskCacheData.getT808DriverInfo("card-2"));
    }

    @Test
    public void insertComparisonStoresTheFaceIdOnTheCachedDriver() {
        // The driver must be cached first: the comparison writes faceId onto the existing entry,
        // and getFaceId on a missing entry would throw a NullPointerException.
        function.flatMap(card("face-1", "李四"), collector);
        // A failed comparison changes nothing.
        function.flatMap(message(1798, "face-1", "{\"result\":1,\"compareType\":0,\"faceId\":\"f0\"}"), collector);
        assertNull(RiskCacheData.getT808DriverInfo("face-1").getFaceId());
        function.flatMap(message(1798, "face-1", "{\"result\":0,\"compareType\":0,\"faceId\":\"f1\"}"), collector);
        assertEquals("f1", RiskCacheData.getT808DriverInfo("face-1").getFaceId());
        // A later comparison with the same face raises nothing.
        function.flatMap(message(1798, "face-1", "{\"result\":0,\"compareType\":1,\"faceId\":\"f1\"}"), collector);
        assertTrue(out.isEmpty());
    }
}
