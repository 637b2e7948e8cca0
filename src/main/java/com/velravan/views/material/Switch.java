/*
 * Subclass of the platform Switch that adds nothing and has only the attribute constructor used
 * when inflating a layout.
 */
package com.velravan.views.material;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开关控件（布局中使用）
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
