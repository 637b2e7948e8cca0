/*
 * Success carries no data; failures come through the inherited onFail(code, msg).
 */
package com.brirolor.areasdk5000.callback;

public interface OnControlCallBack extends BaseCallBack {
    void onSuccess();
}
