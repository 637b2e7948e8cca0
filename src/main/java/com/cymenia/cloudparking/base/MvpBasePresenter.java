/*
 * Holds the page only weakly, so an undetached page can still be collected.
 */
package com.cymenia.cloudparking.base;

import java.lang.ref.WeakReference;

/**
 * 旧版MVP的Presenter：页面创建时绑定，销毁时解绑，解绑后getView()为null
 */
public abstract class MvpBasePresenter<V extends MvpBaseInterface> {

    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * After this, getView returns null until attachView is called again.
     */
    public void detachView() {
        mViewRef = null;
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }
}
