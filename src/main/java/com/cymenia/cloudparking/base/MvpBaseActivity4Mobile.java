/*
 * Ties a subclass-supplied presenter to the page: bound before super.onCreate, unbound before
 * super.onDestroy.
 */
package com.cymenia.cloudparking.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 旧版MVP的Activity：先创建Presenter并绑定本页面，销毁时解绑。
 * 布局里 android:onClick="onXmlClick" 的点击都交给 onXmlClick。
 */
public abstract class MvpBaseActivity4Mobile<V extends MvpBaseInterface, P extends MvpBasePresenter<V>>
        extends AppCompatActivity {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page must implement V, since it is handed to the presenter as V; a null presenter
        // skips binding.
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

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // Returns the view cast to the caller's type; a wrong type fails when assigned.
        return (T) findViewById(id);
    }

    /**
     * 布局中声明的点击事件，子类按id处理
     */
    public void onXmlClick(View view) {
    }
}
