/*
 * Shows the faces registered on one cat-eye device and lets the user open, add or reload them. The
 * device comes in through the arguments bundle, a GET to the face-list endpoint fills a list
 * shared with CatEyeFaceListAdapter, and row taps come back through onEdit to open the edit page.
 * Reloads come from swipe-to-refresh and from a main-thread EventBus event with action 14; only
 * the first load, at view binding, asks for the loading indicator.
 */
package com.brirolor.smarthome.page.cateye.cateyefacelist;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeFace;
import com.brirolor.smarthome.page.cateye.face.TakeFaceFragment;
import com.brirolor.smarthome.page.cateye.face.editface.EditFaceFragment;
import com.brirolor.smarthome.ui.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 猫眼人脸列表
 */
public class CatEyeFaceListFragment extends SwipeBackBaseFragment implements View.OnClickListener ,ICatEyeList ,SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout srl;
    private RecyclerView rcv;
    private ViewGroup vgNoFace;
    private CustomToolBar toolBal;

    /**
     * Set only from the arguments in onCreate; refresh, onEdit and the add flow all read it, so
     * build the fragment through newInstance.
     */
    private CatEyeMachine mCatEyeMachine;
    private CatEyeFaceListAdapter mAdapter;
    /**
     * Handed to the adapter by reference; refreshes clear and refill this same instance so the
     * adapter sees the new rows.
     */
    private List<CatEyeFace> mCatEyeFaceList = new ArrayList<CatEyeFace>();

    public static CatEyeFaceListFragment newInstance(CatEyeMachine catEyeMachine){
        Bundle bundle = new Bundle();
        bundle.putSerializable("catEyeMachine",catEyeMachine);
        CatEyeFaceListFragment fragment = new CatEyeFaceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            mCatEyeMachine = (CatEyeMachine)bundle.getSerializable("catEyeMachine");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_cat_eye_face_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Views must be found before listeners attach and before the first request, whose
        // callbacks touch srl, rcv and vgNoFace.
        initViews();
        initListeners();
        refresh(true);
    }

    private void initViews(){
        srl = findView(R.id.srl);
        rcv = findView(R.id.rcv);
        vgNoFace = findView(R.id.vgNoFace);
        toolBal = findView(R.id.toolBal);
        initAdapter();
    }

    private void initAdapter(){
        mAdapter = new CatEyeFaceListAdapter(mCatEyeFaceList,this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(mAdapter);
    }

    private void initListeners(){
        srl.setOnRefreshListener(this);
        findView(R.id.btnAdd).setOnClickListener(this);
        toolBal.getLeftBtn().setOnClickListener(this);
    }

    private void refresh(boolean isLoad){
        // isLoad goes to the loading step; onBindView passes true, while swipe and event reloads
        // pass false.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(isLoad,getContext())
                .url("/api/app/cateye/findFaceList")
                .param("deviceId",mCatEyeMachine.getDeviceId())
                .callback(new ResultListCallBack<CatEyeFace>(CatEyeFace.class) {
                    @Override
                    public void onSuccess(List<CatEyeFace> dataList) {
                        searchFaceListSuccess(dataList);
                    }

                    @Override
                    public void onFail(String errorCode, String reason) {
                        // Stops the swipe spinner on failure too, so it does not keep spinning
                        // after an error.
                        showShort(reason);
                        srl.setRefreshing(false);
                    }
                })
                .build()
                .get();
    }

    private void searchFaceListSuccess(List<CatEyeFace> dataList){
        // A null or empty result swaps the list for the empty-face view; any other result replaces
        // the shared list contents, so three faces returned give three rows after
        // notifyDataSetChanged.
        if(dataList==null || dataList.size()==0){
            rcv.setVisibility(View.GONE);
            vgNoFace.setVisibility(View.VISIBLE);
        }else{
            rcv.setVisibility(View.VISIBLE);
            vgNoFace.setVisibility(View.GONE);
            mCatEyeFaceList.clear();
            mCatEyeFaceList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        }
        // Runs in both branches so the swipe spinner stops after any successful reply.
        srl.setRefreshing(false);
    }

    @Override
    public void onEdit(int position) {
        // Called by the adapter with a row position, which indexes the same list the adapter binds
        // from.
        start(EditFaceFragment.newInstanceToEdit(mCatEyeMachine,mCatEyeFaceList.get(position)));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == toolBal.getLeftBtn().getId()) {
            pop();

        } else if (i == R.id.btnAdd) {
            // Camera and storage-write permissions are both requested before the capture page
            // opens; a refusal leaves the user on this list.
            checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionBaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllow() {
                    // Passes the current device and null as the second argument, unlike onEdit,
                    // which hands an existing face to the edit page.
                    start(TakeFaceFragment.newInstance(mCatEyeMachine, null));
                }

                @Override
                public void onReject() {

                }
            });

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData<Object> event) {
        switch (event.eventAction) {
            // Only action 14 is handled; events with any other action are ignored here.
            case 14:
                //刷新人脸列表
                refresh(false);
                break;
        }

    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
