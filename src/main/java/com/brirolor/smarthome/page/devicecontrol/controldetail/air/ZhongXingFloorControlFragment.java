/*
 * Drives a floor-heating unit with a single temperature and no mode. The temperature is read from
 * the ControlDevice argument when the view is bound. Power and temperature commands go over HTTP
 * through control and controlByWan, and local state and the display change only in controlSuccess
 * after a successful reply. When the view is destroyed, the last temperature is written back into
 * the ControlDevice and posted on EventBus. Nothing is stored in SharedPreferences.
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
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.selectpositiondialog.ISelectPosition;
import com.brirolor.smarthome.ui.selectpositiondialog.SelectPositionDialog;
import com.brirolor.util.ControllingMachineHolder;

import org.greenrobot.eventbus.EventBus;

public class ZhongXingFloorControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    private final int MAX_TEMP = 32;
    private final int MIN_TEMP = 16;
    private final int NORMAL_TEMP = 30;

    /**
     * Temperature saved on power-off so the next power-on restores it; it stays 0 until the first
     * power-off in this fragment instance.
     */
    private int lastOffTemp;

    public static ZhongXingFloorControlFragment newInstance(ControlDevice controlDevice) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("controlDevice", controlDevice);
        ZhongXingFloorControlFragment fragment = new ZhongXingFloorControlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private CustomToolBar toolBal;
    private ImageView imv_power;

    private TextView tv_temperature;
    private TextView tv_temperatureBottom;

    /**
     * -1 means unknown, 0 means off, and any other value is the set temperature in degrees.
     */
    private int currentTemperature = -1;

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Hands the last confirmed temperature back through the shared ControlDevice before
        // posting it.
        controlDevice.setCoreParamvalue(currentTemperature);
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_zhongxing_floor_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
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

        findView(R.id.imv_off).setOnClickListener(this);
        findView(R.id.vg_temp).setOnClickListener(this);
    }

    private void getStatus() {
        currentTemperature = controlDevice.getCoreParamvalue();

        // Only 0 counts as off, so an unknown -1 shows the power-on icon.
        boolean isPowerOn = currentTemperature != 0;
        changePowerBtnStatus(isPowerOn);

        changeTempUI(currentTemperature);
    }

    private void changePowerBtnStatus(boolean isPowerOn) {
        if (isPowerOn) {
            imv_power.setImageResource(R.drawable.on);
        } else {
            imv_power.setImageResource(R.drawable.off);
        }
    }

    private void changeTempUI(int temp) {
        String tempStr;
        switch (temp) {
            case 0:
                tempStr = "OFF";
                break;
            case -1:
                tempStr = "未知";
                break;
            default:
                tempStr = String.valueOf(temp) + "℃";
                break;
        }
        tv_temperature.setText(tempStr);
        tv_temperatureBottom.setText(tempStr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.imv_off) {
            // Off (0) and unknown (-1) both power on: the default 30 is sent the first time, and
            // the remembered temperature after an earlier power-off.
            if (currentTemperature <= 0) {
                if (lastOffTemp == 0) {
                    control(getNormalTemp());
                } else {
                    control(lastOffTemp);
                }
            } else {
                // Remembered before the request is sent, so a failed power-off still updates
                // lastOffTemp.
                lastOffTemp = currentTemperature;
                control(0);
            }
        } else if (id == R.id.vg_temp) {
            // The picker is fixed at 16–32 in steps of 1.0, and its value is sent unchanged.
            SelectPositionDialog dialog = new SelectPositionDialog(getContext(), MIN_TEMP, MAX_TEMP, 1.0F, new ISelectPosition() {
                @Override
                public void selectValue(int position) {
                    controlTemp(position);
                }
            });
            dialog.show();
        }
    }

    private void controlTemp(int temp) {
        control(temp);
    }

    private void control(final int temp) {
        controlByWan(temp);
    }

    /**
     * The temperature is sent as is, with 0 meaning off and no offset. On failure only the error
     * text is shown and currentTemperature is unchanged.
     */
    private void controlByWan(final int temp) {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        RestClient.builder()
                .loading(getContext())
                .addInterceptor(new MQTTAuthorInterceptor())
                .exitPageAutoCancel(this)
                .url("https://iot.vendor.example/v1/CtrlMachine/SetZTEGroundHeating?num=" + equipment.getDevice_num())
                .param("zteGroundHeating", temp)
                .param("id", controlDevice.getId())
                .param("timeout", 10)
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        controlSuccess(temp);
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        showShort(errMsg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Runs only after the server accepts the command, so the display and currentTemperature show
     * the accepted value.
     */
    private void controlSuccess(int temp) {
        currentTemperature = temp;

        showShort("控制成功");

        changePowerBtnStatus(currentTemperature != 0);

        changeTempUI(currentTemperature);
    }

    private int getNormalTemp() {
        return NORMAL_TEMP;
    }
}
