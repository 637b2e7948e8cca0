/*
 * Binds a list of Device objects to rows that show an icon picked by device type and the device
 * name, and hands a tap on a row's edit area to the IDeviceListPage owner with that device and its
 * position. The same list object is kept in DEVICE_LIST and passed to the LoadMoreRecycleAdapter
 * base, so the owner changes that list in place and then notifies the adapter. MHolder looks up a
 * row's three views once, when the row is inflated.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.util.ImageSrcUtil;

import java.util.List;

public class DeviceListAdapter extends LoadMoreRecycleAdapter<DeviceListAdapter.MHolder> {
    private static final String TAG = "DeviceListAdapter";
    private final Context CONTEXT;
    /**
     * Read by index in onBindMViewHolder, so it must still hold an element at every position the
     * RecyclerView asks to bind.
     */
    private final List<Device> DEVICE_LIST;
    /**
     * Receives every edit tap.
     */
    private final IDeviceListPage DEVICE_LIST_MANAGE;

    public DeviceListAdapter(Context context, IDeviceListPage deviceListManage, List<Device> deviceList) {
        super(deviceList, false);
        this.CONTEXT = context;
        this.DEVICE_LIST = deviceList;
        this.DEVICE_LIST_MANAGE = deviceListManage;

    }

    @Override
    public MHolder createMViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(CONTEXT)
                .inflate(R.layout.item_device_list_manage, parent, false);
        return new MHolder(itemView);
    }

    @Override
    public void onBindMViewHolder(MHolder holder, final int position) {
        // The position is used directly as the list index, since every row is a device row.
        final Device device = DEVICE_LIST.get(position);
        int iconRes = ImageSrcUtil.matchDeviceIconSrc(device.getDevType());
        // 0 means no icon matched the type; the layout's default image is then shown.
        if (iconRes != 0) {
            holder.imv_deviceIcon               // 设置设备图标
                    .setImageResource(iconRes);
        } else {
            holder.imv_deviceIcon.setImageResource(R.drawable.sh2_ic_device_default);
        }
        holder.tv_deviceName                    // 设置设备名字
                .setText(device.getName());

        // A new listener is set on each bind, replacing the one left on a recycled holder, so
        // editDevice receives the device and position captured at this bind.
        holder.vg_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DEVICE_LIST_MANAGE.editDevice(device, position);

            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every position reports the same type, 1, so there is a single row kind, and
        // createMViewHolder ignores viewType.
        return 1;
    }

    class MHolder extends RecyclerView.ViewHolder {
        ImageView imv_deviceIcon;             // 设备图标
        ViewGroup vg_edit;                    // 编辑设备
        TextView tv_deviceName;               // 设备名称

        MHolder(View itemView) {
            super(itemView);
            imv_deviceIcon = (ImageView) itemView.findViewById(R.id.imv_deviceIcon);
            vg_edit = (ViewGroup) itemView.findViewById(R.id.vg_edit);
            tv_deviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
        }
    }
}
