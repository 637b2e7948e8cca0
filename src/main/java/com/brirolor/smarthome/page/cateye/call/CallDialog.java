package com.brirolor.smarthome.page.cateye.call;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the call layout full screen. The layout is taken as it is (the caller detaches it from its
 * parent first) and is detached again when the dialog closes, so the caller can put it back.
 */
public class CallDialog extends Dialog {

    private final View contentView;

    public CallDialog(Context context, View contentView) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
    }
}
