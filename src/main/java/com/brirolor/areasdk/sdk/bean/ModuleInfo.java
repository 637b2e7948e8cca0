package com.brirolor.areasdk.sdk.bean;

/**
 * SmartLink配网时报上来的无线模块(WifiConnectCallBack.onConnect 的参数)
 */
public class ModuleInfo {
}
