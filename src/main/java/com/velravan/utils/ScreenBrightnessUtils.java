/*
 * Thin wrappers over the system settings: brightness reads as 255 when the setting is absent, and
 * the mode reads as manual when it is absent.
 */
package com.velravan.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 读写系统屏幕亮度设置（写需要 WRITE_SETTINGS 权限）
 */
public class ScreenBrightnessUtils {

    /**
     * @return 系统亮度 0~255
     */
    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * @return Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL(0) 或 _AUTOMATIC(1)
     */
    public static int getScreenMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void setScreenMode(Context context, int mode) {
        // The value is written as given, with no check against the two mode constants.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }
}
