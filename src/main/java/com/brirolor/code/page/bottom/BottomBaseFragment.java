/*
 * Abstract fragment that shows a bottom tab bar above a content frame and swaps one child fragment
 * per tab. Subclasses supply colors, the start tab, the top divider's height and color, and an
 * ordered map from item beans to child fragments. onCreate reads these hooks and splits the map
 * into two lists in insertion order. onBindView inflates one bar item per bean and loads or reuses
 * the child fragments. A click reads the item's position from its tag, and switchItem recolors the
 * bar and swaps the visible fragment. The current position is saved to the state bundle and read
 * back in onCreate, so a recreated screen reopens on the same tab.
 */
package com.brirolor.code.page.bottom;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.joanzapata.iconify.widget.IconTextView;
import com.brirolor.code.R;
import com.brirolor.code.mvp.view.MvpBaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.yokeyword.fragmentation.ISupportFragment;

public abstract class BottomBaseFragment extends MvpBaseFragment {
    protected static final String TAG = "BottomBaseFragment";
    private static final String KEY_IS_SAVED = "isSaved";
    private static final String KEY_INDEX = "currentKeyIndex";
    private static final String KEY_CHILD_FRAGMENTS = "savedChildFragments";

    private View driver_bottom_top;
    private LinearLayoutCompat mBottomBar;
    private FrameLayout mFrameContent;

    /**
     * Zero means no background color is applied in onBindView, so the layout's own background
     * stays.
     */
    private int mBottomBarColor = 0;
    private int mItemSelectedColor = 0xFFFF0000;
    private int mItemNormalColor = 0xFF888888;
    private int mIndex = 0;
    private int mCurrentPosition = 0;
    private int mLastSavedPosition = -1;

    /**
     * Parallel lists: index i of each list belongs to bar child i and to tag value i.
     */
    private ArrayList<BottomItemBean> ITEM_BEANS = new ArrayList<>();
    private ArrayList<BottomItemFragment> ITEM_FRAGMENTS = new ArrayList<>();

    @Override
    protected Object setLayout() {
        return R.layout.fragment_bottom_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mBottomBarColor = setBottomBarBackgroundColor();
        // A value of 0 keeps the default color
        int itemSelectedColor = setBottomBarItemSelectedColor();
        if (itemSelectedColor != 0) mItemSelectedColor = itemSelectedColor;
        int itemNormalColor = setBottomBarItemNormalColor();
        if (itemNormalColor != 0) mItemNormalColor = itemNormalColor;
        // mIndex is only the default; a saved position in the bundle overrides it below.
        mIndex = setIndexFragment();
        mCurrentPosition = mIndex;
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(KEY_INDEX, mIndex);
        }

        // LinkedHashMap keeps insertion order, which fixes the tab order: items added as A, B, C
        // become positions 0, 1, 2.
        LinkedHashMap<BottomItemBean, BottomItemFragment> items = buildBottomBarItems(BottomItemBuilder.builder());
        if (items == null) {
            throw new RuntimeException("Bottom items can not be null");
        }
        // Clearing keeps the lists from growing twice as long if onCreate runs again on this same
        // instance.
        ITEM_BEANS.clear();
        ITEM_FRAGMENTS.clear();
        Set<Map.Entry<BottomItemBean, BottomItemFragment>> entrySet = items.entrySet();
        for (Map.Entry<BottomItemBean, BottomItemFragment> entry : entrySet) {
            BottomItemBean bean = entry.getKey();
            BottomItemFragment fragment = entry.getValue();
            ITEM_BEANS.add(bean);
            ITEM_FRAGMENTS.add(fragment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this value back under the same key, falling back to mIndex.
        outState.putInt(KEY_INDEX, mCurrentPosition);
    }

    /**
     * For the item and divider color hooks, returning 0 keeps the default color; the divider
     * height is applied only when greater than 0.
     */
    protected abstract int setBottomBarBackgroundColor();

    protected abstract int setBottomBarItemNormalColor();

    protected abstract int setBottomBarItemSelectedColor();

    protected abstract int setIndexFragment();

    protected abstract float setTopDriverHeight();

    protected abstract int setTopDriverColor();

    protected abstract LinkedHashMap<BottomItemBean, BottomItemFragment> buildBottomBarItems(BottomItemBuilder builder);

    public int getCurrentPosition(){
        return mCurrentPosition;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
        if (mBottomBarColor != 0) {
            mBottomBar.setBackgroundColor(mBottomBarColor);
        }
        final int len = ITEM_BEANS.size();
        BottomItemClickListener onItemClickListener = new BottomItemClickListener();
        for (int i = 0; i < len; i++) {
            // Inflating with attach set to true appends the item to mBottomBar, so getChildAt(i)
            // returns the item just added as long as the bar held no children before. Each item is
            // expected to hold the icon at child 0, the title at child 1 and the indicator at
            // child 2.
            LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_icon_text, mBottomBar, true);
            RelativeLayout child = (RelativeLayout) mBottomBar.getChildAt(i);
            // The tag holds the item position for the click listener
            child.setTag(Integer.valueOf(i));
            child.setOnClickListener(onItemClickListener);
            IconTextView iconTextView = (IconTextView) child.getChildAt(0);
            iconTextView.setText(ITEM_BEANS.get(i).getItemIcon());
            AppCompatTextView textView = (AppCompatTextView) child.getChildAt(1);
            textView.setText(ITEM_BEANS.get(i).getItemTitle());
            View driver = child.getChildAt(2);
            // Every indicator gets the selected color, but only the current item keeps it visible.
            driver.setBackgroundColor(mItemSelectedColor);

            if (i == mCurrentPosition) {
                iconTextView.setTextColor(mItemSelectedColor);
                textView.setTextColor(mItemSelectedColor);
            } else {
                iconTextView.setTextColor(mItemNormalColor);
                textView.setTextColor(mItemNormalColor);
                driver.setVisibility(View.GONE);
            }
        }
        initDriver();
        // Load the fragments unless all of them are already attached as children
        int size = ITEM_FRAGMENTS.size();
        int count = 0;
        ArrayList<BottomItemFragment> restored = new ArrayList<>();
        for (BottomItemFragment itemFragment : ITEM_FRAGMENTS) {
            // Fragments are matched by class, so a restored child is found only if it has the same
            // class as the list entry.
            Class<? extends ISupportFragment> cls = itemFragment.getClass();
            ISupportFragment found = findChildFragment(cls);
            if (found != null) {
                count++;
                restored.add((BottomItemFragment) found);
            }
        }
        // If all of them are already attached, loading again would add a second copy of each. The
        // branch then takes over the restored instances and only shows the current one.
        if (count != size) {
            // The Fragmentation library adds all fragments to frame_content and shows only the one
            // at mCurrentPosition; len equals the fragment count because both lists are filled
            // together.
            loadMultipleRootFragment(R.id.frame_content, mCurrentPosition, ITEM_FRAGMENTS.toArray(new ISupportFragment[len]));
        } else {
            ITEM_FRAGMENTS.clear();
            // restored was filled in ITEM_FRAGMENTS order, so each tag position still points at
            // the matching fragment.
            ITEM_FRAGMENTS.addAll(restored);
            showHideFragment(ITEM_FRAGMENTS.get(mCurrentPosition));
        }
    }

