/*
 * Lists push message extras of one type, payment or notification, as a paged list that can be
 * swiped and cleared. The presenter holds the type and the current page, and returns results
 * through setData, stopLoadMore and toFinish. Pull-to-refresh resets to page 1, and load-more
 * advances the page before fetching again. A refresh broadcast reloads the list only while the
 * activity is resumed.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.push.Extras;
import com.cymenia.cloudparking.mvp.presenter.CPMsgListActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPMsgListInterface;
import com.cymenia.cloudparking.ui.adapter.CPMsgAdapter;
import com.cymenia.cloudparking.ui.view.TopBar;

import java.util.List;

public class CPMsgListActivity extends CPBaseActivity<CPMsgListInterface,
        CPMsgListActivityPresenter> implements CPMsgListInterface {

    /**
     * Intent extra key for the message type; when it is absent the type defaults to
     * Extras.TYPE_ORDER.
     */
    public static final String MSG_TYPE = "type";

    private TopBar mTopBar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private CPMsgAdapter mAdapter;
    private View mViewLoadComplete;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_msg_list);
        // Must run before init and getData, because the title choice and the fetch both read the
        // presenter's type.
        getExtras();
        init();
        mPresenter.getData();
    }

    @Override
    protected void onResume() {
        // Registered on every resume and unregistered in onPause, so refresh broadcasts are
        // handled only while the activity is in the foreground.
        regReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.brirolor.cp.msg.refresh")) {
                mPresenter.getData();
            }
        }

    };

    private void getExtras() {
        if (getIntent() != null) {
            mPresenter.setType(getIntent().getIntExtra(MSG_TYPE, Extras.TYPE_ORDER));
        }
    }

    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirolor.cp.msg.refresh");
        registerReceiver(mReceiver, filter);
    }



    private void init() {
        mTopBar = (TopBar) $(R.id.topbar_cp);
        mTopBar.hideBtnSearch();
        mTopBar.hideBtnMy();
        mTopBar.showRightBtn(R.string.clear);
        // Picks the title from the type. Any value other than the two cases leaves the top bar
        // title unset.
        switch (mPresenter.getType()) {
            case Extras.TYPE_ORDER://支付消息
                mTopBar.showTitle(this, R.string.pay_msg);
                break;
            case Extras.TYPE_NOTIFY://通知消息
                mTopBar.showTitle(this, R.string.notify_msg);
                break;
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CPMsgAdapter();
        // The drag/swipe callback wraps the adapter, and the START | END flags let an item be
        // swiped away in either horizontal direction.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START |
                ItemTouchHelper.END);
        mAdapter.enableSwipeItem();
        mAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder,
                                          float dX, float dY, boolean
                                                  isCurrentlyActive) {
            }
        });

        // Load-more requests go to mLoadMoreListener, which advances the page before fetching.
        mAdapter.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected CPMsgListActivityPresenter createPresenter() {
        return new CPMsgListActivityPresenter();
    }

    @Override
    public void onXmlClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBtn_topBar_back) {
            finish();
        } else if (id == R.id.btn_topBar_right) {
            mPresenter.clear();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout
            .OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Going back to page 1 before fetching makes a pull reload the list from the start.
            mPresenter.setCurPage(1);
            mPresenter.getData();
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter
            .RequestLoadMoreListener()
    {
        @Override
        public void onLoadMoreRequested() {
            mPresenter.addCurPage();
            mPresenter.getData();
        }
    };

    @Override
    public void setData(List<Extras> extrasList) {
        // Replaces the adapter's whole data set and removes the end footer, so a list reloaded
        // after reaching the end can load more again.
        mAdapter.setNewData(extrasList);
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.removeAllFooterView();
    }

    @Override
    public void stopLoadMore() {
        mAdapter.loadMoreEnd();
        // The end-of-list footer is inflated once and reused. The parent is passed only for layout
        // parameters and the view is not attached at inflate time.
        if (mViewLoadComplete == null) {
            mViewLoadComplete = getLayoutInflater()
                    .inflate(R.layout.footer_recycler_end,
                            (ViewGroup) mRecyclerView.getParent(), false);
        }
        mAdapter.addFooterView(mViewLoadComplete);
    }

    @Override
    public void toFinish() {
        finish();
    }
}
