/*
 * Shows one step page whose next button opens ZWWifiConnectFragment and whose toolbar back button
 * pops this page.
 */
package com.brirolor.smarthome.page.machinemanage.cameraedit;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;

public class ZWStepFragment extends SwipeBackBaseFragment {


    private CustomToolBar toolBal;
    private Button btn_next_step;

    public static ZWStepFragment newInstance() {
        return new ZWStepFragment();
    }

    @Override
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Toolbar setToolBar() {
        // This relies on toolBal, which is assigned in initViews during onBindView, so it must be
        // set before this is used.
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_network_mode;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        initViews();
        initListeners();
    }

    private void initListeners() {
        btn_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the Wi-Fi entry page, and this page stays underneath it on the stack.
                start(ZWWifiConnectFragment.newInstance());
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
