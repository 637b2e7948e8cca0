/*
 * Binds each Device of a shared list to a row with a type-based icon, the device name and an edit
 * area. Tapping the edit area passes the device and its row position to the IDeviceListPageV2
 * page. The adapter reads the very list object it was given, so a caller that refills that list in
 * place and calls notifyDataSetChanged gets the new rows.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage.v2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.util.ImageSrcUtil;

import java.util.List;

public class DeviceListV2Adapter extends LoadMoreRecycleAdapter<DeviceListV2Adapter.MHolder>{
    private final Context CONTEXT;
    private final List<Device> DEVICE_LIST;
    private final IDeviceListPageV2 DEVICE_LIST_MANAGE;

    public DeviceListV2Adapter(Context context, IDeviceListPageV2 deviceListManage, List<Device> deviceList) {
        // The list is handed to the base adapter as well as kept here, and both refer to the same
        // object.
        super(deviceList, false);
        this.CONTEXT = context;
        this.DEVICE_LIST = deviceList;
        this.DEVICE_LIST_MANAGE = deviceListManage;
    }

    @Override
    public MHolder createMViewHolder(ViewGroup viewGroup, int itemViewType) {
        View root = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_list_manage, viewGroup, false);
        return new MHolder(root);
    }

    @Override
    public void onBindMViewHolder(MHolder mHolder, final int position) {
        final Device device = DEVICE_LIST.get(position);

        // ImageSrcUtil returns 0 when it has no icon for the type, so such devices fall back to
        // the default drawable.
        int imgSrc = ImageSrcUtil.matchDeviceIconSrc(device.getDevType());
        if (imgSrc != 0)
            mHolder.imv_deviceIcon.setImageResource(imgSrc);
        else
            mHolder.imv_deviceIcon.setImageResource(R.drawable.sh2_ic_device_default);

        mHolder.tv_deviceName.setText(device.getDevName());

        // A new listener is set on every bind and replaces the one left on a recycled row. It
        // captures this device and position as they were at bind time.
        mHolder.vg_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DEVICE_LIST_MANAGE.editDevice(device, position);
            }
        });

    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same view type, 1.
        return 1;
    }

    class MHolder extends RecyclerView.ViewHolder {
        ImageView imv_deviceIcon;
        ViewGroup vg_edit;

        TextView tv_deviceName;

        MHolder(View view) {
            super(view);

            imv_deviceIcon = (ImageView) view.findViewById(R.id.imv_deviceIcon);
            vg_edit = (ViewGroup) view.findViewById(R.id.vg_edit);

            tv_deviceName = (TextView) view.findViewById(R.id.tv_deviceName);
        }
    }

}
