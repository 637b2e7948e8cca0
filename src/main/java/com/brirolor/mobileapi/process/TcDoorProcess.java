/*
 * Opens a door for the signed-in account and reports the outcome through the TcProcessCallback
 * given at construction. Each entry point first sends an HTTP request. unlock and newUnlock pick
 * the request by the account type in SessionCache; unlock_5K always uses the household ID. A true
 * result state reports success; any other outcome (false or missing body, unsuccessful HTTP
 * response, request failure) falls back to sending a message over CloudCall. That fallback arms a
 * delayed Handler message that reports failure after UNLOCK_TIME_OUT unless the CloudCall listener
 * cancels it first. The Handler, its timeout message code and the isUnlockTimeOut flag are shared
 * by all unlock attempts on one instance.
 */
package com.brirolor.mobileapi.process;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brirolor.call.CloudCall;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.Result;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentryapi.api.SecurityEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_5k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.yzxtcp.listener.OnSendTransRequestListener;

/**
 * TAG and mCallback are not declared in this class and come from TcBaseProcess.
 */
public class TcDoorProcess extends TcBaseProcess {
    /**
     * 开门超时，判定开门失败时间
     */
    private static final long UNLOCK_TIME_OUT = 2000;
    /**
     * 开门超时，判定开门失败标志
     */
    private static final int WHAT_UNLOCK_TIME_OUT = 10;
    /**
     * Set when the timeout message is handled. The fallback listeners check it in onError so a
     * failure already reported by the timeout is not reported again. Once it is true, nothing in
     * this class sets it back to false.
     */
    private boolean isUnlockTimeOut = false;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this object; the timeout handling runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case WHAT_UNLOCK_TIME_OUT:
                    Log.d(TAG, "dispatchMessage: UNLOCK_TIME_OUT");
                    isUnlockTimeOut = true;
                    // Failure code 3 goes to the callback with the earlier HTTP error text carried
                    // in msg.obj, or an empty string when that text was null.
                    onUnlockFail(3,(msg.obj==null?"":(String)msg.obj));
                    break;
            }
        }
    };

    /**
     * The callback may be null; onUnlockSuccessful and onUnlockFail then report nothing.
     */
    public TcDoorProcess(TcProcessCallback callback) {
        mCallback = callback;
    }

    /**
     * 开门
     *
     * @param platformID
     * @param door
     */
    public void unlock(String platformID, final Equipment_Mobile door) {
        // An exception thrown while reading SessionCache or while building and enqueueing the
        // request is caught below and reported as failure code 0.
        try {
            //判断账号类型
            switch (SessionCache.get().getCurAccountType()) {
                case 1:
                    //安防账户
                    final String securityId = SessionCache.get().getSecurity().getID();
                    // The unlock message built from the security ID is published to the door's
                    // EQ_Num on platformID.
                    SecurityEntryApi.publish(platformID, door.getEQ_Num(), PublishMsgUtil.getUnlockMsg(SessionCache.get().getSecurity().getID()))
                            .enqueue(new com.brirolor.http.Callback<Result>() {
                                @Override
                                public void onResponse(RequestCall<Result> call, Response<Result> response) {
                                    // Three failure paths all lead to the fallback, each with
                                    // different text. A null body or false state passes the server
                                    // message, or "" when there is no body. A non-successful HTTP
                                    // response passes response.message(), and onFailure passes the
                                    // throwable's message.
                                    if (null != response && response.isSuccessful()) {
                                        Result result = response.body();
                                        if (null != result && result.isState()) {
                                            Log.d(TAG, "onResponse: UNLOCK_Success" + result.toString());
                                            onUnlockSuccessful();
                                        } else {
                                            Log.d(TAG, "onResponse: UNLOCK_FAIL unlockFromCloudCall" + (null==result?"":result.toString()));
                                            //失败后调用长连接
                                            unlockFromCloudCall(door, securityId, null==result?"":result.getMsg());
                                        }
                                    } else {
                                        Log.d(TAG, "onResponse: HTTP_RESPONSE_ERROR unlockFromCloudCall");
                                        //失败后调用长连接
                                        unlockFromCloudCall(door, securityId, response.message());
                                    }
                                }

                                @Override
                                public void onFailure(RequestCall<Result> call, Throwable t) {
                                    Log.d(TAG, "onResponse: HTTP_REQUEST_ERROR unlockFromCloudCall");
                                    //失败后调用长连接
                                    unlockFromCloudCall(door, securityId, t.getMessage());
                                }
                            });
                    break;
                case 0:
                    //普通住户账户
                    final String uid = SessionCache.get().getHouse().getID();
                    // Resident path: the request carries the door number, the house ID and
                    // platformID. Success and fallback handling match the security branch.
                    PrivateApi.toUnlock(door.getEQ_Num(), uid, platformID).enqueue(new com.brirolor.http.Callback<Result>() {
                        @Override
                        public void onResponse(RequestCall<Result> call, Response<Result> response) {
                            if (null != response && response.isSuccessful()) {
                                Result result = response.body();
                                if (null != result && result.isState()) {
                                    Log.d(TAG, "onResponse: UNLOCK_Success" + result.toString());
                                    onUnlockSuccessful();
                                } else {
                                    Log.d(TAG, "onResponse: UNLOCK_FAIL unlockFromCloudCall" + (null==result?"":result.toString()));
                                    //失败后调用长连接
                                    unlockFromCloudCall(door, uid, null==result?"":result.getMsg());
                                }
                            } else {
                                Log.d(TAG, "onResponse: HTTP_RESPONSE_ERROR unlockFromCloudCall");
                                //失败后调用长连接
                                unlockFromCloudCall(door, uid, response.message());
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<Result> call, Throwable t) {
                            Log.d(TAG, "onResponse: HTTP_REQUEST_ERROR unlockFromCloudCall");
                            //失败后调用长连接
                            unlockFromCloudCall(door, uid, t.getMessage());
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onUnlockFail(0,e.getMessage());
        }
    }

    /**
     * 通过新接口开门
     *
     * @param door
     */
    public void newUnlock(final Equipment_Mobile door) {
        // Differs from unlock only in the requests used: platformID is not needed, and only the
        // door's EQ_Num is sent. The account's ID serves just as the payload of the CloudCall
        // fallback.
        try {
            //判断账号类型
            switch (SessionCache.get().getCurAccountType()) {
                case 1:
                    //安防账户
                    final String securityId = SessionCache.get().getSecurity().getID();
                    SecurityEntryApi.openDoor(door.getEQ_Num())
                            .enqueue(new com.brirolor.http.Callback<Result>() {
                                @Override
                                public void onResponse(RequestCall<Result> call, Response<Result> response) {
                                    if (null != response && response.isSuccessful()) {
                                        Result result = response.body();
                                        if (null != result && result.isState()) {
                                            Log.d(TAG, "onResponse: UNLOCK_Success" + result.toString());
                                            onUnlockSuccessful();
                                        } else {
                                            Log.d(TAG, "onResponse: UNLOCK_FAIL unlockFromCloudCall" + (null==result?"":result.toString()));
                                            //失败后调用长连接
                                            unlockFromCloudCall(door, securityId, null==result?"":result.getMsg());
                                        }
                                    } else {
                                        Log.d(TAG, "onResponse: HTTP_RESPONSE_ERROR unlockFromCloudCall");
                                        //失败后调用长连接
                                        unlockFromCloudCall(door, securityId, response.message());
                                    }
                                }

                                @Override
                                public void onFailure(RequestCall<Result> call, Throwable t) {
                                    Log.d(TAG, "onResponse: HTTP_REQUEST_ERROR unlockFromCloudCall");
                                    //失败后调用长连接
                                    unlockFromCloudCall(door, securityId, t.getMessage());
                                }
                            });
                    break;
                case 0:
                    //普通住户账户
                    final String uid = SessionCache.get().getHouse().getId();
                    // Answers with ResultObj<String>; only its state decides success, and the data
                    // string is not read.
                    PrivateApi.newUnlock(door.getEQ_Num())
                            .enqueue(new com.brirolor.http.Callback<ResultObj<String>>() {
                                @Override
                                public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                                    if (null != response && response.isSuccessful()) {
                                        ResultObj<String> result = response.body();
                                        if (null != result && result.isState()) {
                                            Log.d(TAG, "onResponse: UNLOCK_Success" + result.toString());
                                            onUnlockSuccessful();
                                        } else {
                                            Log.d(TAG, "onResponse: UNLOCK_FAIL unlockFromCloudCall" + (null==result?"":result.toString()));
                                            //失败后调用长连接
                                            unlockFromCloudCall(door, uid, null==result?"":result.getMsg());
                                        }
                                    } else {
                                        Log.d(TAG, "onResponse: HTTP_RESPONSE_ERROR unlockFromCloudCall");
                                        //失败后调用长连接
                                        unlockFromCloudCall(door, uid, response.message());
                                    }
                                }

                                @Override
                                public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                                    Log.d(TAG, "onResponse: HTTP_REQUEST_ERROR unlockFromCloudCall");
                                    //失败后调用长连接
                                    unlockFromCloudCall(door, uid, t.getMessage());
                                }
                            });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onUnlockFail(0,e.getMessage());
        }
    }

    /**
     * 请求五千工程开门
     *
     * @param door
     */
    public void unlock_5K(final Equipment_5k door) {
        try {
            // No account-type switch here: the house ID is always read from SessionCache, whatever
            // the current account type.
            final String uid = SessionCache.get().getHouse().getId();
            // Sends the 5K device's Num. Failures fall back through unlock5kFromCloudCall, which
            // addresses the device by getIntercomUserId instead of EQ_TalkName.
            PrivateApi.unlock5KEquipment(door.getNum())
                    .enqueue(new com.brirolor.http.Callback<ResultObj<String>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                            if (null != response && response.isSuccessful()) {
                                ResultObj<String> result = response.body();
                                if (null != result && result.isState()) {
                                    Log.d(TAG, "onResponse: UNLOCK_Success" + result.toString());
                                    onUnlockSuccessful();
                                } else {
                                    Log.d(TAG, "onResponse: UNLOCK_FAIL unlockFromCloudCall" + (null==result?"":result.toString()));
                                    //失败后调用长连接
                                    unlock5kFromCloudCall(door, uid, null==result?"":result.getMsg());
                                }
                            } else {
                                Log.d(TAG, "onResponse: HTTP_RESPONSE_ERROR unlockFromCloudCall");
                                //失败后调用长连接
                                unlock5kFromCloudCall(door, uid, response.message());
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                            Log.d(TAG, "onResponse: HTTP_REQUEST_ERROR unlockFromCloudCall");
                            //失败后调用长连接
                            unlock5kFromCloudCall(door, uid, t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            onUnlockFail(0,e.getMessage());
        }
    }

    /**
     * http方式开门失败,通过此方法开门
     *
     * @param equipment
     * @param oldMsg
     */
    private void unlockFromCloudCall(final Equipment_Mobile equipment, String uid, final String oldMsg) {
        // The fallback runs only when CloudCall.getVersion() returns 3. Otherwise the method
        // returns without arming the timer or sending anything, so this attempt reports neither
        // success nor failure.
        if (CloudCall.getVersion() == 3) {
            // The timeout message carries oldMsg so a timeout reports the original HTTP error
            // text. It is armed before sending so that even an immediate listener reply finds it
            // and cancels it. Example: sent at t=0, if no listener method has removed it by 2000
            // ms, the Handler reports failure code 3.
            Message msgTimeout = mHandler.obtainMessage(WHAT_UNLOCK_TIME_OUT,oldMsg);
            mHandler.sendMessageDelayed(msgTimeout,UNLOCK_TIME_OUT);
            // The payload is the translate message built from uid with an empty second argument,
            // addressed to the door's talk name.
            CloudCall.sendTransData(equipment.getEQ_TalkName(),
                    PublishMsgUtil.getTranslateMsg(uid, ""), new OnSendTransRequestListener() {
                        @Override
                        public void onSuccess(String rtspAddr, String extra) {
                            Log.d(TAG, "onSuccess: ");
                            // Cancels the pending timeout and reports success. It does not check
                            // isUnlockTimeOut, so a reply after the 2000 ms mark still reports
                            // success after the timeout has reported failure.
                            mHandler.removeMessages(WHAT_UNLOCK_TIME_OUT);
                            onUnlockSuccessful();
                        }

                        @Override
                        public void onError(int code, String errorInfo) {
                            Log.d(TAG, "onError: " + code +" / "+ oldMsg);
                            // Reports only while no timeout has been flagged. The pending timeout
                            // is removed first so failure goes out once, with the listener's code
                            // and the earlier HTTP message rather than errorInfo.
                            if (!isUnlockTimeOut) {
                                mHandler.removeMessages(WHAT_UNLOCK_TIME_OUT);
                                isUnlockTimeOut = false;
                                onUnlockFail(code,oldMsg);
                            }
                        }
                    });
        }
    }

    /**
     * http方式开门失败,通过此方法开门
     *
     * @param equipment
     * @param oldMsg
     */
    private void unlock5kFromCloudCall(final Equipment_5k equipment, String uid, final String oldMsg) {
        // Same flow as unlockFromCloudCall but addressed by the 5K device's intercom user ID. It
        // shares mHandler, the WHAT_UNLOCK_TIME_OUT code and isUnlockTimeOut with that method, so
        // removeMessages here also cancels a timeout armed by the other.
        if (CloudCall.getVersion() == 3) {
            Message msgTimeout = mHandler.obtainMessage(WHAT_UNLOCK_TIME_OUT,oldMsg);
            mHandler.sendMessageDelayed(msgTimeout,UNLOCK_TIME_OUT);
            CloudCall.sendTransData(equipment.getIntercomUserId(),
                    PublishMsgUtil.getTranslateMsg(uid, ""), new OnSendTransRequestListener() {
                        @Override
                        public void onSuccess(String rtspAddr, String extra) {
                            Log.d(TAG, "onSuccess: ");
                            mHandler.removeMessages(WHAT_UNLOCK_TIME_OUT);
                            onUnlockSuccessful();
                        }

                        @Override
                        public void onError(int code, String errorInfo) {
                            Log.d(TAG, "onError: " + code +" / "+ oldMsg);
                            if (!isUnlockTimeOut) {
                                mHandler.removeMessages(WHAT_UNLOCK_TIME_OUT);
                                isUnlockTimeOut = false;
                                onUnlockFail(code,oldMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Null-safe relays to mCallback; every success and failure in this class is reported through
     * these two methods.
     */
    private void onUnlockSuccessful(){
        if (null!=mCallback){
            mCallback.onUnlockSuccessful();
        }
    }

    private void onUnlockFail(int code, String msg){
        if (null!=mCallback){
            mCallback.onUnlockFail(code,msg);
        }
    }
}
