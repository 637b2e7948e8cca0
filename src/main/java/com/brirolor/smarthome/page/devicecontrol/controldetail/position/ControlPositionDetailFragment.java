/*
 * Shows a device's single position value (its switch state) from a ControlDevice and a description
 * passed in the arguments, and sends new values to the device. A value comes either from a 0–100
 * picker or from the power row, which sends 100 when the state is ≤ 0 and 0 otherwise. control
 * then picks the route: WAN for U9 hosts, or when currentNetMode is 0 on hosts that are not old;
 * the LAN SDK call otherwise; and a refusal message for old hosts in mode 0. On success the value
 * is written into the same ControlDevice and the text is redrawn. On destroy that object is posted
 * on EventBus under code 8.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.position;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.selectpositiondialog.ISelectPosition;
import com.brirolor.smarthome.ui.selectpositiondialog.SelectPositionDialog;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import org.greenrobot.eventbus.EventBus;

public class ControlPositionDetailFragment extends SwipeBackBaseFragment implements View.OnClickListener {

    /**
     * These are the values the power row sends: fully open and closed.
     */
    private static final int STATUS_OPEN = 100;
    private static final int STATUS_CLOSE = 0;

    private CustomToolBar toolBal;//标题栏
    private TextView tv_describe_center;//灯光描述
    private TextView tv_describe_bottom;//灯光描述
    private TextView tv_powerStatus;//开关状态

    private TextView tv_position;//位置

    private ControlDevice controlDevice;
    private String describe;

    /**
     * 启动
     */
    public static ControlPositionDetailFragment newInstance(ControlDevice controlDevice, String describe) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        args.putString("describe", describe);
        ControlPositionDetailFragment fragment = new ControlPositionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_control_position;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        Bundle bundle = getArguments();
        controlDevice = (ControlDevice) bundle.getSerializable("controlDevice");
        describe = bundle.getString("describe");
        initViews();
        initListeners();
    }

    /**
     * 本页面关闭，通知主页面刷新该设备数据
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The posted object carries any switch state and core param value set in controlSuccess.
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        tv_describe_center = (TextView) findView(R.id.tv_describe_center);
        tv_describe_bottom = (TextView) findView(R.id.tv_describe_bottom);
        tv_powerStatus = (TextView) findView(R.id.tv_powerStatus);
        tv_position = (TextView) findView(R.id.tv_position);

        toolBal.setTitle(controlDevice.getName());
        tv_describe_center.setText(describe);
        tv_describe_bottom.setText(describe);

        initPositionUI();
    }

    private void initPositionUI() {
        // Both text fields show the same raw switch-state number.
        tv_powerStatus.setText(String.valueOf(controlDevice.getSwitchState()));
        tv_position.setText(String.valueOf(controlDevice.getSwitchState()));
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.vg_power).setOnClickListener(this);
        findView(R.id.vg_position).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (vId == R.id.vg_position) {
            // The picker uses a fixed range of 0 to 100 with step 20, not anything read from the
            // device.
            SelectPositionDialog dialog = new SelectPositionDialog(getContext(), 0.0F, 100.0F, 20.0F, new ISelectPosition() {
                @Override
                public void selectValue(int value) {
                    control(value);
                }
            });
            dialog.show();
        } else if (vId == R.id.vg_power) {
            // Any state ≤ 0, negatives included, counts as closed and sends 100. A state of 40,
            // for example, counts as open and sends 0.
            if (controlDevice.getSwitchState() <= 0) { //状态是关，则控制到开
                control(STATUS_OPEN);
            } else { //状态是开，则控制到关
                control(STATUS_CLOSE);
            }
        }
    }

    /**
     * 控制设备
     *
     * @param status 控制参数值
     */
    private void control(int status) {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        //是U9设备，走广域网控制
        if (MachineTypeUtil.isU9machine(equipment.getDtid())) {
            controlDeviceByWAN(equipment, controlDevice, status);
            return;
        }

        //非U9设备，根据网络模式判断
        if (SmartHomeAreaUtil.currentNetMode == 0) { //广域网走广域网
            if (MachineUtil.isOldMachine(equipment)) { //老版本主机没有广域网接口，提示使用局域网
                // In WAN mode an old host gets only this message, and no request is sent.
                controlFail("请检查是否跟主机处于同一局域网");
            } else {
                controlDeviceByWAN(equipment, controlDevice, status);
            }
        } else {
            controlDeviceByArea(equipment, controlDevice, status);
        }
    }

    /**
     * 通过广域网控制
     *
     * @param status 控制参数值
     */
    private void controlDeviceByWAN(Equipment equipment, ControlDevice controlDevice, final int status) {
        // A null or empty URL stops here before any loading dialog is shown, so nothing needs to
        // be closed.
        if (TextUtils.isEmpty(controlDevice.getControl_url())) {
            showShort("控制失败，请返回刷新重试");
            return;
        }
        String url = controlDevice.getControl_url();
        LogUtil.d(TAG, "setControlDevice: 控制参数:" + status + "    url: " + url);

        RestClientBuilder builder = RestClient.builder();
        // The params come from DeviceControlUtil, public params are turned off, and the request is
        // a POST to the device's own control URL.
        builder.params(DeviceControlUtil.getControlParams(equipment, controlDevice, status));
        builder.exitPageAutoCancel(ControlPositionDetailFragment.this)
                .loading(getContext())
                .url(url)
                .isUsePublicParams(false)
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        // The response data is not used, so on the WAN path the stored state
                        // becomes the value that was requested.
                        controlSuccess(status);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        controlFail(msg);
                    }
                }).build().post();
    }


    /**
     * 局域网控制
     *
     * @param switchState 控制参数值
     */
    private void controlDeviceByArea(Equipment equipment, final ControlDevice controlDevice, final int switchState) {
        // The LAN path shows its loading dialog by hand; controlSuccess or controlFail closes it.
        LoadingUtil.showLoadingDialog(getContext(), false);
        LogUtil.d(TAG, "controlDevice: status=" + switchState + "   " + controlDevice);
        Device device = new Device();
        // The id is stored as a String and must be numeric text, because it is parsed to an int
        // for the SDK.
        device.setDevID(Integer.parseInt(controlDevice.getId()));
        device.setUnitCode(controlDevice.getUnitCode());
        // The call passes the host's LAN IP, device number and password, the device id, a fixed 0,
        // and the target state.
        AreaNetClient.controlDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), device.getDevID(), 0, switchState, new ControlDeviceCallBack() {
            @Override
            public void onSuccess(int resultStatus) {
                Log.d(TAG, "controlDevice onSuccess: resultStatus = " + resultStatus);
                // On the LAN path the stored state is the one the device reports back, which may
                // differ from the requested value.
                controlSuccess(resultStatus);
            }

            @Override
            public void onFail(int err, String message) {
                // The SDK error code is turned into a message text by SmartHomeAreaUtil.
                controlFail(SmartHomeAreaUtil.getErrMsg(err));
            }
        });
    }


    /**
     * ------------------控制成功-------------------
     *
     * @param resultStatus 成功后的状态参数值，有局域网则取局域网返回的状态参数值，否则状态参数值是控制时传的参数值
     */
    private void controlSuccess(int resultStatus) {
        LoadingUtil.stopLoadingDialog();
        // Both the switch state and the core param value get the same number before the text is
        // redrawn.
        controlDevice.setSwitchState(resultStatus);
        controlDevice.setCoreParamvalue(resultStatus);
        initPositionUI();
        showShort("控制成功");
    }

    //控制失败
    private void controlFail(String msg) {
        LoadingUtil.stopLoadingDialog();
        showShort(msg);
    }

}
