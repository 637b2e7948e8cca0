package com.brirolor.code.utils;

import android.os.Environment;

public final class SDCardUtil {
    private SDCardUtil() {
    }

    /** The shared storage folder. */
    public static String getSDCardPath() {
        // Read on every call, unlike FileUtil.SDCARD_DIR, which holds the path fixed at class
        // load.
        return Environment.getExternalStorageDirectory().getPath();
    }
}
