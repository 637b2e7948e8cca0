/*
 * Forwards ItemTouchHelper drag and swipe events to an IOperationData and, once a gesture ends,
 * tells it which kind happened. onMove and onSwiped set flags as they forward each step;
 * clearView, run when the row is released, reports itemMoveOver and/or itemSwipeOver for the flags
 * set and then clears them.
 */
package com.brirolor.code.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Passes an ItemTouchHelper's drags and swipes to an IOperationData; subclasses choose which rows
 * move and how.
 */
public abstract class BaseCallBack extends ItemTouchHelper.Callback {
    private final IOperationData mOperationData;
    private boolean mMoved;
    private boolean mSwiped;

    protected BaseCallBack(IOperationData operationData) {
        this.mOperationData = operationData;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mMoved = true;
        mOperationData.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true accepts every move, so the helper keeps dragging the row on.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mSwiped = true;
        mOperationData.onItemSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mMoved) {
            mMoved = false;
            mOperationData.itemMoveOver();
        }
        if (mSwiped) {
            mSwiped = false;
            mOperationData.itemSwipeOver();
        }
    }
}
