/*
 * Fills one row per device with its icon, name and a status image whose meaning depends on the
 * device's classify or type code, and sends taps back to an IDeviceControlV2 host. On each bind,
 * initViews resets the reused holder and picks one branch to set the status and enter images.
 * initListeners then attaches a whole-row tap for detail and, for switchable devices, a status tap
 * that sends the opposite switch value. The adapter keeps the caller's list by reference, so the
 * host can change its contents and notify instead of building a new adapter.
 */
package com.brirolor.smarthome.page.devicecontrol;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.enums.PropertyValue;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.smarthome.util.ImageSrcUtil;

import java.util.List;

public class V2DeviceControlPageAdapter extends LoadMoreRecycleAdapter<V2DeviceControlPageAdapter.MHolder> {

    private final Context CONTEXT;

    /**
     * Same list instance given to the superclass, and rows are read from it by position, so the
     * host must change this list's contents rather than replace it for changes to show.
     */
    private final List<DeviceSchema> DEVICE_LIST;
    /**
     * Receives row taps, both detail navigation and switch commands, identified by adapter
     * position.
     */
    private final IDeviceControlV2   DEVICE_CONTROL;

    public V2DeviceControlPageAdapter(Context context, IDeviceControlV2 deviceControlV2, List<DeviceSchema> list) {
        super(list, false);
        this.CONTEXT = context;
        this.DEVICE_LIST = list;
        this.DEVICE_CONTROL = deviceControlV2;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same layout, so a single view type 0 is returned.
        return 0;
    }

