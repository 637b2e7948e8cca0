/*
 * Air conditioner control screen built from a device schema passed in the arguments. It picks the
 * switch, temperature, mode and speed properties out of the schema, renders them, and turns taps
 * into PATCH control requests for the held equipment. Each successful control is followed by a GET
 * of the device data. The returned values are copied into the same property objects before the
 * whole panel is redrawn. When the view is destroyed, the schema, with its latest values, is
 * posted on the event bus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.air;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceData;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.bean.XEnumRangeItem;
import com.brirolor.smarthome.enums.PropertyValue;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.selectpositiondialog.ISelectPosition;
import com.brirolor.smarthome.ui.selectpositiondialog.SelectPositionDialog;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.DisplayUtil;
import com.brirolor.util.ControllingMachineHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 空调控制面板
 */
public class AirControlFragmentV2 extends SwipeBackBaseFragment implements View.OnClickListener {

    private TextView tvTemperature;
    private TextView tvSymbol;
    private TextView tvTemperatureBottom;
    private TextView tvMode;
    private TextView tvSpeed;
    private ImageView imvSwitch;
    private CustomToolBar toolBal;

    private ViewGroup vgTemp;
    private ViewGroup vgMode;
    private ViewGroup vgWindSpeed;

    /**
     * These point at elements of deviceSchema's property list, so values copied into that list
     * later are seen here. Each stays null when the schema has no property with that exact name.
     */
    private Property tempProperty;
    private Property modeProperty;
    private Property speedProperty;
    private Property switchProperty;

    private DeviceSchema deviceSchema;

    public AirControlFragmentV2() {
    }

    /**
     * Create the fragment this way; onBindView reads the schema back under the same key and cannot
     * work without these arguments.
     */
    public static AirControlFragmentV2 newInstance(DeviceSchema deviceSchema) {
        Bundle args = new Bundle();
        args.putSerializable("deviceSchema", deviceSchema);
        AirControlFragmentV2 fragment = new AirControlFragmentV2();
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

        // notify that the device's control data should be refreshed
        EventData data = new EventData(9, deviceSchema);
        // The schema object itself is posted, so subscribers receive the property values refreshed
        // while this screen was open.
        EventBus.getDefault().post(data);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_air_control;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        Bundle args = getArguments();

        deviceSchema = (DeviceSchema) args.getSerializable("deviceSchema");

        // Order matters: properties must be resolved and views found before initStatusUI reads
        // both.
        getProperties();

        initViews();

        initListeners();

        initStatusUI();
    }

    private void getProperties() {
        List<Property> properties = deviceSchema.getProperties();
        if(properties != null) {
            for(Property property:properties) {
                // Names compare exactly and case-sensitively; if a name repeats, the last one
                // wins.
                if(property.getName().equals("switch")) {
                    switchProperty = property;
                } else if(property.getName().equals("temperature")) {
                    tempProperty = property;
                } else if(property.getName().equals("mode")) {
                    modeProperty = property;
                } else if(property.getName().equals("speed")) {
                    speedProperty = property;
                }
            }
        }
    }

    private void initViews() {
        //toolbar
        toolBal = (CustomToolBar) findView(R.id.toolBal);
       //电源键
        imvSwitch = (ImageView) findView(R.id.imvSwitch);
       //风速
        tvSpeed = (TextView) findView(R.id.tvSpeed);
       //模式
        tvMode = (TextView) findView(R.id.tvMode);
        //温度
        tvTemperature = (TextView) findView(R.id.tvTemperature);
       //温度底部
        tvTemperatureBottom = (TextView) findView(R.id.tvTemperatureBottom);
       //单位符号
        tvSymbol = (TextView) findView(R.id.tvSymbol);


        vgTemp = (ViewGroup) findView(R.id.vgTemp);
        vgMode = (ViewGroup) findView(R.id.vgMode);
        vgWindSpeed = (ViewGroup) findView(R.id.vgWindSpeed);

        toolBal.setTitle(deviceSchema.getName());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        // Clicks are routed through onClick by view id. A group hidden for a missing property
        // receives no clicks, so its handler can rely on that property being present.
        findView(R.id.imvSwitch).setOnClickListener(this);
        findView(R.id.vgWindSpeed).setOnClickListener(this);
        findView(R.id.vgTemp).setOnClickListener(this);
        findView(R.id.vgMode).setOnClickListener(this);
    }

