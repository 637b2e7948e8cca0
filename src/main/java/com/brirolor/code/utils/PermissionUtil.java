/*
 * Maps a permission name to a Chinese message asking the user to allow it in the system settings.
 */
package com.brirolor.code.utils;

import android.Manifest;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    /** Why the app asks for a permission, to show when the user refused it. */
    public static String getTip(String permission) {
        // Checked first because a switch on a null String throws NullPointerException.
        if (permission == null) {
            return "";
        }
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "请在设置中允许使用相机";
            case Manifest.permission.RECORD_AUDIO:
                return "请在设置中允许使用麦克风";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            // Both location permissions share one message, as do the two storage ones.
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "请在设置中允许获取位置信息";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "请在设置中允许读写存储";
            case Manifest.permission.CALL_PHONE:
                return "请在设置中允许拨打电话";
            default:
                // Any other name gets a general message about the permissions the app needs.
                return "请在设置中允许应用所需的权限";
        }
    }
}
