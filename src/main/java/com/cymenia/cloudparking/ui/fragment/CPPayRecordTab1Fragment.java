/*
 * App payment order tab, backed by CPPayRecordTab1Presenter. onBindView finds the refresh layout
 * and RecyclerView in fragment_pay_record_tab2, sets a vertical LinearLayoutManager, attaches the
 * refresh listener and adapter, then requests the first page. The presenter holds the current
 * page: refresh sets it to 1, and load-more increments it before each request. The presenter
 * answers with setTabData on success, loadMoreFail on a failed append and afterRefresh when a
 * refresh ends. setTabData replaces or appends rows, then chooses between ending and re-arming
 * load-more.
 */
package com.cymenia.cloudparking.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.OwnerPayRecordBean;
import com.cymenia.cloudparking.mvp.presenter.CPPayRecordTab1Presenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPPayRecordTab1Interface;
import com.cymenia.cloudparking.ui.adapter.CPPayRecordTab1Adapter;
import com.brirolor.code.mvp.view.MvpBaseFragment;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;

import java.util.List;

/**
 * des:app支付订单记录fragment
 */

public class CPPayRecordTab1Fragment extends MvpBaseFragment<CPPayRecordTab1Interface, CPPayRecordTab1Presenter> implements CPPayRecordTab1Interface {


    /**
     * App payment order list with pull-to-refresh and paged load-more. A page holds
     * CPPayRecordTab1Presenter.PAGE_SIZE items.
     */
    MSwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    private CPPayRecordTab1Adapter mAdapter;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_pay_record_tab2;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        mSwipeRefreshLayout = (MSwipeRefreshLayout) findView(R.id.pay_record_tab2_swipe_refresh);
        mRecyclerView = (RecyclerView) findView(R.id.pay_record_tab2_rcv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        // initAdapter runs before the first request, because the presenter's callbacks use
        // mAdapter.
        initAdapter();

        // The first request passes true for both flags, whereas pull-to-refresh passes true and
        // false.
        mPresenter.getRecordList(true, true);

    }


    private void initAdapter() {
        mAdapter = new CPPayRecordTab1Adapter();
        mAdapter.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter.openLoadAnimation(5);
        mRecyclerView.setAdapter(mAdapter);
    }

    //下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    //上拉加载更多
    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            mPresenter.addTabCurPage();
            // Incrementing before the check means isRefresh is true only if the page was 0. From
            // page 1 this asks for page 2 and appends the result.
            mPresenter.getRecordList(mPresenter.getTabCurPage() == 1, false);
        }
    };


    private void refresh() {
        mPresenter.setTabCurPage(1);
        // Resetting the page first keeps a refresh on page 1, whatever page load-more reached.
        mPresenter.getRecordList(true, false);
    }

    @Override
    protected CPPayRecordTab1Presenter createPresenter() {
        return new CPPayRecordTab1Presenter();
    }


    //上拉加载失败
    @Override
    public void loadMoreFail() {
        mAdapter.loadMoreFail();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    //刷新完成
    @Override
    public void afterRefresh() {
        // Restores the swipe gesture and load-more and stops the spinner once a refresh completes.
        mSwipeRefreshLayout.setEnabled(true);
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    //正确加载数据
    @Override
    public void setTabData(boolean isRefresh, List<OwnerPayRecordBean> data) {
        // A null list counts as 0. A refresh passes it straight to setNewData, replacing the rows,
        // and an append only happens when at least one item came back.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Fewer than PAGE_SIZE items means the last page, so load-more stops, and its footer is
        // hidden when this was a refresh.
        if (size < CPPayRecordTab1Presenter.PAGE_SIZE) {
            //结束
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            // Reached only for a full page, so a further load-more request stays possible.
            mAdapter.loadMoreComplete();
        }
    }
}
