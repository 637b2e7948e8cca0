// Stand-in for MPAndroidChart's AxisBase (not served), written from the app's callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** 一条坐标轴的设置，画图时读取。 */
public abstract class AxisBase {

    private boolean mEnabled = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawLabels = true;
    private float[] mGridDash;
    private Float mAxisMinimum;
    private Float mAxisMaximum;
    private IAxisValueFormatter mValueFormatter;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setDrawAxisLine(boolean draw) {
        mDrawAxisLine = draw;
    }

    public boolean isDrawAxisLine() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    public boolean isDrawGridLines() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean draw) {
        mDrawLabels = draw;
    }

    public boolean isDrawLabels() {
        return mDrawLabels;
    }

    /** 网格线画成虚线：线段长、间隔长、起点相位（像素）。 */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new float[]{lineLength, spaceLength, phase};
    }

    public float[] getGridDash() {
        return mGridDash;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /** 未设时为 null，由数据定。 */
    public Float getAxisMinimum() {
        // MPAndroidChart returns a plain float here, which it fills in from the data when no
        // minimum was set, never null.
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /** 未设时为 null，由数据定。 */
    public Float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** 标签间隔与个数：这个替身在每个数据点下标一个标签，照收不用。 */
    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }
}
