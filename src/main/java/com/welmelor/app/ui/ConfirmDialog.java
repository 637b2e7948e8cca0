/*
 * A single-button notice dialog. The title and confirm label set before the first show are copied
 * onto the views in onCreate, and the confirm view is wired to the stored listener. It has no
 * cancel control, and clicking confirm does not close it unless the listener calls dismiss().
 */
package com.welmelor.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmelor.app.R;

/**
 * 确定提示框 (只有一个确定按钮)
 */
public class ConfirmDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_confirm;
    private String title;
    private String yesStr;//确定按钮的文字
    private OnConfirmClickListener mConfirmClickListener;


    public ConfirmDialog(Context context) {
        super(context, R.style.SmartDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
    }

    /**
     * A null or empty value keeps the layout's own text for the title and the confirm view.
     */
    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(yesStr)) {
            tv_confirm.setText(yesStr);
        }
    }

    private void initEvent() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConfirmClickListener != null)
                    mConfirmClickListener.onConfirmClick();
            }
        });

    }

    /**
     * This String overload only stores the text for initData and does not set the window title.
     * Calls made after the first show are not applied.
     */
    public void setTitle(String str) {
        this.title = str;
    }

    /**
     * The label is kept only when non-empty, while the listener is replaced even by null.
     */
    public void setConfirmClickListener(String str, OnConfirmClickListener listener) {
        if (!TextUtils.isEmpty(str)) {
            this.yesStr = str;
        }
        this.mConfirmClickListener = listener;
    }

    /**
     * 确定按钮的点击事件
     */
    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

}
