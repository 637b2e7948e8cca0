package com.brirolor.code.mvp.view.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.ui.dialog.TipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the library's dialogs. On create, setRootLayout() (a layout id or a View) becomes the
 * content, then initView(), initListener() and onBindView(savedInstanceState) run (a dialog binds
 * its data to the views it found). useEventBus()
 * registers the dialog with the default EventBus while it shows. Requests with
 * exitPageAutoCancel(this) are cancelled when it closes.
 */
public abstract class BaseDialog extends Dialog {
    protected final String TAG = getClass().getSimpleName();

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The content: a layout resource id (Integer) or a View. */
    protected abstract Object setRootLayout();

    protected void onBindView(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initListener() {
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Object layout = setRootLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            throw new IllegalArgumentException("setRootLayout() must return a layout id or a View");
        }
        initView();
        initListener();
        onBindView(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        RestClient.cancelRequests(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /** Showing, over an activity that is not finishing. */
    public boolean isAlive() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    public void showShort(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showTipDialog(String msg, boolean cancelable, TipDialog.TipClickCallBack callBack) {
        TipDialog.show(getContext(), msg, cancelable, true, null, null, callBack);
    }
}
