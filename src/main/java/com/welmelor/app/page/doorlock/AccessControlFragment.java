/*
 * Fragment screen for door access. From here the user opens door selection, call records, password
 * unlock, QR-code unlock, or adds a one-key home-screen shortcut. Two inputs gate the features:
 * the SPUtils "oldAccount" flag, and whether SessionCache holds both an account and a password
 * (isLoginHaiNa). onResume shows the password and QR entries from the cached OpenDoorType only
 * when the account is not old or those credentials exist. onClick blocks every button except back
 * in the opposite case. The password and QR taps go to the presenter, and turnToQRActivity is the
 * view callback that opens the QR unlock screen.
 */
package com.welmelor.app.page.doorlock;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.code.mvp.view.MvpBaseFragment;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.ui.topbar.MToolBar;
import com.brirolor.code.utils.PermissionUtil;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.ChooseDoorActivity;
import com.brirolor.smartentryapi.entity.OpenDoorType;
import com.welmelor.app.R;
import com.welmelor.app.activity.CallRecordActivity;
import com.welmelor.app.activity.OneKeyActivity;
import com.welmelor.app.mvp.mvpinterface.AccessControlInterface;
import com.welmelor.app.mvp.presenter.AccessControlPresenter;
import com.welmelor.app.page.haina.QRCodeUnlockActivity;

public class AccessControlFragment extends MvpBaseFragment<AccessControlInterface, AccessControlPresenter>
        implements AccessControlInterface, View.OnClickListener {


    /**
     * Requested as one set before door selection opens; a refusal of any of them shows the same
     * tip.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    private MToolBar             toolBal;
    private TextView mTVAccessPwd;
    private TextView mTVQrcodeUnlock;
    /**
     * Stays false when the fragment was created without arguments, so the back button then stays
     * visible.
     */
    private boolean              isHome;
    private LinearLayout         mLayout;

    public AccessControlFragment() {
    }


    /**
     * @param isHome 是否嵌入首页，为 true 时隐藏返回按钮。
     * @return A new instance of fragment AccessControlFragment.
     */
    public static AccessControlFragment newInstance(boolean isHome) {
        Bundle args = new Bundle();
        args.putBoolean("isHome", isHome);
        AccessControlFragment fragment = new AccessControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_access_main;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View self) {
        // Order matters: initView reads isHome, so the arguments are read first, and initListeners
        // uses the views that initView looks up, so it must come after it.
        getBundleData(getArguments());
        initView();
        initListeners();
    }


    private void getBundleData(Bundle bundle) {
        if (bundle != null) {
            isHome = bundle.getBoolean("isHome");
        }
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.iv_access_door).setOnClickListener(this);
        findView(R.id.iv_access_record).setOnClickListener(this);
        findView(R.id.iv_access_onekey).setOnClickListener(this);
        mTVAccessPwd.setOnClickListener(this);
        mTVQrcodeUnlock.setOnClickListener(this);
    }

    private void initView() {
        toolBal = (MToolBar) findView(R.id.toolBal);
        if (isHome)
            toolBal.getLeftBtn().setVisibility(View.GONE);
        mTVAccessPwd = (TextView) findView(R.id.tv_access_pwd);
        mTVQrcodeUnlock = (TextView) findView(R.id.iv_qrcode_unlock);
        mLayout = (LinearLayout) findView(R.id.ll_pwd_qrcode_parent);
    }


    @Override public void onResume() {
        super.onResume();

        // Example: oldAccount true with an empty cached password skips the whole block, and the
        // layout keeps its inflated visibility.
        if (!SPUtils.get().getBoolean("oldAccount") || isLoginHaiNa()) {
            OpenDoorType openDoorType = SessionCache.get().getOpenDoorType();
            boolean isRandoms = openDoorType.isRandoms();
            boolean isQrcode = openDoorType.isQRcode();

            Log.i("dbg", "AccessControlFragment onResume isRandoms:" + isRandoms + ",isQrcode:" + isQrcode);
            // INVISIBLE keeps each entry's space, so one visible entry does not shift position
            // when the other is off.
            mTVAccessPwd.setVisibility(isRandoms ? View.VISIBLE : View.INVISIBLE);
            mTVQrcodeUnlock.setVisibility(isQrcode ? View.VISIBLE : View.INVISIBLE);


            // Only when both entries are off does the parent collapse with GONE, freeing its
            // space.
            if (!isQrcode && !isRandoms) {
                mLayout.setVisibility(View.GONE);
            } else {
                mLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Back is always allowed. Other buttons are refused when the account is old and no cached
        // account and password exist, which is the exact opposite of the condition in onResume.
        if (id != toolBal.getLeftBtn().getId()) {
            if (!isLoginHaiNa() && SPUtils.get().getBoolean("oldAccount")) {
                showShort(getResources().getString(R.string.access_control_unavailable));
                return;
            }
        }
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.iv_access_door) {
            checkPermissions(PERMISSIONS, new PermissionBaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllow() {
                    Intent intent = new Intent(getContext(), ChooseDoorActivity.class);
                    // ChooseDoorActivity is opened with is_unlock set to false.
                    intent.putExtra("is_unlock", false);
                    startActivity(intent);
                }

                @Override
                public void onReject() {
                    // The tip always names RECORD_AUDIO, whichever permission was refused.
                    showShort(PermissionUtil.getTip(Manifest.permission.RECORD_AUDIO));
                }
            });
        } else if (id == R.id.iv_access_record) {
            startActivity(new Intent(getContext(), CallRecordActivity.class));
        } else if (id == R.id.tv_access_pwd) {
            getEquipmentList("accessPwd");
        } else if (id == R.id.iv_qrcode_unlock) {
            getEquipmentList("qrcode");
        } else if (id == R.id.iv_access_onekey) {
            createShortCut();
        }
    }

    private void createShortCut() {
        Log.d(TAG, "createShortCut: ");
        // The shortcut request goes out as a broadcast; sendBroadcast returns nothing, so this
        // code never learns whether a shortcut was created.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(getContext(),
                R.drawable.ic_main_open);
        Intent shortcutIntent = new Intent(getContext(), OneKeyActivity.class);

        // The shortcut label is a fixed string, not a string resource, so it does not follow the
        // app's translations.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "一键开门");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        getContext().sendBroadcast(shortcut);
    }

    /**
     * from is passed through unchanged so the presenter knows whether the password or the QR entry
     * asked; the old-account flag picks which door list request is made.
     */
    private void getEquipmentList(String from) {
        if (SPUtils.get().getBoolean("oldAccount")) {
            mPresenter.getHaiNaEquipmentList(from);
        } else {
            mPresenter.getAllDoorList(from);
        }
    }

    /**
     * True only when both the cached account and the cached password are non-empty; null or empty
     * in either gives false.
     */
    public boolean isLoginHaiNa() {
        String account = SessionCache.get().getAccount();
        String pwd = SessionCache.get().getPwd();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            return true;
        }

        return false;
    }

    @Override
    protected AccessControlPresenter createPresenter() {
        return new AccessControlPresenter();
    }

    @Override
    public void turnToQRActivity() {
        startActivity(new Intent(getContext(), QRCodeUnlockActivity.class));
    }
}
