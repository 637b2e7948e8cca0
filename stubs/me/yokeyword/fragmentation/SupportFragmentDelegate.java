// Stand-in for the unserved fragment-stack library (me.yokeyword:fragmentation).
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What a page does on the stack: it starts pages beside itself (in its own container), pops,
 * loads roots into its own child containers, and calls onLazyInitView once, when first visible.
 */
public class SupportFragmentDelegate {
    private static final String KEY_STARTED = "fragmentation_started";

    private final Fragment mFragment;
    private final ISupportFragment mSupport;
    /**
     * Set on a page that was started over others: the pages it hid, which pop shows again. Only
     * started pages are popped; roots and pages added otherwise (e.g. by a ViewPager) stay.
     */
    List<Fragment> mHidden;
    private boolean mLazyDone;
    private Bundle mSavedState;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.mSupport = support;
        this.mFragment = (Fragment) support;
    }

    /** Whether this page was started over others (and so can be popped). */
    public boolean isStarted() {
        return mHidden != null;
    }

    void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_STARTED)) {
            mHidden = new ArrayList<>();
        }
        mSavedState = savedInstanceState;
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_STARTED, isStarted());
    }

    void onDestroyView() {
        // A new view needs its lazy init again.
        mLazyDone = false;
    }

    /** Resumed, shown and shown inside every parent. */
    public boolean isSupportVisible() {
        for (Fragment f = mFragment; f != null; f = f.getParentFragment()) {
            if (!f.isResumed() || f.isHidden() || !f.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }

    void checkVisible() {
        if (!isSupportVisible()) {
            return;
        }
        if (!mLazyDone && mFragment.getView() != null) {
            mLazyDone = true;
            mSupport.onLazyInitView(mSavedState);
        }
        if (mFragment.isAdded()) {
            for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment) {
                    ((ISupportFragment) child).getSupportDelegate().checkVisible();
                }
            }
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentStack.loadRoots(mFragment.getChildFragmentManager(), containerId, 0, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentStack.loadRoots(mFragment.getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentStack.showHide(mFragment.getChildFragmentManager(), showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        FragmentStack.start(mFragment.getFragmentManager(), mFragment.getId(), toFragment, launchMode);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentStack.startWithPop(mFragment.getFragmentManager(), mFragment, toFragment);
    }

    /** Pops the top page of this page's stack. */
    public void pop() {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        List<Fragment> st = FragmentStack.stack(fm, mFragment.getId());
        FragmentStack.popAbove(fm, st, st.size() - 2);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        List<Fragment> st = FragmentStack.stack(fm, mFragment.getId());
        for (int i = st.size() - 1; i >= 0; i--) {
            if (st.get(i).getClass() == targetFragmentClass) {
                FragmentStack.popAbove(fm, st, includeTargetFragment ? i - 1 : i);
                return;
            }
        }
        Fragmentation.log("popTo: no " + targetFragmentClass.getName() + " in the stack");
    }

    public ISupportFragment getPreFragment() {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> st = FragmentStack.stack(fm, mFragment.getId());
        int i = st.indexOf(mFragment);
        return i > 0 ? (ISupportFragment) st.get(i - 1) : null;
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        FragmentManager fm = mFragment.getFragmentManager();
        return fm == null ? null : find(fm, fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return find(mFragment.getChildFragmentManager(), fragmentClass);
    }

    public ISupportFragment getTopChildFragment() {
        List<Fragment> all = mFragment.getChildFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i) instanceof ISupportFragment && all.get(i).isAdded()) {
                return (ISupportFragment) all.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (f != null && f.getClass() == fragmentClass && !f.isRemoving()) {
                return (T) f;
            }
        }
        return null;
    }

    /** Back key from the activity: the deepest shown page first, then its parents; a started page pops. */
    static boolean dispatchBackPressed(Fragment fragment) {
        if (fragment.isAdded()) {
            Fragment child = FragmentStack.activeTop(fragment.getChildFragmentManager());
            if (child != null && dispatchBackPressed(child)) {
                return true;
            }
        }
        ISupportFragment page = (ISupportFragment) fragment;
        if (page.onBackPressedSupport()) {
            return true;
        }
        // When no page takes the back key, the library's activity pops its back stack if it holds
        // more than one entry and otherwise finishes. In this stub, a page pops only if it was
        // started over others, and every other case falls through to the activity's own back.
        if (page.getSupportDelegate().isStarted()) {
            page.getSupportDelegate().pop();
            return true;
        }
        return false;
    }
}
