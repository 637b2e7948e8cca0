// Stand-in for the camera vendor SDK's JniUtil (native SDK, not served), written from the app's callers.
package com.dratelor;

import android.content.Context;
import android.view.Surface;

import com.welmelor.app.MyApplication;

import java.io.File;
import java.io.IOException;

import standin.dratelor.Sdk;

/**
 * SDK 初始化、画面、声音、录像和配网。设备在 standin.dratelor.CameraNet 里，没有视频和声音：
 * 画面是设备的一张纯色图，声音只是设备上的开关（CameraNet.Device.listening / speaking）。
 * 配网时广播的 Wi-Fi 名与密码见 standin.p2pcamera.CameraLan.wifiBroadcast()。
 */
public class JniUtil {

    private static boolean sElianReady;

    /**
     * 初始化 SDK：建日志目录，此后的回调交给 context 所属 Application（MyApplication.onJniNotify）。
     */
    public static void initSDK(Context context, String logPath, String extra) throws IOException {
        File logDir = new File(logPath);
        if (!logDir.isDirectory() && !logDir.mkdirs()) {
            throw new IOException("Can't create " + logPath);
        }
        final MyApplication app = (MyApplication) context.getApplicationContext();
        Sdk.init(new Sdk.Listener() {
            @Override
            public void onNotify(int what, int arg1, int arg2, Object obj) {
                app.onJniNotify(what, arg1, arg2, obj);
            }
        });
    }

    public static void pauseVideo(int window) {
        Sdk.Link link = Sdk.request(window, "pauseVideo");
        if (link != null) {
            link.paused = true;
        }
    }

    /** 恢复画面；窗口没连设备时为 false。 */
    public static boolean resumeVideo(int window, Surface surface) {
        // The surface is ignored and no picture is drawn on it, while the native SDK renders video
        // onto it; here only the link's paused flag changes.
        Sdk.Link link = Sdk.request(window, "resumeVideo");
        if (link == null) {
            return false;
        }
        link.paused = false;
        return true;
    }

    public static void pauseSurface(int window) {
        Sdk.request(window, "pauseSurface");
    }

    public static boolean resumeSurface(int window, Surface surface) {
        return Sdk.request(window, "resumeSurface") != null;
    }

    /** 播放设备的声音。 */
    public static void openSound(int window) {
        Sdk.Link link = Sdk.request(window, "openSound");
        if (link != null) {
            link.device.listening = true;
        }
    }

    public static void closeSound(int window) {
        Sdk.Link link = Sdk.request(window, "closeSound");
        if (link != null) {
            link.device.listening = false;
        }
    }

    public static void resumeAudio(int window) {
        Sdk.request(window, "resumeAudio");
    }

    /** 开始录本机声音发给设备。 */
    public static void startRecordSendAudio(int window) {
        Sdk.Link link = Sdk.request(window, "startRecordSendAudio");
        if (link != null) {
            link.device.speaking = true;
        }
    }

    public static void stopRecordSendAudio(int window) {
        Sdk.Link link = Sdk.request(window, "stopRecordSendAudio");
        if (link != null) {
            link.device.speaking = false;
        }
    }

    public static void resetAecDenoise(int window, boolean aec, boolean denoise) {
        Sdk.request(window, "resetAecDenoise " + aec + "," + denoise);
    }

    /** 开始录像；stopRecord 时把录像文件写到 AppConsts.VIDEO_PATH。 */
    public static void startRecord(int window) {
        Sdk.Link link = Sdk.request(window, "startRecord");
        if (link != null) {
            link.recordStart = System.currentTimeMillis();
        }
    }

    public static void stopRecord(int window) {
        Sdk.Link link = Sdk.request(window, "stopRecord");
        if (link != null && link.recordStart != 0) {
            Sdk.saveFile(AppConsts.VIDEO_PATH + link.recordStart + ".mp4", 1024);
            link.recordStart = 0;
        }
    }

    /** 抓拍当前画面到 AppConsts.CAPTURE_PATH；窗口没连或画面暂停时为 false。 */
    public static boolean capture(int window) {
        Sdk.Link link = Sdk.request(window, "capture");
        return link != null && !link.paused
                && Sdk.saveFrame(link, AppConsts.CAPTURE_PATH + System.currentTimeMillis() + ".png", 100);
    }

    /** 下一次下载写到的文件。 */
    public static void setDownloadFileName(int window, String path) {
        Sdk.Link link = Sdk.link(window);
        if (link != null) {
            link.downloadPath = path;
        }
    }

    public static void initElian() {
        sElianReady = true;
    }

    /** 智联配网：广播 Wi-Fi 名与密码，直到 stopElian。 */
    public static void sendElian(String ssid, String password, byte authMode) {
        if (sElianReady) {
            standin.p2pcamera.CameraLan.setWifiBroadcast(ssid, password);
        }
    }

    public static void stopElian() {
        standin.p2pcamera.CameraLan.setWifiBroadcast(null, null);
    }

    /**
     * 声波配网：内容为 "Wi-Fi名;密码;"，发 count 遍（这里一直"发"到 Jni.stopSound）。
     */
    public static void newSendSoundWave(String content, int count) {
        String[] parts = content.split(";", -1);
        if (count > 0 && parts.length >= 2) {
            standin.p2pcamera.CameraLan.setWifiBroadcast(parts[0], parts[1]);
        }
    }
}
