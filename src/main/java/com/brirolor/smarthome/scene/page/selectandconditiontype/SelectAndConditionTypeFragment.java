/*
 * Page that offers the condition types for a scene's "and" branch. As on the "if" page,
 * newInstance stores the room and device lists as serializable arguments, and onBindViews reads
 * them before wiring the clicks. The timer entry opens the time bucket page. The device-condition
 * entry opens the device picker with the value 6 and both lists.
 */
package com.brirolor.smarthome.scene.page.selectandconditiontype;

import android.os.Bundle;
import android.view.View;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.page.selectscenedevice.SelectSceneDeviceFragment;
import com.brirolor.smarthome.scene.page.timebucket.TimeBucketFragment;
import com.brirolor.smarthomeglobal.base.BaseToolbarFragment;

import java.io.Serializable;
import java.util.List;

public class SelectAndConditionTypeFragment extends BaseToolbarFragment implements View.OnClickListener {

    private List<Room> roomList;
    private List<Device> deviceList;

    public static SelectAndConditionTypeFragment newInstance(List<Room> roomList, List<Device> deviceList) {
        Bundle args = new Bundle();
        // The Serializable casts require the caller to pass serializable list implementations, or
        // a ClassCastException is thrown.
        args.putSerializable("roomList", (Serializable) roomList);
        args.putSerializable("deviceList", (Serializable) deviceList);
        SelectAndConditionTypeFragment fragment = new SelectAndConditionTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_and_condition_type;
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState, View rootView) {
        // The lists must be restored before initListeners, since the device-condition click
        // forwards them.
        getBundleData(getArguments());
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle arguments) {
        // Unchecked casts; a missing key yields null, and that null is passed on to the picker.
        roomList = (List<Room>) arguments.getSerializable("roomList");
        deviceList = (List<Device>) arguments.getSerializable("deviceList");
    }

    @Override
    protected String setTitle() {
        return getString(R.string.andString);
    }

    private void initListeners() {
        findView(R.id.vgTimer).setOnClickListener(this);
        findView(R.id.vgDeviceCondition).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vgTimer) {
            // The time bucket page is created without arguments, so it receives neither list.
            start(new TimeBucketFragment());
        } else if (id == R.id.vgDeviceCondition) {
            // Uses the same picker as the "if" page, with 6 in place of the 4 or 5 passed there.
            start(SelectSceneDeviceFragment.newInstance(6, roomList, deviceList));
        }
    }

    private void initViews() {

    }
}
