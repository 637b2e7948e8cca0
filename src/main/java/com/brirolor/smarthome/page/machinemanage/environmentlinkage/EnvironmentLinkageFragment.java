/*
 * Shows the environment linkages set on one equipment and opens a dialog to add or edit them.
 * Loading chains three AreaNetClient queries, each started from the previous one's success:
 * devices, then scenes, then linkages. Only when all three succeed are the results stored and
 * joined into EnvLinkageBean rows for the adapter. Any failure stops the loading dialog and the
 * refresh spinner and shows a toast. A reload runs on open, on swipe, and on an EventData with
 * action 12.
 */
package com.brirolor.smarthome.page.machinemanage.environmentlinkage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.SearchDeviceListCallBack;
import com.brirolor.areasdk.sdk.callback.SearchEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneCallBack;
import com.brirolor.code.mvp.view.base.BaseFragment;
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
 * 环境联动设置页面
 */

public class EnvironmentLinkageFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IEditEvnLinkage  {

    private CustomToolBar toolBal;
    private SwipeRefreshLayout srl;
    private RecyclerView rcv;
    private EnvLinkageAdapter mAdapter;

    /**
     * Read from the arguments in onBindView; its area IP, device number and password go into every
     * query.
     */
    private Equipment equipment;

    private List<Scene> mSceneList;
    /**
     * mEnvDeviceList holds only devices that DeviceTypeUtil treats as environment devices; it is
     * the device choice handed to the edit dialog.
     */
    private List<Device> mDeviceList, mEnvDeviceList;
    private List<EnvironmentLinkage> mEnvironmentLinkageList;
    /**
     * Given to the adapter as is, so it is cleared and refilled in place and never reassigned.
     */
    private List<EnvLinkageBean> mEnvLinkageBeanList = new ArrayList<>();


    public static EnvironmentLinkageFragment newInstance(Equipment equipment) {
        Bundle args = new Bundle();
        args.putSerializable("equipment", equipment);
        EnvironmentLinkageFragment fragment = new EnvironmentLinkageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_environment_linkage;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Must come before refresh, which reads equipment for the queries.
        equipment = (Equipment) getArguments().getSerializable("equipment");
        initViews();
        initListeners();
        refresh(true);
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        srl = (SwipeRefreshLayout) findView(R.id.srl);
        rcv = (RecyclerView) findView(R.id.rcv_homenet);

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new EnvLinkageAdapter(getContext(), this, mEnvLinkageBeanList);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(mAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        srl.setOnRefreshListener(this);
    }

    private void refresh(final boolean isShowLoading) {
        if (isShowLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }

        AreaNetClient.searchDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchDeviceListCallBack() {
            @Override
            public void onSuccess(final List<Device> deviceList) {
                // Stops the chain if the fragment is no longer alive when the devices arrive.
                if (isAlive()) {
                    AreaNetClient.searchScene(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchSceneCallBack() {
                        @Override
                        public void onSuccess(final List<Scene> sceneList, int sceneCount) {

                            // Started from the scene success, so device, scene and linkage results
                            // are all in scope together.
                            AreaNetClient.searchEnvironmentLinkage(equipment.getAreaIP(),equipment.getDevice_num(),equipment.getDevice_pwd(), new SearchEnvironmentLinkageCallBack() {
                                @Override
                                public void onSuccess(List<EnvironmentLinkage> list) {
                                    if (isAlive()) {
                                        // Results are stored only after all three queries succeed;
                                        // a failure at any step keeps the previous lists and rows.
                                        mSceneList = sceneList;
                                        mDeviceList = deviceList;
                                        mEnvironmentLinkageList = list;
                                        searchDataSuccess();
                                    }
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    searchDataFail(msg);
                                }
                            });

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            searchDataFail(msg);
                        }
                    });

                }
            }

            @Override
            public void onFail(int code, String msg) {
                searchDataFail(msg);
            }
        });


    }

    /**
     * Shared by all three query failures; the isAlive check keeps it from touching views after the
     * fragment is gone.
     */
    private void searchDataFail(final String msg) {
        if (isAlive()) {
            LoadingUtil.stopLoadingDialog();
            srl.setRefreshing(false);
            showShort("获取失败: " + msg);
        }
    }

    /**
     * Joins linkages to devices and scenes. Each linkage becomes one row for the first environment
     * device with the same devID, and a linkage with no such device is dropped. For example, a
     * linkage with devID 5 and sceneID 3 gets device 5's name and scene 3's name; if no scene has
     * ID 3, the scene name stays unset.
     */
    private synchronized void searchDataSuccess() {

        // Cleared first so repeated refreshes don't append duplicate rows.
        mEnvLinkageBeanList.clear();

        //获取环境设备
        mEnvDeviceList = new ArrayList<>();

        // If either list is null the rows stay empty, but the adapter is still notified and both
        // indicators are stopped.
        if (mDeviceList!=null&&mEnvironmentLinkageList!=null){
            for (Device device : mDeviceList) {
                if (DeviceTypeUtil.isEnvironmentDevice(device.getDevType())) {
                    mEnvDeviceList.add(device);
                }
            }

            //设置数据
            Log.d(TAG, "searchDataSuccess: "+mEnvironmentLinkageList );
            for (EnvironmentLinkage environmentLinkage:mEnvironmentLinkageList){
                for (Device device:mEnvDeviceList){
                    if (environmentLinkage.getDevID() == device.getDevID()){
                        EnvLinkageBean bean = new EnvLinkageBean();
                        bean.setEnvironmentLinkage(environmentLinkage);
                        bean.setDeviceName(device.getName());
                        if (mSceneList!=null){
                            for (Scene scene:mSceneList){
                                // There is no break here, so if several scenes share the ID, the
                                // last one's name wins.
                                if (scene.getSceneID() == environmentLinkage.getSceneID()){
                                    bean.setSceneName(scene.getName());
                                }
                            }
                        }
                        mEnvLinkageBeanList.add(bean);
                        // A linkage yields at most one row even if device IDs repeat.
                        break;
                    }
                }
            }
        }

        mAdapter.notifyDataSetChanged();
        LoadingUtil.stopLoadingDialog();
        srl.setRefreshing(false);
    }

    @Override
    public void onEdit(int position) {
        // The adapter's position indexes this same list.
        EnvLinkageBean bean = mEnvLinkageBeanList.get(position);
        EditEvnLinkageDialog dialog = new EditEvnLinkageDialog(getContext(), equipment,bean,mEnvDeviceList,mSceneList);
        dialog.show();
    }


    /**
     * The left toolbar button pops the page. The right one opens the same dialog as editing, but
     * with a null bean, to add a linkage.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();

        } else if (id == toolBal.getRightBtn().getId()) {
            // 添加环境联动
            EditEvnLinkageDialog dialog = new EditEvnLinkageDialog(getContext(), equipment,null,mEnvDeviceList,mSceneList);
            dialog.show();
        }
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }


    /**
     * An EventData with action 12 reloads the list with the loading dialog, on the main thread so
     * views can be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventData data) {
        if (12 == data.eventAction) {
            refresh(true);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
