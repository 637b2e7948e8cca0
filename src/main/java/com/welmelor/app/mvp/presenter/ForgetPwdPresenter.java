/*
 * Runs the password screens: it requests verification codes, submits a forgotten-password reset
 * and changes the password of a logged-in account, and reports each outcome to the attached
 * ForgetPwdInterface view. Requests use two client styles. One is an enqueued call whose
 * onResponse or onFailure shows the result. The other is OkHttpRequest with a JsonCallback, which
 * shows the loading dialog in onBefore and stops it in onAfter. After a code is sent, countdown
 * feeds the view one tick per second until countdownOver. The change methods and both new-user
 * password methods save the new password in SessionCache when the server accepts it.
 */
package com.welmelor.app.mvp.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.ResultString;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentryapi.api.SecurityEntryApi;
import com.brirolor.smartentryapi.entity.SecurityLoginBean;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.entity.DataCenterBackCommon;
import com.welmelor.app.entity.SmsInfo;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.mvp.mvpinterface.ForgetPwdInterface;
import com.welmelor.app.utils.StringUtils;
import com.welmelor.app.utils.Utils;

import okhttp3.Call;

public class ForgetPwdPresenter extends MvpBasePresenter<ForgetPwdInterface> {

    private String mPriUrl;

    // 获取验证码
    public void getVerificationCode(String userName) {
        try {
            // There are three outcomes: a body with true state shows the server message and starts
            // the countdown, a body with false state shows only the server message, and a missing
            // body shows the generic try_again text. The second argument, 1, is passed to
            // PublicApi as it stands.
            PublicApi.getVerificationCode(userName, 1).enqueue(new com.brirolor.http.Callback<ResultObj<String>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                    ResultObj<String> body = response.body();
                    if (body != null && body.isState()) {
                        Log.i("dev_alpha", "VerificationCode sent");
                        getView().showShort(body.getMsg());
                        // The 60-second countdown starts only after the server confirms the send,
                        // so a rejected request leaves the view's countdown unchanged.
                        countdown(60);
                    } else if (body != null && !body.isState()) {
                        getView().showShort(body.getMsg());
                    } else {
                        getView().showShort(getContext().getResources().getString(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                    // No loading dialog was shown for this request, so a failure only shows the
                    // throwable's message.
                    t.printStackTrace();
                    getView().showShort(t.getMessage());
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or enqueuing the call is only printed, and the
            // view shows nothing.
            e.printStackTrace();
        }
    }

    public void sendSms(String mobile) {
        // The loading dialog opens in onBefore and is closed only in onAfter. The server message
        // is shown whatever the result code is, but the countdown starts only when Utils.isState
        // accepts that code.
        OkHttpRequest.sendSms(this, mobile, "1", new JsonCallback<com.brirolor.global.entity.ResultObj<SmsInfo>>() {
            @Override
            public void onBefore(BaseRequest request) {
                LoadingUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onSuccess(com.brirolor.global.entity.ResultObj<SmsInfo> response, Call call, okhttp3.Response response1) {
                getView().showShort(response.getMsg());
                if (Utils.isState(response.getResultCode())) {
                    Log.i("dev_beta", "Ujia code sent");
                    countdown(60);
                }
            }

            @Override
            public void onAfter(com.brirolor.global.entity.ResultObj<SmsInfo> response, Exception e) {
                LoadingUtil.stopLoadingDialog();
            }
        });
    }

    public void countdown(final int second) {
        // The null-view check ends the chain once the view detaches, so no further ticks are
        // posted.
        if (getView() == null) {
            return;
        }
        if (second > 0) {
            getView().countdown(second + "");
            // Each tick posts the next call one second later through a new Handler on the calling
            // thread's Looper. For example, countdown(3) shows "3", "2" and "1" at 0, 1 and 2
            // seconds, then calls countdownOver at 3 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdown(second - 1);
                }
            }, 1000);
        } else {
            getView().countdownOver();
        }
    }

    // 忘记密码
    public void forgotPwd(String userName, String verificationCode, String pwd,String houseId) {
            // The forgotten-password submit always goes through the private API variant, and the
            // house id is passed along.
            requestPri(userName, verificationCode, pwd, houseId);
    }

    public void requestPub(String userName, String verificationCode, String pwd) {
        try {
            // Both callbacks stop the loading dialog, but this method never shows it. Success
            // calls changeSuccessful, a body with false state shows the server message, and a
            // missing body shows try_again.
            PublicApi.updatePwdByForget(userName, verificationCode, pwd).enqueue(new com.brirolor.http.Callback<ResultObj<House>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                    LoadingUtil.stopLoadingDialog();
                    ResultObj<House> body = response.body();
                    if (body != null && body.isState()) {
                        getView().changeSuccessful(R.string.pwd_change_successful);
                    } else if (body != null && !body.isState()) {
                        getView().showShort(body.getMsg());
                    } else {
                        getView().showShort(getContext().getResources().getString(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                    t.printStackTrace();
                    getView().showShort(t.getMessage());
                    LoadingUtil.stopLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过手机 验证码修改密码 “忘记密码”
    public void requestPri(String userName, String verificationCode, String pwd,String houseId) {
        try {
            // The handling matches requestPub, with one difference: the catch block also shows the
            // exception message and stops the dialog. A failure while building the call therefore
            // still reaches the view.
            PrivateApi.updatePwdByForget(userName, verificationCode, pwd,houseId).enqueue(new com.brirolor.http.Callback<ResultObj<House>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                    LoadingUtil.stopLoadingDialog();
                    ResultObj<House> body = response.body();
                    if (body != null && body.isState()) {
                        getView().changeSuccessful(R.string.pwd_change_successful);
                    } else if (body != null && !body.isState()) {
                        getView().showShort(body.getMsg());
                    } else {
                        getView().showShort(getContext().getResources().getString(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                    t.printStackTrace();
                    getView().showShort(t.getMessage());
                    LoadingUtil.stopLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().showShort(e.getMessage());
            LoadingUtil.stopLoadingDialog();
        }
    }

    public void forgotPwdByUjia(String phoneNo, String verifyCode, String loginPwd) {
        // Success is decided only by Utils.isState on the result code, and any other code shows
        // the server message. This flow does not store the password in the session.
        OkHttpRequest.forgetPwd(this, phoneNo, verifyCode, loginPwd, new JsonCallback<ResultString>() {
            @Override
            public void onBefore(BaseRequest request) {
                LoadingUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onSuccess(ResultString response, Call call, okhttp3.Response response1) {
                if (Utils.isState(response.getResultCode())) {
                    getView().changeSuccessful(R.string.pwd_change_successful);
                } else {
                    getView().showShort(response.getMsg());
                }
            }

            @Override
            public void onAfter(ResultString response, Exception e) {
                LoadingUtil.stopLoadingDialog();
            }
        });
    }

    // 修改密码
    public void changePwd(String oldPwd, String newPwd) {
        try {
            // The dialog is shown before the account type is read, so every branch below has to
            // stop it in both of its callbacks.
            LoadingUtil.showLoadingDialog(getContext());
            // The current account type chooses the backend: 0 goes to PrivateApi.updatePwd and 1
            // goes to SecurityEntryApi.updatePsw, and both send the session token. Any other value
            // sends no request.
            int accountType = SessionCache.get().getCurAccountType();
            switch (accountType) {
                case 0:
                    PrivateApi.updatePwd(oldPwd, newPwd, SessionCache.get().getToken()).enqueue(new com.brirolor.http.Callback<ResultObj<House>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                            LoadingUtil.stopLoadingDialog();
                            ResultObj<House> body = response.body();
                            if (body != null && body.isState()) {
                                // The cached password is replaced only after the server accepts
                                // the change, so the session keeps the old password whenever the
                                // request fails or is rejected.
                                SessionCache.get().setPwd(newPwd);
                                getView().changeSuccessful(R.string.pwd_change_successful);
                            } else if (body != null && !body.isState()) {
                                getView().showShort(body.getMsg());
                            } else {
                                getView().showShort(getContext().getResources().getString(R.string.try_again));
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                            t.printStackTrace();
                            getView().showShort(t.getMessage());
                            LoadingUtil.stopLoadingDialog();
                        }
                    });
                    break;
                case 1:
                    //修改5K密码
                    SecurityEntryApi.updatePsw(oldPwd, newPwd, SessionCache.get().getToken()).enqueue(new com.brirolor.http.Callback<ResultObj<SecurityLoginBean>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<SecurityLoginBean>> call, Response<ResultObj<SecurityLoginBean>> response) {
                            LoadingUtil.stopLoadingDialog();
                            ResultObj<SecurityLoginBean> body = response.body();
                            // This branch handles the response the same way as case 0; only the
                            // body type differs, SecurityLoginBean instead of House.
                            if (body != null && body.isState()) {
                                SessionCache.get().setPwd(newPwd);
                                getView().changeSuccessful(R.string.pwd_change_successful);
                            } else if (body != null && !body.isState()) {
                                getView().showShort(body.getMsg());
                            } else {
                                getView().showShort(getContext().getResources().getString(R.string.try_again));
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<SecurityLoginBean>> call, Throwable t) {
                            t.printStackTrace();
                            getView().showShort(t.getMessage());
                            LoadingUtil.stopLoadingDialog();
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            // A failure such as an error from SessionCache is only printed.
            e.printStackTrace();
        }
    }

    // 新用户接口修改密码
    public void changPwdByNewUser(String username, String password, String code) {
        // Success means response code 200, and only then is the password saved in the session.
        // Each override calls super first so the base JsonCallback handling still runs. onError
        // shows the exception message and onAfter stops the dialog.
        OkHttpRequest.changPwdByNewUser(this, username, password, code, new JsonCallback<DataCenterBackCommon>() {
            @Override
            public void onBefore(BaseRequest request) {
                LoadingUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onSuccess(DataCenterBackCommon response, Call call, okhttp3.Response response1) {
                if (response.getCode() == 200) {
                    // password is the method parameter, captured by the anonymous callback.
                    SessionCache.get().setPwd(password);
                    getView().changeSuccessful(R.string.pwd_change_successful);
                } else {
                    getView().showShort(response.getMessage());
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                getView().showShort(e.getMessage());
            }

            @Override
            public void onAfter(DataCenterBackCommon response, Exception e) {
                super.onAfter(response, e);
                LoadingUtil.stopLoadingDialog();
            }
        });
    }


    // 新用户接口忘记密码
    public void forgotPwdByNewUser(String phoneNo, String pwd, String verifyCode) {
        // ts is the current epoch time in milliseconds, written as a decimal string and sent with
        // the request.
        String ts = System.currentTimeMillis() + "";
        OkHttpRequest.forgotPwdByNewUser(this, phoneNo, pwd, verifyCode, ts,
                new JsonCallback<DataCenterBackCommon>() {


                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadingUtil.showLoadingDialog(getContext());
                    }

                    @Override
                    public void onSuccess(DataCenterBackCommon response, Call call, okhttp3.Response response1) {
                        // The code-200 check and the session update match changPwdByNewUser, but
                        // the saved password comes from the pwd parameter.
                        if (response.getCode() == 200) {
                            SessionCache.get().setPwd(pwd);
                            getView().changeSuccessful(R.string.pwd_change_successful);
                        } else {
                            getView().showShort(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        getView().showShort(e.getMessage());
                    }

                    @Override
                    public void onAfter(DataCenterBackCommon response, Exception e) {
                        super.onAfter(response, e);
                        LoadingUtil.stopLoadingDialog();
                    }
                });
    }

    // 忘记密码时使用新用户接口发送验证码
    public void sendSmsByNewUser(String username) {
        String ts = System.currentTimeMillis() + "";
        // On code 200, the data field holds the phone number the code was sent to, and it is
        // inserted into the verify_code_send_success text with String.format. Unlike the other
        // send methods, this one starts no countdown.
        OkHttpRequest.getVerifyCodeByNewUser(this, username, ts, new JsonCallback<DataCenterBackCommon<String>>() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                LoadingUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onSuccess(DataCenterBackCommon<String> response, Call call, okhttp3.Response response1) {
                if (response.getCode() == 200) {

                    String phone = response.getData();
                    // Only an 11-character number is passed to StringUtils.replaceString2Star with
                    // 3 and 4. A number that is empty or of any other length is shown unchanged,
                    // and a null is formatted as "null".
                    if (!TextUtils.isEmpty(phone) && phone.length() == 11){
                        phone = StringUtils.replaceString2Star(phone,3,4);
                    }
                    getView().showShort(String.format(getContext().getString(R.string.verify_code_send_success), phone));
                } else {
                    getView().showShort(response.getMessage());
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                getView().showShort(e.getMessage());
            }

            @Override
            public void onAfter(DataCenterBackCommon<String> response, Exception e) {
                super.onAfter(response, e);
                LoadingUtil.stopLoadingDialog();
            }
        });
    }
}
