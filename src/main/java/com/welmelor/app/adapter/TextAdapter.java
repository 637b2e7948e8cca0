/*
 * Adapter that shows each string of a fixed array as one text row.
 */
package com.welmelor.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmelor.app.R;
import com.welmelor.app.ui.CommonViewHolder;

/**
 * 一行一段文字的列表（弹出选择框用）。
 */
public class TextAdapter extends BaseAdapter {
    private final String[] items;

    public TextAdapter(String[] items) {
        // A null array becomes an empty one, so getCount returns 0 and the other methods need no
        // null check.
        this.items = items == null ? new String[0] : items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_text);
        holder.getTv(R.id.tv_item_text).setText(items[position]);
        return holder.convertView;
    }
}
