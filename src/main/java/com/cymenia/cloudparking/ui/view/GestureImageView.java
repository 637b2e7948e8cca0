/*
 * Shows an image through two matrices that are combined on every change. mBaseMatrix fits the
 * picture inside the padded view, and mUserMatrix adds the user's zoom and pan on top in view
 * coordinates. Pinch and double-tap both go through zoom, which clamps the scale kept in mScale;
 * drags move mUserMatrix only while zoomed. A new drawable or a size change calls fitCenter, which
 * drops the user's zoom and pan.
 */
package com.cymenia.cloudparking.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 看大图用的ImageView：图片居中完整显示，双指缩放（1~4倍），放大后可拖动，双击在1倍和2倍间切换，
 * 单击按普通点击处理（performClick）。
 */
public class GestureImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mUserMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // distanceX and distanceY point from the new touch point back to the old one,
                    // so they are negated to move the image with the finger.
                    mUserMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/mScale aims the target back at 1×; at 1× it zooms
                // to 2× around the tapped point.
                zoom(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamps to 1..4 before scaling. For example, mScale 3 with factor 2 gives target 4 and a
        // post-scale of 4/3 around the focus point.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        mUserMatrix.postScale(target / mScale, target / mScale, focusX, focusY);
        mScale = target;
        if (mScale == 1f) {
            // Clears any leftover translation so the fully zoomed-out image sits exactly where
            // mBaseMatrix placed it.
            mUserMatrix.reset();
        }
        apply();
    }

    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        // The base transform is applied first and the user transform after it, so zoom and pan act
        // on the already fitted image.
        mDrawMatrix.postConcat(mUserMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /** 按控件大小把图片居中缩放到完整可见，并取消用户缩放 */
    private void fitCenter() {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        mUserMatrix.reset();
        mScale = 1f;
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Picks the largest uniform scale that fits both sides, then centres the result: a
            // 400×400 image in a 1000×500 content area gets s = 1.25 and offsets (250, 0).
            float s = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
            mBaseMatrix.postScale(s, s);
            mBaseMatrix.postTranslate((w - d.getIntrinsicWidth() * s) / 2f, (h - d.getIntrinsicHeight() * s) / 2f);
        }
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调到这里，那时本类的字段还没有初始化
        if (mBaseMatrix != null) {
            fitCenter();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always claims the event, so both detectors receive the whole gesture.
        return true;
    }
}
