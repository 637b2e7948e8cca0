/*
 * Shows one parking record and the payment orders under it, paging the orders through
 * CPOrderListActivityPresenter. onCreate stores the record id from the intent in the presenter,
 * builds the top bar, a reusable header view and the list, then asks the presenter for the first
 * page. The presenter answers through the CPOrderListInterface callbacks setData, stopLoadMore,
 * showLoadMoreErr, toPay and toFinish. Pull-to-refresh resets the presenter's page to 1 and
 * load-more advances it, so the page counter lives in the presenter and this class only triggers
 * reloads. Paying an order opens CPPayChannelActivity for a result, and a result code of 200
 * reloads the list.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.PLOrder;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingRecordOrderView;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingRecordView;
import com.cymenia.cloudparking.mvp.presenter.CPOrderListActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPOrderListInterface;
import com.cymenia.cloudparking.ui.adapter.CPOrderListAdapter;
import com.cymenia.cloudparking.ui.view.TopBar;
import com.cymenia.cloudparking.utils.DateUtil;

import java.util.List;

public class CPOrderListActivity
        extends CPBaseActivity<CPOrderListInterface, CPOrderListActivityPresenter>
        implements CPOrderListInterface {

    /**
     * Intent extra key for the record id; getExtra ends the screen when the value is absent or
     * empty.
     */
    public static final String KEY_RECORD_ID = "record_id";

    /**
     * Request code used by toPay when it starts CPPayChannelActivity; onActivityResult matches it
     * to decide whether to reload.
     */
    private static final int REQ_CODE_REFRESH = 0;

    // view
    private TopBar mTopBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Created on the first setData and reused afterwards; stopLoadMore and showLoadMoreErr
     * dereference it, so they expect setData to have run at least once.
     */
    private CPOrderListAdapter mAdapter;

    /**
     * Record summary shown as the list's first header; it is inflated once in initHeader and
     * re-attached on every setData.
     */
    private View mViewHeader;
    private TextView mTxtRegCode;
    private TextView mTxtNumPlate;
    private TextView mTxtParkingName;
    private TextView mTxtTime;
    private TextView mTxtParkingDuration;
    private TextView mTxtOutboundTime;
    /**
     * End-of-list footer, inflated lazily on the first stopLoadMore and then reused; setData
     * removes it so a refreshed list can page again.
     */
    private View mViewLoadComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_order_list);
        // Order matters: the record id must be in the presenter and the views bound before the
        // first getOrderList call, which passes true while refresh and load-more pass false.
        getExtra();
        init();
        mPresenter.getOrderList(true);
    }

    /**
     * Copies the record id extra into the presenter; when the intent is missing or the id is null
     * or empty it shows a retry message, sets result code -200 for the caller and finishes.
     */
    private void getExtra() {
        if(null != getIntent()){
            mPresenter.setRecordId(getIntent().getStringExtra(KEY_RECORD_ID));
            if (!TextUtils.isEmpty(mPresenter.getRecordId())) {
                return;
            }
        }
        showMsg(R.string.try_again);
        setResult(-200);
        finish();
    }

    private void init(){
        mTopBar = (TopBar) $(R.id.topbar_cp);
        mTopBar.hideBtnSearch();
        mTopBar.hideBtnMy();
        mTopBar.showTitle(this, R.string.order_list);
        initHeader();
        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initHeader(){
        // Inflated with no parent because the adapter attaches it as a header later.
        mViewHeader = getLayoutInflater().inflate(R.layout.item_cp_record, null);
        mTxtRegCode = (TextView) mViewHeader.findViewById(R.id.txt_record_reg_code);
        mTxtNumPlate = (TextView) mViewHeader.findViewById(R.id.txt_record_number_plate);
        mTxtParkingName = (TextView) mViewHeader.findViewById(R.id.txt_record_name);
        mTxtTime = (TextView) mViewHeader.findViewById(R.id.txt_record_time);
        mTxtParkingDuration = (TextView) mViewHeader.findViewById(R.id.txt_record_parking_duration);
        mTxtOutboundTime = (TextView) mViewHeader.findViewById(R.id.txt_record_outbound_time);
        // The price and action row are hidden because the header only summarises the record.
        mViewHeader.findViewById(R.id.txt_record_price).setVisibility(View.GONE);
        mViewHeader.findViewById(R.id.rly_record_action).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onAtyResult "+requestCode+" / "+resultCode);
        if(REQ_CODE_REFRESH == requestCode
                && 200 == resultCode){
            // reload the order list after a payment
            mPresenter.getOrderList(true);
        }
    }

    @Override
    protected CPOrderListActivityPresenter createPresenter() {
        return new CPOrderListActivityPresenter();
    }

    @Override
    public void onXmlClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBtn_topBar_back) {
            finish();
        }
    }

    @Override
    public void setData(ParkingRecordView bean,
                        List<ParkingRecordOrderView> orderList) {
        // The car number is split after its first character, e.g. a carNo of X12345 shows X in the
        // reg code view and 12345 in the plate view; it expects a non-empty string.
        mTxtRegCode.setText(bean.getCarNo().substring(0, 1));
        mTxtNumPlate.setText(bean.getCarNo().substring(1));
        mTxtTime.setText(bean.getStartTime());
        mTxtParkingName.setText(bean.getPL_Name());

        // No end time means the car is still parked: the duration runs from the start time to the
        // current time and the outbound line is hidden; otherwise the duration runs to the end
        // time and the outbound time is shown.
        if (TextUtils.isEmpty(bean.getEndTime())) {
            mTxtParkingDuration.setText(strFormat(R.string.parking_duration_colon,
                    DateUtil.getDuration(bean.getStartTime(), DateUtil.getCurDateTime())));
            mTxtOutboundTime.setVisibility(View.GONE);
        } else {
            mTxtParkingDuration.setText(strFormat(R.string.parking_duration_colon,
                    DateUtil.getDuration(bean.getStartTime(), bean.getEndTime())));
            mTxtOutboundTime.setText(strFormat(R.string.outbound_colon, bean.getEndTime()));
            mTxtOutboundTime.setVisibility(View.VISIBLE);
        }

        // The first result builds the adapter and hooks up load-more; later results only replace
        // its data, which keeps the listener and animation settings.
        if(null == mAdapter) {
            mAdapter = new CPOrderListAdapter(mPresenter, orderList);
            mAdapter.setOnLoadMoreListener(mLoadMoreListener);
            mAdapter.openLoadAnimation();
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mAdapter.setNewData(orderList);
        }
        // Removing before adding keeps exactly one header at position 0 across repeated refreshes.
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(mViewHeader, 0);
        mSwipeRefreshLayout.setRefreshing(false);
        // Drops the end-of-list footer from a previous stopLoadMore, since a fresh first page may
        // have more pages again.
        mAdapter.removeAllFooterView();
    }

    @Override
    public void stopLoadMore() {
        // Marks paging as finished in the adapter, then appends the end-of-list footer.
        mAdapter.loadMoreEnd();
        if(null == mViewLoadComplete){
            mViewLoadComplete = getLayoutInflater()
                    .inflate(R.layout.footer_recycler_end,
                            (ViewGroup) mRecyclerView.getParent(),
                            false);
        }
        mAdapter.addFooterView(mViewLoadComplete);
    }

    @Override
    public void showLoadMoreErr() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void toPay(PLOrder order) {
        // The order goes under the "order" key; REQ_CODE_REFRESH lets onActivityResult reload the
        // list after a payment returns 200.
        Intent intent = new Intent(CPOrderListActivity.this,
                CPPayChannelActivity.class);
        intent.putExtra("order", order);
        startActivityForResult(intent, REQ_CODE_REFRESH);
    }

    @Override
    public void toFinish(int resultCode) {
        // Hands the presenter's result code to the caller before closing.
        setResult(resultCode);
        finish();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Resets paging to the first page before reloading.
                    mPresenter.setCurPage(1);
                    mPresenter.getOrderList(false);
                }
            };

    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener =
            new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Moves the presenter to the next page; getOrderList then loads that page.
                    mPresenter.addCurPage();
                    mPresenter.getOrderList(false);
                }
            };

}
