/*
 * Keeps at most one loading dialog in a static field; each show first closes the previous one.
 */
package com.brirolor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.brirolor.code.ui.avloading.AVLoadingUtil;

/**
 * 全局唯一的加载对话框：再次显示时先关掉前一个
 */
public class LoadingUtil {

    private static Dialog sLoadingDialog;

    /**
     * 可按返回键取消的加载框
     */
    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, true);
    }

    public static void showLoadingDialog(Context context, boolean cancelable) {
        // Runs before the context check, so even a null or finishing context still closes the old
        // dialog.
        stopLoadingDialog();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        sLoadingDialog = AVLoadingUtil.createLoading(context, cancelable);
        sLoadingDialog.show();
    }

    public static void stopLoadingDialog() {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            try {
                sLoadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在页面的窗口已经不在
            }
        }
        // Cleared even if the dialog was already closed, so no stale dialog is kept.
        sLoadingDialog = null;
    }
}
