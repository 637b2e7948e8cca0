/*
 * Shows one room's remotes in a RecyclerView backed by InfraredListAdapter, and reports a tapped
 * remote by posting an EventData with action 4 on the default EventBus. The list travels as a
 * Serializable under the key "deviceList": newInstance puts it in the arguments,
 * onSaveInstanceState writes the current list, and onCreate reads saved state first and the
 * arguments otherwise. Once the view exists, refreshData updates the shown list in place; before
 * that it only replaces the arguments that onCreate will read.
 */
package com.brirolor.smarthome.page.machinemanage.infraredmanager;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.CheckMachineFragment;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InfraredListPageFragment extends CheckMachineFragment implements IInfraredListPage {

    private RecyclerView rcv_deviceList;
    private List<Remote> deviceList;
    private InfraredListAdapter mAdapter;

    /**
     * Set when the view is first created and never cleared; refreshData uses it to choose between
     * editing the live list and rewriting the arguments.
     */
    private boolean isCreate;

    public static InfraredListPageFragment newInstance(List<Remote> deviceList){
        Bundle bundle = new Bundle();
        putData(bundle,deviceList);
        InfraredListPageFragment roomDevicePageFragment = new InfraredListPageFragment();
        roomDevicePageFragment.setArguments(bundle);
        return roomDevicePageFragment;
    }

    /**
     * 刷新数据
     * @param deviceList 设备列表
     */
    public void refreshData(List<Remote> deviceList){
        if (isCreate){
            // When no list came from the arguments, the new list is adopted as is. Otherwise the
            // held instance is cleared and refilled, so the adapter, which keeps that same
            // instance, sees the new rows.
            if (this.deviceList == null){
                this.deviceList = deviceList;
            }else {
                this.deviceList.clear();
                this.deviceList.addAll(deviceList);
            }
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }else {
            Bundle bundle = new Bundle();
            putData(bundle,deviceList);
            setArguments(bundle);
        }
    }

    /**
     * The cast needs a list that implements Serializable, such as ArrayList; any other List type
     * throws ClassCastException here.
     */
    private static void putData(Bundle bundle,List<Remote> deviceList){
        bundle.putSerializable("deviceList", (Serializable) deviceList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        putData(outState, deviceList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps its fields, deviceList included, across configuration
        // changes.
        setRetainInstance(true);
        Bundle bundle = null;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }
        if (bundle != null){
            deviceList = (List<Remote>) bundle.getSerializable("deviceList");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreate = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
        initListeners();

    }

    private void initViews(){
        rcv_deviceList = (RecyclerView) findView(R.id.rcv_deviceList);
        initAdapter();
    }

    private void initAdapter(){
        rcv_deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new InfraredListAdapter(getContext(),this,deviceList);
        rcv_deviceList.setAdapter(mAdapter);
        rcv_deviceList.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
    }

    @Override
    public void selectRemote(Remote remote,int position) {
        // Action 4 is the value that InfraredManagerFragment's subscriber checks before it opens
        // the learn page for this remote.
        EventBus.getDefault().post(new EventData<>(4, remote));
    }

    private void initListeners(){
    }


}
