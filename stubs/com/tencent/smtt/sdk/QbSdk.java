// Stand-in for the X5 engine's set-up: the engine is Android's own WebView, so there is no core to fetch.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param ready the web view can be used */
        void onViewInitFinished(boolean ready);
    }

    /** There is no core to download. */
    public static void setDownloadWithoutWifi(boolean allow) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(true);
    }

    /** Deletes the pages' stored data, and the cookies too when asked. */
    public static void clearAllWebViewCache(Context context, boolean includeCookies) {
        WebStorage.getInstance().deleteAllData();
        if (includeCookies) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
