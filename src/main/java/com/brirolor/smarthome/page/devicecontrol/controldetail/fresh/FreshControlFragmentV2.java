/*
 * Shows and controls one device described by a DeviceSchema passed in the fragment arguments.
 * getProperties splits the schema's properties into a horizontal center list and a vertical bottom
 * list, and remembers the one named "switch" so the center text can show its state. A property
 * change starts in controlProperty, which works out a new value and sends it as a PATCH. On
 * success, refreshDeviceStatus GETs the device data, writes the values back into the schema's
 * properties and redraws through initStatusUI. When the view is destroyed, the schema, with any
 * refreshed values, is posted on EventBus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.fresh;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.brirolor.smarthome.page.devicecontrol.controldetail.IDeviceDetailControl;
import com.brirolor.smarthome.page.devicecontrol.controldetail.detailadapter.DeviceDetailBottomAdapter;
import com.brirolor.smarthome.page.devicecontrol.controldetail.detailadapter.DeviceDetailCenterAdapter;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.DisplayUtil;
import com.brirolor.smarthome.util.PropertyUtil;
import com.brirolor.util.ControllingMachineHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes itself to the bottom adapter as the IDeviceDetailControl, so controlProperty is reachable
 * from the bottom list.
 */
public class FreshControlFragmentV2 extends SwipeBackBaseFragment implements View.OnClickListener, IDeviceDetailControl {
    private DeviceSchema deviceSchema;
    private CustomToolBar toolBal;
    private RecyclerView rcvCenter, rcvBottom;
    private TextView tvCenter;
    /**
     * Both lists are given to the adapters by reference, so they are cleared and refilled in place
     * and never reassigned; new list objects would leave the adapters showing stale data.
     */
    private List<Property> bottomAttributeList = new ArrayList<>();
    private List<Property> centerAttributeList = new ArrayList<>();
    private DeviceDetailCenterAdapter centerAdapter;
    private DeviceDetailBottomAdapter bottomAdapter;
    /**
     * Set to the last property in the schema named "switch". It stays null if there is none, and
     * changeCenterUI then leaves the center text alone.
     */
    private Property switchProperty;

