/*
 * Drives an air-conditioning unit. It shows the unit's power, temperature and mode, and sends
 * power, temperature and mode commands over HTTP. The local state and the display change only
 * after the server reports success. onBindView reads the temperature from the ControlDevice
 * argument and the last mode from SharedPreferences. onDestroyView saves that state, writes the
 * temperature back into the ControlDevice and posts it on EventBus. Every command goes through
 * control, then controlByWan, then controlSuccess, so temperature limits and the command value
 * follow the current mode.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.air;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.AirBean;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.enums.devicekey.ZhongXingAirKey;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.selectpositiondialog.ISelectPosition;
import com.brirolor.smarthome.ui.selectpositiondialog.SelectPositionDialog;
import com.brirolor.util.ControllingMachineHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhongXingAirControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    private final int MAX_TEMP_HOT = 55;
    private final int MIN_TEMP_HOT = 12;
    private final int MAX_TEMP_COLD = 32;
    private final int MIN_TEMP_COLD = 10;
    private final int NORMAL_TEMP_HOT = 40;
    private final int NORMAL_TEMP_COLD = 13;
    private final int MODE_COLD = 1;
    private final int MODE_HOT = 2;
    private final int NORMAL_MODE = 1;
    /**
     * Temperature and mode saved when the user powers off, so the next power-on restores them;
     * both stay 0 until the first power-off in this fragment instance.
     */
    private int lastOffTemp;
    private int lastOffMode;

    public static ZhongXingAirControlFragment newInstance(ControlDevice controlDevice) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("controlDevice", controlDevice);
        ZhongXingAirControlFragment fragment = new ZhongXingAirControlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private CustomToolBar toolBal;
    private ImageView imv_power;

    private TextView tv_mode;
    private TextView tv_temperature;
    private TextView tv_temperatureBottom;

    /**
     * -1 means unknown, 0 means off, and any other value is the set temperature in degrees;
     * changeTempUI and the power button use this encoding.
     */
    private int currentTemperature = -1;
    private int currentMode = NORMAL_MODE;

    private Gson gson = new Gson();

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saves the state before the ControlDevice is updated and posted, using the temperature
        // and mode from the last successful command.
        saveStatus();

        controlDevice.setCoreParamvalue(currentTemperature);
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    /**
     * Stores temperature and mode as AirBean JSON; getStatus reads back only the mode, while the
     * temperature comes from the ControlDevice.
     */
    private void saveStatus() {
        if (!checkControllingMachine()) {
            return;
        }

        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        AirBean airBean = new AirBean();
        airBean.setTemp(currentTemperature);
        airBean.setMode(currentMode);
        String jsonValue = gson.toJson(airBean);
        SharedPreUtils.setString(getSpKey(equipment, controlDevice), jsonValue);
    }

    private String getSpKey(Equipment equipment, ControlDevice controlDevice) {
        // Scopes the saved state per account, per controller device number and per ControlDevice
        // id, e.g. "acct_A12_5_airStatus" for account "acct", device number "A12" and id 5.
        return SessionCache.get().getAccount() + "_" + equipment.getDevice_num() + "_" + controlDevice.getId() + "_" + "airStatus";
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_zhongxing_air_control;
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

        tv_mode = (TextView) findView(R.id.tv_mode);

        tv_temperature = (TextView) findView(R.id.tv_temperature);
        tv_temperatureBottom = (TextView) findView(R.id.tv_temperatureBottom);

        toolBal.setTitle(controlDevice.getName());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);

        findView(R.id.imv_off).setOnClickListener(this);
        findView(R.id.vg_temp).setOnClickListener(this);
        findView(R.id.vg_mode).setOnClickListener(this);
    }

    private void getStatus() {
        if (!checkControllingMachine()) {
            return;
        }

        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        // Temperature always comes from the device record; if no JSON was saved, the mode keeps
        // its default NORMAL_MODE.
        currentTemperature = controlDevice.getCoreParamvalue();

        String spKey = getSpKey(equipment, controlDevice);
        String jsonValue = SharedPreUtils.getString(spKey);
        if (!TextUtils.isEmpty(jsonValue)) {
            AirBean airBean = gson.fromJson(jsonValue, AirBean.class);
            currentMode = airBean.getMode();
        }

        // Only 0 counts as off, so an unknown temperature of -1 shows the power-on icon.
        boolean isPowerOn = currentTemperature != 0;
        changePowerBtnStatus(isPowerOn);

        changeTempUI(currentTemperature);

        changeModeUI(currentMode);
    }

    private void changeModeUI(int mode) {
        // A mode other than MODE_COLD or MODE_HOT leaves the previous text in place.
        switch (mode) {
            case MODE_COLD:
                tv_mode.setText("制冷");
                break;
            case MODE_HOT:
                tv_mode.setText("制热");
                break;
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

    private void changePowerBtnStatus(boolean isPowerOn) {
        if (isPowerOn) {
            imv_power.setImageResource(R.drawable.on);
        } else {
            imv_power.setImageResource(R.drawable.off);
        }
    }

    /**
     * The order must match the onSelected switch in onClick: index 0 is cold, index 1 is heat.
     */
    private List<String> getModeList() {
        List<String> modeList = new ArrayList<>();
        modeList.add("制冷");
        modeList.add("制热");
        return modeList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.imv_off) {
            // Off (0) and unknown (-1) both take the power-on branch. If nothing was remembered,
            // the mode's default is sent, e.g. 13 in cold mode; otherwise the remembered
            // temperature and mode are restored.
            if (currentTemperature <= 0) {
                if (lastOffTemp == 0 && lastOffMode == 0) {
                    control(getNormalTemp(), currentMode);
                } else {
                    control(lastOffTemp, lastOffMode);
                }
            } else {
                // Remembers the state before sending 0; lastOffTemp and lastOffMode keep these
                // values even if the power-off request fails.
                lastOffTemp = currentTemperature;
                lastOffMode = currentMode;
                control(0, lastOffMode);
            }
        } else if (id == R.id.vg_temp) {
            // The picker's range comes from the mode current at tap time, e.g. 10–32 in cold mode
            // and 12–55 otherwise.
            SelectPositionDialog dialog = new SelectPositionDialog(getContext(), getMinTemp(), getMaxTemp(), 1.0F, new ISelectPosition() {
                @Override
                public void selectValue(int position) {
                    control(position, currentMode);
                }
            });
            dialog.show();
        } else if (id == R.id.vg_mode) {
            SelectStringListDialog dialog = new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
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
            }, getModeList());

            dialog.show();
        }
    }

    private int getNormalTemp() {
        return getNormalTemp(currentMode);
    }

    private int getMaxTemp() {
        return getMaxTemp(currentMode);
    }

    private int getMinTemp() {
        return getMinTemp(currentMode);
    }

    private void controlMode(int mode) {
        int preTemp = currentTemperature;
        // Keeps the current temperature if it fits the new mode's range, otherwise falls back to
        // that mode's default. For example, switching from heat at 45 to cold (10–32) sends 13,
        // while switching from cold at 20 to heat (12–55) keeps 20.
        int temp = (preTemp >= getMinTemp(mode) && preTemp <= getMaxTemp(mode)) ? preTemp : getNormalTemp(mode);
        control(temp, mode);
    }

    private void control(final int temp, final int mode) {
        // Mode 0, possible from a remembered or restored value, is sent as NORMAL_MODE (cold).
        int modeTmp = (mode == 0) ? NORMAL_MODE : mode;
        controlByWan(temp, modeTmp);
    }

    private void controlByWan(final int temp, final int mode) {
        int value;
        // Off is sent as the OFF key, whatever the mode; otherwise heating is offset by 100, so
        // heat at 40 sends 140 and cold at 20 sends 20.
        if (temp == 0) {
            value = ZhongXingAirKey.OFF.getKey();
        } else {
            // heating temperatures are sent offset by 100
            if (mode == MODE_HOT) {
                value = 100 + temp;
            } else {
                value = temp;
            }
        }

        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // exitPageAutoCancel(this) ties the request to this page. On failure only the error text
        // is shown, so currentTemperature and currentMode keep their old values.
        RestClient.builder()
                .loading(getContext())
                .addInterceptor(new MQTTAuthorInterceptor())
                .exitPageAutoCancel(this)
                .url("https://iot.vendor.example/v1/CtrlMachine/SetZTEAir?num=" + equipment.getDevice_num())
                .param("zteAir", value)
                .param("id", controlDevice.getId())
                .param("timeout", 10)
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        controlSuccess(temp, mode);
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
     * Runs only after a successful request, so the on-screen state reflects commands the server
     * accepted.
     */
    private void controlSuccess(int temp, int mode) {
        currentTemperature = temp;
        currentMode = mode;

        showShort("控制成功");

        changePowerBtnStatus(currentTemperature != 0);

        changeModeUI(mode);

        changeTempUI(currentTemperature);
    }

    /**
     * Any mode other than MODE_COLD, including 0, gets the heating limits; the same holds for
     * getMinTemp and getNormalTemp below.
     */
    private int getMaxTemp(int mode) {
        if (mode == MODE_COLD) {
            return MAX_TEMP_COLD;
        } else {
            return MAX_TEMP_HOT;
        }
    }

    private int getMinTemp(int mode) {
        if (mode == MODE_COLD) {
            return MIN_TEMP_COLD;
        } else {
            return MIN_TEMP_HOT;
        }
    }

    private int getNormalTemp(int mode) {
        if (mode == MODE_COLD) {
            return NORMAL_TEMP_COLD;
        } else {
            return NORMAL_TEMP_HOT;
        }
    }
}
