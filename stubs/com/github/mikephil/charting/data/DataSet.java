// Stand-in for MPAndroidChart's DataSet (not served), written from the app's callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** 一组数据点（交进来的列表原样保留）及其颜色、数值标签的画法。 */
public abstract class DataSet<E extends Entry> implements IDataSet<E> {

    private final List<E> mEntries;
    private int mColor = Color.rgb(140, 234, 255);
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 9f;
    private DefaultValueFormatter mValueFormatter = new DefaultValueFormatter(1);

    /** label 是图例上的名字；这个替身不画图例，不留它。 */
    public DataSet(List<E> entries, String label) {
        mEntries = entries == null ? new ArrayList<E>() : entries;
    }

    @Override
    public List<E> getEntries() {
        return mEntries;
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    /** 单位 sp。 */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    /**
     * A null formatter is stored here and later returned by getValueFormatter, whereas the library
     * ignores a null and keeps using its default formatter.
     */
    public void setValueFormatter(DefaultValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public DefaultValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
