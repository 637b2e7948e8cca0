/*
 * Shows the installed version, marks when a newer version is known, and runs the update flow from
 * the check through to installation. A tap on the update row uses one of two sources, chosen by
 * the stored "oldAccount" flag: the server check in getAppUpdate, or the Beta upgrade info. Either
 * source fills fileInfo and opens showUpdateDialog. The dialog's confirm button starts
 * DownloadService with fileInfo. mDownReceiver, registered in initData and unregistered in
 * onDestroy, writes the progress into the dialog and starts the system installer. The receiver
 * uses the views that showUpdateDialog stores in fields, so progress broadcasts are expected only
 * after the dialog has been shown.
 */
package com.welmelor.app.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.global.Constants;
import com.brirolor.global.entity.ResultObj;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.util.AppUtils;
import com.brirolor.global.util.SPUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5Activity;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.FileInfo;
import com.welmelor.app.entity.Update;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.service.DownloadService;
import com.welmelor.app.ui.ItemGoto;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import timber.log.Timber;

public class AboutActivity extends BaseActivity {
    /**
     * The download target, set by whichever update check found a newer version. It is read when
     * the confirm button is tapped, so it must be assigned before showUpdateDialog is called.
     */
    private FileInfo fileInfo;
    /**
     * This field and proText are set each time showUpdateDialog runs, and mDownReceiver writes
     * percentages into them.
     */
    private ProgressBar progressBar;
    private TextView proText;
    /**
     * Read once, when the activity object is constructed. If the stored flag changes, only a new
     * AboutActivity sees the new value.
     */
    private boolean isOldAcc = SPUtils.get().getBoolean("oldAccount");
    /**
     * These two buttons come from the most recent update dialog. The receiver makes them clickable
     * again when the download reaches 100%.
     */
    private TextView tv_log_ok;
    private TextView tv_log_cancel;

    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.about);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(AppUtils.getVersionName(this));


        TextView tv_update = (TextView) findViewById(R.id.tv_update);
        TextView tv_update_icon = (TextView) findViewById(R.id.tv_update_icon);
        // The stored code is compared with the installed one as integers. For example, a stored
        // "12" against an installed "11" shows both update markers. An empty value leaves them
        // hidden, and a non-numeric value throws NumberFormatException, which the catch below
        // absorbs.
        String updateVersionCode = SPUtils.get().getString("updateVersionCode");
        Timber.d("initView: "+updateVersionCode);
        try {
            if (!TextUtils.isEmpty(updateVersionCode)) {
                if (Integer.parseInt(updateVersionCode) > Integer.parseInt(AppUtils.getVersionCode(this))) {
                    tv_update.setVisibility(View.VISIBLE);
                    tv_update_icon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ItemGoto itemUserAgreement = (ItemGoto) findViewById(R.id.item_user_agreement);
        itemUserAgreement.showItem(getString(R.string.user_agreement), true);
        itemUserAgreement.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This registration is paired with the unregistration in onDestroy.
        registerDownloadReceiver();
    }

    @Override
    protected void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.rl_update:
                if (isOldAcc){
                    getAppUpdate();
                }else {
                    // The upgrade info is read straight after the check is requested. No info, a
                    // versionCode that is not greater than the installed one, or an empty apkUrl
                    // each end in the "already latest" toast.
                    Beta.checkUpgrade(true,true);
                    UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
                    if (upgradeInfo!=null) {
                        if (upgradeInfo.versionCode > Integer.parseInt(AppUtils.getVersionCode(this))) {
                            if (!TextUtils.isEmpty(upgradeInfo.apkUrl)) {
                                fileInfo = new FileInfo(0, upgradeInfo.apkUrl, "WelmeLor.apk", 0, 0);
                                // upgradeType 1 opens a dialog with a cancel button and 2 opens a
                                // forced dialog without one. Any other type, even with a newer
                                // version and a URL, shows nothing, although fileInfo has already
                                // been set.
                                if (upgradeInfo.upgradeType == 1) {
                                    showUpdateDialog(false, upgradeInfo.newFeature);
                                } else if (upgradeInfo.upgradeType == 2) {
                                    showUpdateDialog(true, upgradeInfo.newFeature);
                                }
                            }else {
                                showToast(R.string.is_already_latest_version);
                            }
                        }else {
                            showToast(R.string.is_already_latest_version);
                        }
                    }else {
                        showToast(R.string.is_already_latest_version);
                    }
                }
                break;
            case R.id.item_user_agreement:
                Bundle bundle = new Bundle();
                // H5Activity reads the page address from the "url" key of the bundle.
                bundle.putString("url", "https://policy.vendor.example/agreement.html");
                startActivity(H5Activity.class, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    private void getAppUpdate() {
        // Kept final so the anonymous callback can compare the server's version against the
        // installed code.
        final String versionCode = AppUtils.getVersionCode(this);
        OkHttpRequest.getAppUpdate(this, versionCode, new JsonCallback<ResultObj<Update>>() {
            @Override
            public void onBefore(BaseRequest request) {
                // The progress dialog shown here is hidden again in onAfter.
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultObj<Update> data, Call call, Response response) {
                Update updateInfo = data.getData();
                try {
                    // A result code that Utils.isState rejects gives the network-exception toast.
                    // Otherwise an update is offered only when getAppvr parses to a number greater
                    // than the installed code and getVurl is non-empty. For example, "20" against
                    // "19" with a URL opens the dialog, while "19" gives the "already latest"
                    // toast. This path always opens the non-forced dialog. A parse failure is
                    // caught and shows nothing.
                    if (Utils.isState(data.getResultCode())) {
                        if (updateInfo == null) {
                            showToast(R.string.is_already_latest_version);
                        } else {  //从服务器获取的version大于本机的version
                            if (Integer.parseInt(updateInfo.getAppvr()) > Integer.parseInt(versionCode) && !TextUtils.isEmpty(updateInfo.getVurl())) {
                                fileInfo = new FileInfo(0, data.getData().getVurl(), "WelmeLor.apk", 0, 0);
                                showUpdateDialog(false, data.getData().getVcontent());
                            } else {
                                showToast(R.string.is_already_latest_version);
                            }
                        }
                    } else {
                        showToast(R.string.network_exception);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(ResultObj<Update> data, Exception e) {
                hideProgressDialog();
            }
        });
    }


    /**
     * flag true means a forced update. In both modes, setCancelable(false) stops the back key from
     * closing the dialog; only the cancel button can close it, and forced mode hides that button.
     */
    public void showUpdateDialog(final boolean flag, final String content) {

        final AlertDialog dlg = new AlertDialog.Builder(AboutActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();

        // The custom layout is set on the window after show(), so it replaces the content that
        // AlertDialog sets up when it is shown.
        window.setContentView(R.layout.dialog_update);
        // A BitmapDrawable with no bitmap draws nothing, so only the dialog_update layout's own
        // background is visible.
        window.setBackgroundDrawable(new BitmapDrawable());

        progressBar = (ProgressBar) window.findViewById(R.id.progress);
        // The maximum of 100 matches the 0–100 "finished" percentages carried by ACTION_UPDATE
        // broadcasts.
        progressBar.setMax(100);

        proText = (TextView) window.findViewById(R.id.pro_text);
        final RelativeLayout rl_progress = (RelativeLayout) window.findViewById(R.id.rl_progress);

        final TextView tv_content = (TextView) window.findViewById(R.id.tv_dialog_content);
        if (content != null) {
            tv_content.setText(content);
        }

        tv_log_ok = (TextView) window.findViewById(R.id.btn_ok);
        tv_log_cancel = (TextView) window.findViewById(R.id.btn_cancel);

        View view = window.findViewById(R.id.dialog_divider);

        if (flag) {    //flag为trued表示强制更新，要隐藏一条分割线和取消更新的按钮
            tv_log_cancel.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

        dlg.setCancelable(false);

        tv_log_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are greyed out and made unclickable while downloading, so the
                // download cannot be started twice and the dialog cannot be cancelled midway. The
                // release notes are swapped for the progress area.
                tv_log_ok.setClickable(false);
                tv_log_ok.setTextColor(getResources().getColor(R.color.tv_gray));
                tv_log_cancel.setClickable(false);
                tv_log_cancel.setTextColor(getResources().getColor(R.color.tv_gray));
                tv_content.setVisibility(View.GONE);
                rl_progress.setVisibility(View.VISIBLE);
                // The service receives action "ACTION_START" and fileInfo under the "fileinfo"
                // extra. mDownReceiver reads the same key back as a Serializable.
                Intent downLoaderService = new Intent(AboutActivity.this, DownloadService.class);
                downLoaderService.setAction("ACTION_START");
                downLoaderService.putExtra("fileinfo", fileInfo);
                AppUtils.startService(AboutActivity.this,downLoaderService);
            }
        });

        tv_log_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reachable only in the non-forced mode, because forced mode hides this button.
                dlg.cancel();
            }
        });
    }

/*************************************************** 下载 **********************************************************************/

    //初始化广播接收器
    private BroadcastReceiver mDownReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // "finished" is a percentage and defaults to 0 if the extra is missing. It is shown as
            // text as well, so 45 appears as "45%".
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                int finished = intent.getIntExtra("finished", 0);
                progressBar.setProgress(finished);
                proText.setText(new StringBuffer().append(finished).append("%"));

                // At 100 the installer opens right away and both buttons become clickable again.
                // The confirm listener is then replaced, so a later tap reopens the installer
                // instead of starting another download.
                if (finished == 100) {
                    getApkFileIntent(Constants.DOWNLOAD_INSTALL_PATH);   //调用Intent安装应用程序
                    tv_log_ok.setClickable(true);
                    if (tv_log_cancel != null) {
                        tv_log_cancel.setClickable(true);
                    }

                    tv_log_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getApkFileIntent(Constants.DOWNLOAD_INSTALL_PATH);   //调用Intent安装应用程序
                        }
                    });
                }
            } else if ("ACTION_FINISHED".equals(intent.getAction())) {
                // ACTION_FINISHED carries the FileInfo. Its file name is used in the completion
                // toast, and the installer is opened again for the fixed install path.
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo");
                getApkFileIntent(Constants.DOWNLOAD_INSTALL_PATH);
                showToast(fileInfo.getFileName() + "下载完成");
            }
        }
    };

    // 注册广播
    private void registerDownloadReceiver() {
        // Only these two actions reach mDownReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISHED");
        registerReceiver(mDownReceiver, filter);
    }

    // 销毁广播
    private void unregisterDownloadReceiver() {
        if (mDownReceiver != null) unregisterReceiver(mDownReceiver);
    }

    // 下载成功，调用安装器安装
    public void getApkFileIntent(String fileName) {
        //调用系统安装器
        Timber.d("getApkFileIntent: fileName: "+fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(fileName);
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName(), file);
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setDataAndType(contentUri, "application/vnd.android.package-archive"));
            Timber.d("getApkFileIntent: 1");
        } else {
            // Before Android N, a plain file URI is accepted by the installer. The parameter holds
            // the full path Constants.DOWNLOAD_INSTALL_PATH, not just a file name.
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive"));
            Timber.d("getApkFileIntent: 2");
        }
    }

}
