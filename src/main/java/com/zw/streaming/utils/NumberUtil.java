/*
 * Truncates coordinates to three decimals so nearby positions share one value.
 */
package com.zw.streaming.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值标准化
 */
public class NumberUtil {

    /**
     * A coordinate cut to 3 decimals toward zero (about 100 m), taken from its decimal text so
     * float noise does not move it, e.g. 116.40789 gives 116.407. The cut values key the address
     * cache and the POSITIONAL_INFO row, so nearby fixes share one address; ADAS cuts coordinates
     * for addresses the same way. Null stays null.
     */
    public static Float getStandardValue(Float value) {
        if (value == null) {
            return null;
        }
        // A negative value is cut toward zero too, e.g. -116.40789 gives -116.407. The float
        // result is the float nearest to the cut decimal.
        return new BigDecimal(value.toString()).setScale(3, RoundingMode.DOWN).floatValue();
    }
}
