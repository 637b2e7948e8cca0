/*
 * Logs in to the private cloud at a given address. Failures are reported through the callback set
 * in the constructor. An exception from PrivateApi.toLogin is reported at once on the calling
 * thread, and each later outcome arrives on the main thread through RequestCall. The HTTP status,
 * body presence, State and Data are checked in turn. Only a reply that passes all of them is
 * stored in SessionCache and reported as success.
 */
package com.brirolor.mobileapi.process;

import android.util.Log;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.utils.SessionCache;

/**
 * 私有云登录：成功后保存 token、住户、当前房间、账号、密码与私有云地址（SessionCache.loginPriSuccessful），
 * 再回调 onSuccessful；失败回调 onError（服务器给的 Code 与信息）。
 */
public class TcLoginProcess extends TcBaseProcess {

    public TcLoginProcess(TcProcessCallback callback) {
        mCallback = callback;
    }

    /**
     * @param loginType 登录渠道，见 PrivateApi.DEVICE_*
     */
    public void loginPri(final String privateUrl, final String account, final String pwd, int loginType) {
        // toLogin can throw TcException before any request is sent. That path calls onError
        // synchronously on the caller's thread.
        try {
            PrivateApi.toLogin(account, pwd, loginType, privateUrl).enqueue(new Callback<ResultObj<HouseAndRoom>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<HouseAndRoom>> call, Response<ResultObj<HouseAndRoom>> response) {
                    ResultObj<HouseAndRoom> result = response.body();
                    // The HTTP status is checked before State, because a failed or empty reply has
                    // no State to read.
                    if (!response.isSuccessful() || result == null) {
                        Log.d(TAG, "loginPri: HTTP_RESPONSE_ERROR " + response.code());
                        // A non-2xx status such as 500 gives ERROR_RESPONSE_FAIL. A 2xx with no
                        // parsed body gives ERROR_RESPONSE_BODY_NULL. The message is the HTTP
                        // reason phrase.
                        onError(response.isSuccessful() ? TcException.ERROR_RESPONSE_BODY_NULL : TcException.ERROR_RESPONSE_FAIL, response.message());
                    } else if (!result.isState() || result.getData() == null) {
                        Log.d(TAG, "loginPri: LOGIN_FAIL " + result);
                        // A reply with State false, or with State true but no Data, is treated as
                        // a login failure carrying the server's Code and Msg.
                        onError(result.getCode(), result.getMsg());
                    } else {
                        // The session is saved before onSuccessful runs, so the callback already
                        // sees the new token, house and address.
                        SessionCache.get().loginPriSuccessful(result.getData(), privateUrl, account, pwd);
                        if (null != mCallback) {
                            mCallback.onSuccessful();
                        }
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<HouseAndRoom>> call, Throwable t) {
                    Log.d(TAG, "loginPri: HTTP_REQUEST_ERROR " + t);
                    // Timeouts and lost connections arrive here as ERROR_CONNECT with the
                    // exception's message.
                    onError(TcException.ERROR_CONNECT, t.getMessage());
                }
            });
        } catch (TcException e) {
            onError(e.getCode(), e.getMessage());
        }
    }

    /**
     * Null-safe, because the callback may be null. Every error path reports through here.
     */
    private void onError(int code, String msg) {
        if (null != mCallback) {
            mCallback.onError(code, msg);
        }
    }
}
