/*
 * Settings page for one cat-eye device, received through the arguments bundle, with a row that
 * leads to its face list and a button that deletes it. onBindView finds the toolbar and then wires
 * each clickable view to the single onClick dispatcher, which routes by view id. Deletion asks for
 * confirmation, sends a DELETE request with the device id, and on success closes the page and
 * posts an EventBus event with action 1 and no payload.
 */
package com.brirolor.smarthome.page.cateye.cateyesetting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.cateye.cateyefacelist.CatEyeFaceListFragment;
import com.brirolor.smarthome.ui.CustomToolBar;

import org.greenrobot.eventbus.EventBus;

public class CatEyeSettingFragment extends SwipeBackBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;

    /**
     * Set only from the arguments in onCreate; deletion and the face-list row both read it, so
     * build the fragment through newInstance.
     */
    private CatEyeMachine mCatEyeMachine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            mCatEyeMachine = (CatEyeMachine)bundle.getSerializable("catEyeMachine");
        }
    }

    public static CatEyeSettingFragment newInstance(CatEyeMachine catEyeMachine){
        Bundle bundle = new Bundle();
        bundle.putSerializable("catEyeMachine",catEyeMachine);
        CatEyeSettingFragment fragment = new CatEyeSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        // toolBal is assigned only in initViews, so this returns a usable toolbar only after
        // onBindView has run.
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_cat_eye_setting;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        initViews();
        initListeners();
    }

    private void initViews(){
        toolBal = findView(R.id.toolBal);
        toolBal.setDefaultFace();
    }

    private void initListeners(){
        // Every view registered here is handled by onClick, which matches on id, so a view added
        // here needs a matching branch there.
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        findView(R.id.vgFace).setOnClickListener(this);
        findView(R.id.btnDelete).setOnClickListener(this);
        findView(R.id.vgAlarm).setOnClickListener(this);
        findView(R.id.vgSleep).setOnClickListener(this);
        findView(R.id.vgGateway).setOnClickListener(this);
        findView(R.id.vgFirmware).setOnClickListener(this);
        findView(R.id.vgSoftware).setOnClickListener(this);
    }

    /**
     * 删除猫眼机
     */
    private void deleteDevice(){
        showTipDialog("确定删除该设备吗？", new TipDialog.TipClickCallBack() {
            @Override
            public void onConfirm() {
                // Runs only after the user confirms; cancelling the dialog sends no request.
                RestClient.builder()
                        .exitPageAutoCancel(CatEyeSettingFragment.this)
                        .loading(getContext())
                        .url("/api/app/cateye/delCatEye")
                        .param("cateyeId",mCatEyeMachine.getCateyeId())
                        .callback(new ResultDataCallBack<String>(String.class) {
                            @Override
                            public void onSuccess(String data) {
                                // Closes this page and then posts event action 1 with no payload
                                // on the default bus for any subscriber to pick up.
                                pop();
                                EventBus.getDefault().post(new EventData(1,null));
                            }

                            @Override
                            public void onFail(String errorCode, String reason) {
                                // On failure the page stays open and only the server's reason is
                                // shown.
                                Toast.makeText(getContext(),reason,Toast.LENGTH_SHORT).show();
                            }
                        })
                        .build()
                        .delete();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The left button's id is read at click time because it comes from the custom toolbar
        // rather than a fixed resource id.
        if (i == toolBal.getLeftBtn().getId()) {
            pop();

        } else if (i == R.id.btnDelete) {
            deleteDevice();

        } else if (i == R.id.vgFace) {
            // Opens the face list for the same device object this page was given.
            start(CatEyeFaceListFragment.newInstance(mCatEyeMachine));

        } else if (i == R.id.vgAlarm) {
            showShort("开发中");

        } else if (i == R.id.vgSleep) {
            showShort("开发中");

        } else if (i == R.id.vgGateway) {
            showShort("开发中");

        } else if (i == R.id.vgFirmware) {
            showShort("开发中");

        } else if (i == R.id.vgSoftware) {
            showShort("开发中");

        }
    }
}
