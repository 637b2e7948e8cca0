/*
 * Shows one room's devices in a vertical list with dividers and opens the edit dialog for a tapped
 * device. The room, the full room list, the room's devices and all devices arrive as Serializable
 * arguments, or from saved state after recreation, while the machine is read from the arguments
 * alone. The parent pushes new data through refreshData: once the view exists, it refills the list
 * the adapter holds; before that, it replaces the arguments so that onCreate picks them up.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage.v2;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.devicemanage.v2.editdevice.EditDeviceV2Dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceManageListPageV2Fragment extends BaseFragment implements IDeviceListPageV2 {

    public static DeviceManageListPageV2Fragment newInstance(Room room, Machine machine, List<Room> roomList,
            List<Device> deviceListAtThisRoom, List<Device> allDevices) {
        Bundle bundle = new Bundle();
        putData(bundle, room, roomList, deviceListAtThisRoom, allDevices);
        // The machine is stored apart from putData because onSaveInstanceState does not write it,
        // and onBindView reads it from the arguments only.
        bundle.putSerializable("machine", machine);

        DeviceManageListPageV2Fragment fragment = new DeviceManageListPageV2Fragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private Room room;
    private List<Room> roomList;
    private List<Device> deviceListAtThisRoom = new ArrayList<>();
    private List<Device> allDevices;

    private Machine machine;

    /**
     * Set in onCreateView and never cleared; it decides whether refreshData may change the fields
     * directly.
     */
    private boolean isCreate;

    public void refreshData(Room room, List<Room> roomList, List<Device> deviceListAtThisRoom, List<Device> allDevices) {
        if (isCreate) {
            this.room = room;
            this.roomList = roomList;
            this.allDevices = allDevices;
            // Clearing and refilling keeps the same list object the adapter was built with.
            // Assigning a new list would leave the adapter showing stale rows.
            this.deviceListAtThisRoom.clear();
            this.deviceListAtThisRoom.addAll(deviceListAtThisRoom);

            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        } else {
            Bundle bundle = new Bundle();
            putData(bundle, room, roomList, deviceListAtThisRoom, allDevices);
            // The new bundle replaces the arguments wholesale, so the machine is copied over;
            // otherwise onBindView would read null.
            if (getArguments() != null)
                bundle.putSerializable("machine", getArguments().getSerializable("machine"));
            setArguments(bundle);
        }
    }

    private static void putData(Bundle bundle, Room room, List<Room> roomList, List<Device> deviceListAtThisRoom, List<Device> allDevices) {
        bundle.putSerializable("room", room);
        // The casts require Serializable list implementations. The parent passes ArrayLists, and
        // any other type would throw ClassCastException.
        bundle.putSerializable("roomList", (Serializable) roomList);
        bundle.putSerializable("deviceListAtThisRoom", (Serializable) deviceListAtThisRoom);
        bundle.putSerializable("allDevices", (Serializable) allDevices);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        putData(outState, room, roomList, deviceListAtThisRoom, allDevices);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is kept across configuration changes, so its fields outlive its view.
        setRetainInstance(true);

        // Saved state wins over the arguments, because after creation refreshData updates only the
        // fields and leaves the arguments stale.
        Bundle data = savedInstanceState == null? getArguments() : savedInstanceState;

        if (data != null) {
            this.room = (Room) data.getSerializable("room");
            this.deviceListAtThisRoom = (List<Device>) data.getSerializable("deviceListAtThisRoom");
            this.allDevices = (List<Device>) data.getSerializable("allDevices");
            this.roomList = (List<Room>) data.getSerializable("roomList");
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

    private RecyclerView rcv_deviceList;

    @Override
    protected void onBindView(Bundle savedInstanceState, View mainView) {
        machine = (Machine) getArguments().getSerializable("machine");

        initViews();
    }

    private void initViews() {
        rcv_deviceList = (RecyclerView) findView(R.id.rcv_deviceList);

        initAdapter();
    }

    private DeviceListV2Adapter mAdapter;

    private void initAdapter() {
        rcv_deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_deviceList.addItemDecoration(new DividerItemDecoration(getContext(), OrientationHelper.VERTICAL));
        mAdapter = new DeviceListV2Adapter(getContext(), this, deviceListAtThisRoom);
        rcv_deviceList.setAdapter(mAdapter);
    }

    @Override
    public void editDevice(Device device, int position) {
        // The position is not used; the dialog gets the machine, the device and the full room
        // list.
        new EditDeviceV2Dialog(getContext(), machine, device, roomList).show();
    }
}
