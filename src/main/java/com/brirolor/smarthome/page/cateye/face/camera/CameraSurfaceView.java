package com.brirolor.smarthome.page.cateye.face.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview for taking a face photo. The front camera (or the first one when there is no
 * front camera) is opened when the surface is created and released when it is destroyed. One
 * picture is taken at a time: takePhoto is refused until setSafeToTakePicture(true).
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraSurfaceView";

    private Camera mCamera;
    private boolean safeToTakePicture;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        safeToTakePicture = false;
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Opens the camera if needed and shows its preview on holder.
     */
    public void startPreview(SurfaceHolder holder) {
        try {
            if (mCamera == null) {
                mCamera = Camera.open(findCameraId());
                mCamera.setDisplayOrientation(90);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            safeToTakePicture = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview: " + e);
        }
    }

    /**
     * Takes a JPEG picture; previewFormat is the preview's image format while it is taken. Does
     * nothing while a picture is being taken or no preview runs.
     */
    public void takePhoto(int previewFormat, Camera.PictureCallback callback) {
        if (mCamera == null || !safeToTakePicture) {
            return;
        }
        safeToTakePicture = false;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getPreviewFormat() != previewFormat
                    && parameters.getSupportedPreviewFormats() != null
                    && parameters.getSupportedPreviewFormats().contains(previewFormat)) {
                // The preview is stopped while its format changes.
                mCamera.stopPreview();
                parameters.setPreviewFormat(previewFormat);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            }
            mCamera.takePicture(null, null, callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "takePhoto: " + e);
            safeToTakePicture = true;
        }
    }

    public void setSafeToTakePicture(boolean safeToTakePicture) {
        this.safeToTakePicture = safeToTakePicture;
    }

    private static int findCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }
}
