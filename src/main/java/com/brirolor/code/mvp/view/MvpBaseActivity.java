package com.brirolor.code.mvp.view;

import android.os.Bundle;

import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.code.mvp.view.base.BaseActivity;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

/**
 * An activity with a presenter: createPresenter() runs before the layout is bound, the presenter
 * gets this activity as its view, and loses it when the activity is destroyed.
 */
public abstract class MvpBaseActivity<V extends ViewBaseInterface, P extends MvpBasePresenter<V>> extends BaseActivity {
    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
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
