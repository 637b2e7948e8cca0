// Stand-in for MPAndroidChart's ChartData (not served), written from the app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** 一张图的全部数据组（交进来的列表原样保留）。 */
public abstract class ChartData<S extends IDataSet<? extends Entry>> {

    private final List<S> mDataSets;

    public ChartData(List<S> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<S>() : dataSets;
    }

    public List<S> getDataSets() {
        return mDataSets;
    }
}
