/*
 * Lists alarm messages for one device, fetched by a POST with the session account and the device
 * number. newInstance stores the device number in arguments, onCreate reads it, and onBindView
 * finds the views, builds the adapter, hooks swipe-to-refresh and loads the first page with a
 * loading indicator. Each success replaces the contents of the fragment's list in place and
 * notifies the adapter, which reads that same list.
 */
package com.brirolor.smarthome.page.alarminfo;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.SmartWarnMsg;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AlarmPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private MSwipeRefreshLayout srl_alarmInfoList;
    private RecyclerView rcv_alarmInfoList;
    private AlarmInfoAdapter mAdapter;
    /**
     * Shared with mAdapter; change its contents rather than assigning a new list, or the adapter
     * keeps the old one.
     */
    private List<SmartWarnMsg> smartWarnMsgList = new ArrayList<>();
    private String mDevNum;


    public static AlarmPageFragment newInstance(String devNum) {
        AlarmPageFragment fragment = new AlarmPageFragment();
        Bundle args = new Bundle();
        args.putString("devNum", devNum);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_alarm_page;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created without arguments, mDevNum stays null.
        if (getArguments() != null) {
            mDevNum = getArguments().getString("devNum");
        }
    }

    private void initListeners() {
        srl_alarmInfoList.setOnRefreshListener(this);
    }

    private void initViews() {
        srl_alarmInfoList = (MSwipeRefreshLayout) findView(R.id.srl_alarmInfoList);
        rcv_alarmInfoList = (RecyclerView) findView(R.id.rcv_alarmInfoList);

        // Runs after both views are found, since initAdapter attaches to the RecyclerView.
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new AlarmInfoAdapter(getContext(), smartWarnMsgList, false);
        rcv_alarmInfoList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_alarmInfoList.setAdapter(mAdapter);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        initViews();
        initListeners();
        refresh(true);
    }


    @Override
    public void onRefresh() {
        refresh(false);
    }

    /**
     * isLoading shows the builder's loading indicator; the first load passes true, a swipe passes
     * false since the swipe spinner is already showing.
     */
    private void refresh(boolean isLoading) {
        RestClientBuilder restClientBuilder = RestClient.builder();
        if (isLoading) {
            restClientBuilder.loading(getContext());
        }
        restClientBuilder.url("/api/app/smarthome/queryWarnMessage")
                .param("account", SessionCache.get().getAccount())
                .param("devId", mDevNum)
                .callback(new ResultListCallBack<SmartWarnMsg>(SmartWarnMsg.class) {
                    @Override
                    public void onSuccess(List<SmartWarnMsg> smartWarnMsgs) {
                        // The spinner is stopped on both success and failure, so it does not keep
                        // spinning after a reply.
                        srl_alarmInfoList.setRefreshing(false);
                        // Clearing first keeps a refresh from duplicating rows; a null result
                        // leaves the list empty, which shows the no-records toast.
                        smartWarnMsgList.clear();
                        if (smartWarnMsgs != null) {
                            smartWarnMsgList.addAll(smartWarnMsgs);
                        }
                        if (smartWarnMsgList.size() == 0) {
                            showShort("无报警记录");
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        srl_alarmInfoList.setRefreshing(false);
                        showShort(msg);
                    }
                }).build().post();
    }
}