    private void initViews() {
        driver_bottom_top = findView(R.id.driver_bottom_top);
        mBottomBar = (LinearLayoutCompat) findView(R.id.linear_bottom);
        mFrameContent = (FrameLayout) findView(R.id.frame_content);
    }

    private void initDriver() {
        float heightCode = setTopDriverHeight();
        if (heightCode > 0) {
            // The float is truncated to whole pixels, for example 2.7 becomes 2.
            driver_bottom_top.getLayoutParams().height = (int) heightCode;
        }
        int driverColor = setTopDriverColor();
        if (driverColor != 0) {
            driver_bottom_top.setBackgroundColor(driverColor);
        }
    }

    /**
     * Sets every item to the normal color and hides every indicator, so switchItem only has to
     * highlight the new item.
     */
    private void resetItemColor() {
        final int N = mBottomBar.getChildCount();
        for (int j = 0; j < N; j++) {
            RelativeLayout childAt = (RelativeLayout) mBottomBar.getChildAt(j);
            IconTextView iconTextView = (IconTextView) childAt.getChildAt(0);
            iconTextView.setTextColor(mItemNormalColor);
            AppCompatTextView textView = (AppCompatTextView) childAt.getChildAt(1);
            textView.setTextColor(mItemNormalColor);
            childAt.getChildAt(2).setVisibility(View.GONE);
        }

    }

    private void switchItem(int newPosition) {
        Log.d(TAG, "switchItem: ITEM_FRAGMENTS.size=" + ITEM_FRAGMENTS.size());
        Log.d(TAG, "switchItem: newPosition=" + newPosition);
        Log.d(TAG, "switchItem: getTopChildFragment = " + getTopChildFragment());
        Log.d(TAG, "switchItem: ITEM_FRAGMENTS.get(mCurrentPosition)=" + ITEM_FRAGMENTS.get(mCurrentPosition));
        resetItemColor();
        RelativeLayout currentChild = (RelativeLayout) mBottomBar.getChildAt(newPosition);
        IconTextView iconTextView = (IconTextView) currentChild.getChildAt(0);
        iconTextView.setTextColor(mItemSelectedColor);
        AppCompatTextView textView = (AppCompatTextView) currentChild.getChildAt(1);
        textView.setTextColor(mItemSelectedColor);
        currentChild.getChildAt(2).setVisibility(View.VISIBLE);

        // This has to run before mCurrentPosition is updated, because the old index picks the
        // fragment to hide.
        showHideFragment(ITEM_FRAGMENTS.get(newPosition), ITEM_FRAGMENTS.get(mCurrentPosition));
        mCurrentPosition = newPosition;
    }

    private class BottomItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag was stored as an Integer in onBindView and is unboxed here.
            int newPosition = (int) v.getTag();
            // Tapping the tab that is already selected does nothing.
            if (newPosition != mCurrentPosition) {
                switchItem(newPosition);
            }
        }
    }
}
