/*
 * A vertical RecyclerView tab strip that keeps a list of Tab items and tracks which one is
 * selected. The view and RcvVerticalTabAdapter share the same list object. addTab, addTabs and
 * clearTab change what the adapter reads, but the rows redraw only after notifyDataSetChange or a
 * selection change. When a row is clicked, the adapter calls setSelectedPosition. That call flips
 * the selection flags, refreshes both affected rows, tells the listener and scrolls the list.
 */
package com.brirolor.smarthome.ui.verticalscrolltabview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brirolor.smarthome.ui.scrolltabview.ITabView;
import com.brirolor.smarthome.ui.scrolltabview.OnTabChangeListener;
import com.brirolor.smarthome.ui.scrolltabview.Tab;

import java.util.ArrayList;
import java.util.List;

public class RcvScrollVerticalTabView extends RecyclerView implements ITabView {

    private RcvVerticalTabAdapter mAdapter;

    private List<Tab> listTab = new ArrayList<>();
    /**
     * -1 means nothing is selected; clearTab resets it to this value.
     */
    private int currentPosition = -1;
    private OnTabChangeListener mOnTabChangeListener;

    private final Context CONTEXT;

    public RcvScrollVerticalTabView(Context context) {
        super(context);
        CONTEXT = context;
        init();
    }

    public RcvScrollVerticalTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CONTEXT = context;
        init();
    }

    public RcvScrollVerticalTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CONTEXT = context;
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(CONTEXT);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);

        // The adapter keeps this exact list instance, so the list must be changed in place and
        // never replaced with a new object.
        mAdapter = new RcvVerticalTabAdapter(listTab, CONTEXT, this);
        setAdapter(mAdapter);
    }

    @Override
    public void setSelectedPosition(int position) {
        if (position != currentPosition) {
            // A position at or beyond the list size is ignored and leaves the selection unchanged.
            if (listTab.size() <= position) return;
            listTab.get(position).setSelected(true);
            if (currentPosition != -1) listTab.get(currentPosition).setSelected(false);
            mAdapter.notifyItemChanged(currentPosition);
            mAdapter.notifyItemChanged(position);
            // The listener runs before currentPosition is updated, so it receives the old index,
            // which is -1 on the first selection.
            if (mOnTabChangeListener != null) mOnTabChangeListener.onTabChange(currentPosition, position);
            currentPosition = position;
            // The first three positions scroll to the top instead. For example, selecting 2 shows
            // the list from row 0, while selecting 5 scrolls row 5 into view.
            if (position < 3) scrollToPosition(0);
            else scrollToPosition(position);
        }
    }

    public int getPosition() {
        return currentPosition;
    }

    public void addTab(String tabName) {
        Tab tab = new Tab();
        tab.setText(tabName);
        listTab.add(tab);
    }

    public void addTabs(List<String> listTabNames) {
        Tab tab;
        for (String s : listTabNames) {
            tab = new Tab();
            tab.setText(s);
            listTab.add(tab);
        }
    }

    /**
     * Neither clearing nor adding tabs notifies the adapter, so callers must follow these calls
     * with notifyDataSetChange.
     */
    public void clearTab() {
        listTab.clear();
        currentPosition = -1;
    }

    public int getCount() {
        return listTab.size();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    public void notifyDataSetChange() {
        mAdapter.notifyDataSetChanged();
    }
}
