/*
 * Shows and drives one fan-coil unit through a single integer parameter sent to the current
 * controller. On bind it reads the temperature from the device's core value and the mode from a
 * saved JSON entry, then draws the power icon, temperature and mode. Power, temperature and mode
 * clicks all go into controlByWan, which posts one value and, only when the server reports
 * success, updates currentTemperature and currentMode and redraws through controlSuccess. When the
 * view is torn down, the state is saved again and the temperature is copied back to the device and
 * posted on the event bus.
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
 * 中兴风机盒 万能参数 控制
 */
public class ZhongXingWindControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {
    private CustomToolBar toolBal;
    private ImageView imv_power;
    private TextView tv_mode;
    private TextView tv_temperature;
    private TextView tv_temperatureBottom;

    /**
     * Range offered by the temperature picker.
     */
    private final int MAX_TEMP = 30;
    private final int MIN_TEMP = 16;
    /**
     * Temperature used on power-on when no pre-off temperature is remembered, for example on the
     * first power-on after the page opens.
     */
    private final int NORMAL_TEMP = 16;
    /**
     * Mode codes double as indexes into getModeList, so the position picked in the mode dialog is
     * used directly as a mode.
     */
    private final int MODE_AUTO = 0;
    private final int MODE_COLD = 1;
    private final int MODE_WIND = 2;
    private final int MODE_HOT = 3;
    private final int NORMAL_MODE = MODE_AUTO;

    /**
     * -1 means unknown and is shown as 未知, 0 means off and is shown as OFF, and any other value is
     * a temperature in ℃.
     */
    private int currentTemperature = -1;
    private int currentMode = NORMAL_MODE;

    /**
     * Kept only in memory, so it is 0 each time the page opens, and power-on then falls back to
     * NORMAL_TEMP.
     */
    private int lastOffTemp;//关机前温度，用于还原

    private Gson gson=new Gson();

    /**
     * The device travels in the arguments bundle under the key controlDevice, which onBindView
     * reads back.
     */
    public static ZhongXingWindControlFragment newInstance(ControlDevice controlDevice) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        ZhongXingWindControlFragment fragment = new ZhongXingWindControlFragment();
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
        //退出页面，保存状态
        saveStatus();
        //同步核心参数（温度），通知首页更新
        controlDevice.setCoreParamvalue(currentTemperature);
        // Posted on every view teardown, whether or not a command succeeded, so the value sent out
        // can be -1 if the temperature was never known.
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    /**
     * 保存本地状态
     */
    private void saveStatus() {
        // Without a controlling machine nothing is saved, since the key is built from its device
        // number.
        if(checkControllingMachine()){
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            AirBean airBean = new AirBean();
            airBean.setTemp(currentTemperature);
            airBean.setMode(currentMode);
            // Both temperature and mode are stored, though getStatus reads back only the mode.
            SharedPreUtils.setString(getSpKey(equipment,controlDevice), gson.toJson(airBean));
        }
    }

    private String getSpKey(Equipment equipment,ControlDevice controlDevice){
        // Gives one entry per account, controller and device, e.g. account A, controller 100,
        // device 7 gives A_100_7_airStatus.
        return SessionCache.get().getAccount()+"_"+equipment.getDevice_num()+"_"+controlDevice.getId()+"_airStatus";
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_zhongxing_wind_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Must run before initViews, which reads the device name for the title.
        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");
        initViews();
        initListeners();
        getStatus();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        imv_power = findView(R.id.imv_off);
        tv_mode = findView(R.id.tv_mode);
        tv_temperature = findView(R.id.tv_temperature);
        tv_temperatureBottom = findView(R.id.tv_temperatureBottom);

        toolBal.setTitle(controlDevice.getName());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        toolBal.getTitleIcon().setOnClickListener(this);

        findView(R.id.imv_off).setOnClickListener(this);
        findView(R.id.vg_temp).setOnClickListener(this);
        findView(R.id.vg_mode).setOnClickListener(this);
    }

    /**
     * 获取空调状态
     */
    @SuppressWarnings("ConstantConditions")
    private void getStatus() {
        // With no controlling machine the fields keep their defaults and the views keep their
        // layout text.
        if(!checkControllingMachine())return;
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        //获取温度
        currentTemperature = controlDevice.getCoreParamvalue();
        //模式获取本地保存的值
        String airJson = SharedPreUtils.getString(getSpKey(equipment,controlDevice));
        // With no saved entry the mode stays at MODE_AUTO.
        if(!TextUtils.isEmpty(airJson)){
            int mode = gson.fromJson(airJson,AirBean.class).getMode();
            currentMode=mode;
        }
        // -1 is not 0, so an unknown temperature shows the power icon as on.
        changePowerBtnStatus(currentTemperature!=0);
        changeTempUI(currentTemperature);
        changeModeUI(currentMode);
    }

    /**
     * 改变开关按钮状态
     */
    private void changePowerBtnStatus(boolean isOpen) {
        if (isOpen) {
            imv_power.setImageResource(R.drawable.on);
        } else {
            imv_power.setImageResource(R.drawable.off);
        }
    }

