package com.brirolor.code.ui.avloading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading dialog: a spinner over the page.
 */
public final class AVLoadingUtil {
    private static Dialog sLoading;

    private AVLoadingUtil() {
    }

    /** Shows the one shared loading dialog (replacing one already shown). */
    public static void showLoading(Activity activity) {
        stopLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sLoading = createLoading(activity, true);
        sLoading.show();
    }

    public static void stopLoading() {
        if (sLoading != null && sLoading.isShowing()) {
            try {
                sLoading.dismiss();
            } catch (IllegalArgumentException e) {
                // Its activity's window is already gone.
            }
        }
        sLoading = null;
    }

    /** A loading dialog, not yet shown. */
    public static Dialog createLoading(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
