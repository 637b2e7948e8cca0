package com.brirolor.code.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.lang.ref.WeakReference;

/**
 * A presenter of an MvpBaseActivity or MvpBaseFragment. The view is attached when the page is
 * created and detached when it goes; then getView() is null and the presenter's requests
 * (exitPageAutoCancel(presenter)) are cancelled.
 */
public abstract class MvpBasePresenter<V extends ViewBaseInterface> {
    protected final String TAG = getClass().getSimpleName();
    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        RestClient.cancelRequests(this);
        mViewRef = null;
    }

    /** The view, or null once it is detached. */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    /** The view's context (its activity), or the application's once the view is gone. */
    public Context getContext() {
        V view = getView();
        if (view instanceof Activity) {
            return (Activity) view;
        }
        if (view instanceof Fragment && ((Fragment) view).getActivity() != null) {
            return ((Fragment) view).getActivity();
        }
        return AppGlobal.getApplicationContext();
    }
}
