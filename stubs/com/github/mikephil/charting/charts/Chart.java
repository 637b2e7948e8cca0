// Stand-in for MPAndroidChart's chart view (not served), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * 图表视图的替身：保存交进来的数据与坐标轴设置，画一张静态图（无数据时画提示文字）。
 * 触摸、拖动、缩放一类的设置照收不用；整段数据一次画完。
 */
public abstract class Chart<D extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private D mData;
    private Description mDescription = new Description();
    /**
     * Starts empty, so a chart without entries draws no text at all, whereas MPAndroidChart's
     * default reads "No chart data available.".
     */
    private String mNoDataText = "";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        mData = data;
        invalidate();
    }

    public D getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    // ---- 交互与外框：静态图不用 ----

    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * This setter and the others in this group ignore their arguments. In MPAndroidChart they turn
     * borders, touch, drag, scaling, double-tap zoom, highlight on drag and drag deceleration on
     * or off, and set zoom limits; there, moveViewToX also scrolls the view.
     */
    public void setDrawBorders(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    public void moveViewToX(float xValue) {
    }

    // ---- 画图 ----

    private boolean hasEntries() {
        if (mData == null) {
            return false;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (!hasEntries()) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(sp(12));
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        // 数值范围：横轴从 0（或设定值）到最大 x+1（或设定值），纵轴从 min(0,最小 y)（或设定值）到最大 y
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float x0 = mXAxis.getAxisMinimum() != null ? mXAxis.getAxisMinimum() : Math.min(0f, minX);
        float x1 = mXAxis.getAxisMaximum() != null ? mXAxis.getAxisMaximum() : maxX + 1f;
        float y0 = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : minY;
        float y1 = mAxisLeft.getAxisMaximum() != null ? mAxisLeft.getAxisMaximum() : maxY;
        if (y1 <= y0) {
            y1 = y0 + 1f;
        }
        if (x1 <= x0) {
            x1 = x0 + 1f;
        }
        float left = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabels() ? sp(36) : sp(8);
        // The right axis only reserves a margin here and is never drawn, while MPAndroidChart
        // draws its line and labels unless it is disabled.
        float right = getWidth() - (mAxisRight.isEnabled() ? sp(36) : sp(8));
        float top = sp(16);
        float bottom = getHeight() - (mXAxis.isEnabled() && mXAxis.isDrawLabels() ? sp(40) : sp(8));
        Plot plot = new Plot(x0, x1, y0, y1, left, top, right, bottom);

        drawYAxis(canvas, plot);
        drawXAxis(canvas, plot);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            drawDataSet(canvas, plot, set);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(sp(set.getValueTextSize()));
            // Every entry gets a value label above it, and negative values are labelled at the
            // zero line. MPAndroidChart lets each data set switch these labels off with
            // setDrawValues, which this stub's data sets lack.
            for (Entry e : set.getEntries()) {
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()),
                        plot.px(e.getX()), plot.py(Math.max(e.getY(), 0f)) - sp(4), mPaint);
            }
        }
        String description = mDescription.getText();
        if (description.length() > 0) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(sp(mDescription.getTextSize()));
            canvas.drawText(description, getWidth() - sp(4), getHeight() - sp(4), mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, Plot plot) {
        if (!mAxisLeft.isEnabled()) {
            return;
        }
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(1f);
        mPaint.setTextSize(sp(10));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        int steps = 5;
        for (int i = 0; i <= steps; i++) {
            float value = plot.y0 + (plot.y1 - plot.y0) * i / steps;
            float y = plot.py(value);
            if (mAxisLeft.isDrawGridLines()) {
                float[] dash = mAxisLeft.getGridDash();
                mPaint.setPathEffect(dash == null ? null
                        : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
                canvas.drawLine(plot.left, y, plot.right, y, mPaint);
                mPaint.setPathEffect(null);
            }
            if (mAxisLeft.isDrawLabels()) {
                String label = mAxisLeft.getValueFormatter() != null
                        ? mAxisLeft.getValueFormatter().getFormattedValue(value, mAxisLeft)
                        : String.valueOf(Math.round(value * 100) / 100f);
                canvas.drawText(label, plot.left - sp(4), y + sp(3), mPaint);
            }
        }
        if (mAxisLeft.isDrawZeroLine() && plot.y0 <= 0 && plot.y1 >= 0) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(plot.left, plot.py(0), plot.right, plot.py(0), mPaint);
        }
        if (mAxisLeft.isDrawAxisLine()) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, Plot plot) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mPaint.setStrokeWidth(1f);
        mPaint.setTextSize(sp(10));
        mPaint.setTextAlign(mXAxis.getLabelRotationAngle() == 0f ? Paint.Align.CENTER : Paint.Align.RIGHT);
        // 每个数据点下一个标签（多组数据同一 x 只标一次）
        java.util.Set<Float> labelled = new java.util.HashSet<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                float x = plot.px(e.getX());
                if (mXAxis.isDrawGridLines()) {
                    mPaint.setColor(Color.LTGRAY);
                    float[] dash = mXAxis.getGridDash();
                    mPaint.setPathEffect(dash == null ? null
                            : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
                    canvas.drawLine(x, plot.top, x, plot.bottom, mPaint);
                    mPaint.setPathEffect(null);
                }
                if (mXAxis.isDrawLabels() && labelled.add(e.getX())) {
                    String label = mXAxis.getValueFormatter() != null
                            ? mXAxis.getValueFormatter().getFormattedValue(e.getX(), mXAxis)
                            : String.valueOf(e.getX());
                    mPaint.setColor(Color.DKGRAY);
                    canvas.save();
                    canvas.rotate(-mXAxis.getLabelRotationAngle(), x, plot.bottom + sp(12));
                    canvas.drawText(label, x, plot.bottom + sp(12), mPaint);
                    canvas.restore();
                }
            }
        }
        if (mXAxis.isDrawAxisLine()) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);
        }
    }

    /** 画一组数据（线或柱）。 */
    protected abstract void drawDataSet(Canvas canvas, Plot plot, IDataSet<? extends Entry> set);

    /** 数值到像素的换算。 */
    protected static final class Plot {
        final float x0, x1, y0, y1;
        final float left, top, right, bottom;

        Plot(float x0, float x1, float y0, float y1, float left, float top, float right, float bottom) {
            this.x0 = x0;
            this.x1 = x1;
            this.y0 = y0;
            this.y1 = y1;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        float px(float x) {
            return left + (x - x0) / (x1 - x0) * (right - left);
        }

        float py(float y) {
            return bottom - (y - y0) / (y1 - y0) * (bottom - top);
        }

        /** 相邻两个整数 x 间的像素宽。 */
        float unitWidth() {
            return (right - left) / (x1 - x0);
        }
    }
}
