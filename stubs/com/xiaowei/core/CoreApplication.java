// Stand-in for the camera vendor SDK's CoreApplication (vendor SDK, not served), written from the app's callers.
package com.xiaowei.core;

import android.app.ActivityThread;
import android.app.Application;

/** SDK 取应用上下文的入口：返回正在运行的 Application。 */
public class CoreApplication {

    public static Application getInstance() {
        return ActivityThread.currentApplication();
    }
}
