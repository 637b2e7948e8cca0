/*
 * Builds a dialog whose content comes from a subclass-supplied View or layout id, sets an optional
 * title, makes the close icon cancel the dialog, then hands the root view to the subclass hooks.
 * onCreate runs initView before initListener because the listener step searches rootView, which
 * only initView assigns.
 */
package com.brirolor.smarthome.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.code.mvp.view.base.BaseDialog;
import com.brirolor.mobileapi.R;
import com.brirolor.util.ControllingMachineHolder;

public abstract class CommonDialog extends BaseDialog {

    protected final Context CONTEXT;
    protected TextView tv_dialog_title;
    protected View rootView;

    public CommonDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        CONTEXT = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        // setRootLayout may return a ready View or an Integer layout resource id; any other type,
        // null included, throws.
        Object rootLayout = setRootLayout();
        if (rootLayout instanceof View)
            rootView = (View) rootLayout;
        else if (rootLayout instanceof Integer)
            rootView = LayoutInflater.from(CONTEXT).inflate((Integer) rootLayout, null, true);
        else
            throw new RuntimeException("setChildContentView type err");
        setContentView(rootView);
        // The layout must contain tv_dialog_title and imv_close, since both are used without a
        // null check.
        tv_dialog_title = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        // A null title keeps whatever text the layout already holds.
        String title = setTitle();
        if (title != null)
            tv_dialog_title.setText(title);
        initViews(rootView);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        rootView.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        initListeners(rootView);
    }

    protected abstract String setTitle();

    protected abstract void initViews(View rootView);

    protected abstract void initListeners(View rootView);

    /**
     * When the holder has no equipment, this shows a short toast, cancels the dialog and returns
     * false, so callers should stop their work.
     */
    protected boolean checkControllingEquipment() {
        if (ControllingMachineHolder.getInstance().getEquipment() == null) {
            Toast.makeText(CONTEXT, "主机错误信息错误，请重试", Toast.LENGTH_SHORT).show();
            cancel();
            return false;
        }
        return true;
    }
}
