/*
 * Builds, but does not show, a dialog with a message, an optional title and OK and Cancel buttons;
 * the caller shows it. Each of the three outcomes calls exactly one method of the listener: OK,
 * Cancel, or cancelling the dialog.
 */
package com.velravan.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 默认的确认对话框：一条消息，确定 / 取消两个按钮
 */
public class DefDialog {

    /**
     * @param msgId 消息的字符串资源
     * @param title 标题，null 为不显示
     */
    public static AlertDialog init(Context context, int msgId, String title, final DefDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msgId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveButtonClick();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeButtonClick();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onDialogCancel();
                    }
                })
                .create();
    }

    public interface DefDialogListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();

        void onDialogCancel();
    }
}
