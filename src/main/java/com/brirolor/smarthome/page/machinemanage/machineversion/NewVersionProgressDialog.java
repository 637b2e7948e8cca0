/*
 * Downloads a firmware file and then pushes it to the device over the local network, showing both
 * stages on one progress bar. Showing the dialog starts the download into dir. When the downloaded
 * length reaches the file length, it reports onDownloaded and begins the local update, whose
 * success reports onUpdated and closes the dialog. The download fills the first half of the bar
 * and the update fills the second. Cancelling sets isCancel and stops the update from starting,
 * while the back-update button only dismisses, so the work goes on out of sight.
 */
package com.brirolor.smarthome.page.machinemanage.machineversion;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.UpdateVersionCallBack;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.http.callback.IError;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.SDCardUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.Version;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.util.ControllingMachineHolder;

import java.io.File;

/**
 * 新版本下载、更新进度对话框
 * 1.从网络下载固件
 * 2.从局域网升级固件
 */
public class NewVersionProgressDialog extends CommonDialog implements View.OnClickListener {
    private static final String TAG = "NewVersionProgress";
    private final OnDownloadCallBack CALLBACK;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private final Version VERSION;

    /**
     * Set only by the cancel listener. Once true, later download progress events are dropped,
     * including the final one that would start the update.
     */
    private boolean isCancel = false;
    /**
     * Downloads go to a fixed folder under the SD card path; updateVersion rebuilds the file from
     * this folder and the same name.
     */
    private String dir = SDCardUtil.getSDCardPath() + "/brirolor/smarthome/";

    public NewVersionProgressDialog(Context context, Version version, OnDownloadCallBack callBack) {
        super(context);
        VERSION = version;
        CALLBACK = callBack;
        // Touching outside does not cancel, so a stray tap cannot set isCancel and halt the
        // update.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_new_version_progress;
    }

    @Override
    protected void initViews(View rootView) {
        progressBar = findViewById(R.id.progressBar);
        tv_progress = findViewById(R.id.tv_progress);
    }

    @Override
    protected void initListeners(View rootView) {
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_backUpdate).setOnClickListener(this);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isCancel = true;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Each call to show starts a new download of the version's URL.
        downloadVersion(VERSION.getUrl());
    }

    private void downloadVersion(String url) {
        // The name is everything after the last "/", e.g. ".../fw/idu_15.bin" gives "idu_15.bin";
        // with no "/" the whole URL is used.
        final String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        LogUtil.d(TAG, "downloadVersion: fileName = " + fileName);
        RestClient.builder()
                .url(url)
                .fileName(fileName)
                .dir(dir)
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        updateFail("固件下载失败");
                    }
                })
                .onDownLoadProgress(new RestClientBuilder.OnDownLoadProgress() {
                    @Override
                    public void onProgressUpdate(final long fileLength, final int downLoadedLength) {
                        // The view work is posted to the AppGlobal handler rather than run inside
                        // the download callback.
                        if (!isCancel) {
                            AppGlobal.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The maximum is twice the file length, so a finished download
                                    // reaches the midpoint: 500 of 1000 bytes is 500/2000 = 25%,
                                    // and completion shows 50%.
                                    updateProgress((int) fileLength * 2, downLoadedLength);
                                    // The update starts only when the downloaded count exactly
                                    // equals the file length.
                                    if (fileLength == downLoadedLength) {
                                        CALLBACK.onDownloaded();
                                        updateVersion(fileName);
                                    }
                                }
                            });
                        }
                    }
                })
                .build()
                .download();
    }

    private void updateVersion(String fevName) {
        File file = new File(dir, fevName);
        // The device address comes from ControllingMachineHolder, not from the equipment the
        // fragment was opened with.
        AreaNetClient.updateVersion(ControllingMachineHolder.getInstance().getEquipment().getAreaIP(), file,
                new UpdateVersionCallBack() {
                    @Override
                    public void onSuccess() {
                        CALLBACK.onUpdated();
                        // After a back-update dismiss the dialog is no longer showing, so it is
                        // not cancelled again here.
                        if (isShowing()) {
                            cancel();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        updateFail("局域网更新失败");
                    }

                    @Override
                    public void onProgress(long max, long progress) {
                        if (isShowing()) {
                            // Offsets by max to fill the second half: max 100 and progress 40 give
                            // 140 of 200, shown as 70%.
                            updateProgress((int) max * 2, (int) (max + progress));
                        }
                    }
                });
    }

    private void updateProgress(int all, int now) {
        progressBar.setMax(all);
        progressBar.setProgress(now);
        // Dividing as floats before truncating keeps intermediate percentages; integer division
        // would stay at 0 until the end.
        tv_progress.setText(String.valueOf((int) ((float) now / (float) all * 100)) + "%");
    }

    private void updateFail(String message) {
        // A failure replaces the percentage text and leaves the bar where it stopped.
        tv_progress.setText(message);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel fires the listener that sets isCancel. Back-update dismisses without firing it,
        // so the download and update continue after the dialog is gone.
        if (id == R.id.btn_cancel) {
            cancel();
        } else if (id == R.id.btn_backUpdate) {
            dismiss();
        }
    }

    @Override
    protected String setTitle() {
        return "正在更新";
    }

    interface OnDownloadCallBack {
        void onDownloaded();

        void onUpdated();
    }
}
