/*
 * Wraps the intercom SDK's static calls behind one static facade: login through UCSService, call
 * control and cameras through UCSCall, and the speakerphone through the system AudioManager.
 * connect() uses the shared CloudCallService.mAccount, so initConfig must run first, and uninit
 * clears it again. Results are asynchronous and reach listeners only after
 * CloudCallService.startSDK has installed the SDK listeners. The video-preview choice is the only
 * value stored here, in app-private SharedPreferences.
 */
package com.brirolor.call;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.yzx.api.CallType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSService;
import com.yzxtcp.listener.OnSendTransRequestListener;

/**
 * 云对讲：登录、呼叫、接听、挂断、麦克风和扬声器、视频、透传数据。事件见 {@link CloudCallService}。
 */
public class CloudCall {
    /** 对讲需要的权限 */
    public static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** 本封装的版本；3 起透传数据走对讲连接 */
    private static final int VERSION = 3;

    /**
     * Preferences file and key under which the video-preview choice survives restarts.
     */
    private static final String PREFS = "cloud_call";
    private static final String KEY_VIDEO_PREVIEW = "video_preview";

    public static int getVersion() {
        return VERSION;
    }

    /**
     * 用 {@link CloudCallService#initConfig(String)} 设置的账号登录，结果回调
     * connectionSuccess/connectionFialure。
     *
     * @throws IllegalStateException 没有账号配置
     */
    public static void connect() {
        // The shared static is read once into a local, so the check and the use see the same
        // object.
        Account account = CloudCallService.mAccount;
        if (account == null) {
            throw new IllegalStateException("CloudCall config is null!");
        }
        // Nothing is returned here; the outcome arrives later through the connection listener that
        // startSDK installs.
        UCSService.connect(account.getAccount(), account.getPassWord());
    }

    /**
     * 用服务器下发的 token 登录
     */
    public static void connect(String token) {
        // Token login needs no Account, so it works even when initConfig was never called.
        UCSService.connect(token);
    }

    public static boolean isConnected() {
        return UCSService.isConnected();
    }

    /**
     * 断开并清除账号配置（退出登录时）
     */
    public static void uninit() {
        // Disconnects first, then drops the account, so a later connect() throws until initConfig
        // runs again.
        UCSService.disconnect();
        CloudCallService.mAccount = null;
    }

    /**
     * @param callType  呼叫类型
     * @param client    对方账号
     * @param transData 随呼叫带给对方的数据
     */
    public static void dial(CallType callType, String client, String transData) {
        // Passes through to UCSCall; progress comes back through CloudCallService as onAlerting,
        // onAnswer or onDialFailed.
        UCSCall.dial(callType, client, transData);
    }

    public static void answer() {
        UCSCall.answer();
    }

    public static void hangUp() {
        UCSCall.hangUp();
    }

    /**
     * 向对方发透传数据，对方的回复经 listener 回到主线程
     */
    public static void sendTransData(String client, String data, OnSendTransRequestListener listener) {
        UCSService.sendTransData(client, data, listener);
    }

    public static void initVideoCall(Context context, ViewGroup remote, ViewGroup local) {
        UCSCall.initCameraConfig(context, remote, local);
    }

    /**
     * 接听前是否显示对方视频（保存在本地）
     */
    public static void openVideoPreview(Context context, boolean open) {
        // apply() writes in the background. isOpenVideoPreview reads the same key and returns
        // false when nothing was saved.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_VIDEO_PREVIEW, open).apply();
    }

    public static boolean isOpenVideoPreview(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_VIDEO_PREVIEW, false);
    }

    public static void closeCamera(UCSCameraType cameraType) {
        UCSCall.closeCamera(cameraType);
    }

    public static void refreshCamera(UCSCameraType cameraType, boolean open) {
        UCSCall.refreshCamera(cameraType, open);
    }

    public static void setMic(boolean on) {
        UCSCall.setMic(on);
    }

    public static boolean isMicOn() {
        return UCSCall.isMicOn();
    }

    public static void setSpeakerphone(Context context, boolean on) {
        // The speakerphone is set through AudioManager rather than the SDK, so isSpeakerphoneOn
        // reads back the same system setting.
        audio(context).setSpeakerphoneOn(on);
    }

    public static boolean isSpeakerphoneOn(Context context) {
        return audio(context).isSpeakerphoneOn();
    }

    private static AudioManager audio(Context context) {
        // Uses the given context directly rather than its application context.
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 来电铃声
     */
    public static void startRinging(Context context, boolean loop) {
        UCSCall.startRinging(loop);
    }

    public static void stopRinging(Context context) {
        UCSCall.stopRinging();
    }

    /**
     * 停止呼出时的等待铃声
     */
    public static void stopCallRinging(Context context) {
        UCSCall.stopCallRinging();
    }
}
