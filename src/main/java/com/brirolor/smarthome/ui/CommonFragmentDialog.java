/*
 * After the base class builds the view, sets the title supplied by the subclass and makes the
 * close icon pop this dialog fragment. checkControllingEquipment shows a short message, pops and
 * returns false when the holder has no equipment.
 */
package com.brirolor.smarthome.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.mvp.view.base.BaseDialogFragment;
import com.brirolor.mobileapi.R;
import com.brirolor.util.ControllingMachineHolder;

public abstract class CommonFragmentDialog extends BaseDialogFragment {

    protected TextView tv_dialog_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must contain tv_dialog_title and imv_close; a null title keeps the
        // layout's own text.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        String title = setTitle();
        if (title != null)
            tv_dialog_title.setText(title);

        view.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        return view;
    }

    protected boolean checkControllingEquipment() {
        if (ControllingMachineHolder.getInstance().getEquipment() == null) {
            showShort("主机错误信息错误，请重试");
            pop();
            return false;
        }
        return true;
    }

    protected abstract String setTitle();
}
