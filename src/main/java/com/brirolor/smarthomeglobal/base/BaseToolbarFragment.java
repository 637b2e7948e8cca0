/*
 * Base fragment that prepares a shared CustomToolBar before handing over to subclasses: onBindView
 * sets the toolbar title, makes its left button pop the fragment, then calls onBindViews.
 */
package com.brirolor.smarthomeglobal.base;

import android.os.Bundle;
import android.view.View;

import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthomeglobal.R;

/**
 * 带toolbar的fragment
 *
 */
public abstract class BaseToolbarFragment extends BaseFragment {
    private CustomToolBar toolBar;

    /**设置标题*/
    protected abstract String setTitle();

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        toolBar = (CustomToolBar) findView(R.id.toolBar);
        // Layouts without a toolBar view skip all toolbar setup, but onBindViews still runs.
        if (null != toolBar) {
            String title = setTitle();
            if (null != title) {
                toolBar.setTitle(title);
            }
            toolBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }
        onBindViews(savedInstanceState, view);
    }

    /**初始化view和view监听器*/
    protected abstract void onBindViews(Bundle savedInstanceState, View view);

}
