/*
 * Shows the live video of one P2P camera through the TUTK IOTC SDK and lets the user pan it, take
 * snapshots, toggle two-way audio and change its password. The credentials arrive as intent
 * extras. On each onResume a fresh MyCamera is built from them, attached to the monitor view,
 * connected and started, and onPause and onDestroy stop and disconnect it. A handler timer checks
 * the session 10 s after resume, retries once, and closes the page if it is still down 5 s later.
 * The first decoded frame marks the stream as playing, which unlocks the options menu.
 */
package com.brirolor.p2pcamera.page.cameraview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.BaseActivity;
import com.brirolor.code.ui.avloading.AVLoadingUtil;
import com.brirolor.code.ui.topbar.MToolBar;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.base.BaseProjectActivity;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.p2pcamera.R;
import com.brirolor.p2pcamera.bean.MyCamera;
import com.brirolor.p2pcamera.enums.AVIOCTRLDEFs;
import com.dratelor.Utils.Config;
import com.brirolor.util.LoadingUtil;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MonitorClickListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class TestActivity extends BaseProjectActivity implements IRegisterIOTCListener, View.OnClickListener, MonitorClickListener,
        MediaCodecListener, CameraListener {
    /**
     * Delay in ms before the first session check after onResume: 10 * 1000 = 10000 ms.
     */
    private static final long TIME_FIRST_CHECK = 10 * 1000;
    /**
     * Delay in ms between the retry and the final check, so a page that never connects closes
     * about 10000 + 5000 = 15000 ms after resuming.
     */
    private static final long TIME_SECOND_CHECK = 5 * 1000;

    private static final boolean m_RunSoftDecode = true;

    /**
     * Handler message for the final check that closes the page. Its value 2 must differ from
     * WHAT_CHECK_CONNECT (1) because both go through the same switch in handleMessage.
     */
    private static final int WHAT_CHECK_CONNECT_TO_FINISH = 2;
    private static final boolean m_RunSoftDecode2 = true;

    /**
     * Set by the first decoded frame and reset on each onResume. While false, the options menu
     * actions only show a toast.
     */
    private boolean isPlaying = false;
    private final int WHAT_CHECK_CONNECT = 1;
    private MToolBar toolBar;
    private MyCamera mCamera;
    private IMonitor monitor;

    private String uid;
    private String userName;
    private String psw;

    /**
     * 通道号  传给摄像头的时候客户端的从0开始
     */
    private final int avChannel = 0;
    private String cameraName;
    /**
     * Whether two-way audio is switched on. It is kept across a pause so onResume can restore the
     * same state.
     */
    private boolean isAudioing = false;
    /**
     * Path of the last requested snapshot, read back by OnSnapshotComplete to hand the file to the
     * media scanner.
     */
    private String mFilePath;

    /**
     * Opens this page. The four values are stored under the keys that getIntentData reads back, so
     * the keys must match on both sides.
     */
    public static void start(Context mContext, String cameraName, String uid, String userName, String password) {
        Intent intent = new Intent(mContext, TestActivity.class);
        intent.putExtra("cameraName", cameraName);
        intent.putExtra("uid", uid);
        intent.putExtra("userName", userName);
        intent.putExtra("password", password);
        mContext.startActivity(intent);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT_CHECK_CONNECT:
                // Runs 10 s after resume. A session that is still not connected gets one more
                // connect attempt, followed by the final check 5 s later, and a connected session
                // ends the chain here.
                if (mCamera != null && !mCamera.isSessionConnected()) {
                    LogUtil.w(TAG, "10秒连接不上，再次请求连接 ");
                    //如果没有连接上，可以再次重连
                    connectCamera();
                    mHandler.sendEmptyMessageDelayed(WHAT_CHECK_CONNECT_TO_FINISH, TIME_SECOND_CHECK);

                }
                break;
            case WHAT_CHECK_CONNECT_TO_FINISH:
                // the retry succeeded, keep the page open
                if (mCamera != null && mCamera.isSessionConnected()) {
                    break;
                }
                // Still disconnected after the retry, so the loading view is hidden and the page
                // closes.
                AVLoadingUtil.stopLoading();
                showShort("");
                finish();
                break;
            default:
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }


    @Override
    protected void onDestroy() {
        mHandler.removeMessages(WHAT_CHECK_CONNECT);
        // Teardown reverses setup: detach the view, stop the callbacks, stop audio and video,
        // close the channel and session, then release the SDK with Camera.uninit once no camera is
        // left.
        monitor.deattachCamera();
        mCamera.unregisterIOTCListener(this);
        mCamera.stopSpeaking(0);
        mCamera.stopListening(0);
        mCamera.stopShow(0);
        mCamera.stop(avChannel);
        mCamera.disconnect();
        mCamera = null;
        Camera.uninit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts the connection check again.
        mHandler.removeMessages(WHAT_CHECK_CONNECT);
        mHandler.removeMessages(WHAT_CHECK_CONNECT_TO_FINISH);
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera.stopSpeaking(0);
            mCamera.stopListening(0);
            mCamera.stopShow(0);
            // onResume connects a new camera, so this one's session ends here.
            mCamera.stop(avChannel);
            mCamera.disconnect();
        }
        if (monitor != null) {
            monitor.deattachCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVLoadingUtil.showLoading(mInstance);
        // Cleared so the menu stays locked and the loading view stays up until the new session
        // delivers its first frame.
        isPlaying = false;
        // A new MyCamera is built on every resume, since onPause disconnected the previous one.
        initCamera();
        connectCamera();
        // Starts the connection-check chain handled in handleMessage.
        mHandler.sendEmptyMessageDelayed(WHAT_CHECK_CONNECT, TIME_FIRST_CHECK);
        // Restores the audio state from before the pause. startAudio asks for the microphone
        // permission again, and stopAudio also resets the toolbar icon to off.
        if (isAudioing) {
            startAudio();
        } else {
            stopAudio();
        }
        StatusBarCompat.translucentStatusBar(this, false);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_pushunda;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Intent data must be read first, because initViews sets the toolbar title from
        // cameraName.
        getIntentData();
        initViews();
        initListeners();
        // The handler is created here, before onResume posts its delayed checks to it.
        mHandler = new BaseActivity.MyHandler(this);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        // Uses the custom toolbar as the action bar, so onCreateOptionsMenu inflates its menu into
        // it.
        setSupportActionBar(toolBar.getToolBar());
    }

    private void getIntentData() {
        Intent intent = getIntent();
        cameraName = intent.getStringExtra("cameraName");
        uid = intent.getStringExtra("uid");
        userName = intent.getStringExtra("userName");
        psw = intent.getStringExtra("password");
    }

    private void initViews() {
        toolBar = (MToolBar) findView(R.id.toolBar);
        toolBar.setTitle(cameraName);
        toolBar.hideStatusBar();
    }

    private void initListeners() {
        // All four direction buttons and the three toolbar buttons go to onClick, which tells them
        // apart by view id.
        findViewById(R.id.btnUp).setOnClickListener(this);
        findViewById(R.id.btnLeft).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
        findViewById(R.id.btnDown).setOnClickListener(this);

        toolBar.getLeftBtn().setOnClickListener(this);

        toolBar.getRightBtn().setOnClickListener(this);
        toolBar.getRightSecondBtn().setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions need a running stream. Before the first frame arrives, every item only
        // shows a toast and is still reported as handled.
        if (!isPlaying) {
            showShort("");
        } else {
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == R.id.action_take_photo) {
                snapshot();
                return true;
            } else if (id == R.id.action_speaking) {
            } else if (id == R.id.action_change_psw) {

                showPswChangeDialog();

            }
        }


        return true;
    }

    /**
     * 显示修改密码的dialog
     */
    @SuppressWarnings("deprecation")
    private void showPswChangeDialog() {
        // The dialog uses a custom layout with its own OK and Cancel buttons, so those handlers
        // dismiss it explicitly.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setTitle(R.string.change_password);
        dlg.setIcon(android.R.drawable.ic_menu_more);

        final View view = dlg.getLayoutInflater().inflate(R.layout.modify_security_code, null);
        dlg.setView(view);

        final EditText edtOldPassword = (EditText) view
                .findViewById(R.id.edtOldPassword);
        final EditText edtNewPassword = (EditText) view
                .findViewById(R.id.edtNewPassword);
        final EditText edtConfirmPassword = (EditText) view
                .findViewById(R.id.edtConfirmPassword);

        Button btnOk = (Button) view.findViewById(R.id.btnOK);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String oldPwd = edtOldPassword.getText().toString();
                final String newPwd = edtNewPassword.getText().toString();
                final String confirmPwd = edtConfirmPassword.getText().toString();
                // Checks run in order and stop at the first failure: all fields filled, old
                // password equal to the camera's current one ignoring case, new password different
                // from the old one ignoring case, and new password equal to the confirmation
                // exactly. For example, old abc with new ABC fails the third check.
                if (oldPwd.length() == 0 || newPwd.length() == 0//
                        || confirmPwd.length() == 0) {
                    showShort("密码不能为空");
                    return;
                }
                if (!(oldPwd.equalsIgnoreCase(mCamera.getPassword()))) {
                    showShort("");
                    return;
                }
                if (newPwd.equalsIgnoreCase(oldPwd)) {
                    showShort("新密码和旧密码一致");
                    return;
                }

                if (!newPwd.equals(confirmPwd)) {
                    showShort("两次输入的新密码不一致。");
                    return;
                }

                if (mCamera == null)
                    return;

                // The loading dialog is posted to the global handler so it is shown from the main
                // thread.
                AppGlobal.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtil.showLoadingDialog(TestActivity.this);
                    }
                });

                // The server record is updated first. Only after it succeeds is the new password
                // sent to the device, so a failed request never reaches the camera.
                RestClient.builder()
                        .exitPageAutoCancel(TestActivity.this)
                        .loading(getContext())
                        .url("/api/app/smarthome/updateCameraGun")
                        .param("account", SessionCache.get().getAccount())
                        .param("name", cameraName)
                        .param("cid", uid)
                        .param("userName", userName)
                        .param("passWord", newPwd)
                        .callback(new ResultDataCallBack<String>(String.class) {
                            @Override
                            public void onSuccess(String result) {
                                LoadingUtil.stopLoadingDialog();
                                // Sends the change to the device and stores the new password
                                // locally before the confirmation dialog appears.
                                changePsw(mCamera, oldPwd, newPwd);

                                new AlertDialog.Builder(TestActivity.this)
                                        .setTitle("")
                                        .setMessage("")
                                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming posts an EventBus event with code 10
                                                // and null data, closes the edit dialog and leaves
                                                // the page. The dialog cannot be cancelled, so this
                                                // button is the only way out.
                                                EventBus.getDefault().post(new EventData<>(10, null));
                                                dlg.dismiss();
                                                finish();
                                            }
                                        }).setCancelable(false).create().show();
                            }

                            @Override
                            public void onFail(String code, String msg) {
                                // On failure the edit dialog closes and changePsw is not called,
                                // so the device keeps its old password.
                                showShort("");
                                LoadingUtil.stopLoadingDialog();
                                dlg.dismiss();
                            }
                        }).build().post();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }


    private void changePsw(MyCamera myCamera, String oldPwd, String newPsw) {
        // Sends the old and new password, packed by SMsgAVIoctrlSetPasswdReq, as IO control type
        // 818 on channel 0. psw is updated so a later initCamera builds the camera with the new
        // credentials.
        myCamera.sendIOCtrl(0,
                818,
                AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPwd,
                        newPsw));
        this.psw = newPsw;
    }


    private void initCamera() {
        LogUtil.d(TAG, "initCamera: uid=" + uid + "  userName=" + userName);
        // The camera is built from the intent credentials, or from the password last set by
        // changePsw.
        mCamera = new MyCamera(userName, uid, psw);
        // Registers this activity for the SDK callbacks it implements below, including frame data
        // and snapshot completion.
        mCamera.registerIOTCListener(this);
        mCamera.SetCameraListener(this);
        monitor = (IMonitor) findView(R.id.monitor);
        // The monitor view draws frames for channel 0 of this camera.
        monitor.attachCamera(mCamera, avChannel);
    }


    private void connectCamera() {
        // The SDK is initialised on every connect, including the retry from handleMessage.
        Camera.init();
        // Connects the session by UID, then opens channel 0 with the user name and password stored
        // in the camera.
        mCamera.connect(mCamera.getUID());
        mCamera.start(avChannel, mCamera.getUserName(),
                mCamera.getPassword());
        // Queries supported streams, device info, time zone, environment and audio output format,
        // each as its own IO control request on channel 0. Replies arrive in receiveIOCtrlData.
        mCamera.sendIOCtrl(avChannel,
                808,
                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
        mCamera.sendIOCtrl(avChannel,
                816,
                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        mCamera.sendIOCtrl(avChannel,
                928,
                AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
        mCamera.sendIOCtrl(avChannel,
                866,
                AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq
                        .parseContent(avChannel));
        mCamera.sendIOCtrl(avChannel,
                810,
                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        // Starts the video display; frames then arrive through receiveFrameData.
        mCamera.startShow(avChannel, true, true, true);
    }


    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
        // Only the first frame after a resume does any work: it marks the stream as playing and
        // hides the loading view.
        if (!isPlaying) {
            isPlaying = true;
            AVLoadingUtil.stopLoading();
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isKeyFrame, int frameSizeFrmNO) {
        LogUtil.d(TAG, "receiveFrameDataForMediaCodec: ");

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        LogUtil.d(TAG, "receiveSessionInfo: i=" + resultCode);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        LogUtil.d(TAG, "receiveChannelInfo: ");

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        LogUtil.d(TAG, "receiveIOCtrlData: ");

    }

    @Override
    public void OnClick() {

    }

    @Override
    public void Unavailable() {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNumber, int frameCount, int incompleteFrameCount) {

    }

    //按键事件
    @Override
    public void onClick(View v) {
        // The back button closes the page, which leads to onPause and onDestroy releasing the
        // camera.
        if (v.getId() == toolBar.getLeftBtn().getId()) {
            finish();
        } else if (v.getId() == R.id.btnUp) {
            // Each direction button sends IO control type 4097 with an empty payload on channel 0.
            mCamera.sendIOCtrl(
                    0,
                    4097,
                    new byte[]{});

        } else if (v.getId() == R.id.btnLeft) {
            mCamera.sendIOCtrl(
                    0,
                    4097,
                    new byte[]{});

        } else if (v.getId() == R.id.btnRight) {

            mCamera.sendIOCtrl(
                    0,
                    4097,
                    new byte[]{});
        } else if (v.getId() == R.id.btnDown) {
            mCamera.sendIOCtrl(
                    0,
                    4097,
                    new byte[]{});

        } else if (v.getId() == toolBar.getRightSecondBtn().getId()) {
            // Same snapshot call as the menu's take-photo item, but without the isPlaying check.
            snapshot();
        } else if (v.getId() == toolBar.getRightBtn().getId()) {
            // Toggles two-way audio. The flag is flipped here, while startAudio's permission check
            // may finish later.
            if (!isAudioing) {
                startAudio();
                isAudioing = true;
            } else {
                stopAudio();
                isAudioing = false;
            }
        }
    }

    private void snapshot() {
        // Snapshots need mounted external storage. Otherwise only a toast is shown and no loading
        // dialog opens.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            LoadingUtil.showLoadingDialog(this);
            // The file name is the current time in ms plus .png, e.g. 1234.png. The path joins
            // Config.dirPath directly to it, so dirPath needs a trailing separator for the file to
            // land inside that directory.
            String mSnapshot = System.currentTimeMillis() + ".png";
            File fd = new File(Config.dirPath);
            mFilePath = Config.dirPath + mSnapshot;
            // Creates the snapshot directory, with any missing parents, before the SDK writes the
            // file.
            if (!fd.exists()) {
                fd.mkdirs();
            }
            if (mCamera != null) {
                // Asks the SDK to write a snapshot to mFilePath. Completion is reported through
                // OnSnapshotComplete.
                mCamera.setSnapshot(this, mFilePath);
            }
        } else {
            showShort("当前SD卡不可用");
        }
    }

    private void snapshotFinish(final String msg) {
        // Posted through the activity handler, so the dialog and toast are handled on its thread
        // whatever thread the scan callback runs on.
        mHandler.post(new Runnable() {
            public void run() {
                LoadingUtil.stopLoadingDialog();
                showShort(msg);
            }
        });
    }

    @Override
    public void OnSnapshotComplete() {
        // Scans the saved file so other apps can see it, and closes the loading dialog only once
        // the scan finishes.
        MediaScannerConnection.scanFile(this, new String[]{mFilePath},
                new String[]{"image/*"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        snapshotFinish("" + Config.dirPath + "");
                    }
                });
    }

    private void startAudio() {
        // Speaking and listening on channel 0 start only after the microphone permission is
        // granted. A refusal leaves the icon and the camera audio unchanged.
        checkPermissions(new String[]{"android.permission.RECORD_AUDIO"}, new PermissionBaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllow() {
                mCamera.startSpeaking(0);
                mCamera.startListening(0, true);
                toolBar.setRightBtnImgSrc(R.drawable.voice_on);
            }

            @Override
            public void onReject() {
                showShort("");
            }
        });
    }

    private void stopAudio() {
        // Stops both audio directions on channel 0 and shows the off icon; no permission is needed
        // for this.
        mCamera.stopSpeaking(0);
        mCamera.stopListening(0);
        toolBar.setRightBtnImgSrc(R.drawable.voice_off);
    }

    @Override
    public void zoomSurface(float value) {

    }
}
