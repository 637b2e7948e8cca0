// Stand-in for the cloud-call SDK's trans-data result listener.
package com.yzxtcp.listener;

public interface OnSendTransRequestListener {
    /** The peer {@code account} replied {@code msg}. */
    void onSuccess(String account, String msg);

    void onError(int code, String error);
}
