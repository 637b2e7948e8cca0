// Stand-in for MPAndroidChart's LineChart (not served), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** 折线图：各点依次连线，点上画小圆。 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSet(Canvas canvas, Plot plot, IDataSet<? extends Entry> set) {
        List<? extends Entry> entries = set.getEntries();
        // Line width and circle radius are fixed here, while MPAndroidChart reads them from the
        // data set's setLineWidth and setCircleRadius.
        mPaint.setStrokeWidth(sp(1.5f));
        mPaint.setColor(set.getColor());
        for (int i = 1; i < entries.size(); i++) {
            Entry a = entries.get(i - 1);
            Entry b = entries.get(i);
            canvas.drawLine(plot.px(a.getX()), plot.py(a.getY()), plot.px(b.getX()), plot.py(b.getY()), mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(((ILineDataSet) set).getCircleColor());
        for (Entry e : entries) {
            canvas.drawCircle(plot.px(e.getX()), plot.py(e.getY()), sp(3), mPaint);
        }
    }
}
