/*
 * Binds Tab models to item_tab rows for the scrolling tab strip, coloring the selected tab's text
 * and underline with the app's configured theme color and the other tabs with the common text
 * color and no underline. A row click is sent to the owning ITabView, which changes the selection
 * and rebinds the rows. The adapter keeps the list it is given, which the tab view edits.
 */
package com.brirolor.smarthome.ui.scrolltabview;

import android.content.Context;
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

import java.util.List;

public class RcvTabAdapter2 extends LoadMoreRecycleAdapter<RcvTabAdapter2.MViewHolder> {

    private final Context CONTEXT;
    private final List<Tab> DATAS;
    private final ITabView TAB_VIEW;

    public RcvTabAdapter2(List<Tab> datas, Context context, ITabView tabView) {
        super(datas, false);
        DATAS = datas;
        CONTEXT = context;
        this.TAB_VIEW = tabView;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets LayoutParams from the
        // RecyclerView.
        View itemView = LayoutInflater.from(CONTEXT).inflate(R.layout.item_tab, parent, false);
        return new MViewHolder(itemView);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, final int position) {
        final Tab tab = DATAS.get(position);
        holder.tv_tabName.setText(tab.getText());
        // THEME_COLOR must be stored as an Integer color, because the cast unboxes it and any
        // other type or null throws while binding.
        holder.tv_tabName.setTextColor(tab.isSelected() ? (int) AppGlobal.getConfiguration(ConfigType.THEME_COLOR) : CONTEXT.getResources().getColor(R.color.textColor_common_main));
        holder.tabBottomView.setBackgroundColor(tab.isSelected() ? (int) AppGlobal.getConfiguration(ConfigType.THEME_COLOR) : CONTEXT.getResources().getColor(android.R.color.transparent));
        // The cast holds only when tab_content is the row's root view, whose params the
        // RecyclerView issues.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.tab_content.getLayoutParams();
        // All branches set the scrollTabMarginBetween dimension on both sides, truncated from
        // float pixels to int.
        if (position == 0) {
            layoutParams.leftMargin = (int) CONTEXT.getResources().getDimension(R.dimen.scrollTabMarginBetween);
            layoutParams.rightMargin = (int) CONTEXT.getResources().getDimension(R.dimen.scrollTabMarginBetween);
        } else if (position == DATAS.size() - 1) {
            layoutParams.leftMargin = (int) CONTEXT.getResources().getDimension(R.dimen.scrollTabMarginBetween);
            layoutParams.rightMargin = (int) CONTEXT.getResources().getDimension(R.dimen.scrollTabMarginBetween);
        } else {
            layoutParams.leftMargin = (int) CONTEXT.getResources().getDimension(R.dimen.scrollTabMarginBetween);
            layoutParams.rightMargin = (int) CONTEXT.getResources().getDimension(R.dimen.scrollTabMarginBetween);
        }
        holder.tab_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection, the listener and scrolling are all handled by the tab view.
                TAB_VIEW.setSelectedPosition(position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every position uses the same row type.
        return 0;
    }

    class MViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout tab_content;
        private View tabBottomView;
        private TextView tv_tabName;

        MViewHolder(View itemView) {
            super(itemView);
            tv_tabName = (TextView) itemView.findViewById(R.id.tv_tabName);
            tabBottomView =  itemView.findViewById(R.id.tabBottomView);
            tab_content = (RelativeLayout) itemView.findViewById(R.id.tab_content);
        }
    }
}
