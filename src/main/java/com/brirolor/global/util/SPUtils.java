/*
 * Wraps one private SharedPreferences file in a singleton that must be created with init before
 * get is used. It offers typed getters and setters, plus a generic put and get that choose the
 * storage type from the runtime class of the value or default. Every write uses apply.
 */
package com.brirolor.global.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用全局的 SharedPreferences；SessionCache.init 中 init 后由 get() 使用
 */
public class SPUtils {

    private static final String SP_NAME = "global_sp";

    /**
     * Null until init; get() fails fast instead of returning null.
     */
    private static SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        // Using the application context keeps the singleton from holding on to a passed-in
        // activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Only the first init creates the instance; later calls, whatever context they pass, are
        // ignored.
        if (instance == null) instance = new SPUtils(context);
    }

    public static SPUtils get() {
        if (instance == null) throw new IllegalStateException("SPUtils.init(Context) has not been called");
        return instance;
    }

    /**
     * 没有保存时为 ""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 按值的类型（String、Integer、Long、Float、Boolean）保存
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Anything that is not Integer, Long, Float or Boolean is stored as text. A Double 1.5
            // becomes "1.5", and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取；没有保存时返回默认值
     */
    public Object get(String key, Object defaultValue) {
        // The default's type picks the getter. Reading a key stored under another type, such as
        // put("n", 5) followed by get("n", 0L), throws ClassCastException.
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        // With a null default this returns the stored string, or null when the key is absent.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * 清空全部保存的值（登出）
     */
    public void clean() {
        sp.edit().clear().apply();
    }
}
