/*
 * Builds the home screen's grid of function buttons for a vlayout DelegateAdapter: four fixed
 * buttons come first, followed by one button per advertise entry in the inherited mData list. The
 * fixed entries are built once in the constructor, and onBindViewHolder picks a source by
 * position, so getItemCount and the binding must agree on the offset of four.
 */
package com.welmelor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.entity.OpenAppAdvertise;
import com.welmelor.app.R;
import com.welmelor.app.entity.FunctionButtonEntity;
import com.velravan.views.TextViewIncludeImgButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页常用功能按钮
 */

public class HomeFunctionAdapterV2 extends BaseDelegateAdapter<OpenAppAdvertise> {

    private final static String TAG = HomeFunctionAdapterV2.class.getSimpleName();

    /**
     * Fixed buttons as pairs of string and drawable resource IDs, in display order; the
     * constructor fills the list before any binding can read it.
     */
    private List<FunctionButtonEntity> defaultButtonList;

    public HomeFunctionAdapterV2(Context context, DelegateAdapter delegateAdapter, LayoutHelper layoutHelper, MvpBasePresenter presenter) {
        super(context, delegateAdapter, layoutHelper, presenter);

        initDefaultButtonRes();
    }

    private void initDefaultButtonRes(){
        defaultButtonList = new ArrayList<>();
        defaultButtonList.add(new FunctionButtonEntity(R.string.monitor_door, R.drawable.ic_activity_main_monitor_door));
        defaultButtonList.add(new FunctionButtonEntity(R.string.call_records, R.drawable.ic_activity_main_call_record));
        defaultButtonList.add(new FunctionButtonEntity(R.string.message_center, R.drawable.ic_activity_main_message_center));
        defaultButtonList.add(new FunctionButtonEntity(R.string.other_unlock, R.drawable.ic_fragment_main_other_unlock));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_fragment_home_function_button, parent, false);
        return new HomeFunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Only this adapter's own holder type is filled here; any other holder is left as the base
        // class bound it.
        if(holder instanceof HomeFunctionViewHolder) {
            // Positions 0 to 3 read the fixed list, and later positions shift down by four into
            // mData. For example, with three advertise entries the count is 7, and position 5
            // shows mData.get(1) with its image loaded from a URL.
            if (position >= 4) {
                ((HomeFunctionViewHolder) holder).imgButton.setName(mData.get(position - 4).getName());
                ((HomeFunctionViewHolder) holder).imgButton.setImageFromUrl(mData.get(position - 4).getFileURL());
            } else {
                ((HomeFunctionViewHolder) holder).imgButton.setName(mContext.getResources().getString(defaultButtonList.get(position).getNameResId()));
                ((HomeFunctionViewHolder) holder).imgButton.setImageFromRes(defaultButtonList.get(position).getIconResId());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null data list still yields the four fixed buttons; otherwise each entry adds one, so
        // five entries give nine rows.
        if(mData != null) {
            return mData.size() + 4;
        }else{
            return 4;
        }
    }

    public class HomeFunctionViewHolder extends RecyclerView.ViewHolder{
        public TextViewIncludeImgButton imgButton;
        public HomeFunctionViewHolder(View itemView) {
            super(itemView);
            imgButton = (TextViewIncludeImgButton) itemView.findViewById(R.id.fragment_home_function_button);
        }
    }
}
