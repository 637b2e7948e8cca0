/*
 * Page that offers the trigger types for a scene's "if" condition. newInstance stores the room and
 * device lists as serializable arguments. onBindViews reads them back before the click listeners
 * are set, and the device-condition and device-event entries pass them to the device picker with
 * the values 4 and 5. The manual entry goes straight to the scene detail page in add mode. The
 * timer and outdoor-open entries only show a toast.
 */
package com.brirolor.smarthome.scene.page.selecifconditiontype;

import android.os.Bundle;
import android.view.View;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.page.scenedetail.SceneDetailFragment;
import com.brirolor.smarthome.scene.page.selectscenedevice.SelectSceneDeviceFragment;
import com.brirolor.smarthomeglobal.base.BaseToolbarFragment;

import java.io.Serializable;
import java.util.List;

public class SelectIfConditionTypeFragment extends BaseToolbarFragment implements View.OnClickListener {

    private List<Room> roomList;
    private List<Device> deviceList;

    public static SelectIfConditionTypeFragment newInstance(List<Room> roomList, List<Device> deviceList) {
        Bundle args = new Bundle();
        // The lists are cast to Serializable, so the caller must pass a serializable
        // implementation; otherwise newInstance throws ClassCastException.
        args.putSerializable("roomList", (Serializable) roomList);
        args.putSerializable("deviceList", (Serializable) deviceList);
        SelectIfConditionTypeFragment fragment = new SelectIfConditionTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_if_condition_type;
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState, View rootView) {
        // The arguments are read first, so the lists are set before any click can forward them.
        getBundleData(getArguments());
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle arguments) {
        // These are unchecked casts. If a key is missing, getSerializable returns null and that
        // null is what gets forwarded.
        roomList = (List<Room>) arguments.getSerializable("roomList");
        deviceList = (List<Device>) arguments.getSerializable("deviceList");
    }

    @Override
    protected String setTitle() {
        return getString(R.string.ifString);
    }

    private void initListeners() {
        findView(R.id.vgManual).setOnClickListener(this);

        findView(R.id.vg_timer).setOnClickListener(this);
        findView(R.id.vg_deviceCondition).setOnClickListener(this);
        findView(R.id.vg_deviceEvent).setOnClickListener(this);
        findView(R.id.vgOutDoorOpen).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vgManual) {
            // The manual trigger skips the device picker and opens the scene detail page for
            // adding a scene, with SINGLETASK as the second argument.
            start(SceneDetailFragment.newInstanceToAddManual(), SINGLETASK);
        } else if (id == R.id.vg_timer) {
            // The timer entry is clickable but only shows a toast; no page is opened.
            showShort("开发中");
        } else if (id == R.id.vg_deviceCondition) {
            // The same picker page serves both device entries; only the first argument differs, 4
            // here and 5 for device events.
            start(SelectSceneDeviceFragment.newInstance(4, roomList, deviceList));
        } else if (id == R.id.vg_deviceEvent) {
            start(SelectSceneDeviceFragment.newInstance(5, roomList, deviceList));
        } else if (id == R.id.vgOutDoorOpen) {
            showShort("开发中");
        }
    }

    private void initViews() {

    }
}
