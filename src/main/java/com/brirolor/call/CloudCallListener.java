/*
 * Callback contract for intercom events. CloudCallService passes the SDK's connection and
 * call-state events to every registered implementation in the order they were added.
 */
package com.brirolor.call;

import com.yzx.api.UCSCameraType;

/**
 * 云对讲事件，经 {@link CloudCallService#addCloudCallListener(CloudCallListener)} 注册，在主线程回调。
 */
public interface CloudCallListener {
    /** 登录对讲云成功 */
    void connectionSuccess();

    /** 登录对讲云失败或被断开 */
    void connectionFialure(UcsReason reason);

    /**
     * 来电
     *
     * @param callType 呼叫类型，"1" 为视频呼叫
     */
    void onIncomingCall(String callId, String callType, String callFrom, String nickname, String transData);

    /** 对方振铃 */
    void onAlerting(String callId);

    /** 对方接听 */
    void onAnswer(String callId);

    /** 通话挂断 */
    void onHangUp(String callId, UcsReason reason);

    /** 呼叫失败 */
    void onDialFailed(String callId, UcsReason reason);

    void onDTMF(int dtmf);

    void onCameraCapture(String path);

    void onRemoteCameraMode(UCSCameraType cameraType);

    void onNetWorkState(int state);

    void singlePass(int state);
}
