/*
 * Scans QR codes from the camera preview. The camera opens when the preview surface is created,
 * and each preview frame's luminance plane goes to a QRCodeReader. The first successful decode
 * sets RESULT_OK with the text under EXTRA_RESULT and finishes. The camera is released when the
 * surface is destroyed or the page finishes, and a failure to open it shows a toast and closes the
 * page.
 */
package com.brirolor.global.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.brirolor.global.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描页：摄像头预览的每一帧交给 zxing 识别，识别到后以 RESULT_OK 返回，
 * 文本在 Intent 的 "result" 中。调用方在打开本页前已取得摄像头权限。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_RESULT = "result";

    /**
     * One reader is reused for every frame and reset after each decode attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    /**
     * Null while no camera is held; releaseCamera relies on this to run only once.
     */
    private Camera mCamera;
    /**
     * Preview size, read once at open; frames are interpreted with these dimensions.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_activity_capture);
        SurfaceView preview = (SurfaceView) findViewById(R.id.global_capture_preview);
        // The camera is opened only once the surface exists, in surfaceCreated.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null without a back-facing camera. The next call then throws
            // NullPointerException, which the RuntimeException catch handles like any other open
            // failure.
            mCamera = Camera.open();
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            if (size != null) {
                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
            }
            mCamera.setPreviewDisplay(holder);
            // Preview callbacks arrive on the looper of the thread that opened the camera, here
            // the main thread. Decoding therefore runs on the UI thread.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            Toast.makeText(this, R.string.global_capture_camera_fail, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 一帧 NV21 预览数据（前 宽x高 字节为亮度）；识别到二维码即返回结果并关闭本页
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The luminance source reads width×height bytes. For example, a 640x480 NV21 frame is
        // 460800 bytes, of which the first 307200 are luminance. Shorter frames, frames before the
        // size is known, and frames after finish are skipped.
        if (isFinishing() || data == null || mPreviewWidth <= 0
                || data.length < mPreviewWidth * mPreviewHeight) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewWidth, mPreviewHeight,
                0, 0, mPreviewWidth, mPreviewHeight, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result.getText()));
            // Further frames may still arrive before the callback is removed; the isFinishing
            // check above drops them.
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有可识别的二维码，等下一帧
        } finally {
            // Reset runs after every attempt, success or failure, so no state carries into the
            // next frame.
            mReader.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A page that is only paused keeps the camera, and surfaceDestroyed releases it when the
        // surface goes away. On finishing it is released at once.
        if (isFinishing()) {
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Clearing the callback before stopping means no frame is delivered to a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
