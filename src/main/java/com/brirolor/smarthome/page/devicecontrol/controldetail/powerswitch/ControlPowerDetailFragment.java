/*
 * Shows one power-switch device's on/off state and toggles it over whichever channel the current
 * host and network allow. The device and a description text arrive in the arguments bundle, and
 * initPowerUI redraws the label and icon from the device's switch state. A tap calls control,
 * which picks a cloud request or a LAN call. Each reply ends in controlSuccess, which writes the
 * new state into controlDevice, or in controlFail, and both close the loading dialog. When the
 * view is destroyed, that same device object is posted on EventBus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.powerswitch;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 控制设备-电源开关详情页
 */
public class ControlPowerDetailFragment extends SwipeBackBaseFragment implements View.OnClickListener {

    /**
     * Operation values sent over either channel; controlSuccess treats any value above 0 as on.
     */
    private final static int STATUS_OPEN = 1;
    private final static int STATUS_CLOSE = 0;

    private CustomToolBar toolBal;
    private String describe;
    private ControlDevice controlDevice;
    private ImageView imv_switch;
    private TextView tv_powerStatus;
    private TextView tv_describe_center;
    private TextView tv_describe_bottom;

    /**
     * The keys "controlDevice" and "describe" must match the ones onBindView reads back, and
     * ControlDevice must be Serializable to go through putSerializable.
     */
    public static ControlPowerDetailFragment newInstance(ControlDevice controlDevice, String describe) {

        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        args.putString("describe", describe);
        ControlPowerDetailFragment fragment = new ControlPowerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_control_power;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

        // Both fields must be filled before initViews, because it reads the device name and the
        // describe text.
        Bundle bundle = getArguments();
        controlDevice = (ControlDevice) bundle.getSerializable("controlDevice");
        describe = bundle.getString("describe");
        initViews();
        initListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts event code 8 with the device after every visit, carrying any state that
        // controlSuccess changed.
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);

        imv_switch = (ImageView) findView(R.id.imv_switch);
        tv_describe_center = (TextView) findView(R.id.tv_describe_center);
        tv_describe_bottom = (TextView) findView(R.id.tv_describe_bottom);
        tv_powerStatus = (TextView) findView(R.id.tv_powerStatus);

