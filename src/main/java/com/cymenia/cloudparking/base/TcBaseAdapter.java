package com.cymenia.cloudparking.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter holding a list of items.
 */
public abstract class TcBaseAdapter<T> extends BaseAdapter {

    /**
     * Uses the runtime subclass name, not TcBaseAdapter.
     */
    private final String TAG = getClass().getSimpleName();
    protected List<T> mData = new ArrayList<T>();                   // Data in this adapter.
    protected Context mContext;                                     // The context.
    protected LayoutInflater mInflater;                             // The inflater.

    public TcBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Whether the adapter's data is empty.
     * @return True when data is empty, false otherwise.
     */
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    /**
     * Add list items to this adapter.
     * @param items The list of item
     */
    public void addItems(List<T> items) {
        // items must not be null, or addAll throws. Every change here notifies the view.
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clear all items in this adapter, then add the list to this adapter.
     * @param items The list of item
     */
    public void setItems(List<T> items) {
        // Elements are copied into the adapter's own list, so later edits to the argument are not
        // seen. Passing mData itself leaves the adapter empty.
        mData.clear();
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clear all items in this adapter.
     */
    public void clearItems() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        // A bad position throws IndexOutOfBoundsException.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    public String strFormat(int resId, String value) {
        // The resId string needs exactly one placeholder that accepts a String. A second
        // placeholder throws MissingFormatArgumentException.
        return String.format(mContext.getResources().getString(resId), value);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
