/*
 * Shows the same socket layout for V2 devices, driven by a DeviceSchema instead of HTTP polling.
 * refreshDatas picks the properties named switch, todayPower, monthPower and realTimePower out of
 * the schema, then redraws the switch and shows their values as they are. A tap on the switch
 * sends a PATCH to the CtrlDevice endpoint with the MQTT author interceptor. After an open
 * succeeds, fresh device data is fetched and merged into the schema's properties; after a close,
 * the values are set locally. Both paths then call refreshDatas again.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.calculatedsocket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceData;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.enums.PropertyValue;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.devicecontrol.controldetail.SwipeRefreshBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

public class CalculatedSocketFragmentV2 extends SwipeRefreshBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private ImageView imv_switch;
    private TextView tv_describe_center;
    private TextView tv_describe_bottom;
    private TextView tv_powerStatus;
    private TextView tv_nowPower;
    private TextView tv_todayElectric;
    private TextView tv_monthElectric;
    private DecimalFormat df = new DecimalFormat("###,###,###,##0.000");

    /**
     * These references point into deviceSchema's own property list, so setting their values
     * changes the schema posted on destroy. Each stays null while the schema lacks that name, and
     * the views it drives are then left as they are.
     */
    private Property switchProperty;
    private Property todayPowerProperty;
    private Property monthPowerProperty;
    private Property realTimePowerProperty;

    /**
     * Internal status codes passed to controlSuccess, mapped from the boolean value that was sent.
     */
    private static final int STATUS_CLOSE = 0;
    private static final int STATUS_OPEN = 1;

    /**
     * @param deviceSchema 设备数据
     */
    public static ISupportFragment newInstance(DeviceSchema deviceSchema) {
        // The key "deviceSchema" must match the one onBindView reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceSchema", deviceSchema);
        CalculatedSocketFragmentV2 fragment = new CalculatedSocketFragmentV2();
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
        // Must be set before initViews, which reads the name and devType, and before refreshDatas.
        deviceSchema = (DeviceSchema) bundle.getSerializable("deviceSchema");
        initViews();
        initListeners();
        refreshDatas();
    }

    /**
     * Rescans the whole list on every call, so merged values are picked up. The fields are never
     * cleared, so a property that disappears from the list keeps its old reference. If two
     * properties share a name, the last one wins.
     */
    private void refreshDatas() {
        List<Property> properties = deviceSchema.getProperties();
        if (properties != null && properties.size() > 0) {
            for (Property item : properties) {
                if (item.getName().equals("switch")) {
                    switchProperty = item;
                    continue;
                }
                if (item.getName().equals("todayPower")) {
                    todayPowerProperty = item;
                    continue;
                }
                if (item.getName().equals("monthPower")) {
                    monthPowerProperty = item;
                    continue;
                }
                if (item.getName().equals("realTimePower")) {
                    realTimePowerProperty = item;
                }
            }
        }
        initPowerUI();
        searchElectricityData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts event code 9 with the schema, including any property values merged on this page.
        EventBus.getDefault().post(new EventData<>(9, deviceSchema));
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        refreshLayout = (MSwipeRefreshLayout) findView(R.id.srl);
        imv_switch = (ImageView) findView(R.id.imv_switch);
        tv_describe_center = (TextView) findView(R.id.tv_describe_center);
        tv_describe_bottom = (TextView) findView(R.id.tv_describe_bottom);
        tv_powerStatus = (TextView) findView(R.id.tv_powerStatus);
        tv_nowPower = (TextView) findView(R.id.tv_nowPower);
        tv_todayElectric = (TextView) findView(R.id.tv_todayElectric);
        tv_monthElectric = (TextView) findView(R.id.tv_monthElectric);

        toolBal.setTitle(deviceSchema.getName());
        //设备类型为9时隐藏数据区域
        if (deviceSchema.getDevType() == 9) {
            findView(R.id.ll_data).setVisibility(View.GONE);
        }
    }

    private void initPowerUI() {
        if (switchProperty != null) {
            // On only when the value's text is exactly "true"; a Boolean true and the string
            // "true" both match.
            tv_powerStatus.setText(String.valueOf(switchProperty.getValue()).equals("true") ? "开" : "关");
            imv_switch.setImageResource(String.valueOf(switchProperty.getValue()).equals("true") ? R.drawable.on : R.drawable.off);
        }

    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.vg_power).setOnClickListener(this);
        findView(R.id.imv_switch).setOnClickListener(this);
        findView(R.id.vg_nowPower).setOnClickListener(this);
        findView(R.id.vg_todayElectric).setOnClickListener(this);
        findView(R.id.vg_monthElectric).setOnClickListener(this);

    }

    /**
     * Values are shown raw, without the df format. The dialog is stopped within the same call,
     * since nothing here waits on the network.
     */
    private void searchElectricityData(boolean showLoading) {

        if (showLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        if (realTimePowerProperty != null) {
            tv_nowPower.setText(String.valueOf(realTimePowerProperty.getValue()));
        }
        if (todayPowerProperty != null) {
            tv_todayElectric.setText(String.valueOf(todayPowerProperty.getValue()));
        }
        if (monthPowerProperty != null) {
            tv_monthElectric.setText(String.valueOf(monthPowerProperty.getValue()));
        }
        LoadingUtil.stopLoadingDialog();
    }

    private void controlPower() {
        if (switchProperty != null) {
            // Toggles by the value's text, as the display reads it: "true" is on and sends
            // SWITCH_CLOSE; any other value, null included, counts as off and sends SWITCH_OPEN.
            controlDeviceByWAN(switchProperty.getName(), String.valueOf(switchProperty.getValue()).equals("true") ? PropertyValue.SWITCH_CLOSE : PropertyValue.SWITCH_OPEN);
        }
    }

    private void controlDeviceByWAN(final String propertyName, final Object propertyValue) {
        final Equipment controllingEquipment = ControllingMachineHolder.getInstance().getEquipment();
        // The property name and value are built into a raw body, sent by PATCH below.
        String params = DeviceControlUtil.getV2ControlBody(propertyName, propertyValue);

        // num, id and a Timeout of 10 go in the query string, and the MQTT author interceptor is
        // added to the request.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl() + "v2/CtrlMachine/CtrlDevice?num=" + controllingEquipment.getDevice_num() + "&id=" + deviceSchema.getId() + "&Timeout=" + 10)
                .patchRaw(params)
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean data) {
                        // Only the switch property is handled. A success for any other name
                        // neither shows a toast nor redraws the page.
                        if (propertyName.equals("switch")) {
                            // The sent value is turned back into text and parsed, then mapped to
                            // STATUS_OPEN or STATUS_CLOSE.
                            if (Boolean.parseBoolean(propertyValue + "") == PropertyValue.SWITCH_OPEN) {
                                controlSuccess(STATUS_OPEN);
                            } else {
                                controlSuccess(STATUS_CLOSE);
                            }
                        }

                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        controlFail(errorMessage);
                    }
                })
                .build()
                .patch();
    }

    /**
     * After an open, the switch value is not set locally; it comes from the device data fetched
     * below. After a close, the switch and live power are set locally and the page is redrawn with
     * no request.
     */
    private void controlSuccess(int status) {
        LoadingUtil.stopLoadingDialog();
        showShort("控制成功");
        if (status == STATUS_OPEN) {

            if (isAlive()) {
                Equipment controllingEquipment = ControllingMachineHolder.getInstance().getEquipment();
                RestClient.builder()
                        .exitPageAutoCancel(this)
                        .loading(getContext())
                        .url(Utils.getApiUrl() + "v2/CtrlMachine/GetDeviceData?num=" + controllingEquipment.getDevice_num() + "&id=" + deviceSchema.getId() + "&Timeout=" + 10)
                        .addInterceptor(new MQTTAuthorInterceptor())
                        .callback(new MQTTResultDataCallBack<DeviceData>(DeviceData.class) {
                            @Override
                            public void onSuccess(DeviceData deviceData) {

                                List<Property> properties = deviceSchema.getProperties();
                                if (properties != null) {

                                    // Each key updates the first property with the same name, and
                                    // keys with no matching property are ignored; e.g.
                                    // {switch:true, realTimePower:12} updates just those two.
                                    Map<String, Object> map = deviceData.getProperties();
                                    Set<String> keys = map.keySet();
                                    for (String key : keys) {

                                        for (Property prop : properties) {

                                            if (prop.getName().equals(key)) {
                                                prop.setValue(map.get(key));
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Re-reads the merged properties and redraws the switch and all
                                // three values.
                                refreshDatas();
                            }

                            @Override
                            public void onFail(String code, String errorMessage) {
                                showShort("刷新错误: " + errorMessage);
                            }
                        })
                        .build()
                        .get();
            }
        } else if (status == STATUS_CLOSE) {
            // switchProperty was non-null when the command was sent, because controlPower only
            // sends it then.
            switchProperty.setValue(PropertyValue.SWITCH_CLOSE);
            if (realTimePowerProperty != null) {
                realTimePowerProperty.setValue(0);
            }
            refreshDatas();
        }
    }

    private void controlFail(String errorMsg) {
        LoadingUtil.stopLoadingDialog();
        showShort(errorMsg);
    }

    @Override
    public void refreshUI() {
        // Refreshing the page redraws from the schema already held; no request is sent.
        refreshDatas();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();

        } else if (id == R.id.imv_switch || id == R.id.vg_power) {
            // Does nothing when the schema has no switch property.
            controlPower();
        } else if (id == R.id.vg_nowPower) {
            //实时功率
            start(SocketPowerDetailFragmentV2.newInstance(deviceSchema, SocketPowerDetailFragmentV2.TIME_TYPE_DAY));

        } else if (id == R.id.vg_todayElectric) {
            //今日用电
            start(SocketElectricDetailFragmentV2.newInstance(deviceSchema, SocketElectricDetailFragmentV2.TIME_TYPE_DAY));

        } else if (id == R.id.vg_monthElectric) {
            //本月用电
            start(SocketElectricDetailFragmentV2.newInstance(deviceSchema, SocketElectricDetailFragmentV2.TIME_TYPE_MONTH));

        }
    }
}
