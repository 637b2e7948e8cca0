/*
 * Shows a smart lock's detail page and routes its actions. The back button pops the page, the
 * toolbar's right text opens the unlock log, and the rows open key management or password
 * management, or send an unlock request. The device arrives in the arguments bundle and is read in
 * onBindView before the views are built. requestUnlock picks a LAN call or a cloud request by
 * network mode and host type, and either way the result is shown only as a toast. The device is
 * posted on EventBus with code 8 when the view is destroyed.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.page.devicecontrol.doorlock.doorkeymanage.DoorKeyManageFragment;
import com.brirolor.smarthome.page.devicecontrol.doorlock.doorpassword.DoorLockPswFragment;
import com.brirolor.smarthome.page.devicecontrol.doorlock.openlog.DoorLockOpenLogFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 智能门锁详情页
 */
public class DoorLockDetailFragment extends SwipeBackBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private ControlDevice controlDevice;

    /**
     * The device is stored under "controlDevice", the key onBindView reads back.
     */
    public static DoorLockDetailFragment newInstance(ControlDevice controlDevice) {

        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        DoorLockDetailFragment fragment = new DoorLockDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_doorlock_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

        controlDevice = (ControlDevice) getArguments().getSerializable("controlDevice");
        initViews();
        initListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new EventData<>(8, controlDevice));
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        toolBal.setTitle(controlDevice.getName());

        // For device type 33 the password-management row is hidden, so the user cannot reach the
        // listener attached to it in initListeners.
        if(controlDevice.getType()==33){
            findView(R.id.vg_keyPsw).setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightTextView().setOnClickListener(this);
        findView(R.id.vg_open).setOnClickListener(this);
        findView(R.id.vg_keyManage).setOnClickListener(this);
        findView(R.id.vg_keyPsw).setOnClickListener(this);
    }

    private void requestUnlock() {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        // The LAN is used only when currentNetMode is not 0 and the host is not a U9; an external
        // network or any U9 host goes to the cloud. Unlike the power page, no old-host check is
        // made here.
        if (SmartHomeAreaUtil.currentNetMode != 0 && !MachineTypeUtil.isU9machine(equipment.getDtid())) {
            requestUnlockByArea(equipment);
        } else {
            requestUnlockByWan(equipment);
        }
    }

    /**
     * 通过云端接口开锁
     *
     * @param equipment 当前操作的主机设备
     */
    private void requestUnlockByWan(Equipment equipment) {

        // Sends the session account, the host number as devId and the lock id as opid. The builder
        // supplies the loading dialog and cancels the request when the page exits.
        RestClient.builder()
                .loading(getContext())
                .exitPageAutoCancel(this)
                .url("/api/app/ctrl/SmartLockOpen")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", controlDevice.getId())
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String result) {
                        showShort("开锁成功");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showShort(msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * 通过局域网开锁
     *
     * @param equipment 当前操作的主机设备
     */
    private void requestUnlockByArea(Equipment equipment) {
        // The dialog is shown by hand here, so both callbacks must close it.
        LoadingUtil.showLoadingDialog(getContext());
        // Passes the lock id parsed as an integer, its unit code and an operation value of 100;
        // parseInt throws if the id is not numeric.
        AreaNetClient.controlDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                Integer.parseInt(controlDevice.getId()), controlDevice.getUnitCode(), 100, new ControlDeviceCallBack() {
                    @Override
                    public void onSuccess(int status) {
                        LoadingUtil.stopLoadingDialog();
                        showShort("开锁成功");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LoadingUtil.stopLoadingDialog();
                        // The error text comes from the code via SmartHomeAreaUtil; the SDK
                        // message is ignored.
                        showShort(SmartHomeAreaUtil.getErrMsg(code));
                    }
                });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == toolBal.getRightTextView().getId()) {//开锁记录
            // Each sub-page receives the same controlDevice object this page holds.
            start(DoorLockOpenLogFragment.newInstance(controlDevice));
        } else if (id == R.id.vg_open) {//开门
            requestUnlock();
        } else if(id==R.id.vg_keyManage){//钥匙管理
            start(DoorKeyManageFragment.newInstance(controlDevice));
        }else if(id==R.id.vg_keyPsw){//密码管理
            start(DoorLockPswFragment.newInstance(controlDevice));
        }
    }
}
