/*
 * Shows the signed-in user's profile from SessionCache's security record: avatar, name and mobile
 * number, plus the community address passed in as the 'currentCommunity' extra, with rows for
 * password change, about and logout. initView registers the activity with AppManager, builds the
 * toolbar and binds the rows, while initData fills the avatar, name and address. The toolbar is
 * stretched under a transparent status bar, and the Up button closes the screen.
 */
package com.welmelor.app.page.haina;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brirolor.global.ScreenUtil;
import com.brirolor.global.util.AppManager;
import com.brirolor.mobileapi.utils.SessionCache;
import com.welmelor.app.R;
import com.welmelor.app.activity.AboutActivity;
import com.welmelor.app.activity.ForgetPwdActivity;
import com.welmelor.app.activity.LoginActivity;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.ui.ItemGoto;
import com.velravan.views.DefDialog;

public class MySecurityActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mLogoImg;
    private TextView mNameTxt;
    private TextView mAddressTxt;
    /**
     * The phone row gets no click listener, so taps on it are not handled here.
     */
    private ItemGoto item_phone,item_modify_pwd,item_about;
    private Toolbar mToolbar;
    private TextView mToolbarTittle;
    private Button logoutBt;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_my;
    }

    @Override
    protected void initView() {
        AppManager.getInstance().addActivity(this);
        //初始化状态栏
        initToolBar();
        //设置相关信息
        mLogoImg = (ImageView) findViewById(R.id.security_img_my_logo);
        mNameTxt = (TextView) findViewById(R.id.security_txt_my_name);
        mAddressTxt = (TextView) findViewById(R.id.security_txt_my_address);

        item_phone = (ItemGoto)findViewById(R.id.security_phone_number);
        item_modify_pwd = (ItemGoto)findViewById(R.id.security_modify_pwd);
        item_about = (ItemGoto)findViewById(R.id.security_about);
        item_phone.showItem(getString(R.string.phone),false);
        // The mobile number is read once here, so it does not change while the screen stays open.
        item_phone.showAttr(SessionCache.get().getSecurity().getMobile());
        item_modify_pwd.showItem(getString(R.string.update_psw),true);
        item_modify_pwd.setOnClickListener(this);
        item_about.showItem(getString(R.string.about),true);
        item_about.setOnClickListener(this);
        logoutBt = (Button)findViewById(R.id.btn_my_logout);
        logoutBt.setOnClickListener(this);
    }

    /**
     * 初始化状态栏
     */
    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.security_toolbar);
        mToolbarTittle = (TextView) findViewById(R.id.toolbar_tittle);
        mToolbarTittle.setText(R.string.my_info);
        mToolbarTittle.setTextColor(Color.WHITE);
        // A blank framework title keeps it from showing alongside the custom toolbar_tittle text.
        mToolbar.setTitle("");

        //设置标题栏，给导航添加点击事件
        setSupportActionBar(mToolbar);
        // Enables the Up arrow that onOptionsItemSelected answers with finish.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true); //设置返回键可用
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setImmsersionToolbar();
    }

    /**
     * Grows the toolbar by the status bar height and pushes its content down by the same amount,
     * so its background fills the area behind the transparent status bar while its items stay
     * below it. Example: a 56 px toolbar with 0 top padding and a 24 px status bar becomes 80 px
     * tall with 24 px top padding. Calling it twice adds the height twice.
     */
    public void setImmsersionToolbar() {
        // With no toolbar only the status bar is changed.
        if (mToolbar == null) {
            Log.e(TAG, "Toolbar is null.");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int paddingTop = mToolbar.getPaddingTop();
            int paddingBottom = mToolbar.getPaddingBottom();
            int paddingLeft = mToolbar.getPaddingLeft();
            int paddingRight = mToolbar.getPaddingRight();

            int statusHeight = ScreenUtil.getStatusHeight(this);
            // Requires a fixed pixel height in the layout, since WRAP_CONTENT and MATCH_PARENT are
            // negative constants.
            mToolbar.getLayoutParams().height = mToolbar.getLayoutParams().height + statusHeight; //此处令toolbar 的高度 加上 状态栏的高度
            mToolbar.setPadding(paddingLeft, paddingTop + statusHeight, paddingRight, paddingBottom); // 对toolbar的padding 设置
            mToolbar.setVisibility(View.VISIBLE);
        }
        setTransparentStatusBar(); // 设置状态栏颜色为透明
    }

    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flag is cleared and the window draws the bar background itself,
            // which setStatusBarColor needs; the layout flags let content extend under the status
            // bar.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置颜色为透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }



    @Override
    protected void initData() {
        String address = getIntent().getStringExtra("currentCommunity");
        // Avatar URL and name come from the cached security record, not from a request made here.
        String logoUrl = SessionCache.get().getSecurity().getHeadImage();
        String name = SessionCache.get().getSecurity().getName();

        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop())
                .placeholder(R.drawable.bg_def_my_logo);
        Glide.with(getApplicationContext())
                .load(logoUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mLogoImg);
        mNameTxt.setText(name);
        // A missing 'currentCommunity' extra shows as empty text.
        mAddressTxt.setText(TextUtils.isEmpty(address) ? "" : address);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_my_logout:
                showLogoutDialog();
                break;
            case R.id.security_modify_pwd:
                // Sends the same 'modifyPwd' flag HaiNaMyActivity uses; putting it in a Bundle
                // gives the same extras as putExtra.
                Intent intent  = new Intent(this,ForgetPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("modifyPwd",true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.security_about:
                Intent about = new Intent(this,AboutActivity.class);
                startActivity(about);
                break;
            default:
                break;
        }
    }
    //退出登录dialog
    private void showLogoutDialog(){
        // Only the positive button acts; cancel and the negative button leave the user on this
        // screen.
        DefDialog.init(this, R.string.is_logout, null, new DefDialog.DefDialogListener() {
            @Override
            public void onPositiveButtonClick() {
                startActivity(new Intent(MySecurityActivity.this,LoginActivity.class).putExtra("isLogout",true));
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onDialogCancel() {

            }
        }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen; every item, handled or not, is reported as consumed by returning
        // true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
