/*
 * Shows the given device attributes as a list, one row per attribute labelled with its display
 * name. A tapped row hands its attribute to the ISelectDeviceProperty callback supplied at
 * construction. Rows are inflated from item_select_property and share a single view type.
 */
package com.brirolor.smarthome.scene.page.selectdeviceproperty;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.util.DisplayUtil;

import java.util.List;

public class SelectDevicePropertyAdapter extends LoadMoreRecycleAdapter<SelectDevicePropertyAdapter.MyViewHolder> {
    private List<DevAttribute> dataList;
    private ISelectDeviceProperty mSelectProperty;

    /**
     * The adapter keeps the caller's list reference rather than a copy, so onBindMViewHolder reads
     * whatever that list holds when a row is bound.
     */
    public SelectDevicePropertyAdapter(List<DevAttribute> dataList, ISelectDeviceProperty selectProperty) {
        super(dataList, false);
        this.dataList = dataList;
        mSelectProperty = selectProperty;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_property, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, int position) {
        final DevAttribute devAttribute = dataList.get(position);
        holder.tvName.setText(DisplayUtil.getDisplayName(devAttribute.getDisplay()));
        // The listener is replaced on every bind and captures this position's attribute, so a
        // recycled row always reports the attribute it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectProperty.selectProperty(devAttribute);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every row shares view type 1, which is why createMViewHolder ignores viewType.
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
