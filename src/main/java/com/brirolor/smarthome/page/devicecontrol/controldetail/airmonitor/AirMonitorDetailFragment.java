/*
 * Reads one environment detector's readings from the current controller and shows PM2.5,
 * temperature, humidity, formaldehyde and TVOC. searchData runs once on bind with a loading dialog
 * and again on each pull-to-refresh without one, and both success and failure stop the dialog and
 * the refresh spinner. The formaldehyde and TVOC rows can be hidden depending on the returned
 * numbers. When the view is torn down, the device is posted on the event bus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.airmonitor;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.EnvironmentBean;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class AirMonitorDetailFragment extends ControlDetailBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private CustomToolBar toolBal;
    private MSwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_pm25;
    private TextView tv_temperature;
    private TextView tv_humidity;

    private TextView tv_Ch2o;
    private TextView tv_Tvoc;

    private ViewGroup vg_Ch2o;
    private ViewGroup vg_Tvoc;

    private View divider_ch2o;
    private View divider_Tvoc;

    /**
     * The device is read back from the arguments under the controlDevice key in onBindView.
     */
    public static AirMonitorDetailFragment newInstance(ControlDevice controlDevice) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        AirMonitorDetailFragment fragment = new AirMonitorDetailFragment();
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
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_air_monitor;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Needed before initViews, which sets the toolbar title from the device name.
        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");
        initViews();
        initListeners();
        searchData(true);
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        swipeRefreshLayout = findView(R.id.swipeRefreshLayout);
        tv_pm25 = findView(R.id.tv_pm25);
        tv_temperature = findView(R.id.tv_temperature);
        tv_humidity = findView(R.id.tv_humidity);

        tv_Ch2o = findView(R.id.tvCh2o);
        tv_Tvoc = findView(R.id.tvTvoc);

        vg_Ch2o = findView(R.id.vg_Ch2o);
        vg_Tvoc = findView(R.id.vg_Tvoc);
        divider_ch2o = findView(R.id.divider_ch2o);
        divider_Tvoc = findView(R.id.divider_Tvoc);

        toolBal.setTitle(controlDevice.getName());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void searchData(boolean isLoading) {
        // The first load uses the modal dialog; a swipe refresh already shows its own spinner, so
        // onRefresh passes false.
        if(isLoading){
            LoadingUtil.showLoadingDialog(getContext());
        }
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // The device number, a timeout of 10 and the device id all go in the query string of a GET
        // request that is cancelled when the page exits.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://iot.example/v1/CtrlMachine/GetEnvironDetector?num=" + equipment.getDevice_num()+"&Timeout=" + 10+"&Id=" + controlDevice.getId())
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<EnvironmentBean>(EnvironmentBean.class) {
                    @Override
                    public void onSuccess(EnvironmentBean data) {
                        LogUtil.d("3666",data.toString());
                        tv_pm25.setText(String.valueOf(data.getpM25()));
                        //返回的温度 的单位是 0.1摄氏度
                        DecimalFormat temperatureUnitDf=new DecimalFormat("##0.0");
                        // Tenths of a degree: 253 becomes 25.3 and 5 becomes 0.5, as the pattern
                        // forces one decimal and a leading zero.
                        double temperature = data.getTemperature() * 0.1;
                        String temperatureStr = temperatureUnitDf.format(temperature);
                        tv_temperature.setText(temperatureStr);
                        // A humidity outside 0 to 100 leaves the previous text in place.
                        if (data.getHumidity() >= 0&&data.getHumidity()<=100) {
                            tv_humidity.setText(String.valueOf(data.getHumidity()));
                        }
                        //设置甲醛值(ch2o)
                        DecimalFormat unitDf=new DecimalFormat("##0.00");
                        // A reading from 2147483646 through 2147483648 hides the row and its
                        // divider; nothing in this class makes them visible again, so they stay
                        // hidden on later refreshes in this view.
                        if(data.getFormaldehyde()>=2147483646&&data.getFormaldehyde()<=2147483648L){
                            //不显示
                            divider_ch2o.setVisibility(View.GONE);
                            vg_Ch2o.setVisibility(View.GONE);
                        }else{
                            // Thousandths: 1234 becomes 1.234 and is shown as 1.23 with two
                            // decimals.
                            double tvoc = data.getFormaldehyde() * 0.001;
                            String ch2oStr = unitDf.format(tvoc);
                            tv_Ch2o.setText(ch2oStr);
                        }


                        //设置tvoc值(tvoc)
                        if(data.getTvoc().intValue()>=2147483640&&data.getFormaldehyde()<=2147483648L){
                            //不设置
                            divider_Tvoc.setVisibility(View.GONE);
                            // Reached when the TVOC int value is at least 2147483640 and the
                            // formaldehyde reading is at most 2147483648.
                            vg_Tvoc.setVisibility(View.GONE);
                        }else {
                            // Same thousandths scaling and two-decimal format as formaldehyde,
                            // taken from the float value of the TVOC number.
                            double tvoc = data.getTvoc().floatValue() * 0.001;
                            String tvocStr = unitDf.format(tvoc);
                            tv_Tvoc.setText(tvocStr);
                        }


                        // Stopping both here and in searchDataFail closes whichever indicator the
                        // call showed.
                        LoadingUtil.stopLoadingDialog();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        searchDataFail(msg);
                    }
                }).build().get();
    }

    /**
     * 查询数据失败
     */
    private void searchDataFail(String msg) {
        showShort(msg);
        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    @Override
    public void onRefresh() {
        searchData(false);
    }
}
