/*
 * A loading overlay dialog. onCreate gives the layout a partly transparent background, blocks
 * cancelling by touching outside, and applies the cancelable flag from the constructor. The
 * one-argument constructor leaves that flag false.
 */
package com.welmelor.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmelor.app.R;

/**
 * LoadingDialog(加载时使用)
 */
public class LoadingDialog extends Dialog {
    private TextView tv;
    private boolean isCancelable;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
    }

    public LoadingDialog(Context context, boolean isCancelable) {
        this(context, R.style.loadingDialogStyle);
        this.isCancelable = isCancelable;
    }

    private LoadingDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        RelativeLayout rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        rl_loading.getBackground().setAlpha(150);//0~255透明度值
        setCanceledOnTouchOutside(false);
        setCancelable(isCancelable);//是否可取消由构造参数决定
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key dismisses the dialog even when isCancelable is false. Returning false
        // without calling super means key events skip Dialog's own key handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }
}
