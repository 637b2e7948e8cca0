package com.brirolor.code.page.bottom;

import com.brirolor.code.mvp.view.base.BaseFragment;

/**
 * A page shown by a tab of BottomBaseFragment.
 */
public abstract class BottomItemFragment extends BaseFragment {
}
