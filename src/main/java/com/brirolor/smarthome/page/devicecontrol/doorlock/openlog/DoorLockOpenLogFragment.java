/*
 * Shows the open log of the door lock passed in the arguments. It loads the log with one HTTP POST
 * to getDoorLog carrying the session account, the controlling host's device number and the lock
 * id. The first bind and pull-to-refresh both run refresh, which goes over HTTP whatever the
 * network mode. Results replace the contents of mSmartDoorMsgList in place, the list the adapter
 * reads, and then refreshSuccess or refreshFail stops the progress indicators.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock.openlog;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SmartDoorMsg;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 门锁开门记录
 */
public class DoorLockOpenLogFragment extends ControlDetailBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private CustomToolBar toolBal;
    private MSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Read back in getBundleData; its id is sent as the opid parameter.
     */
    private ControlDevice mDoorLock;        //门锁
    /**
     * Shared by reference with DoorLockOpenLogAdapter, so it must be refilled in place rather than
     * reassigned.
     */
    private List<SmartDoorMsg> mSmartDoorMsgList = new ArrayList<>();
    private DoorLockOpenLogAdapter mAdapter;

    /**
     * Stores the lock under "doorLock" for getBundleData. Without this factory the arguments are
     * null and getBundleData would throw a NullPointerException.
     */
    public static DoorLockOpenLogFragment newInstance(ControlDevice doorLock) {

        Bundle args = new Bundle();
        args.putSerializable("doorLock", doorLock);

        DoorLockOpenLogFragment fragment = new DoorLockOpenLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_doorlock_open_log;
    }

    /**
     * Views and the adapter are bound before refresh(true), because its callbacks use mAdapter and
     * swipeRefreshLayout.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh(true);
    }

    /**
     * 获取Bundle数据
     *
     * @param arguments bundle
     */
    private void getBundleData(Bundle arguments) {
        mDoorLock = (ControlDevice) arguments.getSerializable("doorLock");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        swipeRefreshLayout = (MSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new DoorLockOpenLogAdapter(getContext(), mSmartDoorMsgList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 刷新
     */
    private void refresh(boolean isShowLoadingDialog) {
        // Nothing loads unless checkControllingMachine passes; when it does, the host equipment
        // comes from ControllingMachineHolder.
        if (checkControllingMachine()) {
            refreshByWan(isShowLoadingDialog, ControllingMachineHolder.getInstance().getEquipment());
        }
    }

    private void refreshByWan(boolean isShowLoadingDialog, Equipment equipment) {
        // The loading dialog is attached only when the flag is true; pull-to-refresh passes false
        // because the swipe spinner already shows progress.
        RestClientBuilder builder = RestClient.builder();
        if (isShowLoadingDialog)    //显示加载旋转对话框
            builder.loading(getContext());
        builder.url("/api/app/smarthome/getDoorLog")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", mDoorLock.getId())
                .callback(new ResultListCallBack<SmartDoorMsg>(SmartDoorMsg.class) {
                    @Override
                    public void onSuccess(List<SmartDoorMsg> data) {
                        // Cleared before the null check, so a success with null data shows an
                        // empty log instead of the old records.
                        mSmartDoorMsgList.clear();
                        if (data != null) {
                            mSmartDoorMsgList.addAll(data);
                        }
                        refreshSuccess();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        refreshFail(errorMessage);

                    }
                })
                .build()
                .post();
    }

    private void refreshByArea(boolean isShowLoadingDialog, Equipment equipment) {
        showShort("局域网搜索，开发中");
    }

    /**
     * Keeps the order the server returned. Stops the loading dialog and the swipe spinner
     * together, since either one may be running.
     */
    private void refreshSuccess() {
        mAdapter.notifyDataSetChanged();
        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The old records stay on screen; only the progress indicators stop and the message is
     * toasted.
     */
    private void refreshFail(String errorMessage) {
        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
        showShort(errorMessage);
    }

    /**
     * Only the left toolbar button is registered in initListeners, so only it reaches this
     * handler, and it leaves the page.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }
}
