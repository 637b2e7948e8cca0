/*
 * Home screen for the private-cloud account type. initViews sets up the toolbar and asks the
 * presenter to check the room binding. jumpToBindRoomAty, part of the view interface, opens the
 * bind screen for a result. onXmlClick routes taps: every function except the personal page first
 * requires a bound room, then checks door data or OpenDoorType flags from SessionCache. Returning
 * from the bind screen with RESULT_OK re-runs the check, and onRestart reloads door data when the
 * cache has been cleared.
 */
package com.welmelor.app.page.haina;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirolor.global.base.BaseActivity;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentryapi.entity.OpenDoorType;
import com.welmelor.app.R;
import com.welmelor.app.activity.AccessDoorActivity;
import com.welmelor.app.activity.CallRecordActivity;
import com.welmelor.app.activity.DynamicPwdActivity;
import com.welmelor.app.mvp.mvpinterface.HaiNaMainInterface;
import com.welmelor.app.mvp.presenter.HaiNaMainPresenter;

/**
 * 老账号（私有云）登录后的首页：开门、访客密码、二维码开门、通话记录和个人中心。
 * 没有绑定房间时先去绑定；绑定后由 presenter 初始化门禁和云对讲，并缓存门口机列表。
 */
public class HaiNaMainActivity extends BaseActivity<HaiNaMainInterface, HaiNaMainPresenter> implements HaiNaMainInterface {

    /**
     * Matched in onActivityResult; results with any other request code are ignored there.
     */
    private static final int REQUEST_BIND_ROOM = 1;

    @Override
    protected HaiNaMainPresenter createPresenter() {
        return new HaiNaMainPresenter();
    }

    @Override
    public void initViews() {
        super.initViews();
        initToolBar(false, "");
        getToolbar().setBackgroundColor(getResources().getColor(R.color.haina_cheme_color));
        ((TextView) $(R.id.toolbar_tittle)).setText(R.string.app_name);
        mPresenter.checkBindPriStatus(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 切换房间会清空门禁缓存：回到本页时重新加载当前房间的门禁和开门方式。
        if (mPresenter.isInitSmartEntry() && SessionCache.get().getU9Doors() == null && SessionCache.get().get2k3kDoors() == null) {
            // Both calls run only when smart entry was initialised earlier and both door caches
            // are null. A fresh start is left to checkBindPriStatus.
            mPresenter.getOpenDoorMode();
            mPresenter.getUserCommunities();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定房间成功后再初始化门禁；取消绑定则留在本页，点任一功能会再次要求绑定。
        if (requestCode == REQUEST_BIND_ROOM && resultCode == RESULT_OK && !mPresenter.isInitSmartEntry()) {
            mPresenter.checkBindPriStatus(this);
        }
    }

    @Override
    public void onXmlClick(View v) {
        // Handled first so the personal page opens even without a bound room.
        if (v.getId() == R.id.lly_main_my) {
            startActivity(new Intent(this, HaiNaMyActivity.class));
            return;
        }
        if (!SessionCache.get().hasBoundRoom()) {
            showMsg(R.string.please_bind_your_room_first);
            jumpToBindRoomAty();
            return;
        }
        // Read once before the switch. If it is null, both the password and the QR code entries
        // show the unavailable message.
        OpenDoorType openDoorType = SessionCache.get().getOpenDoorType();
        switch (v.getId()) {
            case R.id.lly_main_open_door:
                // Either door list is enough; the door screen is refused only when both are null.
                if (SessionCache.get().getU9Doors() == null && SessionCache.get().get2k3kDoors() == null) {
                    showMsg(R.string.door_list_is_null);
                } else {
                    startActivity(new Intent(this, AccessDoorActivity.class));
                }
                break;
            case R.id.lly_main_dynamic_pwd:
                if (openDoorType != null && openDoorType.isRandoms()) {
                    startActivity(new Intent(this, DynamicPwdActivity.class));
                } else {
                    showMsg(R.string.access_control_unavailable);
                }
                break;
            case R.id.lly_main_qrcode:
                if (openDoorType != null && openDoorType.isQRcode()) {
                    startActivity(new Intent(this, QRCodeUnlockActivity.class));
                } else {
                    showMsg(R.string.access_control_unavailable);
                }
                break;
            // Call records need a bound room but no door data or open mode.
            case R.id.lly_main_call_record:
                startActivity(new Intent(this, CallRecordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void jumpToBindRoomAty() {
        // The result comes back to onActivityResult under REQUEST_BIND_ROOM.
        startActivityForResult(new Intent(this, HaiNaBindRoomActivity.class), REQUEST_BIND_ROOM);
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
        return R.layout.activity_haina_main;
    }
}
