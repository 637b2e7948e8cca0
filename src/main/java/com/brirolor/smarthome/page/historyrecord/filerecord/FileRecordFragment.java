/*
 * Shows one device's file history as a list, using the device passed in through the fragment
 * arguments. On bind it reads the device, sets up the list and adapter, then requests up to 1000
 * records in a single page. Each record becomes three rows (date, time, files) in a list shared
 * with the adapter, and the view switches to an empty panel when no records arrive. Row taps come
 * back to this fragment as the adapter's IHistoryRecord.
 */
package com.brirolor.smarthome.page.historyrecord.filerecord;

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

public class FileRecordFragment extends BaseHistoryRecordFragment {
    private RecyclerView rcv;
    private ViewGroup vgNoRecord;
    private FileRecordAdapter mAdapter;
    /**
     * The adapter keeps this same list, so it is only cleared and refilled, never replaced.
     */
    private List<HistoryRecordBean> historyRecordBeanList = new ArrayList<>();
    private CatEyeMachine mCatEyeMachine;


    /**
     * The device is stored under "catEyeMachine", the key getBundleData reads; a fragment built
     * any other way has no arguments to read.
     */
    public static FileRecordFragment newInstance(CatEyeMachine catEyeMachine) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("catEyeMachine", catEyeMachine);
        FileRecordFragment fragment = new FileRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getBundleData(Bundle bundle) {
        mCatEyeMachine = (CatEyeMachine) bundle.getSerializable("catEyeMachine");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_file_record;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // The order matters: refresh needs mCatEyeMachine for its request, and its callback needs
        // the adapter and views made by initViews.
        getBundleData(getArguments());
        initViews();
        refresh(true);
    }

    private void initViews() {
        rcv = (RecyclerView) findView(R.id.rcv);
        vgNoRecord = (ViewGroup) findView(R.id.vgNoRecord);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new FileRecordAdapter(historyRecordBeanList, this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(mAdapter);
    }

    @Override
    public void refresh(boolean loading) {
        // A single GET for the device id with type "0", page 1 and size 1000; loading only decides
        // whether a loading indicator is shown.
        RestClient.builder()
                .loading(loading,getContext())
                .exitPageAutoCancel(this)
                .url("/api/app/cateye/findRecordListByType")
                .exitPageAutoCancel(this)
                .param("num", mCatEyeMachine.getDeviceId())
                .param("type", "0")
                .param("pageNo", "1")
                .param("pageSize", "1000")
                .callback(new ResultListCallBack<CatEyeHistoryRecord>(CatEyeHistoryRecord.class) {
                    @Override
                    public void onSuccess(List<CatEyeHistoryRecord> list) {
                        LogUtil.d(TAG, "refresh onSuccess: " + list);
                        reAppendRecordData(list);
                    }
                    @Override
                    public void onFail(String code, String msg) {
                        // On failure the list is left as it was and only the server message is
                        // shown.
                        showShort(msg);
                    }
                })
                .build().get();
    }

    /**
     * 重置添加数据
     *
     * @param list 要添加的数据
     */
    private void reAppendRecordData(List<CatEyeHistoryRecord> list) {
        //重置list
        historyRecordBeanList.clear();
        // A null result is treated like an empty one: the list stays cleared and the empty panel
        // is shown.
        if (list != null) {
            for (CatEyeHistoryRecord catEyeHistoryRecord : list) {
                final String recordDate = catEyeHistoryRecord.getRecordDate();
                // recordDate is parsed as epoch milliseconds, formatted, and split at the space
                // into a date part and a time part.
                final String yyyy_MM_dd_HH_mm = TimeUtil.dateToyyyy_MM_dd_HH_mm(new Date(Long.parseLong(recordDate)));
                final String[] dateAndTime = yyyy_MM_dd_HH_mm.split(" ");
                final String date = dateAndTime[0];
                final String time = dateAndTime[1];
                // Each record adds three rows in fixed order (date type 0, time type 1, files type
                // 2), so two records give six rows, with a date header even when two records fall
                // on the same day.
                HistoryRecordBean historyRecordBean = new HistoryRecordBean();
                //type =0 是日期
                historyRecordBean.setType(0);
                historyRecordBean.setData(date);
                historyRecordBean.setCatEyeHistoryRecord(catEyeHistoryRecord);
                historyRecordBeanList.add(historyRecordBean);
                historyRecordBean = new HistoryRecordBean();
                //type =1 是时间
                historyRecordBean.setType(1);
                historyRecordBean.setData(time);
                historyRecordBean.setCatEyeHistoryRecord(catEyeHistoryRecord);
                historyRecordBeanList.add(historyRecordBean);
                //type =2 是图片或视频
                historyRecordBean = new HistoryRecordBean();
                historyRecordBean.setType(2);
                historyRecordBean.setData(time);
                // Only the files row carries the file list; the other two rows carry just text
                // plus the record for the click.
                historyRecordBean.setFileList(catEyeHistoryRecord.getCatEyeFileList());
                historyRecordBean.setCatEyeHistoryRecord(catEyeHistoryRecord);
                historyRecordBeanList.add(historyRecordBean);
            }
        }
        // The adapter is notified after the whole rebuild, including when the list was cleared to
        // nothing.
        mAdapter.notifyDataSetChanged();
        if (list == null || list.size() == 0){
            vgNoRecord.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
        }else {
            vgNoRecord.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }
    }

}
