/*
 * Shares one Gson instance, created when the class loads, among all callers.
 */
package com.brirolor.areasdk5000.util;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例（Gson 线程安全）
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
