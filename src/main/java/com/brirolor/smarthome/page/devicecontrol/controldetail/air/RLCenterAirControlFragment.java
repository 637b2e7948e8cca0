/*
 * Controls a central air-conditioning unit whose whole state (power, temperature, mode and fan
 * speed) is packed into the device's integer switch state. getAirStatus unpacks that integer into
 * four fields, replaces out-of-range values with defaults and draws the labels. Every user action
 * funnels into control, which clamps the temperature for one device type. It then sends the
 * command either over the local network through AreaNetClient or remotely through RestClient,
 * depending on SmartHomeAreaUtil.currentNetMode. The four fields and the labels change only in
 * controlSuccess, and onDestroyView packs the fields back into the switch state and posts the
 * device on EventBus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.air;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.ByteUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.selectpositiondialog.ISelectPosition;
import com.brirolor.smarthome.ui.selectpositiondialog.SelectPositionDialog;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 中央空调控制页面
 */
public class RLCenterAirControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private ImageView imv_off;
    private TextView tv_windSpeed;
    private TextView tv_mode;
    private TextView tv_temperature;
    private TextView tv_temperatureBottom;

    /**
     * Temperature range offered by the picker (19 to 30), with 26 as the fallback for stored or
     * current temperatures outside it.
     */
    private final int MAX_TEMP = 30;
    private final int MIN_TEMP = 19;
    private final int NORMAL_TEMP = 26;

    /**
     * Mode codes as sent to the device; the mode picker lists them in a different order, which
     * onClick maps back to these codes.
     */
    private final int MODE_COLD = 0;
    private final int MODE_HOT = 1;
    private final int MODE_AUTO = 2;
    private final int MODE_arefaction = 3;
    private final int MODE_WIND = 4;

    /**
     * Fan-speed codes, where a higher speed has a lower code.
     */
    private final int WIND_AUTO = 0;
    private final int WIND_HEIGHT = 1;
    private final int WIND_MIDDLE = 2;
    private final int WIND_LOW = 3;

    public static RLCenterAirControlFragment newInstance(ControlDevice controlDevice) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        RLCenterAirControlFragment fragment = new RLCenterAirControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Temperature 0 stands for power off in the packed form, so when the unit is off the
        // remembered setpoint is not saved, and reopening the screen starts from 26. The device is
        // then posted with event code 8.
        controlDevice.setSwitchState(DeviceControlUtil.appendCenterAirStatus(currentPower ? currentTemperature : 0, currentMode, currentWindSpeed));
        EventBus.getDefault().post(new EventData<ControlDevice>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_center_air_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");
        initViews();
        initListeners();
        getAirStatus();
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        imv_off = (ImageView) findView(R.id.imv_off);
        tv_windSpeed = (TextView) findView(R.id.tv_windSpeed);
        tv_mode = (TextView) findView(R.id.tv_mode);
        tv_temperature = (TextView) findView(R.id.tv_temperature);
        tv_temperatureBottom = (TextView) findView(R.id.tv_temperatureBottom);
        toolBal.setTitle(controlDevice.getName());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.imv_off).setOnClickListener(this);
        findView(R.id.vg_windSpeed).setOnClickListener(this);
        findView(R.id.vg_temp).setOnClickListener(this);
        findView(R.id.vg_mode).setOnClickListener(this);
    }

    private void getAirStatus() {
        // The first byte from ByteUtil.intTobyte is the temperature; the second holds the mode in
        // its high four bits and the speed in its low four bits.
        byte[] switchstate = ByteUtil.intTobyte(controlDevice.getSwitchState());
        currentTemperature = switchstate[0];
        currentMode = ByteUtil.getByteHeight4(switchstate[1]);
        currentWindSpeed = ByteUtil.getByteLow4(switchstate[1]);
        // Power is decided from the raw temperature before clamping, so a stored 0 reads as off
        // and is then shown as 26℃ next to the off icon.
        currentPower = currentTemperature > 0;
        // Example: a stored 35 becomes 26, both for display and for later commands.
        if (currentTemperature < MIN_TEMP || currentTemperature > MAX_TEMP) {
            currentTemperature = NORMAL_TEMP;
        }
        if (currentMode != MODE_AUTO
                && currentMode != MODE_COLD
                && currentMode != MODE_HOT
                && currentMode != MODE_arefaction
                && currentMode != MODE_WIND) {
            // An unrecognised mode code falls back to fan-only and an unrecognised speed to low,
            // so changeModeUI and changeSpeedUI find a matching case for the stored state.
            currentMode = MODE_WIND;
        }
        if (currentWindSpeed != WIND_AUTO
                && currentWindSpeed != WIND_HEIGHT
                && currentWindSpeed != WIND_MIDDLE
                && currentWindSpeed != WIND_LOW) {
            currentWindSpeed = WIND_LOW;
        }
        changePowerUI(currentPower);
        changeTempUI(currentTemperature);
        changeModeUI(currentMode);
        changeSpeedUI(currentWindSpeed);
    }

    private void changeModeUI(int mode) {
        switch (mode) {
            case MODE_AUTO:
                tv_mode.setText("自动");
                break;
            case MODE_COLD:
                tv_mode.setText("制冷");
                break;
            case MODE_HOT:
                tv_mode.setText("制热");
                break;
            case MODE_arefaction:
                tv_mode.setText("除湿");
                break;
            case MODE_WIND:
                tv_mode.setText("送风");
                break;
        }
    }


    private void changeSpeedUI(int speed) {
        switch (speed) {
            case WIND_AUTO:
                tv_windSpeed.setText("自动");
                break;
            case WIND_HEIGHT:
                tv_windSpeed.setText("高速");
                break;
            case WIND_MIDDLE:
                tv_windSpeed.setText("中速");
                break;
            case WIND_LOW:
                tv_windSpeed.setText("低速");
                break;
        }
    }

    private void changeTempUI(int temp) {
        String temperature;
        if (temp == -1) {
            temperature = "未知";
        } else if (temp == 0) {
            temperature = "OFF";
        } else {
            temperature = temp + "℃";
        }
        tv_temperature.setText(temperature);
        tv_temperatureBottom.setText(temperature);
    }

    private void changePowerUI(boolean isOpen) {
        if (isOpen) {
            imv_off.setImageResource(R.drawable.on);
        } else {
            imv_off.setImageResource(R.drawable.off);
        }
    }

    /**
     * For types other than 49 the list has only three entries, so the auto branch in the speed
     * callback cannot be chosen.
     */
    private List<String> getSpeedList() {
        List<String> list = new ArrayList<>();
        list.add("低速");
        list.add("中速");
        list.add("高速");
        if (controlDevice.getType() == 49) {
            list.add("自动");
        }
        return list;
    }

    /**
     * This order must match the switch in the mode picker's callback: cold, hot, dehumidify, fan
     * and auto map to codes 0, 1, 3, 4 and 2.
     */
    private List<String> getModeList() {
        List<String> list = new ArrayList<>();
        list.add("制冷");
        list.add("制热");
        list.add("除湿");
        list.add("送风");
        list.add("自动");
        return list;
    }

    /**
     * Last confirmed state, filled by getAirStatus and afterwards only by controlSuccess.
     */
    private boolean currentPower;
    private int currentTemperature = -1;
    private int currentMode;//0制冷   1制热   2自动   3除湿    4送风
    private int currentWindSpeed;//1高速  2中速   3低速

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.imv_off) {
            // The toggle resends the current temperature, mode and speed with power flipped, so
            // switching back on restores the previous setpoint.
            control(!currentPower, currentTemperature, currentMode, currentWindSpeed);
        } else if (id == R.id.vg_windSpeed) {
            SelectStringListDialog selectMode =
                    new SelectStringListDialog(getContext(), "选择风速", new OnSelectStringListener() {
                        @Override
                        public void onSelected(int position) {
                            // The list runs low, middle, high, the reverse of the constant values:
                            // position 0 is WIND_LOW (3) and position 2 is WIND_HEIGHT (1). Type 49
                            // lists auto (0) at position 3.
                            switch (position) {
                                case 0:
                                    controlSpeed(WIND_LOW);
                                    break;
                                case 1:
                                    controlSpeed(WIND_MIDDLE);
                                    break;
                                case 2:
                                    controlSpeed(WIND_HEIGHT);
                                    break;
                                case 3:
                                    controlSpeed(WIND_AUTO);
                                    break;
                            }
                        }
                    }, getSpeedList());
            selectMode.show();
        } else if (id == R.id.vg_temp) {
            SelectPositionDialog mSelectPositionDialog =
                    new SelectPositionDialog(getContext(), MIN_TEMP, MAX_TEMP, 1, new ISelectPosition() {
                        @Override
                        public void selectValue(int position) {
                            // Picking a temperature also switches the unit on and keeps the
                            // current mode and speed.
                            control(true, position, currentMode, currentWindSpeed);
                        }
                    });
            mSelectPositionDialog.show();
        } else if (id == R.id.vg_mode) {
            SelectStringListDialog selectMode =
                    new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
                        @Override
                        public void onSelected(int position) {
                            switch (position) {
                                case 0:
                                    controlMode(MODE_COLD);
                                    break;
                                case 1:
                                    controlMode(MODE_HOT);
                                    break;
                                case 2:
                                    controlMode(MODE_arefaction);
                                    break;
                                case 3:
                                    controlMode(MODE_WIND);
                                    break;
                                case 4:
                                    controlMode(MODE_AUTO);
                                    break;
                            }
                        }
                    }, getModeList());
            selectMode.show();
        }
    }

    /**
     * Changing speed or mode also switches the unit on; a current temperature outside 19 to 30 is
     * replaced by 26 before sending.
     */
    private void controlSpeed(int speed) {
        control(true,
                currentTemperature < MIN_TEMP || currentTemperature > MAX_TEMP ? NORMAL_TEMP : currentTemperature,
                currentMode, speed);
    }

    private void controlMode(int mode) {
        control(true,
                currentTemperature < MIN_TEMP || currentTemperature > MAX_TEMP ? NORMAL_TEMP : currentTemperature,
                mode, currentWindSpeed);
    }

    /**
     * The type-53 clamp checks for a non-zero temperature, not isOpen, so it also applies to off
     * commands that carry a setpoint; for example, 10 becomes 19. Net mode 1 selects the
     * local-network path, and any other value selects the remote path.
     */
    private void control(boolean isOpen, int temperature, int mode, int speed) {
        if (temperature != 0 && controlDevice.getType() == 53
                && temperature < MIN_TEMP) {
            //温度不为0即表示开机，此类型设备温度低于最低温度时设为最低温度
            temperature = MIN_TEMP;
        }
        if (SmartHomeAreaUtil.currentNetMode == 1) {
            controlByArea(isOpen, temperature, mode, speed);
        } else {
            controlByWan(isOpen, temperature, mode, speed);
        }
    }

    private void controlByArea(final boolean isOpen, final int temperature, final int mode, final int speed) {
        // When checkControllingMachine returns false, nothing is sent and no loading dialog is
        // shown.
        if (checkControllingMachine()) {
            LoadingUtil.showLoadingDialog(getContext());
            Equipment controllingMachine = ControllingMachineHolder.getInstance().getEquipment();
            // The device id string goes through Integer.parseInt, which throws
            // NumberFormatException for a non-numeric id. The packed status sends temperature 0
            // when isOpen is false, so on this path power is carried by the temperature alone.
            AreaNetClient.controlDevice(controllingMachine.getAreaIP(),
                    controllingMachine.getDevice_num(), controllingMachine.getDevice_pwd(),
                    Integer.parseInt(controlDevice.getId()),
                    controlDevice.getUnitCode(),
                    DeviceControlUtil.appendCenterAirStatusToControl(isOpen ? temperature : 0, mode, speed),
                    new ControlDeviceCallBack() {
                @Override
                public void onSuccess(int code) {
                    // Each callback closes the loading dialog this method opened; the failure path
                    // turns the error code into a message through SmartHomeAreaUtil.
                    LoadingUtil.stopLoadingDialog();
                    controlSuccess(isOpen, temperature, mode, speed);
                }

                @Override
                public void onFail(int error_code, String error_msg) {
                    showShort(SmartHomeAreaUtil.getErrMsg(error_code));
                    LoadingUtil.stopLoadingDialog();
                }
            });
        }
    }

    /**
     * Unlike the local path, the remote request carries power as a separate cmSwitch flag and
     * sends the temperature unchanged even when switching off.
     */
    private void controlByWan(final boolean isOpen, final int temperature, final int mode, final int speed) {
        Equipment controllingMachine = ControllingMachineHolder.getInstance().getEquipment();
        RestClient.builder().
                loading(getContext()).
                addInterceptor(new MQTTAuthorInterceptor()).
                exitPageAutoCancel(this).
                url("https://iot.example/v1/CtrlMachine/SetHitachiCentralAir?num="
                        + controllingMachine.getDevice_num()).
                param("cmSwitch", isOpen ? 1 : 0).
                param("temperature", temperature).
                param("mode", mode).
                param("speed", speed).
                param("id", controlDevice.getId()).
                param("timeout", 10).
                callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        controlSuccess(isOpen, temperature, mode, speed);
                    }

                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        showShort(resultMsg);
                    }
                }).build().post();
    }

    /**
     * Commits the sent values as the current state and redraws all four indicators. A power-off
     * keeps its temperature here, so the label still shows the setpoint, for example 24℃, while
     * the icon shows off.
     */
    private void controlSuccess(boolean isOpen, int temperature, int mode, int wind) {
        currentPower = isOpen;
        currentTemperature = temperature;
        currentMode = mode;
        currentWindSpeed = wind;
        showShort("控制成功");
        changePowerUI(isOpen);
        changeModeUI(currentMode);
        changeSpeedUI(currentWindSpeed);
        changeTempUI(currentTemperature);
    }
}
