/*
 * Shows a read-only detail page for one security device. newInstance packs the device and a
 * description into the arguments. onBindView unpacks them before initViews fills in the title, the
 * description and the arm status. The toolbar back button pops the page. When the view is
 * destroyed, the page posts an EventData with code 8 and the device on the default EventBus.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.alarm;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.ui.CustomToolBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 安防类cell跳转
 */
public class AlarmDeviceDetailFragment extends SwipeBackBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private TextView tv_describe_center;
    private TextView tv_alarmStatus;

    private ControlDevice controlDevice;
    private String describe;

    /**
     * Both values go into the argument Bundle so they survive re-creation of the fragment;
     * onBindView reads them back under the same keys.
     */
    public static AlarmDeviceDetailFragment newInstance(ControlDevice controlDevice, String describe) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        args.putString("describe", describe);
        AlarmDeviceDetailFragment fragment = new AlarmDeviceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_alarm_device_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState,final View view) {
        Bundle bundle = getArguments();
        // This must run before initViews, which dereferences controlDevice for the title and the
        // switch state.
        controlDevice = (ControlDevice) bundle.getSerializable("controlDevice");
        describe = bundle.getString("describe");
        initViews();
        initListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted after super.onDestroyView, so listeners receive the device object as it stands
        // when the page closes.
        EventBus.getDefault().post(new EventData(8, controlDevice));
    }

    private void initViews() {
        toolBal=findView(R.id.toolBal);
        tv_describe_center = findView(R.id.tv_describe_center);
        tv_alarmStatus = findView(R.id.tv_alarmStatus);
        toolBal.setTitle(controlDevice.getName());
        tv_describe_center.setText(describe);
        // Any positive switch state shows 布防 and zero or a negative value shows 撤防, e.g. 1 gives
        // 布防 and 0 gives 撤防.
        if(controlDevice.getSwitchState()>0){
            tv_alarmStatus.setText("布防");
        } else {
            tv_alarmStatus.setText("撤防");
        }
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==toolBal.getLeftBtn().getId()){
            pop();
        }
    }
}
