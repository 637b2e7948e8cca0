/*
 * Builds the device picker for a scene step: room headers, each followed by that room's devices,
 * filtered by the addType received in the arguments. onBindViews reads the arguments, creates the
 * adapter over the shared mSelectDeviceBean list, and then calls refresh. refresh rebuilds that
 * list in place and notifies the adapter, so the adapter must exist before refresh or the notify
 * call fails. A tapped device comes back through onSelectDevice, which gathers the matching
 * properties or events and opens the property or event picker, or shows a toast when none match.
 */
package com.brirolor.smarthome.scene.page.selectscenedevice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DeviceEvent;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.page.selectdeviceevent.SelectDeviceEventFragment;
import com.brirolor.smarthome.scene.page.selectdeviceproperty.SelectDevicePropertyFragment;
import com.brirolor.smarthome.scene.util.PropertyUtil;
import com.brirolor.smarthomeglobal.base.BaseToolbarFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备 界面
 */
public class SelectSceneDeviceFragment extends BaseToolbarFragment implements ISelectSceneDevice {

    private RecyclerView rcv;
    private List<Room> roomList;
    private List<Device> deviceList;
    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never reassigned.
     */
    private List<SelectDeviceBean> mSelectDeviceBean = new ArrayList<>();
    private SelectSceneDeviceAdapter adapter;
    /**
     * Only 4, 5, 6 and 7 change behaviour: any other value lists every device in each room and
     * ignores taps.
     */
    private int addType;

