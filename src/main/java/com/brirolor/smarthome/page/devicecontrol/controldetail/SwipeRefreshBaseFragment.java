/*
 * Base fragment that re-reads a device's current property values when the user pulls to refresh. A
 * pull sends a GET for the held equipment and the schema's id, copies each returned value onto the
 * matching schema property, then calls refreshUI on refreshListener. Subclasses must assign
 * refreshLayout and deviceSchema before the view is created and a refresh runs.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.bean.DeviceData;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.devicecontrol.IDeviceRefreshV2;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SwipeRefreshBaseFragment extends SwipeBackBaseFragment
        implements IDeviceRefreshV2,SwipeRefreshLayout.OnRefreshListener {

    public MSwipeRefreshLayout refreshLayout;

    public DeviceSchema deviceSchema;

    /**
     * Defaults to this fragment; assign another IDeviceRefreshV2 to send the post-refresh
     * refreshUI call elsewhere.
     */
    public IDeviceRefreshV2 refreshListener = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        searchData(false);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so a subclass must have set refreshLayout by then or
        // this line throws.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Pull-to-refresh passes false, so no dialog opens; both callbacks still stop the dialog and
     * clear the spinner.
     */
    private void searchData(boolean showLoading) {

        // Equipment comes from the shared holder; if it is null, building the URL throws.
        final Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        if (showLoading) LoadingUtil.showLoadingDialog(getContext());


        RestClient
                .builder()
                .exitPageAutoCancel(this)
                .url(Utils.getApiUrl()
                        + "v2/CtrlMachine/GetDeviceData?num="
                        + equipment.getDevice_num()
                        + "&id="
                        + deviceSchema.getId()
                        + "&Timeout=10")
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<DeviceData>(DeviceData.class) {

                    @Override
                    public void onSuccess(DeviceData userDevices) {
                        refreshLayout.setRefreshing(false);
                        LoadingUtil.stopLoadingDialog();
                        // Names match case-insensitively, and each returned key updates only the
                        // first matching property; keys with no match are ignored. Example: key
                        // "temperature" sets the property named "Temperature".
                        List<Property> properties = deviceSchema.getProperties();
                        if (properties != null) {
                            Map<String, Object> propertiesResult = userDevices.getProperties();
                            Set<String> propertyCodes = propertiesResult.keySet();
                            for (String propertyCode : propertyCodes) {
                                for (Property property : properties) {
                                    if (property.getName().toLowerCase().equals(propertyCode.toLowerCase())) {
                                        property.setValue(propertiesResult.get(propertyCode));
                                        break;
                                    }
                                }
                            }
                            // The same list is written back; its elements were already changed in
                            // place.
                            deviceSchema.setProperties(properties);
                        }
                        // This runs even when the schema has no properties, so the UI is redrawn
                        // after every successful read.
                        refreshListener.refreshUI();
                    }

                    @Override
                    public void onFail(String error_code, String error_msg) {
                        // On failure, property values stay as they were and refreshUI is not
                        // called.
                        showShort("刷新错误: " + error_msg);
                        LoadingUtil.stopLoadingDialog();
                        refreshLayout.setRefreshing(false);
                    }
                })
                .build()
                .get();
    }
}
