/*
 * Shows the face records for one device and handles row taps itself. onBindView reads the device
 * from the arguments and wires FaceRecordAdapter to a list this fragment owns. It then asks the
 * server for up to 1000 type "3" records. Each successful reply rebuilds that list in place, three
 * rows per record, and notifies the adapter. A tapped row's record is posted on the default
 * EventBus, and a null or empty reply shows the no-record view instead of the list.
 */
package com.brirolor.smarthome.page.historyrecord.facerecord;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeHistoryRecord;
import com.brirolor.smarthome.page.historyrecord.HistoryRecordBean;
import com.brirolor.smarthome.page.historyrecord.IHistoryRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IHistoryRecord so the adapter can report taps back to this fragment.
 */
public class FaceRecordFragment extends BaseFragment implements IHistoryRecord {
    private CatEyeMachine mCatEyeMachine;
    private RecyclerView rcv;
    private ViewGroup vgNoRecord;
    /**
     * The adapter keeps this same instance, so the list is cleared and refilled, never replaced.
     */
    private List<HistoryRecordBean> historyRecordBeanList = new ArrayList<>();
    private FaceRecordAdapter mAdapter;

    /**
     * Build the fragment here so that getArguments holds the device that getBundleData reads.
     */
    public static FaceRecordFragment newInstance(CatEyeMachine catEyeMachine) {
        Bundle args = new Bundle();
        args.putSerializable("catEyeMachine", catEyeMachine);

        FaceRecordFragment fragment = new FaceRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void getBundleData(Bundle bundle) {

        mCatEyeMachine = (CatEyeMachine) bundle.getSerializable("catEyeMachine");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_file_record;
    }

    /**
     * Loads the device first, then the views and adapter, then sends the request: refresh needs
     * the device id, and its reply needs mAdapter and the views.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View parentView) {
        getBundleData(getArguments());
        initViews();
        refresh(true);
    }

    private void initViews() {
        rcv = findView(R.id.rcv);
        vgNoRecord = findView(R.id.vgNoRecord);
        initAdapter();
    }

    private void initAdapter() {
        // Passes this fragment as the tap callback.
        mAdapter = new FaceRecordAdapter(historyRecordBeanList, this);

        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(mAdapter);
    }

    /**
     * Fetches one page of type "3" records with pageSize 1000; records beyond that page are not
     * fetched. The flag first is true only for the initial call.
     */
    @Override
    public void refresh(boolean first) {
        RestClient.builder()
                .loading(first, getContext())
                .exitPageAutoCancel(this)
                .url("/api/app/cateye/findRecordListByType")
                .exitPageAutoCancel(this)
                .param("num", mCatEyeMachine.getDeviceId())
                .param("type", "3")
                .param("pageNo", "1")
                .param("pageSize", "1000")
                .callback(new ResultListCallBack<CatEyeHistoryRecord>(CatEyeHistoryRecord.class) {
                    @Override
                    public void onSuccess(List<CatEyeHistoryRecord> catEyeHistoryRecordList) {
                        LogUtil.d(TAG, "refresh onSuccess: " + catEyeHistoryRecordList);
                        reAppendRecordData(catEyeHistoryRecordList);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // On failure the rows stay unchanged and only the message is shown.
                        showShort(errorMsg);
                    }
                })
                .build()
                .get();

    }

    /**
     * Posts an EventData holding code 15 and the record on the default EventBus; the fragment does
     * nothing else with the tap.
     */
    @Override
    public void toRecordDetail(CatEyeHistoryRecord catEyeHistoryRecord) {
        EventBus.getDefault().post(new EventData<>(15, catEyeHistoryRecord));
    }

    /**
     * Rebuilds the rows from scratch on every successful reply, keeping the server's order. Each
     * record yields a day row, a time row and a content row that carries the record's file list.
     */
    private void reAppendRecordData(List<CatEyeHistoryRecord> list) {
        historyRecordBeanList.clear();
        if (list != null) {
            for (CatEyeHistoryRecord catEyeHistoryRecord : list) {
                String catEyeRecordDate = catEyeHistoryRecord.getRecordDate();
                // recordDate holds epoch milliseconds as text; a non-numeric value makes parseLong
                // throw here.
                long t = Long.parseLong(catEyeRecordDate);
                String s = TimeUtil.dateToyyyy_MM_dd_HH_mm(new Date(t));
                // Day and time are split on the single space in the formatted text.
                String[] ss = s.split(" ");
                String dayStr = ss[0];
                String timeStr = ss[1];

                HistoryRecordBean dataBean = new HistoryRecordBean();
                dataBean.setType(0);
                dataBean.setData(dayStr);
                dataBean.setCatEyeHistoryRecord(catEyeHistoryRecord);
                historyRecordBeanList.add(dataBean);

                HistoryRecordBean timeBean = new HistoryRecordBean();
                timeBean.setType(1);
                timeBean.setData(timeStr);
                timeBean.setCatEyeHistoryRecord(catEyeHistoryRecord);
                historyRecordBeanList.add(timeBean);

                HistoryRecordBean contentBean = new HistoryRecordBean();
                contentBean.setType(2);
                contentBean.setData(timeStr);
                contentBean.setFileList(catEyeHistoryRecord.getCatEyeFileList());
                contentBean.setCatEyeHistoryRecord(catEyeHistoryRecord);
                historyRecordBeanList.add(contentBean);
            }
        }

        // Needed because the adapter reads this list directly.
        mAdapter.notifyDataSetChanged();

        // Tests the reply itself, so the number of records, not rows, decides the empty state.
        if (list == null || list.size() == 0) {
            vgNoRecord.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
        } else {
            vgNoRecord.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }
    }

}
