/*
 * Delivers the gateway as a Machine; failures come through the inherited onFail(code, msg).
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.Machine;

public interface OnGetGatewayInfoCallBack extends BaseCallBack{

    void onSuccess(Machine machine);
}
