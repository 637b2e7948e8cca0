/*
 * Screen for adding a cat-eye device or renaming one already bound, chosen by the arguments
 * newInstance stores and onCreate reads back. initViews switches the title, the right button and
 * the field locking by type. The confirm button and checkForm instead decide between add and edit
 * by whether a machine was passed in. Adding sends the name, body code and hardware code, which
 * the user can type or fill by scanning a QR code. Editing sends only the id and the new name, and
 * deleting is confirmed in a dialog from the toolbar's right button. Each successful call posts
 * the same EventData with code 1 and then leaves this page.
 */
package com.brirolor.smarthome.page.machinemanage.cateyeedit;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.zxing.CaptureActivity;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeInfo;
import com.brirolor.smarthome.page.machinemanage.machinelist.MachineManagerFragment;
import com.brirolor.smarthome.ui.CustomToolBar;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 编辑、添加猫眼
 */
public class CatEyeEditFragment extends SwipeBackBaseFragment implements View.OnClickListener {

    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    /**
     * Read from the arguments in onCreate; it stays TYPE_ADD when no arguments were set, and a
     * bundle without the key also yields 0, which is TYPE_ADD.
     */
    private int type = TYPE_ADD;    //类型，值为TYPE_ADD或者TYPE_EDIT

    private CustomToolBar toolBal;
    private ViewGroup vgNumber;
    private ImageView imv_scan;
    private EditText edtName, edtNumber, edtCode;
    private Button btn_confirm;

    /**
     * Null when adding. Whether it is set, not type, makes the confirm button edit instead of add
     * and lets checkForm skip the hardware code; editDevice and delete read its cateyeId.
     */
    private CatEyeMachine mCatEyeMachine;   //编辑时有用

