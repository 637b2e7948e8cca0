/*
 * Shows the devices of one room in a RecyclerView and opens the edit dialog that fits the tapped
 * device's type. Data arrives through newInstance or refreshData: it goes into the arguments
 * Bundle until the view exists, and straight into the fields after that. onCreate reads the data
 * back from saved state or the arguments, and onSaveInstanceState writes the current fields. The
 * adapter is built over deviceListAtThisRoom, so updates refill that list in place. An edit posts
 * EventData action 2 so the parent reloads everything, while a delete only removes the row here.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.AlarmDevice;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.SearchAlarmDeviceCallBack;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.utils.ByteUtil;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.devicemanage.centerair.EditCenterAirDeviceCountDialog;
import com.brirolor.smarthome.page.machinemanage.devicemanage.centerair.EditCenterAirDeviceDialog;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceManageListPageFragment extends BaseFragment
        implements IDeviceListPage {

    // 控件
    private RecyclerView rcv_deviceList;

    // 设备信息
    private List<Device> deviceListAtThisRoom = new ArrayList<>();  // 当前房间内的设备列表
    /**
     * Passed only to the generic edit dialog.
     */
    private List<Device> allDevices;
    /**
     * Passed to the alarm and generic edit dialogs, and to the full center-air dialog.
     */
    private List<Room> roomList;
    private Room room;                                              // 当前房间

    private Equipment equipment;                 // 主机信息
    /**
     * Set in onCreateView. It decides whether refreshData can change the fields directly or must
     * go through the arguments.
     */
    private boolean isCreate;
    /**
     * Created in initAdapter over deviceListAtThisRoom.
     */
    private DeviceListAdapter mAdapter;

    /**
     * 构造一个DeviceManageListPageFragment实例
     *
     * @param equipment            主机信息
     * @param room                 当前房间
     * @param roomList             房间列表
     * @param deviceListAtThisRoom 当前房间的设备列表，是整理过后的设备列表
     * @param allDevices           所有设备列表
     * @return 实例
     */
    public static DeviceManageListPageFragment newInstance(
            Equipment equipment, Room room, List<Room> roomList, List<Device> deviceListAtThisRoom, List<Device> allDevices) {
        Bundle args = new Bundle();  // 创建Bundle
        // Uses the same keys that onCreate reads.
        putData(args, equipment, room, roomList, deviceListAtThisRoom, allDevices);
        DeviceManageListPageFragment fragment = new DeviceManageListPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the view has been created, the fields are updated and the adapter is notified. Otherwise
     * new arguments replace the old ones, and onCreate reads them later.
     */
    public void refreshData(Equipment equipment, Room room, List<Room> roomList, List<Device> deviceListAtThisRoom, List<Device> allDevices) {
        if (isCreate) {
            this.equipment = equipment;
            this.room = room;
            this.roomList = roomList;
            this.allDevices = allDevices;
            // Clears and refills the list instead of replacing it, because mAdapter holds this
            // list object. A new list would leave the adapter showing the old rows.
            this.deviceListAtThisRoom.clear();
            this.deviceListAtThisRoom.addAll(deviceListAtThisRoom);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            Bundle args = new Bundle();  // 创建Bundle
            putData(args, equipment, room, roomList, deviceListAtThisRoom, allDevices);
            setArguments(args);
        }
    }

    /***
     * 向Bundle中添加数据
     */
    private static void putData(Bundle args, Equipment equipment, Room room, List<Room> roomList, List<Device> deviceListAtThisRoom, List<Device> allDevices) {
        args.putSerializable("room", room);
        args.putSerializable("equipment", equipment);
        // The lists are cast to Serializable, so each one passed in must be a Serializable
        // implementation such as ArrayList, or the cast throws.
        args.putSerializable("roomList", (Serializable) roomList);
        args.putSerializable("deviceListAtThisRoom", (Serializable) deviceListAtThisRoom);
        args.putSerializable("allDevices", (Serializable) allDevices);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current fields, so a restore gets data from the latest refreshData call rather
        // than from the first arguments.
        putData(outState, equipment, room, roomList, deviceListAtThisRoom, allDevices);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields are kept across activity recreation.
        setRetainInstance(true);

        Bundle bundle = savedInstanceState;
        // Saved state takes priority, and the arguments are used only when nothing was saved.
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            // 取数据
            room = (Room) bundle.getSerializable("room");
            // An unchecked cast. A bundle without this key leaves the list null, and that null
            // list is what the adapter later receives.
            deviceListAtThisRoom = (List<Device>) bundle.getSerializable("deviceListAtThisRoom");
            allDevices = (List<Device>) bundle.getSerializable("allDevices");
            roomList = (List<Room>) bundle.getSerializable("roomList");
            equipment = (Equipment) bundle.getSerializable("equipment");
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
    protected void onBindView(Bundle savedInstanceState, View view) {
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        rcv_deviceList = (RecyclerView) findView(R.id.rcv_deviceList);

        initAdapter();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Lays the rows out vertically with a divider between them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcv_deviceList.setLayoutManager(layoutManager);
        rcv_deviceList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Passes this page as the IDeviceListPage, so row taps come back to editDevice.
        mAdapter = new DeviceListAdapter(getContext(), this, deviceListAtThisRoom);
        rcv_deviceList.setAdapter(mAdapter);
    }

    @Override
    public void editDevice(final Device device, final int position) {
        // Three cases. An alarm device that can be controlled first fetches the alarm records from
        // the host. A device type that needs a count opens the count dialog or the full center-air
        // dialog. Any other device opens the generic edit dialog.
        int devType = device.getDevType();
        if (DeviceTypeUtil.isAlarmDevice(devType) && !DeviceTypeUtil.isCannotControlAlarmDevice(devType)) {
            LoadingUtil.showLoadingDialog(getContext());
            // Fetches every alarm record from the host, then picks the one whose devID matches the
            // tapped device.
            AreaNetClient.searchAlarmDevice(
                    equipment.getAreaIP()               // 服务器对设备通讯的IP地址
                    , equipment.getDevice_num()         // 主机账号
                    , equipment.getDevice_pwd()         // 账号密码
                    , new SearchAlarmDeviceCallBack() {
                        @Override
                        public void onSuccess(List<AlarmDevice> alarms) {
                            if (!isAlive()) return;
                            LoadingUtil.stopLoadingDialog();
                            for (AlarmDevice alarmDevice : alarms) {
                                LogUtil.d(TAG, "onSuccess: " + alarmDevice);
                                if (alarmDevice.getDevID() == device.getDevID()) {
                                    LogUtil.d(TAG, "onSuccess: " + alarmDevice + "   position = " + position);
                                    // 找到了这个设备对应的延时信息
                                    alarmDevice.setName(device.getName());
                                    alarmDevice.setRoomID(device.getRoomID());
                                    alarmDevice.setStatus(device.getStatus());
                                    alarmDevice.setDevType(device.getDevType());
                                    alarmDevice.setUnitCode(device.getUnitCode());
                                    new EditAlarmDeviceDialog(
                                            getContext(),
                                            DeviceManageListPageFragment.this,
                                            equipment, // 区域设备信息
                                            alarmDevice, // 对应的传感器设备及其延时信息
                                            roomList, // 房间列表
                                            new EditDeviceBaseDialog.EditDeviceCallBack() {
                                                @Override
                                                public void onDeleted() {
                                                    if (!isAlive()) return;
                                                    // Removes the row at the position captured when the
                                                    // row was bound.
                                                    mAdapter.notifyItemRemovedAndRangeChanged(position);
                                                }

                                                @Override
                                                public void onEdited() {
                                                    // Action 2 makes DeviceManageFragment reload all
                                                    // rooms with the loading dialog.
                                                    EventBus.getDefault().post(new EventData<>(2, null));
                                                }
                                            }).show();

                                    // Stops at the first match. Only when no record matches does
                                    // the loop end and the toast below appear.
                                    return;
                                }
                            }
                            showShort("搜索不到该设备的报警延时信息");
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            LoadingUtil.stopLoadingDialog();
                            showShort(SmartHomeAreaUtil.getErrMsg(errorCode));
                        }
                    });
        } else if (DeviceTypeUtil.isNeedSetCountDevType(devType)) {
            // Chooses the count dialog when the unit code holds no count values yet.
            boolean needSetCount = checkNeedSetCount(device);
            if (needSetCount) {
                new EditCenterAirDeviceCountDialog(
                        getContext(),
                        this,
                        equipment,
                        device,
                        new EditDeviceBaseDialog.EditDeviceCallBack() {
                            @Override
                            public void onDeleted() {
                                mAdapter.notifyItemRemovedAndRangeChanged(position);
                            }

                            @Override
                            public void onEdited() {
                                EventBus.getDefault().post(new EventData<>(2, null));
                            }
                        }).show();
            } else {
                new EditCenterAirDeviceDialog(
                        getContext(),
                        this,
                        equipment,
                        device,
                        roomList,
                        new EditDeviceBaseDialog.EditDeviceCallBack() {
                            @Override
                            public void onDeleted() {
                                mAdapter.notifyItemRemovedAndRangeChanged(position);
                            }

                            @Override
                            public void onEdited() {
                                EventBus.getDefault().post(new EventData<>(2, null));
                            }
                        }).show();
            }
        } else {
            // The only dialog that also receives the full device list.
            new EditDeviceDialog(
                    getContext(),
                    this,
                    equipment, // 区域设备信息
                    device,
                    roomList, // 房间列表
                    allDevices,
                    new EditDeviceBaseDialog.EditDeviceCallBack() {
                        @Override
                        public void onDeleted() {
                            mAdapter.notifyItemRemovedAndRangeChanged(position);
                        }

                        @Override
                        public void onEdited() {
                            EventBus.getDefault().post(new EventData<>(2, null));
                        }
                    }
            ).show();
        }
    }

    /**
     * 检查是否需要进入设置数量的弹框
     *
     * @param device 设备对象
     * @return true 需要设置数量 false 不需要设置数量
     */
    private boolean checkNeedSetCount(Device device) {
        // Two values are read from the unit code with ByteUtil. Only when both are 0 does the
        // count dialog open. For example, if either value is nonzero, the full center-air dialog
        // opens instead.
        int count = device.getUnitCode();
        int subCount = ByteUtil.getInt3Byte(count);
        int chillCount = ByteUtil.getInt4Byte(count);
        return subCount == 0 && chillCount == 0;
    }
}
