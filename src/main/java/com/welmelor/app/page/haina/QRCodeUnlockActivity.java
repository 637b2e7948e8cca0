/*
 * Shows a door-unlock QR code fetched by the presenter and raises screen brightness while the
 * screen is visible. getQRCode runs once in initViews and again on each tap of the image;
 * showQRCode displays the image bytes with their expiry time, or a failure message when they are
 * null. When the presenter reports write-settings permission, onResume saves the system brightness
 * mode once, forces manual mode and full window brightness, and registers an observer; onStop
 * restores the saved mode, resets the saved marker and unregisters. The observer makes the window
 * follow later changes to the system brightness.
 */
package com.welmelor.app.page.haina;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirolor.global.base.BaseActivity;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.QRCodeUnlockInterface;
import com.welmelor.app.mvp.presenter.QRCodeUnlockPresenter;
import com.velravan.utils.ScreenBrightnessUtils;

import java.lang.ref.WeakReference;

public class QRCodeUnlockActivity extends BaseActivity<QRCodeUnlockInterface, QRCodeUnlockPresenter> implements QRCodeUnlockInterface {

    /**
     * Match the Settings.System brightness mode values: automatic is 1, manual is 0.
     */
    private static final int SCREEN_BRIGHTNESS_MODE_AUTOMATIC = 1;
    private static final int SCREEN_BRIGHTNESS_MODE_MANUAL = 0;
    /**
     * Placeholder used until real values are read in onResume, and again once onStop has
     * restored them.
     */
    private static final int SCREEN_BRIGHTNESS_MODE_FAILURE = -11;
    /**
     * This is on a 0 to 255 scale: 255 / 255f = 1.0 window brightness.
     */
    private static final int SCREEN_BRIGHTNESS_FOR_QRCODE_SCAN = 255;

    private ImageView qrCodeIv;

    private TextView qrInfoTv;

    private WeakReference<Activity> activityWeakReference;

    /** 手机录入的屏幕亮度 */
    private int screenBrightness = SCREEN_BRIGHTNESS_MODE_FAILURE;

    private int screenMode = SCREEN_BRIGHTNESS_MODE_FAILURE;

    /**
     * Keeps the same observer from being registered twice when onResume runs again before onStop.
     */
    private boolean brightnessObserverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return R.layout.activity_qrcode_unlock;
    }

    @Override
    protected QRCodeUnlockPresenter createPresenter() {
        return new QRCodeUnlockPresenter();
    }

    @Override
    public void initViews() {
        super.initViews();
        activityWeakReference = new WeakReference<Activity>(this);
        initToolBar(true,R.string.qrcode_unlock_tittle);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.haina_cheme_color));
        qrCodeIv = (ImageView) $(R.id.activity_qrcode_unlock_qrcode_imageView);
        qrInfoTv = (TextView) $(R.id.activity_qrcode_unlock_info_time_textView);

        //进入该界面刷一次码
        mPresenter.getQRCode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter.checkHasWriteSettingsPermission(this)) {
            // Settings are read only when nothing is saved, so a second onResume without an onStop
            // does not record the forced manual mode as the user's own.
            if (screenMode == SCREEN_BRIGHTNESS_MODE_FAILURE) {
                screenBrightness = ScreenBrightnessUtils.getScreenBrightness(this);
                screenMode = ScreenBrightnessUtils.getScreenMode(this);
            }
            //设置亮度
            setScreenBrightness(SCREEN_BRIGHTNESS_FOR_QRCODE_SCAN);
            //停止亮度自适应
            ScreenBrightnessUtils.setScreenMode(this,SCREEN_BRIGHTNESS_MODE_MANUAL);
            if (!brightnessObserverRegistered) {
                // Watches the system brightness value so the window can follow it.
                getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, mBrightnessObserver);
                brightnessObserverRegistered = true;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter.checkHasWriteSettingsPermission(this)) {
            // Puts back the mode saved in onResume before the marker is reset below.
            ScreenBrightnessUtils.setScreenMode(this, screenMode);
            screenMode = SCREEN_BRIGHTNESS_MODE_FAILURE;
            getContentResolver().unregisterContentObserver(mBrightnessObserver);
            brightnessObserverRegistered = false;
        }
    }

    /**
     * The Handler is created during construction on the main thread, so onChange runs there and
     * may change window attributes.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (mPresenter.checkHasWriteSettingsPermission(QRCodeUnlockActivity.this)) {
                // 窗口亮度跟随系统亮度
                int systemBrightness = ScreenBrightnessUtils.getScreenBrightness(QRCodeUnlockActivity.this);
                // Replaces the 255 set in onResume with the current system value; a system value
                // of 128 gives 128 / 255f, about 0.50.
                setScreenBrightness(systemBrightness);
            }
        }
    };

    @Override
    public void onXmlClick(View v) {
        super.onXmlClick(v);
        switch (v.getId()){
            case R.id.activity_qrcode_unlock_qrcode_imageView:
                // Tapping the code requests a fresh one.
                mPresenter.getQRCode(this);
                break;
        }
    }

    @Override
    public void showQRCode(byte[] data,String time) {
        // Null bytes mean the fetch failed; the previous image and expiry text stay on screen.
        if(data!=null){
            Glide.with(this).load(data).into(qrCodeIv);
            qrInfoTv.setText("该二维码将于 "+time+" 失效");
            showMsg("开锁二维码已刷新");
        }else{
            showMsg("获取二维码失败，请重试！");
        }
    }

    /**
     * 设置屏幕亮度
     */
    public void setScreenBrightness(int value){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置当前窗口亮度值,值范围在0f~1f之间
        lp.screenBrightness = Float.valueOf(value/255f);
        window.setAttributes(lp);
    }

}
