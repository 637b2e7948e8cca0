/*
 * Base for screens with a presenter. onCreate registers the activity with AtyManager, creates and
 * attaches the presenter, and sets the layout, wrapping it in the toolbar frame when isNeedToolbar
 * is true. It then sets the status-bar font colour and calls the subclass hooks getIntentExtras
 * and initViews, in that order. onDestroy detaches the presenter and unregisters the activity, the
 * reverse of onCreate. The class also implements the loading, toast and string methods of
 * MvpBaseInterface, so a presenter can drive the screen through that interface.
 */
package com.brirolor.global.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.code.utils.StatusBarUtil;
import com.brirolor.global.R;
import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.util.LoadingUtil;
import com.velravan.utils.AtyManager;

/**
 * 带 Presenter 的页面基类。onCreate 中依次：建 Presenter 并 attachView，设置布局
 * （isNeedToolbar 为 true 时放在带标题栏 toolbar / toolbar_tittle 的外框里），getIntentExtras，initViews；
 * onDestroy 中 detachView。布局中 android:onClick="onXmlClick" 的点击交给 onXmlClick。
 */
public abstract class BaseActivity<V extends MvpBaseInterface, P extends MvpBasePresenter<V>> extends AppCompatActivity
        implements MvpBaseInterface {

    /**
     * Can be null when createPresenter returns null; every use in this class checks for that.
     */
    protected P mPresenter;
    /**
     * Set in onCreate. It is null when the layout has no R.id.toolbar, or when the view with that
     * id is not a Toolbar.
     */
    private Toolbar mToolbar;

    protected abstract int setContentViewId();

    protected abstract P createPresenter();

    /**
     * true 时页面放在带标题栏的外框里，标题栏作为 ActionBar
     */
    protected boolean isNeedToolbar() {
        return false;
    }

    /**
     * true 时状态栏文字用深色
     */
    protected boolean isNeedStatusBarFontDark() {
        return false;
    }

    /**
     * 读取 Intent 参数，在 initViews 之前调用
     */
    public void getIntentExtras() {
    }

    public void initViews() {
    }

    public void onXmlClick(View v) {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this runs before
        // super.onCreate and setContentView. Without a title, the window adds no ActionBar of its
        // own next to the toolbar installed below.
        if (isNeedToolbar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        AtyManager.getInstance().pushAty(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The cast to V is unchecked at runtime because of erasure, so a subclass that does
            // not implement V fails only later, where the presenter uses it.
            mPresenter.attachView((V) this);
        }
        if (isNeedToolbar()) {
            setContentView(R.layout.global_activity_base);
            // Inflates the subclass layout with attachToRoot true into global_base_content, so
            // findViewById in subclasses still finds its views.
            getLayoutInflater().inflate(setContentViewId(), (ViewGroup) findViewById(R.id.global_base_content), true);
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            setContentView(setContentViewId());
            View toolbar = findViewById(R.id.toolbar);
            // Without the frame, a layout may carry its own toolbar. It is recorded for getToolbar
            // but not installed as the ActionBar here.
            mToolbar = toolbar instanceof Toolbar ? (Toolbar) toolbar : null;
        }
        StatusBarUtil.setStatusBarFontDark(this, isNeedStatusBarFontDark());
        // Runs after the layout exists and before initViews, so initViews can already use the
        // extras.
        getIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity unregisters from AtyManager and before
        // super.onDestroy runs.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        AtyManager.getInstance().removeAty(this);
        super.onDestroy();
    }

    /**
     * 标题栏，页面没有标题栏时为 null
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * 设置标题与返回箭头：标题写入 toolbar_tittle，没有它时写入 ActionBar
     */
    public void initToolBar(boolean isShowBack, String title) {
        ActionBar actionBar = getSupportActionBar();
        // findViewById returns null when the layout has no toolbar_tittle, and the title then goes
        // to the ActionBar. With neither present, the title is dropped.
        TextView titleView = (TextView) findViewById(R.id.toolbar_tittle);
        if (titleView != null) {
            titleView.setText(title);
        } else if (actionBar != null) {
            actionBar.setTitle(title);
        }
        // The back arrow needs an ActionBar. A tap on it arrives as android.R.id.home in
        // onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isShowBack);
        }
    }

    public void initToolBar(boolean isShowBack, int titleId) {
        initToolBar(isShowBack, getString(titleId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the up arrow exactly like the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The cast is unchecked, so TextView t = $(id) compiles without a cast, and a wrong view type
     * throws ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void showLoading() {
        LoadingUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        LoadingUtil.stopLoadingDialog();
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMsg(int strId) {
        Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getStrById(int strId, Object... formatArgs) {
        // Passes the varargs on as format arguments. A string "%1$d items" with 3 gives "3 items".
        return getString(strId, formatArgs);
    }
}