    /**
     * Ties the CaptureActivity result back to onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 101;

    /**
     * Restores the type and machine that newInstance put in the arguments; without arguments the
     * defaults TYPE_ADD and null remain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            mCatEyeMachine = (CatEyeMachine) bundle.getSerializable("catEyeMachine");
        }
    }

    /**
     * Pass TYPE_ADD with a null machine to add, or TYPE_EDIT with the machine to edit; the machine
     * travels through the argument bundle as a Serializable.
     */
    public static CatEyeEditFragment newInstance(int type, CatEyeMachine macineInfo) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("catEyeMachine", macineInfo);
        CatEyeEditFragment fragment = new CatEyeEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_cat_eye_edit;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View contentView) {
        initViews();
        initListeners();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        vgNumber = findView(R.id.vgNumber);
        imv_scan = findView(R.id.imv_scan);
        edtName = findView(R.id.edtName);
        edtNumber = findView(R.id.edtNumber);
        edtCode = findView(R.id.edtCode);
        btn_confirm = findView(R.id.btn_confirm);
        toolBal.setDefaultFace();


        // Add mode hides the right toolbar button, which in edit mode acts as delete. Edit mode
        // fills the name and body code from the machine and locks the body code, hardware code and
        // scan button, since editDevice sends only the name.
        if (type == TYPE_ADD) {
            //添加
            toolBal.setTitle("添加设备");
            toolBal.getRightBtn().setVisibility(View.GONE);
        } else {
            //编辑
            if (mCatEyeMachine != null) {
                toolBal.setTitle("编辑设备");
                //绑定初始值
                edtName.setText(mCatEyeMachine.getDeviceName());
                edtNumber.setText(mCatEyeMachine.getDeviceId());
                btn_confirm.setText("完成");
                //禁用编辑
                edtCode.setEnabled(false);
                edtNumber.setEnabled(false);
                imv_scan.setVisibility(View.GONE);
                vgNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_edit_disable_bg));
            }
        }
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        imv_scan.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * Checks the name, the body code and then the hardware code, toasting only the first empty
     * field and returning false. TextUtils.isEmpty does not trim, so a value made only of spaces
     * passes.
     */
    private boolean checkForm() {
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            showShort("名称不能为空");
            return false;
        }

        if (TextUtils.isEmpty(edtNumber.getText().toString())) {
            showShort("机身码不能为空");
            return false;
        }

        // Editing leaves the code field empty and disabled (the machine carries no code).
        if (mCatEyeMachine == null && TextUtils.isEmpty(edtCode.getText().toString())) {
            showShort("硬件码不能为空");
            return false;
        }

        return true;
    }

    //添加设备
    private void addDevice() {
        if (!checkForm()) {
            return;
        }

        // Besides the three typed values, the request carries the default room id of the current
        // house from SessionCache, so the device is submitted with that room.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("/api/app/cateye/addCatEye")
                .param("deviceName", edtName.getText().toString())
                .param("deviceId", edtNumber.getText().toString())
                .param("deviceCode", edtCode.getText().toString())
                .param("roomId", SessionCache.get().getHouse().getDefaultRoomId())
                .callback(new ResultDataCallBack<CatEyeInfo>(CatEyeInfo.class) {
                    // A SINGLETASK start returns to a MachineManagerFragment already in the stack
                    // rather than adding another one on top.
                    @Override
                    public void onSuccess(CatEyeInfo data) {
                        // 添加成功
                        start(new MachineManagerFragment(), ISupportFragment.SINGLETASK);   //返回设备列表页面
                        EventBus.getDefault().post(new EventData<Object>(1, null)); //通知其他页面
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showShort(msg);
                    }
                }).build().post();
    }

    //编辑设备
    private void editDevice() {
        if (!checkForm()) {
            return;
        }

        // Only cateyeId and the new name are sent, which is why initViews locks the other fields.
        // This runs only when onClick has found mCatEyeMachine non-null.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("/api/app/cateye/updCatEye")
                .param("cateyeId", mCatEyeMachine.getCateyeId())
                .param("deviceName", edtName.getText().toString())
                .callback(new ResultDataCallBack<CatEyeInfo>(CatEyeInfo.class) {
                    @Override
                    public void onSuccess(CatEyeInfo data) {
                        // 编辑成功
                        start(new MachineManagerFragment(), ISupportFragment.SINGLETASK);   //返回设备列表页面
                        EventBus.getDefault().post(new EventData<Object>(1, null)); //通知其他页面
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }).build().post();
    }

    //删除，参数为cateyeId
    private void delete() {
        // Unlike add and edit, this runs no form check, goes through the builder's delete() rather
        // than post(), and on success pops just this page instead of jumping to the list.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("/api/app/cateye/delCatEye")
                .param("cateyeId", mCatEyeMachine.getCateyeId())
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        //删除成功
                        showShort("删除成功");
                        //通知其他页面
                        EventBus.getDefault().post(new EventData<Object>(1, null));
                        //返回
                        pop();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showShort(msg);
                    }
                }).build().delete();
    }

    @Override
    public void onClick(View v) {
        // The toolbar buttons are matched by the ids of the views the toolbar returns, and the
        // others by layout id. The confirm branch picks add or edit by whether mCatEyeMachine is
        // null. The delete request runs only after the user confirms the tip dialog.
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            //左侧按钮
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {
            //编辑时右侧按钮为删除
            showTipDialog("确定删除该主机吗?", true, "取消", "确定", new TipDialog.TipClickCallBack() {
                @Override
                public void onConfirm() {
                    //删除设备
                    delete();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (id == R.id.btn_confirm) {
            //底部确定按钮
            if (mCatEyeMachine == null)
                addDevice(); //添加设备
            else
                editDevice(); //编辑设备

        } else if (id == R.id.imv_scan) {
            //添加设备时右侧二维码扫描按钮
            checkPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionBaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllow() {
                    //开启二维码扫描
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    // Reached only after the camera permission is granted; a refusal does nothing.
                    // The scanner's answer returns through onActivityResult under
                    // REQUEST_CODE_SCAN.
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }

                @Override
                public void onReject() {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests and a null intent are ignored. resultCode is not checked, so
        // any returned intent that carries a result extra is used.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            if (data.hasExtra("result")) {
                String result = data.getStringExtra("result");

                String number, code;
                // The payload is split at its last slash, e.g. "AB/12/XY" gives body code "AB/12"
                // and hardware code "XY". An index of -1 (no slash) or 0 (leading slash, empty
                // body code) is rejected. A trailing slash passes with an empty hardware code,
                // which checkForm then rejects when adding.
                int lastIndexOfSlantBar = result.lastIndexOf("/");
                if (lastIndexOfSlantBar <= 0) {
                    showShort("二维码数据格式错误");
                } else {
                    //机身码
                    number = result.substring(0, lastIndexOfSlantBar);
                    //硬件码
                    code = result.substring(lastIndexOfSlantBar + 1);

                    //输入到输入框中
                    edtNumber.setText(number);
                    edtCode.setText(code);
                }
            }
        }
    }
}
