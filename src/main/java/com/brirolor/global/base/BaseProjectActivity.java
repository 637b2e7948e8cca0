/*
 * Base activity for project screens: after the superclass onCreate, it applies the keyboard-resize
 * workaround, a translucent status bar with dark status-bar text, and registers with AppManager.
 * onDestroy passes the same instance back to AppManager.finishActivity.
 */
package com.brirolor.global.base;

import android.os.Bundle;

import com.brirolor.code.utils.AndroidBug5497Workaround;
import com.brirolor.code.utils.StatusBarUtil;
import com.brirolor.global.util.AppManager;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseProjectActivity extends com.brirolor.code.mvp.view.base.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this, true);
        StatusBarCompat.translucentStatusBar(this, true);
        AppManager.getInstance().addActivity(this);
        StatusBarUtil.setStatusBarFontDark(this,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so AppManager gets the instance that onCreate registered.
        AppManager.getInstance().finishActivity(this);
    }
}
