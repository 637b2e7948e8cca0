package com.brirolor.code.mvp.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.support.MySupportFragment;
import com.brirolor.code.ui.dialog.TipDialog;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

import android.content.pm.PackageManager;

/**
 * Base of the library's pages. Hooks: setLayout() (a layout id or a View) is the page's view and
 * onBindView(savedInstanceState, view) binds it; setToolBar() may return the page's Toolbar,
 * whose navigation icon then pops the page; useEventBus() registers the page with the default
 * EventBus while its view lives; handleMessage(Message) gets mHandler's messages. The page's
 * requests with exitPageAutoCancel(this) are cancelled when its view goes.
 */
public abstract class BaseFragment extends MySupportFragment {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected MyHandler mHandler = new MyHandler(this);

    /** The page's view: a layout resource id (Integer) or a View. */
    protected abstract Object setLayout();

    protected abstract void onBindView(@Nullable Bundle savedInstanceState, View rootView);

    /** The page's Toolbar, if it has one. */
    protected Toolbar setToolBar() {
        return null;
    }

    protected boolean useEventBus() {
        return false;
    }

    /** Messages sent through mHandler. */
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = setLayout();
        View rootView;
        if (layout instanceof Integer) {
            rootView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            rootView = (View) layout;
        } else {
            throw new IllegalArgumentException("setLayout() must return a layout id or a View");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBindView(savedInstanceState, view);
        Toolbar toolbar = setToolBar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        RestClient.cancelRequests(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    /** The context of the attached page; throws when the page is not attached. */
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    /** Added, not being removed, and with its view. */
    public boolean isAlive() {
        return isAdded() && !isRemoving() && getView() != null;
    }

    /** Shown to the user: resumed and not hidden, nor inside a hidden page. */
    public boolean isFragmentVisible() {
        return isSupportVisible();
    }

    public void showShort(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public void showShort(int resId) {
        if (getContext() != null) {
            toast(getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private void toast(String msg, int duration) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, duration).show();
        }
    }

    public void checkPermissions(String[] permissions, PermissionBaseActivity.OnPermissionResultListener listener) {
        if (getActivity() instanceof PermissionBaseActivity) {
            ((PermissionBaseActivity) getActivity()).checkPermissions(permissions, listener);
            return;
        }
        // A host that cannot ask: allowed only when everything is granted already.
        for (String permission : permissions) {
            if (getContext() == null || ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onReject();
                return;
            }
        }
        listener.onAllow();
    }

    /** A question with cancel and confirm. */
    public void showTipDialog(String msg, TipDialog.TipClickCallBack callBack) {
        showTipDialog(msg, true, true, null, null, callBack);
    }

    /** A notice with one confirm button. */
    public void showTipDialog(String msg, boolean cancelable) {
        showTipDialog(msg, cancelable, false, null, null, null);
    }

    public void showTipDialog(String msg, boolean cancelable, TipDialog.TipClickCallBack callBack) {
        showTipDialog(msg, cancelable, true, null, null, callBack);
    }

    public void showTipDialog(String msg, boolean cancelable, String cancelText, String okText, TipDialog.TipClickCallBack callBack) {
        showTipDialog(msg, cancelable, true, cancelText, okText, callBack);
    }

    public void showTipDialog(String msg, boolean cancelable, boolean showCancel, String cancelText, String okText,
                              TipDialog.TipClickCallBack callBack) {
        TipDialog.show(getContext(), msg, cancelable, showCancel, cancelText, okText, callBack);
    }

    /** A Handler that gives its messages to the page's handleMessage while the page is alive. */
    public static class MyHandler extends Handler {
        private final WeakReference<BaseFragment> mFragment;

        public MyHandler(BaseFragment fragment) {
            super(Looper.getMainLooper());
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = mFragment.get();
            if (fragment != null && fragment.isAlive()) {
                fragment.handleMessage(msg);
            }
        }
    }
}
