/*
 * Outcome of a connect attempt: target address on success, reason on failure.
 */
package com.brirolor.libtcp.callback;

public interface OnConnectCallBack {
    public void onSuccess(String targetIp, int targetPort);

    public void onFail(String errorMsg);
}
