// Stand-in for MPAndroidChart's BarEntry (not served), written from the app's callers.
package com.github.mikephil.charting.data;

/** 一根柱子的数据点。 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
