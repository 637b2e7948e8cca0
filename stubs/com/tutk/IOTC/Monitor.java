// Stand-in for the P2P camera SDK's live-view view (vendor SDK, not served): the IMonitor the app's layouts hold.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** 画面视图：接到摄像机后，把收到的最新一帧按比例铺满画出；没有画面时是黑底。 */
public class Monitor extends View implements IMonitor, IRegisterIOTCListener {

    private Camera mCamera;
    private int mAvChannel;
    private Bitmap mFrame;
    private final Rect mDst = new Rect();

    public Monitor(Context context) {
        super(context);
    }

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachCamera(Camera camera, int avChannel) {
        deattachCamera();
        mCamera = camera;
        mAvChannel = avChannel;
        camera.registerIOTCListener(this);
    }

    @Override
    public void deattachCamera() {
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (camera == mCamera && avChannel == mAvChannel) {
            mFrame = bmp;
            invalidate();
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNumber,
                                 int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }

    /**
     * A plain View draws each frame in onDraw, fitted and centred on black; the SDK's Monitor is a
     * SurfaceView that renders the frames itself.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (mFrame == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / mFrame.getWidth(), (float) getHeight() / mFrame.getHeight());
        int w = Math.round(mFrame.getWidth() * scale);
        int h = Math.round(mFrame.getHeight() * scale);
        mDst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(mFrame, null, mDst, null);
    }
}
