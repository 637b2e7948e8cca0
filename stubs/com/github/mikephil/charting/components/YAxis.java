// Stand-in for MPAndroidChart's YAxis (not served), written from the app's callers.
package com.github.mikephil.charting.components;

/** 纵轴。 */
public class YAxis extends AxisBase {

    private boolean mDrawZeroLine;

    public void setDrawZeroLine(boolean draw) {
        mDrawZeroLine = draw;
    }

    public boolean isDrawZeroLine() {
        return mDrawZeroLine;
    }
}
