/*
 * Binds Tab items to rows of a vertical tab list and forwards row clicks to the ITabView. A
 * selected tab shows the configured theme color on white; other tabs show the common text color on
 * light grey. Selection state is stored in each Tab rather than in the adapter. The adapter reads
 * the list the view changes, so it reflects those changes only after the view notifies it.
 */
package com.brirolor.smarthome.ui.verticalscrolltabview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.app.ConfigType;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.scrolltabview.ITabView;
import com.brirolor.smarthome.ui.scrolltabview.Tab;

import java.util.List;

public class RcvVerticalTabAdapter extends LoadMoreRecycleAdapter<RcvVerticalTabAdapter.MViewHolder> {

    private final List<Tab> DATAS;
    private final Context CONTEXT;
    private final ITabView TAB_VIEW;

    public RcvVerticalTabAdapter(List<Tab> mDatas, Context mContext, ITabView tabView) {
        super(mDatas, false);
        DATAS = mDatas;
        CONTEXT = mContext;
        TAB_VIEW = tabView;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_tab_vertical, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, final int position) {
        Tab tab = DATAS.get(position);
        holder.tv_tabName.setText(tab.getText());
        // The global configuration must hold an Integer under THEME_COLOR; any other type makes
        // this cast throw a ClassCastException while binding.
        holder.tv_tabName.setTextColor(tab.isSelected() ? ((Integer) AppGlobal.getConfiguration(ConfigType.THEME_COLOR)).intValue() : CONTEXT.getResources().getColor(R.color.textColor_common_main));
        holder.tv_tabName.setBackgroundColor(Color.parseColor(tab.isSelected() ? "#ffffff" : "#F4F4F4"));

        holder.tab_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound. It stays correct because every
                // change to the list is followed by a notify that rebinds the rows.
                TAB_VIEW.setSelectedPosition(position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every row uses one layout, so the view type is always 0.
        return 0;
    }

    class MViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_tabName;
        private RelativeLayout tab_content;

        MViewHolder(View view) {
            super(view);
            tv_tabName = (TextView) view.findViewById(R.id.tv_tabName);
            tab_content = (RelativeLayout) view.findViewById(R.id.tab_content);
        }
    }
}
