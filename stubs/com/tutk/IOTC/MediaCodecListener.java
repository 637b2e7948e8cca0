// Stand-in for the P2P camera SDK's MediaCodecListener (vendor SDK, not served), written from the app's callers.
package com.tutk.IOTC;

/** 硬解码时收到的原始帧。这个替身只送解好的画面，不调用它。 */
public interface MediaCodecListener {

    void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo,
                                       byte[] pFrmInfoBuf, boolean isKeyFrame, int frameSizeFrmNO);
}
