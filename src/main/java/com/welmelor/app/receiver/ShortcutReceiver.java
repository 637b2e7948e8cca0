/*
 * Answers every broadcast it receives with a short toast using the shortcut_created string, and
 * never reads the intent's action or extras.
 */
package com.welmelor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welmelor.app.R;

/**
 * 桌面固定快捷方式成功后的回调：提示已创建。
 */
public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, R.string.shortcut_created, Toast.LENGTH_SHORT).show();
    }
}
