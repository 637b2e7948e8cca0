/*
 * Removes a list of fragments from a FragmentManager in one transaction and then empties the
 * caller's list.
 */
package com.brirolor.code.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public final class FragmentUtil {
    private FragmentUtil() {
    }

    /** Removes the fragments from the manager and empties the list. */
    public static void clearFragment(FragmentManager manager, List<? extends Fragment> fragments) {
        if (manager == null || fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        for (Fragment f : fragments) {
            if (f != null && f.isAdded()) {
                ft.remove(f);
            }
        }
        // commitNow runs the removal before returning, and allowing state loss lets it run after
        // the activity has saved its state.
        ft.commitNowAllowingStateLoss();
        fragments.clear();
    }
}
