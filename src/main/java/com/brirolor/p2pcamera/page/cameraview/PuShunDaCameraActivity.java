/*
 * Shows live video from one camera reached by the uid, user name and password in the intent
 * extras, with snapshot, two-way audio, image flip and password change in the options menu. Each
 * onResume builds a fresh MyCamera, attaches it to the monitor view and connects it, and onPause
 * stops and disconnects it, so a camera object lasts for one resume-pause span. Session and
 * channel callbacks are forwarded to mHandler with the result code as the message type, and
 * handleMessage acts on the matching connection-state constant. The first decoded frame sets
 * isPlaying, which gates every menu action.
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
import android.support.v7.view.menu.MenuBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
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
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class PuShunDaCameraActivity extends BaseProjectActivity implements IRegisterIOTCListener,
        View.OnClickListener, MonitorClickListener, MediaCodecListener, CameraListener {

    /**
     * Matched in handleMessage against the raw result codes that receiveSessionInfo and
     * receiveChannelInfo put in Message.what; only WRONG_PASSWORD and CONNECT_FAILED lead to any
     * action.
     */
    public static final int CONNECTION_STATE_NONE = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_UNSUPPORTED = 7;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

    public static final int DEFAULT_AV_CHANNEL = 0;
    private static final long TIME_FIRST_CHECK = 10 * 1000;
    private static final long TIME_SECOND_CHECK = 5 * 1000;
    /**
     * Both passed as the decoding flags of startShow in connectCamera.
     */
    private static final boolean m_RunSoftDecode = true;
    private static final boolean m_RunSoftDecode2 = true;

    private MToolBar toolBar;
    /**
     * Replaced on every onResume by initCamera and set to null in onDestroy; the monitor is
     * re-attached to each new instance.
     */
    private MyCamera mCamera;
    private IMonitor monitor;

    private String cameraName;
    private String uid;
    private String userName;
    /**
     * Read from the intent, fed into each new MyCamera, and overwritten by changePsw, so a later
     * onResume connects with the new password.
     */
    private String psw;
    /**
     * Path of the latest snapshot; OnSnapshotComplete reads it to scan the file.
     */
    private String mFilePath;
    /**
     * False until the first frame of the current connection arrives; onResume clears it again.
     */
    private boolean isPlaying = false;
    private final int avChannel = DEFAULT_AV_CHANNEL;

    /**
     * The extra keys here must match those read back in getIntentData.
     */
    public static void start(Context context, String cameraName, String uid, String userName, String password) {
        Intent intent = new Intent(context, PuShunDaCameraActivity.class);
        intent.putExtra("cameraName", cameraName);
        intent.putExtra("uid", uid);
        intent.putExtra("userName", userName);
        intent.putExtra("password", password);
        context.startActivity(intent);

    }

    /**
     * Runs on mHandler's thread; msg.what carries a session or channel result code.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.d(TAG, "MSG:" + msg);
        switch (msg.what) {
            case CONNECTION_STATE_NONE:
                break;
            case CONNECTION_STATE_CONNECTING:
                if (mCamera != null) {
                    LogUtil.d(TAG, "");
                }
                break;
            case CONNECTION_STATE_CONNECTED:
                break;
            case CONNECTION_STATE_DISCONNECTED:
                break;
            case CONNECTION_STATE_UNKNOWN_DEVICE:
                break;
            case CONNECTION_STATE_WRONG_PASSWORD:
                // A rejected password shows a dialog that cannot be cancelled; its button posts
                // event code 10 on the default EventBus and closes the page.
                AVLoadingUtil.stopLoading();
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("")
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.getDefault().post(new EventData<>(10, null));
                                dialog.dismiss();
                                finish();
                            }
                        }).setCancelable(false)
                        .create().show();
                break;
            case CONNECTION_STATE_TIMEOUT:
                break;
            case CONNECTION_STATE_UNSUPPORTED:
                break;
            case CONNECTION_STATE_CONNECT_FAILED:
                // A failed connection stops the loading view, shows a toast and closes the page.
                AVLoadingUtil.stopLoading();
                showShort("");
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }



    @Override
    protected void onDestroy() {
        // Drops any queued CONNECT_FAILED message so it is not handled after teardown.
        mHandler.removeMessages(CONNECTION_STATE_CONNECT_FAILED);
        // Teardown follows the same steps as onPause, then Camera.uninit pairs with the
        // Camera.init calls made by connectCamera.
        monitor.deattachCamera();
        mCamera.unregisterIOTCListener(this);
        mCamera.stopSpeaking(DEFAULT_AV_CHANNEL);
        mCamera.stopListening(DEFAULT_AV_CHANNEL);
        mCamera.stopShow(DEFAULT_AV_CHANNEL);
        mCamera.stop(DEFAULT_AV_CHANNEL);
        mCamera.disconnect();
        mCamera = null;
        Camera.uninit();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera.stopSpeaking(DEFAULT_AV_CHANNEL);
            mCamera.stopListening(DEFAULT_AV_CHANNEL);
            mCamera.stopShow(DEFAULT_AV_CHANNEL);
            // onResume connects a new camera, so this one's session ends here.
            mCamera.stop(DEFAULT_AV_CHANNEL);
            mCamera.disconnect();
        }
        // The monitor is detached only after the camera has been stopped and disconnected.
        if (monitor != null) {
            monitor.deattachCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading view stays up until receiveFrameData sees the first frame, or until a
        // failure message closes the page.
        AVLoadingUtil.showLoading(mInstance);
        // Menu actions are refused until the new connection delivers a frame.
        isPlaying = false;
        // Order matters: initCamera builds and attaches the camera that connectCamera then
        // connects.
        initCamera();
        connectCamera();
        // isAudioing survives pause, so the audio choice made in the menu is re-applied to the new
        // camera.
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
        // Intent data is read first because initViews uses cameraName as the toolbar title.
        getIntentData();
        initViews();
        initListeners();
        // receiveSessionInfo and receiveChannelInfo send their results through this handler.
        mHandler = new BaseActivity.MyHandler(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    /**
     * Kept across pause and resume; onResume re-applies it.
     */
    private boolean isAudioing = false;
    /**
     * The two flip flags combine into the mode byte sent with request 880: 0 when neither is set,
     * 1 for LevelFlip alone, 2 for VerticalFlip alone, 3 for both.
     */
    private boolean LevelFlip = false;
    private boolean VerticalFlip = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mode byte sent when only LevelFlip stays set after VerticalFlip is cleared.
        final int Level = 1;
        // Every menu action, password change included, needs a live picture first.
        if (!isPlaying) {
            showShort("");
            return true;
        }

        int id = item.getItemId();

        if (id == R.id.action_take_photo) {
            //截屏
            snapshot();
        } else if (id == R.id.action_speaking) {
            // 语音设置
            if (!isAudioing) {
                startAudio();
                isAudioing = true;
                item.setTitle("");
                item.setIcon(R.drawable.voice_on);
            } else {
                stopAudio();
                isAudioing = false;
                item.setTitle("");
                item.setIcon(R.drawable.voice_off);
            }

        } else if (id == R.id.action_change_psw) {
            //修改密码
            showPswChangeDialog();
        } else if (id == R.id.action_left_right) {//水平翻转
            // This item toggles VerticalFlip. Example: with both flags off, a press sets
            // VerticalFlip and sends mode 2; with LevelFlip also set it sends 3; clearing it falls
            // back to 1 or 0.
            if (VerticalFlip) {
                VerticalFlip = false;
                if (!LevelFlip) {
                    mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 880,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) 0));
                } else {
                    mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 880,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) Level));
                }
            } else {
                VerticalFlip = true;
                if (!LevelFlip) {
                    mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 880,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) 2));
                } else {
                    mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 880,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) 3));
                }
            }

        } else if (id == R.id.action_up_down) {//垂直翻转
            // This item toggles LevelFlip; from both flags set, a press clears LevelFlip and sends
            // mode 2, leaving the vertical flip in place.
            if (LevelFlip) {
                LevelFlip = false;
                if (!VerticalFlip) {
                    mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 880,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) 0));
                } else {
                    mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 880,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) 2));
                }
            } else {
                LevelFlip = true;
                if (!VerticalFlip) {
                    mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 880,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) 1));
                } else {
                    mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 880,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) 3));
                }
            }

        }
        return true;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Force the overflow menu to show item icons
        if (menu != null && menu.getClass() == MenuBuilder.class) {
            try {
                // getDeclaredMethod only finds methods declared by the exact class, which is why
                // the class is compared for equality rather than with instanceof; any reflection
                // failure is ignored and the panel is still shown.
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * Builds a dialog from the modify_security_code layout; the OK handler checks the input,
     * updates the server record first and only then sends the password change to the device.
     */
    private void showPswChangeDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(PuShunDaCameraActivity.this).create();
        dlg.setTitle(R.string.change_password);
        dlg.setIcon(android.R.drawable.ic_menu_more);
        final LayoutInflater inflater = dlg.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.modify_security_code, null);
        dlg.setView(layout);

        final EditText edtOldPassword = (EditText) layout.findViewById(R.id.edtOldPassword);
        final EditText edtNewPassword = (EditText) layout.findViewById(R.id.edtNewPassword);
        final EditText edtConfirmPassword = (EditText) layout.findViewById(R.id.edtConfirmPassword);

        Button btnOk = (Button) layout.findViewById(R.id.btnOK);
        Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String oldPwd = edtOldPassword.getText().toString();
                final String newPwd = edtNewPassword.getText().toString();
                String confirmPwd = edtConfirmPassword.getText().toString();

                // Checks run in order and stop at the first failure: all fields filled, old
                // password matching the camera's stored one ignoring case, new differing from old
                // ignoring case, and new equal to confirm exactly.
                if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
                    showShort("密码不能为空");
                    return;
                }

                if (!oldPwd.equalsIgnoreCase(mCamera.getPassword())) {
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

                if (mCamera == null) {
                    return;
                }
                // The loading dialog is shown through the app-wide handler; onSuccess and onFail
                // both close it.
                AppGlobal.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtil.showLoadingDialog(PuShunDaCameraActivity.this);
                    }
                });
                // Updates the server record with the new password under the session account, using
                // the camera name, uid and user name from the intent.
                RestClient.builder()
                        .exitPageAutoCancel(PuShunDaCameraActivity.this)
                        .loading(getContext())
                        .url("/api/app/smarthome/updateCameraGun")
                        .param("account", SessionCache.get().getAccount())
                        .param("name", cameraName)
                        .param("cid", uid)
                        .param("userName", userName)
                        .param("passWord", newPwd)
                        .callback(new ResultDataCallBack<String>(String.class) {
                            @Override
                            public void onSuccess(String data) {
                                LoadingUtil.stopLoadingDialog();
                                // The device change happens only after the server accepts, so a
                                // failed request leaves the device password as it was.
                                changePsw(mCamera, oldPwd, newPwd);
                                new AlertDialog.Builder(PuShunDaCameraActivity.this)
                                        .setTitle("")
                                        .setMessage("")
                                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // As with a wrong password, event code 10 is posted
                                                // and the page closes instead of reconnecting with
                                                // the new password.
                                                EventBus.getDefault().post(new EventData<>(10, null));
                                                dlg.dismiss();
                                                finish();
                                            }
                                        }).setCancelable(false)
                                        .create().show();

                            }

                            @Override
                            public void onFail(String errorCode, String message) {
                                // On failure only the dialogs close; the page and the connection
                                // stay as they were.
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

    private void changePsw(MyCamera camera, String oldPwd, String newPwd) {
        // Sends the old and new password to the device as request 818, then stores the new one in
        // psw for the next initCamera; the current MyCamera keeps its old password.
        camera.sendIOCtrl(DEFAULT_AV_CHANNEL, 818,
                AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPwd, newPwd));
        psw = newPwd;
    }

    private void initCamera() {
        LogUtil.d(TAG, "initCamera: uid=" + uid + "  userName=" + userName);
        // A new camera object per call, built from the intent credentials as updated by changePsw.
        mCamera = new MyCamera(userName, uid, psw);
        // registerIOTCListener hands this activity the session, channel, frame and IO control
        // callbacks implemented below.
        mCamera.registerIOTCListener(this);
        mCamera.SetCameraListener(this);
        monitor = (IMonitor) findView(R.id.monitor);
        // Channel 0 here matches DEFAULT_AV_CHANNEL, which every later call uses.
        monitor.attachCamera(mCamera, 0);
    }

    private void connectCamera() {
        // Camera.init runs on every resume, while onDestroy calls Camera.uninit once.
        Camera.init();
        mCamera.connect(mCamera.getUID());
        // The channel is started with the camera's user name and password before any IO control
        // request is sent on it.
        mCamera.start(DEFAULT_AV_CHANNEL, mCamera.getUserName(), mCamera.getPassword());
        // Replies to these requests arrive in receiveIOCtrlData, which only logs them.
        mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 808,
                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
        mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 816,
                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 928,
                AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
        mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 866,
                AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(0));
        mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 810,
                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        // Display starts last, after the session, channel and requests are set up.
        mCamera.startShow(DEFAULT_AV_CHANNEL, true, m_RunSoftDecode, m_RunSoftDecode2);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        // Only the first frame matters: it ends the loading view and enables the menu; later
        // frames change nothing here.
        if(!isPlaying) {
            isPlaying = true;
            AVLoadingUtil.stopLoading();
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                              int pFrmNo, byte[] pFrmInfoBuf, boolean isKeyFrame, int frameSizeFrmNO) {
        LogUtil.d(TAG, "receiveFrameDataForMediaCodec: ");

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        LogUtil.d(TAG, "receiveSessionInfo: i=" + resultCode);
        Bundle bundle = new Bundle();
        // The cast relies on callbacks coming from the MyCamera registered in initCamera; the UUID
        // tells that instance apart from earlier ones.
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        Message message = mHandler.obtainMessage();
        // The raw result code becomes the message type, so only codes equal to a CONNECTION_STATE
        // constant trigger anything in handleMessage.
        message.what = resultCode;
        message.setData(bundle);
        mHandler.sendMessage(message);

    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        LogUtil.d(TAG, "receiveChannelInfo: " + resultCode);
        // Channel results go through the same switch as session results, without the device
        // bundle.
        Message message = mHandler.obtainMessage();
        message.what = resultCode;
        mHandler.sendMessage(message);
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
    public void zoomSurface(float value) {

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The back button on the toolbar closes the page.
        if (id == toolBar.getLeftBtn().getId()) {
            finish();
        } else if (id == R.id.btnUp) {
            // Each of the four direction buttons sends the same request type 4097 with an empty
            // payload.
            mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 4097, new byte[]{});
        } else if (id == R.id.btnLeft) {
            mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 4097, new byte[]{});
        } else if (id == R.id.btnRight) {
            mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 4097, new byte[]{});
        } else if (id == R.id.btnDown) {
            mCamera.sendIOCtrl(DEFAULT_AV_CHANNEL, 4097, new byte[]{});
        }
    }

    /**
     * 截屏
     */
    private void snapshot() {
        // Snapshots need mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            LoadingUtil.showLoadingDialog(this);
            // Names the file by the current time in milliseconds, so snapshots taken at different
            // moments do not overwrite each other.
            String photoName = System.currentTimeMillis() + ".png";
            File file = new File(Config.dirPath);
            // The file name is joined straight onto Config.dirPath, so that path must end with a
            // separator.
            mFilePath = Config.dirPath + photoName;
            if (!file.exists()) {
                file.mkdirs();
            }
            if (mCamera != null) {
                // The camera reports completion through OnSnapshotComplete, and the loading dialog
                // stays up until then.
                mCamera.setSnapshot(this, mFilePath);
            }

        } else {
            showShort("当前SD卡不可用");
        }
    }

    private void snapshotFinish(final String tip) {
        // Posted to mHandler so the dialog and toast are handled on its thread, whatever thread
        // the scan callback runs on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingUtil.stopLoadingDialog();
                showShort(tip);
            }
        });
    }

    @Override
    public void OnSnapshotComplete() {
        // Scans the new file so media apps can see it, then tells the user the folder it was saved
        // in.
        MediaScannerConnection.scanFile(this, new String[]{mFilePath}, new String[]{"image/*"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        snapshotFinish("" + Config.dirPath);
                    }
                });
    }

    private void startAudio() {
        // Speaking and listening start and stop together on channel 0.
        mCamera.startSpeaking(DEFAULT_AV_CHANNEL);
        mCamera.startListening(DEFAULT_AV_CHANNEL, true);
    }

    private void stopAudio() {
        mCamera.stopSpeaking(DEFAULT_AV_CHANNEL);
        mCamera.stopListening(DEFAULT_AV_CHANNEL);
    }
}
