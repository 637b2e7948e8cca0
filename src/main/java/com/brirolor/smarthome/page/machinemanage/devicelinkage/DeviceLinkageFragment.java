/*
 * Fetches devices, scenes and device linkages from the area gateway as a chain of three calls,
 * each started from the previous call's success callback. Only when all three succeed are the
 * results stored in fields and joined into display rows. Any failure stops the loading indicators
 * and shows a toast instead. The row list is the same instance the adapter holds, so it is cleared
 * and refilled in place before the adapter is notified. Reloads happen on first bind, on swipe,
 * and on event action 12. Edit and add both open EditDeviceLinkageDialog with the eligible devices
 * and scenes.
 */
package com.brirolor.smarthome.page.machinemanage.devicelinkage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.SearchDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceListCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneCallBack;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备联动
 */
public class DeviceLinkageFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IEditDeviceLinkage {

    private CustomToolBar toolBal;

    private SwipeRefreshLayout srl;

    private RecyclerView rcv;


    /**
     * Null until the first fully successful load.
     */
    private List<Device> mAllDeviceList;

    private List<DeviceLinkage> mDeviceLinkageList;

    private List<Scene> mSceneList;

    /**
     * 联动前条件的列表
     */
    private List<Device> mCanDeviceList;

    /**
     * 联动前条件对应的目标
     */
    private List<DeviceLinkageBean> mDeviceLinkageBeanList = new ArrayList<>();

    /**
     * Built over mDeviceLinkageBeanList, so it sees every in-place change to that list.
     */
    private DeviceLinkageAdapter mAdapter;

    private Equipment equipment;

    public static DeviceLinkageFragment newInstance(Equipment equipment) {
        Bundle b = new Bundle();
        // The key "equipment" is read back in onBindView.
        b.putSerializable("equipment",equipment);
        DeviceLinkageFragment fragment = new DeviceLinkageFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_device_linkage;
    }

    @Override
    protected void onBindView(Bundle saveInstance, View layout) {
        // The gateway IP, device number and password are passed to every search call in refresh.
        equipment = (Equipment) getArguments().getSerializable("equipment");

        initViews();
        initListeners();
        // The first load shows the blocking loading dialog.
        refresh(true);
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        srl = findView(R.id.srl);
        rcv = findView(R.id.rcv_homenet);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new DeviceLinkageAdapter(getContext(), this, mDeviceLinkageBeanList);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(mAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);

        srl.setOnRefreshListener(this);
    }

    /**
     * The calls run strictly in order: devices, then scenes, then linkages. A later call starts
     * only if the earlier one succeeded.
     */
    private void refresh(boolean isShowLoadingDialog) {
        if (isShowLoadingDialog)
            LoadingUtil.showLoadingDialog(getContext());

        AreaNetClient.searchDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchDeviceListCallBack() {
            @Override
            public void onSuccess(final List<Device> list) {
                if (!isAlive()) return;


                AreaNetClient.searchScene(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchSceneCallBack() {
                    @Override
                    public void onSuccess(final List<Scene> sceneList, int maxnum) {
                        AreaNetClient.searchDeviceLinkage(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchDeviceLinkageCallBack() {
                            @Override
                            public void onSuccess(List<DeviceLinkage> deviceLinkageList) {
                                if (!isAlive()) return;
                                // All three fields are assigned together at the end, so
                                // searchDataSuccess never sees a mix of old and new results.
                                mSceneList = sceneList;
                                mAllDeviceList = list;
                                mDeviceLinkageList = deviceLinkageList;
                                searchDataSuccess();
                            }

                            @Override
                            public void onFail(int errCode, String message) {
                                searchDataFail(message);
                            }
                        });

                    }

                    @Override
                    public void onFail(int errCode, String message) {
                        searchDataFail(message);
                    }
                });
            }

            @Override
            public void onFail(int errCode, String message) {
                searchDataFail(message);
            }
        });
    }

    /**
     * Shared failure path for all three calls; it clears both the dialog and the swipe spinner,
     * since either may be showing.
     */
    private void searchDataFail(String message) {
        if (!isAlive()) return;
        LoadingUtil.stopLoadingDialog();
        srl.setRefreshing(false);
        showShort("获取失败: " + message);
    }

    private synchronized void searchDataSuccess() {
        // Cleared rather than replaced, because the adapter keeps a reference to this exact list.
        mDeviceLinkageBeanList.clear();
        // The eligible device list is rebuilt from scratch on every successful load.
        mCanDeviceList = new ArrayList<>();
        if (mAllDeviceList != null && mDeviceLinkageList != null) {
            //添加可做联动的设备
            for (Device dev : mAllDeviceList) {
                if (DeviceTypeUtil.isCanDeviceLinkage(dev.getDevType())) {
                    mCanDeviceList.add(dev);
                }
            }


            Log.d(TAG, "searchDataSuccess: " + mDeviceLinkageList);

            // Each linkage is paired with the first eligible device that has the same ID, and
            // linkages without one are dropped. For the scene name, the last scene with a matching
            // ID wins; with no match the name stays unset. Example: a linkage with devID 5 and
            // sceneID 3, an eligible device 5 named "Lamp" and scene 3 named "Night" give one row,
            // Lamp/Night.
            for (DeviceLinkage dl : mDeviceLinkageList) {
                for (Device device : mCanDeviceList) {
                    if (dl.getDevID() == device.getDevID()) {
                        DeviceLinkageBean bean = new DeviceLinkageBean();
                        bean.setDeviceLinkage(dl);
                        bean.setDeviceName(device.getName());
                        bean.setDeviceType(device.getDevType());
                        if (mSceneList != null)
                            for (Scene scene : mSceneList) {
                                if (scene.getSceneID() == dl.getSceneID())
                                    bean.setSceneName(scene.getName());
                            }
                        mDeviceLinkageBeanList.add(bean);
                        break;
                    }
                }

            }
        }

        // The adapter is notified even when the inputs were null, which leaves an empty list on
        // screen.
        mAdapter.notifyDataSetChanged();
        LoadingUtil.stopLoadingDialog();
        srl.setRefreshing(false);
    }

    @Override
    public void onEdit(int position) {
        // The position comes from the adapter, which indexes this same list.
        DeviceLinkageBean bean = mDeviceLinkageBeanList.get(position);
        new EditDeviceLinkageDialog(getContext(), equipment, bean, mCanDeviceList, mSceneList).show();
    }

    @Override
    public void onClick(View v) {
        int widgetId = v.getId();
        if (widgetId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (widgetId == toolBal.getRightBtn().getId()) {
            // Adding needs at least one eligible device. The list is null before the first
            // successful load, so the tip is shown then too.
            if (mCanDeviceList == null || mCanDeviceList.size() == 0) {
                showTipDialog("无可联动设备，请先添加设备", new TipDialog.TipClickCallBack() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                });
                return;
            }
            // A null bean tells the dialog to create a new linkage rather than edit one.
            new EditDeviceLinkageDialog(getContext(), equipment, null, mCanDeviceList, mSceneList).show();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture shows its own spinner, so no loading dialog is shown here.
        refresh(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventData data) {
        // Only action code 12 triggers a reload; other events are ignored.
        if (12 == data.eventAction ) {
            refresh(true);
        }
    }
}
