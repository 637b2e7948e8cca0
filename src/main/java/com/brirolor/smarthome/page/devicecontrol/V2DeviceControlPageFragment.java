/*
 * Shows one room's devices in a two-column grid and carries out the controls its adapter requests.
 * Room, room list and device list arrive through newInstance or refreshData; before the view
 * exists they are stored as arguments, and afterwards the fields are updated in place and the
 * adapter notified. onCreate reads saved state first and arguments second, and onSaveInstanceState
 * writes the current fields back, so refreshed data wins on restore. A switch tap becomes a PATCH
 * request, and on success the new value is written into the cached property and the row redrawn.
 * EventBus posts with action 9 replace a listed device's properties by id, and a row tap posts
 * action 5 with the tapped device.
 */
package com.brirolor.smarthome.page.devicecontrol;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.code.http.RestClient;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.CheckMachineFragment;
import com.brirolor.smarthome.bean.ControlRoom;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 该页面显示单个房间/组内的所有设备以及控制方法 **/

public class V2DeviceControlPageFragment extends CheckMachineFragment implements IDeviceControlV2 {

    private RecyclerView rcv_deviceList;
    private V2DeviceControlPageAdapter mAdapter;

    private ControlRoom          room;
    private List<ControlRoom>   roomList;
    private List<DeviceSchema>  deviceList;

    /**
     * Set in onCreateView; decides whether refreshData writes arguments or updates the live
     * fields.
     */
    private boolean isCreate;


    public static V2DeviceControlPageFragment newInstance(ControlRoom room, List<ControlRoom> roomList, List<DeviceSchema> devList) {
        Bundle bundle = new Bundle();
        putData(bundle, room, roomList, devList);

        V2DeviceControlPageFragment fragment = new V2DeviceControlPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refreshData(ControlRoom room, List<ControlRoom> roomList, List<DeviceSchema> devList) {
        if (!isCreate) {
            Bundle bundle = new Bundle();
            putData(bundle, room, roomList, devList);

            this.setArguments(bundle);
        } else {
            this.room = room;
            this.roomList = roomList;

            // The first list is taken by reference; later, clear and addAll keep the instance the
            // adapter holds, so notifyDataSetChanged shows the new items.
            if (this.deviceList == null) {
                this.deviceList = devList;
            } else {
                this.deviceList.clear();
                this.deviceList.addAll(devList);
            }

            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The lists are cast to Serializable, so callers must pass Serializable list implementations
     * or the cast throws ClassCastException.
     */
    private static void putData(Bundle bundle, ControlRoom room, List<ControlRoom> roomList, List<DeviceSchema> devList) {
        bundle.putSerializable("room", room);
        bundle.putSerializable("roomList", (Serializable) roomList);
        bundle.putSerializable("deviceList", (Serializable) devList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current fields rather than the original arguments, so data given through
        // refreshData survives recreation.
        putData(outState, room, roomList, deviceList);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so its fields outlive the activity
        // being recreated.
        setRetainInstance(true);
        // Saved state takes priority, and the arguments are the fallback on first creation.
        if (savedInstanceState == null) savedInstanceState = getArguments();

        if (savedInstanceState != null) {
            room = (ControlRoom) savedInstanceState.getSerializable("room");
            deviceList = (List<DeviceSchema>) savedInstanceState.getSerializable("deviceList");
            roomList = (List<ControlRoom>) savedInstanceState.getSerializable("roomList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marked before the superclass builds the view, so later refreshData calls update fields
        // instead of arguments.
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
        rcv_deviceList = ((RecyclerView) findView(R.id.rcv_deviceList));

        initAdapter();
    }

    private void initAdapter() {
        // Two columns; the adapter gets this fragment as its IDeviceControlV2 and the same
        // deviceList instance that refreshData and action 9 change.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        rcv_deviceList.setLayoutManager(layoutManager);

        mAdapter = new V2DeviceControlPageAdapter(getContext(), this, deviceList);
        rcv_deviceList.setAdapter(mAdapter);

    }

    @Override
    public void controlDevice(int position, String key, Object value) {
        // position indexes deviceList, which is the adapter's own list, so it names the same
        // device the row showed.
        controlDeviceByWAN(deviceList.get(position), position, key, value);
    }

    @Override
    public void toDetailControl(int position) {
        // 5: 进入设备详情控制页
        EventData eventData = new EventData(5, deviceList.get(position));
        EventBus.getDefault().post(eventData);
    }

    private void controlDeviceByWAN(final DeviceSchema device, final int position, final String key, final Object value) {
        // When checkControllingMachine() returns false, no request is made and the view is left
        // unchanged.
        if (!checkControllingMachine()) return;

        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // The body is built from key and value only; the target machine and device go in the query
        // string.
        final String data = DeviceControlUtil.getV2ControlBody(key, value);

        // The query carries the controlling machine's device number as num, the device id as id
        // and Timeout=10, and the raw body is sent as a PATCH with MQTTAuthorInterceptor and
        // without the public parameters.
        RestClient.builder()
                  .exitPageAutoCancel(this)
                  .loading(getContext())
                  .url(Utils.getApiUrl() + "v2/CtrlMachine/CtrlDevice?num=" + equipment.getDevice_num() + "&id=" + device.getId() + "&Timeout=10")
                  .patchRaw(data)
                  .isUsePublicParams(false)
                  .addInterceptor(new MQTTAuthorInterceptor())
                  .callback(new MQTTResultDataCallBack<Object>(Object.class) {
                      @Override
                      public void onSuccess(Object response) {
                          // Local state changes only after the server accepts, so a failed toggle
                          // leaves the icon as it was.
                          controlSuccess(device, position, key, value);
                      }

                      @Override
                      public void onFail(String statusCode, String message) {
                          controlFail(position, message);
                      }
                  })
                  .build()
                  .patch();
    }

    private void controlSuccess(DeviceSchema device, int position, String key, Object value) {
        // Skips the work once the fragment is no longer alive, so its views are not touched
        // afterwards.
        if (!isAlive()) return;
        refreshSingleDeviceStatus(device, position, key, value);
        LoadingUtil.stopLoadingDialog();
    }

    private void controlFail(int position, String message) {
        if (!isAlive()) return;
        // The dialog is closed before the failure message is shown.
        LoadingUtil.stopLoadingDialog();
        showShort(message);
    }

    /**
     * Writes the sent value into the first property named key and redraws that row; for example
     * key switch with SWITCH_OPEN makes the adapter show the power-open icon. With no matching
     * property nothing is redrawn.
     */
    private void refreshSingleDeviceStatus(DeviceSchema device, int position, String key, Object value) {
        final List<Property> properties = device.getProperties();
        if (properties == null) return;

        for (Property property : properties) {
            if (property.getName().equals(key)) {
                property.setValue(value);
                mAdapter.notifyItemChanged(position);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData data) {
        int action = data.eventAction;

        // 9: 设备状态更新
        if (action == 9) {
            // For action 9 the posted data must be a DeviceSchema; the first listed device with an
            // equal id gets the new property list and only its row is redrawn, while unknown ids
            // are ignored.
            DeviceSchema device = (DeviceSchema) data.data;
            for (int i = 0, size = deviceList.size(); i < size; i++) {
                DeviceSchema listedDevice = deviceList.get(i);
                if (listedDevice.getId().equals(device.getId())) {
                    listedDevice.setProperties(device.getProperties());
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
