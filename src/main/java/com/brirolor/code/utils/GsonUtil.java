/*
 * One Gson is built when the class loads, and every caller shares it.
 */
package com.brirolor.code.utils;

import com.google.gson.Gson;

public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
