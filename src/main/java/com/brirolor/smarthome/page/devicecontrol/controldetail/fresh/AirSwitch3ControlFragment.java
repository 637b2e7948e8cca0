/*
 * Shows and controls a three-speed air switch whose single switch state is 0 when off and 1–3
 * (low, middle, high) when on. onBindView loads the device from the arguments, sets up the views
 * and click handlers, and draws the cached state. A power tap or a speed pick goes through
 * control, which always calls controlByWan and uses the middle speed when powering on without a
 * positive speed. On success, controlSuccess updates lastSpeed and the switch state, which the
 * next power tap reads to choose between on and off. The device is posted on the EventBus when the
 * view is destroyed.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.fresh;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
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
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 三速空开控制页面
 */
public class AirSwitch3ControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private TextView tv_power;
    private ImageView imv_switch;
    private TextView tv_speed;

    /**
     * These speed codes are also the switch-state values while on; 0 means off.
     */
    private final int SPEED_LOW = 1;//低速，反馈状态码
    private final int SPEED_MIDDLE = 2;//中速，反馈状态码
    private final int SPEED_HIGHT = 3;//高速，反馈状态码

    /**
     * Used when power-on is asked for with a speed of 0 or less, e.g. the first power-on while
     * lastSpeed is still 0.
     */
    private final int NORMAL_SPEED = SPEED_MIDDLE;//常规风速，发送控制指令时使用的风速状态码

    /**
     * Starts at 0. control replaces that value with NORMAL_SPEED on power-on, so 0 is never sent
     * as an on command.
     */
    private int lastSpeed;//上次的风速(除0外)

    public static AirSwitch3ControlFragment newInstance(ControlDevice controlDevice) {
        Bundle args = new Bundle();

        args.putSerializable("controlDevice", controlDevice);

        // The device is stored under the "controlDevice" key for onBindView to read back.
        AirSwitch3ControlFragment fragment = new AirSwitch3ControlFragment();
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

        // Posts event code 8 with the device, including any switch state written by
        // controlSuccess.
        EventBus.getDefault().post(new EventData<ControlDevice>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_fresh_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // The device has to be loaded before initViews reads its name and getStatus reads its
        // state.
        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");

        initViews();
        initListeners();
        getStatus();
    }

    private void initViews(){
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        tv_power = (TextView) findView(R.id.tv_power);
        imv_switch = (ImageView) findView(R.id.imv_switch);
        tv_speed = (TextView) findView(R.id.tv_speed);

        toolBal.setTitle(controlDevice.getName());
    }

    private void initListeners(){
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.tv_power).setOnClickListener(this);
        findView(R.id.imv_switch).setOnClickListener(this);
        findView(R.id.vg_speed).setOnClickListener(this);
    }

    /**
     * 获取空开状态，仅作UI变化
     */
    private void getStatus(){
        if(checkControllingMachine()){
            // Any positive state counts as on. The state goes straight to changeSpeedUI, so an off
            // state of 0 leaves the speed text as laid out.
            changePowerBtnStatus(controlDevice.getSwitchState() > 0);
            changeSpeedUI(controlDevice.getSwitchState());
        }
    }

    /**
     * 改变开关按钮UI，仅作UI变化
     * @param on 是否是 开，true:开
     */
    private void changePowerBtnStatus(boolean on){
        if(on){
            imv_switch.setImageResource(R.drawable.on);
            tv_power.setText("开启");
        }else{
            imv_switch.setImageResource(R.drawable.off);
            tv_power.setText("关闭");
        }
    }

    /**
     * 改变风速UI，仅作UI变化
     * @param speed 风速状态码
     */
    private void changeSpeedUI(int speed){
        // Values outside 1–3, including 0 for off, leave the text unchanged.
        switch (speed){
            case SPEED_LOW:
                tv_speed.setText("低速");
                break;
            case SPEED_MIDDLE:
                tv_speed.setText("中速");
                break;
            case SPEED_HIGHT:
                tv_speed.setText("高速");
                break;
        }
    }

    /**
     * 获取风速List
     */
    private List<String> getSpeedList(){
        // The order must match the onSelected positions: 0 is low, 1 is middle, 2 is high.
        List<String> speeds = new ArrayList<>();
        speeds.add("低速");
        speeds.add("中速");
        speeds.add("高速");

        return speeds;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }else if(v.getId() == R.id.imv_switch || v.getId() == R.id.tv_power){//电源开关
            // The running speed is passed on power-off so controlSuccess keeps it. For example,
            // state 3 leads to control(0, 3), giving lastSpeed 3 and state 0.
            if(controlDevice.getSwitchState() > 0){//开 -> 关
                control(0, controlDevice.getSwitchState());
            }else{//关 -> 开
                // If lastSpeed is still 0, control replaces it with NORMAL_SPEED before sending.
                control(1, lastSpeed);
            }
        }else if(v.getId() == R.id.vg_speed){//风速
            new SelectStringListDialog(getContext(), "选择风速", new OnSelectStringListener() {
                @Override
                public void onSelected(int position) {
                    switch (position){
                        case 0:
                            control(1, SPEED_LOW);
                            break;
                        case 1:
                            control(1, SPEED_MIDDLE);
                            break;
                        case 2:
                            control(1, SPEED_HIGHT);
                            break;
                    }
                }
            }, getSpeedList()).show();
        }
    }

    /**
     * 控制
     * @param power 电源开：1，电源关：0
     * @param speed 风速
     */
    private void control(int power, int speed){
        //仅通过广域网控制，开启时无有效风速则使用常规风速
        controlByWan(power, power > 0 && speed <= 0 ? NORMAL_SPEED : speed);

    }

    /**
     * 控制 - 局域网模式
     * @param power 电源开：1，电源关：0
     * @param speed 风速
     */
    public void controlByArea(final int power, final int speed) {
        // Returns with no message or loading dialog when checkControllingMachine fails.
        if(!checkControllingMachine())
            return;

        // The LAN form sends one value: the speed code on power-on and 0 on power-off.
        int setStates = power > 0 ? speed : 0;

        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        LoadingUtil.showLoadingDialog(getContext());
        // The device id string is parsed as an int. Both callbacks close the loading dialog before
        // handling the result.
        AreaNetClient.controlDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), Integer.parseInt(controlDevice.getId()), 0, setStates, new ControlDeviceCallBack() {
            @Override
            public void onSuccess(int statues) {
                LoadingUtil.stopLoadingDialog();

                controlSuccess(power, speed);
            }

            @Override
            public void onFail(int errorCode, String describe) {
                LoadingUtil.stopLoadingDialog();

                showShort(SmartHomeAreaUtil.getErrMsg(errorCode));
            }
        });
    }

    /**
     * 控制 - 广域网模式
     * @param power 电源开：1，电源关：0
     * @param speed 风速
     */
    private void controlByWan(final int power, final int speed){
        if(!checkControllingMachine())
            return;

        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        // The builder shows a loading dialog and cancels the request when the page exits.
        RestClient.builder()
                .loading(getContext())
                .addInterceptor(new MQTTAuthorInterceptor())
                .exitPageAutoCancel(this)
                .url("https://iot.example/v1/CtrlMachine/CM_SetAirSwitch3?num=" + equipment.getDevice_num())//设备编号
                .param("airSwitch", power == 0 ? power : speed)//设置数值
                .param("id", controlDevice.getId())//设备ID
                .param("timeout", 10)//超时时间
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        // The Boolean payload is not examined; any success callback is taken as
                        // confirmation.
                        controlSuccess(power, speed);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showShort(msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * 控制成功
     * @param power 电源开关
     * @param speed 风速
     */
    private void controlSuccess(int power, int speed){
        // On power-off, lastSpeed keeps the running speed and the state becomes 0. On power-on,
        // both become the speed code.
        lastSpeed = speed;
        controlDevice.setSwitchState(power == 0 ? 0 : speed);

        showShort("控制成功");

        // The power button follows the power flag, but the speed label keeps showing the last
        // speed even when turned off.
        changePowerBtnStatus(power != 0);
        changeSpeedUI(speed);
    }
}
