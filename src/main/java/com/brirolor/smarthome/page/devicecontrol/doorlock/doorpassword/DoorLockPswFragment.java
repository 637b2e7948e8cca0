/*
 * Shows the temporary passwords of the door lock passed in the arguments, lets the user delete one
 * after a confirm dialog or add one through AddDoorPswDialog, and reloads the list after each
 * change. Every load and delete picks one of two transports: an HTTP POST through RestClient when
 * the controlling host is a U9 machine or SmartHomeAreaUtil.currentNetMode is 0, and otherwise a
 * direct AreaNetClient call using the host's area IP, device number and device password. Both load
 * paths refill the shared mSmartDoorTempPwdList, which the adapter holds by reference, and then
 * finish through refreshSuccess or refreshFail. onBindView reads the arguments and binds views
 * before the first refresh, because the callbacks use mDoorLock, mAdapter and the swipe layout.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock.doorpassword;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.DoorLockPassword;
import com.brirolor.areasdk.sdk.callback.DeleteDoorLockPasswordCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDoorLockPasswordsCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SmartDoorTempPwd;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2.doorpassword.IDoorPswManage;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 门锁密码管理页面
 */
public class DoorLockPswFragment extends ControlDetailBaseFragment implements IDoorPswManage, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CustomToolBar toolBal;
    private MSwipeRefreshLayout srl_doorLockPsw;
    private RecyclerView rcv_doorLockPsw;

    /**
     * Read back in getBundleData. Its id is sent as the opid string over HTTP and parsed with
     * Integer.parseInt on the area path, so a non-numeric id throws NumberFormatException there.
     */
    private ControlDevice mDoorLock;        //门锁

    /**
     * The adapter is given this same instance, so every load clears and refills it in place
     * instead of assigning a new list; otherwise notifyDataSetChanged would redraw stale data.
     */
    private List<SmartDoorTempPwd> mSmartDoorTempPwdList = new ArrayList<>();
    private DoorLockPswAdapter mAdapter;
    /**
     * Kept in a field so onNetModeChange can cancel a dialog that is still showing; each toolbar
     * right-button press replaces it.
     */
    private AddDoorPswDialog addDoorPswDialog;

    /**
     * Stores the lock under the key "doorLock" that getBundleData reads. A fragment created
     * without this factory has null arguments, and getBundleData would then throw a
     * NullPointerException.
     */
    public static DoorLockPswFragment newInstance(ControlDevice doorLock) {

        Bundle args = new Bundle();
        args.putSerializable("doorLock", doorLock);

        DoorLockPswFragment fragment = new DoorLockPswFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_doorlock_psw;
    }

    /**
     * The order matters: arguments and views must exist before refresh(true), whose callbacks
     * touch mDoorLock, mAdapter and srl_doorLockPsw.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh(true);
    }

    /**
     * 获取Bundle数据
     *
     * @param arguments bundle
     */
    private void getBundleData(Bundle arguments) {
        mDoorLock = (ControlDevice) arguments.getSerializable("doorLock");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        srl_doorLockPsw = (MSwipeRefreshLayout) findView(R.id.srl_doorLockPsw);
        rcv_doorLockPsw = (RecyclerView) findView(R.id.rcv_doorLockPsw);

        initAdapter();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        mAdapter = new DoorLockPswAdapter(getContext(), this, mSmartDoorTempPwdList);
        rcv_doorLockPsw.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_doorLockPsw.setAdapter(mAdapter);
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        srl_doorLockPsw.setOnRefreshListener(this);
    }

    /**
     * 刷新
     */
    private void refresh(boolean isShowLoadingDialog) {
        // Nothing loads unless checkControllingMachine passes. A U9 host goes over HTTP even when
        // the net mode is not 0; any other host uses the area path unless the mode is 0.
        if (checkControllingMachine()) {
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            if (MachineTypeUtil.isU9machine(equipment.getDtid()) || SmartHomeAreaUtil.currentNetMode == 0) {
                refreshByWan(isShowLoadingDialog, equipment);
            } else {
                refreshByArea(isShowLoadingDialog, equipment);
            }

        }
    }

    /**
     * Pull-to-refresh passes false here because the swipe spinner already shows progress; the
     * first load and reloads after add or delete pass true.
     */
    private void refreshByWan(boolean isShowLoadingDialog, Equipment equipment) {
        if (isShowLoadingDialog) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        RestClient.builder()
                .url("/api/app/ctrl/GetTempPassWordList")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", mDoorLock.getId())
                .callback(new ResultListCallBack<SmartDoorTempPwd>(SmartDoorTempPwd.class) {
                    @Override
                    public void onSuccess(List<SmartDoorTempPwd> data) {
                        // The list is cleared before the null check, so a successful response with
                        // null data leaves an empty list on screen instead of the old entries.
                        mSmartDoorTempPwdList.clear();
                        if (data != null) {
                            mSmartDoorTempPwdList.addAll(data);
                        }
                        refreshSuccess();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        refreshFail(errorMessage);

                    }
                })
                .build()
                .post();
    }

    private void refreshByArea(boolean isShowLoadingDialog, Equipment equipment) {
        if (isShowLoadingDialog) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        // The lock id is parsed to int for the area API. The returned DoorLockPassword objects are
        // converted into the same SmartDoorTempPwd shape that the HTTP path returns, so the
        // adapter and the delete code handle both sources alike.
        AreaNetClient.searchDoorLockPasswords(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), Integer.parseInt(mDoorLock.getId()), new SearchDoorLockPasswordsCallBack() {
            @Override
            public void onSuccess(List<DoorLockPassword> data) {
                LogUtil.d(TAG, "onSuccess: " + data);
                // This callback checks isAlive before touching the list or views, so a result that
                // arrives after the page has gone changes nothing.
                if (isAlive()) {
                    mSmartDoorTempPwdList.clear();
                    List<SmartDoorTempPwd> converted = doorLockPasswordToSmartDoorTempPwd(data);
                    if (converted != null) {
                        mSmartDoorTempPwdList.addAll(converted);
                    }
                    refreshSuccess();
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (isAlive()) {
                    refreshFail(SmartHomeAreaUtil.getErrMsg(code));
                }
            }
        });
    }

    /**
     * Reverses the freshly filled list in place, so rows show in the opposite order to the
     * response: a response of A, B, C displays as C, B, A. Each load refills the list before
     * calling this, so the reverse happens once per load. It then stops both the loading dialog
     * and the swipe spinner, whichever one was started.
     */
    private void refreshSuccess() {
        Collections.reverse(mSmartDoorTempPwdList);
        mAdapter.notifyDataSetChanged();
        LoadingUtil.stopLoadingDialog();
        srl_doorLockPsw.setRefreshing(false);
    }

    /**
     * Stops both progress indicators, as on success, and toasts the message. The list keeps its
     * previous contents.
     */
    private void refreshFail(String errorMessage) {
        LoadingUtil.stopLoadingDialog();
        srl_doorLockPsw.setRefreshing(false);
        showShort(errorMessage);
    }

    /**
     * 门锁密码转换
     *
     * @param doorLockPasswords 门锁密码列表
     * @return 门锁密码列表，同万网格式
     */
    private List<SmartDoorTempPwd> doorLockPasswordToSmartDoorTempPwd(List<DoorLockPassword> doorLockPasswords) {
        // A null source returns null. The caller has already cleared the list and skips addAll on
        // null, so the screen shows no entries.
        if (doorLockPasswords == null) {
            return null;
        }
        // Copies field by field. Numeric ids are turned into strings with String.valueOf, for
        // example a pswID of 5 becomes "5", which deleteDoorPswByArea later parses back with
        // Integer.parseInt.
        List<SmartDoorTempPwd> smartDoorTempPwdList = new ArrayList<>();
        for (DoorLockPassword doorLockPassword : doorLockPasswords) {
            SmartDoorTempPwd smartDoorTempPwd = new SmartDoorTempPwd();
            //密码ID
            smartDoorTempPwd.setPwdID(String.valueOf(doorLockPassword.getPswID()));
            //密码有效小时数
            smartDoorTempPwd.setEffectiveTime(doorLockPassword.getPswHour());
            //生效时倒时信息
            smartDoorTempPwd.setEffectTime(doorLockPassword.getPswData());
            //密码
            smartDoorTempPwd.setTempPWD(doorLockPassword.getPsw());
            //设备ID
            smartDoorTempPwd.setDevId(String.valueOf(doorLockPassword.getDevID()));
            //有效期内次数
            smartDoorTempPwd.setEffectiveNum(doorLockPassword.getPswNum());
            //当前状态
            smartDoorTempPwd.setState(doorLockPassword.getPswStatus());
            smartDoorTempPwdList.add(smartDoorTempPwd);
        }
        return smartDoorTempPwdList;
    }

    /**
     * 删除门锁密码
     *
     * @param position 点击的条目
     */
    @Override
    public void deleteDoorPsw(final int position) {
        // The position is captured now but looked up only when the user confirms. Cancelling does
        // nothing.
        showTipDialog("确认删除?", false, true, "取消", "确定", new TipDialog.TipClickCallBack() {
            @Override
            public void onConfirm() {
                if (checkControllingMachine()) {
                    SmartDoorTempPwd doorTempPwd = mSmartDoorTempPwdList.get(position);
                    Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
                    // Uses the same transport rule as refresh, so a delete goes through the same
                    // channel that loaded the entry under the current net mode.
                    if (MachineTypeUtil.isU9machine(equipment.getDtid()) || SmartHomeAreaUtil.currentNetMode == 0) {
                        deleteDoorPswByWan(equipment, doorTempPwd);
                    } else {
                        deleteDoorPswByArea(equipment, doorTempPwd);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 删除门锁密码走万网
     *
     * @param equipment   主机
     * @param doorTempPwd 门锁临时密码
     */
    private void deleteDoorPswByWan(Equipment equipment, SmartDoorTempPwd doorTempPwd) {
        // Deletes by posting the entry's own id, password, effectTime, effectiveNum and state with
        // actionType "2", using the same account, devId and opid as the list request.
        RestClient.builder()
                .loading(getContext(), false)
                .url("/api/app/ctrl/SetTempPassWord")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", mDoorLock.getId())
                .param("actionType", "2")
                .param("pwdId", doorTempPwd.getPwdID())
                .param("tempPWD", doorTempPwd.getTempPWD())
                .param("effectDelay", "1")
                .param("effectTime", doorTempPwd.getEffectTime())
                .param("effectiveTime", 1)
                .param("effectiveNum", doorTempPwd.getEffectiveNum())
                .param("state", doorTempPwd.getState())
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        deleteSuccess();
                    }

                    // A failed HTTP delete only shows a toast, and the list is not reloaded.
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        showShort(errorMessage);
                    }
                })
                .build()
                .post();
    }

    /**
     * 删除门锁密码走局域网
     *
     * @param equipment   主机
     * @param doorTempPwd 门锁临时密码
     */
    private void deleteDoorPswByArea(Equipment equipment, SmartDoorTempPwd doorTempPwd) {
        // The dialog opened here is closed by deleteSuccess or by onFail.
        LoadingUtil.showLoadingDialog(getContext(), false);
        // Both ids are parsed to int for the area API; pwdID holds the String.valueOf form written
        // during conversion.
        int doorLockId = Integer.parseInt(mDoorLock.getId());
        int doorTempPwdId = Integer.parseInt(doorTempPwd.getPwdID());
        AreaNetClient.deleteDoorLockPassword(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), doorLockId, doorTempPwdId, new DeleteDoorLockPasswordCallBack() {
            @Override
            public void onSuccess() {
                deleteSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                LoadingUtil.stopLoadingDialog();
                showShort(SmartHomeAreaUtil.getErrMsg(code));
            }
        });
    }

    /**
     * Stops the current dialog before refresh(true) opens a new one, which refreshSuccess or
     * refreshFail then closes.
     */
    private void deleteSuccess() {
        showShort("删除成功");
        LoadingUtil.stopLoadingDialog();
        refresh(true);
    }

    /**
     * The left button leaves the page; the right button builds a new add dialog whose onAdded
     * callback toasts and reloads with a loading dialog.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (vId == toolBal.getRightBtn().getId()) {
            addDoorPswDialog = new AddDoorPswDialog(getContext(), getFragmentManager(), mDoorLock, new AddDoorPswDialog.AddPswCallBack() {
                @Override
                public void onAdded() {
                    showShort("添加成功");
                    refresh(true);
                }
            });
            addDoorPswDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    /**
     * Cancels a still-open add dialog before the base class handles the mode change, so the dialog
     * does not stay up across the switch.
     */
    @Override
    protected void onNetModeChange() {
        if (addDoorPswDialog != null && addDoorPswDialog.isShowing()) {
            addDoorPswDialog.cancel();
        }
        super.onNetModeChange();
    }
}
