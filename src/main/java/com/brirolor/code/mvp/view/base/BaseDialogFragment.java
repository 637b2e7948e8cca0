package com.brirolor.code.mvp.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * A dialog shown as a fragment: its view is setLayout() (a layout id or a View); pop() closes it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** The view: a layout resource id (Integer) or a View. */
    protected abstract Object setLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = setLayout();
        if (layout instanceof Integer) {
            return inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            return (View) layout;
        }
        throw new IllegalArgumentException("setLayout() must return a layout id or a View");
    }

    public void pop() {
        dismissAllowingStateLoss();
    }

    public void showShort(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
