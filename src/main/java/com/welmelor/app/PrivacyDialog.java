/*
 * Privacy consent dialog that forwards four clicks (confirm, cancel, user agreement, privacy
 * policy) to the listener given in the constructor. initListener attaches this dialog as click
 * listener to the four views, and onClick picks the listener method by view id. The dialog does no
 * work of its own on these clicks and does not dismiss itself, so the listener decides what
 * follows.
 */
package com.welmelor.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brirolor.code.mvp.view.base.BaseDialog;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    private OnPrivacyListener onPrivacyListener;

    public PrivacyDialog(Context context, OnPrivacyListener onPrivacyListener) {
        super(context, R.style.Dialog_No_Border);
        // Must be non-null: onClick calls it without a check.
        this.onPrivacyListener = onPrivacyListener;
    }

    @Override
    protected Object setRootLayout() {
        // Returns a layout resource id, passed as Object to BaseDialog's setRootLayout.
        return R.layout.dialog_privacy;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from ids other than the four wired in initListener fall through and do nothing.
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            onPrivacyListener.onConfirm();
        } else if (id == R.id.btn_cancel) {
            onPrivacyListener.onCancel();
        } else if (id == R.id.tvUserAgreement) {
            onPrivacyListener.onClickUserAgreement();
        } else if (id == R.id.tvPrivacyPolicy) {
            onPrivacyListener.onClickPrivacyPolicy();
        }
    }

    public interface OnPrivacyListener {
        void onCancel();

        void onConfirm();

        void onClickUserAgreement();

        void onClickPrivacyPolicy();
    }

}
