package com.brirolor.mobileapi.process;

/**
 * 登录、开门流程的结果回调（主线程）
 */
public interface TcProcessCallback {

    void onSuccessful();

    /**
     * @param stateCode 服务器给的 Code，或 TcException 的错误码（参数不全、连接失败、应答失败）
     */
    void onError(int stateCode, String message);

    void onUnlockSuccessful();

    void onUnlockFail(int stateCode, String message);
}
