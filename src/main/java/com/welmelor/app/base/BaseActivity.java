/*
 * Fixes the setup order for subclasses: set the layout from getLayoutId, pass any intent extras to
 * initBundle, then call initView and initData. Clicks go to onXmlClick. One LoadingDialog is
 * created lazily, shared by the show and hide methods, and dismissed and dropped in onDestroy.
 */
package com.welmelor.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmelor.app.ui.LoadingDialog;

public abstract class BaseActivity extends AbsActivity implements View.OnClickListener {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void onXmlClick(View v) {

    }

    protected void initBundle(Bundle extras) {

    }

    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Intent intent = this.getIntent();
        // initBundle runs only when both the intent and its extras are non-null, so subclasses
        // never receive a null bundle.
        if (intent != null) {
            if (intent.getExtras() != null)
                initBundle(intent.getExtras());
        }


        // initView runs before initData, so data loading can use views that are already bound.
        initView();
        initData();

    }

    @Override
    public void onClick(View v) {
        onXmlClick(v);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its window.
        stopProgressDialog();
    }

    private void stopProgressDialog() {
        hideProgressDialog();
        dialog = null;
    }

    protected void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void showProgressDialog() {
        // An existing dialog is reused, so whichever show method runs first fixes the isClick flag
        // until onDestroy clears it.
        if (dialog == null) {
            createDialog(false);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    protected void showCancelProgressDialog() {
        if (dialog == null) {
            createDialog(true);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    private void createDialog() {
        dialog = new LoadingDialog(this);
    }

    private void createDialog(boolean isClick) {
        dialog = new LoadingDialog(this, isClick);
    }

    /**
     * When no dialog exists yet, this builds one with the single-argument constructor rather than
     * either flagged variant.
     */
    protected LoadingDialog getDialog() {
        if (dialog == null) {
            createDialog();
        }
        return dialog;
    }

}
