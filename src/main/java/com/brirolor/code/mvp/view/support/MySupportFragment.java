package com.brirolor.code.mvp.view.support;

import android.support.v4.app.Fragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A page on the fragment stack that can reach the page it is nested in.
 */
public class MySupportFragment extends SupportFragment {

    /** The page this one is a child of (to start pages on its stack), or null. */
    public MySupportFragment getParentDelegate() {
        Fragment parent = getParentFragment();
        return parent instanceof MySupportFragment ? (MySupportFragment) parent : null;
    }
}
