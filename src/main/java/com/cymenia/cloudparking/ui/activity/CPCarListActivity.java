/*
 * Shows the user's cars in a paged, pull-to-refresh list and opens CPCarEditActivity to add or
 * edit a car. onCreate loads the list with true; a refresh resets the page to 1, load-more
 * advances it, and both fetch with false. The presenter delivers results through setData,
 * stopLoadMore and showLoadMoreErr, and calls jump2Edit with a car to edit. Add and edit both
 * start the editor for result under REQ_CODE_REFRESH, and a returned 200 reloads the list.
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
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCar;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCarView;
import com.cymenia.cloudparking.mvp.presenter.CPCarListActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPCarListInterface;
import com.cymenia.cloudparking.ui.adapter.CPCarListAdapter;
import com.cymenia.cloudparking.ui.view.TopBar;

import java.util.List;

/******************************************************************************************************
 * CPCarListActivity
 * 内容摘要：这个类来 实现 车列表数据展示
 ******************************************************************************************************/
public class CPCarListActivity extends CPBaseActivity<CPCarListInterface,
        CPCarListActivityPresenter> implements CPCarListInterface{

    /**
     * Shared by the add and edit launches, so a successful save from either one reloads the list.
     */
    private static final int REQ_CODE_REFRESH = 0;      //数据刷新指令

    //GUI控件
    private TopBar mTopBar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //数据适配器
    private CPCarListAdapter mAdapter;
    /**
     * Inflated once in stopLoadMore and reused as the end-of-list footer.
     */
    private View mViewLoadComplete;     /*列表"到底了"视图*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_car_list);

        init();
        // init has to run first so that the list and the refresh layout exist when results arrive.
        mPresenter.getCarList(true);
    }

    private void init() {
        //这个地方来 实现 组建的实例化 找到组建
        mTopBar = (TopBar) $(R.id.topbar_cp);
        mTopBar.hideBtnSearch();
        mTopBar.hideBtnMy();
        mTopBar.showRightBtn(R.string.add);
        mTopBar.showTitle(this, R.string.car_info);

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
            mPresenter.getCarList(false);
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances the page before fetching, e.g. page 2 becomes page 3.
            mPresenter.addCurPage();
            mPresenter.getCarList(false);
        }
    };

    /************Aty结果转递的数据接收处**********************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onAtyResult " + requestCode + " / " + resultCode);
        // Only result 200 under REQ_CODE_REFRESH reloads; a canceled editor or its -200 result
        // leaves the list as it is.
        if (requestCode == REQ_CODE_REFRESH && resultCode == 200) {

            mPresenter.getCarList(true);
        }
    }

    /*******************Mvp接口实现*****************/
    @Override
    protected CPCarListActivityPresenter createPresenter() {
        return new CPCarListActivityPresenter();
    }

    //********** BaseMvpInterface的实现*********************

    @Override
    public void onXmlClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBtn_topBar_back) {
            this.finish();
        } else if (id == R.id.btn_topBar_right) {
            Intent intent = new Intent(this, CPCarEditActivity.class);
            // Add mode needs no car extra; the editor starts with empty fields.
            intent.putExtra(CPCarEditActivity.KEY_IS_ADD, true);
            startActivityForResult(intent, REQ_CODE_REFRESH);
        }
    }

    @Override
    public void setData(List<HouseCarView> houseCarViewList) {
        // The first delivery creates the adapter and attaches the load-more listener; later
        // deliveries only replace its data.
        if (null == mAdapter) {
            mAdapter = new CPCarListAdapter(mPresenter, houseCarViewList);
            mAdapter.setOnLoadMoreListener(mLoadMoreListener);
            mAdapter.openLoadAnimation();
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mAdapter.setNewData(houseCarViewList);
        }

        mSwipeRefreshLayout.setRefreshing(false);

        // Removes any end-of-list footer left by stopLoadMore, since the new data may have more
        // pages.
        mAdapter.removeAllFooterView();
    }

    @Override
    public void stopLoadMore() {
        // Marks load-more finished and appends the reused end footer; this relies on setData
        // having created mAdapter.
        mAdapter.loadMoreEnd();
        if(null == mViewLoadComplete){
            mViewLoadComplete = getLayoutInflater().inflate(R.layout.footer_recycler_end, (ViewGroup) mRecyclerView.getParent(),false);
        }
        mAdapter.addFooterView(mViewLoadComplete);
    }

    @Override
    public void showLoadMoreErr() {
        // Switches the adapter's load-more state to failed; this also needs mAdapter to exist.
        mAdapter.loadMoreFail();
    }

    @Override
    public void toFinish() {
        finish();
    }

    @Override
    public void jump2Edit(HouseCar pCar) {
        Intent intent = new Intent(this, CPCarEditActivity.class);
        intent.putExtra(CPCarEditActivity.KEY_IS_ADD, false);
        // The car has to carry an ID, H_ID and car number, otherwise the editor finishes at once
        // with result -200.
        intent.putExtra(CPCarEditActivity.KEY_CAR_INFO, pCar);
        startActivityForResult(intent, REQ_CODE_REFRESH);
    }
}
