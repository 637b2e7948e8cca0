/*
 * Drives a floor-heating thermostat screen in which one integer, the current temperature, also
 * encodes power: 0 means off, -1 means unknown and any positive value is the setpoint. onBindView
 * reads the ControlDevice from the arguments, finds the views, wires the clicks and then draws the
 * stored value. Power taps, the temperature picker and the toolbar's settings dialog each post an
 * HTTP request through RestClient. Only the success callbacks change local state and the labels,
 * so a failed request leaves the screen as it was. When the view is destroyed, the latest
 * temperature is written back into the device and posted on EventBus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.air;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.page.machinemanage.devicemanage.EditHesHeatingDialog;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.selectpositiondialog.ISelectPosition;
import com.brirolor.smarthome.ui.selectpositiondialog.SelectPositionDialog;
import com.brirolor.util.ControllingMachineHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 地暖温控器控制页面
 */
public class HeSFloorControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private ImageView imv_power;
    private TextView tv_temperature;
    private TextView tv_temperatureBottom;

    /**
     * Bounds passed to the temperature picker (16 to 32), and the setpoint used both when powering
     * on with nothing remembered and when sending an off command.
     */
    private final int MAX_TEMP = 32;
    private final int MIN_TEMP = 16;
    private final int NORMAL_TEMP = 30;

    public static HeSFloorControlFragment newInstance(ControlDevice controlDevice) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        HeSFloorControlFragment fragment = new HeSFloorControlFragment();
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
        // Copies the last confirmed temperature, 0 when switched off, back onto the shared device
        // before broadcasting it with event code 8, so subscribers see the state this screen left.
        controlDevice.setCoreParamvalue(currentTemperature);
        EventBus.getDefault().post(new EventData<ControlDevice>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_hes_floor_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // The device must have been put in the arguments by newInstance, because the view setup
        // and getStatus read it straight away.
        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");
        initViews();
        initListeners();
        getStatus();
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        imv_power = (ImageView) findView(R.id.imv_off);
        tv_temperature = (TextView) findView(R.id.tv_temperature);
        tv_temperatureBottom = (TextView) findView(R.id.tv_temperatureBottom);
        toolBal.setTitle(controlDevice.getName());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        findView(R.id.imv_off).setOnClickListener(this);
        findView(R.id.vg_temp).setOnClickListener(this);
    }

    private void getStatus() {
        // Power state is derived from the value itself: anything other than 0, including the
        // unknown value -1, draws the on icon.
        currentTemperature = controlDevice.getCoreParamvalue();
        changePowerBtnStatus(currentTemperature != 0);
        changeTempUI(currentTemperature);
    }

    private void changePowerBtnStatus(boolean isOpen) {
        if (isOpen) {
            imv_power.setImageResource(R.drawable.on);
        } else {
            imv_power.setImageResource(R.drawable.off);
        }
    }

    /**
     * Remembers the one highlighted button, so that selecting another one can grey the previous
     * one and at most one stays selected.
     */
    private TextView last_btn;

    private void changeBtnStatus(TextView btn, boolean isSelect) {
        int power_color;
        if (isSelect) {
            power_color = getResources().getColor(R.color.themeColor);
            btn.setTextColor(power_color);
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_themecolor_line));
            // The identity check stops a button that is selected again from being greyed right
            // after it was highlighted.
            if (last_btn != null && last_btn != btn) {
                changeBtnStatus(last_btn, false);
            }
            last_btn = btn;
        } else {
            if (btn != null) {
                btn.setTextColor(getResources().getColor(R.color.textColor_no_learn));
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_rectangle_gray_line));
            }
        }
    }

    private void changeTempUI(int temp) {
        String temperature;
        // -1 shows the unknown label and 0 the off label; any other value, such as 24, is shown as
        // "24℃" in both text views.
        if (temp == -1) {
            temperature = "未知";
        } else if (temp == 0) {
            temperature = "关闭";
        } else {
            temperature = temp + "℃";
        }
        tv_temperature.setText(temperature);
        tv_temperatureBottom.setText(temperature);
    }

    private int getMaxTemp() {
        return MAX_TEMP;
    }

    private int getMinTemp() {
        return MIN_TEMP;
    }

    private int getNormalTemp() {
        return NORMAL_TEMP;
    }

    /**
     * Starts at -1, the unknown marker, until getStatus reads the device value.
     */
    private int currentTemperature = -1;
    /**
     * Zero means no temperature has been remembered yet, so the next power-on uses the default of
     * 30.
     */
    private int lastOffTemp;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {
            more();
        } else if (id == R.id.imv_off) {
            // Tapping power while off or unknown resumes the remembered setpoint; tapping while on
            // remembers the setpoint and sends 0. Example: at 24, a tap stores 24 and calls
            // control(0); after success the label reads off, and the next tap calls control(24).
            // The value is remembered before the request returns.
            if (currentTemperature <= 0) {
                if (lastOffTemp == 0) {
                    control(getNormalTemp());
                } else {
                    control(lastOffTemp);
                }
            } else {
                lastOffTemp = currentTemperature;
                control(0);
            }
        } else if (id == R.id.vg_temp) {
            // The picker offers whole values from getMinTemp to getMaxTemp and hands the chosen
            // value straight to controlTemp.
            SelectPositionDialog mSelectPositionDialog =
                    new SelectPositionDialog(getContext(), getMinTemp(), getMaxTemp(), 1, new ISelectPosition() {
                @Override
                public void selectValue(int position) {
                    controlTemp(position);
                }
            });
            mSelectPositionDialog.show();
        }
    }

    private void more() {
        // The settings dialog edits a switch status and a temperature that are separate from the
        // setpoint, and its result goes to a different endpoint through controlAntifreezeByWan.
        new EditHesHeatingDialog(getContext(), controlDevice, new EditHesHeatingDialog.EditHesDeviceCallBack() {
            @Override
            public void onEdited(int switchStatus, int temperature) {
                controlAntifreezeByWan(switchStatus, temperature);
            }
        }).show();
    }

    private void controlTemp(int position) {
        control(position);
    }

    private void control(int position) {
        controlByWan(position);
    }

    /**
     * Always uses the remote path. Position 0 becomes cmSwitch 0 with the default temperature 30,
     * because the request carries a temperature even when switching off. Any other position
     * becomes cmSwitch 1 with that temperature, and the controlling machine's device number goes
     * in the query string.
     */
    private void controlByWan(final int position) {
        Equipment controllingMachine = ControllingMachineHolder.getInstance().getEquipment();
        RestClient.builder().
                loading(getContext()).
                addInterceptor(new MQTTAuthorInterceptor()).
                exitPageAutoCancel(this).
                url("https://iot.example/v1/CtrlMachine/SetHesGroundHeatingControl?num="
                        + controllingMachine.getDevice_num()).
                param("cmSwitch", position == 0 ? 0 : 1).
                param("temperature", position == 0 ? getNormalTemp() : position).
                param("id", controlDevice.getId()).
                param("timeout", 10).
                callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        // position is captured as final so that the callback applies exactly the
                        // value that was sent.
                        controlSuccess(position);
                    }

                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        showShort(resultMsg);
                    }
                }).build().post();
    }

    /**
     * Hold the last confirmed settings-dialog values; they stay at 0 and -1 until a request
     * succeeds.
     */
    private int currentSwichStatus = 0;
    private int currentAntifreezeTemperature = -1;

    private void controlAntifreezeByWan(final int switchStatus, final int temperature) {
        Equipment controllingMachine = ControllingMachineHolder.getInstance().getEquipment();
        RestClient.builder().
                loading(getContext()).
                addInterceptor(new MQTTAuthorInterceptor()).
                exitPageAutoCancel(this).
                url("https://iot.example/v1/CtrlMachine/SetHesGroundHeatingSetting?num="
                        + controllingMachine.getDevice_num()).
                param("cmSwitch", switchStatus).
                param("temperature", temperature).
                param("id", controlDevice.getId()).
                param("timeout", 10).
                callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        // On success the dialog values are stored only on the device and in these
                        // fields; the main temperature labels are not redrawn.
                        controlAntifreezeSuccess(switchStatus, temperature);
                    }

                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        showShort(resultMsg);
                    }
                }).build().post();
    }

    private void controlSuccess(int position) {
        // Only here, after the server has confirmed, does the local setpoint change; the power
        // icon and both labels are then redrawn from it.
        currentTemperature = position;
        showShort("控制成功");
        changePowerBtnStatus(currentTemperature != 0);
        changeTempUI(position);
    }

    private void controlAntifreezeSuccess(int swichStatus, int temperature) {
        currentSwichStatus = swichStatus;
        currentAntifreezeTemperature = temperature;
        // The switch status goes into the device's switch state and the settings temperature into
        // its core parameter type, so the event sent by onDestroyView carries them too.
        controlDevice.setSwitchState(currentSwichStatus);
        controlDevice.setCoreParamType(currentAntifreezeTemperature);
        showShort("控制成功");
    }
}
