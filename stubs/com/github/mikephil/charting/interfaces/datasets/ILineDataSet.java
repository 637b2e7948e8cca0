// Stand-in for MPAndroidChart's ILineDataSet (not served), written from the app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** 折线的一组数据。 */
public interface ILineDataSet extends IDataSet<Entry> {

    int getCircleColor();
}
