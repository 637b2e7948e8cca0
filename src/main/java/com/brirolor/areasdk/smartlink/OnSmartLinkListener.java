package com.brirolor.areasdk.smartlink;

/**
 * SmartLink推送的进展
 */
public interface OnSmartLinkListener {

    /** 一个模块收到了配置 */
    void onLinked(SmartLinkedModule module);

    /** 推送结束 */
    void onCompleted();

    /** 推送超时，没有模块回应 */
    void onTimeOut();
}