    private void initStatusUI() {
        // The switch goes first because it sets tvTemperature to a status text, which changeTempUI
        // then replaces with the temperature unless the switch is closed.
        changeSwitchUI();
        changeTempUI();
        changeModeUI();
        changeSpeedUI();
    }

    private void changeSwitchUI() {
        // A switch value other than the two known ones leaves the text and icon unchanged.
        tvSymbol.setVisibility(View.GONE);

        if(switchProperty != null) {
            if(switchProperty.getValue().equals(PropertyValue.SWITCH_CLOSE)) {
                tvTemperature.setText("关闭");
                imvSwitch.setImageResource(R.drawable.off);
                tvSymbol.setVisibility(View.GONE);
            } else if(switchProperty.getValue().equals(PropertyValue.SWITCH_OPEN)) {
                imvSwitch.setImageResource(R.drawable.on);
                tvTemperature.setText("开启");
            }
        }
    }

    private void changeTempUI() {
        if(tempProperty != null) {
            // Example: value 26 with unit "C" shows "26C" at the bottom and, when the switch is
            // not closed, a large "26" with "C" beside it. A null unit becomes an empty string.
            String unit = tempProperty.getUnit() == null ? "" : tempProperty.getUnit();
            String tempString = String.valueOf(tempProperty.getValue());
            tvTemperatureBottom.setText(tempString + unit);
            tvSymbol.setText(unit);

            // A missing switch property counts as on here.
            if(switchProperty != null && switchProperty.getValue().equals(PropertyValue.SWITCH_CLOSE)) {
                tvSymbol.setVisibility(View.GONE);
            } else {
                tvTemperature.setText(tempString);
                tvSymbol.setVisibility(View.VISIBLE);
            }
        } else {
            // A schema without temperature hides the whole group, and any switch status text stays
            // in tvTemperature.
            vgTemp.setVisibility(View.GONE);
        }
    }

    private void changeSpeedUI() {
        // The label is looked up from the current value; without a speed property the group is
        // hidden, so its dialog cannot open.
        if(speedProperty != null) {
            tvSpeed.setText(DisplayUtil.getValueName(speedProperty, getContext()));
        } else {
            vgWindSpeed.setVisibility(View.GONE);
        }
    }

