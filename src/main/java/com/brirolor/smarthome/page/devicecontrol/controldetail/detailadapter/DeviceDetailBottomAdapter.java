/*
 * Binds device properties to the rows at the bottom of a device detail page and sends each tap to
 * the detail controller. Boolean properties (type 1) show an on/off switch image. Every other type
 * shows its display value, with an arrow only when bit value 2 of the access mask is set. A tap on
 * any row, whatever its type, hands that row's Property to IDeviceDetailControl.controlProperty,
 * which decides what control to perform.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.detailadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.page.devicecontrol.controldetail.IDeviceDetailControl;
import com.brirolor.smarthome.util.DisplayUtil;

import java.util.List;

/**
 * 详情页底部的adapter
 */
public class DeviceDetailBottomAdapter extends LoadMoreRecycleAdapter<DeviceDetailBottomAdapter.Holder> {

    private List<Property> dataList;
    private IDeviceDetailControl deviceDetailControl;

    /**
     * The same list goes to the load-more base class, with false as its second argument, and is
     * kept here for the position lookups done during binding.
     */
    public DeviceDetailBottomAdapter(List<Property> dataList, IDeviceDetailControl deviceDetailControl) {
        super(dataList, false);
        this.dataList = dataList;
        this.deviceDetailControl = deviceDetailControl;
    }

    @Override
    public Holder createMViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_device_detail_bottom, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindMViewHolder(Holder holder, int position) {
        final Property property = dataList.get(position);
        initViews(holder, property, position);
        initListeners(holder, property, position);
    }

    private void initListeners(Holder holder, final Property property, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the Property captured when this row was last bound, so a recycled row
                // always sends the property it currently shows.
                deviceDetailControl.controlProperty(property);
            }
        });
    }

    private void initViews(Holder holder, Property property, int pos) {
        //type为1：bool类型，点击直接控制
        if (property.getType() == 1) {
            // Both branches set the visibility of the switch and of the right-hand group, because
            // a recycled holder keeps the visibility from its previous row.
            holder.imvSwitch.setVisibility(View.VISIBLE);
            holder.vgRight.setVisibility(View.GONE);
            // Only a value equal to Boolean true shows the on image; any other value, including a
            // non-Boolean one such as the number 1, shows off.
            if (property.getValue().equals(true)) {
                holder.imvSwitch.setImageResource(R.drawable.on);
            } else {
                holder.imvSwitch.setImageResource(R.drawable.off);
            }
        } else {
            holder.imvSwitch.setVisibility(View.GONE);
            holder.vgRight.setVisibility(View.VISIBLE);
            //access第2位决定是否显示进入箭头
            if ((property.getAccess() & 2) > 0) {
                holder.imvEnter.setVisibility(View.VISIBLE);
            } else {
                holder.imvEnter.setVisibility(View.GONE);
            }
            holder.tvValue.setText(DisplayUtil.getValueName(property, mContext));
        }

        holder.tvName.setText(DisplayUtil.getDisplayName(property.getDisplay()));
    }

    @Override
    public int getItemType(int position) {
        // All rows share one view type.
        return 0;
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView imvEnter, imvSwitch;
        private TextView tvName, tvValue;
        private ViewGroup vgRight;

        public Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvValue = (TextView) itemView.findViewById(R.id.tvValue);
            imvEnter = (ImageView) itemView.findViewById(R.id.imvEnter);
            imvSwitch = (ImageView) itemView.findViewById(R.id.imvSwitch);
            vgRight = (ViewGroup) itemView.findViewById(R.id.vgRight);
        }
    }
}
