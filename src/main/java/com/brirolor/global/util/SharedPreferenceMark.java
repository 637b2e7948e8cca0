/*
 * Stores one-time flags as booleans through SPUtils, which must already be initialised.
 */
package com.brirolor.global.util;

/**
 * 只需提示一次的标记（保存在 SPUtils）
 */
public class SharedPreferenceMark {

    private static final String HAS_SHOW_CAMERA = "has_show_camera";

    /**
     * 是否已说明过摄像头权限
     */
    public static boolean getHasShowCamera() {
        // Returns false until the flag has been set, because getBoolean defaults to false.
        return SPUtils.get().getBoolean(HAS_SHOW_CAMERA);
    }

    public static void setHasShowCamera(boolean hasShow) {
        SPUtils.get().putBoolean(HAS_SHOW_CAMERA, hasShow);
    }
}