    @Override
    public MHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CONTEXT)
                                  .inflate(R.layout.item_device_list_control, parent, false);
        return new MHolder(view);
    }

    @Override
    public void onBindMViewHolder(V2DeviceControlPageAdapter.MHolder holder, int position) {
        DeviceSchema device = DEVICE_LIST.get(position);

        // Views are set before listeners, and both start from the holder's reset state because
        // holders are reused for other devices.
        initViews(holder, device);
        initListeners(holder, device, position);

    }

    /**
     * Status is hidden and the enter arrow restored to the layout's default first, since a reused
     * holder may carry another device's state; then exactly one branch of the chain below adjusts
     * them.
     */
    private void initViews(MHolder holder, DeviceSchema device) {
        int     deviceType     = device.getDevType();
        int     deviceClassify = device.getClassify();
        int     deviceIconSrc  = ImageSrcUtil.matchDeviceIconSrc(deviceClassify, deviceType);

        holder.imv_deviceIcon.setImageResource(deviceIconSrc);
        holder.tv_deviceName.setText(device.getName());
        holder.imv_status.setVisibility(View.GONE);
        holder.imv_enter.setVisibility(holder.enterDefaultVisibility);

        // Order matters: classify 9 or 13 and classify 7 are tested before switchability, so those
        // devices show security or door state even when isCanOpenAndCloseDevice is true; types 20
        // and 34 only hide the enter arrow, and every other device shows it.
        if (deviceClassify == 9 || deviceClassify == 13) initAlarmDevices(holder, device);
        else if (deviceClassify == 7) initDoorLockDevices(holder, device);
        else if (DeviceTypeUtil.isCanOpenAndCloseDevice(device)) initOpenAndCloseDevices(holder, device);
        else if (deviceType == 20 || deviceType == 34) {
            holder.imv_enter.setVisibility(View.GONE);
        }
        else initDetailDevices(holder);

    }

    /**
     * The status tap listener depends only on isCanOpenAndCloseDevice, not on which display branch
     * initViews took; otherwise any listener left on the reused status image is removed.
     */
    private void initListeners(MHolder holder, DeviceSchema device, int position) {
        // 支持开关功能的设备
        if (DeviceTypeUtil.isCanOpenAndCloseDevice(device)) {
            initOpenAndCloseListener(holder, device, position);
        } else {
            holder.imv_status.setOnClickListener(null);
            holder.imv_status.setClickable(false);
        }

        initDetailListener(holder, device, position);
    }

    // 报警设备显示布防撤防状态
    private void initAlarmDevices(MHolder holder, DeviceSchema device) {
        // The disarmed icon stays when properties are null or hold no SecurityState entry.
        holder.imv_status.setVisibility(View.VISIBLE);
        holder.imv_status.setImageResource(R.drawable.ic_chefang);        // 默认撤防

        List<Property> properties = device.getProperties();
        if (properties == null) return;
        for (Property property : properties) {
            if (property.getName().equals("SecurityState")) {
                // Only a value equal to Integer 1 switches to the armed icon; the first
                // SecurityState entry decides and the scan stops there.
                if (property.getValue().equals(1)) {
                    // 布防状态
                    holder.imv_status.setImageResource(R.drawable.ic_bufang);
                }
                return;
            }
        }
    }

    private void initDoorLockDevices(MHolder holder, DeviceSchema device) {
        int deviceType = device.getDevType();
        // Type 57 only hides the enter arrow and leaves the status image hidden, as reset in
        // initViews.
        if (deviceType == 57) {
            holder.imv_enter.setVisibility(View.GONE);
            return;
        }

        // The open-door icon appears only when an openDoor property exists; its value is not read.
        holder.imv_status.setVisibility(View.GONE);
        List<Property> properties = device.getProperties();
        if (properties == null) return;
        for (Property property : properties) {
            if (property.getName().equals("openDoor")) {
                holder.imv_status.setImageResource(R.drawable.ic_door_open);
                holder.imv_status.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    private void initOpenAndCloseDevices(MHolder holder, DeviceSchema device) {

        // Made visible before any switch property is found, so with none the image keeps whatever
        // resource it already had.
        holder.imv_status.setVisibility(View.VISIBLE);

        List<Property> properties = device.getProperties();
        if (properties == null) return;
        // There is no break, so if several switch entries exist the last one sets the icon; any
        // value other than SWITCH_CLOSE counts as open.
        for (Property property : properties) {
            if (property.getName().equals("switch")) {
                if (property.getValue().equals(PropertyValue.SWITCH_CLOSE))
                    holder.imv_status.setImageResource(R.drawable.ic_power_close);
                else
                    holder.imv_status.setImageResource(R.drawable.ic_power_open);
            }
        }
    }

    private void initDetailDevices(MHolder holder) {
        holder.imv_enter.setVisibility(View.VISIBLE);
    }

    /**
     * The whole row opens the detail page for its bound position, also for switchable devices
     * whose status image has its own listener.
     */
    private void initDetailListener(MHolder holder, final DeviceSchema device, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DEVICE_CONTROL.toDetailControl(position);
            }
        });
    }

    private void initOpenAndCloseListener(MHolder holder, final DeviceSchema device, final int position) {

        holder.imv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Properties are read at tap time, so the toggle uses the value last written by
                // the host; for example a stored SWITCH_CLOSE sends SWITCH_OPEN, and anything else
                // sends SWITCH_CLOSE.
                Boolean  value      = null;

                for (Property property : device.getProperties()) {
                    if (property.getName().equals("switch")) {
                        Object object = property.getValue();

                        if (object.equals(PropertyValue.SWITCH_CLOSE)) {
                            value = PropertyValue.SWITCH_OPEN;
                        } else {
                            value = PropertyValue.SWITCH_CLOSE;
                        }

                        break;
                    }
                }

                // Without a switch property the value stays null and no command is sent.
                if (value != null)
                    DEVICE_CONTROL.controlDevice(position, "switch", value);
            }
        });
    }

    class MHolder extends RecyclerView.ViewHolder {

        View vg_item;
        ImageView imv_deviceIcon, imv_status, imv_enter;
        TextView tv_deviceName, tv_status;
        int enterDefaultVisibility;

        MHolder(View itemView) {
            super(itemView);
            vg_item = itemView.findViewById(R.id.vg_item);
            imv_deviceIcon = (ImageView) itemView.findViewById(R.id.imv_deviceIcon);
            tv_deviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            imv_status = (ImageView) itemView.findViewById(R.id.imv_status);
            imv_enter = (ImageView) itemView.findViewById(R.id.imv_enter);
            // Captured right after inflation, before any bind changes it, so initViews can restore
            // the layout's own visibility on every reuse.
            enterDefaultVisibility = imv_enter.getVisibility();
        }
    }
}
