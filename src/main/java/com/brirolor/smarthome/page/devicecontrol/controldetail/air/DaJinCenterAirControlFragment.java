/*
 * Displays and controls a central air conditioner that has only power, cooling or heating mode,
 * and temperature, and always sends commands by HTTP POST. Its device state is one integer: zero
 * or less is off, a cooling temperature is stored as is, and a heating temperature has 15 added.
 * getAirStatus decodes that integer on bind, and controlByWan encodes a command the same way.
 * appendAirStatus re-encodes the state when the view is destroyed, and the result is posted on
 * EventBus as event 8. After binding, the current fields change only in controlSuccess, once the
 * server reports success.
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
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.selectpositiondialog.ISelectPosition;
import com.brirolor.smarthome.ui.selectpositiondialog.SelectPositionDialog;
import com.brirolor.util.ControllingMachineHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 大金中央空调
 */
public class DaJinCenterAirControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {
    /**
     * The picker range is 16 to 30. MAX_TEMP also ends the cooling band in getAirStatus's
     * decoding.
     */
    private final int MAX_TEMP = 30;
    private final int MIN_TEMP = 16;

    // 默认温度值
    private final int NORMAL_TEMP = 26;

    // 模式
    private final int MODE_COLD = 0;
    private final int MODE_HOT = 1;
    private final int NORMAL_MODE = MODE_COLD;

    /**
     * getAirStatus always replaces -1 with 0 or a temperature on bind.
     */
    private int currentTemperature = -1;
    private int currentMode = NORMAL_MODE;

    private TextView tv_temperature, tv_temperatureBottom, tv_mode;
    private ImageView imv_off;
    private CustomToolBar toolBal;

