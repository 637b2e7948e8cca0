package com.brirolor.code.ui.loadmoreview.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brirolor.code.ui.loadmoreview.listener.LoadMoreListener;

/**
 * A RecyclerView (with a LinearLayoutManager or a GridLayoutManager) that asks its LoadMoreListener
 * for more rows when the user scrolls down to the last row, once until loadMoreFinish.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private LoadMoreListener mLoadMoreListener;
    private boolean mLoading;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    /** The rows asked for have come (or will not): the next scroll to the end asks again. */
    public void loadMoreFinish() {
        mLoading = false;
        if (getAdapter() instanceof LoadMoreRecycleAdapter) {
            ((LoadMoreRecycleAdapter<?>) getAdapter()).setLoadingMore(false);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy <= 0 || mLoading || mLoadMoreListener == null || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 1) {
            mLoading = true;
            if (getAdapter() instanceof LoadMoreRecycleAdapter) {
                ((LoadMoreRecycleAdapter<?>) getAdapter()).setLoadingMore(true);
            }
            mLoadMoreListener.loadMoreData();
        }
    }
}
