package com.brirolor.code.mvp.view.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Base of the library's activities. Hooks: setLayout() (a layout id or a View) becomes the
 * content, then onBindView(savedInstanceState) runs; useEventBus() registers the activity with
 * the default EventBus while it lives; handleMessage(Message) gets mHandler's messages.
 */
public abstract class BaseActivity extends PermissionBaseActivity {
    protected final String TAG = getClass().getSimpleName();
    protected BaseActivity mInstance;
    protected MyHandler mHandler;

    /** The content: a layout resource id (Integer) or a View. */
    protected abstract Object setLayout();

    protected abstract void onBindView(Bundle savedInstanceState);

    protected boolean useEventBus() {
        return false;
    }

    /** Messages sent through mHandler. */
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        mHandler = new MyHandler(this);
        Object layout = setLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            throw new IllegalArgumentException("setLayout() must return a layout id or a View");
        }
        onBindView(savedInstanceState);
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public Context getContext() {
        return this;
    }

    public void showShort(String msg) {
        ToastUtil.showShort(this, msg);
    }

    public void showShort(int resId) {
        ToastUtil.showShort(this, getString(resId));
    }

    public void showTipDialog(String msg, TipDialog.TipClickCallBack callBack) {
        TipDialog.show(this, msg, true, true, null, null, callBack);
    }

    /** A Handler that gives its messages to the activity's handleMessage while the activity lives. */
    public static class MyHandler extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        public MyHandler(BaseActivity activity) {
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(msg);
            }
        }
    }
}