    /**
     *
     * @param addType 添加类型：4、6 需要可读属性，5 需要事件，7 需要可控属性
     */
    public static SelectSceneDeviceFragment newInstance(int addType, List<Room> roomList, List<Device> deviceList) {
        Bundle args = new Bundle();
        args.putInt("addType", addType);
        args.putSerializable("roomList", (Serializable) roomList);
        args.putSerializable("deviceList", (Serializable) deviceList);
        SelectSceneDeviceFragment fragment = new SelectSceneDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_scene_device;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.selectDevice);
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState, View rootView) {
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh();
    }

    private void getBundleData(Bundle bundle) {
        addType = bundle.getInt("addType");
        roomList = (List<Room>) bundle.getSerializable("roomList");
        deviceList = (List<Device>) bundle.getSerializable("deviceList");
    }

    private void initViews() {
        rcv = (RecyclerView) findView(R.id.rcv);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new SelectSceneDeviceAdapter(mSelectDeviceBean,SelectSceneDeviceFragment.this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(adapter);
    }

    private void refresh() {
        // Cleared first so that a repeated refresh does not duplicate rows.
        mSelectDeviceBean.clear();
        // Example: rooms A (id 1) and B (id 2), with device d1 in room 1 and devices d2 and d3 in
        // room 2, all passing the filter, give A(first), d1, B, d2, d3. A room with no eligible
        // device still shows its header, and a device whose roomID matches no room is never shown.
        for (int i = 0; i < roomList.size(); i++) {
            Room room = roomList.get(i);
            SelectDeviceBean selectRoomBean = new SelectDeviceBean();
            selectRoomBean.setType(1);
            selectRoomBean.setRoom(room);
            // Only index 0 is marked first, which the adapter uses to hide that header's top line
            // and divider.
            if (i == 0) {
                //第一项是没有分割线的
                selectRoomBean.setFirstData(true);
            }else {
                selectRoomBean.setFirstData(false);
            }
            mSelectDeviceBean.add(selectRoomBean);
            for (Device device : deviceList) {
                if (device.getRoomID() == room.getId()) {
                    //插入对应的设备
                    if (addType == 4 || addType == 6 || addType == 7) {
                        //设备需要有符合条件的属性
                        List<DevAttribute> devAttributes = device.getProperties();
                        // Set as soon as any single attribute passes; the loop then stops.
                        boolean isNecessary = false;
                        if (devAttributes != null && devAttributes.size() > 0) {
                            for (DevAttribute devAttribute : devAttributes) {
                                if (addType == 4 || addType == 6) {
                                    //需要是可读
                                    if (PropertyUtil.isReadableProperty(devAttribute.getEditType())) {
                                        isNecessary = true;
                                        break;
                                    }
                                } else {
                                    //需要是可控，且排除类型为 20、34 的设备
                                    if (device.getDevType() != 20 && device.getDevType() != 34
                                            && PropertyUtil.isControllableProperty(devAttribute.getEditType())) {
                                        isNecessary = true;
                                        break;
                                    }
                                }
                            }
                        }
                        //设备中无符合条件的属性则跳过
                        if (!isNecessary) {
                            // continue moves to the next device in this room, not to the next
                            // room.
                            continue;
                        }
                    }
                    if (addType == 5) {
                        //需要事件，则判断事件是否为空
                        List<DeviceEvent> events = device.getEvents();
                        // In mode 5, a device with a null or empty event list is left out.
                        if (events == null || events.size() == 0) {
                            continue;
                        }
                    }
                    SelectDeviceBean selectDeviceBean = new SelectDeviceBean();
                    selectDeviceBean.setType(2);
                    selectDeviceBean.setDevice(device);
                    mSelectDeviceBean.add(selectDeviceBean);
                }
            }

        }
        // Notified once, after the whole list is rebuilt.
        refreshSuccess();
    }

    /**
     * 设备刷新完成.
     */
    private void refreshSuccess() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择设备完成.
     */
    @Override
    public void onSelectDevice(Device device) {
        //根据选择的设备跳转属性或事件选择界面
        if (addType == 4 || addType == 6) {
            //可读属性
            List<DevAttribute> devAttributes = device.getProperties();
            // The matching attributes are collected again here because refresh only checked that
            // one exists. For a device listed by refresh, the properties list was non-null and
            // held a match when the list was built, so the loop and the non-empty branch are the
            // expected path.
            List<DevAttribute> selectAttrs = new ArrayList<>();
            for (DevAttribute devAttribute : devAttributes) {
                if (PropertyUtil.isReadableProperty(devAttribute.getEditType())) {
                    selectAttrs.add(devAttribute);
                }
            }
            if (selectAttrs.size() == 0) {
                showShort(getString(R.string.noReadableProperty));
            } else {
                // The property picker takes a list of devices, so the single chosen device is
                // wrapped in one.
                List<Device> devices = new ArrayList<>();
                devices.add(device);
                start(SelectDevicePropertyFragment.newInstance(selectAttrs, devices, addType));
            }
        } else if (addType == 5) {
            //事件
            List<DeviceEvent> deviceEvents = device.getEvents();
            // In mode 5, listed devices had a non-empty event list when refresh ran.
            if (deviceEvents.size() == 0) {
                showShort(getString(R.string.noEvent));
            } else {
                start(SelectDeviceEventFragment.newInstance(deviceEvents));
            }
        } else if (addType == 7) {
            //可控属性
            List<DevAttribute> devAttributes = device.getProperties();
            // Unlike refresh, this mode 7 filter does not exclude device types 20 and 34, but such
            // devices never reach the list.
            List<DevAttribute> selectAttrs = new ArrayList<>();
            for (DevAttribute devAttribute : devAttributes) {
                if (PropertyUtil.isControllableProperty(devAttribute.getEditType())) {
                    selectAttrs.add(devAttribute);
                }
            }
            if (selectAttrs.size() == 0) {
                showShort(getString(R.string.noProperty));
            } else {
                List<Device> devices = new ArrayList<>();
                devices.add(device);
                start(SelectDevicePropertyFragment.newInstance(selectAttrs, devices, addType));
            }
        }


    }

    /**
     * Nothing to wire here: row taps reach this fragment through the adapter callback.
     */
    private void initListeners() {
    }
}
