/*
 * Acts as a remote for an infrared air conditioner, using the controlDevice, mLearnedKeyList and
 * controlInfrared it inherits. On bind it restores the last saved temperature and mode from shared
 * preferences, then loads the list of learned keys over the local network or over HTTP. Until that
 * list is set, every control button only shows a wait message. Choices update currentTemperature,
 * currentMode and lastTemp, redraw the labels and send a key number through controlInfrared. On
 * view destruction the state is encoded into one integer and saved again.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.infrared;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.SearchLearnedKeyCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SmartKey;
import com.brirolor.smarthome.enums.devicekey.InfraredKey;
import com.brirolor.smarthome.page.devicecontrol.ControlInfraredBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.selectpositiondialog.ISelectPosition;
import com.brirolor.smarthome.ui.selectpositiondialog.SelectPositionDialog;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar uses this class as its listener, while the power, temperature, mode and other
 * buttons use KeyOnclickListener, which checks that keys are loaded first.
 */
public class InfraredAirControlFragment extends ControlInfraredBaseFragment implements View.OnClickListener {
    private CustomToolBar toolBal;
    private TextView tv_temperature, tv_temperatureBottom, tv_mode;
    private ImageView imv_off;
    private KeyOnclickListener myOnclickListener = new KeyOnclickListener();

    /**
     * The temperature range is 16 to 30, and 25 is used whenever a value outside it, or no
     * remembered one, must be replaced.
     */
    private static final int MIN_TEMP = 16, NORMAL_TEMP = 25, MAX_TEMP = 30;
    private final int MODE_COLD = 1, MODE_HOT = 2;
    /**
     * currentTemperature is -1 for unknown and 0 for off. lastTemp keeps the temperature to return
     * to on power-on, and 0 means none.
     */
    private int currentMode = MODE_COLD, currentTemperature = -1, lastTemp = 0;

    @Override
    public void onDestroyView() {
        // The state is saved before the base teardown runs.
        saveStatus();
        super.onDestroyView();
    }

