/*
 * A process-wide account service that tracks whether the user is logged in through server
 * callbacks. A zero result from OnBizAccOnline sets isLogin, and logout or OnBizAccRemoteLogin
 * clears it. A remote login also warns the user with a long toast. The other callbacks either
 * return 0 or pass through to the superclass.
 */
package com.dratelor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dratelor.server.AccountServiceImpl;
import com.xiaowei.core.CoreApplication;

public class AccountImpl extends AccountServiceImpl {
    private static final String TAG = "AccountImpl";

    /**
     * Holder class: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    private static class SingletonLoader {
        private static final AccountImpl INSTANCE = new AccountImpl();
    }

    public boolean isLogin = false;
    public String logAccount = "";

    /**
     * Private, so every caller shares the single instance from getInstance.
     */
    private AccountImpl() {
    }

    public static AccountImpl getInstance() {
        return AccountImpl.SingletonLoader.INSTANCE;
    }

    @Override
    public void logout() {
        // The superclass logout runs before the flag is cleared.
        super.logout();
        isLogin = false;
    }

    @Override
    public int OnBizAccPush(int i, String s) {
        return 0;
    }

    @Override
    public int OnBizAccUpdateToken(int i) {
        return 0;
    }

    @Override
    public int OnBizAccEvent(int i, String s) {
        Log.i(TAG, "OnBizAccEvent: ");
        return 0;
    }

    @Override
    public int OnBizAccOnline(int offlineType, int result, String domain, String ip) {
        // Only result 0 sets the flag; any other result leaves isLogin as it was, and every result
        // still reaches super.
        if (result == 0) {
            isLogin = true;
            // 用户已登录
        }
        return super.OnBizAccOnline(offlineType, result, domain, ip);
    }

    @Override
    public int OnBizAccRemoteLogin(final int platform, final String remoteIP, final int remotePort) {
        // The toast is shown on the main thread, so this callback thread returns at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CoreApplication.getInstance(), "your account is login on platform:" + platform + ", remoteIP : " + remoteIP + "; remotePort : " + remotePort, Toast.LENGTH_LONG).show();
            }
        });
        Log.i(TAG, "OnBizAccRemoteLogin: your account is login on platform :" + platform + ", remoteIP : " + remoteIP + "; remotePort : " + remotePort);
        // This runs on the callback thread right after posting, so isLogin is usually false before
        // the toast appears.
        isLogin = false;
        return 0;
    }

    @Override
    public int OnBizAccPushSwitch(int pushSwitchType, int iIsEnable) {
        return super.OnBizAccPushSwitch(pushSwitchType, iIsEnable);
    }
}
