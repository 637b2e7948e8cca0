/*
 * Builds a focused, content-sized PopupWindow through its Builder and shows it below an anchor,
 * optionally dimming the hosting activity. Each show method dims the activity window to half
 * opacity, and the dismiss listener set in the constructor restores full opacity however the popup
 * closes. Both steps do nothing unless dimming was asked for and the context is an Activity.
 */
package com.brirolor.code.ui.popupspinner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A drop-down PopupWindow: a tap outside closes it; with isDim the page behind is dimmed while it
 * shows. new CustomPopupWindow.Builder(context, contentView).isDim(true).animationStyle(..).build().
 */
public class CustomPopupWindow extends PopupWindow {
    private final Context mContext;
    private final boolean mDim;

    private CustomPopupWindow(Builder builder) {
        // Focusable true lets the popup take input and the back key.
        super(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = builder.context;
        mDim = builder.dim;
        // A background together with setOutsideTouchable lets a tap outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // 0, the builder's default, keeps the platform's own animation.
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dim(1f);
            }
        });
    }

    /** Below the anchor, x pixels from the screen's left edge and y below the anchor's bottom. */
    public void showOnBottom(View anchor, int x, int y) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The y offset counts from the anchor's bottom on screen; example: anchor top at 200,
        // height 48 and y 10 put the popup's top at 258.
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, location[1] + anchor.getHeight() + y);
        dim(0.5f);
    }

    /** Below the anchor, left edges aligned. */
    public void showOnBottomAlignLeft(View anchor) {
        showAsDropDown(anchor, 0, 0);
        dim(0.5f);
    }

    private void dim(float alpha) {
        if (mDim && mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            // The alpha applies to the whole activity window, not only the area behind the popup.
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private final Context context;
        private final View contentView;
        private boolean dim;
        /**
         * Stays 0 unless animationStyle is called.
         */
        private int animationStyle;

        public Builder(Context context, View contentView) {
            this.context = context;
            this.contentView = contentView;
        }

        public Builder isDim(boolean dim) {
            this.dim = dim;
            return this;
        }

        public Builder animationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
