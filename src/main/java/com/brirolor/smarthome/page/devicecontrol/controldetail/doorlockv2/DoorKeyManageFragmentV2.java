/*
 * Lists the keys of a smart door lock, with pull-to-refresh and a dialog to edit a key. On view
 * binding it reads the DeviceSchema from its arguments, wires the views, and loads the list behind
 * a loading dialog; pull-to-refresh reloads without that dialog. Server results replace the
 * contents of mSmartDoorKeyList, the same list instance the adapter reads, so that list must be
 * changed in place and never reassigned. The adapter calls editDoorKey with a row position, which
 * opens an edit dialog that redraws that row when it reports success. A network mode change
 * cancels any open edit dialog.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.areasdk.sdk.bean.DoorLockKey;
import com.brirolor.code.http.RestClient;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.SmartDoorKey;
import com.brirolor.smarthome.page.devicecontrol.base.ControlDetailBaseFragment;
import com.brirolor.smarthome.page.devicecontrol.doorlock.doorkeymanage.IDoorKeyManage;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorKeyManageFragmentV2 extends ControlDetailBaseFragment implements IDoorKeyManage, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set from the arguments in onBindView; its id is sent as opid when loading keys, and the edit
     * dialog receives it.
     */
    DeviceSchema deviceSchema;

    private CustomToolBar toolBal;
    private MSwipeRefreshLayout srl_doorKeyManage;
    private RecyclerView rcv_doorKeyManage;
    private DoorKeyManageV2Adapter mAdapter;
    /**
     * Shared with DoorKeyManageV2Adapter; it is created at field init so it already exists when
     * initAdapter hands it over.
     */
    private List<SmartDoorKey> mSmartDoorKeyList = new ArrayList<>();
    /**
     * Holds only the most recently opened edit dialog, so onNetModeChange can reach it.
     */
    private EditDoorKeyDialogV2 editDoorKeyDialog;

    /**
     * The schema travels under the key deviceSchema, which getBundleData reads back; both sides
     * must use the same key.
     */
    public static DoorKeyManageFragmentV2 newInstance(DeviceSchema deviceSchema) {
        Bundle args = new Bundle();
        args.putSerializable("deviceSchema", deviceSchema);
        DoorKeyManageFragmentV2 fragment = new DoorKeyManageFragmentV2();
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
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Arguments are read before the views are built and the first refresh runs, because the
        // request needs deviceSchema for its opid parameter.
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh(true);
    }

    private void getBundleData(Bundle bundle) {
        deviceSchema = (DeviceSchema) bundle.getSerializable("deviceSchema");
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        srl_doorKeyManage = (MSwipeRefreshLayout) findView(R.id.srl_doorKeyManage);
        rcv_doorKeyManage = (RecyclerView) findView(R.id.rcv_doorKeyManage);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new DoorKeyManageV2Adapter(getContext(), this, mSmartDoorKeyList);
        rcv_doorKeyManage.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_doorKeyManage.setAdapter(mAdapter);
    }

    private void initListeners() {
        //工具栏
        toolBal.getLeftBtn().setOnClickListener(this);
        //下拉刷新
        srl_doorKeyManage.setOnRefreshListener(this);
    }

    private void refresh(boolean showLoading) {
        // checkControllingMachine comes from the base fragment; when it returns false, no request
        // is sent and no loading dialog appears.
        if (checkControllingMachine()) {
            //获取门锁钥匙列表
            searchDoorKeyList(showLoading, ControllingMachineHolder.getInstance().getEquipment());
        }
    }

    private void searchDoorKeyList(boolean showLoading, Equipment equipment) {
        if (showLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        // exitPageAutoCancel ties the request to this page. The account, the controlling machine's
        // device number and the schema id select which lock's keys are fetched.
        RestClient.builder()
                .url("/api/app/ctrl/GetSmartLockList")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", deviceSchema.getId())
                .callback(new ResultListCallBack<SmartDoorKey>(SmartDoorKey.class) {
                    @Override
                    public void onSuccess(List<SmartDoorKey> list) {
                        // Clear followed by addAll keeps the adapter's list reference valid; a
                        // reply of three keys replaces whatever rows were shown with exactly those
                        // three.
                        mSmartDoorKeyList.clear();
                        mSmartDoorKeyList.addAll(list);
                        refreshSuccess();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // The toast shows errorMsg, not errorCode.
                        refreshFail(errorMsg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Stops both indicators whichever one was started, so the same path serves the first load and
     * pull-to-refresh.
     */
    private void refreshSuccess() {
        mAdapter.notifyDataSetChanged();
        LoadingUtil.stopLoadingDialog();
        srl_doorKeyManage.setRefreshing(false);
    }

    private void refreshFail(String error) {
        LoadingUtil.stopLoadingDialog();
        srl_doorKeyManage.setRefreshing(false);
        showShort(error);
    }

    /**
     * Converts SDK door lock keys to SmartDoorKey beans, copying the label and type and turning
     * the numeric device and key ids into strings. A null input returns null, and an empty list
     * returns an empty list.
     */
    private List<SmartDoorKey> doorLockKeyToSmartDoorLockKey(List<DoorLockKey> doorLockKeys) {
        if (doorLockKeys == null) return null;
        List<SmartDoorKey> smartDoorLockKeys = new ArrayList<>();
        for (DoorLockKey doorLockKey : doorLockKeys) {
            SmartDoorKey smartDoorKey = new SmartDoorKey();
            smartDoorKey.setLabel(doorLockKey.getKeyLable());
            smartDoorKey.setKeyType(doorLockKey.getKeyType());
            smartDoorKey.setDevId(String.valueOf(doorLockKey.getDevID()));
            smartDoorKey.setPwdId(String.valueOf(doorLockKey.getKeyID()));
            smartDoorLockKeys.add(smartDoorKey);
        }
        return smartDoorLockKeys;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    @Override
    public void editDoorKey(int position) {
        // The dialog gets the key object at that position in the shared list. On success only that
        // row is redrawn, showing the object's current state without reloading the list.
        editDoorKeyDialog = new EditDoorKeyDialogV2(getContext(), deviceSchema, mSmartDoorKeyList.get(position), new EditDoorKeyDialogV2.EditDoorKeyCallBack() {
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
        //网络切换后，编辑dialog消失
        if (editDoorKeyDialog != null && editDoorKeyDialog.isShowing()) {
            editDoorKeyDialog.cancel();
        }
        // The base handling runs only after any open dialog has been cancelled.
        super.onNetModeChange();
    }
}
