/*
 * Shows the keys of one door lock and lets the user relabel a key. onBindView reads the
 * ControlDevice from the arguments, builds the views and adapter, then loads the keys. Each load
 * goes either to a WAN REST endpoint or through AreaNetClient on the LAN. Both paths refill
 * mSmartDoorKeyList in place, so the adapter, which holds that same list, sees the new data.
 * Tapping a row opens EditDoorKeyDialog on that key, and the row is redrawn when the dialog
 * reports success.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock.doorkeymanage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.DoorLockKey;
import com.brirolor.areasdk.sdk.callback.SearchDoorLockKeysCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SmartDoorKey;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钥匙管理
 */

public class DoorKeyManageFragment extends ControlDetailBaseFragment implements IDoorKeyManage, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CustomToolBar toolBal;
    private MSwipeRefreshLayout srl_doorKeyManage;
    private RecyclerView rcv_doorKeyManage;
    private ControlDevice mDoorLock;
    private DoorKeyManageAdapter mAdapter;
    /**
     * Never reassigned: the adapter holds this exact list, so loads must clear and fill it rather
     * than replace it.
     */
    private List<SmartDoorKey> mSmartDoorKeyList = new ArrayList<>();
    /**
     * Holds the last dialog opened, or null before the first edit, so onNetModeChange can close
     * it.
     */
    private EditDoorKeyDialog editDoorKeyDialog;

    /**
     * The lock is stored as a Serializable under the key doorLock, which getBundleData reads back
     * in onBindView.
     */
    public static DoorKeyManageFragment newInstance(ControlDevice doorLock) {

        Bundle args = new Bundle();
        args.putSerializable("doorLock", doorLock);
        DoorKeyManageFragment fragment = new DoorKeyManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_doorkey_manage;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // This order is needed: refresh reads mDoorLock for the opid, and refreshSuccess uses the
        // adapter and swipe layout built by initViews.
        getBundleData(getArguments());
        initViews();
        initListeners();
        // Only the first load shows the blocking loading dialog; pull to refresh passes false
        // because the swipe spinner already shows progress.
        refresh(true);
    }

    private void getBundleData(Bundle arguments) {
        mDoorLock = (ControlDevice) arguments.getSerializable("doorLock");
    }

    private void initViews() {

        toolBal = findView(R.id.toolBal);
        srl_doorKeyManage = findView(R.id.srl_doorKeyManage);
        rcv_doorKeyManage = findView(R.id.rcv_doorKeyManage);

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new DoorKeyManageAdapter(getContext(), this, mSmartDoorKeyList);
        rcv_doorKeyManage.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_doorKeyManage.setAdapter(mAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        srl_doorKeyManage.setOnRefreshListener(this);
    }

    private void refresh(boolean isShowDialog) {
        // Nothing loads unless checkControllingMachine passes; the equipment used next comes from
        // ControllingMachineHolder.
        if (!checkControllingMachine()) return;
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // A U9 machine always takes the WAN path; other machines take it only when currentNetMode
        // is 0, and take the LAN path otherwise.
        if (MachineTypeUtil.isU9machine(equipment.getDtid()) || SmartHomeAreaUtil.currentNetMode == 0) {
            //广域网连接
            refreshByWan(isShowDialog, equipment);
        } else {
            //局域网连接
            refreshByArea(isShowDialog, equipment);
        }
    }

    private void refreshByWan(boolean isShowDialog, Equipment equipment) {

        if (isShowDialog) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        // Posts the account, the equipment's device number and the lock id as opid, and ties the
        // request to this fragment through exitPageAutoCancel.
        RestClient.builder()
                .url("/api/app/ctrl/GetSmartLockList")
                .exitPageAutoCancel(DoorKeyManageFragment.this)
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", mDoorLock.getId())
                .callback(new ResultListCallBack<SmartDoorKey>(SmartDoorKey.class) {
                    @Override
                    public void onSuccess(List<SmartDoorKey> data) {
                        // Clear then addAll keeps the list object the adapter holds.
                        mSmartDoorKeyList.clear();
                        mSmartDoorKeyList.addAll(data);
                        refreshSuccess();
                    }

                    @Override
                    public void onFail(String code, String errMsg) {
                        refreshFail(errMsg);
                    }
                })
                .build()
                .post();
    }

    private void refreshByArea(boolean isShowDialog, Equipment equipment) {

        if (isShowDialog) {
            LoadingUtil.showLoadingDialog(getContext());
        }

        // The LAN call needs the equipment's area IP, device number and device password, plus the
        // lock id as an int; a lock id that is not numeric text makes Integer.parseInt throw
        // before the request starts.
        AreaNetClient.searchDoorLockKeys(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), Integer.parseInt(mDoorLock.getId()), new SearchDoorLockKeysCallBack() {
            @Override
            public void onSuccess(List<DoorLockKey> list) {
                // Both callbacks return early when isAlive reports false, so no view is touched
                // once the fragment is not alive.
                if (!isAlive()) return;

                mSmartDoorKeyList.clear();
                mSmartDoorKeyList.addAll(doorLockKeyToSmartDoorLockKey(list));
                refreshSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                if (!isAlive()) return;
                // The error text comes from SmartHomeAreaUtil's mapping of the code; the SDK's msg
                // is not shown.
                refreshFail(SmartHomeAreaUtil.getErrMsg(code));
            }
        });
    }

    /**
     * Shared by both load paths; it stops both the loading dialog and the swipe spinner, since
     * either one may be active.
     */
    private void refreshSuccess() {
        mAdapter.notifyDataSetChanged();
        LoadingUtil.stopLoadingDialog();
        srl_doorKeyManage.setRefreshing(false);
    }

    private void refreshFail(String errMsg) {
        LoadingUtil.stopLoadingDialog();
        srl_doorKeyManage.setRefreshing(false);
        showShort(errMsg);
    }

    /**
     * Copies each SDK DoorLockKey into a SmartDoorKey, turning devID and keyID into strings with
     * String.valueOf; for example a keyID of 3 becomes pwdId "3", which EditDoorKeyDialog later
     * parses back to 3. A null list gives null, and an empty list gives an empty list.
     */
    private List<SmartDoorKey> doorLockKeyToSmartDoorLockKey(List<DoorLockKey> list) {
        if (list == null) return null;
        List<SmartDoorKey> keyList = new ArrayList<>();
        for (DoorLockKey lockKey : list) {
            SmartDoorKey doorKey = new SmartDoorKey();
            doorKey.setLabel(lockKey.getKeyLable());
            doorKey.setKeyType(lockKey.getKeyType());
            doorKey.setDevId(String.valueOf(lockKey.getDevID()));
            doorKey.setPwdId(String.valueOf(lockKey.getKeyID()));
            keyList.add(doorKey);
        }
        return keyList;
    }


    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is registered with this listener, and it pops this
        // fragment.
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }


    @Override
    public void onRefresh() {
        refresh(false);
    }

    @Override
    public void editDoorKey(final int position) {

        // The dialog gets the list's own SmartDoorKey object and writes the new label into it
        // before calling onEdited, so notifyItemChanged redraws the row from data that is already
        // updated.
        editDoorKeyDialog = new EditDoorKeyDialog(getContext(), mDoorLock, mSmartDoorKeyList.get(position), new EditDoorKeyDialog.EditDoorKeyCallBack() {
            @Override
            public void onEdited() {
                showShort("修改成功");
                mAdapter.notifyItemChanged(position);
            }
        });
        editDoorKeyDialog.show();
    }

    @Override
    protected void onNetModeChange() {
        // isShowing is checked so that a dialog already closed is left alone; the base handling
        // runs afterwards in every case.
        if (editDoorKeyDialog!=null && editDoorKeyDialog.isShowing()){
            editDoorKeyDialog.cancel();
        }
        super.onNetModeChange();
    }

}
