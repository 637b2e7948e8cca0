/*
 * Horizontal tab strip on a RecyclerView, bound by RcvTabAdapter2 to the same Tab list this view
 * edits. Selection lives in currentPosition and in each Tab's selected flag; setSelectedPosition
 * changes both flags, rebinds the old and new rows, calls the listener and scrolls the strip.
 * addTab, addTabs and clearTab touch only the list, so notifyDataSetChange must follow before the
 * strip redraws.
 */
package com.brirolor.smarthome.ui.scrolltabview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class RcvScrollTabView2 extends RecyclerView implements ITabView {

    private final Context CONTEXT;
    /**
     * Passed by reference to the adapter, so changes here are what it shows.
     */
    private List<Tab> listTab = new ArrayList<>();
    private RcvTabAdapter2 mAdapter;
    /**
     * -1 stands for no selection.
     */
    private int currentPosition = -1;
    private OnTabChangeListener mOnTabChangeListener;

    public RcvScrollTabView2(Context context) {
        super(context);
        CONTEXT = context;
        init();
    }

    public RcvScrollTabView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        CONTEXT = context;
        init();
    }

    public RcvScrollTabView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CONTEXT = context;
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(CONTEXT);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        mAdapter = new RcvTabAdapter2(listTab, CONTEXT, this);
        setAdapter(mAdapter);
    }

    @Override
    public void setSelectedPosition(int position) {
        // Repeating the current index is a no-op with no callback, and an index at or past the
        // list size is ignored.
        if (position != currentPosition) {
            if (listTab.size() <= position)
                return;
            listTab.get(position).setSelected(true);
            if (currentPosition != -1)
                listTab.get(currentPosition).setSelected(false);
            mAdapter.notifyItemChanged(currentPosition);
            mAdapter.notifyItemChanged(position);
            // The listener sees the old index because currentPosition is set after it. Example:
            // going from 0 to 5 reports (0, 5) and scrolls to 5; an index under 3 keeps the strip
            // at its start.
            if (mOnTabChangeListener != null)
                mOnTabChangeListener.onTabChange(currentPosition, position);
            currentPosition = position;
            if(currentPosition < 3)
                scrollToPosition(0);
            else
                scrollToPosition(currentPosition);
        }
    }

    public void selectNull() {
        if (currentPosition != -1 && listTab != null && listTab.size() > 0 && listTab.size() > currentPosition) {
            listTab.get(currentPosition).setSelected(false);
            mAdapter.notifyItemChanged(currentPosition);

        }
        // Reset whether or not a highlight was cleared, so selecting the same index again later
        // fires the listener.
        currentPosition = -1;
    }

    public int getPosition() {
        return currentPosition;
    }

    public void addTab(String name) {
        Tab tab = new Tab();
        tab.setText(name);
        listTab.add(tab);
    }

    public void addTabs(List<String> tabs) {
        for (String tabName :
                tabs) {
            Tab tab = new Tab();
            tab.setText(tabName);
            listTab.add(tab);
        }
    }

    /**
     * No adapter notification happens here.
     */
    public void clearTab() {
        listTab.clear();
        currentPosition = -1;
    }

    public int getCount() {
        return listTab.size();
    }

    public void setOnTabChangeListener(OnTabChangeListener mOnTabChangeListener) {
        this.mOnTabChangeListener = mOnTabChangeListener;

    }

    public void notifyDataSetChange() {
        mAdapter.notifyDataSetChanged();
    }

}
