/*
 * ImageButton whose setDrawableIcon only calls setImageDrawable; the only constructor takes
 * attributes, as used when inflating a layout.
 */
package com.velravan.views.material;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 圆形悬浮按钮，图标可在运行时更换（布局中用 android:src 给初始图标）
 */
public class ButtonFloatH extends ImageButton {

    public ButtonFloatH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableIcon(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
