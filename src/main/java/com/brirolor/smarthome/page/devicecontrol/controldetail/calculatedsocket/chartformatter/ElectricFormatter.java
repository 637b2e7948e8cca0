/*
 * Maps a chart axis value to a label in the list, counting from one, so axis value 1 shows the
 * first label and values past the end show nothing.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.calculatedsocket.chartformatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class ElectricFormatter implements IAxisValueFormatter {
    private static final String TAG = "ElectricFormatter";
    private List<String> mValues;

    public ElectricFormatter(List<String> mValues) {
        this.mValues = mValues;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (mValues == null || value > mValues.size()) {
            return "";
        }
        // Truncates toward zero and shifts to a zero-based index: with 5 labels, 3.7 gives index
        // 2, 0.5 is clamped to 0, and 5.5 already returned an empty label.
        int index = (int) value - 1;
        if (index < 0) {
            index = 0;
        }
        return mValues.get(index);
    }
}
