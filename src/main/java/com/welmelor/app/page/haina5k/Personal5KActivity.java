/*
 * Shows the signed-in user's avatar, nickname and current community, with About and logout
 * actions. initView binds the views and hides the phone and modify-password rows. initData fills
 * in the views from the session's house data and the "currentCommunity" intent extra, so it relies
 * on initView having run first. All clicks go through one onClick switch on view id.
 */
package com.welmelor.app.page.haina5k;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brirolor.global.util.AppManager;
import com.brirolor.mobileapi.utils.SessionCache;
import com.welmelor.app.R;
import com.welmelor.app.activity.AboutActivity;
import com.welmelor.app.activity.ForgetPwdActivity;
import com.welmelor.app.activity.LoginActivity;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.ui.ItemGoto;
import com.velravan.views.DefDialog;

public class Personal5KActivity extends BaseActivity implements View.OnClickListener {
  private ImageView mLogoImg;
  private TextView mNameTxt;
  private TextView mAddressTxt;
  private ItemGoto item_phone, item_modify_pwd, item_about;
  private Button logoutBt;
  private RelativeLayout mToolbar;
  private TextView mToolbarBack;
  private TextView mToolbarTittle;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_5k_my;
  }

  @Override
  protected void initView() {
    AppManager.getInstance().addActivity(this);
    initToolBar();
    mLogoImg = (ImageView) findViewById(R.id.security_img_my_logo);
    mNameTxt = (TextView) findViewById(R.id.security_txt_my_name);
    mAddressTxt = (TextView) findViewById(R.id.security_txt_my_address);
    item_phone = (ItemGoto) findViewById(R.id.security_phone_number);
    // The phone and modify-password rows are hidden; About and the logout button are the rows
    // given this click listener.
    item_phone.setVisibility(View.GONE);
    item_modify_pwd = (ItemGoto) findViewById(R.id.security_modify_pwd);
    item_modify_pwd.setVisibility(View.GONE);
    item_about = (ItemGoto) findViewById(R.id.security_about);
    item_about.showItem(getString(R.string.about), true);
    item_about.setOnClickListener(this);
    logoutBt = (Button) findViewById(R.id.btn_my_logout);
    logoutBt.setOnClickListener(this);

    setTransparentStatusBar();
  }

  private void initToolBar() {
    mToolbar = (RelativeLayout) findViewById(R.id.security_toolbar);
    mToolbarTittle = (TextView) findViewById(R.id.toolbar_tittle);
    mToolbarTittle.setText(R.string.my_info);
    mToolbarBack = (TextView) findViewById(R.id.tv_title_back);
    mToolbarBack.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    String currentCommunity = getIntent().getStringExtra("currentCommunity");
    // The avatar URL and nickname come from the house held in the cached session.
    String logoUrl = SessionCache.get().getHouse().getHeadImage();
    String myName = SessionCache.get().getHouse().getNickName();

    RequestOptions requestOptions =
        new RequestOptions().transform(new CircleCrop()).placeholder(R.drawable.bg_def_my_logo);

    // Loads through the application context so the request is not bound to this activity's
    // lifecycle; the placeholder shows until the circle-cropped image cross-fades in.
    Glide.with(this.getApplicationContext())
        .load(logoUrl)
        .apply(requestOptions)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(mLogoImg);

    mNameTxt.setText(myName);

    // A null or empty extra shows a blank address.
    mAddressTxt.setText(TextUtils.isEmpty(currentCommunity) ? "" : currentCommunity);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_my_logout:
        showLogoutDialog();
        break;
      case R.id.security_about://关于
        startActivity(new Intent(Personal5KActivity.this, AboutActivity.class));
        break;
      case R.id.security_modify_pwd://修改密码
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("modifyPwd", true);
        intent.putExtras(bundle);
        startActivity(intent);
        break;
      case R.id.tv_title_back:
        finish();
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Every item returns true, so any menu item counts as handled, but only the home item
      // finishes.
      case android.R.id.home:
        finish();
        break;
    }
    return true;
  }

  /**
   * From KitKat on, lets content lay out beneath the status bar; from Lollipop on, also makes the
   * bar itself transparent.
   */
  private void setTransparentStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      //透明状态栏
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow()
          .getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

      // 由窗口绘制系统栏背景
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
      }
    }
  }

  /**
   * Confirming opens LoginActivity with isLogout set and does not finish this activity here;
   * cancelling or the negative button does nothing.
   */
  private void showLogoutDialog() {
    DefDialog.DefDialogListener listener =
        new DefDialog.DefDialogListener() {
          @Override
          public void onPositiveButtonClick() {
            startActivity(
                new Intent(Personal5KActivity.this, LoginActivity.class)
                    .putExtra("isLogout", true));
          }

          @Override
          public void onNegativeButtonClick() {}

          @Override
          public void onDialogCancel() {}
        };

    DefDialog.init(this, R.string.is_logout, null, listener).show();
  }
}
