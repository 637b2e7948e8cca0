/*
 * Checks for camera permission and, if it is missing, starts the system request.
 */
package com.brirolor.global.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /**
     * 申请摄像头权限时的请求码，结果回到页面的 onRequestPermissionsResult
     */
    public static final int REQUEST_CODE_CAMERA = 0;

    /**
     * 已有摄像头权限时返回 true；否则向用户申请（REQUEST_CODE_CAMERA）并返回 false
     */
    public static boolean hasCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so false means "not yet granted", not "denied". The outcome
        // later arrives in the activity's onRequestPermissionsResult with REQUEST_CODE_CAMERA.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        return false;
    }
}
