/*
 * A two-button payment prompt with a title and no message. The setters store the title, button
 * labels and listeners, and onCreate copies them onto the views once and wires both buttons. Set
 * everything before the first show(), because later setter calls do not reach views that are
 * already filled.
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

public class PayDialog extends Dialog {
    private TextView tv_title;
    private Button btn_confirm;
    private Button btn_cancel;
    private String title;
    private String yesStr;//确定按钮的文字
    private String noStr;//取消按钮的文字
    private OnCancelClickListener mCancelClickListener;
    private OnConfirmClickListener mConfirmClickListener;


    public PayDialog(Context context) {
        super(context, R.style.SmartDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        btn_confirm = (Button) findViewById(R.id.btn_dialog_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
    }

    private void initData() {
        // Only null is skipped here, so an empty title string is applied and blanks the title
        // view. The labels are never empty, because the setters store them only when non-empty.
        if (title != null) {
            tv_title.setText(title);
        }
        if (yesStr != null) {
            btn_confirm.setText(yesStr);
        }
        if (noStr != null) {
            btn_cancel.setText(noStr);
        }
    }

    private void initEvent() {
        // Confirm does not dismiss the dialog; with no listener, the click has no effect.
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
                // A cancel listener takes over from the default dismiss, so the dialog stays open
                // unless the listener closes it.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onCancelClick();
                } else {
                    dismiss();
                }
            }
        });

    }

    /**
     * A String overload of Dialog.setTitle that only stores the text; it does not set the window
     * title.
     */
    public void setTitle(String str) {
        this.title = str;
    }

    public void setConfirmClickListener(String str, OnConfirmClickListener listener) {
        if (!TextUtils.isEmpty(str)) {
            this.yesStr = str;
        }
        this.mConfirmClickListener = listener;
    }

    /**
     * The listener is replaced on every call, even with null, which restores the default dismiss
     * on cancel.
     */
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
