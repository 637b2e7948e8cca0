// Stand-in for the unserved fragment-stack library's swipe-back module (me.yokeyword:fragmentation-swipeback).
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Wraps a page's view: a drag from the left edge moves the page aside, and letting go past a
 * third of the width pops the page. Only pages that were started over others move.
 */
public class SwipeBackLayout extends FrameLayout {
    private final ISupportFragment mFragment;
    private final ViewDragHelper mDragHelper;
    private View mContent;
    private boolean mClosing;

    private SwipeBackLayout(Context context, ISupportFragment fragment) {
        super(context);
        mFragment = fragment;
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public static View attach(ISupportFragment fragment, View content) {
        SwipeBackLayout layout = new SwipeBackLayout(content.getContext(), fragment);
        layout.addView(content);
        layout.mContent = content;
        return layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mFragment.getSupportDelegate().isStarted()) {
                mDragHelper.captureChildView(mContent, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            mClosing = child.getLeft() > getWidth() / 3;
            mDragHelper.settleCapturedViewAt(mClosing ? getWidth() : 0, 0);
            invalidate();
        }

        /**
         * While dragging, the library's swipe-back layout also draws an edge shadow and a scrim
         * over the page below. This stub only slides the page itself.
         */
        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            if (mClosing && left >= getWidth()) {
                mClosing = false;
                mFragment.getSupportDelegate().pop();
            }
        }
    }
}