    public static DaJinCenterAirControlFragment newInstance(ControlDevice controlDevice) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        DaJinCenterAirControlFragment fragment = new DaJinCenterAirControlFragment();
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
        // Encodes the last decoded or confirmed state, since failed commands leave the fields
        // unchanged.
        controlDevice.setSwitchState(appendAirStatus());
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_dajin_center_air_control;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Same ordering as the other control page: controlDevice first, then views, then the
        // decoded status.
        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");
        initViews();
        initListeners();
        getAirStatus();
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        tv_mode = (TextView) findView(R.id.tv_mode);
        tv_temperature = (TextView) findView(R.id.tv_temperature);
        tv_temperatureBottom = (TextView) findView(R.id.tv_temperatureBottom);
        imv_off = (ImageView) findView(R.id.imv_off);
        toolBal.setTitle(controlDevice.getName());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        imv_off.setOnClickListener(this);
        findView(R.id.vg_mode).setOnClickListener(this);
        findView(R.id.vg_temp).setOnClickListener(this);
    }

    private void getAirStatus() {
        // switchState encoding: ≤0 is off. 16–30 is cooling at that temperature. 31–45 is
        // heating at value−15, e.g. 40 means heating at 25. Anything else, such as 1–15 or above
        // 45, falls back to cooling at 26.
        int switchState = controlDevice.getSwitchState();
        if (switchState <= 0) {
            currentTemperature = 0;
            currentMode = MODE_COLD;
        } else if (switchState >= 16 && switchState <= MAX_TEMP) {
            currentTemperature = switchState;
            currentMode = MODE_COLD;
        } else if (switchState >= 31 && switchState <= 45) {
            currentTemperature = switchState - 15;
            currentMode = MODE_HOT;
        } else {
            currentTemperature = NORMAL_TEMP;
            currentMode = MODE_COLD;
        }
        changeTempUI(currentTemperature);
        changeModeUI(currentMode);
    }

    /**
     * Inverse of getAirStatus. For example, heating at 25 gives 40, cooling at 25 gives 25, and
     * off gives 0 in either mode.
     */
    private int appendAirStatus() {
        if (currentTemperature == 0) {
            return 0;
        }
        if (currentMode == MODE_COLD) {
            return currentTemperature;
        }

        return currentTemperature + 15;
    }

    /**
     * Only the two mode codes exist here, so any other value leaves the text unchanged.
     */
    private void changeModeUI(int mode) {
        switch (mode) {
            case MODE_COLD:
                tv_mode.setText("制冷");
                break;
            case MODE_HOT:
                tv_mode.setText("制热");
                break;
        }
    }


    /**
     * -1 shows "未知" and 0 shows "OFF", both with the off icon. Any other value shows degrees with
     * the on icon, on both text views.
     */
    private void changeTempUI(int currentTemperature) {
        String temperatureStr;
        switch (currentTemperature) {
            case -1:
                imv_off.setImageResource(R.drawable.off);
                temperatureStr = "未知";
                break;
            case 0:
                imv_off.setImageResource(R.drawable.off);
                temperatureStr = "OFF";
                break;
            default:
                temperatureStr = currentTemperature + "℃";
                imv_off.setImageResource(R.drawable.on);
                break;
        }
        tv_temperature.setText(temperatureStr);
        tv_temperatureBottom.setText(temperatureStr);
    }

    /**
     * Position 0 is cooling and 1 is heating, matching the mapping in onClick.
     */
    private List<String> getModeList() {
        List<String> list = new ArrayList<>();
        list.add("制冷");
        list.add("制热");
        return list;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (viewId == R.id.imv_off) {
            // 判断温度是否为0，如果为0，表示现在是关着的，需要启动空调
            if (currentTemperature <= 0) {
                // 开启空调，使用默认温度
                control(NORMAL_TEMP, currentMode);
            } else {
                // 关闭空调
                control(0, currentMode);
            }
        } else if (viewId == R.id.vg_mode) {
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
                    }
                }
            }, getModeList()).show();
        } else if (viewId == R.id.vg_temp) {
            // The range is fixed. The highest heating choice, 30, is sent as 45, the top of the
            // heating band in getAirStatus.
            new SelectPositionDialog(getContext(), MIN_TEMP, MAX_TEMP, 1.0f, new ISelectPosition() {
                @Override
                public void selectValue(int value) {
                    control(value, currentMode);
                }
            }).show();
        }
    }

    private void controlMode(int mode) {
        // Off (0) is below 16, so switching mode while off sends 26 and powers the unit on.
        int temperature = currentTemperature < MIN_TEMP || currentTemperature > MAX_TEMP ? NORMAL_TEMP : currentTemperature;
        control(temperature, mode);
    }

    /**
     * There is no local-network path here; every command goes through controlByWan.
     */
    private void control(final int temperature, final int mode) {
        controlByWan(temperature, mode);
    }

    /**
     * 通过mqtt控制中央空调
     */
    private void controlByWan(final int temperature, final int mode) {
        Equipment cmEquipment = ControllingMachineHolder.getInstance().getEquipment();
        String url = "https://iot.example/v1/CtrlMachine/SetDaiKinAir";

        int controlTemperture;
        // Off stays 0 in either mode. For example, cooling at 25 sends 25, while heating at 25
        // sends 40.
        if (temperature == 0 || mode != MODE_HOT) {
            // 等于0表示关闭，直接传0；只有制热模式的温度需要加15
            controlTemperture = temperature;
        } else {
            controlTemperture = temperature + 15;
        }

        RestClient.builder()
                .loading(getContext())
                .addInterceptor(new MQTTAuthorInterceptor()).exitPageAutoCancel(this)
                .url(url + "?num=" + cmEquipment.getDevice_num())
                .param("daiKinAir", controlTemperture)
                .param("id", controlDevice.getId())
                .param("timeout", 10)
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Stores the unencoded temperature; appendAirStatus adds the 15 back for
                        // heating later.
                        controlSuccess(temperature, mode);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showShort(msg);
                    }
                }).build().post();
    }

    /**
     * Updates the fields only after confirmation, then refreshes mode and temperature. A failure
     * just shows the server message.
     */
    private void controlSuccess(int temperature, int mode) {
        currentTemperature = temperature;
        currentMode = mode;
        showShort("控制成功");
        changeModeUI(mode);
        changeTempUI(temperature);
    }

}
