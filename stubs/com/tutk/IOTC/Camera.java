// Stand-in for the P2P camera SDK's Camera (vendor SDK, not served), written from the app's callers.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.p2pcamera.CameraLan;

/**
 * 一台 P2P 摄像机的会话：按 UID 连到 standin.p2pcamera.CameraLan 里的摄像机，
 * 连接、通道、画面和 IO 控制应答都在主线程上报给注册的监听。
 * 上报的状态码：1 连接中、2 已连接、4 无此设备、5 密码错误、8 连接失败（未 init）。
 */
public class Camera {

    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_UNKNOWN_DEVICE = 4;
    private static final int STATE_WRONG_PASSWORD = 5;
    private static final int STATE_CONNECT_FAILED = 8;

    /** IO 控制：改密码 */
    private static final int IOCTRL_SET_PASSWORD = 818;
    private static final int PASSWORD_FIELD = 32;

    private static volatile boolean sInitialized;

    private final List<IRegisterIOTCListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private CameraListener mCameraListener;
    private CameraLan.Device mDevice;
    private boolean mChannelStarted;
    private boolean mShowing;
    private Bitmap mLastFrame;

    /** 初始化 SDK；连接与搜索之前调用。 */
    public static void init() {
        sInitialized = true;
    }

    public static void uninit() {
        sInitialized = false;
    }

    /** 搜索局域网内的摄像机；未初始化时为 null。 */
    public static st_LanSearchInfo[] SearchLAN() {
        if (!sInitialized) {
            return null;
        }
        List<CameraLan.Device> devices = CameraLan.all();
        st_LanSearchInfo[] result = new st_LanSearchInfo[devices.size()];
        for (int i = 0; i < result.length; i++) {
            CameraLan.Device d = devices.get(i);
            result[i] = new st_LanSearchInfo(d.uid.getBytes(StandardCharsets.US_ASCII),
                    d.ip.getBytes(StandardCharsets.US_ASCII));
        }
        return result;
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        mListeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    public void connect(String uid) {
        open(uid);
    }

    /** 经指定端口连接；这里的网络不分端口。 */
    public void connect(String uid, String nPort) {
        open(uid);
    }

    private void open(String uid) {
        reportSession(STATE_CONNECTING);
        if (!sInitialized) {
            reportSession(STATE_CONNECT_FAILED);
            return;
        }
        mDevice = CameraLan.find(uid);
        reportSession(mDevice != null ? STATE_CONNECTED : STATE_UNKNOWN_DEVICE);
    }

    public boolean isSessionConnected() {
        return mDevice != null;
    }

    public void disconnect() {
        mChannelStarted = false;
        mShowing = false;
        mDevice = null;
    }

    /** 用账号密码打开通道；密码不对报 5。 */
    public void start(int avChannel, String viewAccount, String viewPassword) {
        if (mDevice == null) {
            return;
        }
        mChannelStarted = mDevice.password != null && mDevice.password.equals(viewPassword);
        reportChannel(avChannel, mChannelStarted ? STATE_CONNECTED : STATE_WRONG_PASSWORD);
    }

    public void stop(int avChannel) {
        mChannelStarted = false;
        mShowing = false;
    }

    /** 发出 IO 控制请求；摄像机记下它，并以类型 avIOCtrlMsgType+1、结果（4 字节；改密码 818 见 setPassword，其余为 0）应答。 */
    public void sendIOCtrl(final int avChannel, final int avIOCtrlMsgType, byte[] data) {
        if (!mChannelStarted) {
            return;
        }
        // Only the password change 818 changes the camera. Every other request is just recorded
        // and answered with result 0, whereas with the SDK's Camera the answer comes from the
        // device.
        mDevice.ioCtrls.add(new CameraLan.IoCtrl(avChannel, avIOCtrlMsgType, data));
        int result = avIOCtrlMsgType == IOCTRL_SET_PASSWORD ? setPassword(data) : 0;
        final byte[] answer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(result).array();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener l : mListeners) {
                    l.receiveIOCtrlData(Camera.this, avChannel, avIOCtrlMsgType + 1, answer);
                }
            }
        });
    }

    /** 改密码：旧密码、新密码各 32 字节（不足补 0）；旧密码对时换成新密码，结果 0，否则 -1。 */
    private int setPassword(byte[] data) {
        if (data == null || data.length < 2 * PASSWORD_FIELD) {
            return -1;
        }
        String oldPassword = field(data, 0);
        if (!oldPassword.equals(mDevice.password)) {
            return -1;
        }
        mDevice.password = field(data, PASSWORD_FIELD);
        return 0;
    }

    private static String field(byte[] data, int offset) {
        int end = offset;
        while (end < offset + PASSWORD_FIELD && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, StandardCharsets.UTF_8);
    }

    /** 开始看画面：送出摄像机当前的一帧。 */
    public void startShow(final int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode,
                          boolean runSoftwareDecode2) {
        if (!mChannelStarted) {
            return;
        }
        mShowing = true;
        // Only this one frame is delivered, and receiveFrameInfo gets fixed numbers. avNoClearBuf
        // and both decode flags are ignored, whereas the SDK's Camera keeps delivering decoded
        // frames while the show runs.
        mLastFrame = mDevice.frame();
        final Bitmap frame = mLastFrame;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener l : mListeners) {
                    l.receiveFrameData(Camera.this, avChannel, frame);
                    l.receiveFrameInfo(Camera.this, avChannel, 0L, 1, 1, 1, 0);
                }
            }
        });
    }

    public void stopShow(int avChannel) {
        mShowing = false;
    }

    /** 对讲：App 对摄像机说话。 */
    public void startSpeaking(int avChannel) {
        if (mChannelStarted) {
            // This only sets a flag on the device. No audio is captured or sent, unlike the SDK,
            // which streams the app's voice to the camera.
            mDevice.speaking = true;
        }
    }

    public void stopSpeaking(int avChannel) {
        if (mDevice != null) {
            mDevice.speaking = false;
        }
    }

    /** 监听摄像机的声音。 */
    public void startListening(int avChannel, boolean recordAudio) {
        if (mChannelStarted) {
            // This too only sets a flag. No sound is received or played and recordAudio is
            // ignored, whereas the SDK plays the camera's audio.
            mDevice.listening = true;
        }
    }

    public void stopListening(int avChannel) {
        if (mDevice != null) {
            mDevice.listening = false;
        }
    }

    /** 把正在看的画面存成 PNG 到 filePath，存好后告诉 CameraListener；没在看画面时不存。 */
    public void setSnapshot(Context context, String filePath) {
        if (!mShowing || mLastFrame == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            mLastFrame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraListener != null) {
                    mCameraListener.OnSnapshotComplete();
                }
            }
        });
    }

    private void reportSession(final int state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener l : mListeners) {
                    l.receiveSessionInfo(Camera.this, state);
                }
            }
        });
    }

    private void reportChannel(final int avChannel, final int state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener l : mListeners) {
                    l.receiveChannelInfo(Camera.this, avChannel, state);
                }
            }
        });
    }
}
