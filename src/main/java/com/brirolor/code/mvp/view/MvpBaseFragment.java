package com.brirolor.code.mvp.view;

import android.os.Bundle;

import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

/**
 * A page with a presenter: createPresenter() runs in onCreate, before the view is bound; the
 * presenter gets this page as its view and loses it in onDestroy.
 */
public abstract class MvpBaseFragment<V extends ViewBaseInterface, P extends MvpBasePresenter<V>> extends BaseFragment {
    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /** The string resource id formatted with the arguments. */
    public String strFormat(int id, Object... args) {
        return String.format(getString(id), args);
    }
}
