/*
 * Pushes Wi-Fi credentials to modules and sends progress to the listener set on it. start may
 * throw, and stop ends the push.
 */
package com.brirolor.areasdk.smartlink;

import android.content.Context;

/**
 * 把路由器的SSID和密码推送给待配网的无线模块
 */
public interface ISmartLinker {

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String ssid, String password) throws Exception;

    void stop();
}
