/*
 * Fills the rows of a machine picker with each Machine's name and icon, coloring the row by its
 * selected flag. A row tap passes the row position to ISmartHomeMain.selectedMachine, which
 * decides what selection means. Divider visibility depends on where the row sits in the list, so
 * the first and last rows show no outer divider.
 */
package com.brirolor.smarthome.page.main;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.Machine;

import java.util.List;

public class PopupAdapter extends LoadMoreRecycleAdapter<PopupAdapter.MHolder> {
    private Context mContext;
    /**
     * Same list given to the base class; bind-time reads such as size() for the divider rule use
     * its current contents.
     */
    private List<Machine> mDatas;
    private ISmartHomeMain mSmartHomeMain;

    public PopupAdapter(Context mContext, List<Machine> data, ISmartHomeMain iSmartHomeMain) {
        super(data, false);
        this.mContext = mContext;
        this.mDatas = data;
        this.mSmartHomeMain = iSmartHomeMain;
    }

    @Override
    public MHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_machine, parent, false);
        return new MHolder(view);
    }

    @Override
    public void onBindMViewHolder(MHolder holder, int position) {
        initViews(holder, position);
        initListeners(holder, position);
    }

    /**
     * Rebuilds every visual attribute on each bind, so a recycled holder never keeps the color or
     * icon of its previous row.
     */
    private void initViews(MHolder holder, int position) {
        Machine machine = mDatas.get(position);
        holder.tv.setText(machine.getName());
        boolean isSelected = machine.isSelected();
        // Selected rows use the theme color resource; the rest use a fixed gray.
        if (isSelected)
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.themeColor));
        else holder.tv.setTextColor(Color.parseColor("#999999"));
        ImageView imv_icon = holder.imv_icon;
        // Machine type -1 always gets the gateway manager icon whatever its selected flag; other
        // types switch between the selected and normal gateway icons.
        if (machine.getMachineType() == -1) {
            imv_icon.setImageResource(R.drawable.ic_gateway_manager_nor);
        } else if (isSelected) {
            imv_icon.setImageResource(R.drawable.ic_my_gateway_pre);
        } else {
            imv_icon.setImageResource(R.drawable.ic_my_gateway_nor);
        }

        // With three rows, row 0 hides its top divider, row 1 shows both, and row 2 hides its
        // bottom divider; a single row hides both.
        holder.diving.setVisibility(position == mDatas.size()-1 ? View.GONE : View.VISIBLE);
        holder.divingTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the position is passed on, so the receiver must read the Machine from the same list
     * order it gave this adapter.
     */
    private void initListeners(MHolder holder, final int position) {
        holder.vg_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmartHomeMain.selectedMachine(position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // One view type, 1, for every row.
        return 1;
    }

    class MHolder extends RecyclerView.ViewHolder{
        public ViewGroup vg_item;
        public ImageView imv_icon;
        public TextView tv;
        public View diving;
        public View divingTop;
        public MHolder(View itemView) {
            super(itemView);
            vg_item = (ViewGroup) itemView.findViewById(R.id.vg_item);
            imv_icon = (ImageView) itemView.findViewById(R.id.imv_icon);
            tv = (TextView) itemView.findViewById(R.id.tv);
            diving = itemView.findViewById(R.id.diving);
            divingTop = itemView.findViewById(R.id.divingTop);
        }
    }
}
