/*
 * Shows and controls a fresh-air unit whose single switch state stands for both power and speed.
 * onBindView reads the ControlDevice from the arguments, sets up the views and click handlers,
 * then draws power and speed from the device's cached switch state. A power tap or a speed pick
 * calls control. control sends the command over the LAN client when
 * SmartHomeAreaUtil.currentNetMode is 1 and as a REST post otherwise. Both paths end in
 * controlSuccess, the only place that writes lastSpeed and the switch state, so the next power tap
 * acts on the last confirmed command. The device is posted on the EventBus when the view is
 * destroyed.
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
 * description: AI新风机控制页面
 */
public class AiFreshControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private TextView tv_power;
    private ImageView imv_switch;
    private TextView tv_speed;

    /**
     * The switch state encodes power and speed together: 255 means off, and any other value is the
     * speed code. getStatus and onClick also treat -1 as off.
     */
    private final int STATUES_OFF = 255;//关闭，反馈状态码
    private final int SPEED_AUTO = 0;;//自动，反馈状态码
    private final int SPEED_LOW = 1;//低速，反馈状态码
    private final int SPEED_HIGHT = 2;//高速，反馈状态码

    private final int NORMAL_SPEED = SPEED_AUTO;//常规风速

    /**
     * The speed restored on power-on. It starts at 0, which equals SPEED_AUTO, so the first
     * power-on from this page asks for auto speed.
     */
    private int lastSpeed;//上次的风速

    /**
     * Stores the device under the "controlDevice" key, which onBindView reads back, so the
     * fragment has to be built through this factory.
     */
    public static AiFreshControlFragment newInstance(ControlDevice controlDevice) {
        Bundle args = new Bundle();

        args.putSerializable("controlDevice", controlDevice);

        AiFreshControlFragment fragment = new AiFreshControlFragment();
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

        // Posts event code 8 with the device, carrying any switch state that controlSuccess set
        // while the page was open.
        EventBus.getDefault().post(new EventData<ControlDevice>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_fresh_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // controlDevice has to be set before initViews, which reads its name, and before
        // getStatus, which reads its switch state.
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
     * 获取设备状态，仅作UI改变
     */
    private void getStatus(){
        // If checkControllingMachine fails, nothing is drawn and the views keep their layout
        // defaults.
        if(checkControllingMachine()){
            // Power shows off for state 255 or -1 and on for anything else. Speed shows Auto when
            // off; otherwise the state itself is the speed code, e.g. state 2 shows 高速.
            changePowerBtnStatus(controlDevice.getSwitchState() != STATUES_OFF && controlDevice.getSwitchState() != -1);
            changeSpeedUI(controlDevice.getSwitchState() == STATUES_OFF || controlDevice.getSwitchState() == -1 ? SPEED_AUTO : controlDevice.getSwitchState());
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
        // Codes outside 0–2 leave the speed text unchanged.
        switch (speed){
            case SPEED_AUTO:
                tv_speed.setText("自动");
                break;
            case SPEED_LOW:
                tv_speed.setText("低速");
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
        // The order must match the positions handled in onClick: 0 is auto, 1 is low, 2 is high.
        List<String> speeds = new ArrayList<>();
        speeds.add("自动");
        speeds.add("低速");
        speeds.add("高速");

        return speeds;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }else if(v.getId() == R.id.imv_switch || v.getId() == R.id.tv_power){//电源开关
            // When on, the current state is the speed code, so it is passed along on power-off and
            // controlSuccess keeps it in lastSpeed. When off, power-on resends lastSpeed.
            if(controlDevice.getSwitchState() != STATUES_OFF && controlDevice.getSwitchState() != -1){//开 -> 关
                control(0, controlDevice.getSwitchState());
            }else{//关 -> 开
                control(1, lastSpeed);
            }
        }else if(v.getId() == R.id.vg_speed){//风速
            new SelectStringListDialog(getContext(), "选择风速", new OnSelectStringListener() {
                @Override
                public void onSelected(int position) {
                    switch (position){
                        case 0:
                            control(1, SPEED_AUTO);
                            break;
                        case 1:
                            control(1, SPEED_LOW);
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
        // Mode 1 takes the LAN path; any other value goes through the REST post.
        if(SmartHomeAreaUtil.currentNetMode == 1){//局域网模式
            controlByArea(power, speed);
        }else{
            controlByWan(power, speed);
        }
    }

    /**
     * 控制 - 局域网模式
     * @param power 电源开：1，电源关：0
     * @param speed 风速
     */
    public void controlByArea(final int power, final int speed) {
        if(!checkControllingMachine())
            return;

        // The LAN command carries one value: the speed code on power-on and 255 on power-off. For
        // example, power 0 with speed 2 sends 255, and power 1 with speed 1 sends 1.
        int setStates = power > 0 ? speed : STATUES_OFF;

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

        // The builder handles the loading dialog and cancels the request if the page exits. Power
        // and speed are sent as separate parameters, unlike the single combined value on the LAN
        // path.
        RestClient.builder()
                .loading(getContext())
                .addInterceptor(new MQTTAuthorInterceptor())
                .exitPageAutoCancel(this)
                .url("https://iot.example/v1/CtrlMachine/SetYiupFreshAir?num=" + equipment.getDevice_num())//设备编号
                .param("cmSwitch", power)//电源开关
                .param("windSpeed", speed)//风速
                .param("id", controlDevice.getId())//设备ID
                .param("timeout", 10)//超时时间
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        // The Boolean payload is not checked; any success callback is treated as a
                        // confirmed command.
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
        // On power-off, lastSpeed keeps the speed that was running, so the next power-on restores
        // it. For example, power 0 with speed 2 gives state 255 and lastSpeed 2, which getStatus
        // and onClick decode as off.
        lastSpeed = speed;
        controlDevice.setSwitchState(power == 0 ? STATUES_OFF : speed);

        showShort("控制成功");

        changePowerBtnStatus(power != 0);
        changeSpeedUI(speed);
    }
}