        toolBal.setTitle(controlDevice.getName());
        tv_describe_center.setText(describe);
        tv_describe_bottom.setText(describe);
        initPowerUI();
    }

    private void initPowerUI() {
        // Any switch state above 0 counts as on, so a state of 2 still shows "开" and the on icon.
        tv_powerStatus.setText(controlDevice.getSwitchState()>0?"开":"关");
        imv_switch.setImageResource(controlDevice.getSwitchState()>0?R.drawable.on:R.drawable.off);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        // Both the row and the icon toggle the switch, so onClick accepts either id.
        findView(R.id.vg_power).setOnClickListener(this);
        findView(R.id.imv_switch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {//返回
            pop();
        } else if (id == R.id.imv_switch || id == R.id.vg_power) {
            // The direction comes from the last confirmed state, because controlDevice changes
            // only in controlSuccess; taps made before a reply arrives send the same command
            // again.
            if (controlDevice.getSwitchState() > 0) {//当前为开
                control(STATUS_CLOSE);
            } else {
                control(STATUS_OPEN);
            }
        }
    }

    private void control(int operation) {
        // U9 hosts always go over the cloud. Other hosts use the LAN unless currentNetMode is 0
        // (external network). In that case, hosts that MachineUtil flags as old get a prompt to
        // join the host's local network, and the rest use the cloud.
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        if (MachineTypeUtil.isU9machine(equipment.getDtid())) {//是U9设备
            controlDeviceByWAN(equipment,controlDevice,operation);
        }else {
            if (SmartHomeAreaUtil.currentNetMode == 0) {//当前网络是外网
                if (MachineUtil.isOldMachine(equipment)) {//旧版主机需提示回到局域网
                    controlFail("请检查是否跟主机处于同一局域网");
                }else {//新版主机可外网操作
                    controlDeviceByWAN(equipment, controlDevice, operation);
                }
            } else {
                controlDeviceByArea(equipment,controlDevice,operation);
            }
        }
    }

    /**
     * 外网设备控制
     *
     * @param equipment 主机
     * @param controlDevice 设备信息
     * @param operStatus 控制状态
     */
    private void controlDeviceByWAN(Equipment equipment, ControlDevice controlDevice, final int operStatus) {

        // Type 37 (floor heating) goes to a fixed endpoint with the host number in the query, and
        // switch, device id and a timeout of 10 in the body. The MQTT authorization interceptor is
        // added for this request.
        if (controlDevice.getType() == 37) {//地暖控制
            RestClient.builder()
                    .loading(getContext())
                    .addInterceptor(new MQTTAuthorInterceptor())
                    .exitPageAutoCancel(this)
                    .url("https://iot.cloud.example/v1/CtrlMachine/CM_SetGroundHeating?num="+equipment.getDevice_num())
                    .param("switch", operStatus)
                    .param("id", this.controlDevice.getId())
                    .param("timeout",10)
                    .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                        @Override
                        public void onSuccess(Boolean result) {
                            // The cloud result carries no state, so the requested operStatus is
                            // what gets recorded.
                            controlSuccess(operStatus);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            controlFail(msg);
                        }
                    })
                    .build()
                    .post();
        }else {
            // Other types need the device's own control URL. Without it, a toast asks the user to
            // go back and refresh, and no request or loading dialog is started.
            if (TextUtils.isEmpty(controlDevice.getControl_url())) {
                showShort("控制失败，请返回刷新重试");
                return;
            }
            // Params come from DeviceControlUtil and public params are switched off, so the body
            // holds only the device's control params.
            RestClient.builder()
                    .params(DeviceControlUtil.getControlParams(equipment,controlDevice, operStatus))
                    .exitPageAutoCancel(this)
                    .loading(getContext())
                    .url(controlDevice.getControl_url())
                    .isUsePublicParams(false)
                    .callback(new ResultDataCallBack<String>(String.class) {
                        @Override
                        public void onSuccess(String result) {
                            controlSuccess(operStatus);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            controlFail(msg);
                        }
                    })
                    .build()
                    .post();
        }
    }

    /**
     * 局域网设备控制
     *
     * @param equipment 主机设备
     * @param controlDevice 控制设备
     * @param operStatus 控制状态
     */
    private void controlDeviceByArea(Equipment equipment, ControlDevice controlDevice, final int operStatus) {
        // No page-bound cancel exists on this path, so the dialog is shown here and closed in
        // controlSuccess or controlFail.
        LoadingUtil.showLoadingDialog(getContext(), false);
        LogUtil.d(TAG, "controlDevice: status="+operStatus+"   "+controlDevice);
        Device device = new Device();
        // Integer.parseInt throws NumberFormatException if the device id is not a decimal integer.
        device.setDevID(Integer.parseInt(controlDevice.getId()));
        device.setUnitCode(controlDevice.getUnitCode());
        AreaNetClient.controlDevice(equipment.getAreaIP(),
                equipment.getDevice_num(),
                equipment.getDevice_pwd(),
                device.getDevID(), 0, operStatus, new ControlDeviceCallBack() {
                    @Override
                    public void onSuccess(int status) {
                        Log.d(TAG, "controlDevice onSuccess: resultStatus = " + status);
                        // The LAN path records the status returned by the host, not the requested
                        // one.
                        controlSuccess(status);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The SDK message is ignored; the error code is turned into text by
                        // SmartHomeAreaUtil.
                        controlFail(SmartHomeAreaUtil.getErrMsg(code));
                    }
                });
    }

    private void controlSuccess(int newStatus){
        LoadingUtil.stopLoadingDialog();
        // switchState is normalized to 1 or 0, while the core value keeps the raw number. A
        // returned status of 3 stores switchState 1 and core value 3.
        controlDevice.setSwitchState(newStatus>0?1:0);
        controlDevice.setCoreParamvalue(newStatus);
        initPowerUI();
        showShort("控制成功");
    }

    private void controlFail(String msg){
        LoadingUtil.stopLoadingDialog();
        showShort(msg);
    }
}
