/*
 * Plays the live video of one channel of a networked camera on a SurfaceView and lets the user pan
 * and tilt it, toggle sound, run two-way talk, flip the image, take a snapshot or change the
 * device password. start packs the device data into Intent extras, and initSettings turns them
 * into a Device whose selected Channel holds the connected, paused and voice flags that every
 * other method reads and writes. Creating the surface either connects or resumes the stream.
 * Native events come in through onNotify and are handled in onHandler, which updates those flags
 * and stores the image settings that the flip menu item needs. Every menu action is refused until
 * the channel is marked connected.
 */
package com.dratelor.demo;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dratelor.Jni;
import com.dratelor.JniUtil;
import com.dratelor.Utils.Config;
import com.dratelor.base.BaseActivity;
import com.dratelor.bean.Channel;
import com.dratelor.bean.Device;
import com.dratelor.bean2.OtherSetInfo;
import com.dratelor.cloud2play.Cloud2Util;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.ui.topbar.MToolBar;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.code.utils.ToastUtil;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.util.LoadingUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * join视屏demo
 */
public class DRATELORCameraActivity extends BaseActivity implements View.OnClickListener {
    private MToolBar toolBar;
    private ImageView upArrow; // 上
    private ImageView downArrow; // 下
    private ImageView leftArrow; // 左
    private ImageView rightArrow; // 右
    /**
     * Magnitude sent with each pan/tilt start command; LongClickListener gives it a sign and
     * places it on one axis according to the button pressed.
     */
    private int currentYTSpeed = 120; // 舵机当前速度
    /**
     * Stays 0 and is passed as the window argument to every native playback, sound, talk, snapshot
     * and pan/tilt call, so all of them act on the same playback window.
     */
    private int windowIndex = 0;// 窗口索引
    private SurfaceView playSurface;
    private SurfaceHolder surfaceHolder;
    /**
     * Taken from the device's channel list in initSettings; the surface callback, menu, talk code
     * and onHandler all read and change its connected, paused and voice flags.
     */
    private Channel channel;
    /**
     * Zero-based channel index, one less than the connectChannel extra; for example "1" gives 0.
     */
    private int channelId;
    private TextView linkState;
    private String cameraName;
    private String devNum;
    private String devUserName;
    private String devPassWord;
    private Device device;
    /**
     * Mirrors the device's image-flip setting; it is read from the settings reply in onHandler and
     * toggled by the flip menu item.
     */
    private boolean isInversion;
    private String TAG = "DRATELORCameraActivity";
    private static final int STATUS_OFF = 1000;
    private static final int STATUS_OPENSOUND = 1001;
    private static final int STATUS_DOUBLETALK = 1002;
    /**
     * Sound state used by the sound menu item; it starts at STATUS_OFF and switches between that
     * and STATUS_OPENSOUND.
     */
    private int currentStatus;
    private String mFilePath;
    /**
     * Set by snapshot and read later by addCaptureRecord once the upload answers, so it holds the
     * time of the most recent snapshot when the record is posted.
     */
    private Date captureTime;

    /**
     * 启动视屏的方法
     *
     * @param cameraName  视屏名称
     * @param devNum      设备分配码
     * @param devUser     设备用户名
     * @param devPwd      设备密码
     * @param channelCount    通道数
     * @param connectChannel 连接通道号
     */
    public static void start(Context context, String cameraName, String devNum, String devUser, String devPwd, String channelCount, String connectChannel) {
        // Every value travels as a String extra; channelCount and connectChannel must be decimal
        // integers, because initSettings parses them, and connectChannel counts from 1.
        Intent intent = new Intent(context, DRATELORCameraActivity.class);
        intent.putExtra("cameraName", cameraName);
        intent.putExtra("devNum", devNum);
        intent.putExtra("devUser", devUser);
        intent.putExtra("devPwd", devPwd);
        intent.putExtra("devChannelCount", channelCount);
        intent.putExtra("connectChannel", connectChannel);
        context.startActivity(intent);
    }

