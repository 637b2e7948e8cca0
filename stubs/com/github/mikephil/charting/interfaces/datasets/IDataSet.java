// Stand-in for MPAndroidChart's data set interface (not served), written from the app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;

import java.util.List;

/** 一组数据点及其画法。 */
public interface IDataSet<E extends Entry> {

    List<E> getEntries();

    int getColor();

    int getValueTextColor();

    float getValueTextSize();

    DefaultValueFormatter getValueFormatter();
}
