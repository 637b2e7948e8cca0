/*
 * Renders each device-linkage row as a device name, a condition text and a target scene name, plus
 * an edit icon whose tap reports the row position back through an IEditDeviceLinkage callback.
 * Rows are read straight from the list given at construction, so the owner updates that list in
 * place and then notifies the adapter.
 */
package com.brirolor.smarthome.page.machinemanage.devicelinkage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.util.DeviceLinkageUtil;
import com.brirolor.smarthome.util.DeviceTypeUtil;

import java.util.List;

/**
 * 设备联动适配器
 */
public class DeviceLinkageAdapter  extends LoadMoreRecycleAdapter<DeviceLinkageAdapter.MViewHolder>{

    private IEditDeviceLinkage mEditDeviceLinkage;
    /**
     * Same list instance the caller passed in, not a copy, so rows reflect the caller's latest
     * contents on the next bind.
     */
    private List<DeviceLinkageBean> mDataList;

    public DeviceLinkageAdapter(Context context, IEditDeviceLinkage editDeviceLinkage, List<DeviceLinkageBean> dataList) {
        super(dataList, false);
        this.mEditDeviceLinkage = editDeviceLinkage;
        // mContext is inherited from the base adapter; it is not declared in this class.
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, which matches getItemType always returning a single
        // type.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_environment_linkage, parent, false);
        return new MViewHolder(convertView);
    }

    @Override
    public void onBindMViewHolder(MViewHolder mViewHolder, final int position) {
        initViews(mViewHolder, position);
        initListeners(mViewHolder, position);
    }

    private void initViews(MViewHolder mViewHolder, int position) {
        DeviceLinkageBean bean = mDataList.get(position);
        DeviceLinkage dl = bean.getDeviceLinkage();
        String desc;
        // Environment devices get a text built from the property name, comparison and value, all
        // derived from the status code; other devices map status 0 to off, 1 to on and 2 to
        // triggered, and any other code gives an empty string.
        if(DeviceTypeUtil.isEnvironmentDevice(bean.getDeviceType())){
            desc = DeviceLinkageUtil.getPropertyName(dl.getDevStatus())
                    +DeviceLinkageUtil.getCondition(dl.getDevStatus())
                    +DeviceLinkageUtil.getPropertyValue(dl.getDevStatus());
        }else{
            desc = dl.getDevStatus() == 0 ? "关闭"
                    : (dl.getDevStatus() == 1 ? "打开"
                    : (dl.getDevStatus() == 2 ? "触发" : ""));
        }
        mViewHolder.tv_deviceName.setText(bean.getDeviceName());
        mViewHolder.tv_condition.setText(desc);
        mViewHolder.tv_sceneName.setText(bean.getSceneName());
    }

    private void initListeners(MViewHolder mViewHolder, final int position) {
        mViewHolder.icon_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, not the holder's current
                // adapter position.
                mEditDeviceLinkage.onEdit(position);
            }
        });
    }


    @Override
    public int getItemType(int position) {
        // A single constant type for all rows, so no per-row layout switch is needed.
        return 1;
    }

    /**
     * Looks up the row's views once at creation so binding only sets text and listeners.
     */
    class MViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_deviceName, tv_condition, tv_sceneName;
        private ImageView icon_edit;

        MViewHolder(View itemView) {
            super(itemView);
            tv_deviceName = itemView.findViewById(R.id.tv_deviceName);
            tv_condition = itemView.findViewById(R.id.tv_condition);
            tv_sceneName = itemView.findViewById(R.id.tv_sceneName);
            icon_edit = itemView.findViewById(R.id.icon_edit);
        }
    }
}
