/*
 * Shows a door lock's unlock log in a swipe-back fragment. The lock's DeviceSchema arrives as a
 * serialized argument from newInstance, and onBindView reads it before binding the views and
 * making the first load. Each load posts the account, the controlling equipment's device number
 * and the lock id, then replaces the contents of the list the adapter renders. Success and failure
 * both stop the loading dialog and the pull-to-refresh spinner. Pulling down reloads without the
 * dialog.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.SmartDoorMsg;
import com.brirolor.smarthome.page.devicecontrol.doorlock.openlog.DoorLockOpenLogAdapter;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorLockOpenLogFragmentV2 extends SwipeBackBaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private CustomToolBar toolBal;

    //智能门锁对象
    private DeviceSchema deviceSchema;

    //适配器
    private DoorLockOpenLogAdapter mAdapter;

    private MSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * The adapter keeps this same list instance, so results must be copied into it in place;
     * assigning a new list would leave the adapter showing the old data.
     */
    private List<SmartDoorMsg> mSmartDoorMsgList = new ArrayList<>();


    /**
     * The "deviceSchema" key must match the one getBundleData reads back.
     */
    public static DoorLockOpenLogFragmentV2 newInstance(DeviceSchema deviceSchema) {
        final Bundle args = new Bundle();
        args.putSerializable("deviceSchema", deviceSchema);
        final DoorLockOpenLogFragmentV2 fragment = new DoorLockOpenLogFragmentV2();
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

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // The arguments are read first because the request needs deviceSchema's id. Views are
        // found before listeners are attached to them, and the first load runs last, once the
        // adapter exists.
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh(true);
    }


    private void getBundleData(Bundle arguments) {
        deviceSchema = (DeviceSchema) arguments.getSerializable("deviceSchema");
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        swipeRefreshLayout = (MSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new DoorLockOpenLogAdapter(getContext(), mSmartDoorMsgList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);
    }


    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * isShowLoading is true only for the first load; a swipe passes false because the refresh
     * spinner already shows progress.
     */
    private void refresh(boolean isShowLoading) {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        if (equipment != null) {
            refreshByWan(isShowLoading, equipment);
        } else {
            // With no controlling equipment no request is sent, so the spinner a swipe started is
            // stopped here to keep it from spinning on.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    //公网刷新开锁记录
    private void refreshByWan(boolean isShowLoading, Equipment equipment) {
        RestClientBuilder builder = RestClient.builder();
        if(isShowLoading){
            builder.loading(getContext());
        }
        builder.url("/api/app/smarthome/getDoorLog")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", deviceSchema.getId())
                .callback(new ResultListCallBack<SmartDoorMsg>(SmartDoorMsg.class) {
                    @Override
                    public void onSuccess(final List<SmartDoorMsg> smartDoorMsgList) {
                        // Clearing and then adding keeps the adapter's list instance while fully
                        // replacing its rows.
                        mSmartDoorMsgList.clear();
                        mSmartDoorMsgList.addAll(smartDoorMsgList);
                        refreshSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        refreshFail(message);
                    }
                }).build().post();
    }

    //局域网刷新开锁记录
    private void refreshByArea(boolean isShowLoading, Equipment equipment) {
        showShort("局域网搜索，开发中");
    }


    private void refreshSuccess() {
        mAdapter.notifyDataSetChanged();
        // The loading dialog and the spinner are both stopped because either one may be showing,
        // depending on how the load began.
        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
    }

    private void refreshFail(String message) {
        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
        showShort(message);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is handled, and it pops this fragment.
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the loading dialog.
        refresh(false);
    }
}
