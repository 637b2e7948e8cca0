/*
 * Binds each environment linkage row: the device name, a condition text built from the linkage's
 * property code, operator code and threshold value, and the scene name. Taps on the row's edit
 * icon go to IEditEvnLinkage with the row position. The data list is held by reference, so its
 * owner refills that same list and notifies the adapter instead of passing a new one.
 */
package com.brirolor.smarthome.page.machinemanage.environmentlinkage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;

import java.util.List;

public class EnvLinkageAdapter extends LoadMoreRecycleAdapter<EnvLinkageAdapter.MViewHolder> {
    private Context mContext;
    /**
     * The same list the owner mutates; rows are read from it by position on each bind.
     */
    private List<EnvLinkageBean> mDataList;
    private IEditEvnLinkage mEditEvnLinkage;

    public EnvLinkageAdapter(Context context, IEditEvnLinkage editEvnLinkage, List<EnvLinkageBean> dataList) {
        super(dataList, false);
        mEditEvnLinkage = editEvnLinkage;
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_environment_linkage, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, final int position) {
        initViews(holder, position);
        initListeners(holder, position);
    }

    private void initViews(MViewHolder holder, int position) {
        EnvLinkageBean evnLinkageBean = mDataList.get(position);
        EnvironmentLinkage environmentLinkage = evnLinkageBean.getEnvironmentLinkage();
        // Starts empty, so an unknown property code leaves only the operator and value. Property
        // 2, operator 1 and value 30 give "温度 ≥  30" with two spaces: one from the operator text
        // and one added when the text is set.
        String propertyName = "";

        switch (environmentLinkage.getPropertyName()) {
            case 2:
                propertyName = "温度";
                break;
            case 3:
                propertyName = "湿度";
                break;
            case 1:
                propertyName = "PM2.5";
                break;
        }

        // Operator codes other than 1 and 2 add no symbol.
        switch (environmentLinkage.getOperator()) {
            case 1:
                propertyName +=" ≥ ";
                break;
            case 2:
                propertyName +=" ≤ ";
                break;
        }

        holder.tv_deviceName.setText(evnLinkageBean.getDeviceName());
        holder.tv_condition.setText(String.valueOf(propertyName +" "+ environmentLinkage.getPropertyValue()));
        holder.tv_sceneName.setText(evnLinkageBean.getSceneName());
    }

    /**
     * The bound position is captured, and onEdit receives it as an index into the owner's list.
     */
    private void initListeners(MViewHolder holder, final int position) {
        holder.icon_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditEvnLinkage.onEdit(position);
            }
        });
    }


    @Override
    public int getItemType(int position) {
        // Every row uses the same view type.
        return 1;
    }


    /**
     * Looks up the four row views once per inflated layout.
     */
    class MViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_deviceName, tv_condition, tv_sceneName;
        private ImageView icon_edit;

        public MViewHolder(View itemView) {
            super(itemView);
            tv_deviceName = ((TextView) itemView.findViewById(R.id.tv_deviceName));
            tv_condition = ((TextView) itemView.findViewById(R.id.tv_condition));
            tv_sceneName = ((TextView) itemView.findViewById(R.id.tv_sceneName));
            icon_edit = ((ImageView) itemView.findViewById(R.id.icon_edit));
        }
    }
}
