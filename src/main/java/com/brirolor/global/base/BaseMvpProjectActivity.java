/*
 * Base for screens that draw their own toolbar. onCreate removes the window title, then uses
 * isHideStatusBar to choose full screen or a translucent status bar. setImmsersionToolbar grows a
 * toolbar by the status-bar height so its contents sit below the translucent bar. createPresenter
 * only delegates to createMyPresenter.
 */
package com.brirolor.global.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.code.mvp.view.MvpBaseActivity;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;
import com.brirolor.global.ScreenUtil;

import qiu.niorgai.StatusBarCompat;

/**
 * 带 Presenter 的项目页面：页面自带标题栏（窗口不再给 ActionBar），状态栏透明或隐藏（isHideStatusBar）。
 */
public abstract class BaseMvpProjectActivity<V extends ViewBaseInterface, P extends MvpBasePresenter<V>> extends MvpBaseActivity<V, P> {

    protected abstract P createMyPresenter();

    /**
     * true 时全屏（隐藏状态栏），false 时状态栏透明、内容延伸到其下
     */
    protected abstract boolean isHideStatusBar();

    @Override
    protected P createPresenter() {
        return createMyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so it and the fullscreen flag
        // are applied before super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isHideStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // isHideStatusBar is called both before and after super.onCreate, so it must return the
        // same value each time.
        if (!isHideStatusBar()) {
            StatusBarCompat.translucentStatusBar(this, true);
        }
    }

    /**
     * 标题栏延伸到透明状态栏下：高度与上内边距各加上状态栏高度（每个布局只调一次）
     */
    public void setImmsersionToolbar(Toolbar toolbar) {
        if (toolbar == null) return;
        int statusHeight = ScreenUtil.getStatusHeight(this);
        // Only a fixed height (> 0) is grown, because MATCH_PARENT and WRAP_CONTENT are negative
        // constants; a wrap-content toolbar grows through the padding instead. A 168 px toolbar
        // with a 72 px status bar becomes 240 px.
        if (toolbar.getLayoutParams().height > 0) {
            toolbar.getLayoutParams().height += statusHeight;
        }
        // Adds to the current top padding, so a second call on the same toolbar would add the
        // status-bar height again.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        // Shows the toolbar whatever its visibility in the layout was.
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * 布局中 android:onClick="onXmlClick" 的点击，由子类处理
     */
    public void onXmlClick(View v) {
    }
}
