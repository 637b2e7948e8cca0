// Stand-in for MPAndroidChart's BarChart (not served), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** 柱状图：每点一根柱子（柱宽为相邻 x 间距的 0.8），柱后一列淡阴影。 */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSet(Canvas canvas, Plot plot, IDataSet<? extends Entry> set) {
        float half = plot.unitWidth() * 0.4f;
        float base = plot.py(Math.max(plot.y0, 0f));
        mPaint.setStyle(Paint.Style.FILL);
        for (Entry e : set.getEntries()) {
            float x = plot.px(e.getX());
            // Shadows are always drawn for every bar here, unlike MPAndroidChart, whose BarChart
            // draws them only after setDrawBarShadow(true).
            mPaint.setColor(((IBarDataSet) set).getBarShadowColor());
            mPaint.setAlpha(40);
            canvas.drawRect(x - half, plot.top, x + half, plot.bottom, mPaint);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x - half, Math.min(plot.py(e.getY()), base), x + half,
                    Math.max(plot.py(e.getY()), base), mPaint);
        }
    }
}
