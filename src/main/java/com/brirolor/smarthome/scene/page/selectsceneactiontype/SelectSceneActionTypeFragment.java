/*
 * Second step of adding a scene action: the user picks either a device action or linking another
 * scene. newInstance packs the edited scene, the scene list, rooms and devices into the arguments,
 * and onBindViews reads them back into fields and wires two click targets. A device-action tap
 * opens the device picker in controllable-property mode with the room and device lists. A
 * link-scene tap opens the scene-action picker with the current scene and the scene list.
 */
package com.brirolor.smarthome.scene.page.selectsceneactiontype;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.page.selectsceneaction.SelectSceneActionFragment;
import com.brirolor.smarthome.scene.page.selectscenedevice.SelectSceneDeviceFragment;
import com.brirolor.smarthomeglobal.base.BaseToolbarFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 动作条件选择类型界面
 */
public class SelectSceneActionTypeFragment extends BaseToolbarFragment implements View.OnClickListener{



    private List<Room> roomList;
    private List<Device> deviceList;
    private List<Scene> sceneList;
    /**
     * Null when the arguments carried no scene; it is then passed on as null to the scene-action
     * picker.
     */
    private Scene mScene;



    private static final String TAG = "SelectSceneActionTypeF";

    public static SelectSceneActionTypeFragment newInstance(Scene scene,List<Scene> sceneList, List<Room> roomList, List<Device> deviceList) {
        Bundle args = new Bundle();
        if (scene != null) {
            args.putSerializable("scene",scene);
        }
        Log.d(TAG, "newInstance: roomList = "+roomList);
        // Each list is cast to Serializable before it is stored, so a non-null list whose class is
        // not Serializable throws ClassCastException here; null lists pass through and come back
        // as null.
        args.putSerializable("roomList", (Serializable) roomList);
        args.putSerializable("deviceList", (Serializable) deviceList);
        args.putSerializable("sceneList", (Serializable) sceneList);
        SelectSceneActionTypeFragment fragment = new SelectSceneActionTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_scene_action_type;
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState, View rootView) {
        // Arguments are copied into fields first so that the click handlers, which only forward
        // those fields, see them filled.
        getBundleData(getArguments());
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle bundle) {
        if (bundle.getSerializable("scene") != null) {
            mScene = (Scene) bundle.getSerializable("scene");
        }
        roomList = (List<Room>) bundle.getSerializable("roomList");
        deviceList = (List<Device>) bundle.getSerializable("deviceList");
        sceneList = (List<Scene>) bundle.getSerializable("sceneList");
    }

    @Override
    protected String setTitle() {
        return getString(R.string.than);
    }

    private void initViews() {
    }

    private void initListeners() {
        findView(R.id.vgDeviceAction).setOnClickListener(this);
        findView(R.id.vgLinkScene).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vgDeviceAction) {
            //设备动作
            Log.d(TAG, "onClick: roomList = "+roomList);
            // 7 makes the device picker list only devices that have a controllable property.
            start(SelectSceneDeviceFragment.newInstance(7,roomList,deviceList));
        } else if (id == R.id.vgLinkScene) {
            start(SelectSceneActionFragment.newInstance(mScene, sceneList));
        }
    }
}
