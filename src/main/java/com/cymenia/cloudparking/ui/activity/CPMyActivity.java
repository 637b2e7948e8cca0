/*
 * Shows the user's profile page: it binds the top bar, name, account and an auto-lock switch, then
 * asks its presenter for user info and the auto-lock state. The presenter answers through the
 * CPMyInterface setters, which write into the bound views. Flipping the switch by hand sends the
 * new value to the presenter, while a value pushed in by setAutoLockState is held back by a guard
 * flag so it is not echoed. Clicks on the back button and on the record, car and VIP rows are
 * routed by view id.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.mvp.presenter.CPMyActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPMyInterface;
import com.cymenia.cloudparking.ui.view.TopBar;

/**
 * 我的页面（Activity）
 *
 */
public class CPMyActivity extends CPBaseActivity<CPMyInterface, CPMyActivityPresenter> implements CPMyInterface {

    private TopBar mTopBar;
    private ImageView mImgLogo;
    private TextView mTxtName;
    private TextView mTxtAccount;
    private LinearLayout mLlyAutoLock;
    private Switch mSwitchAutoLock;
    private boolean mSettingAutoLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_my);
        // init() must run before the presenter calls, because the setters the presenter may call
        // back dereference fields that only init() assigns.
        init();
        mPresenter.getUserInfo();
        mPresenter.getAutoLockState();
    }

    private void init() {
        mTopBar = (TopBar)$(R.id.topbar_cp);
        mTopBar.hideBtnSearch();
        mTopBar.hideBtnMy();
        mTopBar.showTitle(this, R.string.cloud_parking);
        mImgLogo = (ImageView)$(R.id.img_my_logo);
        mTxtName = (TextView)$(R.id.txt_my_name);
        mTxtAccount = (TextView)$(R.id.txt_my_account);
        mSwitchAutoLock = (Switch)$(R.id.switch_my_auto_lock);
        // setAutoLockState() calls setChecked(), which also fires this listener when the value
        // changes; mSettingAutoLock keeps a loaded state from being passed back to setAutoLock().
        mSwitchAutoLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mSettingAutoLock) {
                    return;
                }
                mPresenter.setAutoLock(isChecked);
            }
        });
        mLlyAutoLock = (LinearLayout)$(R.id.lly_my_auto_lock_car);
        // The row itself is made non-clickable, so the auto-lock value changes only through the
        // switch inside it.
        mLlyAutoLock.setClickable(false);
    }

    @Override
    protected CPMyActivityPresenter createPresenter() {
        return new CPMyActivityPresenter();
    }

    @Override
    public void onXmlClick(View view) {
        // Back finishes the screen and the three rows each open their own activity; any other id
        // is ignored.
        int vId = view.getId();
        if (vId == R.id.imgBtn_topBar_back) {
            finish();
        } else if (vId == R.id.lly_my_record) {
            startActivity(new Intent(this, CPRecordListActivity.class));
        } else if (vId == R.id.lly_my_car) {
            startActivity(new Intent(this, CPCarListActivity.class));
        } else if (vId == R.id.lly_my_vip) {
            startActivity(new Intent(this, CPVipActivity.class));
        }
    }

    @Override
    public void setUserLogo(String path) {

    }

    @Override
    public void setUserName(String userName) {
        mTxtName.setText(userName);
    }

    @Override
    public void setUserAccount(String userAccount) {
        mTxtAccount.setText(userAccount);
    }

    @Override
    public void setAutoLockState(boolean on) {
        // Example: with the switch off and on = true, setChecked fires the listener with true,
        // which returns early because the flag is set; an unchanged value fires no callback at
        // all. The flag is cleared afterwards so later user taps reach the presenter.
        mSettingAutoLock = true;
        mSwitchAutoLock.setChecked(on);
        mSettingAutoLock = false;
    }
}
