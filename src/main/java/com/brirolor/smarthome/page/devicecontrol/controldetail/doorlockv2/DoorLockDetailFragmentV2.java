/*
 * Shows a door lock's detail screen and its actions: unlock, key management, password management
 * and the open log. Each of the last three opens its own fragment with the same DeviceSchema. When
 * the view is bound, the screen looks up the property named openDoor; unlock sends it the value 1
 * through the v2 control API over PATCH. A successful control triggers a GET of the device's
 * current data, and the returned values are written back into the schema's properties. When the
 * view is destroyed, the schema is posted on EventBus so subscribers receive it with those values.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceData;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2.doorpassword.DoorLockPswFragmentV2;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.util.ControllingMachineHolder;

import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

public class DoorLockDetailFragmentV2 extends SwipeBackBaseFragment implements View.OnClickListener {

    private DeviceSchema deviceSchema;
    private CustomToolBar toolBal;
    /**
     * Stays null when the schema has no property named openDoor; the unlock action then does
     * nothing.
     */
    private Property openDoorProperty;//开锁属性


    public static ISupportFragment newInstance(DeviceSchema deviceSchema) {
        Bundle args = new Bundle();
        args.putSerializable("deviceSchema", deviceSchema);
        DoorLockDetailFragmentV2 fragment = new DoorLockDetailFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_doorlock_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

        // The schema must be read first, because initViews uses its name and device type and
        // initDatas uses its properties.
        deviceSchema = (DeviceSchema) getArguments().getSerializable("deviceSchema");
        initViews();
        initListeners();
        initDatas();
    }

    private void initDatas() {
        List<Property> properties = deviceSchema.getProperties();
        if (properties != null && properties.size() > 0) {
            // There is no break, so if several properties are named openDoor, the last one wins.
            for (Property property : properties) {
                if (property.getName().equals("openDoor")) {
                    openDoorProperty = property;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted after the base teardown with event code 8 and the schema, including any values
        // written by refreshDeviceStatus.
        EventBus.getDefault().post(new EventData<>(8, deviceSchema));

    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        toolBal.setTitle(deviceSchema.getName());
        //设备类型33不显示密码管理
        if (deviceSchema.getDevType() == 33) {
            findView(R.id.vg_keyPsw).setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        //工具栏
        toolBal.getLeftBtn().setOnClickListener(this);
        // The toolbar's right-hand text opens the door open log.
        toolBal.getRightTextView().setOnClickListener(this);
        //开门
        findView(R.id.vg_open).setOnClickListener(this);
        //钥匙管理
        findView(R.id.vg_keyManage).setOnClickListener(this);
        //密码管理
        findView(R.id.vg_keyPsw).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.vg_open) {
            requestUnlock();
        } else if (id == R.id.vg_keyManage) {
            keyManager();
        } else if (id == R.id.vg_keyPsw) {
            passwordManager();
        } else if (id == toolBal.getRightTextView().getId()) {
            doorOpenLog();
        }
    }

    //开门记录
    private void doorOpenLog() {
        start(DoorLockOpenLogFragmentV2.newInstance(deviceSchema));
    }

    /**
     * 请求开锁
     */
    private void requestUnlock() {
        if (openDoorProperty != null) {
            // Sends the value 1 to the openDoor property; DeviceControlUtil.getV2ControlBody
            // builds the request body.
            controlDeviceByWAN(openDoorProperty.getName(), 1);
        }
    }

    //密码管理
    private void passwordManager() {
        start(DoorLockPswFragmentV2.newInstance(deviceSchema));
    }

    //钥匙管理
    private void keyManager() {
        start(DoorKeyManageFragmentV2.newInstance(deviceSchema));
    }

    /**
     * The URL carries the controlling machine's number, the schema id and a Timeout of 10.
     * MQTTAuthorInterceptor is attached, a loading dialog runs while the request is open, and
     * leaving the page cancels it.
     */
    private void controlDeviceByWAN(final String propertyName, Object value) {
        Equipment controllingMachine = ControllingMachineHolder.getInstance().getEquipment();
        String paramsRaw = DeviceControlUtil.getV2ControlBody(propertyName, value);
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl() + "v2/CtrlMachine/CtrlDevice?num=" + controllingMachine.getDevice_num() + "&id=" + deviceSchema.getId() + "&Timeout=10")
                .patchRaw(paramsRaw)
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        controlSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // A failure shows only the server message; no state changes and no refresh
                        // follows.
                        showShort(message);
                    }
                })
                .build()
                .patch();
    }

    /**
     * A successful control is followed by a data fetch, so the schema matches the device after the
     * change.
     */
    private void controlSuccess() {
        showShort("控制成功");
        refreshDeviceStatus();
    }

    /**
     * 控制成功后刷新一次设备的属性
     */
    private void refreshDeviceStatus() {
        Equipment controllingMachine = ControllingMachineHolder.getInstance().getEquipment();
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl() + "v2/CtrlMachine/GetDeviceData?num=" + controllingMachine.getDevice_num() + "&id=" + deviceSchema.getId() + "&Timeout=10")
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<DeviceData>(DeviceData.class) {
                    @Override
                    public void onSuccess(DeviceData deviceData) {
                        // Each returned key updates the first property with the same name, then
                        // stops searching, and keys with no match are ignored. For example, a
                        // reply of openDoor 0 sets that property's value to 0 and leaves the other
                        // properties unchanged.
                        List<Property> properties = deviceSchema.getProperties();
                        if (properties != null) {
                            Map<String, Object> eventData = deviceData.getProperties();
                            for (String key : eventData.keySet()) {
                                for (Property property : properties) {
                                    if (property.getName().equals(key)) {
                                        property.setValue(eventData.get(key));
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // A refresh failure shows a prefixed message after the control's success
                        // toast, and the schema keeps its earlier values.
                        showShort("刷新错误: " + message);
                    }
                })
                .build()
                .get();
    }
}
