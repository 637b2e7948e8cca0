/*
 * Shows toasts. Toast has only two lengths, so show maps seconds onto them: 3 gives long, 2 gives
 * short.
 */
package com.brirolor.code.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** seconds above 2 give the long toast. */
    public static void show(Context context, String msg, int seconds) {
        Toast.makeText(context, msg, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
