/*
 * Turns a list of ItemDevice entries into rows showing name, version and image, and hands a tapped
 * row's device to the ISelectDevice given in the constructor. It builds on LoadMoreRecycleAdapter
 * and fills in the holder creation, binding and item type hooks it calls.
 */
package com.brirolor.smarthome.page.machinemanage.deviceeselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;

import java.util.List;

public class DeviceSelectAdapter extends LoadMoreRecycleAdapter<
        DeviceSelectAdapter.MViewHolder> {

    /**
     * The same list is also given to the superclass, and onBindMViewHolder indexes it by position.
     */
    private List<ItemDevice> dataList;
    private ISelectDevice mSelectDevice;
    class MViewHolder extends RecyclerView.ViewHolder {

        //设备名称
        TextView tv_machineName;
        //设备版本
        TextView tv_machineVersion;
        //机身图
        ImageView iv_machine;

        public MViewHolder(View itemView) {
            super(itemView);
            tv_machineName = itemView.findViewById(R.id.tv_machineName);
            tv_machineVersion = itemView.findViewById(R.id.tv_machineVersion);
            iv_machine = itemView.findViewById(R.id.iv_machine);
        }
    }

    public DeviceSelectAdapter(List<ItemDevice> list, ISelectDevice selectDevice) {
        super(list, false);
        dataList = list;
        mSelectDevice = selectDevice;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_device_tobind, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, int position) {
        // Final so the click listener below captures this row's device. The listener is replaced
        // on every bind, so a recycled row reports the item it currently shows. devImage is a
        // drawable resource id, because it is passed to setImageResource.
        final ItemDevice device = dataList.get(position);
        //名称
        holder.tv_machineName.setText(device.devName);
        //版本
        holder.tv_machineVersion.setText(device.devVersion);
        //图标
        holder.iv_machine.setImageResource(device.devImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDevice.selectMachine(device);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every position reports type 1, so all rows share the one layout that createMViewHolder
        // inflates, and that method ignores viewType.
        return 1;
    }
}
