/*
 * Lists the user's bookings with pull-to-refresh and paged load-more, and lets the user add a
 * booking for a parking lot passed in EXTRA_DATA. onCreate asks the presenter for the list with
 * true, and asks for the user's cars only when a lot was passed. The presenter answers through
 * setData, stopLoadMore, showLoadMoreErr, showAddDialog, hideAddDialog, toPay and toFinish. Paying
 * opens CPPayChannelActivity for result, and a returned 200 reloads the list.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.ForespeakView;
import com.cymenia.cloudparking.entity.cloudparkingentity.PLOrder;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.cymenia.cloudparking.mvp.presenter.CPBookingListActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPBookingListInterface;
import com.cymenia.cloudparking.ui.adapter.CPBookingListAdapter;
import com.cymenia.cloudparking.ui.view.CPBookingDialog;
import com.cymenia.cloudparking.ui.view.TopBar;

import java.util.List;

/******************************************************************************************************
 * CPBookingListActivity
 * 内容摘要：这个类来 实现 这个用户的 预约的列表
 ******************************************************************************************************/
public class CPBookingListActivity extends CPBaseActivity<CPBookingListInterface,
        CPBookingListActivityPresenter> implements CPBookingListInterface {

    /**
     * Request code for the pay screen; onActivityResult reloads the list only when it returns with
     * this code and result 200.
     */
    private static final int REQ_CODE_REFRESH = 0;
    /**
     * Intent extra key carrying a ParkingLotView. It is read in initData at launch and again in
     * onNewIntent.
     */
    public static final String EXTRA_DATA = "extra_data";
    //GUI控件
    private TopBar mTopBar;
    private RecyclerView mRecyclerView;
    private CPBookingDialog mBookingDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set from EXTRA_DATA; the car list is fetched only while it is non-null.
     */
    private ParkingLotView mParkingLotView;     //有可能为null

    //数据适配器
    private CPBookingListAdapter mAdapter;
    /**
     * Inflated once in stopLoadMore and reused as the end-of-list footer.
     */
    private View mViewLoadComplete;     /*列表"到底了"视图*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_booking_list);
        init();
        // initData has to run before the null check below so that mParkingLotView reflects the
        // launch intent.
        initData();
        mPresenter.getBookingList(true);

        if (null != mParkingLotView) {
            mPresenter.getCarList();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the lot, with null if the extra is absent, and refetches cars only
        // when a lot came with it.
        mParkingLotView = intent.getParcelableExtra(EXTRA_DATA);
        if (null != mParkingLotView) {
            mPresenter.getCarList();
        }
    }

    private void initData() {
        mParkingLotView = getIntent().getParcelableExtra(EXTRA_DATA);
    }

    private void init() {
        //这个地方来 实现 组建的实例化 找到组建
        mTopBar = (TopBar) $(R.id.topbar_cp);
        mTopBar.hideBtnSearch();
        mTopBar.hideBtnMy();
        mTopBar.showRightBtn(R.string.add);
        mTopBar.showTitle(this, R.string.my_booking);

        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipe_refresh_layout);
        //设置下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        //设置RecycleView的布局方式，是线性布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resets paging to page 1 before reloading, so the refreshed list starts from the
            // beginning.
            mPresenter.setCurPage(1);
            mPresenter.getBookingList(false);
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {

        @Override
        public void onLoadMoreRequested() {
            // Advances the page before fetching, e.g. page 1 becomes page 2, and then requests
            // that page with false.
            mPresenter.addCurPage();
            mPresenter.getBookingList(false);
        }
    };

    /************Aty结果转递的数据接收处**********************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onAtyResult " + requestCode + " / " + resultCode);
        // Only result 200 from the pay screen triggers a reload; any other request code or result
        // leaves the list as it is.
        if (requestCode == REQ_CODE_REFRESH && resultCode == 200) {
            mPresenter.getBookingList(true);
        }
    }


    /*******************Mvp接口实现*****************/
    @Override
    protected CPBookingListActivityPresenter createPresenter() {
        return new CPBookingListActivityPresenter();
    }

    //********** BaseMvpInterface的实现*********************

    @Override
    public void onXmlClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBtn_topBar_back) {
            this.finish();
        } else if (id == R.id.btn_topBar_right) {
            // The add button opens the nearby lot list with extra_key_entrytype set to 1, without
            // waiting for a result.
            Intent intent = new Intent(this, CPNearbyListActivity.class);
            intent.putExtra("extra_key_entrytype",1);
            startActivity(intent);
        }
    }

    @Override
    public void showAddDialog(String[] pCars) {
        // Builds a new dialog from the car names on each call. Confirming sends the chosen car
        // index, the start and end dates and the current lot's ID to addBooking.
        mBookingDialog = new CPBookingDialog(this, pCars);
        mBookingDialog.setComfirmListener(new CPBookingDialog.BookingComfirmListener() {
            @Override
            public void onClick(int pCarIndex, String pStartDate, String pEndDate) {
                mPresenter.addBooking(pCarIndex, mParkingLotView.getID(), pStartDate, pEndDate);
            }
        });
        mBookingDialog.show();
    }

    @Override
    public void hideAddDialog() {
        // Cancels and drops the dialog only if it is showing; a dialog that is built but hidden
        // keeps its reference.
        if (mBookingDialog != null && mBookingDialog.isShowing()) {
            mBookingDialog.cancel();
            mBookingDialog = null;
        }
    }

    @Override
    public void setData(List<ForespeakView> forespeakViewList) {
        // The first delivery creates the adapter and attaches the load-more listener; later
        // deliveries only replace its data.
        if (null == mAdapter) {
            mAdapter = new CPBookingListAdapter(mPresenter, forespeakViewList);
            mAdapter.setOnLoadMoreListener(mLoadMoreListener);
            mAdapter.openLoadAnimation();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(forespeakViewList);
        }
        Log.i(TAG, "setData: " + forespeakViewList.toString());

        // Stops the pull-to-refresh spinner once data has arrived.
        mSwipeRefreshLayout.setRefreshing(false);

        // Removes the end-of-list footer that a previous stopLoadMore may have added, since the
        // new data may have more pages.
        mAdapter.removeAllFooterView();
    }

    @Override
    public void stopLoadMore() {
        // Marks load-more finished, then appends the reused end footer. This relies on setData
        // having already created mAdapter.
        mAdapter.loadMoreEnd();
        if (null == mViewLoadComplete) {
            mViewLoadComplete = getLayoutInflater().inflate(R.layout.footer_recycler_end, (ViewGroup) mRecyclerView.getParent(), false);
        }
        mAdapter.addFooterView(mViewLoadComplete);
    }

    @Override
    public void showLoadMoreErr() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void toPay(PLOrder pOrder) {
        Log.w(TAG, "topay " + pOrder.toString());
        Intent intent = new Intent(this, CPPayChannelActivity.class);
        intent.putExtra("order", pOrder);
        // Started for result under REQ_CODE_REFRESH, so a return with 200 reloads the booking
        // list.
        startActivityForResult(intent, REQ_CODE_REFRESH);
    }

    @Override
    public void toFinish() {
        finish();
    }
}
