/*
 * Shows one device's on/off switch and its position (brightness) value, taken from the
 * DeviceSchema passed in the arguments, and lets the user change them. onBindView reads the
 * schema, finds the views, sets the listeners, then picks the "switch" and "position" properties
 * out of the schema and renders them in initStatusUI. Tapping the switch or the position row sends
 * a raw PATCH to the v2 CtrlMachine endpoint for the current host. On success the page fetches the
 * device data again, copies the returned values into those same property objects and renders
 * again. When the view is destroyed it posts the schema, with any updated values, on the default
 * EventBus under code 9.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.light;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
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
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.selectpositiondialog.ISelectPosition;
import com.brirolor.smarthome.ui.selectpositiondialog.SelectPositionDialog;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.DisplayUtil;
import com.brirolor.util.ControllingMachineHolder;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LightDetailFragmentV2 extends SwipeBackBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;//标题栏
    private TextView tv_describe_center;//灯光描述
    private TextView tv_powerStatus;//开关状态
    private TextView tvSymbol;//百分比+%

    private DeviceSchema deviceSchema;//设备
    private Property switchProperty;//开关属性
    private Property positionAttribute;//亮度

    //v2
    private TextView tvSwitchName;
    private ImageView imv_switch;
    private TextView tvPositionName;
    private TextView tvPositionValue;
    private ViewGroup vgPosition;
    private TextView tvUnit;


    /**
     * 启动
     */
    public static LightDetailFragmentV2 newInstance(DeviceSchema deviceSchema) {
        Bundle args = new Bundle();
        // The key must match the one read back in onBindView, and the schema travels as a
        // Serializable.
        args.putSerializable("deviceSchema", deviceSchema);
        LightDetailFragmentV2 fragment = new LightDetailFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_control_light;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // The schema has to be read first because initViews uses its name for the title. initData
        // runs last because initStatusUI writes into the views that initViews finds.
        deviceSchema = (DeviceSchema) getArguments().getSerializable("deviceSchema");
        initViews();
        initListeners();
        initData();
    }

    /**
     * 本页面关闭，通知主页面刷新该设备数据
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The posted schema is the same object whose property values refreshDeviceStatus
        // overwrote, so the receiver gets the latest values seen here.
        EventBus.getDefault().post(new EventData<>(9, deviceSchema));
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        tvSwitchName = (TextView) findView(R.id.tvSwitchName);
        imv_switch = (ImageView) findView(R.id.imv_switch);
        tv_describe_center = (TextView) findView(R.id.tv_describe_center);
        tv_powerStatus = (TextView) findView(R.id.tv_powerStatus);
        tvSymbol = (TextView) findView(R.id.tvSymbol);

        //v2
        tvPositionName = (TextView) findView(R.id.tvPositionName);
        tvPositionValue = (TextView) findView(R.id.tvPositionValue);
        vgPosition = (ViewGroup) findView(R.id.vgPosition);
        tvUnit = (TextView) findView(R.id.tvUnit);

        toolBal.setTitle(deviceSchema.getName());
    }

    private void initData() {
        List<Property> properties = deviceSchema.getProperties();
        if (properties != null && properties.size() > 0) {
            for (Property p : properties) {
                // Properties with any other name are ignored. If two share a name, the later one
                // in the list wins.
                if (p.getName().equals("switch")) { //开关
                    switchProperty = p;
                } else if (p.getName().equals("position")) { //亮度
                    positionAttribute = p;
                }
            }
        }

        initStatusUI();
    }

    private void initStatusUI() {
        // The symbol starts hidden and is shown again only when the brightness is nonzero.
        tvSymbol.setVisibility(View.GONE);
        if (switchProperty != null) {
            // The value is compared as text. Only text that parses to true (case-insensitive
            // "true") counts as true, so a null value or any other text reads as false before the
            // comparison with the open value.
            if (Boolean.parseBoolean(String.valueOf(switchProperty.getValue())) == PropertyValue.SWITCH_OPEN.booleanValue()) {
                tv_powerStatus.setText("开启");
                imv_switch.setImageResource(R.drawable.on);
            } else {
                tv_powerStatus.setText("关闭");
                imv_switch.setImageResource(R.drawable.off);
            }
            tvSwitchName.setText(DisplayUtil.getDisplayName(switchProperty.getDisplay()));
        } else {
            // Without a switch property, the whole power row is hidden.
            findView(R.id.vgPowerBottom).setVisibility(View.GONE);
        }

        if (positionAttribute != null) { //亮度
            // The text is parsed as a double and then truncated toward zero, e.g. "37.8" gives 37
            // and "0.4" gives 0, which is then shown as off.
            int lumiValue = (int) Double.parseDouble(String.valueOf(positionAttribute.getValue())); //取整数部分
            // This block runs after the switch block, so it overwrites the status text. Zero
            // brightness shows "关闭" whatever the switch says, and a nonzero value replaces the
            // switch text with the number.
            if (lumiValue == 0) { //关闭
                tv_powerStatus.setText("关闭");
                tvSymbol.setVisibility(View.GONE);
            } else {
                tv_describe_center.setText(DisplayUtil.getDisplayName(positionAttribute.getDisplay()));
                tv_powerStatus.setText(String.valueOf(lumiValue));
                tvSymbol.setVisibility(View.VISIBLE);
                tvSymbol.setText(positionAttribute.getUnit());
            }

            //V2
            tvPositionName.setText(DisplayUtil.getDisplayName(positionAttribute.getDisplay()));
            tvUnit.setText(positionAttribute.getUnit());
            tvPositionValue.setText(String.valueOf(lumiValue));
        } else {
            // With no position property the row is GONE, so it takes no clicks and the position
            // branch of onClick is never reached through it.
            vgPosition.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.vg_power).setOnClickListener(this);
        imv_switch.setOnClickListener(this);
        vgPosition.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (vId == R.id.imv_switch || vId == R.id.vg_power) { //开关
            controlPower();
        } else if (vId == R.id.vgPosition) { //亮度
            // The picker is built from the property's range (min, max, step, precision), with the
            // current value parsed as a float as its start. The chosen int is sent under the
            // property's own name.
            SelectPositionDialog dialog = new SelectPositionDialog(getContext(), positionAttribute.getxNumberRange().getMin(), positionAttribute.getxNumberRange().getMax(), positionAttribute.getxNumberRange().getStep(), positionAttribute.getxNumberRange().getPrecision(), Float.parseFloat(String.valueOf(positionAttribute.getValue())), new ISelectPosition() {
                @Override
                public void selectValue(int value) {
                    controlDeviceByWAN(positionAttribute.getName(), value);
                }
            });
            dialog.show();
        }
    }

    /**
     * 控制开关
     */
    private void controlPower() {
        if (switchProperty != null) {
            //开变关，关变开
            Object switchTargetValue = Boolean.parseBoolean(String.valueOf(switchProperty.getValue())) == PropertyValue.SWITCH_OPEN.booleanValue() ? PropertyValue.SWITCH_CLOSE : PropertyValue.SWITCH_OPEN;
            controlDeviceByWAN(switchProperty.getName(), switchTargetValue);
        }
    }

    /**
     * -----------------------控制设备--------------------------
     */
    private void controlDeviceByWAN(String attrName, Object targetValue) {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        String body = DeviceControlUtil.getV2ControlBody(attrName, targetValue);

        RestClientBuilder builder = RestClient.builder();
        // The query carries the host's device number, the schema id and Timeout=10. The body goes
        // as a raw PATCH with MQTT auth added by the interceptor, and the call is cancelled when
        // this page exits.
        builder.url(Utils.getApiUrl() + "v2/CtrlMachine/CtrlDevice?num=" + equipment.getDevice_num() + "&id=" + deviceSchema.getId() + "&Timeout=10")
                .patchRaw(body)
                .addInterceptor(new MQTTAuthorInterceptor())
                .loading(getContext())
                .exitPageAutoCancel(LightDetailFragmentV2.this)
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean data) {
                        // Success does not change any local value. The new state is shown only
                        // after refreshDeviceStatus reads it back.
                        controlSuccess();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showShort(msg);
                    }
                }).build().patch();

    }

    //刷新设备状态

    private void refreshDeviceStatus() {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        RestClientBuilder builder = RestClient.builder();
        // Same host and device id as the control call, but sent as a GET for the current property
        // values.
        builder.url(Utils.getApiUrl() + "v2/CtrlMachine/GetDeviceData?num=" + equipment.getDevice_num() + "&id=" + deviceSchema.getId() + "&Timeout=10")
                .addInterceptor(new MQTTAuthorInterceptor())
                .loading(getContext())
                .exitPageAutoCancel(LightDetailFragmentV2.this)
                .callback(new MQTTResultDataCallBack<DeviceData>(DeviceData.class) {
                    @Override
                    public void onSuccess(DeviceData data) {
                        //赋值新值
                        List<Property> propertyList = deviceSchema.getProperties();
                        if (propertyList != null) {
                            Map<String, Object> values = data.getProperties();
                            Set<String> keySet = values.keySet();
                            // Each returned key updates only the first property with that name.
                            // Keys with no matching property are dropped, and properties not
                            // returned keep their old values.
                            for (String key : keySet) {
                                for (Property p : propertyList) {
                                    if (p.getName().equals(key)) {
                                        p.setValue(values.get(key));
                                        break;
                                    }
                                }
                            }
                        }
                        // initStatusUI reads switchProperty and positionAttribute, which are the
                        // same objects as in the list, so the copied values show without searching
                        // the list again.
                        initStatusUI();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showShort("刷新错误: " + msg);
                    }
                }).build().get();
    }

    //控制成功
    private void controlSuccess() {
        showShort("控制成功");
        // The success toast appears before the refresh finishes, and a refresh failure reports its
        // own message.
        refreshDeviceStatus();
    }

}
