/*
 * Swipe-refresh container that stops intercepting a gesture once it proves mostly horizontal, so a
 * ViewPager inside can page while vertical pulls still reach the refresh logic. The down position
 * is stored, each move is measured against it, and a flag holds the horizontal decision until the
 * gesture ends.
 */
package com.brirolor.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 处理下拉刷新于viewpager左右滑动产生冲突
 */
public class VpSwipeRefreshLayout extends MSwipeRefreshLayout {

    /**
     * Distance in pixels a finger must move before it counts as a drag, read from the device
     * configuration.
     */
    private final int mTouchSlop;
    /**
     * 记录viewPager是否拖拽的标记
     */
    private boolean mIsVpDragger;
    private float startX;
    private float startY;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时的坐标
                startY = ev.getY();
                startX = ev.getX();
                //初始化标记
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:

                //如果viewpager正在拖拽中，那么不拦截它的事件，直接return false；
                if (mIsVpDragger) {
                    return false;
                }

                //获取当前手指位置
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);

                //如果X轴位移大于Y轴位移，那么将mIsVpDragger置为true；
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