    private void changeModeUI() {
        if(modeProperty != null) {
            tvMode.setText(DisplayUtil.getValueName(modeProperty, getContext()));
        } else {
            vgMode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (v.getId() == R.id.imvSwitch) { //电源键
            //关机与开机
            if (switchProperty != null) {
                // Toggle: a closed switch is sent the open value, and any other value, including
                // open, is sent the closed value. The panel updates only after the follow-up read.
                controlDeviceByWAN(switchProperty.getName(), switchProperty.getValue().equals(PropertyValue.SWITCH_CLOSE) ? PropertyValue.SWITCH_OPEN : PropertyValue.SWITCH_CLOSE);
            }
        } else if (v.getId() == R.id.vgWindSpeed) { //风速
            //风速选择
            SelectStringListDialog dialog = new SelectStringListDialog(getContext(), "选择风速", new OnSelectStringListener() {
                @Override
                public void onSelected(int position) {
                    // The position indexes xEnumRange directly, which works because getSpeedList
                    // builds the labels in that same order.
                    List<XEnumRangeItem> items = speedProperty.getxEnumRange();
                    controlDeviceByWAN(speedProperty.getName(), items.get(position).getValue());
                }
            }, getSpeedList());
            dialog.show();
        } else if (v.getId() == R.id.vgTemp) { //温度

            // Bounds, step and precision come from the property's number range. The current value
            // is read through its string form, so a number and a numeric string both work. The
            // picked value is sent as an int.
            SelectPositionDialog dialog = new SelectPositionDialog(getContext()
                    , tempProperty.getxNumberRange().getMin()
                    , tempProperty.getxNumberRange().getMax()
                    , tempProperty.getxNumberRange().getStep()
                    , tempProperty.getxNumberRange().getPrecision()
                    , Float.parseFloat(String.valueOf(tempProperty.getValue()))
                    , new ISelectPosition() {
                @Override
                public void selectValue(int value) {
                    controlDeviceByWAN(tempProperty.getName(), value);
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.vgMode) { //模式
            SelectStringListDialog dialog = new SelectStringListDialog(getContext(), "选择模式", new OnSelectStringListener() {
                @Override
                public void onSelected(int position) {
                    // Same index mapping as speed, matching the label order of getModeList.
                    List<XEnumRangeItem> items = modeProperty.getxEnumRange();
                    controlDeviceByWAN(modeProperty.getName(), items.get(position).getValue());
                }
            }, getModeList());
            dialog.show();
        }

    }

    /**
     * One label per enum item in xEnumRange order, so a list position maps back to the same item.
     */
    private List<String> getSpeedList() {
        List<String> speedList = new ArrayList<>();
        for(XEnumRangeItem item: speedProperty.getxEnumRange()) {
            speedList.add(DisplayUtil.getDisplayName(item.getDisplay()));
        }
        return speedList;
   }

    private List<String> getModeList() {
        List<String> modeList = new ArrayList<>();
        for(XEnumRangeItem item: modeProperty.getxEnumRange()) {
            modeList.add(DisplayUtil.getDisplayName(item.getDisplay()));
        }
        return modeList;
    }


    /**
     * Shows a loading dialog and sends the body from DeviceControlUtil as a raw PATCH to the held
     * equipment's device. The request is cancelled if the page exits. Local values are not changed
     * here.
     */
    private void controlDeviceByWAN(String propertyName, Object value) {

        final Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        String body = DeviceControlUtil.getV2ControlBody(propertyName, value);

                RestClient.builder()
                        .exitPageAutoCancel(this)
                        .loading(getContext())
                .url(Utils.getApiUrl() + "v2/CtrlMachine/CtrlDevice?num=" + equipment.getDevice_num() + "&id=" + deviceSchema.getId() + "&Timeout=10")
                        .patchRaw(body)
                .addInterceptor(new MQTTAuthorInterceptor())
                        .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                                      @Override
                                      public void onSuccess(Boolean data) {
                                          // Success triggers a fresh read instead of applying the
                                          // sent value, so the screen shows what the device
                                          // reports.
                                          controlSuccess();

                                      }

                                      @Override
                                      public void onFail(String error_code, String error_msg) {
                                          // On failure, the toast and the log carry the server's
                                          // message; no refresh runs, so the panel keeps the old
                                          // values.
                                          showShort(error_msg);
                                          LogUtil.d(TAG, error_msg);
                                      }
                                  }
                        ).build().patch();
    }

    private void controlSuccess() {
        showShort("控制成功");
        refreshDeviceStatus();
    }


    /**
     * Same device-data GET as the swipe refresh base, but with a loading dialog.
     */
    private void refreshDeviceStatus() {
        final Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl() + "v2/CtrlMachine/GetDeviceData?num=" + equipment.getDevice_num() + "&id=" + deviceSchema.getId() + "&Timeout=10")
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<DeviceData>(DeviceData.class) {
                              @Override
                              public void onSuccess(DeviceData deviceData) {

                                  List<Property> propertyList = deviceSchema.getProperties();
                                  if(propertyList != null) {
                                      Map<String, Object> propertiesResult = deviceData.getProperties();
                                      Set<String> propertyCodes = propertiesResult.keySet();
                                      for(String propertyCode:propertyCodes) {
                                          for(Property property:propertyList) {
                                              // Unlike the swipe refresh base, names match
                                              // case-sensitively here. Each returned key updates
                                              // the first property with that exact name, and
                                              // unmatched keys are dropped.
                                              if(property.getName().equals(propertyCode)) {
                                                  property.setValue(propertiesResult.get(propertyCode));
                                                  break;
                                              }
                                          }
                                      }
                                  }

                                  // Redraws every section from the updated objects; this runs even
                                  // when the schema has no property list.
                                  initStatusUI();
                              }

                              @Override
                              public void onFail(String error_code, String error_msg) {
                                  // Failure leaves the properties and the UI as they were.
                                  showShort("刷新错误: " + error_msg);
                              }
                          }
                ).build().get();
    }


}
