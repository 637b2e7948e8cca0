/*
 * Edits the user's nickname, starting from the value passed in the bundle under "nickname". On
 * confirm it rejects empty or unchanged input, then picks one of three update routes by the stored
 * "oldAccount" flag and whether the mobileapi session holds an account and password. Each route
 * shows a progress dialog while its request runs, keeps the screen open with a toast on failure,
 * and finishes on success. Two of the three routes also return the new nickname through setResult,
 * and two write it into SessionCache.
 */
package com.welmelor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brirolor.global.entity.ResultString;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.util.SPUtils;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.UpdateHouse;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.SessionCache;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

import okhttp3.Call;

/**
 * 修改昵称
 */
public class ModifyNicknameActivity extends BaseActivity {
    /**
     * Nickname at launch; used to pre-fill the field and to reject a save that changes nothing.
     */
    private String name;
    private EditText et_nickname;

    /**
     * 获取当前项目对应的布局资源id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    /**
     * 控件id点击事件
     */
    @Override
    protected void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: //修改昵称
                // Trimmed, so "  Bob " is compared and sent as "Bob".
                String nickname = et_nickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    showToast(R.string.nikname_is_not_null);
                    return;
                }
                if (nickname.equals(name)) {
                    showToast(R.string.nikname_is_not_same_with_old);
                    return;
                }
                // Old accounts split by login kind; every account without the flag goes to
                // updateNewInfo.
                if (SPUtils.get().getBoolean("oldAccount")) {
                    if (isLoginHaiNa())
                        updateInfo(nickname);
                    else
                        modifyUjiaUserNickname(nickname);
                } else
                    updateNewInfo(nickname);
                break;
        }
    }

    /**
     * 初始化Bundle
     */
    @Override
    protected void initBundle(Bundle bundle) {
        if (bundle != null) {
            name = bundle.getString("nickname");
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.modify_nikname);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        et_nickname.setText(name);
        if (!TextUtils.isEmpty(name)) {
            et_nickname.setSelection(name.length());
        }
    }

    public void updateInfo(final String strNickName) {
        // Compares with the cached session nickname rather than name, so it can report success
        // without a request even when the launch value differed.
        if (!TextUtils.isEmpty(strNickName) && strNickName.equals(com.brirolor.mobileapi.utils.SessionCache.get().getHouse().getNickName())) {
            showToast(R.string.save_successful);
            return;
        }
        // Shown before the request is built; every later branch hides it itself.
        showProgressDialog();
        UpdateHouse updateHouse = new UpdateHouse();
        updateHouse.setNickName(strNickName);
        try {
            PrivateApi.updateUserInfo(updateHouse, com.brirolor.mobileapi.utils.SessionCache.get().getToken()).enqueue(new Callback<ResultObj<House>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                    ResultObj<House> resultObj = response.body();
                    if (resultObj != null && resultObj.isState()) {
                        // The cache is updated so a later save of the same name short-circuits at
                        // the check above.
                        com.brirolor.mobileapi.utils.SessionCache.get().setNickName(strNickName);
                        showToast(R.string.save_successful);
                        hideProgressDialog();
                        finish();
                    } else if (resultObj != null) {
                        // The server's message is shown and the screen stays open for another try.
                        showToast(resultObj.getMsg());
                        hideProgressDialog();
                    } else {
                        showToast(R.string.try_again);
                        hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<House>> call, Throwable e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    showToast(e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            showToast(R.string.try_again);
        }

    }

    public void updateNewInfo(final String strNickName) {
        // SessionCache here is the same mobileapi class that updateInfo names in full; this
        // request sends no token.
        if (!TextUtils.isEmpty(strNickName) && strNickName.equals(SessionCache.get().getHouse().getNickName())) {
            showToast(R.string.save_successful);
            return;
        }
        showProgressDialog();
        try {
            UpdateHouse updateHouse = new UpdateHouse();
            // The current mobile and gender are sent with the nickname; gender becomes a string by
            // concatenation, e.g. 1 becomes "1".
            updateHouse.setMobile(SessionCache.get().getHouse().getMobile());
            updateHouse.setNickName(strNickName);
            updateHouse.setGender(SessionCache.get().getHouse().getGender() + "");
            PrivateApi.newUpdateUserInfo(updateHouse).enqueue(new Callback<ResultObj<House>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                    ResultObj<House> resultObj = response.body();
                    if (resultObj != null && resultObj.isState()) {
                        SessionCache.get().setNickName(strNickName);
                        // Hands the new nickname back to the caller before closing.
                        setResult(RESULT_OK, new Intent().putExtra("nickname", strNickName));
                        showToast(R.string.save_successful);
                        hideProgressDialog();
                        finish();
                    } else if (resultObj != null) {
                        showToast(resultObj.getMsg());
                        hideProgressDialog();
                    } else {
                        showToast(R.string.try_again);
                        hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<House>> call, Throwable e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    showToast(e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            showToast(R.string.try_again);
        }

    }
    private void modifyUjiaUserNickname(final String nickname)
    {
        // Only the nickname is filled; every other user field is passed as null.
        modifyUjiaUserInfo(null,null,null, null, null, null, nickname);
    }

    private void modifyUjiaUserInfo(String buildid,String houseid,String mobile, String pwd, String realName, String IDnumber, final String strNickName) {
        // onBefore shows the dialog and onAfter hides it for success and error alike, so neither
        // onSuccess nor onError hides it.
        OkHttpRequest.modifyUser(this, buildid, houseid, mobile, pwd, realName, IDnumber, strNickName, new JsonCallback<ResultString>() {

            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }
            @Override
            public void onSuccess(ResultString json, Call call, okhttp3.Response response) {
                // This path and updateNewInfo hand the new nickname back through setResult(RESULT_OK)
                // with a "nickname" extra. updateInfo finishes without a result.
                if(Utils.isState(json.getResultCode()))
                {
                    Intent intent = new Intent();
                    intent.putExtra("nickname", strNickName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else
                    showToast(json.getMsg());
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                // Any transport error gets one generic message; the exception itself is not shown.
                showToast(R.string.network_exception);
            }

            @Override
            public void onAfter(ResultString json, Exception e) {
                hideProgressDialog();
            }
        });
    }
    /**
     * True only when the session cache holds both a non-empty account and a non-empty password.
     */
    public boolean isLoginHaiNa() {
        String account = SessionCache.get().getAccount();
        String pwd = SessionCache.get().getPwd();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            return false;
        }
        return true;
    }
}
