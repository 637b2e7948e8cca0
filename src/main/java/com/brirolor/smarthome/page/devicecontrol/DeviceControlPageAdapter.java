/*
 * Shows each ControlDevice as a grid cell with its icon, name and a status or enter icon, and
 * sends taps back to an IDeviceControl. The adapter keeps the caller's list by reference, so the
 * owner can change entries and then call a notify method. getItemType sorts devices by their type
 * code through DeviceTypeUtil and local checks. Every view type inflates the same layout. Each
 * bind first resets the shared widgets, because holders are recycled, and then lets the
 * per-category init methods switch them back on.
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
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.smarthome.util.ImageSrcUtil;

import java.util.List;

public class DeviceControlPageAdapter extends LoadMoreRecycleAdapter<DeviceControlPageAdapter.MHolder> {

    private final Context CONTEXT;
    private final IDeviceControl DEVICE_CONTROL; // 控制接口
    /**
     * Same list object the base adapter gets; a position indexes both, and also the controller's
     * list when the fragment shares it.
     */
    private final List<ControlDevice> DEVICE_LIST; // 设备列表

    // 获取item类型常量
    private static final int ITEM_TYPE_UNKNOWN = 1; // 未知设备
    private static final int ITEM_TYPE_OPEN_AND_CLOSE = 2; // 开关设备
    private static final int ITEM_TYPE_FUNCTION = 3; // 功能按钮设备
    private static final int ITEM_TYPE_PERCENT = 4; // 百分比设备
    private static final int ITEM_TYPE_DETAIL = 5; // 可进入详情操作设备
    /**
     * Returned by getItemType, which tests the categories in a fixed priority order.
     */
    private static final int ITEM_TYPE_ALARM = 6; // 报警设备

    public DeviceControlPageAdapter(Context context, IDeviceControl controller, List<ControlDevice> deviceList) {
        super(deviceList, false);
        this.CONTEXT = context;
        this.DEVICE_LIST = deviceList;
        this.DEVICE_CONTROL = controller;
    }

    @Override
    public int getItemType(int position) {
        int deviceType = DEVICE_LIST.get(position).getType();

        // Order decides ties: a type that is both on/off and alarm is reported as on/off. The
        // extra 0x68 check also appears in initViews, and the two must stay in step.
        if (DeviceTypeUtil.isOpenAndCloseDevice(deviceType)) {
            return ITEM_TYPE_OPEN_AND_CLOSE;

        } else if (DeviceTypeUtil.isAlarmDevice(deviceType) || deviceType == 0x68) {
            return ITEM_TYPE_ALARM;

        } else if (DeviceTypeUtil.isPercentDevice(deviceType)) {
            return ITEM_TYPE_PERCENT;

        } else if (isDetailType(deviceType)) {
            return ITEM_TYPE_DETAIL;

        } else if (isFunctionType(deviceType)) {
            return ITEM_TYPE_FUNCTION;

        } else {
            return ITEM_TYPE_UNKNOWN;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public MHolder createMViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted; every row uses item_device_list_control.
        View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_list_control, parent, false);
        return new MHolder(view);
    }

    @Override
    public void onBindMViewHolder(MHolder holder, int position) {
        ControlDevice controlDevice = DEVICE_LIST.get(position);
        initViews(holder, controlDevice);
        initListeners(holder, controlDevice, position);
    }

    // 初始化Holder的各个控件
    private void initViews(MHolder holder, ControlDevice controlDevice) {
        final int deviceType = controlDevice.getType();
        final int deviceStatus = controlDevice.getSwitchState();

        // 匹配设备的icon
        int iconSrc = ImageSrcUtil.matchDeviceIconSrc(controlDevice.getType());
        // A result of 0 means no icon, so the view is hidden instead of keeping a recycled row's
        // image.
        if (iconSrc != 0) {
            holder.imv_deviceIcon.setVisibility(View.VISIBLE);
            holder.imv_deviceIcon.setImageResource(iconSrc);
        } else {
            holder.imv_deviceIcon.setVisibility(View.GONE);
        }

        holder.tv_deviceName.setText(controlDevice.getName()); // 设备名称

        // 隐藏操作按钮
        holder.imv_enter.setVisibility(View.GONE);
        holder.imv_status.setVisibility(View.GONE);

        // 初始化按钮的状态
        if (DeviceTypeUtil.isAlarmDevice(deviceType) || deviceType == 0x68) {
            initAlarmDevices(holder, controlDevice, deviceStatus);
        }
        if (DeviceTypeUtil.isDoorLockDevice(deviceType)) {
            initDoorLockDevices(holder, deviceStatus);
        }
        if (DeviceTypeUtil.isOpenAndCloseDevice(deviceType)) {
            initOpenAndCloseDevices(holder, deviceStatus);
        }
        if (isDetailType(deviceType)) {
            initDetailDevices(holder);
        }
    }

    // 初始化Item的监听事件
    private void initListeners(MHolder holder, ControlDevice controlDevice, int position) {
        final int deviceType = controlDevice.getType();

        // Rows that are not on/off clear the toggle listener so a recycled holder cannot send a
        // previous row's command.
        if (DeviceTypeUtil.isOpenAndCloseDevice(deviceType)) {
            initOpenAndCloseListener(holder, controlDevice, position);
        } else {
            holder.imv_status.setOnClickListener(null);
            holder.imv_status.setClickable(false);
        }

        // isDetailType is true for every type, so every row gets the detail click listener here.
        if (isFunctionType(deviceType) || isDetailType(deviceType)) {
            initDetailListener(holder, controlDevice, position);
        }
    }


    // 点击切换设备开关按钮
    private void initOpenAndCloseListener(MHolder holder, final ControlDevice device, final int position) {
        holder.imv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the model state, not the icon: 1 or 100 counts as on and a tap
                // sends 0; any other state sends on. The icon changes at once, before the
                // controller answers. On failure the fragment redraws the row from the unchanged
                // model.
                if (device.getSwitchState() == 1 || device.getSwitchState() == 100) { // 要关闭
                    if (device.getSwitchState() != 0) {
                        holder.imv_status.setImageResource(R.drawable.ic_power_close);
                        DEVICE_CONTROL.controlDevice(position, 0);
                    }
                } else {
                    // 要打开
                    holder.imv_status.setImageResource(R.drawable.ic_power_open);
                    // Type 0xA uses 100 as its "on" value, others use 1; for example, type 0xA in
                    // state 0 calls controlDevice(position, 100).
                    if (device.getType() == 0xA) {
                        DEVICE_CONTROL.controlDevice(position, 100);
                    } else {
                        DEVICE_CONTROL.controlDevice(position, 1);
                    }
                }
            }
        });

        if (device.getType() == 0x2F || device.getType() == 0x30) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DEVICE_CONTROL.toDetailControl(position);
                }
            });
        }
    }

    // 点击进入设备详情的点击事件
    private void initDetailListener(MHolder holder, ControlDevice device, final int position) {
        // The position is captured at bind time and passed to the controller on a tap anywhere on
        // the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DEVICE_CONTROL.toDetailControl(position);
            }
        });
    }

    // 初始化报警设备的图标
    private void initAlarmDevices(MHolder holder, ControlDevice device, int deviceStatus) {
        holder.imv_status.setVisibility(View.VISIBLE);

        // A positive state, or a type that cannot be controlled, shows the armed icon; a state of
        // 0 or below shows disarmed.
        if (deviceStatus > 0 || DeviceTypeUtil.isCannotControlAlarmDevice(device.getType())) {
            // 已布防
            holder.imv_status.setImageResource(R.drawable.ic_bufang);
        } else {
            // 已撤防
            holder.imv_status.setImageResource(R.drawable.ic_chefang);
        }
    }

    // 初始化门锁设备的图标
    private void initDoorLockDevices(MHolder holder, int deviceStatus) {
        holder.imv_status.setVisibility(View.VISIBLE);
        // Positive state shows the open-door icon; 0 or below shows the closed one.
        if (deviceStatus > 0) {
            holder.imv_status.setImageResource(R.drawable.ic_door_open);
        } else {
            holder.imv_status.setImageResource(R.drawable.ic_door_close);
        }
    }

    // 初始化开关设备的图标
    private void initOpenAndCloseDevices(MHolder holder, int deviceStatus) {
        holder.imv_status.setVisibility(View.VISIBLE);
        // Any positive state, such as 1 or 100, shows the power-on icon.
        if (deviceStatus > 0) {
            holder.imv_status.setImageResource(R.drawable.ic_power_open);
        } else {
            holder.imv_status.setImageResource(R.drawable.ic_power_close);
        }
    }

    // 初始化可以去详情控制的按钮
    private void initDetailDevices(MHolder holder) {
        holder.imv_enter.setVisibility(View.VISIBLE);
    }

    // 判断是否是可以进入详情的设备
    private boolean isDetailType(int deviceType) {
        // Returns true for every device type, so every row shows the enter arrow and opens details
        // on tap.
        return true;
    }

    // 判断是否是功能类型（只有一个功能按钮）
    private boolean isFunctionType(int deviceType) {
        // Only the two type codes 0x19 and 0x36 count as function devices.
        return deviceType == 0x19 || deviceType == 0x36;
    }

    /**
     * Caches the row's child views once per inflated item so binding does not repeat findViewById.
     */
    class MHolder extends RecyclerView.ViewHolder {
        View vg_item;
        ImageView imv_deviceIcon;
        TextView tv_deviceName;
        TextView tv_status;
        ImageView imv_status;
        ImageView imv_enter;

        MHolder(View itemView) {
            super(itemView);
            vg_item = itemView.findViewById(R.id.vg_item);
            imv_deviceIcon = (ImageView) itemView.findViewById(R.id.imv_deviceIcon);
            tv_deviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            imv_status = (ImageView) itemView.findViewById(R.id.imv_status);
            imv_enter = (ImageView) itemView.findViewById(R.id.imv_enter);
        }
    }
}
