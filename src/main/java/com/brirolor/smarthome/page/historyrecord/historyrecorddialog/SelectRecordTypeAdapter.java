/*
 * Shows the record-type labels as a list with the current type highlighted and reports taps by
 * position through ISelectRecordType. It does not change the highlight itself; the receiver
 * decides what a selection does. The last row differs from the others: it has no divider and uses
 * a drawable background instead of a flat color.
 */
package com.brirolor.smarthome.page.historyrecord.historyrecorddialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;

import java.util.List;

public class SelectRecordTypeAdapter extends LoadMoreRecycleAdapter<SelectRecordTypeAdapter.ViewHolder> {
    private int currentType;
    private ISelectRecordType selectRecordType;
    private List<String> dataList;
    /**
     * Captured from the first parent in createMViewHolder and used later for drawables, so it is
     * set before any bind.
     */
    private Context context;

    public SelectRecordTypeAdapter(List<String> dataList, int currentType, ISelectRecordType selectRecordType) {
        super(dataList, false);
        this.dataList = dataList;
        this.currentType = currentType;
        this.selectRecordType = selectRecordType;
    }

    @Override
    public ViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(ViewHolder mViewHolder, final int position) {
        // The divider is hidden only on the last row, e.g. row 3 of four.
        mViewHolder.viewDiving.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
        mViewHolder.tv.setText(dataList.get(position));
        // currentType is compared with the position, so it must use the same numbering as the
        // list.
        if (currentType == position) {
            mViewHolder.tv.setTextColor(mViewHolder.itemView.getContext().getResources().getColor(R.color.themeColor));
            if (position == dataList.size() - 1) {
                mViewHolder.tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_radius_bottom_bg_gray));
            } else {
                mViewHolder.tv.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }
        } else {
            mViewHolder.tv.setTextColor(Color.parseColor("#999999"));
            if (position == dataList.size() - 1) {
                mViewHolder.tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_radius_bottom_bg_white));
            } else {
                mViewHolder.tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        // The listener sits on the text view, and only the position is sent back; currentType
        // stays as it was.
        mViewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRecordType.onSelected(position);
            }
        });
    }

    /**
     * One layout serves every row, so a single view type is enough.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        View viewDiving;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            viewDiving = itemView.findViewById(R.id.viewDiving);
        }
    }
}
