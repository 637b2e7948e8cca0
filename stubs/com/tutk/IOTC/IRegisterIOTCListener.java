// Stand-in for the P2P camera SDK's IRegisterIOTCListener (vendor SDK, not served), written from the app's callers.
package com.tutk.IOTC;

import android.graphics.Bitmap;

/** 摄像机连接、通道、画面与 IO 控制应答的回调（在主线程上调用）。 */
public interface IRegisterIOTCListener {

    void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNumber,
                          int frameCount, int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
}
