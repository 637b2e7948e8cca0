/*
 * Drives a form for adding or editing a camera. In edit mode the fields are prefilled from a
 * Camera argument. checkForm validates the form, and RestClient sends it to the add, update or
 * delete endpoint, with EventBus posts after success. machineType chooses the helpers: codes 4000
 * and 4001 run the IOTC LAN search on a worker thread. Codes 5000 to 5002 start a search whose
 * result comes back through onNotify, onHandler and analysisCloud2Data. Both searches end in
 * AreaCameraDialog, where a pick fills the UID field, and a QR scan can fill it too. The LAN
 * search server started in initSettings is stopped in freeMe.
 */
package com.brirolor.smarthome.page.machinemanage.cameraedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratelor.CommonUtil;
import com.dratelor.cloud2play.Cloud2Util;
import com.dratelor.cloudplay.CloudUtil;
import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.ui.avloading.AVLoadingUtil;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.bean.Camera;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.zxing.CaptureActivity;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.ZwCameraBaseFragment;
import com.brirolor.smarthome.page.machinemanage.machinelist.MachineManagerFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.util.LoadingUtil;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CameraEditFragment extends ZwCameraBaseFragment implements View.OnClickListener {

    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;
    /**
     * Stays TYPE_ADD when no arguments are supplied. Only TYPE_ADD hides the delete button; any
     * other value takes the edit branch in initViews.
     */
    private int type = TYPE_ADD;
    /**
     * Device code supplied by the caller. It is sent with add requests and decides the wifi-setup
     * link, the LAN search method and whether scan results are trimmed.
     */
    private int machineType;

    private CustomToolBar toolBal;
    private ViewGroup vg_uid;
    private ImageView imv_scan;
    private ImageView imv_search;
    private EditText edt_name;
    private EditText edt_uid;
    private EditText edt_userName;
    private EditText edt_password;
    private TextView tv_set_wifi;

    private static final int REQUEST_CODE_SCAN = 101;
    private static final int REQUEST_CODE_ADVANCED = 0;

    /**
     * The camera being edited, or null when adding. onClick chooses between add and update from
     * this field, not from type.
     */
    private Camera mCamera;

    /**
     * Packs the three values into the arguments that onCreate reads back. camera may be null for
     * add mode and is stored as a Serializable.
     */
    public static CameraEditFragment newInstance(int type, int machineType, Camera camera) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("machineType", machineType);
        bundle.putSerializable("camera", camera);
        CameraEditFragment cameraEditFragment = new CameraEditFragment();
        cameraEditFragment.setArguments(bundle);
        return cameraEditFragment;
    }

    /**
     * Binds the LAN search server to the device's current local IP. freeMe stops it, so the two
     * calls must stay paired.
     */
    @Override
    protected void initSettings() {
        //启动局域网搜索服务
        CloudUtil.startLanSearchServer(CommonUtil.getLocalIpAddress());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are set before super.onCreate, so anything the base class runs during
        // onCreate already finds them populated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            machineType = bundle.getInt("machineType");
            mCamera = (Camera) bundle.getSerializable("camera");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUi() {

    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_camera_edit;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // initViews must run first, because initListeners dereferences the views it looks up.
        initViews();
        initListeners();
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        vg_uid = (ViewGroup) findView(R.id.vg_uid);
        imv_scan = (ImageView) findView(R.id.imv_scan);
        imv_search = (ImageView) findView(R.id.imv_search);
        edt_name = (EditText) findView(R.id.edt_name);
        edt_uid = (EditText) findView(R.id.edt_uid);
        edt_userName = (EditText) findView(R.id.edt_userName);
        edt_password = (EditText) findView(R.id.edt_password);
        tv_set_wifi = (TextView) findView(R.id.tv_set_wifi);

        // Add mode hides the right toolbar button, which is the delete button in onClick, so
        // deletion is reachable only outside add mode.
        if (type == TYPE_ADD) {
            toolBal.setTitle("添加监控");
            toolBal.getRightBtn().setVisibility(View.GONE);
        } else {
            // If there is no camera in edit mode, nothing is prefilled and no title is set here.
            if (mCamera != null) {
                toolBal.setTitle("编辑监控");
                edt_name.setText(mCamera.getName());
                edt_uid.setText(mCamera.getCid());
                edt_userName.setText(mCamera.getUserName());
                edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edt_password.setText(mCamera.getPassWord());

                // The UID cannot be changed in edit mode: the field is disabled, scan and search
                // are hidden and the box gets the disabled background. editCamera still sends this
                // value as cid.
                edt_uid.setEnabled(false);
                imv_search.setVisibility(View.GONE);
                imv_scan.setVisibility(View.GONE);
                vg_uid.setBackground(getResources().getDrawable(R.drawable.shape_circle_edit_disable_bg));
            }
        }

        // Wifi setup is offered only for 4000, 4001 and 5000, which are exactly the codes onClick
        // routes to a setup screen. Codes 5001 and 5002 can search but get no wifi link.
        switch (machineType) {
            case 4000:
            case 4001:
            case 5000:
                tv_set_wifi.setVisibility(View.VISIBLE);
                break;
            default:
                tv_set_wifi.setVisibility(View.GONE);
                break;
        }
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        imv_scan.setOnClickListener(this);
        imv_search.setOnClickListener(this);
        tv_set_wifi.setOnClickListener(this);
        findView(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * Checks name, UID, password and then user name, in that order, and toasts only the first
     * empty field. Text made only of spaces passes, because TextUtils.isEmpty tests length only.
     */
    private boolean checkForm() {
        if (TextUtils.isEmpty(edt_name.getText().toString())) {
            showShort("名称不能为空");
            return false;
        }

        if (TextUtils.isEmpty(edt_uid.getText().toString())) {
            showShort("UID不能为空");
            return false;
        }

        if (TextUtils.isEmpty(edt_password.getText().toString())) {
            showShort("密码不能为空");
            return false;
        }

        if (TextUtils.isEmpty(edt_userName.getText().toString())) {
            showShort("用户名不能为空");
            return false;
        }

        return true;
    }

    private void addCamera() {
        if (checkForm()) {
            // Sends the form together with the session account and machineType. On success it
            // navigates to MachineManagerFragment and posts events 10 and 1; on failure it toasts
            // the server's error message.
            RestClient.builder().exitPageAutoCancel(this)
                    .loading(getContext())
                    .url("/api/app/smarthome/addCameraGun")
                    .param("account", SessionCache.get().getAccount())
                    .param("name", edt_name.getText().toString())
                    .param("cid", edt_uid.getText().toString())
                    .param("type", machineType)
                    .param("userName", edt_userName.getText().toString())
                    .param("passWord", edt_password.getText().toString())
                    .callback(new ResultDataCallBack<String>(String.class) {
                        @Override
                        public void onSuccess(String data) {
                            start(new MachineManagerFragment(), 2);
                            EventBus.getDefault().post(new EventData<>(10, null));
                            EventBus.getDefault().post(new EventData<>(1, null));
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build()
                    .post();
        }
    }

    private void editCamera() {
        if (checkForm()) {
            // Sends the same fields as addCamera except type, and the cid is the UID that stays
            // locked in edit mode.
            RestClient.builder().exitPageAutoCancel(this)
                    .loading(getContext())
                    .url("/api/app/smarthome/updateCameraGun")
                    .param("account", SessionCache.get().getAccount())
                    .param("name", edt_name.getText().toString())
                    .param("cid", edt_uid.getText().toString())
                    .param("userName", edt_userName.getText().toString())
                    .param("passWord", edt_password.getText().toString())
                    .callback(new ResultDataCallBack<String>(String.class) {
                        @Override
                        public void onSuccess(String data) {
                            // Pops only while the fragment is still alive, because the response
                            // can arrive after the page has gone. The event is posted either way.
                            if (isAlive())
                                pop();
                            EventBus.getDefault().post(new EventData<>(10, null));
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build()
                    .post();
        }
    }

    private void deleteCamera() {
        // Needs mCamera, whose id selects the record. No form check is made, since only the id is
        // sent, and the user has already confirmed in onClick.
        RestClient.builder().exitPageAutoCancel(this)
                .loading(getContext())
                .url("/api/app/smarthome/delCameraGun")
                .param("account", SessionCache.get().getAccount())
                .param("id", mCamera.getId())
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        if (isAlive())
                            pop();
                        EventBus.getDefault().post(new EventData<>(10, null));
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                })
                .build()
                .post();
    }

    /**
     * IOTC init and SearchLAN return their results directly, so they run on a GlobalThreadManager
     * worker. All UI work is posted back through AppGlobal's handler, and the loading dialog shown
     * here is stopped in both the found and the not-found branches.
     */
    private void searchAreaCarmera() {
        LoadingUtil.showLoadingDialog(getContext());
        GlobalThreadManager.getInstance().addRun(new Runnable() {
            @Override
            public void run() {
                //初始化
                com.tutk.IOTC.Camera.init();

                //搜索局域网内的设备
                st_LanSearchInfo[] infoArray = com.tutk.IOTC.Camera.SearchLAN();
                if (infoArray != null) {
                    final List<Camera> areaCameras = new ArrayList<>();
                    for (st_LanSearchInfo info : infoArray) {
                        Camera camera = new Camera();
                        // UID and IP arrive as byte arrays and are decoded with the platform
                        // default charset. The IP is only displayed, while the UID is what a pick
                        // copies into the form.
                        camera.setCid(new String(info.UID));
                        camera.setIp(new String(info.IP));
                        areaCameras.add(camera);
                    }

                    AppGlobal.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingUtil.stopLoadingDialog();
                            // An array that is not null but is empty lands here and gets the same
                            // no-camera message as a null result.
                            if (areaCameras.size() > 0) {
                                AreaCameraDialog areaCameraDialog = new AreaCameraDialog(getContext(),
                                        areaCameras);
                                areaCameraDialog.setCanceledOnTouchOutside(true);
                                areaCameraDialog.show();
                                areaCameraDialog.setOnItemClickListener(new AreaCameraDialog.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Only the UID is copied from the pick; the user still
                                        // types the name, user name and password.
                                        edt_uid.setText(areaCameras.get(position).getCid());
                                        areaCameraDialog.cancel();
                                    }
                                });
                            } else {
                                showShort("局域网内无摄像机");
                            }
                        }
                    });

                } else {
                    AppGlobal.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingUtil.stopLoadingDialog();
                            AVLoadingUtil.stopLoading();
                            showShort("局域网内无摄像机");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The toolbar buttons are matched by their runtime ids; the other views are matched by
        // their layout ids.
        if (viewId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (viewId == toolBal.getRightBtn().getId()) {
            showTipDialog("确定删除该摄像枪吗?", true, "取消", "确定", new TipDialog.TipClickCallBack() {
                @Override
                public void onConfirm() {
                    deleteCamera();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (viewId == R.id.btn_confirm) {
            // Add versus update is decided by whether a camera was passed in, not by type.
            if (mCamera == null) {
                addCamera();
            } else {
                editCamera();
            }
        } else if (viewId == R.id.imv_scan) {
            // The scanner opens only once the CAMERA permission is granted, and a rejection does
            // nothing. The scan returns in onActivityResult under REQUEST_CODE_SCAN.
            checkPermissions(new String[]{"android.permission.CAMERA"},
                    new PermissionBaseActivity.OnPermissionResultListener() {
                        @Override
                        public void onAllow() {
                            startActivityForResult(new Intent(getContext(),
                                            CaptureActivity.class),
                                    REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void onReject() {
                        }
                    });
        } else if (viewId == R.id.imv_search) {
            // Any other machine type ignores the search tap.
            switch (machineType) {
                case 4000:
                case 4001:
                    searchAreaCarmera();
                    break;
                case 5000:
                case 5001:
                case 5002:
                    LoadingUtil.showLoadingDialog(getContext());
                    // A result of zero means the search started, and the loading dialog stays up
                    // until analysisCloud2Data closes it. Any other value fails at once: for
                    // example, -21 lies in -23..-20 and shows the network-error toast, -24 shows
                    // the repeated-operation toast, and -30 shows the generic search failure.
                    int res = Cloud2Util.octLanSearchDevice();
                    if (res != 0) {
                        LoadingUtil.stopLoadingDialog();
                        if (res >= -23 && res <= -20) {
                            showShort("网络错误");
                        } else if (res == -24) {
                            showShort("重复操作");
                        } else {
                            showShort("局域网搜索失败");
                        }
                    }
                    break;
            }
        } else if (viewId == R.id.tv_set_wifi) {
            // Each code that makes tv_set_wifi visible has a step screen here: 5000 goes to
            // ZWStepFragment, while 4000 and 4001 go to PSDStepFragment.
            if (machineType == 5000) {
                start(ZWStepFragment.newInstance());
            } else if (machineType == 4000 || machineType == 4001) {
                start(PSDStepFragment.newInstance());
            }
        }
    }

    /**
     * Handles one search result. Without an eid key it reports that no camera was found. Otherwise
     * dev_name, eid and ip must all be present, because getString throws on a missing key and the
     * catch then reports a generic search failure. A hit becomes a one-entry list shown in
     * AreaCameraDialog.
     */
    public void analysisCloud2Data(String data) {
        try {
            //返回数据如{"dev_name":"name","eid":"eid","ip":"ip"}
            JSONObject json = new JSONObject(data);
            if (!json.has("eid")) {
                AppGlobal.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtil.stopLoadingDialog();
                        AVLoadingUtil.stopLoading();
                        showShort("局域网内无摄像枪");
                    }
                });
                return;
            }

            String devName = json.getString("dev_name");
            String eid = json.getString("eid");
            String ip = json.getString("ip");
            if (eid == null && ip == null) {
                Log.w(TAG, "analysisCloud2Data: eid or ip is null");
            } else {
                final List<Camera> areaCameras = new ArrayList<>();
                Camera camera = new Camera();
                camera.setCid(eid);
                camera.setIp(ip);
                camera.setName(devName);
                areaCameras.add(camera);

                // As in searchAreaCarmera, stopping the loaders, showing toasts and opening the
                // dialog are all posted to AppGlobal's handler.
                AppGlobal.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtil.stopLoadingDialog();
                        AVLoadingUtil.stopLoading();
                        if (areaCameras.size() > 0) {
                            AreaCameraDialog areaCameraDialog = new AreaCameraDialog(getContext(),
                                    areaCameras);
                            areaCameraDialog.setCanceledOnTouchOutside(true);
                            areaCameraDialog.show();
                            areaCameraDialog.setOnItemClickListener(new AreaCameraDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    edt_uid.setText(areaCameras.get(position).getCid());
                                    // Unlike the IOTC path, this pick also fills the name, taking
                                    // it from dev_name.
                                    edt_name.setText(areaCameras.get(position).getName());
                                    areaCameraDialog.cancel();
                                }
                            });
                        } else {
                            showShort("局域网内无摄像枪");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobal.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LoadingUtil.stopLoadingDialog();
                    AVLoadingUtil.stopLoading();
                    showShort("局域网搜索失败");
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                // If the scan returns no data or no result extra, the UID field keeps its current
                // text.
                if (data.hasExtra("result")) {
                    String scanResult;
                    // For 5000 only the first 12 characters are kept: a 20-character result
                    // becomes its first 12, and one of 12 or fewer passes unchanged. Other types
                    // keep the whole text.
                    if (machineType == 5000) {//ZW取前12位
                        scanResult = data.getStringExtra("result");
                        if (scanResult != null && scanResult.length() > 12) {
                            scanResult = scanResult.substring(0, 12);
                        }
                    } else {
                        scanResult = data.getStringExtra("result");
                    }
                    edt_uid.setText(scanResult);
                }
            }
        }
    }

    @Override
    protected void saveSettings() {

    }

    @Override
    protected void freeMe() {
        // Stops the server that initSettings started.
        CloudUtil.stopLanSearchServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotify(int what, int arg1, int arg2, Object obj) {
        // Logs the raw callback, then queues its four values as a Message on the inherited handler
        // instead of acting in the caller's thread. onHandler below switches on the same what.
        Log.d("TAG", "回调结果onNotify:what=" + what + ";arg1=" + arg1 + ";arg2=" + arg2 + ";obj=" + obj);
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {
        // Only what 233 is acted on, and its obj is passed to analysisCloud2Data as text. Other
        // codes are ignored.
        switch (what) {
            //局域网搜索
            case 233:
                analysisCloud2Data(obj.toString());
                break;
        }
    }
}
