/*
 * Hosts a cat-eye device's detail page, with a live-video child fragment in one container and a
 * switchable history-record list in another. The device arrives as a serialized argument. Both
 * child fragments are created only in onLazyInitView, so a refresh before that just stores the
 * device. Tapping the header opens a dialog preselected with the current record type. The chosen
 * type replaces the record fragment and the header text.
 */
package com.brirolor.smarthome.page.machinedetail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.BaseGatewayDetailFragment;
import com.brirolor.smarthome.page.cateye.call.CatEyeHomeVideoFragment;
import com.brirolor.smarthome.page.historyrecord.IHistoryRecord;
import com.brirolor.smarthome.page.historyrecord.alarmrecord.AlarmRecordFragment;
import com.brirolor.smarthome.page.historyrecord.callrecord.CallRecordFragment;
import com.brirolor.smarthome.page.historyrecord.facerecord.FaceRecordFragment;
import com.brirolor.smarthome.page.historyrecord.filerecord.FileRecordFragment;
import com.brirolor.smarthome.page.historyrecord.historyrecorddialog.HistoryRecordDialog;

public class CatEyeMachineDetailFragment extends BaseGatewayDetailFragment implements View.OnClickListener{

    private CatEyeHomeVideoFragment mCatEyeHomeVideoFragment;
    private CatEyeMachine mCatEyeMachine;
    private TextView tvRecord;
    private BaseFragment mRecordFragment;
    // 0 file, 1 call, 2 alarm, 3 face recognition records
    private int currentRecordType = 0;

    public static CatEyeMachineDetailFragment newInstance(CatEyeMachine catEyeMachine) {
        Bundle args = new Bundle();
        args.putSerializable("catEyeMachine", catEyeMachine);
        CatEyeMachineDetailFragment fragment = new CatEyeMachineDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_cat_eye_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        getBundleData(getArguments());
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle bundle) {
        mCatEyeMachine = (CatEyeMachine) bundle.getSerializable("catEyeMachine");
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // refresh runs while both child references are still null, so on first load it only stores
        // the device. The child fragments are then built from that device.
        refresh(mCatEyeMachine,true);
        mCatEyeHomeVideoFragment = CatEyeHomeVideoFragment.newInstance(mCatEyeMachine);
        loadRootFragment(R.id.frame, mCatEyeHomeVideoFragment);

        loadRecordFragment(currentRecordType);

    }

    private void initViews() {
        tvRecord = findView(R.id.tvRecord);
    }

    private void initListeners() {
        findView(R.id.vgHistoryRecord).setOnClickListener(this);
    }

    /**
     * Forwards updated device data to the video fragment once it exists. If the record fragment is
     * alive, the flag is passed on to it. The cast requires that every fragment loaded by
     * loadRecordFragment implements IHistoryRecord.
     */
    public void refresh(CatEyeMachine catEyeMachine,boolean isRecordNeedRefresh) {
        mCatEyeMachine = catEyeMachine;
        if (mCatEyeHomeVideoFragment != null ) {
            mCatEyeHomeVideoFragment.refresh(catEyeMachine);
        }
        if(mRecordFragment!=null && mRecordFragment.isAlive()){
            ((IHistoryRecord) mRecordFragment).refresh(isRecordNeedRefresh);
        }
    }

    /**
     * Types 0 to 3 select file, call, alarm or face-recognition records and set the header text.
     * Any other value still overwrites currentRecordType but loads nothing. The first record
     * fragment is loaded as root into frameRecord. Later ones are started from the current record
     * fragment with startWithPop, and the field then points to the new one.
     */
    private void loadRecordFragment(int type) {
        currentRecordType = type;
        BaseFragment fragment = null;
        if(type == 0){
            tvRecord.setText("文件记录");
            fragment = FileRecordFragment.newInstance(mCatEyeMachine);
        }else if(type == 1){
            tvRecord.setText("通话记录");
            fragment = CallRecordFragment.newInstance(mCatEyeMachine);
        }else if(type == 2){
            tvRecord.setText("报警记录");
            fragment = AlarmRecordFragment.newInstance(mCatEyeMachine);
        }else if(type == 3){
            tvRecord.setText("人脸识别记录");
            fragment = FaceRecordFragment.newInstance(mCatEyeMachine);
        }
        if(fragment!=null){
            if(mRecordFragment==null){
                loadRootFragment(R.id.frameRecord,fragment);
            }else {
                mRecordFragment.startWithPop(fragment);
            }
            mRecordFragment = fragment;
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.vgHistoryRecord) {
            // The dialog receives currentRecordType so it can mark the active type. Choosing a
            // type, even the current one, builds a fresh record fragment.
            new HistoryRecordDialog(getContext(), currentRecordType, new HistoryRecordDialog.OnSelectedTypeCallBack() {
                @Override
                public void onSelected(int type) {
                    loadRecordFragment(type);
                }
            }).show();
        }
    }

    @Override
    public void bindRefreshLayout(SwipeRefreshLayout refreshLayout) {

    }
}