    /**
     * 改变模式UI
     */
    private void changeModeUI(int mode) {
        // A code outside the four modes leaves the text as it was.
        switch (mode) {
            case MODE_AUTO:
                tv_mode.setText("自动");
                break;
            case MODE_COLD:
                tv_mode.setText("制冷");
                break;
            case MODE_WIND:
                tv_mode.setText("送风");
                break;
            case MODE_HOT:
                tv_mode.setText("制热");
                break;
        }
    }

    /**
     * 改变温度UI
     */
    private void changeTempUI(int temp) {
        String tempStr;
        if (temp==-1) {
            tempStr="未知";
        }else if(temp==0){
            tempStr="OFF";
        }else {
            tempStr = temp + "℃";
        }
        tv_temperature.setText(tempStr);
        tv_temperatureBottom.setText(tempStr);
    }

    /**
     * 获取模式列表
     */
    private List<String> getModeList() {
        List<String> modeLists = new ArrayList<>();
        modeLists.add("自动");
        modeLists.add("制冷");
        modeLists.add("送风");
        modeLists.add("制热");
        return modeLists;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (viewId == R.id.imv_off) {
            // An unknown -1 is not above 0, so a click in that state takes the power-on branch.
            if(currentTemperature>0){
                //当前模式温度>0,点击关
                lastOffTemp=currentTemperature;
                // Mode 0 is passed here and on power-on, so a successful power change also sets
                // the mode to MODE_AUTO.
                control(0,0);
            }else{
                //当前模式温度为0,点击开
                if(lastOffTemp==0){
                    control(NORMAL_TEMP,0);
                }else{
                    control(lastOffTemp,0);
                }
            }
        } else if (viewId == R.id.vg_temp) {
            //温度

            new SelectPositionDialog(getContext(), MIN_TEMP, MAX_TEMP, 1,
                    new ISelectPosition() {
                        @Override
                        public void selectValue(int position) {
                            // The dialog is given MIN_TEMP, MAX_TEMP and a step argument of 1, and
                            // the value it reports goes straight in as the temperature.
                            controlTemp(position);
                        }
                    }
            ).show();
        } else if (viewId == R.id.vg_mode) {
            //模式
            new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
                @Override
                public void onSelected(int position) {
                    // The list position is the mode code, matching the MODE_* values.
                    controlMode(position);
                }
            }, getModeList()).show();
        }
    }

    /**
     * 温度控制
     */
    private void controlTemp(int temperature){
        // Only the off state 0 is refused; an unknown -1 still sends the command.
        if(currentTemperature==0){
            showShort("请先开机");
            return;
        }
        control(temperature,currentMode);
    }

    /**
     * 模式控制
     */
    private void controlMode(int mode){
        if(currentTemperature==0){
            showShort("请先开机");
            return;
        }
        // The temperature stays as it is, even an unknown -1, so controlByWan sends the mode's
        // value.
        control(currentTemperature,mode);
    }

    /**
     * 控制
     */
    private void control(int temperature,int mode){
        controlByWan(temperature,mode);
    }

    /**
     * 直接向控制器发送 万能参数  控制
     */
    private void controlByWan(final int temperature, final int mode) {
        // Only one value is sent. At 24℃, going from cold to hot with 24 sends 5; picking 26 sends
        // 26.
        int temp;

        // 关机时发送0
        // 温度不变且模式有变化时，发送模式对应的校验值
        // 其他情况发送温度值

        if(temperature==0){
            // Off sends 0 whatever mode is passed.
            temp = 0;
        } else if (temperature==currentTemperature&&mode!=currentMode) {
            // 模式变化
            temp = getWanModeParam(mode);
        } else {
            // 温度变化或模式未变化
            temp = temperature;
        }

        // The choice above compares against the state before this call; currentTemperature and
        // currentMode change only in controlSuccess after the server answers, so a failed call
        // leaves them as they were.
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // exitPageAutoCancel ties the request to this page, and a timeout of 10 goes to the server
        // along with the value and the device id.
        RestClient.builder()
                .loading(getContext())
                .addInterceptor(new MQTTAuthorInterceptor())
                .exitPageAutoCancel(this)
                .url("https://iot.example/v1/CtrlMachine/SetZTEFanCoil?num=" + equipment.getDevice_num())
                .param("zteFanCoil",temp)
                .param("id", controlDevice.getId())
                .param("timeout", 10)
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        // The Boolean payload is not checked; any success callback stores the
                        // requested temperature and mode, not the value that was sent.
                        controlSuccess(temperature,mode);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // On failure the state and views stay as they were and only the message is
                        // shown.
                        showShort(msg);
                    }
                }).build().post();
    }

    /**
     * 控制成功
     */
    private void controlSuccess(int temperature,int mode){
        // Stores the requested values, so after a mode-only change currentTemperature stays the
        // real temperature and not the sent mode value.
        currentTemperature=temperature;
        currentMode=mode;
        showShort("控制成功");
        changePowerBtnStatus(temperature!=0);
        changeModeUI(mode);
        changeTempUI(temperature);
    }

    /**
     * 获取模式对应的校验值
     */
    private int getWanModeParam(int mode) {
        // Maps mode codes to the values sent for a mode change; any code outside the four falls
        // back to the MODE_AUTO value.
        switch (mode) {
            case MODE_AUTO:
                return 2;

            case MODE_COLD:
                return 4;

            case MODE_WIND:
                return 3;

            case MODE_HOT:
                return 5;
        }
        return 2;
    }

}
