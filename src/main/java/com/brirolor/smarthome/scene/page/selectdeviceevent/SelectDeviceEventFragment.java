/*
 * Lists the device events passed in its arguments and, when one is tapped, opens the scene detail
 * screen to add that event. newInstance stores the list in the bundle, and onBindViews reads it
 * back before building the RecyclerView. The adapter then calls selectEvent on this fragment for
 * each tap.
 */
package com.brirolor.smarthome.scene.page.selectdeviceevent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.areasdk5000.bean.DeviceEvent;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.page.scenedetail.SceneDetailFragment;
import com.brirolor.smarthomeglobal.base.BaseToolbarFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 选择设备事件
 */
public class SelectDeviceEventFragment extends BaseToolbarFragment implements View.OnClickListener, ISelectDeviceProperty {

    private RecyclerView rcv;//列表
    private List<DeviceEvent> mDeviceEventList;

    public static SelectDeviceEventFragment newInstance(List<DeviceEvent> deviceEventList) {

        Bundle args = new Bundle();
        // The cast needs a Serializable List implementation such as ArrayList; any other list type
        // throws ClassCastException here.
        args.putSerializable("deviceEventList", (Serializable) deviceEventList);
        SelectDeviceEventFragment fragment = new SelectDeviceEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_device_property;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.selectDeviceEvent);
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState, View view) {
        // Arguments are read first because initAdapter hands mDeviceEventList straight to the
        // adapter.
        getBundleData(getArguments());
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle arguments) {
        mDeviceEventList = (List<DeviceEvent>) arguments.getSerializable("deviceEventList");
    }

    private void initViews() {
        rcv = (RecyclerView) findView(R.id.rcv);
        initAdapter();
    }

    private void initAdapter() {
        // The fragment itself is the callback, so taps come back to selectEvent.
        SelectDeviceEventAdapter adapter = new SelectDeviceEventAdapter(mDeviceEventList,this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(adapter);
    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void selectEvent(DeviceEvent deviceEvent) {
        // The chosen event leaves this screen only through this factory call; the fragment keeps
        // no record of the selection.
        start(SceneDetailFragment.newInstanceToAddIfEvent(deviceEvent), SINGLETASK);
    }
}
