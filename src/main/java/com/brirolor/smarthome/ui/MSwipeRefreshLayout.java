/*
 * Adds no behaviour to SwipeRefreshLayout; both constructors pass straight to the parent, the
 * AttributeSet one being used when inflated from XML.
 */
package com.brirolor.smarthome.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 项目通用的下拉刷新布局
 */
public class MSwipeRefreshLayout extends SwipeRefreshLayout {

    public MSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
