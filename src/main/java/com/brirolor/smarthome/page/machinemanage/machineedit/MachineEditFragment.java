/*
 * Lets the user add a host device or edit an existing one, chosen by the "type" argument and a
 * pre-filled Equipment that newInstance puts in the arguments. onCreate reads those arguments,
 * then onBindView finds the views, shows or hides controls by mode and dtid, and routes every
 * click to onClick. Confirm runs checkForm and then editMachine, which either stores the host
 * locally (for numbers MachineUtil.isOldMachine accepts) or posts it to the server; both end in
 * editSuccess, which posts an EventBus refresh event, pops to MachineManagerFragment and caches
 * the device. The other click paths are delete, QR scan, LAN search, Wi-Fi setup, host management
 * and a LAN-only password change, and nearly all of them read the shared mMachine field.
 */
package com.brirolor.smarthome.page.machinemanage.machineedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Machine;
import com.brirolor.areasdk.sdk.callback.SearchMachineCallBack;
import com.brirolor.areasdk5000.callback.OnSearchMachineCallBack;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.global.zxing.CaptureActivity;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.linkwifi.SelectLinkWifiModeDialog;
import com.brirolor.smarthome.page.machinemanage.linkwifiv2.GatewayLinkWifiV2Fragment;
import com.brirolor.smarthome.page.machinemanage.machinelist.MachineManagerFragment;
import com.brirolor.smarthome.page.machinemanage.machinemanage.MachineManageFragment;
import com.brirolor.smarthome.page.machinemanage.machinemanage.MachineManageV2Fragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.MachineCacheV1Util;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MachineEditFragment extends SwipeBackBaseFragment implements View.OnClickListener{
    /**
     * These values travel in the "type" argument; with no arguments bundle, getInt leaves type at
     * 0, which is TYPE_ADD.
     */
    public static final int TYPE_ADD = 0;//添加
    public static final int TYPE_EDIT = 1;//编辑
    private int type;
    /**
     * The device being edited, or in add mode a template that at least supplies dtid and may carry
     * a number and code; editSuccess overwrites its fields before caching it.
     */
    private Equipment mMachine;
    private CustomToolBar toolBal;
    private EditText edt_machineCode,edt_machineName,edt_machineNum,edt_machinePsw;
    private ImageView imv_scan,imv_editPsw;
    private ViewGroup vg_machineNum,vg_machineCode,vgPsw;
    private TextView tv_wifiSetting,tv_machineManage,tv_initial_psw,tvSearchAreaMachine;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "type" and "machine" keys must match the ones newInstance writes.
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getInt("type");
            mMachine = (Equipment) bundle.getSerializable("machine");
        }
    }

    public static MachineEditFragment newInstance(int type, Equipment machine){
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putSerializable("machine",machine);
        MachineEditFragment fragment = new MachineEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_machine_edit;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Views must be looked up before listeners are attached, because initListeners uses the
        // fields that initViews assigns.
        initViews();
        initListeners();
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        edt_machineCode = (EditText) findView(R.id.edt_machineCode);
        vgPsw = (ViewGroup) findView(R.id.vgPsw);
        vg_machineCode = (ViewGroup) findView(R.id.vg_machineCode);
        vg_machineNum = (ViewGroup) findView(R.id.vg_machineNum);
        imv_scan = (ImageView) findView(R.id.imv_scan);
        imv_editPsw = (ImageView) findView(R.id.imv_editPsw);
        edt_machineName = (EditText) findView(R.id.edt_machineName);
        edt_machineNum = (EditText) findView(R.id.edt_machineNum);
        edt_machinePsw = (EditText) findView(R.id.edt_machinePsw);
        tv_wifiSetting = (TextView) findView(R.id.tv_wifi_setting);
        tv_machineManage = (TextView) findView(R.id.tv_machineManage);
        tv_initial_psw = (TextView) findView(R.id.tv_initial_psw);
        tvSearchAreaMachine = (TextView) findView(R.id.tvSearchAreaMachine);

        // For hosts that are neither V2 nor U9, the scan icon stays only for dtid 1, 2, 4, 6 and
        // 7; for example, dtid 3 hides it.
        if(mMachine != null){
            if(!MachineTypeUtil.isV2Machine(mMachine.getDtid()) && !MachineTypeUtil.isU9machine(mMachine.getDtid())){
                // 只有部分主机类型支持扫码
                if(mMachine.getDtid() != 4 && mMachine.getDtid() != 1 &&
                        mMachine.getDtid() != 2 && mMachine.getDtid() != 6 &&
                        mMachine.getDtid() != 7){
                    imv_scan.setVisibility(View.GONE);
                }
            }
        }

        // Add mode hides the password-edit icon and the delete (right) button, pre-fills the
        // password with "1234", and shows Wi-Fi setup only for dtid 2006.
        if(type == TYPE_ADD){
            toolBal.setTitle("添加设备");
            imv_editPsw.setVisibility(View.GONE);
            toolBal.getRightBtn().setVisibility(View.GONE);

            if(mMachine != null) {
                edt_machineNum.setText(mMachine.getDevice_num());
                if (mMachine.getDevice_code() != null) edt_machineCode.setText(mMachine.getDevice_code());
                edt_machinePsw.setText("1234");
            }

            if(mMachine.getDtid() == 2006){
                tv_wifiSetting.setVisibility(View.VISIBLE);
            }else{
                tv_wifiSetting.setVisibility(View.GONE);
            }
            tv_machineManage.setVisibility(View.GONE);
        }else{
            // Edit mode fills every field from mMachine, masks the password by combining
            // TYPE_CLASS_TEXT with the password variation, and locks number and code so that only
            // name and password can change.
            if(mMachine != null) {
                toolBal.setTitle("编辑设备");
                edt_machineName.setText(mMachine.getDevice_name());
                edt_machineNum.setText(mMachine.getDevice_num());
                edt_machinePsw.setText(mMachine.getDevice_pwd());
                edt_machinePsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                if (mMachine.getDevice_code() != null)   edt_machineCode.setText(mMachine.getDevice_code());
                edt_machineNum.setEnabled(false);
                edt_machineCode.setEnabled(false);
                imv_scan.setVisibility(View.GONE);
                vg_machineNum.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.shape_circle_edit_disable_bg));

                vg_machineCode.setVisibility(View.GONE);
                tv_initial_psw.setVisibility(View.GONE);

                // U9 hosts lose the password-edit icon; V2 hosts get "1234" written into the
                // hidden password row, so checkForm's non-empty check passes and "1234" is what
                // gets sent.
                if (MachineTypeUtil.isU9machine(mMachine.getDtid())) {
                    imv_editPsw.setVisibility(View.GONE);
                } else if (MachineTypeUtil.isV2Machine(mMachine.getDtid())) {
                    edt_machinePsw.setText("1234");
                    vgPsw.setVisibility(View.GONE);
                }
                tv_wifiSetting.setVisibility(View.GONE);
                // In edit mode Wi-Fi setup is offered for dtid 1, 2, 6, 7 and 2006, and host
                // management only for hosts MachineTypeUtil reports as having no screen.
                if(mMachine.getDtid() == 1 || mMachine.getDtid() == 2 ||
                        mMachine.getDtid() == 6 || mMachine.getDtid() == 7 ||
                        mMachine.getDtid() == 2006) {
                    tv_wifiSetting.setVisibility(View.VISIBLE);
                }else{
                    tv_wifiSetting.setVisibility(View.GONE);
                }
                tv_machineManage.setVisibility(View.GONE);
                if(MachineTypeUtil.isNoScreenMachine(mMachine.getDtid())) {
                    tv_machineManage.setVisibility(View.VISIBLE);
                }else{
                    tv_machineManage.setVisibility(View.GONE);
                }
            }
        }

        // LAN search is offered only when adding a host that is not a U9 machine.
        if(type == TYPE_EDIT || MachineTypeUtil.isU9machine(mMachine.getDtid())) {
            tvSearchAreaMachine.setVisibility(View.GONE);
        }else{
            tvSearchAreaMachine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every listener is this fragment, so onClick tells the sources apart by view id; the right
     * button gets a listener even when add mode has hidden it.
     */
    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        findView(R.id.btn_confirm).setOnClickListener(this);
        imv_scan.setOnClickListener(this);
        imv_editPsw.setOnClickListener(this);
        tv_wifiSetting.setOnClickListener(this);
        tv_machineManage.setOnClickListener(this);
        tvSearchAreaMachine.setOnClickListener(this);
    }


    /**
     * 检查表单
     */
    private boolean checkForm(){
        // Checks run in order (name, number, hardware code, password), and the first empty field
        // shows a toast and stops the submit.
        if(TextUtils.isEmpty(edt_machineName.getText().toString())){
            showShort("主机名称不能为空");
            return false;
        }
        if(TextUtils.isEmpty(edt_machineNum.getText().toString())){
            showShort("机身码不能为空");
            return false;
        }
        // The hardware code is required only when the typed number is not an old-style number;
        // old-style hosts are saved without one.
        if(!MachineUtil.isOldMachine(edt_machineNum.getText().toString())){
            if(TextUtils.isEmpty(edt_machineCode.getText().toString())){
                showShort("硬件码不能为空");
                return false;
            }
        }

        if(TextUtils.isEmpty(edt_machinePsw.getText().toString())){
            showShort("控制密码不能为空");
            return false;
        }
        return true;
    }

    /**
     * 编辑或添加设备
     */
    private void editOrAddMachine(){
        // Edit mode passes mMachine's id so editMachine can send it to the update endpoint; add
        // mode passes null because the add request sends no id.
        if(checkForm()){
            if(type == TYPE_EDIT){
                editMachine(mMachine.getId(),edt_machineName.getText().toString(),
                        edt_machineNum.getText().toString(),edt_machineCode.getText().toString(),
                        edt_machinePsw.getText().toString());
            }else{
                editMachine(null,edt_machineName.getText().toString(),
                        edt_machineNum.getText().toString(),edt_machineCode.getText().toString(),
                        edt_machinePsw.getText().toString());
            }
        }
    }

    private void editMachine(String id, String machineName, String machineNum, String machineCode, String machinePsw){
        // Old-style numbers never reach the server: the host is saved through MachineCacheV1Util
        // with its dtid remapped, 1 or 6 becoming 100 and 2 or 7 becoming 101, while any other
        // dtid is stored unchanged. For example, dtid 6 is saved as 100, but mMachine keeps 6.
        if(MachineUtil.isOldMachine(machineNum)){
            Equipment machine = new Equipment();
            machine.setDevice_name(machineName);
            machine.setDevice_num(machineNum);
            machine.setDevice_code(machineCode);
            machine.setDevice_pwd(machinePsw);
            int dtid = mMachine.getDtid();
            if(dtid == 1 || dtid == 6){
                dtid = 100;
            }else if(dtid == 2 || dtid == 7){
                dtid = 101;
            }
            machine.setDtid(dtid);
            MachineCacheV1Util.saveAddedMachine(machine);
            editSuccess(machineName,machineNum,machineCode,machinePsw);
        }else{
            // A dtid 4 host needs a hardware code longer than 20 characters: a 20-character code
            // is rejected and a 21-character code is accepted.
            if(mMachine.getDtid() == 4){
                if(machineCode == null || machineCode.length() <= 20){
                    showShort("硬件码长度错误，请检查后重试");
                    return;
                }
            }
            // The endpoint depends on the mode, and only the update request carries "id".
            RestClientBuilder builder = RestClient.builder();
            if(type == TYPE_ADD){
                builder.url("/api/app/smarthome/addHostDevice");
            }else{
                builder.url("/api/app/smarthome/updateHostDevice");
                builder.param("id",id);
            }
            // Along with the form values, the request sends the account from SessionCache, fixed
            // tx_port1, domain and pid values, and mMachine's dtid without remapping.
            builder.loading(getContext())
                    .param("account", SessionCache.get().getAccount())
                    .param("device_name",machineName)
                    .param("device_num",machineNum)
                    .param("device_code",machineCode)
                    .param("device_pwd",machinePsw)
                    .param("tx_port1","9888")
                    .param("domain","smarthome.example")
                    .param("dtid",mMachine.getDtid())
                    .param("pid","000000-A")
                    .exitPageAutoCancel(this)
                    .callback(new ResultDataCallBack<String>(String.class) {
                        @Override
                        public void onSuccess(String data) {
                            // The server path finishes through the same editSuccess as the local
                            // path.
                            editSuccess(machineName,machineNum,machineCode,machinePsw);
                        }
                        @Override
                        public void onFail(String code, String msg) {
                            showShort("请求失败: " + msg);
                        }
                    }).build().post();
        }
    }

    /**
     * Deletion mirrors editMachine: old-style numbers are removed from the local cache by number,
     * while other hosts are deleted on the server by sending their id as "did".
     */
    private void deleteMachine(String id, String machineNum){
        if(MachineUtil.isOldMachine(machineNum)){
            MachineCacheV1Util.deleteAddedMachine(machineNum);
            deleteSuccess();
        }else{
            RestClient.builder()
                    .loading(getContext())
                    .url("/api/app/smarthome/delHostDevice")
                    .param("did",id)
                    .param("account", SessionCache.get().getAccount())
                    .exitPageAutoCancel(this)
                    .callback(new ResultDataCallBack<String>(String.class) {
                        @Override
                        public void onSuccess(String data) {
                            deleteSuccess();
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            showShort("请求失败: " + msg);
                        }
                    }).build().post();
        }
    }

    /**
     * Both add paths end here, and the same EventData code 1 that deleteSuccess posts tells
     * subscribers to reload. The entered values are copied into mMachine and cached after the pop
     * is requested, so the cache holds what the user typed.
     */
    private void editSuccess(String machineName, String machineNum, String machineCode, String machinePsw) {
        if(type == TYPE_ADD){
            showShort("添加成功");
        }else{
            showShort("编辑成功");
        }
        EventBus.getDefault().post(new EventData<>(1, null));
        popTo(MachineManagerFragment.class,false);
        mMachine.setDevice_name(machineName);
        mMachine.setDevice_num(machineNum);
        mMachine.setDevice_code(machineCode);
        mMachine.setDevice_pwd(machinePsw);
        MachineCacheV1Util.cacheGateway(mMachine);
    }

    /**
     * Unlike editSuccess, this pops only this fragment.
     */
    private void deleteSuccess() {
        showShort("删除成功");
        EventBus.getDefault().post(new EventData<>(1, null));
        pop();
    }

    @Override
    public void onClick(View view) {
        // The toolbar buttons come from CustomToolBar, so they are matched by their runtime ids
        // rather than by fixed layout ids.
        if(view.getId() == toolBal.getLeftBtn().getId()){
            pop();
        }else if(view.getId() == toolBal.getRightBtn().getId()){
            //删除
            showTipDialog("确定删除该主机吗?", true, "取消", "确定", new TipDialog.TipClickCallBack() {
                @Override
                public void onConfirm() {
                    deleteMachine(mMachine.getId(),mMachine.getDevice_num());
                }

                @Override
                public void onCancel() {
                }
            });
        }else if(view.getId() == R.id.btn_confirm){
            editOrAddMachine();
        }else if(view.getId() == R.id.imv_scan){
            // The scanner launches only after camera permission is granted, and request code 1
            // must match the check in onActivityResult; a refusal does nothing.
            checkPermissions(new String[]{android.Manifest.permission.CAMERA}, new PermissionBaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllow() {
                    startActivityForResult(new Intent(getContext(), CaptureActivity.class),1);
                }

                @Override
                public void onReject() {

                }
            });
        }else if(view.getId() == R.id.imv_editPsw){
            changePsw();
        }else if(view.getId() == R.id.tv_wifi_setting){
            // V2 hosts open the V2 gateway Wi-Fi page, and all other hosts open the mode-selection
            // dialog with this fragment as host.
            if(MachineTypeUtil.isV2Machine(mMachine.getDtid())){
                start(GatewayLinkWifiV2Fragment.newInstance(mMachine));
            }else{
                new SelectLinkWifiModeDialog(getContext(),this,mMachine).show();
            }
        }else if(view.getId() == R.id.tv_machineManage){
           machineManager(mMachine);
        }else if(view.getId() == R.id.tvSearchAreaMachine){
            // The LAN search matching the host family fills the number and code fields, so the
            // user does not type them.
            if(MachineTypeUtil.isV2Machine(mMachine.getDtid())){
                searchAreaEquipmentV2();
            }else{
                searchAreaEquipment();
            }
        }
    }

    /**
     * 局域网搜索主机
     */
    private void searchAreaEquipment(){
        // The loading dialog appears before the Wi-Fi check, so the early return must stop it
        // itself. The search is given 5000L as its time.
        LoadingUtil.showLoadingDialog(getContext());
        if(!NetWorkUtil.isConnectWifi(getContext())){
            showTipDialog("请先连接WIFI",false);
            LoadingUtil.stopLoadingDialog();
            return;
        }
        AreaNetClient.searchMachine(5000L, new SearchMachineCallBack() {
            @Override
            public void onSuccess(List<Machine> list) {
                // The callback can arrive after the user has left the page, so every UI step is
                // skipped once isAlive is false.
                if(!isAlive())return;
                LoadingUtil.stopLoadingDialog();
                if(list == null || list.size() == 0){
                    showShort("搜索不到局域网网关");
                }else{
                    // dataList is built in the same order as list, so the position the dialog
                    // returns indexes straight back into list.
                    List<String> dataList = new ArrayList<>();
                    for(Machine machine : list){
                        dataList.add(machine.getNum());
                    }
                    new SelectStringListDialog(getContext(), "选择主机", new OnSelectStringListener() {
                        @Override
                        public void onSelected(int position) {
                            Machine machine = list.get(position);
                            edt_machineNum.setText(machine.getNum());
                            String code = machine.getHardCode() == null ? "" : machine.getHardCode();
                            // A null hard code becomes an empty string, and single-clip gateways
                            // get their code lowercased; for example, "AB12" becomes "ab12".
                            if(MachineTypeUtil.isSingleClipGateway(machine.getMachineType())) code = code.toLowerCase();
                            edt_machineCode.setText(code);
                        }
                    }, dataList).show();
                }
            }
            @Override
            public void onFail(int code, String msg) {
                if(!isAlive())return;
                LoadingUtil.stopLoadingDialog();
                showShort(msg);
            }
        });
    }


    /**
     * 5000局域网搜索主机
     */
    private void searchAreaEquipmentV2(){
        LoadingUtil.showLoadingDialog(getContext());
        if(!NetWorkUtil.isConnectWifi(getContext())){
            showTipDialog("请先连接WIFI",false);
            LoadingUtil.stopLoadingDialog();
            return;
        }

        // The V2 search uses the UDP client from TcV2Manager instead of AreaNetClient, with the
        // same 5000L time and the same Wi-Fi precondition.
        TcV2Manager.getInstance().getV2UdpClient().searchMachine(5000L, new OnSearchMachineCallBack() {
            @Override
            public void onSuccess(List<com.brirolor.areasdk5000.bean.Machine> list) {
                if(!isAlive())return;
                List<String> dataList = new ArrayList<>();
                List<com.brirolor.areasdk5000.bean.Machine> shownList = new ArrayList<>();
                // Hosts without a number are dropped, and shownList is filled in step with
                // dataList so a selected position still points at the right host.
                for(com.brirolor.areasdk5000.bean.Machine machine : list){
                    if(machine.getNumber() != null) {
                        dataList.add(machine.getNumber());
                        shownList.add(machine);
                    }
                }
                new SelectStringListDialog(getContext(), "选择主机", new OnSelectStringListener() {
                    @Override
                    public void onSelected(int position) {
                        com.brirolor.areasdk5000.bean.Machine machine = shownList.get(position);
                        edt_machineNum.setText(machine.getNumber());
                        String code = machine.getHardCode() == null ? "" : machine.getHardCode();
                        // Codes of hosts reporting isGateway are lowercased, matching the
                        // single-clip rule in the other search.
                        if(machine.isGateway()) code = code.toLowerCase();
                        edt_machineCode.setText(code);
                    }
                }, dataList).show();
                // Here the loading dialog is stopped after the picker is created, not before it as
                // in the other search.
                LoadingUtil.stopLoadingDialog();
            }

            @Override
            public void onFail(int code, String msg) {
                if(!isAlive())return;
                LoadingUtil.stopLoadingDialog();
                showShort(msg);
            }
        });

    }

    /**
     * 主机管理
     */
    private void machineManager(Equipment machine) {
        // Host management needs Wi-Fi. V2 hosts get a new areasdk5000 Machine carrying only the
        // device number plus the dtid, while other hosts pass the Equipment itself; both pages
        // start with request code 2.
        if(!NetWorkUtil.isConnectWifi(getContext())){
            showTipDialog("非局域网不能使用主机管理功能",false);
            return;
        }else{
            if(MachineTypeUtil.isV2Machine(machine.getDtid())){
                com.brirolor.areasdk5000.bean.Machine v2Machine = new com.brirolor.areasdk5000.bean.Machine();
                v2Machine.setNumber(machine.getDevice_num());
                start(MachineManageV2Fragment.newInstance(v2Machine,machine.getDtid()), 2);
            }else{
                start(MachineManageFragment.newInstance(machine), 2);
            }
        }
    }

    /**
     * 主机修改密码,只能局域网修改主机密码
     */
    private void changePsw(){
        // The password can only change over the LAN: the host is located by number and dtid (with
        // 2000L and false as search arguments), and its LAN IP is handed to ChangeAreaPswDialog.
        if(!NetWorkUtil.isConnectWifi(getContext())) {
            showTipDialog("无法修改密码：\n请先连接上与主机同个局域网的wifi",false);
        }else{
            String machineNum = mMachine.getDevice_num();
            LoadingUtil.showLoadingDialog(getContext());
            MachineCacheV1Util.searchAreaNetMachineByNum(machineNum, mMachine.getDtid(),
                    2000L, false, new MachineCacheV1Util.GetAreaMachineCallBack() {
                        @Override
                        public void onSuccess(Equipment machine) {
                            LogUtil.d(TAG, "getAreaGateway onSuccess: " + machine.toString());
                            LoadingUtil.stopLoadingDialog();
                            // A confirmed change updates the field on screen and both password
                            // caches, so a later submit sends the new password.
                            new ChangeAreaPswDialog(getContext(), machine.getAreaIP(), machineNum, new ChangeAreaPswDialog.ChangePswCallBack() {
                                @Override
                                public void onChangeSuccess(String newPsw) {
                                    showShort("修改成功");
                                    edt_machinePsw.setText(newPsw);
                                    changePswCache(newPsw);
                                }
                            }).show();
                        }

                        @Override
                        public void onFail(String msg) {
                            LogUtil.d(TAG, "onFail: " + msg);
                            searchAreaMachineFail();
                            LoadingUtil.stopLoadingDialog();
                        }
                    });
        }
    }


    /**
     * The new password goes into the Equipment held by ControllingMachineHolder, if there is one,
     * and is stored under the device number through MachineCacheV1Util.
     */
    private void changePswCache(String machinePsw) {
        Equipment machine = ControllingMachineHolder.getInstance().getEquipment();
        if(machine != null){
            machine.setDevice_pwd(machinePsw);
        }
        MachineCacheV1Util.cachePassWord(mMachine.getDevice_num(),machinePsw);
    }

    /**
     * Shown when the LAN lookup in changePsw cannot find the host.
     */
    private void searchAreaMachineFail(){
        showTipDialog("无法修改密码：\n未在局域网里搜索到该网关，请确认在同局域网后再次搜索",false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan text is split at its last "/": the part before is the number and the part after
        // is the code, both with spaces removed. For example, "AB 12/XY 9" gives number "AB12" and
        // code "XY9". An index of -1 (no slash) or 0 (slash first) is rejected as malformed, while
        // a trailing slash yields an empty code.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            String result = data.getStringExtra("result");
            int index = result.lastIndexOf("/");
            if(index <= 0){
                showShort("二维码数据格式错误");
            }else{
                String machineNum = result.substring(0,index);
                String machineCode = result.substring(index + 1, result.length());

                //去空格
                machineNum = machineNum.replace(" ","");
                machineCode = machineCode.replace(" ","");

                edt_machineNum.setText(machineNum);
                edt_machineCode.setText(machineCode);
            }
        }
    }

}
