package com.brirolor.mvp;

/**
 * MVP 中 Presenter 的基类；View 创建 Presenter 后调用 attachView，销毁时调用 detachView。
 */
public class MvpBasePresenter<V extends MvpBaseInterface> {

    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
