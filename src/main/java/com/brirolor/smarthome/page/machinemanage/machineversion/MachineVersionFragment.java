/*
 * Shows a device's current firmware version and lets the user check for a newer one and install
 * it. On view binding it reads the Equipment from the arguments, finds the views, wires the
 * listeners and asks the device over the local network for its version string. Pull-to-refresh
 * repeats that query without the loading dialog. The check button sends the displayed version code
 * and a device type to a web API. If the returned version is higher, it opens NewVersionDialog,
 * whose download button opens NewVersionProgressDialog.
 */
package com.brirolor.smarthome.page.machinemanage.machineversion;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.GetVersionCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.resultcallback.ResultData2CallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.Version;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

/**
 * 机器版本Fragment
 * 功能说明：
 * 1.显示当前版本
 * 2.获取新版本
 * 3.局域网内升级新版本
 */
public class MachineVersionFragment extends SwipeBackBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filled from the "equipment" argument in onBindView. It supplies the address, number and
     * password for the version query, and the dtid that chooses the firmware type.
     */
    private Equipment equipment;

    private CustomToolBar toolBal;
    private MSwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_versionName, tv_versionCode;

    //region 初始化相关
    public static MachineVersionFragment newInstance(Equipment equipment) {
        // Stores the equipment as a Serializable under the "equipment" key, the same key
        // getBundleData reads back.
        Bundle args = new Bundle();
        args.putSerializable("equipment", equipment);
        MachineVersionFragment fragment = new MachineVersionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void getBundleData(Bundle bundle) {
        equipment = (Equipment) bundle.getSerializable("equipment");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_machine_version;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // The arguments must be read first because getCurrentVersion uses equipment, and views
        // must be found before listeners are set and before callbacks write to them.
        getBundleData(getArguments());
        initViews();
        initListeners();
        getCurrentVersion(true);
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        swipeRefreshLayout = findView(R.id.swipeRefreshLayout);
        tv_versionName = findView(R.id.tv_versionName);
        tv_versionCode = findView(R.id.tv_versionCode);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        findView(R.id.btn_checkVersion).setOnClickListener(this);
    }
    //endregion

    //region 获取当前版本
    private void getCurrentVersion(boolean isLoading) {
        // The dialog is shown only for the first load; on refresh the swipe spinner already shows
        // progress. Both result paths stop both indicators.
        if (isLoading)
            LoadingUtil.showLoadingDialog(getContext());
        AreaNetClient.getVersion(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new GetVersionCallBack() {
            @Override
            public void onSuccess(String version) {
                // Keeps the text after whichever of "V" or "v" comes last: "IDU_V15" gives "15",
                // and "v1_V15" also gives "15" because the "V" at index 2 follows the "v" at index
                // 0.
                int maxLength = version.length();
                int index = version.lastIndexOf("V");
                if (version.lastIndexOf("v") > index) {
                    index = version.lastIndexOf("v");
                }
                // With neither letter present the index stays -1 and the string is reported as
                // malformed; a trailing letter yields an empty code.
                if (index >= 0) {
                    getCurrentVersionSuccess(version, version.substring(index + 1, maxLength));
                } else {
                    LogUtil.e(TAG, "版本查询错误，版本格式错误: " + version);
                    getCurrentVersionFail("版本查询错误，版本格式错误");
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // The numeric error code is turned into a message by SmartHomeAreaUtil.
                getCurrentVersionFail(SmartHomeAreaUtil.getErrMsg(errorCode));
            }
        });
    }

    private void getCurrentVersionFail(String message) {
        showShort(message);
        swipeRefreshLayout.setRefreshing(false);
        LoadingUtil.stopLoadingDialog();
    }

    private void getCurrentVersionSuccess(String versionName, String versionCode) {
        // The raw string is shown as the name; only the extracted part is kept as the code, which
        // getNewVersion later parses.
        tv_versionName.setText(versionName);
        tv_versionCode.setText(versionCode);
        swipeRefreshLayout.setRefreshing(false);
        LoadingUtil.stopLoadingDialog();
    }
    //endregion

    //region 获取新版本
    private void getNewVersion() {
        String type;
        // Maps dtid 2 to "02" and dtid 1 to "01". Any other dtid ends the check through
        // getCurrentVersionFail, which also clears the refresh and loading indicators.
        if (equipment.getDtid() == 2) {
            type = "02";
        } else if (equipment.getDtid() == 1) {
            type = "01";
        } else {
            getCurrentVersionFail("类型错误");
            return;
        }

        final int version;
        try {
            // The version is read from the displayed text, so it depends on an earlier successful
            // query. Text such as "1.5" or empty throws NumberFormatException, and then no request
            // is sent.
            version = Integer.parseInt(tv_versionCode.getText().toString());
            RestClient.builder()
                    .loading(getContext())
                    .url("/api/IDMApi/getIndoorUnitFirmWare")
                    .param("type", type)
                    .callback(new ResultData2CallBack<Version>(Version.class) {
                        @Override
                        public void onSuccess(Version newVersion) {
                            getNewVersionSuccess(version, newVersion);
                        }

                        @Override
                        public void onFail(String errCode, String errorMsg) {
                            getNewVersionFail(errorMsg);
                        }
                    })
                    .build()
                    .get();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showShort("无法解析当前版本");
        }
    }

    private void getNewVersionSuccess(int curVersion, Version version) {
        // An equal or higher current version counts as up to date. Only a strictly higher server
        // version, e.g. current 14 against server 15, opens the dialog.
        if (curVersion >= version.getVersion()) {
            showShort("无新版本");
            return;
        }
        // Chains the two dialogs: confirming in NewVersionDialog opens NewVersionProgressDialog,
        // whose show starts the download. Its callbacks only report each stage as a short message.
        new NewVersionDialog(getContext(), version, new NewVersionDialog.OnDownloadCallBack() {
            @Override
            public void onBeginDownload() {
                new NewVersionProgressDialog(getContext(), version, new NewVersionProgressDialog.OnDownloadCallBack() {
                    @Override
                    public void onDownloaded() {
                        showShort("下载完成，等待更新完成");
                    }

                    @Override
                    public void onUpdated() {
                        showShort("更新完成");
                    }
                }).show();
            }
        }).show();
    }

    private void getNewVersionFail(String message) {
        showShort(message);
    }
    //endregion

    //region 实现接口
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left toolbar button closes the fragment and the check button starts getNewVersion.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.btn_checkVersion) {
            getNewVersion();
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing repeats the device query without the loading dialog.
        getCurrentVersion(false);
    }
    //endregion
}
