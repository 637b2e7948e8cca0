/*
 * Success returns a device id; failures use the inherited onFail(code, msg).
 */
package com.brirolor.areasdk5000.callback;

public interface OnEditListener extends BaseCallBack {
    //多设备一联会返回
    void onSucess(long deviceId);
}
