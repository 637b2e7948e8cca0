/*
 * Loads the call history for one device and turns it into the row list shown by CallRecordAdapter.
 * onBindView reads the device from the arguments, builds the list and adapter, then requests the
 * records. A successful reply goes through reAppendRecordData, which rebuilds the shared list in
 * place and notifies the adapter. Each record becomes three rows (a day header, a time line and a
 * content row), all pointing at the same record. A null or empty reply replaces the list with the
 * no-record view.
 */
package com.brirolor.smarthome.page.historyrecord.callrecord;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeHistoryRecord;
import com.brirolor.smarthome.page.historyrecord.BaseHistoryRecordFragment;
import com.brirolor.smarthome.page.historyrecord.HistoryRecordBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallRecordFragment extends BaseHistoryRecordFragment {
    private CatEyeMachine mCatEyeMachine;
    private RecyclerView rcv;
    private ViewGroup vgNoRecord;
    /**
     * Shared with mAdapter and must be changed in place, because the adapter keeps this instance.
     */
    private List<HistoryRecordBean> historyRecordBeanList = new ArrayList<>();
    private CallRecordAdapter mAdapter;

    /**
     * Create the fragment through this factory: getBundleData reads the device from the arguments
     * set here, and refresh needs that device.
     */
    public static CallRecordFragment newInstance(CatEyeMachine catEyeMachine) {
        Bundle args = new Bundle();
        args.putSerializable("catEyeMachine", catEyeMachine);

        CallRecordFragment fragment = new CallRecordFragment();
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
     * The order matters. The device must be loaded before refresh reads its id, and the adapter
     * and views must exist before a reply reaches reAppendRecordData.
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
        // Passes this fragment as the row-tap callback.
        mAdapter = new CallRecordAdapter(historyRecordBeanList, this);

        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(mAdapter);
    }

    /**
     * Requests a single page of at most 1000 type "1" records for the device's id. The flag first,
     * true only for the initial call from onBindView, goes to the builder's loading option.
     */
    @Override
    public void refresh(boolean first) {
        RestClient.builder()
                .loading(first, getContext())
                .exitPageAutoCancel(this)
                .url("/api/app/cateye/findRecordListByType")
                .exitPageAutoCancel(this)
                .param("num", mCatEyeMachine.getDeviceId())
                .param("type", "1")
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
                        // On failure only the error message is shown, and the current rows stay as
                        // they were.
                        showShort(errorMsg);
                    }
                })
                .build()
                .get();

    }

    /**
     * Clears the row list and rebuilds it from the reply, keeping the reply's record order.
     */
    private void reAppendRecordData(List<CatEyeHistoryRecord> list) {
        historyRecordBeanList.clear();
        if (list != null) {
            for (CatEyeHistoryRecord catEyeHistoryRecord : list) {
                String catEyeRecordDate = catEyeHistoryRecord.getRecordDate();
                // recordDate is epoch milliseconds held as a string, and Date(long) takes
                // milliseconds.
                long t = Long.parseLong(catEyeRecordDate);
                String s = TimeUtil.dateToyyyy_MM_dd_HH_mm(new Date(t));
                // Relies on the formatted text having a single space between day and time, so
                // ss[0] is the day and ss[1] the time.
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

        // The adapter reads this same list, so it must be notified after the rebuild or it keeps
        // showing the old rows.
        mAdapter.notifyDataSetChanged();

        // Tests the reply rather than the row list, since each record yields three rows.
        if (list == null || list.size() == 0) {
            vgNoRecord.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
        } else {
            vgNoRecord.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }
    }

}
