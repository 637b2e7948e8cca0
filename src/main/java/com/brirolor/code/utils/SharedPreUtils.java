package com.brirolor.code.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirolor.code.app.AppGlobal;

/**
 * Key-value settings of the library, in the application's preferences file "brirolor_code".
 */
public final class SharedPreUtils {
    private static final String FILE = "brirolor_code";

    private SharedPreUtils() {
    }

    private static SharedPreferences sp() {
        // Uses AppGlobal's application context on each call, so callers need no Context.
        // MODE_PRIVATE keeps the file to this app.
        return AppGlobal.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** null when the key was never set. */
    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void setString(String key, String value) {
        // apply returns at once and writes to disk later. A read right after still sees the new
        // value, because the in-memory copy changes first.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void removeParams(String key) {
        // After removal, getString gives null again and getInt gives its default.
        sp().edit().remove(key).apply();
    }
}
