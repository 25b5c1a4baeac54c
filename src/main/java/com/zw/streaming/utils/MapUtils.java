/*
 * Collects the entries of a string-keyed map whose keys contain a given text.
 */
package com.zw.streaming.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map查询工具
 */
public class MapUtils {

    /**
     * A new map of the entries whose key contains the text, e.g. every "monitorId" or
     * "monitorId_fenceId" entry of one monitor. The result is a copy, so callers may remove the
     * found keys from the source map while walking it. A null map or text finds nothing.
     */
    public static <V> Map<String, V> getValuesByFuzzySearch(Map<String, V> map, String text) {
        // LinkedHashMap keeps the source map's iteration order.
        Map<String, V> result = new LinkedHashMap<>();
        if (map == null || text == null) {
            return result;
        }
        for (Map.Entry<String, V> entry : map.entrySet()) {
            // This is a substring match, so "12" also matches "112_5". Null keys are skipped.
            if (entry.getKey() != null && entry.getKey().contains(text)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
