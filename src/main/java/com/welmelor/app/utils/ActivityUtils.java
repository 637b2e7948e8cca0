/*
 * Starts the activity for a class and copies extras from an optional bundle; no new-task flag is
 * added, so the context passed should be an Activity.
 */
package com.welmelor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转。
 */
public class ActivityUtils {

    public static void to(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
