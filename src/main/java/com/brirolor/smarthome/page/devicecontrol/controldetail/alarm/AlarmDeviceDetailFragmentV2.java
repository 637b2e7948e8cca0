/*
 * Shows a security device that is built from a DeviceSchema. newInstance stores the schema in the
 * arguments, and onBindView reads it into the inherited deviceSchema field and binds the views and
 * the back button. initUI then maps the schema's properties onto the title, description and status
 * texts. refreshUI reruns initUI, so a refresh redraws from whatever deviceSchema holds at that
 * moment. When the view is destroyed, the page posts an EventData with code 9 and the schema on
 * the default EventBus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.alarm;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brirolor.code.utils.TimeUtil;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.page.devicecontrol.controldetail.SwipeRefreshBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.smarthome.util.DisplayUtil;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 安防类cell跳转
 */
public class AlarmDeviceDetailFragmentV2 extends SwipeRefreshBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private TextView tv_describe_center;
    private TextView tv_alarmStatus;

    /**
     * References to schema properties that initUI finds by name. They are only ever assigned,
     * never cleared, so a refresh whose schema lacks a property keeps the earlier reference.
     */
    private Property inOrOutProperty;
    private Property securityStateProperty;
    private Property openOrCloseProperty;
    private Property anyMovementProperty;
    private Property updateTimeProperty;

    public static AlarmDeviceDetailFragmentV2 newInstance(DeviceSchema deviceSchema) {
        Bundle args = new Bundle();
        args.putSerializable("deviceSchema", deviceSchema);
        AlarmDeviceDetailFragmentV2 fragment = new AlarmDeviceDetailFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_alarm_device_detail_v2;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, final View view) {
        // getBundleData must run first because initUI reads deviceSchema. initViews must run
        // before initUI because initUI writes to the views it finds.
        getBundleData(getArguments());
        initViews();
        initListeners();
        initUI();
    }

    private void getBundleData(Bundle bundle) {
        deviceSchema = (DeviceSchema) bundle.getSerializable("deviceSchema");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new EventData(9, deviceSchema));
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        tv_describe_center = findView(R.id.tv_describe_center);
        tv_alarmStatus = findView(R.id.tv_alarmStatus);
        // refreshLayout is not declared in this class, so this assigns the inherited field.
        refreshLayout = findView(R.id.refresh);
    }

    private void initUI() {
        if (deviceSchema != null) {
            List<Property> propertyList = deviceSchema.getProperties();
            if (propertyList != null) {
                // If two properties share a name, the later one in the list wins.
                for (Property property : propertyList) {
                    if (property.getName().equals("SecurityState")) {     // 安防设备状态
                        securityStateProperty = property;
                    } else if (property.getName().equals("AnyMovement")) {  // 人体感应
                        anyMovementProperty = property;
                    } else if (property.getName().equals("updateTime")) {   // 上报数据更新时间
                        updateTimeProperty = property;
                    } else if (property.getName().equals("InOrOut")) {
                        inOrOutProperty = property;
                    } else if (property.getName().equals("OpenOrClose")) {
                        openOrCloseProperty = property;
                    }
                }
            }
            toolBal.setTitle(deviceSchema.getName());
            if (updateTimeProperty != null) {
                // The update time is reformatted to hours and minutes via TimeUtil. This text is
                // overwritten below whenever one of the four state properties is present.
                Date date = TimeUtil.stringToyyyy_MM_dd_HH_mm_ss(updateTimeProperty.getValue().toString());
                tv_describe_center.setText(TimeUtil.dateToHH_mm(date));
            }
            // Only one property drives the status text, chosen by priority: AnyMovement, then
            // InOrOut, then OpenOrClose, then SecurityState. For example, a schema holding both
            // InOrOut and SecurityState shows InOrOut's value and display name.
            if (anyMovementProperty != null) {
                tv_alarmStatus.setText(DisplayUtil.getValueName(anyMovementProperty, getContext()));
                tv_describe_center.setText(DisplayUtil.getDisplayName(anyMovementProperty.getDisplay()));
            } else if (inOrOutProperty != null) {
                tv_alarmStatus.setText(DisplayUtil.getValueName(inOrOutProperty, getContext()));
                tv_describe_center.setText(DisplayUtil.getDisplayName(inOrOutProperty.getDisplay()));
            } else if (openOrCloseProperty != null) {
                tv_alarmStatus.setText(DisplayUtil.getValueName(openOrCloseProperty, getContext()));
                tv_describe_center.setText(DisplayUtil.getDisplayName(openOrCloseProperty.getDisplay()));
            } else if (securityStateProperty != null) {
                tv_alarmStatus.setText(DisplayUtil.getValueName(securityStateProperty, getContext()));
                tv_describe_center.setText(DisplayUtil.getDisplayName(securityStateProperty.getDisplay()));
            }
        }
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    @Override
    public void refreshUI() {
        initUI();
    }
}
