/*
 * Callback for an infrared gateway search; onSuccess receives the gateways as a list.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.InfraredGateway;

import java.util.List;

public interface SearchInfraredGatewayCallBack extends BaseCallBack {

    void onSuccess(List<InfraredGateway> gateways);
}
