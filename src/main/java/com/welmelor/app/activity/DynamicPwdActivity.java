/*
 * Shows a dynamic password one character per box and lets the user copy it to the clipboard. The
 * password comes from the launch bundle under "pwd"; when that is null or empty, initData asks
 * SmartEntryApi for a random one using the session token and fills the boxes once the callback
 * succeeds. initData writes into the six boxes found by initView, so it must run after initView. A
 * loading dialog covers the request and is stopped on success, on failure and on a thrown
 * exception.
 */
package com.welmelor.app.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.ui.TitleBar;

public class DynamicPwdActivity extends BaseActivity{
    private TextView tv_pwd_1;
    private TextView tv_pwd_2;
    private TextView tv_pwd_3;
    private TextView tv_pwd_4;
    private TextView tv_pwd_5;
    private TextView tv_pwd_6;

    /**
     * Current password shared by the display and the copy button: the bundle value, or the last
     * successful fetch. Until a fetch succeeds it stays null or empty.
     */
    private String pwd;
    /**
     * 初始化Bundle
     */
    @Override
    protected void initBundle(Bundle bundle) {
        if (bundle != null) {
            pwd = bundle.getString("pwd");
        }
    }

    /**
     * 获取当前项目对应的布局资源id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_pwd;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.dynamic_pwd);
        // One typeface is loaded from the asset and shared by all six boxes, so the file is read
        // once per initView.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/title_font.otf");
        tv_pwd_1 = (TextView) findViewById(R.id.tv_pwd_1);
        tv_pwd_2 = (TextView) findViewById(R.id.tv_pwd_2);
        tv_pwd_3 = (TextView) findViewById(R.id.tv_pwd_3);
        tv_pwd_4 = (TextView) findViewById(R.id.tv_pwd_4);
        tv_pwd_5 = (TextView) findViewById(R.id.tv_pwd_5);
        tv_pwd_6 = (TextView) findViewById(R.id.tv_pwd_6);
        tv_pwd_1.setTypeface(typeface);
        tv_pwd_2.setTypeface(typeface);
        tv_pwd_3.setTypeface(typeface);
        tv_pwd_4.setTypeface(typeface);
        tv_pwd_5.setTypeface(typeface);
        tv_pwd_6.setTypeface(typeface);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // TextUtils.isEmpty treats both null and "" as missing, so an empty bundle value also
        // triggers a fetch.
        if (TextUtils.isEmpty(pwd)) {
            getHaiNaRandomUnlockPwd();
        } else {
            // Each box takes one character by index, so pwd needs at least six characters; for
            // "482913" the boxes read 4, 8, 2, 9, 1, 3, and any characters past the sixth are not
            // shown.
            tv_pwd_1.setText(pwd.substring(0, 1));
            tv_pwd_2.setText(pwd.substring(1, 2));
            tv_pwd_3.setText(pwd.substring(2, 3));
            tv_pwd_4.setText(pwd.substring(3, 4));
            tv_pwd_5.setText(pwd.substring(4, 5));
            tv_pwd_6.setText(pwd.substring(5, 6));
        }
    }

    /**
     * 控件id点击事件
     */
    @Override
    protected void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pwd_copy:
                // Copies the pwd field as it is at click time, not the box texts.
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(pwd);
                showToast(R.string.copy_success);
                break;
        }
    }


    public void getHaiNaRandomUnlockPwd() {
        LoadingUtil.showLoadingDialog(DynamicPwdActivity.this);
        try
        {
            // enqueue runs the request asynchronously, so the try/catch only covers errors raised
            // while building or queuing it, such as reading the token; network errors arrive in
            // onFailure instead.
            SmartEntryApi.getRandomUnlockPwd(SessionCache.get().getToken()).enqueue(new Callback<ResultObj<String>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                    // The dialog is stopped before any branch so it never outlives the response.
                    LoadingUtil.stopLoadingDialog();
                    ResultObj<String> result = response.body();
                    // Success needs a body, a true state and non-empty data; only then is pwd
                    // overwritten, so on failure it keeps its empty value.
                    if (result != null && result.isState() && !TextUtils.isEmpty(result.getData()))
                    {
                        pwd = result.getData();
                        tv_pwd_1.setText(pwd.substring(0, 1));
                        tv_pwd_2.setText(pwd.substring(1, 2));
                        tv_pwd_3.setText(pwd.substring(2, 3));
                        tv_pwd_4.setText(pwd.substring(3, 4));
                        tv_pwd_5.setText(pwd.substring(4, 5));
                        tv_pwd_6.setText(pwd.substring(5, 6));
                    }
                    else
                    {
                        showToast(R.string.get_random_pwd_failure);
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<String>> call, Throwable e) {
                    LoadingUtil.stopLoadingDialog();
                    showToast(R.string.get_random_pwd_failure);
                }
            });
        } catch (Exception e) {
            LoadingUtil.stopLoadingDialog();
            // The exception message is appended to the failure text so the cause is visible in the
            // toast.
            showToast(getString(R.string.get_random_pwd_failure) + e.getMessage());
        }

    }
}
