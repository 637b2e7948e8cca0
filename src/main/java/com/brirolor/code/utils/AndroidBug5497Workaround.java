package com.brirolor.code.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen or see-through-status-bar window, adjustResize does not shrink the content when
 * the soft keyboard shows; this fits the content to the part of the window the keyboard leaves.
 */
public final class AndroidBug5497Workaround {
    private final View mChild;
    private final ViewGroup.LayoutParams mParams;
    private final boolean mUnderStatusBar;
    private int mLastUsableHeight;

    private AndroidBug5497Workaround(Activity activity, boolean underStatusBar) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        mParams = mChild.getLayoutParams();
        mUnderStatusBar = underStatusBar;
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fit();
            }
        });
    }

    /**
     * @param underStatusBar true when the content is drawn under the status bar (so it keeps the
     *                       status bar's height on top)
     */
    public static void assistActivity(Activity activity, boolean underStatusBar) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            new AndroidBug5497Workaround(activity, underStatusBar);
        }
    }

    private void fit() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usable = mUnderStatusBar ? r.bottom : r.bottom - r.top;
        if (usable <= 0 || usable == mLastUsableHeight) {
            return;
        }
        int full = mChild.getRootView().getHeight();
        mParams.height = full - usable > full / 4 ? usable : ViewGroup.LayoutParams.MATCH_PARENT;
        mChild.requestLayout();
        mLastUsableHeight = usable;
    }
}
