/*
 * Lists a cat-eye device's alarm records. The device arrives through the fragment arguments, the
 * views and adapter are set up, and refresh requests records of type "2" for that device's id, all
 * in one page of up to 1000. On success the response is flattened into date, time and content rows
 * in the list the adapter already holds, and then either the list or an empty-state group is
 * shown. On failure only the server message is shown. Arguments must be read before refresh,
 * because the request uses the device id.
 */
package com.brirolor.smarthome.page.historyrecord.alarmrecord;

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

public class AlarmRecordFragment extends BaseHistoryRecordFragment {
    private RecyclerView rcv;
    private AlarmRecordAdapter mAdapter;
    /**
     * 数据类型
     * 0 : 日期
     * 1 ：时间
     * 2 ：内容+图片
     */
    private List<HistoryRecordBean> historyRecordBeanList = new ArrayList<>();
    private CatEyeMachine mCatEyeMachine;
    private ViewGroup vgNoRecord;


    /**
     * Stores the device under "catEyeMachine", the same key getBundleData reads back.
     */
    public static AlarmRecordFragment newInstance(CatEyeMachine catEyeMachine) {
        Bundle args = new Bundle();
        args.putSerializable("catEyeMachine", catEyeMachine);
        AlarmRecordFragment fragment = new AlarmRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before refresh, which reads the device id from mCatEyeMachine.
     */
    private void getBundleData(Bundle bundle) {
        mCatEyeMachine = (CatEyeMachine) bundle.getSerializable("catEyeMachine");
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_file_record;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View contentView) {
        // Order matters: refresh needs the device, and the adapter must exist before a response
        // calls reAppendRecordData.
        getBundleData(getArguments());

        initViews();

        // The first load passes true to the request builder's loading option; each later caller of
        // refresh chooses its own value.
        refresh(true);
    }

    private void initViews() {
        rcv = (RecyclerView) findView(R.id.rcv);
        vgNoRecord = (ViewGroup) findView(R.id.vgNoRecord);
        initAdapter();
    }

    private void initAdapter() {
        // The adapter keeps this exact list, so reAppendRecordData must change this instance in
        // place rather than assign a new one.
        mAdapter = new AlarmRecordAdapter(historyRecordBeanList, this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(mAdapter);
    }

    @Override
    public void refresh(boolean isLoading) {
        // Each refresh fetches only page 1 with pageSize 1000, filtered by type "2" and by the
        // device id sent as "num".
        RestClient.builder()
                .loading(isLoading, getContext())
                .exitPageAutoCancel(this)
                .url("/api/app/cateye/findRecordListByType")
                .exitPageAutoCancel(this)
                .param("num", mCatEyeMachine.getDeviceId())
                .param("type", "2")
                .param("pageNo", "1")
                .param("pageSize", "1000")
                .callback(new ResultListCallBack<CatEyeHistoryRecord>(CatEyeHistoryRecord.class) {

                    @Override
                    public void onSuccess(List<CatEyeHistoryRecord> catEyeRecordFileList) {
                        LogUtil.d(TAG, "refresh onSuccess: " + catEyeRecordFileList);
                        // The response replaces the current rows rather than adding to them.
                        reAppendRecordData(catEyeRecordFileList);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        // On failure the rows already shown stay unchanged, and the message goes
                        // through showShort.
                        showShort(message);
                    }
                })
                .build()
                .get();
    }

    private void reAppendRecordData(List<CatEyeHistoryRecord> catEyeRecordFileList) {
        // Clearing first makes each refresh a full rebuild; a null response leaves the list empty.
        historyRecordBeanList.clear();
        if (catEyeRecordFileList != null) {
            for (CatEyeHistoryRecord catEyeHistoryRecord : catEyeRecordFileList) {

                String recordDate = catEyeHistoryRecord.getRecordDate();

                // recordDate must be a numeric millisecond string, or Long.parseLong throws. The
                // formatted text is split on spaces: index 0 becomes the date row and index 1 the
                // time row.
                String[] dateHourStr = TimeUtil.dateToyyyy_MM_dd_HH_mm(new Date(Long.parseLong(recordDate))).split(" ");
                String date = dateHourStr[0];
                String time = dateHourStr[1];

                // Each record yields three rows in a fixed order (date, time, content), so 2
                // records produce 6 rows. A date row is added even when consecutive records share
                // a day.
                HistoryRecordBean dataRecord = new HistoryRecordBean();
                dataRecord.setType(0);
                dataRecord.setData(date);
                dataRecord.setCatEyeHistoryRecord(catEyeHistoryRecord);
                historyRecordBeanList.add(dataRecord);


                HistoryRecordBean timeRecord = new HistoryRecordBean();
                timeRecord.setType(1);
                timeRecord.setData(time);
                timeRecord.setCatEyeHistoryRecord(catEyeHistoryRecord);
                historyRecordBeanList.add(timeRecord);
                // Only the content row carries the file list. Its data repeats the time, but the
                // adapter's content binding does not read it.
                HistoryRecordBean fileRecord = new HistoryRecordBean();
                fileRecord.setType(2);
                fileRecord.setData(time);
                fileRecord.setFileList(catEyeHistoryRecord.getCatEyeFileList());
                fileRecord.setCatEyeHistoryRecord(catEyeHistoryRecord);
                historyRecordBeanList.add(fileRecord);
            }
        }
        // The adapter is notified only after the whole list is rebuilt, so it never binds a
        // half-filled list.
        mAdapter.notifyDataSetChanged();


        // The empty state follows the response rather than the rebuilt list: a null or empty
        // response hides the RecyclerView and shows vgNoRecord.
        if (catEyeRecordFileList == null || catEyeRecordFileList.size() == 0) {
            vgNoRecord.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
        } else {
            vgNoRecord.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }
    }

}
