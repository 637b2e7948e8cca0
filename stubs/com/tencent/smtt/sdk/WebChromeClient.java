// Stand-in for the X5 engine's browser-UI callbacks; WebView forwards Android's WebChromeClient calls here.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    /** What the page asks the file chooser for; the app reads nothing of it. */
    public static class FileChooserParams {
    }

    /** true: the app shows the alert and answers the result; false: the view shows its own. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** Older engines' file chooser; this one asks through onShowFileChooser only. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }

    /** true: the app picks files and answers the callback; false: no chooser. */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }
}
