/*
 * Shows and controls a fresh-air unit whose power and speed share one value: 0 means off, and 1 to
 * 3 mean on at low, middle or high speed. Taps on the power area or a speed choice go through
 * control. When SmartHomeAreaUtil.currentNetMode is 1, control uses a local-network path through
 * AreaNetClient; otherwise it uses the SetFreshAir HTTP endpoint. Both paths end in
 * controlSuccess, which writes the new value into controlDevice's switch state and core parameter,
 * remembers the speed in lastSpeed and repaints the labels. Leaving the view posts controlDevice
 * on the EventBus.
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
import com.brirolor.global.util.Utils;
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
 * Description:新风控制详情页
 */
public class FreshControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    /**
     * The argument key "controlDevice" must match the one read in onBindView.
     */
    public static FreshControlFragment newInstance(ControlDevice controlDevice) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("controlDevice", controlDevice);

        FreshControlFragment fragment = new FreshControlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Speed codes 1 to 3. SPEED_LOW also serves as the power-on flag passed as control's first
     * argument. NORMAL_SPEED is the fallback control uses when switching on with no known speed.
     */
    private final int SPEED_LOW = 0x01;
    private final int SPEED_MIDDLE = 0x02;
    private final int SPEED_HIGHT = 0x03;
    private final int NORMAL_SPEED = SPEED_MIDDLE;

    /**
     * Speed passed to the last successful controlSuccess, starting at 0. Power-on passes it to
     * control, which replaces 0 with NORMAL_SPEED.
     */
    private int lastSpeed;

    private CustomToolBar toolBal;
    private TextView tv_power;
    private ImageView imv_switch;
    private TextView tv_speed;

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts an EventData tagged 8 with controlDevice, whose switch state and core value
        // controlSuccess may have changed.
        EventBus.getDefault().post(new EventData<ControlDevice>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_fresh_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View parentView) {
        // The device must be set before initViews and getStatus, which read its name, switch state
        // and core value.
        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");
        initViews();
        initListeners();
        getStatus();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        tv_power = (TextView) findView(R.id.tv_power);
        imv_switch = (ImageView) findView(R.id.imv_switch);
        tv_speed = (TextView) findView(R.id.tv_speed);
        toolBal.setTitle(controlDevice.getName());
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.vg_power).setOnClickListener(this);
        findView(R.id.imv_switch).setOnClickListener(this);
        findView(R.id.vg_speed).setOnClickListener(this);
    }

    /**
     * 获取状态
     */
    private void getStatus() {
        // The power state comes from the switch state and the speed label from getCoreParamvalue.
        // A core value of 0 matches no case and leaves the layout text.
        if (checkControllingMachine()) {
            changePowerBtnStatus(controlDevice.getSwitchState() > 0);
            changeSpeedUI(controlDevice.getCoreParamvalue());
        }
    }

    /**
     * 改变电源按钮状态
     * @param isOpen true打开，false关闭
     */
    private void changePowerBtnStatus(boolean isOpen) {
        if (isOpen) {
            imv_switch.setImageResource(R.drawable.on);
            tv_power.setText("开启");
        } else {
            imv_switch.setImageResource(R.drawable.off);
            tv_power.setText("关闭");
        }
    }

    /**
     * 更改速度UI
     * @param speed 速度
     */
    private void changeSpeedUI(int speed) {
        switch (speed) {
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
     * 获取速度列表
     * @return 返回速度列表
     */
    private List<String> getSpeedList() {
        List<String> list = new ArrayList<>();
        list.add("低速");
        list.add("中速");
        list.add("高速");
        return list;
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (viewId == R.id.imv_switch || viewId == R.id.vg_power) {
            // Power-on reuses lastSpeed. Power-off sends 0 but passes the current core value as
            // speed, so controlSuccess stores it in lastSpeed. Example: running at 3, a tap sends
            // off and sets lastSpeed to 3; the next tap sends control(1, 3) and the unit comes
            // back at high speed.
            if (controlDevice.getSwitchState() <= 0) {
                control(SPEED_LOW, lastSpeed);
            } else {
                control(0, controlDevice.getCoreParamvalue());
            }
        } else if (viewId == R.id.vg_speed) {
            // Picking a speed always sends power on along with that speed, so it also works while
            // the unit is off. Rows 0 to 2 follow getSpeedList's order.
            new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
                @Override
                public void onSelected(int which) {
                    switch (which) {
                        case 0:
                            control(SPEED_LOW, SPEED_LOW);
                            break;
                        case 1:
                            control(SPEED_LOW, SPEED_MIDDLE);
                            break;
                        case 2:
                            control(SPEED_LOW, SPEED_HIGHT);
                            break;
                    }
                }
            }, getSpeedList()).show();
        }
    }

    private void control(int power, int speed) {
        // Example: the first power-on with lastSpeed 0 becomes control(1, 2), which is middle
        // speed. With power 0 the speed passes through unchanged and is used only for bookkeeping
        // in controlSuccess.
        if (power > 0 && speed <= 0) {
            speed = NORMAL_SPEED;
        }
        // 1 表示局域网模式
        if (SmartHomeAreaUtil.currentNetMode == 1) {
            controlByArea(power, speed);
        } else {
            controlByWan(power, speed);
        }
    }

    /**
     * 局域网控制
     * @param power 电源，>0是打开，0关闭
     * @param speed 速度
     */
    public void controlByArea(final int power, final int speed) {
        if (checkControllingMachine()) {
            // The device receives one percent value: the speed code when on, 0 when off.
            // controlDevice's id must parse as an int, or Integer.parseInt throws
            // NumberFormatException before AreaNetClient.controlDevice is reached.
            int percent = power > 0 ? speed : 0;
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            LoadingUtil.showLoadingDialog(getContext());
            AreaNetClient.controlDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                    Integer.parseInt(controlDevice.getId()), 0, percent, new ControlDeviceCallBack() {
                        @Override
                        public void onSuccess(int operId) {
                            // The loading dialog was opened by hand, so each callback must stop
                            // it.
                            LoadingUtil.stopLoadingDialog();
                            controlSuccess(power, speed);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            LoadingUtil.stopLoadingDialog();
                            // The numeric error code is turned into text by
                            // SmartHomeAreaUtil.getErrMsg; the stored state is left unchanged.
                            showShort(SmartHomeAreaUtil.getErrMsg(errCode));
                        }
                    });
        }
    }

    /**
     * 外网控制
     * @param power 电源，>0是打开，0关闭
     * @param speed 速度
     */
    private void controlByWan(final int power, final int speed) {
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            RestClient.builder()
                    .loading(getContext())
                    .addInterceptor(new MQTTAuthorInterceptor())
                    .url(Utils.getApiUrl() + "v1/CtrlMachine/SetFreshAir?num=" + equipment.getDevice_num())
                    .param("id", controlDevice.getId())
                    .param("timeout", 10)
                    .param("freshAir", power > 0 ? String.valueOf(speed) : (Integer) 0)
                    .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                        @Override
                        public void onSuccess(Boolean result) {
                            controlSuccess(power, speed);
                        }

                        @Override
                        public void onFail(String errCode, String errMessage) {
                            showShort(errMessage);
                        }
                    })
                    .build()
                    .post();
        }
    }

    /**
     * 控制成功
     * @param power 电源
     * @param speed 速度
     */
    private void controlSuccess(int power, int speed) {
        lastSpeed = speed;
        // Both fields store the speed code when on and 0 when off, so getSwitchState() > 0 in
        // onClick means on. For example, controlSuccess(1, 2) stores 2 in both. lastSpeed takes
        // the speed even on power-off, which lets the next power-on restore it.
        controlDevice.setSwitchState(power == 0 ? 0 : speed);
        controlDevice.setCoreParamvalue(power == 0 ? 0 : speed);
        showShort("控制成功");
        changePowerBtnStatus(power == 0 ? false : true);
        changeSpeedUI(speed);
    }
}
