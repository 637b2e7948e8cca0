/*
 * Binds read-only device properties to the rows in the middle of a device detail page. Numeric
 * properties (type 2) show their raw value next to a unit. Type 3 properties show the name
 * DisplayUtil resolves for the value. Any other type shows a fixed placeholder text, and rows get
 * no click handling.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.detailadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.util.DisplayUtil;

import java.util.List;

/**
 * 详情页中间的adapter
 */
public class DeviceDetailCenterAdapter extends LoadMoreRecycleAdapter<DeviceDetailCenterAdapter.Holder> {

    private List<Property> dataList;

    public DeviceDetailCenterAdapter(List<Property> dataList) {
        super(dataList, false);
        this.dataList = dataList;
    }

    @Override
    public Holder createMViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_device_detail_center, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindMViewHolder(Holder holder, int position) {
        initViews(holder, position);
    }

    private void initViews(Holder holder, int pos) {
        // The divider is hidden on the first row only, so dividers appear between rows and never
        // above the list.
        holder.split.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
        Property property = dataList.get(pos);
        //type=2，数字类型
        if (property.getType() == 2) {
            // Every branch sets the unit view's visibility, because a recycled holder may still
            // show a unit from an earlier numeric row.
            holder.tvUnit.setVisibility(View.VISIBLE);
            // The value is printed with toString and the unit goes in its own view; for example,
            // 21.5 with unit °C fills the two views separately.
            holder.tvValue.setText(property.getValue().toString());
            holder.tvUnit.setText(property.getUnit());
        } else if (property.getType() == 3) {
            holder.tvUnit.setVisibility(View.GONE);
            String value = DisplayUtil.getValueName(property, mContext);
            holder.tvValue.setText(value);
        } else {
            holder.tvUnit.setVisibility(View.GONE);
            holder.tvValue.setText("未知数据");
        }
        // The name is set the same way for every type, after the value branch.
        holder.tvName.setText(DisplayUtil.getDisplayName(property.getDisplay()));
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView tvName, tvValue, tvUnit;
        private View split;

        public Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvValue = (TextView) itemView.findViewById(R.id.tvValue);
            tvUnit = (TextView) itemView.findViewById(R.id.tvUnit);
            split = itemView.findViewById(R.id.split);
        }
    }
}
