/*
 * Wraps a subclass's row creation and binding for a RecyclerView and, when enabled, appends one
 * load-more row after the data. That row has its own view type and is bound here with a pull or
 * loading text chosen by mLoadingMore, which LoadMoreRecyclerView flips through setLoadingMore.
 * Every other position goes to the subclass's getItemType, createMViewHolder and
 * onBindMViewHolder.
 */
package com.brirolor.code.ui.loadmoreview.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.R;

import java.util.List;

/**
 * A RecyclerView adapter whose rows come from createMViewHolder/onBindMViewHolder with data
 * positions. With hasHeaderView it adds, after the data rows, the load-more row that
 * LoadMoreRecyclerView uses to tell "pull up for more" or "loading".
 */
public abstract class LoadMoreRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The lowest int, kept apart from the types a subclass's getItemType returns.
     */
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;

    protected Context mContext;
    private final List<?> mData;
    private final boolean mHasLoadMoreRow;
    private boolean mLoadingMore;

    public LoadMoreRecycleAdapter(List<?> data, boolean hasHeaderView) {
        this.mData = data;
        // The constructor's hasHeaderView switches the load-more row on.
        this.mHasLoadMoreRow = hasHeaderView;
    }

    public abstract VH createMViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMViewHolder(VH holder, int position);

    public abstract int getItemType(int position);

    @Override
    public int getItemCount() {
        // Example: 10 data rows with the load-more row give 11, and position 10 is the load-more
        // row.
        return (mData == null ? 0 : mData.size()) + (mHasLoadMoreRow ? 1 : 0);
    }

    public boolean isLoadMoreRow(int position) {
        return mHasLoadMoreRow && position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the extra row comes last, every other position equals its index in the data.
        return isLoadMoreRow(position) ? TYPE_LOAD_MORE : getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            // The context of the first parent is kept for subclasses.
            mContext = parent.getContext();
        }
        if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.code_item_load_more, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass holds the load-more view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return createMViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMoreRow(position)) {
            ((TextView) holder.itemView.findViewById(R.id.code_tv_load_more)).setText(
                    mLoadingMore ? R.string.code_load_more_loading : R.string.code_load_more_pull);
            return;
        }
        // Every other type is created by createMViewHolder, so the cast holds as long as that
        // method returns VH.
        onBindMViewHolder((VH) holder, position);
    }

    /** Removes the row at position from the data and the screen and renumbers the rows after it. */
    public void notifyItemRemovedAndRangeChanged(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        // Example: 10 data rows plus the load-more row; removing 3 leaves 10 items, and positions
        // 3 to 9, the load-more row included, rebind with their new positions.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    void setLoadingMore(boolean loading) {
        mLoadingMore = loading;
        if (mHasLoadMoreRow) {
            // Only the last row rebinds, swapping its text between pull and loading.
            notifyItemChanged(getItemCount() - 1);
        }
    }
}
