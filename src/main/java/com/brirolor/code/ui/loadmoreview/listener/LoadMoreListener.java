package com.brirolor.code.ui.loadmoreview.listener;

/**
 * Asked by LoadMoreRecyclerView for the next rows, when the user scrolls to the end.
 */
public interface LoadMoreListener {
    void loadMoreData();
}
