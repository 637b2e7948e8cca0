/*
 * Shows and controls one BL fresh-air unit. The page reads its ControlDevice from the arguments
 * and paints the power state. The user can switch power, pick one of three speeds or pick one of
 * five modes. Each choice becomes a single POST to the same SetBLFreshAir endpoint, where the
 * blFreshAir parameter carries exactly one code: 1 or 0 for power, 2 to 4 for speed, or 5 to 9 for
 * mode. Only a successful reply reaches controlSuccess, which updates controlDevice's switch
 * state, the remembered lastSpeed and lastMode, and the three labels. Leaving the view posts the
 * possibly changed controlDevice on the EventBus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.fresh;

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
import com.brirolor.util.ControllingMachineHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:新风控制详情页
 */
public class BLFreshControlFragment extends ControlDetailBaseFragment implements View.OnClickListener {

    /**
     * Stores the device under the key "controlDevice", and onBindView reads it back with the same
     * key. The two strings must match, and the fragment must be built through this method or be
     * given equal arguments.
     */
    public static BLFreshControlFragment newInstance(ControlDevice controlDevice) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("controlDevice", controlDevice);

        BLFreshControlFragment fragment = new BLFreshControlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Speed codes sent as blFreshAir and shown by changeSpeedUI. They run from 2 to 4, so they do
     * not overlap the power codes 1 and 0 or the mode codes 5 to 9, which travel in the same
     * parameter.
     */
    private final int SPEED_LOW = 0x02;
    private final int SPEED_MIDDLE = 0x03;
    private final int SPEED_HIGHT = 0x04;
    private final int NORMAL_SPEED = SPEED_MIDDLE;

    /**
     * Mode codes 5 to 9, in the same order as getModeList, so dialog rows 0 to 4 map to them one
     * by one in onClick.
     */
    private final int MODE_ventilation = 0x05;//换气
    private final int MODE_exhaust = 0x06;//排风
    private final int MODE_intelligence = 0x07;//智能
    private final int MODE_powerful = 0x08;//强劲
    private final int MODE_powersave = 0x09;//省电

    /**
     * Last speed and mode codes confirmed by a successful request. Both start at 0, which matches
     * no case in changeSpeedUI or changeModeUI, so those labels keep their layout text until a
     * speed or mode request succeeds.
     */
    private int lastSpeed;
    private int lastMode;

    private CustomToolBar toolBal;
    private TextView tv_power;
    private ImageView imv_switch;
    private TextView tv_speed;
    private TextView tv_mode;

