// Stand-in for MPAndroidChart's Entry (not served), written from the app's callers.
package com.github.mikephil.charting.data;

/** 一个数据点。 */
public class Entry {

    private final float mX;
    private final float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
