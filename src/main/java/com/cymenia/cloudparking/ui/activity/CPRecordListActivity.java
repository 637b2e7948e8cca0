/*
 * Shows the user's parking records in a paged list backed by CPRecordListActivityPresenter, which
 * keeps the current page. onCreate builds the views and asks for the first page. Pull-to-refresh
 * resets the page to 1, and load-more raises it by one, before each asks again. The presenter
 * answers through setData, stopLoadMore or showLoadMoreErr, which drive the adapter and its end
 * footer. Opening a record's related orders starts CPOrderListActivity for a result, and a result
 * code of 200 reloads the list.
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
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingRecordView;
import com.cymenia.cloudparking.mvp.presenter.CPRecordListActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPRecordListInterface;
import com.cymenia.cloudparking.ui.adapter.CPRecordListAdapter;
import com.cymenia.cloudparking.ui.view.TopBar;

import java.util.List;

/**
 * 停车记录列表页
 */
public class CPRecordListActivity
        extends CPBaseActivity<CPRecordListInterface, CPRecordListActivityPresenter>
        implements CPRecordListInterface{
    //判断是否需要刷新的请求码
    private static final int REQ_CODE_REFRESH = 0;
    //views
    private TopBar mTopBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    //adapters
    private CPRecordListAdapter mAdapter;
    //variables
    private View mViewLoadComplete;
    //listeners
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Sets the page back to 1 before the request, so the reply fills the list from its start;
        // setData later stops the refresh spinner.
        @Override
        public void onRefresh() {
            //重置当前页为1
            mPresenter.setCurPage(1);
            //加载数据
            mPresenter.getRecordList(false);
        }
    };
    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener
            = new BaseQuickAdapter.RequestLoadMoreListener() {
        // The page is raised before the request, so from page 1 the next call asks for page 2.
        @Override
        public void onLoadMoreRequested() {
            //当前页+1
            mPresenter.addCurPage();
            //加载数据
            mPresenter.getRecordList(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_record_list);
        // init must come first, because the presenter's callbacks use the recycler view and
        // refresh layout that it looks up.
        init();
        //获取记录列表
        mPresenter.getRecordList(true);
    }

    /**
     * 控件初始化
     */
    private void init() {
        //取得views
        mTopBar = $(R.id.topbar_cp);
        // With search and my hidden, only the back button in onXmlClick has an action.
        mTopBar.hideBtnSearch();
        mTopBar.hideBtnMy();
        mTopBar.showTitle(this,R.string.parking_record);
        mSwipeRefreshLayout = $(R.id.swipe_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG,"onAtyResult " + requestCode + " / " + resultCode);
        // Only REQ_CODE_REFRESH with result code 200 reloads; any other result, for example
        // Activity.RESULT_OK, which is -1, leaves the list as it is.
        switch (requestCode){
            case REQ_CODE_REFRESH:
                switch (resultCode){
                    case 200:
                        //获取记录列表
                        mPresenter.getRecordList(true);
                        break;
                }
                break;
        }
    }

    @Override
    protected CPRecordListActivityPresenter createPresenter() {
        return new CPRecordListActivityPresenter();
    }

    /*
     *****************************【 List Interface 】********************************
     */

    @Override
    public void onXmlClick(View view) {
        switch (view.getId()){
            case R.id.imgBtn_topBar_back:
                finish();
                break;
            case R.id.imgBtn_topBar_search:
                break;
            case R.id.imgBtn_topBar_my:
                break;
            default:break;
        }
    }

    /**
     * 填充数据
     * @param list 记录列表
     */
    @Override
    public void setData(List<ParkingRecordView> list) {
        //没有adapter则新建
        if (null == mAdapter){
            // The adapter is made on the first reply only, so the load-more listener and animation
            // are set once. Later replies swap the data in place, and the footer removal below
            // clears any end marker left by an earlier stopLoadMore.
            mAdapter = new CPRecordListAdapter(mPresenter, list);
            mAdapter.setOnLoadMoreListener(mLoadMoreListener);//设置加载更多监听
            mAdapter.openLoadAnimation();//加载动画
            mRecyclerView.setAdapter(mAdapter);
        } else {
            //刷新数据
            mAdapter.setNewData(list);
        }
        //停止刷新动画
        mSwipeRefreshLayout.setRefreshing(false);
        //移除附加项
        mAdapter.removeAllFooterView();
    }

    /**
     * 结束加载更多
     */
    @Override
    public void stopLoadMore() {
        // Expects setData to have run first, since mAdapter is used directly. The end footer is
        // inflated once, using the list's parent for layout params without attaching to it, and
        // the same view is reused on later calls.
        mAdapter.loadMoreEnd();
        //加载完毕footerView
        if (null == mViewLoadComplete){
            mViewLoadComplete = getLayoutInflater().inflate(
                    R.layout.footer_recycler_end,
                    (ViewGroup) mRecyclerView.getParent(),
                    false);
        }
        mAdapter.addFooterView(mViewLoadComplete);//增加footerView
    }

    /**
     * 当加载更多出错
     */
    @Override
    public void showLoadMoreErr() {
        // Puts the adapter's load-more row into its failed state.
        mAdapter.loadMoreFail();//通知错误页
    }

    /**
     * toFinish，关闭当前页面
     */
    @Override
    public void toFinish() {
        finish();
    }

    /**
     * 打开相应的订单列表
     * @param recordId 记录ID
     */
    @Override
    public void showRelatedOrder(String recordId) {
        // Started with REQ_CODE_REFRESH so that onActivityResult can reload the records when the
        // order list returns 200.
        Log.d(TAG,"recordId = " + recordId);
        //跳转相关联的订单列表页
        Intent intent = new Intent(CPRecordListActivity.this, CPOrderListActivity.class);
        //设置记录ID
        intent.putExtra("record_id",recordId);
        //跳转
        startActivityForResult(intent,REQ_CODE_REFRESH);
    }
}
