// Stand-in for MPAndroidChart's IBarDataSet (not served), written from the app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** 柱状图的一组数据。 */
public interface IBarDataSet extends IDataSet<BarEntry> {

    int getBarShadowColor();
}
