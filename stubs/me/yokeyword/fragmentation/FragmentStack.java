// Stand-in for the unserved fragment-stack library (me.yokeyword:fragmentation).
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack work on a support FragmentManager. A stack is the fragments of one container, in the
 * order they were added: the roots first, then the pages started over them, each hiding what was
 * shown.
 */
final class FragmentStack {

    private FragmentStack() {
    }

    static List<Fragment> stack(FragmentManager fm, int containerId) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ISupportFragment && f.getId() == containerId && f.isAdded() && !f.isRemoving()) {
                out.add(f);
            }
        }
        return out;
    }

    /** The page the user sees on this manager: the last added page that is shown. */
    static Fragment activeTop(FragmentManager fm) {
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                return f;
            }
        }
        return null;
    }

    static void loadRoots(FragmentManager fm, int containerId, int showPosition, ISupportFragment... roots) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < roots.length; i++) {
            Fragment f = (Fragment) roots[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        commit(fm, ft);
        Fragmentation.log("loadRoot " + roots.length + " in " + containerId);
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        Fragment showF = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(showF);
        if (hide != null) {
            ft.hide((Fragment) hide);
        } else {
            for (Fragment f : stack(fm, showF.getId())) {
                if (f != showF && !f.isHidden()) {
                    ft.hide(f);
                }
            }
        }
        commit(fm, ft);
    }

    static void start(FragmentManager fm, int containerId, ISupportFragment to, int launchMode) {
        Fragment toF = (Fragment) to;
        List<Fragment> st = stack(fm, containerId);
        if (launchMode == ISupportFragment.SINGLETASK) {
            for (int i = st.size() - 1; i >= 0; i--) {
                Fragment target = st.get(i);
                if (target.getClass() == toF.getClass()) {
                    FragmentTransaction ft = fm.beginTransaction();
                    for (int j = i + 1; j < st.size(); j++) {
                        ft.remove(st.get(j));
                    }
                    commit(fm, ft.show(target));
                    Bundle args = toF.getArguments();
                    ((ISupportFragment) target).onNewBundle(args != null ? args : new Bundle());
                    Fragmentation.log("start singleTask " + target + " reused");
                    return;
                }
            }
        }
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> hidden = new ArrayList<>();
        for (Fragment f : st) {
            if (!f.isHidden()) {
                ft.hide(f);
                hidden.add(f);
            }
        }
        to.getSupportDelegate().mHidden = hidden;
        ft.add(containerId, toF, toF.getClass().getName());
        commit(fm, ft);
        Fragmentation.log("start " + toF + " over " + hidden);
    }

    /** Replaces from by to in from's place: to takes over the pages from hid (none for a root). */
    static void startWithPop(FragmentManager fm, Fragment from, ISupportFragment to) {
        Fragment toF = (Fragment) to;
        SupportFragmentDelegate fromDelegate = ((ISupportFragment) from).getSupportDelegate();
        to.getSupportDelegate().mHidden = fromDelegate.mHidden;
        FragmentTransaction ft = fm.beginTransaction().remove(from).add(from.getId(), toF, toF.getClass().getName());
        commit(fm, ft);
        Fragmentation.log("startWithPop " + toF + " for " + from);
    }

    /** Removes the started pages above index keep and shows what is then on top. */
    static void popAbove(FragmentManager fm, List<Fragment> st, int keep) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment lastRemoved = null;
        int top = st.size() - 1;
        for (int j = st.size() - 1; j > keep; j--) {
            Fragment f = st.get(j);
            if (!((ISupportFragment) f).getSupportDelegate().isStarted()) {
                break;
            }
            ft.remove(f);
            lastRemoved = f;
            top = j - 1;
        }
        if (lastRemoved == null) {
            return;
        }
        List<Fragment> hidden = ((ISupportFragment) lastRemoved).getSupportDelegate().mHidden;
        boolean shown = false;
        if (hidden != null) {
            for (Fragment f : hidden) {
                if (st.indexOf(f) >= 0 && st.indexOf(f) <= top) {
                    ft.show(f);
                    shown = true;
                }
            }
        }
        if (!shown && top >= 0) {
            ft.show(st.get(top));
        }
        commit(fm, ft);
        Fragmentation.log("pop to " + (top >= 0 ? st.get(top) : null));
    }

    /**
     * No transaction in this class sets a transition animation or calls addToBackStack. The
     * library animates starts and pops by default and records each start on the FragmentManager
     * back stack.
     */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isDestroyed()) {
            return;
        }
        try {
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            // The manager is running its own transactions (a call from a lifecycle method): queue it.
            ft.commitAllowingStateLoss();
        }
    }
}
