// Stand-in for MPAndroidChart's IAxisValueFormatter (not served), written from the app's callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** 把轴上的值变成标签文字。 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
