/*
 * Binds MachineItemBean rows to a RecyclerView, showing each row's type icon and name and turning
 * taps into IMachineList navigation calls. The adapter keeps the owner's list by reference, so the
 * owner refreshes it by clearing and refilling that same list and then calling
 * notifyDataSetChanged. When a row is tapped, only its type code decides which edit callback
 * receives the row position.
 */
package com.brirolor.smarthome.page.machinemanage.machinelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.util.ImageSrcUtil;

import java.util.List;

public class MachineListAdapter extends LoadMoreRecycleAdapter<MachineListAdapter.MHolder> {
    private List<MachineItemBean> mDataList;
    private final Context CONTEXT;
    private final IMachineList IMACHINE_LIST;

    /**
     * dataList is read on every bind rather than copied here, so changes the owner makes to it
     * show up after a notify call.
     */
    MachineListAdapter(Context context, IMachineList machineList, List<MachineItemBean> dataList) {
        super(dataList, false);
        this.CONTEXT = context;
        this.IMACHINE_LIST = machineList;
        this.mDataList = dataList;

    }

    @Override
    public MHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_machine_list, parent, false);
        return new MHolder(view);
    }

    @Override
    public void onBindMViewHolder(MHolder holder, int position) {
        initViews(holder, position);
        setListeners(holder, position);
    }

    private void initViews(MHolder holder, int position) {
        MachineItemBean addressItem = mDataList.get(position);


        int machineIcon = addressItem.machineType;
        // The same type code that picks the icon also drives click routing in setListeners.
        holder.imv_icon.setImageResource(ImageSrcUtil.getMachineIcon(machineIcon));

        String machineName = addressItem.name;
        holder.tv_machineName.setText(machineName);
    }

    /**
     * position is captured when the row is bound; the owner notifies after every list change, so
     * each row is rebound with its current position.
     */
    private void setListeners(MHolder holder, final int position) {
        final MachineItemBean itemBean = mDataList.get(position);
        final int machineType = itemBean.machineType;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // A row's type alone picks the target, not which list this adapter serves: type 5002
            // calls toCameraEdit, 3000 calls toCatEyeEdit, and a type such as 1 falls through to
            // toMachineEdit.
            @Override
            public void onClick(View v) {
                // 4000/4001/5000/5002/5001 are camera types, 3000 is the cat eye
                if (itemBean.machineType == 4000 ||
                        itemBean.machineType == 4001 ||
                        itemBean.machineType == 5000 ||
                        itemBean.machineType == 5002 ||
                        itemBean.machineType == 5001) {
                    IMACHINE_LIST.toCameraEdit(position);
                } else if (itemBean.machineType == 3000) {
                    IMACHINE_LIST.toCatEyeEdit(position);
                } else {
                    IMACHINE_LIST.toMachineEdit(position);
                }
            }
        });
    }

    @Override
    public int getItemType(int position) {
        return 1;
    }

    /**
     * itemView here is the R.id.itemView child of the inflated row, and it is the view that
     * receives the click listener.
     */
    class MHolder extends RecyclerView.ViewHolder {
        ViewGroup itemView;
        TextView tv_machineName;
        ImageView imv_enter, imv_icon;

        MHolder(View acView) {
            super(acView);
            itemView = acView.findViewById(R.id.itemView);
            tv_machineName = acView.findViewById(R.id.tv_machineName);
            imv_enter = acView.findViewById(R.id.imv_enter);
            imv_icon = acView.findViewById(R.id.iv_machine_icon);
        }
    }
}
