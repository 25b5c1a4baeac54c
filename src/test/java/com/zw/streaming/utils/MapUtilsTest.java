package com.zw.streaming.utils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * 按监控对象模糊查找状态
 */
public class MapUtilsTest {

    @Test
    public void findsEveryKeyOfTheMonitorAsACopy() {
        Map<String, Integer> states = new HashMap<>();
        states.put("m1", 1);
        states.put("m1_fence", 2);
        states.put("m2_fence", 3);
        Map<String, Integer> found = MapUtils.getValuesByFuzzySearch(states, "m1");
        assertEquals(2, found.size());
        found.keySet().forEach(states::remove);
        assertEquals(2, found.size());
        assertEquals(1, states.size());
    }
}