    /**
     * Returns the toolbar held by toolBal, which is assigned only in initViews during onBindView.
     */
    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    /**
     * After the base teardown, posts an EventData tagged 8 carrying controlDevice, whose switch
     * state controlSuccess may have changed while the page was open.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new EventData<ControlDevice>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_bl_fresh_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View parentView) {
        // The device must be read before initViews, which uses its name for the title, and before
        // getStatus, which reads its switch state.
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
        tv_mode = (TextView) findView(R.id.tv_mode);
        toolBal.setTitle(controlDevice.getName());
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);

        findView(R.id.tv_power).setOnClickListener(this);
        findView(R.id.vg_speed).setOnClickListener(this);
        findView(R.id.vg_mode).setOnClickListener(this);
        findView(R.id.imv_switch).setOnClickListener(this);
    }

    /**
     * Paints only the power state, treating any stored switch state above 0 as on; the speed and
     * mode labels are not set here. Nothing is drawn when checkControllingMachine returns false.
     */
    private void getStatus() {
        if (checkControllingMachine()) {
            changePowerBtnStatus(controlDevice.getSwitchState() > 0);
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
     * 更改风速UI
     * @param speed 风速
     */
    private void changeSpeedUI(int speed) {
        // Any code other than 2, 3 or 4, such as the initial 0 in lastSpeed, falls through the
        // switch and leaves the current text.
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
     * 更改模式UI
     * @param mode 模式
     */
    private void changeModeUI(int mode) {
        switch (mode) {
            case MODE_ventilation:
                tv_mode.setText("换气");
                break;
            case MODE_exhaust:
                tv_mode.setText("排风");
                break;
            case MODE_intelligence:
                tv_mode.setText("智能");
                break;
            case MODE_powerful:
                tv_mode.setText("强劲");
                break;
            case MODE_powersave:
                tv_mode.setText("省电");
                break;
        }
    }

    /**
     * 获取速度列表
     * @return 返回速度列表
     */
    private List<String> getSpeedList() {
        // Order matters: onClick maps rows 0, 1 and 2 to SPEED_LOW, SPEED_MIDDLE and SPEED_HIGHT,
        // so reordering or inserting entries changes which code is sent.
        List<String> list = new ArrayList<>();
        list.add("低速");
        list.add("中速");
        list.add("高速");
        return list;
    }

    /**
     * 获取模式列表
     * @return 返回模式列表
     */
    private List<String> getModeList() {
        // Row order must stay in step with the index-to-mode switch in onClick, which maps rows 0
        // to 4 to codes 5 to 9.
        List<String> list = new ArrayList<>();
        list.add("换气");
        list.add("排风");
        list.add("智能");
        list.add("强劲");
        list.add("省电");
        return list;
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // The back button is matched by the id of the toolbar's left button, read at click time.
        if (viewId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (viewId == R.id.imv_switch || viewId == R.id.tv_power) {
            // Toggles from the stored switch state: 0 or below sends power on, and any positive
            // value sends power off. The state changes only after the server confirms, so a second
            // tap before the reply sends the same command again.
            if (controlDevice.getSwitchState() <= 0) {
                controlPower(true);
            } else {
                controlPower(false);
            }
        } else if (viewId == R.id.vg_speed) {
            // Speed can be changed only while the stored state is on. Otherwise a toast asks the
            // user to switch on first and no dialog opens.
            if (controlDevice.getSwitchState() <= 0) {
                showShort("请先开启");
                return;
            }
            new SelectStringListDialog(getContext(), "选择风速", new OnSelectStringListener() {
                @Override
                public void onSelected(int which) {
                    // which is the clicked row of getSpeedList; any index outside 0 to 2 sends
                    // nothing.
                    switch (which) {
                        case 0:
                            controlSpeed(SPEED_LOW);
                            break;
                        case 1:
                            controlSpeed(SPEED_MIDDLE);
                            break;
                        case 2:
                            controlSpeed(SPEED_HIGHT);
                            break;
                    }
                }
            }, getSpeedList()).show();
        } else if (viewId == R.id.vg_mode) {
            // Mode has the same rule as speed: nothing opens while the stored switch state is 0 or
            // below.
            if (controlDevice.getSwitchState() <= 0) {
                showShort("请先开启");
                return;
            }
            new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
                @Override
                public void onSelected(int which) {
                    switch (which) {
                        case 0:
                            controlMode(MODE_ventilation);
                            break;
                        case 1:
                            controlMode(MODE_exhaust);
                            break;
                        case 2:
                            controlMode(MODE_intelligence);
                            break;
                        case 3:
                            controlMode(MODE_powerful);
                            break;
                        case 4:
                            controlMode(MODE_powersave);
                            break;
                    }
                }
            }, getModeList()).show();
        }
    }

    /**
     * 电源控制
     * @param isOpen true表示开启，false表示关闭
     */
    private void controlPower(final boolean isOpen) {
        // All three control methods share this request shape and differ only in the blFreshAir
        // value and in what they pass to controlSuccess. The request goes out only when
        // checkControllingMachine passes, and the equipment's device number is appended to the
        // query string.
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            RestClient.builder()
                    .loading(getContext())
                    .addInterceptor(new MQTTAuthorInterceptor())
                    .exitPageAutoCancel(this)
                    .url("https://iot.example/v1/CtrlMachine/SetBLFreshAir?num=" + equipment.getDevice_num())
                    .param("blFreshAir", isOpen ? 1 : 0)
                    .param("id", controlDevice.getId())
                    .param("timeout", 10)
                    .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                        @Override
                        public void onSuccess(Boolean result) {
                            // A power change keeps the remembered speed and mode. After switching
                            // on, the labels show the last confirmed values, not values read back
                            // from the device.
                            controlSuccess(isOpen ? 1 : 0, lastSpeed, lastMode);
                        }

                        @Override
                        public void onFail(String errCode, String errMessage) {
                            // On failure only the message is shown; the switch state, lastSpeed
                            // and lastMode stay as they were.
                            showShort(errMessage);
                        }
                    })
                    .build()
                    .post();
        }
    }

    /**
     * 控制风速
     * @param speed 要控制的风速
     */
    private void controlSpeed(final int speed) {
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            RestClient.builder()
                    .loading(getContext())
                    .addInterceptor(new MQTTAuthorInterceptor())
                    .exitPageAutoCancel(this)
                    .url("https://iot.example/v1/CtrlMachine/SetBLFreshAir?num=" + equipment.getDevice_num())
                    .param("blFreshAir", speed)
                    .param("id", controlDevice.getId())
                    .param("timeout", 10)
                    .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                        @Override
                        public void onSuccess(Boolean result) {
                            // A confirmed speed also marks the device as on (state 1) and keeps
                            // lastMode unchanged.
                            controlSuccess(1, speed, lastMode);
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
     * 控制模式
     * @param mode 要控制的模式
     */
    private void controlMode(final int mode) {
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            RestClient.builder()
                    .loading(getContext())
                    .addInterceptor(new MQTTAuthorInterceptor())
                    .exitPageAutoCancel(this)
                    .url("https://iot.example/v1/CtrlMachine/SetBLFreshAir?num=" + equipment.getDevice_num())
                    .param("blFreshAir", mode)
                    .param("id", controlDevice.getId())
                    .param("timeout", 10)
                    .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                        @Override
                        public void onSuccess(Boolean result) {
                            // A confirmed mode also marks the device as on and keeps lastSpeed
                            // unchanged.
                            controlSuccess(1, lastSpeed, mode);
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
     * @param state 设备状态
     * @param lastSpeed 上一次速度
     * @param lastMode 上一次模式
     */
    private void controlSuccess(int state, int lastSpeed, int lastMode) {
        // The parameters shadow the fields of the same names, so this. is needed to store them.
        this.lastSpeed = lastSpeed;
        this.lastMode = lastMode;
        // Any nonzero state is stored as 1, so the switch state written here is only ever 0 or 1.
        // For example, controlSpeed passes 1 and the device then reads as on in onClick.
        controlDevice.setSwitchState(state == 0 ? 0 : 1);
        showShort("控制成功");
        changePowerBtnStatus(state == 0 ? false : true);
        changeSpeedUI(lastSpeed);
        changeModeUI(lastMode);
    }

}
