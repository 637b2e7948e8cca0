/*
 * Hosts the add-device screen: a vertical tab strip with two tabs, each backed by a
 * DeviceSelectFragment created with that tab's index. onBindView builds the views, listeners, tabs
 * and fragments. It then loads both fragments into frame_content with the first one shown and
 * selects tab 0. Switching tabs shows the matching fragment through showHideFragment. The
 * toolbar's left button pops this page, and its right button jumps back to the device list.
 */
package com.brirolor.smarthome.page.machinemanage.deviceadd;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.deviceeselect.DeviceSelectFragment;
import com.brirolor.smarthome.page.machinemanage.machinelist.MachineManagerFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.scrolltabview.OnTabChangeListener;
import com.brirolor.smarthome.ui.verticalscrolltabview.RcvScrollVerticalTabView;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 添加设备
 */
public class AddDeviceFragment extends SwipeBackBaseFragment implements View.OnClickListener {


    private CustomToolBar toolBal;
    private RcvScrollVerticalTabView tabView;

    /**
     * Index i holds the fragment for tab i, so its order must match the order of the addTab calls.
     */
    private ISupportFragment[] iSupportFragmentList;

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_device_add;
    }

    /**
     * initFragments must run before loadMultipleRootFragment, which needs the filled array.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View contentView) {

        initViews();
        initListeners();
        initTabView();
        initFragments();

        //加载第一页
        loadMultipleRootFragment(R.id.frame_content, 0, iSupportFragmentList);
        tabView.setSelectedPosition(0);
    }

    private void initTabView() {
        tabView.addTab("室内网关");
        tabView.addTab("居家安防");
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        tabView = findView(R.id.tabView);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);

        tabView.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChange(int oldPosition, int newPosition) {
                // Skips any tab position that has no fragment in the array, e.g. a third tab added
                // without growing the array.
                if (iSupportFragmentList.length > newPosition)
                    showHideFragment(iSupportFragmentList[newPosition]);
            }
        });
    }

    private void initFragments() {
        // Arguments 0 and 1 follow the tab order set in initTabView.
        iSupportFragmentList = new ISupportFragment[2];
        iSupportFragmentList[0] = DeviceSelectFragment.newInstance(0);
        iSupportFragmentList[1] = DeviceSelectFragment.newInstance(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {
            //返回设备列表页面
            start(new MachineManagerFragment(), ISupportFragment.SINGLETASK);
        }
    }
}
