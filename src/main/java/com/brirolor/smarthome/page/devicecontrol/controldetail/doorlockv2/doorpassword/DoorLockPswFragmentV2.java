/*
 * Shows the door lock's temporary passwords and lets the user add or remove one. On bind it reads
 * the device schema from its arguments, wires the list to its adapter, and requests the device
 * data over REST. The returned values are copied by name into the schema's properties, and each
 * non-empty "temporaryPassword" value is parsed into the list the adapter displays. A new password
 * can only be added while that list is empty; otherwise the user is offered to overwrite the
 * current one. Clearing, overwriting and adding each end in a fresh refresh, so the list follows
 * the device state.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2.doorpassword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceData;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.bean.SmartDoorTempPwd;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.DoorLockTempPswUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 门锁-临时密码-页面V2
 */
public class DoorLockPswFragmentV2 extends SwipeBackBaseFragment implements IDoorPswManage, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private CustomToolBar toolBal;
    private MSwipeRefreshLayout srl_doorLockPsw;
    private RecyclerView rcv_doorLockPsw;
    private DoorLockPswV2Adapter mAdapter;
    private DeviceSchema deviceSchema;
    private AddDoorPswDialogV2 addDoorPswDialog;

    /**
     * The adapter holds this same list instance, so it is only changed in place (clear, add,
     * reverse); assigning a new list here would leave the adapter showing the old one.
     */
    private List<SmartDoorTempPwd> mSmartDoorTempPwdList = new ArrayList<>();

    /**
     * The schema travels in the arguments bundle under "deviceSchema", which getBundleData reads
     * back; without this factory getArguments() is null and binding fails.
     */
    public static DoorLockPswFragmentV2 newInstance(DeviceSchema deviceSchema) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceSchema", deviceSchema);
        DoorLockPswFragmentV2 fragment = new DoorLockPswFragmentV2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return this.toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_doorlock_psw;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Order matters: the schema must be read before refresh, because the request URL uses its
        // id, and views must exist before listeners are attached.
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh(true);
    }

    private void getBundleData(Bundle bundle) {
        this.deviceSchema = (DeviceSchema) bundle.getSerializable("deviceSchema");
    }

    private void initViews() {
        this.toolBal = (CustomToolBar) findView(R.id.toolBal);
        this.srl_doorLockPsw = (MSwipeRefreshLayout) findView(R.id.srl_doorLockPsw);
        this.rcv_doorLockPsw = (RecyclerView) findView(R.id.rcv_doorLockPsw);

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new DoorLockPswV2Adapter(getContext(), this, mSmartDoorTempPwdList);
        rcv_doorLockPsw.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_doorLockPsw.setAdapter(mAdapter);
    }

    private void initListeners() {
        this.toolBal.getLeftBtn().setOnClickListener(this);
        this.toolBal.getRightBtn().setOnClickListener(this);
        this.srl_doorLockPsw.setOnRefreshListener(this);
    }

    private void refresh(boolean showLoading) {
        // Old entries are dropped before the request, and new ones are added only on success, so a
        // failed refresh leaves the list empty.
        this.mSmartDoorTempPwdList.clear();

        // The device number in the request URL comes from this equipment.
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        refreshDeviceStatus(showLoading, equipment);
    }

    /**
     * 刷新设备状态
     */
    private void refreshDeviceStatus(boolean showLoading, Equipment equipment) {

        // refresh(true) shows a loading dialog; pull-to-refresh passes false because the swipe
        // spinner already shows progress.
        if (showLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        //get请求
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl()
                        + "v2/CtrlMachine/GetDeviceData?num="
                        + equipment.getDevice_num() +
                        "&id="
                        + deviceSchema.getId() +
                        "&Timeout=10")
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<DeviceData>(DeviceData.class) {

                    @Override
                    public void onSuccess(DeviceData data) {
                        //刷新数据
                        List<Property> deviceDataList = deviceSchema.getProperties();//当前选中设备的所有属性
                        if (deviceDataList != null) {
                            // Each key in the response sets the value of the first schema property
                            // with the same name. Keys missing from the schema are ignored, and
                            // properties missing from the response keep their earlier values.
                            Map<String, Object> properties = data.getProperties();//返回数据包含的所有属性
                            Set<String> porpertyNameList = properties.keySet();
                            for (String key : porpertyNameList) {
                                for (Property property : deviceDataList) {
                                    if (property.getName().equals(key)) {
                                        property.setValue(properties.get(key));
                                        break;
                                    }
                                }
                            }
                            refreshSuccess();
                        } else {
                            // With no properties in the schema there is nothing to merge, so only
                            // the two progress indicators are stopped.
                            LoadingUtil.stopLoadingDialog();
                            srl_doorLockPsw.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        refreshFail(msg);
                    }
                })
                .build()
                .get();
    }

    /**
     * 刷新成功
     */
    private void refreshSuccess() {

        //获取临时密码
        upDataPwdList(this.deviceSchema);

        // Runs after the list is filled, so entries appear in reverse order of the schema's
        // properties; a single entry is unaffected.
        Collections.reverse(mSmartDoorTempPwdList);
        mAdapter.notifyDataSetChanged();
        LoadingUtil.stopLoadingDialog();
        srl_doorLockPsw.setRefreshing(false);
    }

    //获取临时密码
    private void upDataPwdList(DeviceSchema deviceSchema) {
        // Every property named "temporaryPassword" with non-empty text adds one entry, so the list
        // holds as many entries as there are such properties.
        for (int i = 0; i < deviceSchema.getProperties().size(); i++) {
            Property property = deviceSchema.getProperties().get(i);
            String key = property.getName();
            if (key.equals("temporaryPassword")) {
                Object value = property.getValue();
                if (!TextUtils.isEmpty(value.toString())) {
                    // pswContentToBean reads the same string format that tempPswBeanToContent
                    // writes in showDeleteDialog.
                    SmartDoorTempPwd smartDoorTempPwd = DoorLockTempPswUtil.pswContentToBean(property.getValue().toString());
                    mSmartDoorTempPwdList.add(smartDoorTempPwd);
                }
            }
        }
    }

    /**
     * 刷新失败
     */
    private void refreshFail(String msg) {
        // The failure path stops both indicators and shows the server message.
        LoadingUtil.stopLoadingDialog();
        srl_doorLockPsw.setRefreshing(false);
        showShort(msg);
    }


    @Override
    public void deleteDoorPsw(int position) {
        // The user must confirm before anything is sent.
        showTipDialog("确认删除?", false, true, "取消", "确定", new TipDialog.TipClickCallBack() {
            @Override
            public void onConfirm() {
                Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
                if (equipment != null) {
                    // Deleting writes an empty string to the "temporaryPassword" property;
                    // upDataPwdList skips empty values, so the list is empty after the next
                    // refresh.
                    deleteDoorTempPsw("temporaryPassword", "");
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends one property change as a PATCH to CtrlDevice, with the body built from the property
     * name and value; it serves both clearing and overwriting.
     */
    private void deleteDoorTempPsw(String moudleNama, Object moudleValue) {
        // Both callers check that the equipment is non-null before they get here.
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        String jsonBody = DeviceControlUtil.getV2ControlBody(moudleNama, moudleValue);

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl()
                        + "v2/CtrlMachine/CtrlDevice?num="
                        + equipment.getDevice_num() +
                        "&id="
                        + deviceSchema.getId() +
                        "&Timeout=10")
                .patchRaw(jsonBody)
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {

                    @Override
                    public void onSuccess(Boolean data) {
                        deleteSuccess();
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        // On failure only the message is shown; the list is not refreshed.
                        showShort(msg);
                    }
                })
                .build()
                .patch();
    }


    /**
     * 删除成功
     */
    private void deleteSuccess() {
        // The loading dialog is stopped, and then refresh(true) shows it again while the list
        // reloads.
        showShort("删除成功");
        LoadingUtil.stopLoadingDialog();
        refresh(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left toolbar button leaves the page; the right one either adds a password or offers
        // to replace the current one.
        if (id == this.toolBal.getLeftBtn().getId()) {//左边部分控件
            pop();
        } else if (id == this.toolBal.getRightBtn().getId()) {//右边部分控件
            //只有没有临时密码(mSmartDoorTempPwdList.size() == 0)，才可以添加密码
            if (mSmartDoorTempPwdList.size() != 0) {
                //弹出对话框
                showDeleteDialog();
                // Returns so that the add dialog never opens while a password exists.
                return;
            }
            // Reached only with an empty list; after a successful add, the callback reloads the
            // list from the device.
            addDoorPswDialog = new AddDoorPswDialogV2(getContext(), getFragmentManager(), deviceSchema, new AddDoorPswDialogV2.AddPswCallBack() {
                @Override
                public void onAdded() {
                    showShort("添加成功");
                    refresh(true);
                }
            });
            addDoorPswDialog.show();
        }
    }

    /**
     * 弹出delete确认对话框V2
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("同一时间只允许使用唯一密码，是否删除临时密码？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
                        if (equipment != null) {

                            SmartDoorTempPwd smartDoorTempPwd = new SmartDoorTempPwd();
                            // nextInt(900000) yields 0..899999, and adding 100000 gives
                            // 100000..999999, so the code always has six digits.
                            smartDoorTempPwd.setTempPWD(String.valueOf(new SecureRandom().nextInt(900000) + 100000));//六位临时口令
                            // The start is set 30 minutes back, with a validity of 30 minutes and
                            // one use. For example, at 10:00 the start is 09:30 and the end is
                            // 10:00, so the replacement is already at the end of its window when
                            // it is written.
                            Date deleteDate = new Date(System.currentTimeMillis() - 30 * 60 * 1000);//当前时间30分钟以前
                            smartDoorTempPwd.setEffectTime(TimeUtil.dateToyyyy_MM_dd_HH_mm(deleteDate));
                            smartDoorTempPwd.setEffectiveTime(30);
                            smartDoorTempPwd.setEffectiveNum(1);

                            // The bean is turned into the string format the device property holds;
                            // writing it replaces the existing password.
                            String pswContent = DoorLockTempPswUtil.tempPswBeanToContent(smartDoorTempPwd);

                            deleteDoorTempPsw("temporaryPassword", pswContent);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    @Override
    public void onRefresh() {
        //下拉刷新
        refresh(false);
    }
}
