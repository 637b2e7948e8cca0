/*
 * Wraps one shared Gson instance for JSON parsing and writing. Gson instances are thread-safe, so
 * the same static object serves every caller, including OkHttp worker threads.
 */
package com.brirolor.global.okhttp.convert;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转（Gson）
 */
public class JsonConvert {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The Type overload keeps generic arguments, such as ResultObj<UserInfo>, which a Class cannot
     * carry.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
