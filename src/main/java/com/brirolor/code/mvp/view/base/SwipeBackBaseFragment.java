package com.brirolor.code.mvp.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation_swipeback.SwipeBackLayout;

/**
 * A BaseFragment page that a drag from the left edge closes (pops).
 */
public abstract class SwipeBackBaseFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return SwipeBackLayout.attach(this, super.onCreateView(inflater, container, savedInstanceState));
    }
}
