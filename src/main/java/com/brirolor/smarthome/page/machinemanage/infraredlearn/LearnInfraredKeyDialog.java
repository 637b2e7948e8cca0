/*
 * Prompt dialog shown while a key is being learned; its confirm button only cancels it, which
 * makes the fragment drop any later learn result.
 */
package com.brirolor.smarthome.page.machinemanage.infraredlearn;

import android.content.Context;
import android.view.View;

import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;

/**
 * 智能学习电视遥控器
 * 学习按键提示弹窗
 */
public class LearnInfraredKeyDialog extends CommonDialog {

    public LearnInfraredKeyDialog(Context context) {
        super(context);
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_infraredkey_learn;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void initListeners(View rootView) {
        // Cancelling sends nothing to the hub; the learn callbacks just find the dialog no longer
        // showing.
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    protected String setTitle() {
        return "学习红外按键";
    }
}
