/*
 * Looks up the system dimen status_bar_height by name and returns its size in pixels, or 0 when
 * the lookup yields no resource id.
 */
package com.brirolor.global;

import android.content.Context;

/**
 * 屏幕相关尺寸
 */
public class ScreenUtil {

    /**
     * 状态栏高度（px），系统未给出时为 0
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
