/*
 * Shows, as soon as it is constructed, an alert that explains a refused permission. It offers to
 * open this app's system details page so the user can grant the permission there; cancel only
 * closes the dialog.
 */
package com.brirolor.global.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.brirolor.global.R;

/**
 * 权限被拒绝后的说明对话框，创建即显示；“去设置”打开本应用的系统设置页
 */
public class DialogPermission {

    public DialogPermission(final Activity activity, String msg) {
        // show() runs inside the constructor, so the activity must be in a state that can display
        // a dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.global_permission_title)
                .setMessage(msg)
                .setPositiveButton(R.string.global_permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uri.fromParts builds "package:" plus the package name, which the details
                        // settings action uses to pick this app.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(R.string.global_cancel, null)
                .show();
    }
}
