/*
 * Unlike the request callbacks, this interface has no onFail, so a timeout is its only failure
 * signal.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.Machine;
import com.brirolor.areasdk.sdk.bean.ModuleInfo;

/**
 * SmartLink配网的结果
 */
public interface WifiConnectCallBack {

    void onConnect(ModuleInfo moduleInfo);

    void onConnectOk(Machine machine);

    void onConnectTimeOut();
}
