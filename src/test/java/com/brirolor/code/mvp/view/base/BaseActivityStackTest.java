/*
 * Tests page navigation in BaseActivity and BaseFragment inside a HostActivity whose content is a
 * FrameLayout with a fixed id, holding a Page loaded as the root. Page and its subclass Detail
 * count lazy inits, and Detail records the "action" argument it is handed through onNewBundle. The
 * tests start, pop and reuse fragments on the stack, then switch tabs in a BottomBaseFragment
 * built from two item fragments. Fragment transactions are carried out through the main looper, so
 * each step idles it before asserting.
 */
package com.brirolor.code.mvp.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirolor.code.page.bottom.BottomBaseFragment;
import com.brirolor.code.page.bottom.BottomItemBean;
import com.brirolor.code.page.bottom.BottomItemBuilder;
import com.brirolor.code.page.bottom.BottomItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

import me.yokeyword.fragmentation.ISupportFragment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityStackTest {

    @Test
    public void rootStartsAPageThatBackPopsAndTheRootThenClosesTheActivity() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The root is found by the container id that loadRootFragment placed it in; after setup it
        // has been lazily initialised once.
        Page root = (Page) activity.getSupportFragmentManager().findFragmentById(HostActivity.CONTAINER);
        assertEquals(1, root.lazyInits);

        Detail second = new Detail();
        root.start(second);
        shadowOf(Looper.getMainLooper()).idle();
        // Starting a page hides the previous one rather than removing it, and the new page records
        // that previous page as its pre-fragment.
        assertTrue(root.isHidden());
        assertEquals(1, second.lazyInits);
        assertSame(root, second.getPreFragment());
        assertTrue(second.isFragmentVisible());

        Page third = new Page();
        second.start(third);
        // With false, Detail itself stays and only the pages above it are removed, so third goes
        // and second becomes visible again.
        third.popTo(Detail.class, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(third.isAdded());
        assertTrue(second.isFragmentVisible());

        // The first back press pops second. Root is shown again without a second lazy init, and
        // its count stays at 1.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isAdded());
        assertFalse(root.isHidden());
        assertTrue(root.isAlive());
        assertEquals(1, root.lazyInits);
        assertFalse(activity.isFinishing());

        // With only the root left, back press finishes the activity; isFinishing is already true,
        // so no idle is needed.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleTaskStartReusesThePageAndHandsItTheNewArguments() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Page root = (Page) activity.getSupportFragmentManager().findFragmentById(HostActivity.CONTAINER);
        Detail detail = new Detail();
        root.start(detail);
        detail.start(new Page());
        Detail again = new Detail();
        Bundle args = new Bundle();
        args.putInt("action", 7);
        again.setArguments(args);
        // The stack is root, detail, Page. A SINGLETASK start of another Detail reuses the
        // existing detail, drops the Page above it and passes the new arguments to detail's
        // onNewBundle. again is never added, leaving two fragments: root and detail.
        root.start(again, ISupportFragment.SINGLETASK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, detail.newAction);
        assertFalse(again.isAdded());
        assertTrue(detail.isFragmentVisible());
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void bottomBarShowsOneTabAndSwitchesOnClick() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Page root = (Page) activity.getSupportFragmentManager().findFragmentById(HostActivity.CONTAINER);
        Tabs tabs = new Tabs();
        root.start(tabs);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.first.isFragmentVisible());
        assertTrue(tabs.second.isHidden());
        // The hidden second tab is not lazily initialised until it is first shown.
        assertEquals(0, tabs.second.lazyInits);

        // The bar holds one child per item, in the order buildBottomBarItems added them.
        ViewGroup bar = tabs.findView(com.brirolor.code.R.id.linear_bottom);
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.first.isHidden());
        assertTrue(tabs.second.isFragmentVisible());
        assertEquals(1, tabs.second.lazyInits);
        assertEquals(1, tabs.getCurrentPosition());
        // Child 1 of each item is its title text; the selected item takes
        // setBottomBarItemSelectedColor, which is RED here.
        assertEquals(Color.RED, ((AppCompatTextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(1)).getCurrentTextColor());
        // The lookup matches by class among the child fragments; Page is not one of them, so null
        // comes back.
        assertSame(tabs.second, tabs.findChildFragment(Tab2.class));
        assertNull(tabs.findChildFragment(Page.class));
    }

    public static class HostActivity extends BaseActivity {
        /**
         * The id is set on the frame in code, so no layout resource is needed, and tests find the
         * root fragment by it.
         */
        static final int CONTAINER = 0x7f0f0001;

        @Override
        protected Object setLayout() {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(CONTAINER);
            return frame;
        }

        @Override
        protected void onBindView(Bundle savedInstanceState) {
            loadRootFragment(CONTAINER, new Page());
        }
    }

    public static class Page extends BaseFragment {
        /**
         * Counts onLazyInitView calls, so the tests can check that a page is initialised once and
         * only when shown.
         */
        int lazyInits;

        @Override
        protected Object setLayout() {
            return new TextView(getContext());
        }

        @Override
        protected void onBindView(Bundle savedInstanceState, View rootView) {
        }

        @Override
        public void onLazyInitView(Bundle savedInstanceState) {
            lazyInits++;
        }
    }

    public static class Detail extends Page {
        int newAction;

        @Override
        public void onNewBundle(Bundle args) {
            newAction = args.getInt("action");
        }
    }

    public static class Tab1 extends BottomItemFragment {
        int lazyInits;

        @Override
        protected Object setLayout() {
            return new TextView(getContext());
        }

        @Override
        protected void onBindView(Bundle savedInstanceState, View rootView) {
        }

        @Override
        public void onLazyInitView(Bundle savedInstanceState) {
            lazyInits++;
        }
    }

    public static class Tab2 extends Tab1 {
    }

    public static class Tabs extends BottomBaseFragment {
        final Tab1 first = new Tab1();
        final Tab2 second = new Tab2();

        @Override
        protected com.brirolor.code.mvp.presenter.MvpBasePresenter createPresenter() {
            // Tabs has no presenter.
            return null;
        }

        @Override
        protected int setBottomBarBackgroundColor() {
            return 0;
        }

        @Override
        protected int setBottomBarItemNormalColor() {
            return Color.GRAY;
        }

        @Override
        protected int setBottomBarItemSelectedColor() {
            return Color.RED;
        }

        @Override
        protected int setIndexFragment() {
            // Index 0 makes the first tab the one shown when the bar is built.
            return 0;
        }

        @Override
        protected float setTopDriverHeight() {
            return 0;
        }

        @Override
        protected int setTopDriverColor() {
            return 0;
        }

        @Override
        protected LinkedHashMap<BottomItemBean, BottomItemFragment> buildBottomBarItems(BottomItemBuilder builder) {
            // The LinkedHashMap keeps insertion order, so first is item 0 and second is item 1 in
            // the bar.
            return builder.addItem(new BottomItemBean("{fa-home}", "首页"), first)
                    .addItem(new BottomItemBean("{fa-user}", "我的"), second)
                    .build();
        }
    }
}
