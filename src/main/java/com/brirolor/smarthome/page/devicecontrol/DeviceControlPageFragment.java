/*
 * Shows one room's devices in a two-column grid and carries out the control requests the adapter
 * raises through IDeviceControl. The room, the room list and the device list travel as
 * Serializable values in the arguments or saved state under fixed keys, and onCreate reads them
 * back. refreshData updates live data in place once views exist, and otherwise replaces the
 * arguments. Control goes over the WAN or through the area SDK; success writes the new state into
 * the model, and failure redraws the row. EventBus action 8 syncs one device's state, and action 5
 * is posted to open details.
 */
package com.brirolor.smarthome.page.devicecontrol;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.CheckMachineFragment;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.ControlRoom;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceControlPageFragment extends CheckMachineFragment implements IDeviceControl {

    private DeviceControlPageAdapter mAdapter;
    private RecyclerView rcv_deviceList;
    private boolean isCreate; // 是不是已经被创建过了

    private ControlRoom room; // 房间
    private List<ControlRoom> roomList; // 房间列表
    private List<ControlDevice> deviceList; // 设备列表


    public static DeviceControlPageFragment newInstance(ControlRoom room, List<ControlRoom> roomList, List<ControlDevice> deviceList) {
        Bundle args = new Bundle();
        putData(args, room, roomList, deviceList);
        DeviceControlPageFragment fragment = new DeviceControlPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void refreshData(ControlRoom room, List<ControlRoom> roomList, List<ControlDevice> deviceList) {
        // isCreate is set in onCreateView. Before that, the new data is stored in the arguments so
        // that onCreate loads it.
        if (isCreate) {
            // 该fragment已创建
            this.room = room;
            this.roomList = roomList;
            if (this.deviceList == null) {
                this.deviceList = deviceList;
            } else {
                // The list is refilled in place rather than replaced, because the adapter holds
                // this same list object; a new reference would leave the adapter showing the old
                // items.
                this.deviceList.clear();
                this.deviceList.addAll(deviceList);
            }
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        } else {
            Bundle args = new Bundle();
            putData(args, room, roomList, deviceList);
            setArguments(args);
        }
    }

    private static void putData(Bundle bundle, ControlRoom room, List<ControlRoom> roomList, List<ControlDevice> deviceList) {
        bundle.putSerializable("room", room);
        // The casts need list implementations that are Serializable, or they throw
        // ClassCastException.
        bundle.putSerializable("roomList", (Serializable) roomList);
        bundle.putSerializable("deviceList", (Serializable) deviceList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current fields, so a recreated fragment restores the latest refreshData values
        // rather than the original arguments.
        putData(outState, room, roomList, deviceList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Saved state wins over arguments; the arguments are only the fallback on first creation.
        if (savedInstanceState == null) savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            room = (ControlRoom) savedInstanceState.getSerializable("room");
            deviceList = (List<ControlDevice>) savedInstanceState.getSerializable("deviceList");
            roomList = (List<ControlRoom>) savedInstanceState.getSerializable("roomList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the fragment as created before the base class inflates, so later refreshData calls
        // update data in place.
        isCreate = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        initViews();
    }

    private void initViews() {
        rcv_deviceList = (RecyclerView) findView(R.id.rcv_deviceList);

        initAdapter();
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        rcv_deviceList.setLayoutManager(layoutManager);

        // Passes this fragment as the controller and shares deviceList by reference with the
        // adapter.
        mAdapter = new DeviceControlPageAdapter(getContext(), this, deviceList);
        rcv_deviceList.setAdapter(mAdapter);
    }

    // 进入设备详情控制界面
    @Override
    public void toDetailControl(int position) {
        // Posts EventData action 5 with the device at position as payload on the default EventBus.
        EventData eventData = new EventData(5, deviceList.get(position));
        EventBus.getDefault().post(eventData);
    }

    @Override
    public void controlDevice(int position, int status) {
        // Nothing is sent if the controlling-machine check fails.
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            ControlDevice controlDevice = deviceList.get(position);

            // Routing: a U9 machine always uses the WAN. Otherwise mode 0 uses the WAN, except for
            // an old machine, which fails with a same-LAN hint. Any other mode uses the area SDK.
            if (MachineTypeUtil.isU9machine(equipment.getDtid())) {
                // U9主机直接走公网
                controlDeviceByWAN(equipment, controlDevice, position, status);
            } else {
                if (SmartHomeAreaUtil.currentNetMode == 0) {
                    // 广域网控制
                    if (MachineUtil.isOldMachine(equipment)) {
                        // controlFail redraws the row from the model, which undoes the icon the
                        // adapter switched on tap.
                        controlFail(position, "请检查是否跟主机处于同一局域网");
                    } else {
                        controlDeviceByWAN(equipment, controlDevice, position, status);
                    }
                } else {
                    // 域网控制
                    controlDeviceByArea(equipment, controlDevice, position, status);
                }
            }
        }
    }

    // 通过广域网控制设备
    private void controlDeviceByWAN(Equipment equipment, ControlDevice device, int position, int status) {
        // Without a control URL, a message is shown and no request is made.
        if (TextUtils.isEmpty(device.getControl_url())) {
            showShort("控制失败，请刷新重试");
            return;
        }
        String controlUrl = device.getControl_url();
        LogUtil.d(TAG, "setControlDevice: 控制参数:" + status + "    url: " + controlUrl);
        RestClientBuilder builder = RestClient.builder();
        if (device.getType() == 0x2F || device.getType() == 0x30) {
            // The request body comes from DeviceControlUtil, built from the machine, the device
            // and the requested status.
            builder.params(DeviceControlUtil.getControlParams(equipment, device, status));
        } else {
            builder.params(DeviceControlUtil.getControlParams(equipment, device, status));
        }
        builder.exitPageAutoCancel(this)
                .loading(getContext())
                .url(controlUrl)
                .isUsePublicParams(false)
                .callback(new ResultDataCallBack<String>(String.class) {

                    @Override
                    public void onSuccess(String result) {
                        // On success the model takes the requested status; the icon already shows
                        // it.
                        controlSuccess(device, status);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        controlFail(position, msg);
                    }
                })
                .build()
                .post();
    }

    // 通过域网控制设备
    private void controlDeviceByArea(Equipment equipment, final ControlDevice controlDevice, final int position, final int status) {
        // Both callbacks end in controlSuccess or controlFail, which close this dialog while the
        // fragment is alive.
        LoadingUtil.showLoadingDialog(getContext(), false);

        LogUtil.d(TAG, "controlDevice: status=" + status + "   " + controlDevice);

        Device device = new Device();
        // The device id is parsed as an int, so a non-numeric id throws NumberFormatException
        // before any send.
        device.setDevID(Integer.parseInt(controlDevice.getId()));
        device.setUnitCode(controlDevice.getUnitCode());

        AreaNetClient.controlDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                device.getDevID(), 0, status, new ControlDeviceCallBack() {
                    @Override
                    public void onSuccess(int status) {
                        Log.d(TAG, "controlDevice onSuccess: resultStatus = " + status);
                        // Stores the status reported back by the SDK, which here shadows the
                        // requested status.
                        controlSuccess(controlDevice, status);
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        controlFail(position, SmartHomeAreaUtil.getErrMsg(error));
                    }
                });

    }

    // 控制成功，更新设备状态
    private void controlSuccess(ControlDevice controlDevice, int status) {
        // Only updates the model; no notify is needed because the adapter already drew the new
        // icon on tap.
        if (isAlive()) {
            controlDevice.setSwitchState(status);
            LoadingUtil.stopLoadingDialog();
        }
    }


    // 控制失败，恢复原状并弹窗提示
    private void controlFail(int position, String msg) {
        if (isAlive()) {
            LoadingUtil.stopLoadingDialog();
            showShort(msg);
            // Rebinds the row from the unchanged model, which restores the icon to the real state.
            mAdapter.notifyItemChanged(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData event) {
        // Action 8 carries an updated device. The first entry with an equal id gets its switch
        // state and core param value copied in, and only that row is redrawn; with no match,
        // nothing changes.
        if (event.eventAction == 8) {
            ControlDevice controlDevice = (ControlDevice) event.data;
            int deviceCount = deviceList.size();
            for (int i = 0; i < deviceCount; i++) {
                if (deviceList.get(i).getId().equals(controlDevice.getId())) {
                    deviceList.get(i).setSwitchState(controlDevice.getSwitchState());
                    deviceList.get(i).setCoreParamvalue(controlDevice.getCoreParamvalue());
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
