/*
 * Reserves a 16dp band under every item. After the list has drawn, it paints one 16dp line per
 * adapter item, 4dp apart and centred across that band, and highlights the line of the first fully
 * visible item.
 */
package com.cymenia.cloudparking.ui.viewutli;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向分页列表底部的线条指示器：每页一条短线，当前页高亮。
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Uses the system display density rather than the density of a particular Context.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    private static final int COLOR_ACTIVE = Color.parseColor("#ff6900");
    private static final int COLOR_INACTIVE = Color.parseColor("#33000000");

    private final int mIndicatorHeight = (int) (DP * 16);
    private final float mItemLength = DP * 16;
    private final float mItemPadding = DP * 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicatorDecoration() {
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DP * 2);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Giving each item this bottom offset leaves the empty strip that the lines are drawn
        // into.
        outRect.bottom = mIndicatorHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        // Width of the whole row. For example, 3 items at density 2 give 3×32 + 2×8 = 112px, so
        // startX = (width − 112)/2.
        float total = mItemLength * count + mItemPadding * (count - 1);
        float startX = (parent.getWidth() - total) / 2f;
        // Vertical middle of the reserved bottom band.
        float y = parent.getHeight() - mIndicatorHeight / 2f;
        int active = RecyclerView.NO_POSITION;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            // If no item is fully visible during a swipe, this falls back to the first partly
            // visible one. With a non-linear layout manager, active stays NO_POSITION and no line
            // is highlighted.
            if (active == RecyclerView.NO_POSITION) {
                active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            }
        }
        for (int i = 0; i < count; i++) {
            float x = startX + i * (mItemLength + mItemPadding);
            mPaint.setColor(i == active ? COLOR_ACTIVE : COLOR_INACTIVE);
            c.drawLine(x, y, x + mItemLength, y, mPaint);
        }
    }
}
