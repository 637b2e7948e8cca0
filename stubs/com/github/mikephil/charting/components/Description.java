// Stand-in for MPAndroidChart's Description (not served), written from the app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** 图表右下角的说明文字。 */
public class Description {

    /**
     * Empty by default, unlike MPAndroidChart's "Description Label".
     */
    private String mText = "";
    private int mTextColor = Color.BLACK;
    private float mTextSize = 12f;

    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    public String getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** 单位 sp。 */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
