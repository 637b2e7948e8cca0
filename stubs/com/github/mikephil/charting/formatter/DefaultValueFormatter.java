// Stand-in for MPAndroidChart's DefaultValueFormatter (not served), written from the app's callers.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** 数值标签：保留 digits 位小数。 */
public class DefaultValueFormatter {

    private final String mFormat;

    public DefaultValueFormatter(int digits) {
        mFormat = "%." + digits + "f";
    }

    public String getFormattedValue(float value) {
        return String.format(Locale.US, mFormat, value);
    }
}
