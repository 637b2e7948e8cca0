// Stand-in for the camera vendor SDK's Jni (native SDK, not served), written from the app's callers.
package com.dratelor;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import standin.dratelor.Sdk;

/**
 * SDK 的底层调用：版本、码流开关、截图、下载文件名、Base64。设备在 standin.dratelor.CameraNet 里。
 */
public class Jni {

    /** 各库版本（JSON：jni、net、nplayer、Strmed）。 */
    public static String getVersion() {
        // Every library version here is the fixed text "standin", while the native SDK reports the
        // versions of its own libraries.
        JSONObject json = new JSONObject();
        json.put("jni", "standin");
        json.put("net", "standin");
        json.put("nplayer", "standin");
        json.put("Strmed", "standin");
        return json.toJSONString();
    }

    /** 停止云视通2.0局域网搜索，还没送出的结果不再送。 */
    public static void octStopSearchDevice() {
        Sdk.stopSearch();
    }

    /**
     * 打开码流（1 高清、2 标清、3 流畅）；成功时返回码流号并回调 169（出画面），窗口没连时为 -1。
     */
    public static int octStreamOpen(int window, int channel, int streamIndex, int flag) {
        if (Sdk.request(window, "octStreamOpen " + channel + "," + streamIndex) == null) {
            return -1;
        }
        Sdk.post(169, window, 0, null);
        return streamIndex;
    }

    /** 关闭码流；成功为 0，窗口没连时为 -1。 */
    public static int octStreamClose(int window) {
        return Sdk.request(window, "octStreamClose") == null ? -1 : 0;
    }

    public static void playAudio(int window, boolean play) {
        Sdk.request(window, "playAudio " + play);
    }

    /** 把当前画面存成 PNG；窗口没连时为 false。 */
    public static boolean screenShot(int window, String path, int quality) {
        Sdk.Link link = Sdk.request(window, "screenShot");
        return link != null && Sdk.saveFrame(link, path, quality);
    }

    public static void setDownloadFileName(int window, String path) {
        JniUtil.setDownloadFileName(window, path);
    }

    /** 停止声波配网。 */
    public static void stopSound() {
        standin.p2pcamera.CameraLan.setWifiBroadcast(null, null);
    }

    public static String utlBase64Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
