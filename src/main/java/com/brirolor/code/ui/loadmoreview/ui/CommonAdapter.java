/*
 * Adapts a List to a ListView or GridView, inflating one layout for every row and leaving the
 * filling to showView. getView reuses recycled rows through the SuperViewHolder stored in each
 * view's tag, and passes the row's type from getItemViewType so a subclass can fill the header,
 * the first list item when enabled, differently from the rest.
 */
package com.brirolor.code.ui.loadmoreview.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirolor.code.ui.loadmoreview.viewholder.SuperViewHolder;

import java.util.List;

/**
 * A ListView/GridView adapter: each row is layoutId, filled by showView. With hasHeaderView the
 * first item is the header row and comes to showView with TYPE_HEADER (the others TYPE_ITEM).
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final List<T> mData;
    private final boolean mHasHeaderView;
    private final int mLayoutId;

    public CommonAdapter(List<T> data, boolean hasHeaderView, int layoutId) {
        this.mData = data;
        this.mHasHeaderView = hasHeaderView;
        this.mLayoutId = layoutId;
    }

    public abstract void showView(SuperViewHolder viewHolder, T item, int position, int type);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep header and normal rows in separate recycle pools, so a header's view is
        // not handed back for a normal row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header and 5 items, position 0 is TYPE_HEADER and 1 to 4 are TYPE_ITEM;
        // the header is one of the list's items and is counted in getCount.
        return mHasHeaderView && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuperViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            holder = new SuperViewHolder(convertView);
            // The tag carries the holder back when this view returns as convertView.
            convertView.setTag(holder);
        } else {
            holder = (SuperViewHolder) convertView.getTag();
        }
        showView(holder, getItem(position), position, getItemViewType(position));
        return convertView;
    }
}
