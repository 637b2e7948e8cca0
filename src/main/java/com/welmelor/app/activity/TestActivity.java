/*
 * Debug entry screen that lets a tester switch the api and web base addresses and open various
 * screens and dialogs. The address pair is stored in SPUtils under "api" and "web". initData
 * applies the saved pair if both are set, otherwise a built-in default. Every apply goes through
 * initBase, which writes the Config fields and reconfigures AppGlobal with the api host. Other
 * buttons launch activities or show sample dialogs and popups.
 */
package com.welmelor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.global.Config;
import com.brirolor.global.util.SPUtils;
import com.brirolor.smarthome.page.devicecontrol.doorlock.doorpassword.AddDoorPswDialog;
import com.brirolor.ucloud.app.wxapi.WXPayEntryActivity;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5MainActivity;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.ui.CommonDialog;
import com.welmelor.app.ui.PopListDialog;
import com.welmelor.app.ui.TextListPop;
import com.welmelor.app.ui.TitleBar;

import timber.log.Timber;

public class TestActivity extends BaseActivity {

    private EditText et_api, et_web;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("测试入口");

        et_api = findViewById(R.id.et_base_url);
        et_web = findViewById(R.id.et_web_base_url);
    }

    @Override
    protected void initData() {
        //api
        String api = SPUtils.get().getString("api");
        //web
        String web = SPUtils.get().getString("web");
        // Both saved values are needed; if either is missing the defaults are applied and the
        // boxes stay empty.
        if (!TextUtils.isEmpty(api) && !TextUtils.isEmpty(web)) {
            et_api.setText(api);
            et_web.setText(web);
            initBase(api, web);
            showToast("api和web已初始化");
        } else {
            initBase("https://api.service.example/", "https://api.service.example/");
        }
    }

    @Override
    protected void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1:
                // btn_1 to btn_4 open the splash, login, H5 main and payment entry screens.
                startActivity(SplashActivity.class);
                break;

            case R.id.btn_2:
                startActivity(LoginActivity.class);
                break;

            case R.id.btn_3:
                startActivity(H5MainActivity.class);
                break;

            case R.id.btn_4:
                startActivity(WXPayEntryActivity.class);
                break;

            case R.id.btn_save:
                save();
                // save() shows its own toast and returns on an empty field, so this second check
                // adds the success toast only when both boxes were filled, giving two toasts in
                // that case.
                if (!TextUtils.isEmpty(et_api.getText().toString().trim())
                        && !TextUtils.isEmpty(et_web.getText().toString().trim())) {
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_recover:
                recoverBase();
                Toast.makeText(this, "恢复成功", Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_test:
                new AddDoorPswDialog(this, getSupportFragmentManager(), null, null).show();
                break;

            case R.id.btn_10:
                // Shows a three-item sample list; the chosen index is only logged.
                final PopListDialog dialog = new PopListDialog(this);
                dialog.setListData(new String[]{
                        "wojoe", "wojoe", "wojoe"
                });
                dialog.setOnItemCallback(new PopListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Timber.d("onItemClick: " + position);
                    }
                });
                dialog.show();
                dialog.setGravity(this);
                break;

            case R.id.btn_11:
                //设置密码
                showSetPwdDialog();
                break;

            case R.id.btn_12:
                final TextListPop pop = new TextListPop(this, " hehe",
                        new String[]{
                                "1", "2", "3", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4"
                        });
                // Dims the activity window to 60% opacity while the popup is open; the dismiss
                // listener restores full opacity on the same attributes object.
                final WindowManager.LayoutParams lp;
                lp = getWindow().getAttributes();
                lp.alpha = 0.6f;
                getWindow().setAttributes(lp);
                pop.showAtLocation(et_web, Gravity.BOTTOM, 0, 0);
                pop.setItemCallback(new TextListPop.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Timber.d("onItemClick: " + pop);
                    }
                });
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                });
                break;
        }
    }

    /**
     * Rejects the pair if either trimmed field is empty; otherwise it saves both before applying
     * them, so the next launch of this screen picks them up in initData.
     */
    private void save() {
        String api = et_api.getText().toString().trim();
        String web = et_web.getText().toString().trim();
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(web)) {
            showToast("api和web地址不能为空");
            return;
        }
        SPUtils.get().putString("api", api);
        SPUtils.get().putString("web", web);
        initBase(api, web);
        showToast("已保存");
    }

    //初始化api地址
    private void initBase(String host, String web) {
        // Config.BASE_URL and H5BASE_URL are static fields, so the change reaches code that reads
        // them afterwards, while the api host is also passed to AppGlobal's configure chain.
        Config.BASE_URL = host;
        Config.H5BASE_URL = web;
        AppGlobal.init(AppGlobal.getApplicationContext()).withApiHost(Config.BASE_URL).configure();
    }

    /**
     * This resets Config, the api host given to AppGlobal and the edit boxes, and removes the saved
     * pair.
     */
    private void recoverBase() {
        initBase("https://api.service.example/", "http://web.service.example/");
        SPUtils.get().remove("api");
        SPUtils.get().remove("web");
        et_api.setText("https://api.service.example/");
        et_web.setText("http://web.service.example/");
    }

    private void showSetPwdDialog() {
        // Asks whether to set a login password: cancel just dismisses, confirm opens
        // ForgetPwdActivity with "modifyPwd" true in the bundle and then dismisses; touches
        // outside do not close it.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.is_set_login_pwd));
        dialog.setCancelClickListener(getString(R.string.not_set_now),
                new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
        dialog.setConfirmClickListener(getString(R.string.to_set), new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                //跳转修改密码界面
                Bundle bundle = new Bundle();
                bundle.putBoolean("modifyPwd", true);
                startActivity(ForgetPwdActivity.class, bundle);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
