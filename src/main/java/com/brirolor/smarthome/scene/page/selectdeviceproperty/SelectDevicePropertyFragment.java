/*
 * Lists the device attributes given in its arguments and, when one is tapped, opens
 * SelectDevicePropertyValueFragment for that attribute. The device list and addType play no part
 * on this screen. They are read from the bundle only so they can be forwarded unchanged to the
 * value screen, which uses them to build a scene condition or action.
 */
package com.brirolor.smarthome.scene.page.selectdeviceproperty;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.page.selectdevicepropertyvalue.SelectDevicePropertyValueFragment;
import com.brirolor.smarthomeglobal.base.BaseToolbarFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 选择设备属性
 */
public class SelectDevicePropertyFragment extends BaseToolbarFragment implements View.OnClickListener, ISelectDeviceProperty {

    private RecyclerView rcv;//列表
    private List<DevAttribute> mDevAttributeList;
    private List<Device> deviceList;
    private int addType;

    public static SelectDevicePropertyFragment newInstance(List<DevAttribute> devAttributeList, List<Device> deviceList, int addType) {

        Bundle args = new Bundle();
        // Both list arguments must be Serializable List implementations, or these casts throw
        // ClassCastException.
        args.putSerializable("devAttributeList", (Serializable) devAttributeList);
        args.putSerializable("deviceList", (Serializable) deviceList);
        args.putInt("addType", addType);
        SelectDevicePropertyFragment fragment = new SelectDevicePropertyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_device_property;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.selectDeviceProperty);
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState, View view) {
        // Arguments are read before initViews because the adapter is built from mDevAttributeList.
        getBundleData(getArguments());
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle arguments) {
        mDevAttributeList = (List<DevAttribute>) arguments.getSerializable("devAttributeList");
        deviceList = (List<Device>) arguments.getSerializable("deviceList");
        // Bundle.getInt yields 0 when the key is absent, and the value screen treats 0 as none of
        // its known add types.
        addType = arguments.getInt("addType");
    }

    private void initViews() {
        rcv = (RecyclerView) findView(R.id.rcv);
        initAdapter();
    }

    private void initAdapter() {
        SelectDevicePropertyAdapter adapter = new SelectDevicePropertyAdapter(mDevAttributeList,this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(adapter);
    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void selectProperty(DevAttribute devAttribute) {
        // Pushed with the default start mode, unlike the SINGLETASK start the value screen uses
        // when it returns to scene detail.
        start(SelectDevicePropertyValueFragment.newInstance(devAttribute, deviceList, addType));
    }
}
