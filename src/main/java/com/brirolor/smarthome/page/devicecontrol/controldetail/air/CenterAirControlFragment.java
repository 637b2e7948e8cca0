/*
 * Displays and changes a central air conditioner's temperature, mode and fan speed. On bind,
 * getAirStatus unpacks the device's switchState integer: the first byte from ByteUtil.intTobyte is
 * the temperature, and the second byte supplies the mode and the speed. Each power, temperature,
 * mode or speed choice goes through control(). It adjusts the temperature range for type 53, then
 * sends the command over the local network when SmartHomeAreaUtil.currentNetMode is 1 and by HTTP
 * POST otherwise. After binding, the current* fields change only in controlSuccess, so a failed
 * command leaves the shown state as it was. When the view is destroyed, the state is packed back
 * into switchState and posted on EventBus as event 8.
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
public class CenterAirControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    /**
     * Power toggle icon; changeTempUI switches its image between on and off to match the
     * temperature value.
     */
    private ImageView imv_off;

    // 因为美的和日立中央空调的温度范围不一样，所以在赋值的时候需要根据不同类型进行赋值
    // 美的空调
    private int MAX_TEMP = 32;
    private int MIN_TEMP = 16;

    // 默认温度值
    private final int NORMAL_TEMP = 26;

    // 模式
    private final int MODE_COLD = 0;
    /**
     * These mode codes are both what getAirStatus decodes and what is sent. The mode dialog lists
     * them in a different order, so its positions are mapped explicitly in onClick.
     */
    private final int MODE_HOT = 1;
    private final int MODE_AUTO = 2;
    private final int MODE_arefaction = 3;
    private final int MODE_WIND = 4;

    // 风速
    private final int WIND_AUTO = 0;
    /**
     * Speed codes as decoded from the second status byte and as sent. The dialog's position 0
     * (low) maps to code 3, not 0.
     */
    private final int WIND_HEIGHT = 1;
    private final int WIND_MIDDLE = 2;
    private final int WIND_LOW = 3;

    /**
     * -1 is shown as unknown and 0 as off; any other value is a temperature in degrees.
     * currentMode's MODE_WIND default is replaced by the decoded mode in getAirStatus.
     */
    private int currentTemperature = -1;
    private int currentMode = MODE_WIND;
    private int currentWindSpeed = WIND_AUTO;

    private TextView tv_temperature, tv_temperatureBottom, tv_mode, tv_windSpeed;
    private CustomToolBar toolBal;

    /**
     * onBindView reads the device back from these arguments under the same "controlDevice" key, so
     * instances must be built here.
     */
    public static CenterAirControlFragment newInstance(ControlDevice controlDevice) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        CenterAirControlFragment fragment = new CenterAirControlFragment();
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
        // Values packed here are the last decoded or confirmed ones, because failed commands never
        // touch the current* fields.
        controlDevice.setSwitchState(DeviceControlUtil.appendCenterAirStatus(currentTemperature, currentMode, currentWindSpeed));
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_center_air_control;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // controlDevice must be set before initViews, which reads its name for the title.
        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");
        initViews();
        initListeners();
        // Runs last because it writes into the views that initViews looked up.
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
        // Type 53 gets 19 to 30 before decoding; every other type keeps 16 to 32.
        if (controlDevice.getType() == 53) {
            // 日立
            MAX_TEMP = 30;
            MIN_TEMP = 19;
        }
        byte[] bytes = ByteUtil.intTobyte(controlDevice.getSwitchState());
        currentTemperature = bytes[0];
        currentMode = ByteUtil.getByteHeight4(bytes[1]);
        currentWindSpeed = ByteUtil.getByteLow4(bytes[1]);
        // Checked after decoding because it depends on the decoded mode. Only a heating status
        // lowers the type 53 minimum to 17.
        if (controlDevice.getType() == 53 && currentMode == MODE_HOT) {
            // 日立空调制热时最低温度为17度
            MIN_TEMP = 17;
        }
        changeTempUI(currentTemperature);
        changeModeUI(currentMode);
        changeSpeedUI(currentWindSpeed);
    }

    private void changeModeUI(int mode) {
        switch (mode) {
            case MODE_COLD:
                tv_mode.setText("制冷");
                break;
            case MODE_HOT:
                tv_mode.setText("制热");
                break;
            case MODE_AUTO:
                tv_mode.setText("自动");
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

    /**
     * The parameter shadows the field. For example, 26 gives "26℃" with the on icon, 0 gives "OFF"
     * and -1 gives "未知". Both text views always show the same string.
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
     * List order fixes the positions mapped in onClick: 0 low, 1 middle, 2 high, and 3 auto, which
     * exists only for type 49.
     */
    private List<String> getSpeedList() {
        List<String> list = new ArrayList<>();
        list.add("低速");
        list.add("中速");
        list.add("高速");
        if (controlDevice.getType() == 49) {
            // 美的空调才有自动风速
            list.add("自动");
        }
        return list;
    }

    /**
     * Index 2 is dehumidify (code 3), not auto (code 2). Auto is appended at index 4 only for type
     * 49.
     */
    private List<String> getModeList() {
        List<String> list = new ArrayList<>();
        list.add("制冷");
        list.add("制热");
        list.add("除湿");
        list.add("送风");
        if (controlDevice.getType() == 49) {
            // 美的空调才有自动模式
            list.add("自动");
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (viewId == R.id.imv_off) {
            // Both unknown (-1) and off (0) count as off here. Turning on uses 26 and keeps the
            // current mode and speed.
            if (currentTemperature <= 0) {
                // 开启空调，使用默认温度
                control(NORMAL_TEMP, currentMode, currentWindSpeed);
            } else {
                // 关闭空调
                control(0, currentMode, currentWindSpeed);
            }
        } else if (viewId == R.id.vg_windSpeed) {
            new SelectStringListDialog(getContext(), "选择风速", new OnSelectStringListener() {
                @Override
                public void onSelected(int position) {
                    // 根据不同的位置来设置风速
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
            }, getSpeedList()).show();
        } else if (viewId == R.id.vg_temp) {
            // The range is read at click time, so for type 53 the minimum is 17 after a decoded
            // heating status or a heating command, and 19 otherwise.
            new SelectPositionDialog(getContext(), MIN_TEMP, MAX_TEMP, 1.0f, new ISelectPosition() {
                @Override
                public void selectValue(int value) {
                    // The picked value is sent with the current mode and speed. For type 53,
                    // control may raise it to 19.
                    control(value, currentMode, currentWindSpeed);
                }
            }).show();
        } else if (viewId == R.id.vg_mode) {
            new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
                @Override
                public void onSelected(int position) {
                    // 根据不同的位置来设置模式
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
            }, getModeList()).show();
        }
    }

    private void controlSpeed(int windSpeed) {
        // Keeps the current temperature only when it is inside the range. For example, off (0) is
        // below 16, so changing speed while off sends 26 and switches the unit on.
        int temperature = currentTemperature < MIN_TEMP || currentTemperature > MAX_TEMP ? NORMAL_TEMP : currentTemperature;
        control(temperature, currentMode, windSpeed);
    }

    private void controlMode(int mode) {
        // Same fallback as controlSpeed: a mode change while off or unknown also powers the unit
        // on at 26.
        int temperature = currentTemperature < MIN_TEMP || currentTemperature > MAX_TEMP ? NORMAL_TEMP : currentTemperature;
        control(temperature, mode, currentWindSpeed);
    }

    private void control(int temperature, final int mode, final int windSpeed) {
        // Off (0) skips this block. For type 53, heating lowers MIN_TEMP to 17; other modes set it
        // to 19 and raise lower values. For example, cooling at 17 is sent as 19. The adjusted
        // MIN_TEMP persists for the next picker.
        if (temperature != 0 && controlDevice.getType() == 53) {
            // 日立空调，制热时最低温度为17度，其他模式最低温度不能低于19度
            if (mode == MODE_HOT) {
                MIN_TEMP = 17;
            } else {
                MIN_TEMP = 19;
                if (temperature < MIN_TEMP) {
                    temperature = MIN_TEMP;
                }
            }
        }
        // Both paths call controlSuccess with the values passed in here, including any clamped
        // temperature.
        if (SmartHomeAreaUtil.currentNetMode == 1) {
            controlByArea(temperature, mode, windSpeed);
        } else {
            controlByWan(temperature, mode, windSpeed);
        }
    }

    /**
     * 局域网控制中央空调
     */
    private void controlByArea(final int temperature, final int mode, final int windSpeed) {
        // If checkControllingMachine returns false, nothing is sent and no loading dialog appears.
        if (checkControllingMachine()) {
            LoadingUtil.showLoadingDialog(getContext());
            Equipment cmEquipment = ControllingMachineHolder.getInstance().getEquipment();
            // controlDevice.getId() must hold a decimal integer, otherwise Integer.parseInt throws
            // before any request. The three values are packed by
            // DeviceControlUtil.appendCenterAirStatusToControl.
            AreaNetClient.controlDevice(cmEquipment.getAreaIP(), cmEquipment.getDevice_num(), cmEquipment.getDevice_pwd(), Integer.parseInt(controlDevice.getId()), controlDevice.getUnitCode(), DeviceControlUtil.appendCenterAirStatusToControl(temperature, mode, windSpeed), new ControlDeviceCallBack() {
                @Override
                public void onSuccess(int switchState) {
                    LoadingUtil.stopLoadingDialog();
                    // State is taken from the requested values; the switchState reported by the
                    // callback is not used.
                    controlSuccess(temperature, mode, windSpeed);
                }

                @Override
                public void onFail(int error, String msg) {
                    // The loading dialog is stopped on both success and failure.
                    showShort(SmartHomeAreaUtil.getErrMsg(error));
                    LoadingUtil.stopLoadingDialog();
                }
            });
        }
    }

    /**
     * 通过mqtt控制中央空调
     */
    private void controlByWan(final int temperature, final int mode, final int windSpeed) {
        Equipment cmEquipment = ControllingMachineHolder.getInstance().getEquipment();

        // 判断是否关闭空调
        int cmSwitch = temperature == 0 ? 0 : 1;
        String url;
        // Type 53 uses one endpoint and every other type uses the other; both take the same
        // parameters.
        if (controlDevice.getType() == 53) {
            // 日立中央空调
            url = "https://iot.example/v1/CtrlMachine/SetHitachiCentralAir";
        } else {
            // 美的中央空调
            url = "https://iot.example/v1/CtrlMachine/SetMideaCentralAir";
        }
        // The builder shows a loading dialog and cancels the request when the page exits. The
        // controlling machine's device number goes in the query and the rest as parameters.
        RestClient.builder()
                .loading(getContext())
                .addInterceptor(new MQTTAuthorInterceptor()).exitPageAutoCancel(this)
                .url(url + "?num=" + cmEquipment.getDevice_num())
                .param("cmSwitch", cmSwitch)
                .param("temperature", temperature)
                .param("mode", mode)
                .param("speed", windSpeed)
                .param("id", controlDevice.getId())
                .param("timeout", 10)
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        controlSuccess(temperature, mode, windSpeed);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showShort(msg);
                    }
                }).build().post();
    }

    /**
     * Applies confirmed values to the fields and refreshes all three views. This is the only place
     * after binding that changes the current state.
     */
    private void controlSuccess(int temperature, int mode, int windSpeed) {
        currentTemperature = temperature;
        currentMode = mode;
        currentWindSpeed = windSpeed;
        showShort("控制成功");
        changeModeUI(mode);
        changeSpeedUI(windSpeed);
        changeTempUI(temperature);
    }
}