    public static InfraredAirControlFragment newInstance(ControlDevice controlDevice) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("controlDevice", controlDevice);
        InfraredAirControlFragment fragment = new InfraredAirControlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_air_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");
        initViews();
        initListeners();
        // The saved status is restored before the key search starts, so the labels show the last
        // known state while the keys load.
        getLastStatus();
        searchData();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        tv_temperature = findView(R.id.tv_temperature);
        tv_temperatureBottom = findView(R.id.tv_temperatureBottom);
        tv_mode = findView(R.id.tv_mode);
        imv_off = findView(R.id.imv_off);
        toolBal.setTitle(controlDevice.getName());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        toolBal.getTitleIcon().setOnClickListener(this);
        imv_off.setOnClickListener(myOnclickListener);
        findView(R.id.vg_temp).setOnClickListener(myOnclickListener);
        findView(R.id.vg_mode).setOnClickListener(myOnclickListener);
        findView(R.id.vg_other).setOnClickListener(myOnclickListener);
    }

    //初始化状态
    private void getLastStatus() {
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            currentTemperature = SharedPreUtils.getInt(getSpKey(equipment), -1);

            // Undoes the heating offset that saveStatus adds. For example, heating at 20 is stored
            // as 35; 35 is in 31..45, so the mode is heating and the temperature is 35-15=20. A
            // value of 16..30 means cooling, and -1 or 0 keeps the default cooling mode with that
            // value.
            if (currentTemperature > MAX_TEMP && currentTemperature < 46) {
                currentMode = MODE_HOT;
                currentTemperature = currentTemperature - 15;
            } else if (currentTemperature > MIN_TEMP - 1 && currentTemperature < MAX_TEMP + 1) {
                currentMode = MODE_COLD;
            }

            changeTempUI(currentTemperature);
            changeModeUI(currentMode);
            // The power icon shows on for any value other than off (0) or unknown (-1).
            changePowerUI(currentTemperature != 0 && currentTemperature != -1);
        }
    }

    private void saveStatus() {
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            // heating mode is stored with an offset of 15; off (0) and unknown (-1) are stored as they are
            int temp = currentMode == MODE_HOT && currentTemperature > 0 ? (currentTemperature + 15) : currentTemperature;
            SharedPreUtils.setInt(getSpKey(equipment), temp);
        }
    }

    private String getSpKey(Equipment equipment) {
        // The key holds the account, the equipment number and the device id, so every air device
        // under the same equipment keeps its own saved status.
        return SessionCache.get().getAccount() + "_" + equipment.getDevice_num() + "_" + controlDevice.getId() + "_airStatus";
    }

    private void changeTempUI(int temp) {
        String title;

        // Both temperature labels get the same text.
        if (temp == -1) {
            title = "未知";
        } else if (temp == 0) {
            title = "OFF";
        } else {
            title = String.valueOf(temp) + "℃";
        }

        tv_temperature.setText(title);
        tv_temperatureBottom.setText(title);
    }

    private void changePowerUI(boolean switchOn) {
        if (switchOn) {
            imv_off.setImageResource(R.drawable.on);
        } else {
            imv_off.setImageResource(R.drawable.off);
        }
    }

    private void changeModeUI(int mode) {
        if (mode == MODE_COLD) {
            tv_mode.setText("制冷");
        } else if (mode == MODE_HOT) {
            tv_mode.setText("制热");
        } else {
            tv_mode.setText("未知");
        }
    }

    private void searchData() {
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

            // Net mode 1 searches over the local network. Otherwise, an old machine only gets a
            // toast and no key list, so the buttons keep showing the wait message.
            if (SmartHomeAreaUtil.currentNetMode == 1) {
                searchDataByArea();
            } else if (MachineUtil.isOldMachine(equipment)) {
                showShort("请连接局域网");
            } else {
                searchDataByWan();
            }
        }
    }

    private void searchDataByArea() {
        LoadingUtil.showLoadingDialog(getContext(), false);
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        AreaNetClient.searchLearnedKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchLearnedKeyCallBack() {
            @Override
            public void onSuccess(List<Integer> keyList) {
                // The list is stored and the loading dialog closed only while the page is still
                // alive.
                if (isAlive()) {
                    mLearnedKeyList = keyList;
                    LoadingUtil.stopLoadingDialog();
                }
            }

            @Override
            public void onFail(int errCode, String rspMsg) {
                // The error code is turned into a message by SmartHomeAreaUtil, and searchFail
                // then closes the page.
                searchFail(SmartHomeAreaUtil.getErrMsg(errCode));
            }
        });
    }

    private void searchDataByWan() {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext(), false)
                .url("/api/app/ctrl/GetInfAirKey")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", controlDevice.getId())
                .param("type", controlDevice.getType())
                .callback(new ResultListCallBack<SmartKey>(SmartKey.class) {
                    @Override
                    public void onSuccess(List<SmartKey> smartKeyList) {
                        // Only keys marked as learned are kept. An empty or missing result leaves
                        // mLearnedKeyList null, so the buttons stay blocked.
                        if (Utils.isListNotNull(smartKeyList)) {
                            mLearnedKeyList = new ArrayList<>();

                            for (SmartKey smartKey : smartKeyList) {
                                if (smartKey.isLearned()) {
                                    mLearnedKeyList.add(smartKey.getKey());
                                }
                            }
                            LogUtil.d(TAG, "searchDataByWan onSuccess: " + mLearnedKeyList);
                        } else {
                            showShort("获取数据失败");
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        searchFail(message);
                    }
                })
                .build()
                .post();
    }

    /**
     * Any failed key search closes the dialog, shows the message and leaves the page.
     */
    private void searchFail(String message) {
        LoadingUtil.stopLoadingDialog();
        showShort(message);
        pop();
    }

    /**
     * The order here must match the cases in the mode dialog: 0 is cooling and 1 is heating.
     */
    private List<String> getModeList() {
        List<String> list = new ArrayList<>();
        list.add("制冷");
        list.add("制热");
        return list;
    }

    /**
     * Positions 0 to 3 map, in this order, to the four keys sent in the "other" dialog.
     */
    private List<String> getOtherList() {
        List<String> list = new ArrayList<>();
        list.add("扫风");
        list.add("风速");
        list.add("A");
        list.add("B");
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    /**
     * A temperature outside 16..30, including unknown (-1) and off (0), is replaced by 25. It
     * becomes both the current and the remembered temperature.
     */
    private void controlTemp(int myTemp) {
        if (myTemp < MIN_TEMP || myTemp > MAX_TEMP) {
            myTemp = NORMAL_TEMP;
        }

        currentTemperature = myTemp;
        lastTemp = myTemp;
        // The key number depends on the mode. Cooling sends temp-16+2, so 16 becomes 2 and 25
        // becomes 11; heating sends temp+1, so 16 becomes 17 and 25 becomes 26.
        myTemp = currentMode == MODE_COLD ? myTemp - MIN_TEMP + 2 : myTemp + 1;
        changeTempUI(currentTemperature);
        controlInfrared(myTemp);
    }

    /**
     * Any mode other than cooling or heating falls back to cooling.
     */
    private void controlMode(int myMode) {
        if (myMode != MODE_COLD && myMode != MODE_HOT) {
            myMode = MODE_COLD;
        }
        currentMode = myMode;
        changeModeUI(currentMode);
        // The temperature is re-sent so it takes effect in the new mode; from unknown or off, this
        // starts the device at 25.
        controlTemp(currentTemperature);
    }

    /**
     * Power-off remembers the temperature, marks the device off and sends the close key.
     */
    private void controlPower(boolean on) {
        changePowerUI(on);

        if (!on) {
            lastTemp = currentTemperature;
            currentTemperature = 0;
            changeTempUI(0);
            controlInfrared(InfraredKey.AIR_CLOSE.getKey());
        } else {
            // Power-on goes back to the remembered temperature, or 25, and sends it through
            // controlMode and controlTemp in the current mode.
            currentTemperature = lastTemp > 0 ? lastTemp : NORMAL_TEMP;
            controlMode(currentMode);
        }
    }

    private class KeyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // mLearnedKeyList stays null until a key search succeeds, so every button here is
            // blocked until then.
            if (mLearnedKeyList == null) {
                showShort("请稍后，查询按键中");
            } else {
                int id = v.getId();

                if (id == R.id.imv_off) {
                    // Any temperature above 0 counts as on; unknown (-1) and off (0) both lead to
                    // power-on.
                    if (currentTemperature > 0) {
                        controlPower(false);
                    } else {
                        controlPower(true);
                    }
                } else if (id == R.id.vg_temp) {
                    // Offers 16 to 30 in steps of 1; whatever value comes back, controlTemp
                    // replaces anything outside that range with 25.
                    new SelectPositionDialog(getContext(), MIN_TEMP, MAX_TEMP, 1, new ISelectPosition() {
                        @Override
                        public void selectValue(int position) {
                            changePowerUI(true);
                            controlTemp(position);
                        }
                    }).show();
                } else if (id == R.id.vg_mode) {
                    new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
                        @Override
                        public void onSelected(int position) {
                            // Picking a mode also marks power as on, because controlMode sends a
                            // temperature key.
                            switch (position) {
                                case 0:
                                    changePowerUI(true);
                                    controlMode(MODE_COLD);
                                    break;
                                case 1:
                                    changePowerUI(true);
                                    controlMode(MODE_HOT);
                                    break;
                            }
                        }
                    }, getModeList()).show();
                } else if (id == R.id.vg_other) {
                    new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
                        @Override
                        public void onSelected(int position) {
                            // These keys change neither the stored temperature nor the mode, so
                            // saveStatus does not record them.
                            switch (position) {
                                case 0:
                                    changePowerUI(true);
                                    controlInfrared(InfraredKey.AIR_WIND_SWEPT.getKey());
                                    break;
                                case 1:
                                    changePowerUI(true);
                                    controlInfrared(InfraredKey.AIR_WIND_SPEED.getKey());
                                    break;
                                case 2:
                                    changePowerUI(true);
                                    controlInfrared(InfraredKey.AIR_A.getKey());
                                    break;
                                case 3:
                                    changePowerUI(true);
                                    controlInfrared(InfraredKey.AIR_B.getKey());
                                    break;
                            }
                        }
                    }, getOtherList()).show();
                }
            }
        }
    }

}
