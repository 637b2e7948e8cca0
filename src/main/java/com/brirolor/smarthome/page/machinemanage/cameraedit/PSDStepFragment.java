/*
 * Shows one instruction step with a next button and a toolbar back button. Next pushes
 * PsdWifiSettingFragment on top of this page, and back pops this page. initViews looks up both
 * views before initListeners attaches handlers to them.
 */
package com.brirolor.smarthome.page.machinemanage.cameraedit;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;

public class PSDStepFragment extends SwipeBackBaseFragment {

    private CustomToolBar toolBal;
    private Button btn_next_step;

    /**
     * Takes no arguments, because the screen holds no caller-supplied state.
     */
    public static PSDStepFragment newInstance() {
        return new PSDStepFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_psd_step;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // The order matters: initListeners uses both fields, and they stay null until initViews
        // assigns them.
        initViews();
        initListeners();
    }

    private void initListeners() {
        btn_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(PsdWifiSettingFragment.newInstance());
            }
        });
        toolBal.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        btn_next_step = (Button) findView(R.id.btn_nextPage);
    }
}
