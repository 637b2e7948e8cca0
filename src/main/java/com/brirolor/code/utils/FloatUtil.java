package com.brirolor.code.utils;

import java.math.BigDecimal;

public final class FloatUtil {
    private FloatUtil() {
    }

    /** The value with precise decimals, rounded half up (e.g. 0.25f, 1 gives "0.3"). */
    public static String preciseToString(float value, int precise) {
        return new BigDecimal(Float.toString(value)).setScale(precise, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
