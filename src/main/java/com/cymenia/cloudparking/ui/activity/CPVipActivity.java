/*
 * Shows the member centre: a header with the user's name and card counts above a paged list of car
 * cards, with pull-to-refresh and load-more. onCreate asks the presenter for the name and the
 * first page. The presenter answers through setUserName, setCardCount, setData, stopLoadMore and
 * showLoadMoreErr. The refresh and load-more listeners change the presenter's page counter before
 * each getCardList call. The adapter is created on the first setData, so stopLoadMore and
 * showLoadMoreErr depend on setData having run first.
 */
package com.cymenia.cloudparking.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCarCardView;
import com.cymenia.cloudparking.mvp.presenter.CPVipActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPVipInterface;
import com.cymenia.cloudparking.ui.adapter.CPCarCardListAdapter;
import com.cymenia.cloudparking.ui.view.TopBar;

import java.util.List;

/**
 * 会员中心页面
 */

public class CPVipActivity extends CPBaseActivity<CPVipInterface, CPVipActivityPresenter> implements CPVipInterface {
    private TopBar mTopBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private View mViewHeader;
    private TextView mTxtName;  //name
    private TextView mTxtCardCount;  //卡数量
    private CPCarCardListAdapter mAdapter;
    private View mViewLoadComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_vip);
        // Must run before the presenter calls, because their callbacks write to the header views
        // and the recycler view set up here.
        init();

        mPresenter.getUserName();
        mPresenter.getCardList(true);
    }

    @Override
    public void onXmlClick(View v) {
        // Only the top-bar back button is handled here; any other view routed to onXmlClick is
        // ignored.
        if (v.getId() == R.id.imgBtn_topBar_back) {
            finish();
        }
    }

    private void init() {
        mTopBar = (TopBar) $(R.id.topbar_cp);
        mTopBar.hideBtnSearch();
        mTopBar.hideBtnMy();
        mTopBar.showTitle(this, R.string.my_vip);

        initHeader();

        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initHeader() {
        // Inflated with no parent because it is attached later as the adapter's header, not to the
        // activity layout.
        mViewHeader = getLayoutInflater().inflate(R.layout.header_cp_vip, null);
        mTxtName = (TextView) mViewHeader.findViewById(R.id.txt_vip_name);
        mTxtCardCount = (TextView) mViewHeader.findViewById(R.id.txt_vip_tips);
    }


    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resets the presenter's page counter to 1 before fetching, so the refresh starts from
            // the first page.
            mPresenter.setCurPage(1);
            mPresenter.getCardList(false);
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances the page counter before fetching; the reply comes back through setData.
            mPresenter.addCurPage();
            mPresenter.getCardList(false);
        }
    };
    @Override
    public void setData(List<HouseCarCardView> list) {
        // The first call builds the adapter and attaches the load-more listener; later calls only
        // replace its data.
        if (mAdapter == null) {
            mAdapter = new CPCarCardListAdapter(mPresenter ,list);
            mAdapter.setOnLoadMoreListener(mLoadMoreListener);
            mAdapter.openLoadAnimation();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(list);
        }
        // Removing before adding keeps exactly one header at position 0 across repeated setData
        // calls.
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(mViewHeader,0);

        mSwipeRefreshLayout.setRefreshing(false);

        //去除footerView
        mAdapter.removeAllFooterView();

    }

    @Override
    public void stopLoadMore() {
        mAdapter.loadMoreEnd();
        // The end footer is inflated once against the list's parent for layout params, without
        // being attached, and is reused afterwards.
        if (mViewLoadComplete == null) {
            mViewLoadComplete = getLayoutInflater().inflate(R.layout.footer_recycler_end, (ViewGroup)mRecyclerView.getParent(), false);
        }
        mAdapter.addFooterView(mViewLoadComplete);
    }

    @Override
    public void showLoadMoreErr() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void toFinish() {
        finish();
    }

    @Override
    public void setUserName(String name) {
        mTxtName.setText(name);
    }

    @Override
    public void setCardCount(String sum, String vip) {
        // Both values fill the format in order, the total count first and then the vip count.
        mTxtCardCount.setText(strFormat(R.string.parking_pay_card_count, sum, vip));
    }

    @Override
    protected CPVipActivityPresenter createPresenter() {
        return new CPVipActivityPresenter();
    }
}
