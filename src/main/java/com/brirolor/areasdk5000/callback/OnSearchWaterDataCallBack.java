/*
 * Delivers one SocketWaterData on success; failures come through the inherited onFail.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.SocketWaterData;

public interface OnSearchWaterDataCallBack extends BaseCallBack {
    void onSuccess(SocketWaterData data);
}
