/*
 * Keeps at most one screen wake lock and one keyguard lock in static fields shared by all callers.
 * A wake call creates whichever of them is missing, and a release call releases whichever is held,
 * so repeated calls of the same kind have no further effect.
 */
package com.velravan.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class PhoneUtil {

    private static PowerManager.WakeLock sWakeLock;
    private static KeyguardManager.KeyguardLock sKeyguardLock;

    /**
     * 点亮屏幕并解除锁屏（来电时），或恢复
     *
     * @param wake true 点亮并保持，false 释放
     */
    public static void wakeAndUnlock(Context context, boolean wake) {
        // Always unlocks or relocks the keyguard as well.
        wakeAndUnlock(context, wake, true);
    }

    /**
     * @param wake   true 点亮并保持，false 释放
     * @param unlock 是否同时解除/恢复锁屏
     */
    @SuppressWarnings("deprecation")
    public static synchronized void wakeAndUnlock(Context context, boolean wake, boolean unlock) {
        // Built from the application context, so the static locks never hold on to an activity.
        Context app = context.getApplicationContext();
        if (wake) {
            // The null check stops repeated wake calls from stacking acquisitions, so one release
            // call is enough.
            if (sWakeLock == null) {
                PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
                sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "velravan:wake");
                sWakeLock.acquire();
            }
            if (unlock && sKeyguardLock == null) {
                KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
                sKeyguardLock = km.newKeyguardLock("velravan:unlock");
                sKeyguardLock.disableKeyguard();
            }
        } else {
            if (sWakeLock != null) {
                sWakeLock.release();
                sWakeLock = null;
            }
            // With unlock false, a disabled keyguard stays disabled until a later call passes
            // unlock true.
            if (unlock && sKeyguardLock != null) {
                sKeyguardLock.reenableKeyguard();
                sKeyguardLock = null;
            }
        }
    }
}
