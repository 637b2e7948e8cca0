/*
 * Reads this app's version from PackageManager and starts services in a way that works across
 * Android versions. From Android O on, startService uses startForegroundService, and the started
 * service is expected to call startForeground. That call posts a low-importance notification
 * titled with the app label, on a channel it creates.
 */
package com.brirolor.global.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用版本与服务启动
 */
public class AppUtils {

    private static final String CHANNEL_ID = "app_service";
    /**
     * startForeground needs a non-zero notification id. Reusing one id means repeated calls update
     * a single notification.
     */
    private static final int FOREGROUND_ID = 0x4001;

    /**
     * versionCode 的十进制文本
     */
    public static String getVersionCode(Context context) {
        // versionCode is an int, so this returns its decimal text, such as "12".
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Android 8 起后台不能直接 startService，改为前台服务启动（服务需在 onCreate 中 startForeground）
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 以一条常驻通知让服务成为前台服务
     */
    public static void startForeground(Service service) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not make a second channel, so this
            // can run on every start. IMPORTANCE_LOW keeps the notification silent.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getApplicationInfo().loadLabel(service.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
            // From Android O on, a notification must name a channel, which is why there are two
            // builder paths.
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        Notification notification = builder
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .build();
        service.startForeground(FOREGROUND_ID, notification);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this checked exception is rethrown
            // unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
