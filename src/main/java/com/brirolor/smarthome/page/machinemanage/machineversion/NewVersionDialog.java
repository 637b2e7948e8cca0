/*
 * Shows the number of a newer firmware version and asks whether to download it. The download
 * button closes the dialog and then calls onBeginDownload, leaving the download itself to the
 * caller; the cancel button only closes.
 */
package com.brirolor.smarthome.page.machinemanage.machineversion;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.Version;
import com.brirolor.smarthome.ui.CommonDialog;

/**
 * 新版本获取对话框
 */
public class NewVersionDialog extends CommonDialog implements View.OnClickListener {
    /**
     * Both are fixed at construction; VERSION supplies the number shown in initViews.
     */
    private final OnDownloadCallBack CALLBACK;
    private final Version VERSION;

    public NewVersionDialog(Context context, Version version, OnDownloadCallBack callBack) {
        super(context);
        VERSION = version;
        CALLBACK = callBack;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_new_version;
    }

    @Override
    protected void initViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_versionName)).setText(String.valueOf(VERSION.getVersion()));
    }

    @Override
    protected void initListeners(View rootView) {
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_download).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            cancel();
        } else if (id == R.id.btn_download) {
            // Cancel runs before the callback, so this dialog is already closing when the caller
            // opens its next one.
            cancel();
            CALLBACK.onBeginDownload();
        }
    }

    @Override
    protected String setTitle() {
        return "新固件版本";
    }

    interface OnDownloadCallBack {
        void onBeginDownload();
    }
}