    @Override
    protected void initSettings() {
        Intent intent = getIntent();
        cameraName = intent.getStringExtra("cameraName");
        devNum = intent.getStringExtra("devNum");
        devUserName = intent.getStringExtra("devUser");
        devPassWord = intent.getStringExtra("devPwd");
        String channelCount = intent.getStringExtra("devChannelCount");
        String connectChannel = intent.getStringExtra("connectChannel");
        // parseInt throws NumberFormatException when an extra is missing or not numeric, so the
        // page cannot open with bad input.
        int count = Integer.parseInt(channelCount);
        // Converts the 1-based channel number to a list index; for example connectChannel "2" and
        // channelCount "4" select index 1, the second channel. The lookup below needs an entry at
        // that index.
        channelId = Integer.parseInt(connectChannel) - 1;
        device = new Device("", 0, devNum, devUserName, devPassWord, false, count);
        channel = device.getChannelList().get(channelId);
        getWindow().setSoftInputMode(67108864);
    }

    @Override
    protected void initUi() {
        setContentView(R.layout.acticity_jovisioncamera);

        linkState = findViewById(R.id.linkState);
        playSurface = findViewById(R.id.playsurface);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        surfaceHolder = playSurface.getHolder();
        // surfaceCreated runs each time the surface is created, including when the page returns
        // from the background. On the first pass the channel is not yet connected, so it connects.
        // Later, onPause has marked the channel paused, so this resumes native video on the new
        // surface. The paused flag is cleared whether or not the resume succeeds, and the status
        // text is hidden only when both resume calls succeed.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (!channel.isConnected()) {
                    connect(channel, holder.getSurface());
                } else {
                    if (channel.isConnected() && channel.isPaused()) {
                        boolean resumeVideo = JniUtil.resumeVideo(windowIndex,
                                holder.getSurface());
                        channel.setPaused(false);
                        if (resumeVideo) {
                            if (JniUtil.resumeSurface(windowIndex,
                                    holder.getSurface())) {
                                linkState.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // Each arrow gets an empty click listener plus a touch listener that drives the pan/tilt
        // motor. Because onTouch returns false, touch events still reach the click listener.
        upArrow = findViewById(R.id.btnUp);
        downArrow = findViewById(R.id.btnDown);
        leftArrow = findViewById(R.id.btnLeft);
        rightArrow = findViewById(R.id.btnRight);

        upArrow.setOnClickListener(imageListener);
        downArrow.setOnClickListener(imageListener);
        leftArrow.setOnClickListener(imageListener);
        rightArrow.setOnClickListener(imageListener);

        upArrow.setOnTouchListener(this.new LongClickListener());
        downArrow.setOnTouchListener(this.new LongClickListener());
        leftArrow.setOnTouchListener(this.new LongClickListener());
        rightArrow.setOnTouchListener(this.new LongClickListener());

        currentStatus = STATUS_OFF; // 默认关闭声音。

        StatusBarCompat.translucentStatusBar(this, false);
        initToolbar();
    }

    /**
     * All three toolbar buttons go to onClick, which acts only on the left one. Making the toolbar
     * the action bar lets it host the menu inflated in onCreateOptionsMenu.
     */
    private void initToolbar() {
        toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle(cameraName);
        toolBar.getLeftBtn().setOnClickListener(this);
        toolBar.getRightBtn().setOnClickListener(this);
        toolBar.getRightSecondBtn().setOnClickListener(this);
        toolBar.hideStatusBar();
        setSupportActionBar(toolBar.getToolBar());
    }

    /**
     * 连接视频
     */
    private void connect(Channel channel, Surface surface) {
        // Stream index 2 is set before connecting. A result above 255 counts as success: the
        // stream is opened on the window and the device's image settings are requested, and their
        // reply arrives in onHandler and fills otherInfo. Any result of 255 or less marks the
        // channel disconnected and shows the code. For example, 25 is reported as a wrong user
        // name or password, while 7 gets the generic message.
        if (channel != null) {
            channel.setStreamIndex(2);
            int connect = Cloud2Util.connect(channel, surface, "");
            if (connect > 255) {
                channel.setConnected(true);
                Jni.octStreamOpen(windowIndex, channel.getChannel(), 1, 0);
                Toast.makeText(this, "视频连接成功", Toast.LENGTH_LONG).show();
                Cloud2Util.octGetOtherSet(windowIndex, channelId, devUserName, devPassWord);
            } else {
                channel.setConnected(false);
                if (connect == 25) { // 用户名密码错误
                    linkState.setText("视频连接失败，原因：用户名密码错，错误码=" + connect);
                    Toast.makeText(this, "视频连接失败，错误码=" + connect, Toast.LENGTH_LONG).show();
                } else {
                    linkState.setText("视频连接失败，错误码=" + connect);
                    Toast.makeText(this, "视频连接失败，错误码=" + connect, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void disconnect() {
        // Exceptions are printed and swallowed so the callers (back key, toolbar back button,
        // password change) still reach finish().
        try {
            Cloud2Util.disconnect(windowIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener imageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_jov, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu action needs a connected channel; the event is consumed either way, so no
        // other handler sees it.
        if (!channel.isConnected()) {
            ToastUtil.showShort(this, "视频未连接,请稍后再试");
            return true;
        }
        int itemId = item.getItemId();
        if (itemId == R.id.action_take_photo) {//抓拍
            snapshot();
        } else if (itemId == R.id.action_sound) { // 声音
            // The MenuItem is passed on so startAudio and stopAudio can change its icon and title
            // to match the new state.
            if (currentStatus == STATUS_OFF) {
                // 打开声音。
                startAudio(item);
            } else if (currentStatus == STATUS_OPENSOUND) // 停止声音
            {
                // 停止播放声音
                stopAudio(item);
            }
        } else if (itemId == R.id.action_change_psw) {//更改密码
            showPswChangeDialog();
        } else if (itemId == R.id.action_up_down) {//上下翻转
            // Flipping does nothing until the device's image settings have arrived and filled
            // otherInfo. The two flags are set together, and the whole result object is serialized
            // and sent back, so its other fields are sent again unchanged.
            if (otherInfo != null) {
                if (isInversion) { // 正常
                    otherInfo.getResult().setBEnableMI(false);
                    otherInfo.getResult().setBEnableST(false);
                    isInversion = false;
                } else { // 上下翻转
                    otherInfo.getResult().setBEnableMI(true);
                    otherInfo.getResult().setBEnableST(true);
                    isInversion = true;
                }
                Cloud2Util.octSetOtherSet(windowIndex, channelId,
                        JSON.toJSONString(otherInfo.getResult()),
                        devUserName, devPassWord);
            }
        } else if (itemId == R.id.action_talk) {//双向通话
            doubleCall();
        }
        return true;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Reflection calls setOptionalIconsVisible(true) on the menu, but only when its class is
        // exactly MenuBuilder. If the call fails the exception is ignored and icons stay hidden.
        // Returning true keeps the panel shown.
        if (menu != null) {
            if (menu.getClass() == MenuBuilder.class) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * 修改密码
     */
    private void showPswChangeDialog() {
        // OK and Cancel are buttons inside the custom layout, not dialog buttons, so a failed
        // check leaves the dialog open for another try.
        final AlertDialog dlg = new AlertDialog.Builder(DRATELORCameraActivity.this).create();
        dlg.setTitle(R.string.change_password);
        dlg.setIcon(android.R.drawable.ic_menu_more);
        LayoutInflater inflater = dlg.getLayoutInflater();
        View layout = inflater.inflate(R.layout.modify_security_code, null);
        dlg.setView(layout);
        final EditText edtOldPassword = (EditText) layout.findViewById(R.id.edtOldPassword);
        final EditText edtNewPassword = (EditText) layout.findViewById(R.id.edtNewPassword);
        final EditText edtConfirmPassword = (EditText) layout.findViewById(R.id.edtConfirmPassword);
        Button btnOk = (Button) layout.findViewById(R.id.btnOK);
        Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = edtOldPassword.getText().toString();
                String newPwd = edtNewPassword.getText().toString();
                String confirmPwd = edtConfirmPassword.getText().toString();
                // The first two comparisons below ignore case; the confirmation must match
                // exactly. A new password that differs from the old one only in letter case is
                // rejected as identical. The old password is checked against the one passed in
                // at start.
                if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
                    ToastUtil.showShort(DRATELORCameraActivity.this, "密码不能为空");
                    return;
                }
                if (!oldPwd.equalsIgnoreCase(devPassWord)) {
                    ToastUtil.showShort(DRATELORCameraActivity.this, "旧密码错误，请重新输入");
                    return;
                }
                if (newPwd.equalsIgnoreCase(oldPwd)) {
                    ToastUtil.showShort(DRATELORCameraActivity.this, "新密码和旧密码一致");
                    return;
                }
                if (!newPwd.equals(confirmPwd)) {
                    ToastUtil.showShort(DRATELORCameraActivity.this, "两次输入的新密码不一致。");
                    return;
                }
                // 请求服务器
                if (device == null) {
                    return;
                }
                // Posts the loading dialog through the global handler; the request below also
                // carries its own loading option.
                AppGlobal.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtil.showLoadingDialog(DRATELORCameraActivity.this);
                    }
                });
                // The server record is updated first, and the device password changes only after
                // the server succeeds. Inside onSuccess, octModifyPwd runs while devPassWord still
                // holds the old password, so the device call is authenticated with the old
                // credentials. Updating devPassWord before that call would send the new password
                // as the credential.
                RestClient.builder().exitPageAutoCancel(DRATELORCameraActivity.this).loading(DRATELORCameraActivity.this)
                        .url("/api/app/smarthome/updateCameraGun")
                        .param("account", SessionCache.get().getAccount())
                        .param("name", cameraName)
                        .param("cid", devNum)
                        .param("userName", devUserName)
                        .param("passWord", newPwd)
                        .callback(new ResultDataCallBack<String>(String.class) {
                            @Override
                            public void onSuccess(String s) {
                                Cloud2Util.octModifyPwd(windowIndex, newPwd,
                                        devUserName, devPassWord);
                                devPassWord = newPwd;
                                new AlertDialog.Builder(DRATELORCameraActivity.this)
                                        .setTitle("提示")
                                        .setMessage("修改成功,请重新进入")
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // After the user confirms, an event with code 10 and
                                                        // no data is posted, then the dialog closes, the
                                                        // stream disconnects and the page finishes, so the
                                                        // user has to reopen the camera with the new
                                                        // password.
                                                        EventBus.getDefault().post(new EventData<>(10, null));
                                                        dlg.dismiss();
                                                        disconnect();
                                                        finish();
                                                    }
                                                })
                                        .setCancelable(false).create().show();
                            }

                            @Override
                            public void onFail(String errorCode, String errorMsg) {
                                // On failure only the dialog closes; neither the device password
                                // nor devPassWord changes.
                                ToastUtil.showShort(DRATELORCameraActivity.this, "修改失败");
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

    //左边ImageBtn监听事件
    @Override
    public void onClick(View v) {
        // Only the left (back) toolbar button is handled, and it is matched by view id; the two
        // right buttons fall through with no effect.
        if (v.getId() == toolBar.getLeftBtn().getId()) {
            disconnect();
            finish();
        }
    }
    /**
     * 截图
     */
    private void snapshot() {
        // The file is named after the current time in milliseconds plus ".png". Config.dirPath is
        // joined to the name without a separator, so it must already end with one. captureTime
        // comes from formatting that same millisecond value and parsing it back, so the recorded
        // time matches the file name. The loading dialog is stopped before the upload finishes,
        // because the upload is asynchronous and shows its own loading.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            LoadingUtil.showLoadingDialog(DRATELORCameraActivity.this);
            long nowTime = System.currentTimeMillis();
            captureTime = TimeUtil.stringtoDate(TimeUtil.longToDate(nowTime));
            String fileName = nowTime + ".png";
            File dir = new File(Config.dirPath);
            mFilePath = Config.dirPath + fileName;
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Captures the current frame of the window to mFilePath with 100 as the quality
            // argument, and returns whether it worked.
            boolean snapShot = Jni.screenShot(windowIndex,
                    mFilePath, 100);
            if (snapShot) {
                Toast.makeText(this, "抓拍成功，照片已存于" + Config.dirPath + "文件夹", Toast.LENGTH_SHORT).show();
                notifyAlbum(mFilePath);
                //上次到私有云后添加抓拍记录
                uploadToPrivateCloud(mFilePath);
                LoadingUtil.stopLoadingDialog();
            } else {
                LoadingUtil.stopLoadingDialog();
                Toast.makeText(this, "抓拍失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "当前SD卡不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the saved image. Only a non-null returned URL leads to a capture record, and a
     * failure shows the server's message. This URL is built from BASE_URL, unlike the relative
     * path used for the password change.
     */
    private void uploadToPrivateCloud(String imgPath) {
        RestClient.builder().exitPageAutoCancel(this).loading(this)
                .url(com.brirolor.global.Config.BASE_URL + "api/app/cateye/uploadFaceImages")
                .uploadFile(new File(imgPath))
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String url) {
                        if (url != null) {
                            addCaptureRecord(url);
                        }
                    }
                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Toast.makeText(DRATELORCameraActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                })
                .build().upload();
    }

    /**
     * 添加抓拍记录
     *
     * @param imgUrl
     */
    private void addCaptureRecord(String imgUrl) {
        // Posts the device number, the uploaded image URL and the snapshot time. A reply of false
        // from the server is reported to the user; a network or server error shows its message.
        Map<String, Object> map = new HashMap<>();
        map.put("childNum", devNum);
        map.put("url", imgUrl);
        map.put("recordTimeStr", TimeUtil.dateToyyyy_MM_dd_HH_mm_ss(captureTime));
        RestClient.builder().exitPageAutoCancel(this).loading(this)
                .url(com.brirolor.global.Config.BASE_URL + "api/app/photoRecord/add").params(map)
                .callback(new ResultDataCallBack<Boolean>(Boolean.class) {

                    @Override
                    public void onSuccess(Boolean flag) {
                        if (!flag) {
                            ToastUtil.showShort(DRATELORCameraActivity.this, "添加抓拍信息失败");
                        }
                    }
                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Toast.makeText(DRATELORCameraActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }).build().post();
    }

    /**
     * 通知更新相册
     */
    private void notifyAlbum(String srcFilePath) {
        String fName = srcFilePath;
        int sdkInt = Build.VERSION.SDK_INT;
        // On Android 10 and later, a media store row is inserted with the file path and PNG type,
        // and a scan broadcast is sent for the returned Uri. Earlier versions use insertImage with
        // the path as both title and description, and a missing file is ignored.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, fName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            this.sendBroadcast(intent);
        } else {
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        fName, fName, null);
            } catch (FileNotFoundException e) {
            }
        }
    }

    /**
     * 声音关闭
     *
     * @param item
     */
    private void stopAudio(MenuItem item) {
        // Closes native sound on the window, records the off state and updates the menu item to
        // match.
        JniUtil.closeSound(windowIndex);
        currentStatus = STATUS_OFF;
        item.setIcon(R.drawable.voice_off);
        item.setTitle("声音     关");
    }

    /**
     * 声音打开
     *
     * @param item
     */
    private void startAudio(MenuItem item) {

        // Opens native sound on the window, records the open state and updates the menu item to
        // match.
        JniUtil.openSound(windowIndex);
        currentStatus = STATUS_OPENSOUND;
        item.setIcon(R.drawable.voice_on);
        item.setTitle("声音     开");
    }

    /**
     * 双向通话
     */
    private void doubleCall() {
        // The single-voice flag is cleared first so that when the device accepts the talk request,
        // onHandler also starts recording and sending local audio. voiceCalling is not set here;
        // it turns true only when the device confirms through onHandler. Until then, a second tap
        // sends another open request rather than closing the talk.
        channel.setSingleVoice(false);
        if (channel.isVoiceCalling()) {
            //关闭声音
            JniUtil.closeSound(windowIndex);
            // 关闭对讲。
            Cloud2Util.octChatClose(windowIndex);
            //停止录音
            JniUtil.stopRecordSendAudio(windowIndex);
        } else {
            // 打开对进。
            Cloud2Util.octChatOpen(windowIndex);
            JniUtil.resetAecDenoise(windowIndex, true, false);
            JniUtil.resumeAudio(windowIndex);
            //打开播放音频
            Jni.playAudio(windowIndex, true);
        }
    }


    @Override
    public void onNotify(int what, int arg1, int arg2, Object obj) {
        // Forwards the native event unchanged as a Message on handler, so the event is handled on
        // that handler's thread rather than the caller's.
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }

    /**
     * Null until a settings reply with method "image_get_param" is parsed in onHandler; the flip
     * menu item depends on it.
     */
    private OtherSetInfo otherInfo;

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case 161:// 连接状态
                // Only arg2 1 marks the channel connected. Every other value marks it disconnected
                // and paused, so the next surfaceCreated goes down the connect path again instead
                // of the resume path.
                switch (arg2) {
                    case 1:
                        linkState.setText(R.string.connect_ok);
                        channel.setConnected(true);
                        break;
                    case 2:
                        linkState.setText(R.string.error2);
                        channel.setConnected(false);
                        channel.setPaused(true);
                        break;
                    case 3:
                        linkState.setText(R.string.error3);
                        channel.setConnected(false);
                        channel.setPaused(true);
                        break;
                    case 4:
                        // This case needs a non-null obj, whose text is appended to the error
                        // message.
                        String addr = obj.toString();
                        String errorInfo = getResources()
                                .getString(R.string.error4)
                                + addr;
                        linkState.setText("" + errorInfo);
                        channel.setConnected(false);
                        channel.setPaused(true);
                        break;
                    case 5:
                        linkState.setText(R.string.error5);
                        channel.setConnected(false);
                        channel.setPaused(true);
                        break;
                    case 6:
                        linkState.setText(R.string.error6);
                        channel.setConnected(false);
                        channel.setPaused(true);
                        break;
                    case 7:
                        linkState.setText(R.string.error7);
                        channel.setConnected(false);
                        channel.setPaused(true);
                        break;
                    case 8:
                        linkState.setText(R.string.error8);
                        channel.setConnected(false);
                        channel.setPaused(true);
                        break;
                    default:
                        linkState.setText("异常断开，errorcode=" + arg2);
                        channel.setConnected(false);
                        channel.setPaused(true);
                        break;
                }
                break;
            case 162:// 登陆
                linkState.setText(R.string.o_ok);
                // The login reply is JSON. device_type and is_jfh are copied to the parent device,
                // and optInt and optBoolean give 0 and false when a key is missing. The pan/tilt
                // status request follows. A parse error is only printed, and the login text stays
                // shown.
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(obj.toString());
                    int deviceType = jsonObject.optInt("device_type");
                    channel.getParent().setDeviceType(deviceType);
                    channel.getParent().setJFH(jsonObject.optBoolean("is_jfh")); // 是否是狗仔，狗仔默认单向。
                    Cloud2Util.getPTZStat(windowIndex, channelId, devUserName,
                            devPassWord);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case 169:// 开始播放有声音了

                // This event hides the status text and marks the channel connected and playing; it
                // is the same end state a successful resume in surfaceCreated reaches.
                linkState.setVisibility(View.GONE);
                channel.setConnected(true);
                channel.setPaused(false);

                break;
            case 225:
                // Only replies whose method is "image_get_param" are kept. isInversion is taken
                // from the BEnableMI flag alone, and any parse error is printed and ignored.
                try {
                    LogUtil.d("JOV", "收到。。CALL_OCT_CONFIG");
                    if (obj != null){
                        LogUtil.d("JOV", "JsonObject:" + obj.toString());
                        String jsonStr = obj.toString();
                        String method = new JSONObject(jsonStr).optString("method");
                        if ("image_get_param".equals(method)) {
                            otherInfo = JSON.parseObject(jsonStr,
                                    OtherSetInfo.class);
                            if (otherInfo != null) {
                                isInversion = otherInfo.getResult().isBEnableMI();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 232:
                if (obj != null) {
                    Log.e("DRATELORCameraActivity", "OCT_CHAT_STREAM_BACK_callback:" + "what="
                            + what + ";arg1=" + arg1 + ";arg2=" + arg2
                            + ";obj=" + obj);
                }
                // arg2 1 means the device accepted talk, so local audio recording and sending
                // starts and voiceCalling becomes true. arg2 2 means talk closed, and arg2 1017
                // means talk is busy elsewhere; both leave voiceCalling false.
                if (arg2 == 1) {// 通知对讲已开启
                    Toast.makeText(DRATELORCameraActivity.this, "主控同意对讲了！",
                            Toast.LENGTH_SHORT).show();
                    JniUtil.startRecordSendAudio(windowIndex);
                    JniUtil.resumeAudio(windowIndex);
                    channel.setVoiceCalling(true);
                } else if (arg2 == 2) {// 通知对讲已关闭
                    Toast.makeText(DRATELORCameraActivity.this, "关闭对讲成功",
                            Toast.LENGTH_SHORT).show();
                    if (channel.isVoiceCalling()) {
                        channel.setVoiceCalling(false);
                    }

                } else if (arg2 == 1017) { // 系统忙
                    Toast.makeText(DRATELORCameraActivity.this,
                            "设备已在其他客户端开启对讲", Toast.LENGTH_SHORT)
                            .show();
                    channel.setVoiceCalling(false);
                }
                break;

            case 164:
                // 66 means talk accepted, and local audio is sent only when single-voice is off,
                // which doubleCall ensures. 67 means talk stopped: if talk was never confirmed
                // here, the stop is reported as talk already open on another client.
                if (arg2 == 66) {
                    Toast.makeText(DRATELORCameraActivity.this, "主控同意对讲了！",
                            Toast.LENGTH_SHORT).show();
                    if (!channel.isSingleVoice()) { // 只有不是单向才能发送本地音频。
                        JniUtil.startRecordSendAudio(windowIndex);
                        JniUtil.resumeAudio(windowIndex);
                    }
                    channel.setVoiceCalling(true);
                } else if (arg2 == 67) {
                    Toast.makeText(DRATELORCameraActivity.this, "收到chatstop",
                            Toast.LENGTH_SHORT).show();
                    if (!channel.isVoiceCalling()) {
                        Toast.makeText(DRATELORCameraActivity.this,
                                "设备已在其他客户端开启对讲", Toast.LENGTH_SHORT)
                                .show();
                    }
                    channel.setVoiceCalling(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Up and down put the speed on the second movement argument, and left and right on the first.
     * For example, with speed 120, Up sends (0, 120) and Right sends (-120, 0). ACTION_DOWN starts
     * movement and ACTION_UP stops it; other actions send nothing. Returning false lets the click
     * listener still run.
     */
    class LongClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int radioWay = 0;
            int index = 0;
            int action = event.getAction();
            int id = v.getId();
            if (id == R.id.btnUp) {
                index = currentYTSpeed;
            } else if (id == R.id.btnDown) {
                index = -currentYTSpeed;
            } else if (id == R.id.btnLeft) {
                radioWay = currentYTSpeed;
            } else if (id == R.id.btnRight) {
                radioWay = -currentYTSpeed;
            }
            try {
                if (action == MotionEvent.ACTION_DOWN) {
                    Cloud2Util.ptzMoveStart(windowIndex, channelId,
                            radioWay, index, 0, devUserName, devPassWord);
                } else if (action == MotionEvent.ACTION_UP) {
                    Cloud2Util.ptzMoveStop(windowIndex, channelId,
                            devUserName, devPassWord);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Marks the channel paused and pauses native video, so that surfaceCreated takes the
        // resume path when the page comes back.
        super.onPause();
        channel.setPaused(true);
        JniUtil.pauseVideo(windowIndex);
    }

    @Override
    public void onBackPressed() {
        // Disconnects the native stream before the default back handling finishes the page.
        disconnect();
        super.onBackPressed();
    }

    @Override
    protected void saveSettings() {

    }

    @Override
    protected void freeMe() {

    }



}
