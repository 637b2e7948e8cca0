/*
 * Takes one face photo from the camera preview, turns it upright with a rotation chosen from its
 * shape, scales it to 240x320 and saves it under path as a JPEG and a YUV byte file. The buttons
 * switch between a take state and a retake/next state. takePic checks permissions, then the
 * capture callback stores both files and calls showNext. Retake deletes the JPEG and restarts the
 * preview, and next passes path and picName to EditFaceFragment.
 */
package com.brirolor.smarthome.page.cateye.face;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.BitmapUtil;
import com.brirolor.code.utils.FileUtil;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeFace;
import com.brirolor.smarthome.page.cateye.face.camera.CameraSurfaceView;
import com.brirolor.smarthome.page.cateye.face.editface.EditFaceFragment;
import com.brirolor.smarthome.ui.CustomToolBar;

import java.io.File;

public class TakeFaceFragment extends SwipeBackBaseFragment implements View.OnClickListener {
    private CameraSurfaceView cameraSurfaceView;
    private Button btnTakePic;
    private Button btnReTake;
    private Button btnNext;
    private CustomToolBar toolBal;

    private CatEyeMachine catEyeMachine;
    private CatEyeFace catEyeFace;

    /**
     * Directory shared by the capture, the retake deletion and the hand-off to the edit page.
     */
    private String path = FileUtil.SDCARD_DIR + "/BriroLor/face/";
    /**
     * Null until the first capture, because newInstance never stores a "picName" argument. Each
     * capture replaces it with a new millisecond-timestamp name, so retake and next act on the
     * latest photo.
     */
    private String picName;

    /**
     * A null face here later makes the next button open the edit page in add mode.
     */
    public static TakeFaceFragment newInstance(CatEyeMachine catEyeMachine, CatEyeFace catEyeFace) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("catEyeMachine", catEyeMachine);
        bundle.putSerializable("catEyeFace", catEyeFace);
        TakeFaceFragment fragment = new TakeFaceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_take_face;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        getBundleData(getArguments());
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle bundle) {
        picName = bundle.getString("picName");
        catEyeMachine = (CatEyeMachine) bundle.getSerializable("catEyeMachine");
        catEyeFace = (CatEyeFace) bundle.getSerializable("catEyeFace");
    }

    private void initViews() {
        cameraSurfaceView = (CameraSurfaceView) findView(R.id.cameraSurfaceView);
        btnTakePic = (Button) findView(R.id.btnTakePic);
        btnReTake = (Button) findView(R.id.btnReTake);
        btnNext = (Button) findView(R.id.btnNext);
        toolBal = (CustomToolBar) findView(R.id.toolBal);
    }

    private void initListeners() {
        btnTakePic.setOnClickListener(this);
        btnReTake.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        toolBal.getLeftBtn().setOnClickListener(this);
    }

    private void showTake() {
        btnTakePic.setVisibility(View.VISIBLE);
        btnReTake.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
    }

    private void showNext() {
        btnTakePic.setVisibility(View.GONE);
        btnReTake.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
    }

    private void takePic() {
        checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionBaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllow() {
                // If the frame is null nothing runs, so the buttons and the surface view's capture
                // flag stay as they were.
                cameraSurfaceView.takePhoto(ImageFormat.YV12, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        if (null != data) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Matrix matrix = new Matrix();
                            // A 640x480 frame is wider than tall, so it turns 270 degrees to
                            // 480x640. A 480x640 frame turns 180 degrees and stays portrait. The
                            // rotated copy is then scaled to 240x320.
                            matrix.setRotate(bitmap.getWidth() > bitmap.getHeight() ? 270f : 180f);
                            Bitmap bitmapView = BitmapUtil.createScaledBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), 240, 320, true);

                            // Stopping the preview leaves the captured frame on screen while the
                            // user chooses retake or next.
                            camera.stopPreview();

                            FileUtil.createDir(path);
                            picName = System.currentTimeMillis() + ".jpg";
                            BitmapUtil.saveBitmap(bitmapView, path, picName);
                            // The YUV bytes come from the scaled bitmap, not the raw frame, so
                            // they match the saved 240x320 JPEG. Write progress is only logged.
                            FileUtil.writeToDisk(BitmapUtil.getYUVByBitmap(bitmapView), path, null, "YUV", data.length, new FileUtil.WriteToDiskCallBack() {
                                @Override
                                public void onProgressUpdate(int updateSize) {
                                    Log.d(TAG, "onProgressUpdate: " + updateSize);
                                }
                            });
                            // Recycling waits until both writes have read the bitmap.
                            if (!bitmapView.isRecycled()) bitmapView.recycle();
                            showNext();
                            // Re-arms the surface view so a later takePhoto call is accepted after
                            // a retake.
                            cameraSurfaceView.setSafeToTakePicture(true);
                        }
                    }
                });
            }

            @Override
            public void onReject() {
                showShort("需要权限才能拍照");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == (toolBal.getLeftBtn()).getId()) {
            pop();
        } else if (id == R.id.btnTakePic) {
            takePic();
        } else if (id == R.id.btnReTake) {
            // Only the JPEG named by picName is removed, and the YUV file stays in the directory.
            File file = new File(path, picName);
            if (file.exists()) {
                file.delete();
            }
            showTake();
            // The preview is restarted on the view's own holder because the capture callback
            // stopped it.
            cameraSurfaceView.startPreview(cameraSurfaceView.getHolder());
        } else if (id == R.id.btnNext) {
            // The add flow replaces this page with the edit page. In the edit flow the new path
            // and name reach getBundleData, which leaves picUrl null so the photo gets uploaded.
            if (null == catEyeFace) {
                startWithPop(EditFaceFragment.newInstanceToAdd(catEyeMachine, path, picName));
            } else {
                start(EditFaceFragment.newInstanceToEdit(catEyeMachine, catEyeFace, path, picName), 2);
            }
        }
    }
}
