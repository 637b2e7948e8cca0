/*
 * Root screen class: it records the Activity as mContext before the parent's onCreate, and it adds
 * short toasts and class-based navigation.
 */
package com.welmelor.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brirolor.code.mvp.view.PermissionBaseActivity;

/**
 * 所有页面的最底层：保存上下文，提供吐司和按类跳转。
 */
public abstract class AbsActivity extends PermissionBaseActivity {

    /**
     * Holds the runtime subclass's simple name, so for H5OrderCompleteActivity the tag is
     * "H5OrderCompleteActivity".
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 子类的 onCreate 会在 super 之后立即使用 mContext，所以先赋值。
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes a null bundle, which the two-argument form treats as no extras.
     */
    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
