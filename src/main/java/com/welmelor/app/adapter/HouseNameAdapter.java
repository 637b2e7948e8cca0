/*
 * Adapter that shows the name of each Community as one text row, over a list fixed in the
 * constructor.
 */
package com.welmelor.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirolor.global.entity.Community;
import com.welmelor.app.R;
import com.welmelor.app.ui.CommonViewHolder;

import java.util.List;

/**
 * 切换小区对话框里的小区名称列表。
 */
public class HouseNameAdapter extends BaseAdapter {
    /**
     * Held by reference and never replaced; a null list gives zero rows.
     */
    private final List<Community> list;

    public HouseNameAdapter(List<Community> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_text);
        // The row shows only getName(), so two communities with the same name look identical.
        holder.getTv(R.id.tv_item_text).setText(list.get(position).getName());
        return holder.convertView;
    }
}
