/*
 * Shows a metering smart socket's on/off state, live power and today's and this month's energy,
 * and lets the user switch it on or off. onBindView reads the ControlDevice and description from
 * the arguments, builds the views, wires the clicks and loads the data. A tap on the switch goes
 * through control(), which sends the command either over HTTP or through the local AreaNetClient
 * SDK, depending on the protocol and the current net mode. Both paths end in controlSuccess or
 * controlFail, which write the new state into controlDevice and redraw it. On leaving,
 * controlDevice is posted on the EventBus with code 8.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.calculatedsocket;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SocketUseElectric;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class CalculatedSocketFragment extends SwipeBackBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the arguments in onBindView. Its switch state is changed by controlSuccess and
     * read by initPowerUI and onClick.
     */
    private ControlDevice controlDevice;//控制数据
    private CustomToolBar toolBal;
    private SwipeRefreshLayout srl;
    private ImageView imv_switch;
    private TextView tv_describe_center;
    private TextView tv_describe_bottom;
    private TextView tv_powerStatus;
    private TextView tv_nowPower;
    private TextView tv_todayElectric;
    private TextView tv_monthElectric;
    /**
     * Three decimals with comma grouping, applied to totals already divided by 1000; e.g. a total
     * of 1234567 is shown as "1,234.567".
     */
    private DecimalFormat df = new DecimalFormat("###,###,###,##0.000");

    private String describe;

    /**
     * Command values passed to control(); controlSuccess also compares the reported status against
     * them.
     */
    private static final int STATUS_CLOSE = 0;
    private static final int STATUS_OPEN = 1;

    /**
     * @param controlDevice 控制数据
     * @param describe      描述
     */
    public static CalculatedSocketFragment newInstance(ControlDevice controlDevice, String describe) {
        // The keys "controlDevice" and "describe" must match the ones onBindView reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("controlDevice", controlDevice);
        bundle.putString("describe", describe);
        CalculatedSocketFragment fragment = new CalculatedSocketFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_calculate_socket_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        Bundle bundle = getArguments();
        // Must be assigned before initViews, which reads the device's name and switch state.
        controlDevice = (ControlDevice) bundle.getSerializable("controlDevice");
        describe = bundle.getString("describe");
        initViews();
        initListeners();
        // true shows a loading dialog on first entry; onRefresh passes false because the swipe
        // spinner is already showing.
        searchElectricityData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Carries any switch state changed on this page back to whoever listens for code 8.
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        srl = (SwipeRefreshLayout) findView(R.id.srl);
        imv_switch = (ImageView) findView(R.id.imv_switch);
        tv_describe_center = (TextView) findView(R.id.tv_describe_center);
        tv_describe_bottom = (TextView) findView(R.id.tv_describe_bottom);
        tv_powerStatus = (TextView) findView(R.id.tv_powerStatus);
        tv_nowPower = (TextView) findView(R.id.tv_nowPower);
        tv_todayElectric = (TextView) findView(R.id.tv_todayElectric);
        tv_monthElectric = (TextView) findView(R.id.tv_monthElectric);

        toolBal.setTitle(controlDevice.getName());
        tv_describe_center.setText(describe);
        tv_describe_bottom.setText(describe);
        initPowerUI();
    }

    private void initPowerUI() {
        // Any state above zero counts as on; zero or a negative value shows off.
        tv_powerStatus.setText(controlDevice.getSwitchState() > 0 ? "开" : "关");
        imv_switch.setImageResource(controlDevice.getSwitchState() > 0 ? R.drawable.on : R.drawable.off);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.vg_power).setOnClickListener(this);
        findView(R.id.imv_switch).setOnClickListener(this);
        findView(R.id.vg_nowPower).setOnClickListener(this);
        findView(R.id.vg_todayElectric).setOnClickListener(this);
        findView(R.id.vg_monthElectric).setOnClickListener(this);
        srl.setOnRefreshListener(this);
    }

    /**
     * Sends the day-energy request and, only after it succeeds, the month-energy request. The
     * loading dialog and the refresh spinner stop only at the end of that chain: month success, or
     * failure of either request. The live-power request runs alongside and never stops them.
     */
    private void searchElectricityData(boolean showLoading) {
        if (showLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        // Supplies device_num for every request below, so a controlling machine must already be
        // held.
        final Equipment controllingEquipment = ControllingMachineHolder.getInstance().getEquipment();
        RestClient.builder().exitPageAutoCancel(this)
                .url("/api/app/ctrl/getEleRecord")
                .param("account", SessionCache.get().getAccount())
                .param("num", controllingEquipment.getDevice_num())
                .param("id", controlDevice.getId())
                .param("subType", controlDevice.getType())
                .param("timeType", "day")
                .callback(new ResultDataCallBack<SocketUseElectric>(SocketUseElectric.class) {
                    @Override
                    public void onSuccess(SocketUseElectric data) {
                        double totalValue = data.getTotalValue();
                        // The total is divided by 1000 before formatting; e.g. 2500 becomes
                        // "2.500".
                        tv_todayElectric.setText(df.format(totalValue / 1000) + "");
                        // Chained inside the day callback, so a failed day request leaves the
                        // month figure unchanged.
                        RestClient.builder()
                                .exitPageAutoCancel(CalculatedSocketFragment.this)
                                .url("/api/app/ctrl/getEleRecord")
                                .param("account", SessionCache.get().getAccount())
                                .param("num", controllingEquipment.getDevice_num())
                                .param("id", controlDevice.getId())
                                .param("subType", controlDevice.getType())
                                .param("timeType", "month")
                                .callback(new ResultDataCallBack<SocketUseElectric>(SocketUseElectric.class) {
                                    @Override
                                    public void onSuccess(SocketUseElectric data) {
                                        double totalValue = data.getTotalValue();
                                        tv_monthElectric.setText(df.format(totalValue / 1000) + "");
                                        searchElectricityDataSuccess();
                                    }

                                    @Override
                                    public void onFail(String code, String errorMessage) {
                                        searchElectricityDataFail(errorMessage);
                                    }
                                }).build().post();
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        searchElectricityDataFail(errorMessage);
                    }
                }).build().post();

        // Sent in parallel with the energy chain; its result only sets the live-power text.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/ctrl/getHubPower")
                .param("account", SessionCache.get().getAccount())
                .param("num", controllingEquipment.getDevice_num())
                .param("id", controlDevice.getId())
                .param("subType", controlDevice.getType())
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        tv_nowPower.setText(String.valueOf(data));
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        searchPowerDataFail(errorMessage);
                    }
                }).build().post();
    }

    private void searchPowerDataFail(String errorMessage) {
        // Shows the error only while the page is visible, so a failure that arrives after the page
        // is hidden is dropped silently.
        if (isVisible()) {
            showShort(errorMessage);
        }
    }

    private void searchElectricityDataFail(String errorMessage) {
        // Stops both indicators, since either one may be showing depending on showLoading.
        showShort(errorMessage);
        LoadingUtil.stopLoadingDialog();
        srl.setRefreshing(false);
    }

    private void searchElectricityDataSuccess() {
        LoadingUtil.stopLoadingDialog();
        srl.setRefreshing(false);
    }

    /**
     * V2-protocol machines always go over HTTP. Otherwise, when currentNetMode is 0, old machines
     * are refused with a "same LAN" message and the rest go over HTTP. Any other net mode uses the
     * local area SDK.
     */
    private void control(final int status) {
        final Equipment controllingEquipment = ControllingMachineHolder.getInstance().getEquipment();
        //是否是V2协议
        if (MachineTypeUtil.isV2Machine(controllingEquipment.getDtid())) {
            controlDeviceByWAN(controllingEquipment, controlDevice, status);
        } else {
            if (SmartHomeAreaUtil.currentNetMode == 0) {
                if (MachineUtil.isOldMachine(controllingEquipment)) {
                    controlFail("请检查是否跟主机处于同一局域网");
                } else {
                    controlDeviceByWAN(controllingEquipment, controlDevice, status);
                }
            } else {
                controlDeviceByArea(controllingEquipment, controlDevice, status);
            }
        }

    }

    /**
     * @param controllingEquipment 操作的主机
     * @param device               操作的设备
     * @param status               操作值
     */
    private void controlDeviceByWAN(final Equipment controllingEquipment, final ControlDevice device, final int status) {
        // loading() shows a dialog for the request. Public params are turned off because
        // DeviceControlUtil builds the whole parameter set. On success, the requested status
        // becomes the new state, since the response data is not read.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("/api/app/ctrl/setHubSwitch")
                .params(DeviceControlUtil.getControlParams(controllingEquipment, device, status))
                .isUsePublicParams(false)
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        controlSuccess(status);
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        controlFail(errorMessage);
                    }
                })
                .build()
                .post();
    }

    /**
     * 操作本地子设备
     *
     * @param controllingEquipment 操作的主机
     * @param device               操作的设备
     * @param status               操作值
     */
    private void controlDeviceByArea(Equipment controllingEquipment, ControlDevice device, final int status) {
        LoadingUtil.showLoadingDialog(getContext(), false);
        LogUtil.d(TAG, "controlDevice: status=" + status + "   " + device);

        com.brirolor.areasdk.sdk.bean.Device roomDevice = new Device();
        // The string id is parsed to an int, so a non-numeric id throws before any command is
        // sent.
        roomDevice.setDevID(Integer.parseInt(device.getId()));
        roomDevice.setUnitCode(device.getUnitCode());
        String areaIP = controllingEquipment.getAreaIP();
        String account = controllingEquipment.getDevice_num();
        String pwd = controllingEquipment.getDevice_pwd();
        AreaNetClient.controlDevice(areaIP, account, pwd, roomDevice.getDevID(), 0, status, new ControlDeviceCallBack() {
            @Override
            public void onSuccess(int resultStatus) {
                Log.d(TAG, "controlDevice onSuccess: resultStatus = " + resultStatus);
                // The status reported by the SDK, not the requested one, becomes the new switch
                // state.
                controlSuccess(resultStatus);

            }

            @Override
            public void onFail(int errorCode, String message) {
                // The numeric error code is turned into a message by SmartHomeAreaUtil.
                controlFail(SmartHomeAreaUtil.getErrMsg(errorCode));

            }
        });
    }

    /**
     * Stores the status, redraws the switch and shows a toast. For STATUS_OPEN, live power is
     * fetched again 3000 ms later. For STATUS_CLOSE, live power is set to "0" at once. Any other
     * status the SDK reports changes the state but leaves the power text as it was.
     */
    private void controlSuccess(int status) {
        LoadingUtil.stopLoadingDialog();
        controlDevice.setSwitchState(status);
        initPowerUI();
        showShort("控制成功");
        if (status == STATUS_OPEN) {
            AppGlobal.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed runnable can outlive the page, so the request is sent only while
                    // the fragment is still alive.
                    if (isAlive()) {
                        Equipment controllingEquipment = ControllingMachineHolder.getInstance().getEquipment();
                        RestClient.builder().exitPageAutoCancel(CalculatedSocketFragment.this)
                                .url("/api/app/ctrl/getHubPower")
                                .param("account", SessionCache.get().getAccount())
                                .param("num", controllingEquipment.getDevice_num())
                                .param("id", controlDevice.getId())
                                .param("subType", controlDevice.getType())
                                .callback(new ResultDataCallBack<String>(String.class) {
                                    @Override
                                    public void onSuccess(String data) {
                                        tv_nowPower.setText(data);
                                    }

                                    @Override
                                    public void onFail(String code, String errorMessage) {
                                        showShort(errorMessage);
                                    }
                                }).build().post();
                    }
                }
            }, 3000);
        } else if (status == STATUS_CLOSE) {
            tv_nowPower.setText("0");
        }
    }

    private void controlFail(String errorMsg) {
        LoadingUtil.stopLoadingDialog();
        showShort(errorMsg);
    }

    @Override
    public void onRefresh() {
        searchElectricityData(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar's back button closes this page.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();

        } else if (id == R.id.imv_switch || id == R.id.vg_power) {
            // A state of zero or below sends open; anything above zero sends close.
            if (controlDevice.getSwitchState() <= 0)
                control(STATUS_OPEN);
            else
                control(STATUS_CLOSE);

        } else if (id == R.id.vg_nowPower) {
            //实时功率
            start(SocketPowerDetailFragment.newInstance(controlDevice, SocketPowerDetailFragment.TIME_TYPE_DAY));

        } else if (id == R.id.vg_todayElectric) {
            //今日用电
            start(SocketElectricDetailFragment.newInstance(controlDevice, SocketElectricDetailFragment.TIME_TYPE_DAY));

        } else if (id == R.id.vg_monthElectric) {
            //本月用电
            start(SocketElectricDetailFragment.newInstance(controlDevice, SocketElectricDetailFragment.TIME_TYPE_MONTH));

        }
    }
}
