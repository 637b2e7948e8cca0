/*
 * A two-button alert dialog. Its title, message, button labels and click handlers are stored by
 * the setters and copied onto the views only once, in onCreate. onCreate runs initView to find the
 * views, then initData to apply the stored text, then initEvent to wire the buttons. Configure the
 * dialog before the first show(), because later setter calls change the fields but not views that
 * are already filled.
 */
package com.welmelor.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmelor.app.R;

public class CommonDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_message;
    private Button btn_confirm;
    private Button btn_cancel;
    private String title;
    private String message;
    private String yesStr;//确定按钮的文字
    private String noStr;//取消按钮的文字
    private OnCancelClickListener mCancelClickListener;
    private OnConfirmClickListener mConfirmClickListener;


    public CommonDialog(Context context) {
        super(context, R.style.SmartDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        btn_confirm = (Button) findViewById(R.id.btn_dialog_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_message = (TextView) findViewById(R.id.tv_dialog_message);
    }

    /**
     * A null or empty title or button label leaves whatever text the layout already holds. An
     * empty message hides the message view with GONE, so it takes no space.
     */
    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        } else {
            tv_message.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(yesStr)) {
            btn_confirm.setText(yesStr);
        }
        if (!TextUtils.isEmpty(noStr)) {
            btn_cancel.setText(noStr);
        }
    }

    private void initEvent() {
        // Confirm never dismisses the dialog by itself: the listener must call dismiss() if the
        // dialog should close. With no listener, the button does nothing.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmClickListener != null)
                    mConfirmClickListener.onConfirmClick();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cancel listener replaces the default close, so the dialog stays open unless
                // the listener dismisses it.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onCancelClick();
                } else {
                    dismiss();
                }
            }
        });

    }

    /**
     * This overloads Dialog.setTitle with a String parameter. A String argument therefore only
     * stores the text for initData and does not set the window title.
     */
    public void setTitle(String str) {
        this.title = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    /**
     * An empty label keeps the previous yesStr, but the listener is always overwritten, so passing
     * null clears an earlier listener and confirm then does nothing.
     */
    public void setConfirmClickListener(String str, OnConfirmClickListener listener) {
        if (!TextUtils.isEmpty(str)) {
            this.yesStr = str;
        }
        this.mConfirmClickListener = listener;
    }

    public void setCancelClickListener(String str, OnCancelClickListener listener) {
        if (!TextUtils.isEmpty(str)) {
            this.noStr = str;
        }
        this.mCancelClickListener = listener;
    }

    /**
     * 确定按钮的点击事件
     */
    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * 取消按钮的点击事件
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }


}
