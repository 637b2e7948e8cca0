/*
 * Personal centre screen: asks the presenter for the user's avatar, nickname and address, shows
 * them through showUserInfo, and routes taps to about, password change, room switch, nickname edit
 * and logout. For account type 0 without a bound room, every tap except logout is diverted to
 * HaiNaBindRoomActivity. Account type 1 hides the room switch and info update rows. The room
 * switch and nickname screens are opened with REFRESH_USER_INFO so that coming back from them
 * reloads the user info.
 */
package com.welmelor.app.page.haina;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brirolor.global.base.BaseActivity;
import com.brirolor.mobileapi.utils.SessionCache;
import com.welmelor.app.R;
import com.welmelor.app.activity.AboutActivity;
import com.welmelor.app.activity.ForgetPwdActivity;
import com.welmelor.app.activity.LoginActivity;
import com.welmelor.app.activity.ModifyNicknameActivity;
import com.welmelor.app.mvp.mvpinterface.HaiNaMyInterface;
import com.welmelor.app.mvp.presenter.HaiNaMyPresenter;
import com.velravan.utils.AtyManager;
import com.velravan.views.DefDialog;
import com.velravan.views.material.Switch;

public class HaiNaMyActivity extends BaseActivity<HaiNaMyInterface, HaiNaMyPresenter> implements HaiNaMyInterface {

    /**
     * Request code for screens whose return should trigger a fresh getUserInfo call.
     */
    private static final int REFRESH_USER_INFO = 1;
    private ImageView mLogoImg;
    private TextView mNicknameTxt;
    private TextView mAddressTxt;
    private LinearLayout mSwitchRoomLly;
    private LinearLayout mUpdateInfoLly;
    private Switch mSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected HaiNaMyPresenter createPresenter() {
        return new HaiNaMyPresenter();
    }

    @Override
    public void initViews() {
        initToolBar(true, "");
        getToolbar().setBackgroundColor(getResources().getColor(R.color.haina_cheme_color));
        ((TextView) $(R.id.toolbar_tittle)).setText(R.string.personal_center);
        mLogoImg = $(R.id.img_my_logo);
        mNicknameTxt = $(R.id.txt_my_nickname);
        mAddressTxt = $(R.id.txt_my_address);
        // The two rows are looked up only for type 1, where they are hidden; for other types these
        // fields stay null and the rows keep their layout visibility.
        if (SessionCache.get().getCurAccountType() == 1) {
            mSwitchRoomLly = $(R.id.lly_my_switch_room);
            mUpdateInfoLly = $(R.id.lly_my_update_info);
            mSwitchRoomLly.setVisibility(View.GONE);
            mUpdateInfoLly.setVisibility(View.GONE);
        }
        // Fetched once here; later reloads come only from onActivityResult.
        mPresenter.getUserInfo();
    }

    @Override
    public void onXmlClick(View v) {
        // Logout is exempt so an unbound user can still leave; any other tap shows a message and
        // opens the binding screen instead of its own target.
        if (v.getId() != R.id.btn_my_logout && SessionCache.get().getCurAccountType() == 0 && !SessionCache.get().hasBoundRoom()) {
            showMsg(R.string.please_bind_your_room_first);
            // Started without a result, so returning from binding does not reload the user info.
            startActivity(new Intent(this, HaiNaBindRoomActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.lly_my_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.lly_my_change_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class).putExtra("modifyPwd", true));
                break;
            case R.id.lly_my_switch_room:
                startActivityForResult(new Intent(this, SwitchRoomActivity.class), REFRESH_USER_INFO);
                break;
            case R.id.lly_my_update_info:
                // The current nickname from SessionCache is passed under 'nickname'.
                startActivityForResult(new Intent(this, ModifyNicknameActivity.class).putExtra("nickname", SessionCache.get().getHouse().getNickName()), REFRESH_USER_INFO);
                break;
            case R.id.btn_my_logout:
                DefDialog.init(this, R.string.whether_to_confirm_the_logout, null, new DefDialog.DefDialogListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // startActivity only queues the launch, so the login screen is created
                        // after popAllAty has closed the activities AtyManager tracks.
                        startActivity(new Intent(HaiNaMyActivity.this, LoginActivity.class).putExtra("isLogout", true));
                        AtyManager.getInstance().popAllAty();
                    }

                    @Override
                    public void onDialogCancel() {

                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so even a cancelled switch or edit reloads the info.
        if (requestCode == REFRESH_USER_INFO) {
            mPresenter.getUserInfo();
        }
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected boolean isNeedStatusBarFontDark() {
        return true;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_haina_my;
    }

    @Override
    public void showUserInfo(String logoUrl, String nickname, String address) {
        // Avatar is cropped to a circle and shows the default logo drawable while it loads.
        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop())
                .placeholder(R.drawable.bg_def_my_logo);
        // The application context ties this load to the app rather than to this activity's
        // lifecycle.
        Glide.with(getApplicationContext())
                .load(logoUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mLogoImg);
        mNicknameTxt.setText(nickname);
        mAddressTxt.setText(address);
    }
}
