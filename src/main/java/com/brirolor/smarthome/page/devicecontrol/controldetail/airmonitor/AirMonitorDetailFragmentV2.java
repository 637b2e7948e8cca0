/*
 * Shows an air monitor's readings from a device schema passed in the arguments, and makes no
 * request of its own. getBundleData picks the pm25, temperature, humidity, ch2o and updateTime
 * properties out of the schema by exact name. initStatusUI then writes each one's value and unit
 * into its row, or hides the row when that property is absent. refreshUI repeats initStatusUI from
 * the same property fields, and tearing down the view posts the schema on the event bus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.airmonitor;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.page.devicecontrol.controldetail.SwipeRefreshBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版本，对象模型 控制或查询
 */
public class AirMonitorDetailFragmentV2 extends SwipeRefreshBaseFragment implements View.OnClickListener {
    private CustomToolBar toolBal;
    private MSwipeRefreshLayout swipeRefreshLayout;
    private TextView tvPm25;
    private TextView tvTemperature;
    private TextView tvHumidity;

    private TextView tvCh2o;
    private TextView tvUpdateTime;

    private ViewGroup vgPM25;
    private ViewGroup vgTemp;
    private ViewGroup vgHumidity;
    private ViewGroup vgCh2o;
    private ViewGroup vgUpdateTime;

    private TextView tvPm25Unit;
    private TextView tvTemperatureUnit;
    private TextView tvHumidityUnit;
    private TextView tvCh2oUnit;

    //属性
    private Property pm25Property;
    /**
     * Each of these property fields is null when the schema has no property of that name, and a
     * null one hides its row in initStatusUI.
     */
    private Property tempProperty;
    private Property humidityProperty;
    private Property ch2oProperty;
    private Property updateTimeProperty;

    /**
     * The schema travels under the key deviceSchema and is read back in getBundleData.
     */
    public static AirMonitorDetailFragmentV2 newInstance(DeviceSchema deviceSchema) {
        Bundle args = new Bundle();
        args.putSerializable("deviceSchema", deviceSchema);
        AirMonitorDetailFragmentV2 fragment = new AirMonitorDetailFragmentV2();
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
        // Posts the schema with event code 9, whereas the older detail pages post their
        // ControlDevice with code 8.
        EventBus.getDefault().post(new EventData<>(9, deviceSchema));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_air_monitor_v2;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Order matters: initViews reads deviceSchema for the title, and initStatusUI needs both
        // the property fields and the views.
        getBundleData(getArguments());
        initViews();
        initListeners();
        initStatusUI();
    }

    /**
     * 获取bundle数据
     */
    private void getBundleData(Bundle bundle) {
        deviceSchema = (DeviceSchema) bundle.getSerializable("deviceSchema");
        if (deviceSchema != null) {
            List<Property> properties = deviceSchema.getProperties();
            if (properties != null) {
                for (Property property : properties) {
                    // Names are matched exactly and case-sensitively; a repeated name keeps the
                    // last match and unknown names are skipped.
                    if (property.getName().equals("pm25")) {
                        //pm25
                        pm25Property = property;
                    } else if (property.getName().equals("temperature")) {
                        //温度
                        tempProperty = property;
                    } else if (property.getName().equals("humidity")) {
                        //湿度
                        humidityProperty = property;
                    } else if (property.getName().equals("ch2o")) {
                        //甲醛
                        ch2oProperty = property;
                    }else if(property.getName().equals("updateTime")){
                        //更新时间
                        updateTimeProperty=property;
                    }
                }
            }
        }
    }

    /**
     * 初始化状态UI
     */
    private void initStatusUI() {
        // The property fields are set only in getBundleData, so later calls from refreshUI hide or
        // fill the same rows as the first call.
        if (tempProperty == null) {
            vgTemp.setVisibility(View.GONE);
        } else {
            tvTemperature.setText(String.valueOf(tempProperty.getValue()));
            tvTemperatureUnit.setText(tempProperty.getUnit());
        }
        if(humidityProperty==null){
            vgHumidity.setVisibility(View.GONE);
        }else{
            tvHumidity.setText(String.valueOf(humidityProperty.getValue()));
            tvHumidityUnit.setText(humidityProperty.getUnit());
        }
        if(pm25Property==null){
            vgPM25.setVisibility(View.GONE);
        }else{
            tvPm25.setText(String.valueOf(pm25Property.getValue()));
            tvPm25Unit.setText(pm25Property.getUnit());
        }
        if(ch2oProperty==null){
            vgCh2o.setVisibility(View.GONE);
        }else{
            tvCh2o.setText(String.valueOf(ch2oProperty.getValue()));
            tvCh2oUnit.setText(ch2oProperty.getUnit());
        }
        // The update time row has no unit view, so only its value is written.
        if(updateTimeProperty==null){
            vgUpdateTime.setVisibility(View.GONE);
        }else{
            tvUpdateTime.setText(String.valueOf(updateTimeProperty.getValue()));
        }
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        swipeRefreshLayout = findView(R.id.swipeRefreshLayout);
        tvPm25 = findView(R.id.tvPm25);
        tvTemperature = findView(R.id.tvTemperature);
        tvHumidity = findView(R.id.tvHumidity);

        tvCh2o = findView(R.id.tvCh2o);

        tvPm25Unit=findView(R.id.tvPm25Unit);
        tvTemperatureUnit=findView(R.id.tvTemperatureUnit);
        tvHumidityUnit=findView(R.id.tvHumidityUnit);
        tvCh2oUnit=findView(R.id.tvCh2oUnit);

        tvUpdateTime=findView(R.id.tvUpdateTime);

        vgPM25 = findView(R.id.vgPM25);
        vgCh2o = findView(R.id.vgCh2o);
        vgTemp=findView(R.id.vgTemp);
        vgHumidity=findView(R.id.vgHumidity);
        vgUpdateTime=findView(R.id.vgUpdateTime);

        toolBal.setTitle(deviceSchema.getName());

        // Hands the swipe layout to the base class field; this class sets no refresh listener of
        // its own.
        refreshLayout = swipeRefreshLayout;
    }

    private void initListeners() {
        // Only the back button is wired here.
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
        // Redraws from the property objects already held in the fields; nothing here reloads the
        // schema.
        initStatusUI();
    }
}
