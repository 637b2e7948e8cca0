/*
 * Adapter that shows the name of each RoomInfo as a text row; setData swaps in a whole new list
 * and redraws.
 */
package com.welmelor.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmelor.app.R;
import com.welmelor.app.entity.RoomInfo;
import com.welmelor.app.ui.CommonViewHolder;

import java.util.List;

/**
 * 绑定房间弹窗里当前一级（楼栋、单元或房间）的名称列表。
 */
public class RoomAdapter extends BaseAdapter {
    private List<RoomInfo> data;

    /**
     * The list is kept by reference, not copied; null is allowed and shows zero rows.
     */
    public void setData(List<RoomInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_text);
        holder.getTv(R.id.tv_item_text).setText(data.get(position).getName());
        return holder.convertView;
    }
}
