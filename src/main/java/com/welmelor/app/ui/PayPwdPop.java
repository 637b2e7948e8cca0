/*
 * A full-width popup holding a title and one password field. A TextWatcher on the field waits
 * until the text reaches PWD_LENGTH characters, copies it, empties the field and hands the copy to
 * the listener. The listener is read at each completion, so it can be set or replaced at any time.
 * The close icon only dismisses the popup. setTitle lets the caller relabel the popup between
 * entries.
 */
package com.welmelor.app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmelor.app.R;

/**
 * 输入 6 位支付密码的弹窗。输满 6 位时回调 inputFinish 并清空输入框，以便再次输入（设置密码要输两次）。
 */
public class PayPwdPop extends PopupWindow {
    private static final int PWD_LENGTH = 6;

    private final TextView tvTitle;
    private final EditText etPwd;
    /**
     * This may stay null; the field still clears at six characters, but the input goes nowhere.
     */
    private OnPwdInputFinish listener;

    public interface OnPwdInputFinish {
        void inputFinish(String s);
    }

    public PayPwdPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_pay_pwd, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        tvTitle = view.findViewById(R.id.tv_pay_pwd_title);
        etPwd = view.findViewById(R.id.et_pay_pwd);
        view.findViewById(R.id.iv_pay_pwd_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires only at exactly six characters; an edit that jumps straight from five
                // to seven does not fire.
                if (s.length() == PWD_LENGTH) {
                    // The text is copied before clear() because clear() empties this same
                    // Editable.
                    String pwd = s.toString();
                    // clear() re-enters this watcher with length 0, which does nothing, so there
                    // is no loop. Clearing before the callback means a listener that changes the
                    // title for a second entry finds an empty field.
                    s.clear();
                    if (listener != null) {
                        listener.inputFinish(pwd);
                    }
                }
            }
        });
        setFocusable(true);
        // The background is opaque white.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setOnPwdInputFinishListener(OnPwdInputFinish listener) {
        this.listener = listener;
    }
}