    /**
     * The schema goes in under the key "deviceSchema", which onBindView reads back; that key must
     * stay the same in both places.
     */
    public static FreshControlFragmentV2 newInstance(DeviceSchema deviceSchema) {
        Bundle args = new Bundle();
        args.putSerializable("deviceSchema", deviceSchema);
        FreshControlFragmentV2 fragment = new FreshControlFragmentV2();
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
        // Posted after the base teardown with event code 9, carrying the same schema object whose
        // property values refreshDeviceStatus may have changed in place.
        EventBus.getDefault().post(new EventData<DeviceSchema>(9, deviceSchema));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_fresh_control_v2;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {

        // The schema must be read first, because every later step reads it; views must exist
        // before initStatusUI touches tvCenter and the adapters.
        deviceSchema = (DeviceSchema) getArguments().getSerializable("deviceSchema");
        getProperties();
        initViews();
        initListeners();
        initStatusUI();
    }

    /**
     * Rebuilds both lists from the schema. Center properties are those PropertyUtil picks; any
     * other property goes to the bottom list only if its access has either of the two lowest bits
     * set.
     */
    private void getProperties() {
        centerAttributeList.clear();
        bottomAttributeList.clear();
        List<Property> propertyList = deviceSchema.getProperties();

        if (propertyList != null) {
            for (Property property : propertyList) {
                if (PropertyUtil.isDetailCenterProperty(property)) {
                    centerAttributeList.add(property);
                } else {
                    int access = property.getAccess();
                    // For example, access 2 gives 2&1=0 and 2&2=2, so it is listed; access 4 fails
                    // both tests and is shown in neither list.
                    if ((access & 0x01) > 0 || (access & 0x02) > 0) {
                        bottomAttributeList.add(property);
                    }
                }

                if (property.getName().equals("switch")) {
                    switchProperty = property;
                }
            }
        }
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        rcvCenter = findView(R.id.rcvCenter);
        rcvBottom = findView(R.id.rcvBottom);
        tvCenter = findView(R.id.tvCenter);
        toolBal.setTitle(deviceSchema.getName());

        initAdapter();
    }

    /**
     * The bottom adapter gets this fragment as its control callback, but the center adapter only
     * gets its list.
     */
    private void initAdapter() {
        rcvBottom.setLayoutManager(new LinearLayoutManager(getContext()));
        bottomAdapter = new DeviceDetailBottomAdapter(bottomAttributeList, this);
        rcvBottom.setAdapter(bottomAdapter);

        rcvCenter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        centerAdapter = new DeviceDetailCenterAdapter(centerAttributeList);
        rcvCenter.setAdapter(centerAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
    }

    //初始化界面状态
    private void initStatusUI() {
        // Called both at bind time and after each refresh; re-splitting picks up values written
        // into the schema before the adapters are told to redraw.
        getProperties();
        changeCenterUI();
        centerAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
    }

    private void changeCenterUI() {
        if (switchProperty != null) {
            // If the value matches neither switch constant, the previous center text is kept.
            if (switchProperty.getValue().equals(PropertyValue.SWITCH_CLOSE)) {
                tvCenter.setText("关闭");
            } else if (switchProperty.getValue().equals(PropertyValue.SWITCH_OPEN)) {
                tvCenter.setText("开启");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    /**
     * Sends one property change. The body comes from DeviceControlUtil.getV2ControlBody, and the
     * URL carries the equipment number, the schema id and a Timeout of 10. The request is tied to
     * this page through exitPageAutoCancel.
     */
    private void controlDeviceByWAN(String propertyName, Object value) {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        String params = DeviceControlUtil.getV2ControlBody(propertyName, value);

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl() + "v2/CtrlMachine/CtrlDevice?num=" + equipment.getDevice_num()
                        + "&id=" + deviceSchema.getId() + "&Timeout=" + 10)
                .patchRaw(params)
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean data) {
                        // A successful control is always followed by a status refresh, so the UI
                        // shows the device's reported values rather than the requested one.
                        controlSuccess();
                    }

                    @Override
                    public void onFail(String status, String message) {
                        showShort(message);
                        LogUtil.d(TAG, message);
                    }
                })
                .build()
                .patch();
    }

    /**
     * Fetches the current device data for the same equipment number and schema id, with the same
     * interceptor as the control call.
     */
    private void refreshDeviceStatus() {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl() + "v2/CtrlMachine/GetDeviceData?num=" + equipment.getDevice_num() +
                        "&id=" + deviceSchema.getId() + "&Timeout=" + 10)
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<DeviceData>(DeviceData.class) {
                    @Override
                    public void onSuccess(DeviceData deviceData) {
                        List<Property> propertyList = deviceSchema.getProperties();
                        if (propertyList != null) {
                            Map<String, Object> map = deviceData.getProperties();
                            // Each returned key updates only the first schema property with that
                            // name; keys with no matching property are ignored, and properties
                            // missing from the map keep their old value.
                            for (String key : map.keySet()) {
                                for (Property property : propertyList) {
                                    if (property.getName().equals(key)) {
                                        property.setValue(map.get(key));
                                        break;
                                    }
                                }
                            }
                        }
                        // Redraws from the updated schema: re-split, center text, then both
                        // adapters.
                        initStatusUI();
                    }

                    @Override
                    public void onFail(String status, String message) {
                        showShort("刷新错误: " + message);
                    }
                })
                .build()
                .get();
    }

    private void controlSuccess() {
        showShort("控制成功");
        refreshDeviceStatus();
    }

    /**
     * Works out the value to send from the property type. Types 1 and 3 can send something; type
     * 2, unknown types and bad values end in the error toast.
     */
    @Override
    public void controlProperty(Property property) {
        Object value = null;

        switch (property.getType()) {
            case 1: // boolean: toggle the current value
                if (property.getValue().equals(true)) {
                    value = false;
                } else if (property.getValue().equals(false)) {
                    value = true;
                }
                break;

            // Type 2 sets no value, so it always ends in the error toast.
            case 2:
                break;

            case 3: // enum: let the user pick one of the range items
                final List<XEnumRangeItem> xEnumRangeItemList = property.getxEnumRange();
                if (xEnumRangeItemList != null && xEnumRangeItemList.size() > 0) {
                    // The dialog's entries come from getEnumValueList in the same order as
                    // getxEnumRange, so a chosen position indexes the matching range item.
                    new SelectStringListDialog(getContext(), "选择" + DisplayUtil.getDisplayName(property.getDisplay()), new OnSelectStringListener() {
                        @Override
                        public void onSelected(int position) {
                            controlDeviceByWAN(property.getName(), xEnumRangeItemList.get(position).getValue());
                        }
                    }, getEnumValueList(property)).show();
                    // Returns early so the null-value toast below is not shown while the dialog is
                    // open; the send happens later, in onSelected.
                    return;
                }
                // An empty or null range falls through with value null and shows the error toast.
                break;
        }

        if (value != null) {
            controlDeviceByWAN(property.getName(), value);
        } else {
            showShort("value错误,请检查");
        }
    }

    /**
     * Builds one display name per range item, in range order, which the position mapping in
     * controlProperty depends on.
     */
    private List<String> getEnumValueList(Property property) {
        List<String> list = new ArrayList<>();

        for (XEnumRangeItem xEnumRangeItem : property.getxEnumRange()) {
            list.add(DisplayUtil.getDisplayName(xEnumRangeItem.getDisplay()));
        }

        return list;
    }
}
