/*
 * A linear layout manager whose vertical scrolling can be switched off at run time through a flag.
 */
package com.welmelor.app.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关掉纵向滚动的 LinearLayoutManager（列表嵌在另一个滚动视图里时用）。
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal manager still cannot scroll vertically even
        // with the flag on.
        return isScrollEnabled && super.canScrollVertically();
    }
}
