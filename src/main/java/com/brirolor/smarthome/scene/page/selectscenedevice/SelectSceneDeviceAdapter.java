/*
 * Shows one flat list mixing room headers and device rows, where each bean's type picks both the
 * row layout and the holder class: 1 is a room header, and any other value is a device row. The
 * list is kept by reference, so its owner fills it and notifies the adapter. Tapping a device row
 * passes that row's device to the ISelectSceneDevice callback.
 */
package com.brirolor.smarthome.scene.page.selectscenedevice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthomeglobal.util.IconImageSrcUtil;

import java.util.List;

public class SelectSceneDeviceAdapter extends LoadMoreRecycleAdapter<SelectSceneDeviceAdapter.ViewHolder> {

   private List<SelectDeviceBean> mDataList;
   private ISelectSceneDevice mSelectDevice;

    /**
     * Stores the caller's list reference, not a copy, so items the owner adds or clears appear
     * after a notify call.
     */
    SelectSceneDeviceAdapter(List<SelectDeviceBean> mDataList, ISelectSceneDevice iSelectSceneDevice) {
        super(mDataList, false);
       this.mDataList = mDataList;
       this.mSelectDevice = iSelectSceneDevice;
    }

    @Override
    public ViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        // Only view type 1 gets the header layout; every other type, including 2, gets the device
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_device_room, parent, false);
            vh = new RoomViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_device_data, parent, false);
            vh = new DataViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindMViewHolder(ViewHolder holder, int position) {

        initViews(holder,position);
        initListeners(holder, position);
    }

    private void initViews(RecyclerView.ViewHolder holder, int position) {
        final SelectDeviceBean selectDeviceBean = mDataList.get(position);
        // The casts below rely on getItemType having returned this same bean type when the holder
        // was created.
        if (selectDeviceBean.getType() == 1) {
            RoomViewHolder roomViewHolder = (RoomViewHolder) holder;
            roomViewHolder.tvName.setText(selectDeviceBean.getRoom().getRoomName());
            // Visibility is set in both branches because a recycled header holder keeps whatever
            // state its previous binding left; only the first header hides its top line and
            // divider.
            if(selectDeviceBean.isFirstData()){
                roomViewHolder.viewLineTop.setVisibility(View.GONE);
                roomViewHolder.viewDiving.setVisibility(View.GONE);
            }else {
                roomViewHolder.viewLineTop.setVisibility(View.VISIBLE);
                roomViewHolder.viewDiving.setVisibility(View.VISIBLE);
            }
        } else {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            final Device device = selectDeviceBean.getDevice();
            dataViewHolder.tvName.setText(device.getDevName());
            // The icon resource is chosen from the device's classify and devType values.
            int deviceIcon = IconImageSrcUtil.matchDeviceIconSrc(device.getClassify(),device.getDevType());
            dataViewHolder.imvIcon.setImageResource(deviceIcon);
        }
    }

    private void initListeners(RecyclerView.ViewHolder holder, int position) {
        final SelectDeviceBean selectDeviceBean = mDataList.get(position);
        // Only type 2 rows get a click listener; headers use a separate view type, so a header
        // holder never reuses a device row's listener.
        if (selectDeviceBean.getType() == 2) {
            //绑定点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is captured at bind time, so a tap reports the device most recently
                    // bound to this holder.
                    mSelectDevice.onSelectDevice(selectDeviceBean.getDevice());
                }
            });
        }
    }

    @Override
    public int getItemType(int position) {
        return mDataList.get(position).getType();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    class RoomViewHolder extends ViewHolder {
        private TextView tvName;
        private View viewDiving;
        private View viewLineTop;

        public RoomViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            viewDiving = itemView.findViewById(R.id.viewDiving);
            viewLineTop = itemView.findViewById(R.id.viewLineTop);
        }
    }

    class DataViewHolder extends ViewHolder {
        private TextView tvName;
        private ImageView imvIcon;

        public DataViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imvIcon = itemView.findViewById(R.id.imvIcon);
        }
    }
}
