package com.brirolor.code.ui.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;

/**
 * Long-press drag (in every direction on a grid, up and down on a list) and sideways swipe of the
 * data rows of a LoadMoreRecycleAdapter; its load-more row stays put.
 */
public class DragSwipeCallback extends BaseCallBack {
    private final LoadMoreRecycleAdapter<?> mAdapter;

    public DragSwipeCallback(LoadMoreRecycleAdapter<?> adapter, IOperationData operationData) {
        super(operationData);
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (mAdapter.isLoadMoreRow(viewHolder.getAdapterPosition())) {
            return 0;
        }
        int drag = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(drag, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return !mAdapter.isLoadMoreRow(target.getAdapterPosition());
    }
}
