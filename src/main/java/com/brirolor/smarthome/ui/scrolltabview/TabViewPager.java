/*
 * Fragment pager configured through chained setters and started with build(), which creates the
 * pager adapter from the fragment manager and list and registers one page-change listener. That
 * listener keeps an ITabView's selection in step with the visible page and turns an attached
 * SwipeRefreshLayout off during horizontal swipes. setFragmentManager and setFragment must come
 * before build, and setScrollTabView before any page is selected.
 */
package com.brirolor.smarthome.ui.scrolltabview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.brirolor.code.utils.FragmentUtil;

import java.util.ArrayList;
import java.util.List;

public class TabViewPager extends ViewPager {

    private static final String TAG = "TabViewPager";
    private FragmentManager mFragmentManager;
    private BaseFragmentPagerAdapter mAdapter;
    private List<? extends Fragment> fragmentList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ITabView mScrollTabView;
    private OnPageChangeListener onPageChangeListener;

    public TabViewPager(Context context) {
        super(context);
        init();
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        onPageChangeListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Nothing is toggled without a refresh layout or while a refresh runs.
                if (mSwipeRefreshLayout == null || mSwipeRefreshLayout.isRefreshing()) {
                    return;
                }
                // Example: dragging to offset 0.3 disables pull-to-refresh; when the page settles
                // at offset 0 it is enabled again.
                if (positionOffset > 0.15 && mSwipeRefreshLayout.isEnabled()) {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                if (positionOffset == 0 && !mSwipeRefreshLayout.isEnabled()) {
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }
            @Override
            public void onPageSelected(int position) {
                // Requires setScrollTabView; the tab view then calls its own change listener.
                mScrollTabView.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    public TabViewPager setFragment(List<? extends Fragment> fragments) {
        this.fragmentList = fragments;
        return this;
    }

    public TabViewPager clearFragment() {
        // Works on the current manager and list, so both must be set first.
        FragmentUtil.clearFragment(mFragmentManager, fragmentList);
        return this;
    }

    public void build() {
        mAdapter = new BaseFragmentPagerAdapter(mFragmentManager, fragmentList) {
        };
        setAdapter(mAdapter);
        setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Returns 0 until build() has created an adapter.
     */
    public int getItemCount() {
        if (mAdapter == null)
            return 0;
        return mAdapter.getCount();
    }

    /**
     * A new adapter is built over the current list instead of notifying the old one; the page
     * listener registered by build stays in place.
     */
    public void notifyDataSetChanged() {
        mAdapter = new BaseFragmentPagerAdapter(mFragmentManager, fragmentList) {
        };
        setAdapter(mAdapter);
    }

    public TabViewPager setScrollTabView(ITabView mScrollTabView) {
        this.mScrollTabView = mScrollTabView;
        return this;
    }

    public TabViewPager setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public TabViewPager setSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
        return this;
    }
}
