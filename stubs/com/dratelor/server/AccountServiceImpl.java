// Stand-in for the camera vendor SDK's account service (vendor cloud account, not served), written from the app's callers.
package com.dratelor.server;

import android.os.Handler;
import android.os.Looper;

import com.dratelor.server.exception.RequestError;
import com.dratelor.server.listener.ResponseListener;

import standin.dratelor.CameraNet;

/**
 * 厂商云账号：按 standin.dratelor.CameraNet 里的账号登录、登出。登录的结果在主线程上交回，
 * 成功时先回调 OnBizAccOnline(0, 0, ...)，再 onSuccess(用户名)。release 之后账号库不可用。
 * OnBizAcc* 是账号库的事件回调，子类覆盖它们。
 */
public class AccountServiceImpl {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile boolean mReleased;

    public void login(final String user, final String password, final ResponseListener listener) {
        final boolean ok = !mReleased && password != null && password.equals(CameraNet.accountPassword(user));
        final boolean released = mReleased;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    OnBizAccOnline(0, 0, "", "");
                    listener.onSuccess(user);
                } else {
                    listener.onError(new RequestError(released ? "account library released" : "wrong user or password"));
                }
            }
        });
    }

    public void logout() {
    }

    public void release() {
        mReleased = true;
    }

    public int OnBizAccPush(int type, String msg) {
        return 0;
    }

    public int OnBizAccUpdateToken(int result) {
        return 0;
    }

    public int OnBizAccEvent(int type, String msg) {
        return 0;
    }

    /** 上线结果：result 0 为已上线。 */
    public int OnBizAccOnline(int offlineType, int result, String domain, String ip) {
        return 0;
    }

    public int OnBizAccRemoteLogin(int platform, String remoteIP, int remotePort) {
        return 0;
    }

    public int OnBizAccPushSwitch(int pushSwitchType, int isEnable) {
        return 0;
    }
}
