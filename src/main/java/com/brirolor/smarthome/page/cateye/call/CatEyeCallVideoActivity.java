/*
 * Runs a video call with the door client named in the launch intent, either dialed from here
 * (is_call_out) or received and rung until the user answers. Setup waits for call permissions;
 * then onBindView registers the receiver, reads the extras, binds views and starts the call in
 * that order. SDK callbacks, clicks and broadcasts post message codes to mHandler, which switches
 * cameras, stops ringing, sets the title and finishes. hangup() is the common exit: it ends the
 * SDK call at most once, shows a reason tip and finishes 1.5 s later. onDestroy then stops the
 * presenter timeout, writes the call record and restores the sound-effects setting.
 */
package com.brirolor.smarthome.page.cateye.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.brirolor.call.log.CustomLog;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.BaseActivity;
import com.brirolor.global.base.BaseMvpProjectActivity;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.presenter.CallPresenter;
import com.brirolor.smartentry.viewinterface.CallInterface;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.yzx.api.CallType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.velravan.utils.NetworkUtil;
import com.velravan.utils.PhoneUtil;
import com.brirolor.global.util.TimeUtil;
import com.velravan.views.material.ButtonFloatH;

/**
 * @description：视频通话
 */

public class CatEyeCallVideoActivity extends BaseMvpProjectActivity<CallInterface, CallPresenter> implements View.OnClickListener, CallInterface, CloudCallListener {

    /**
     * Message codes posted to mHandler and dispatched by handleMessage; routing camera, title and
     * finish work through them lets listener callbacks delay it, such as the 1 s camera refresh or
     * the 1.5 s finish.
     */
    private static final int CLOSE_ALL = 10;
    private static final int REFRESH_ALL = 11;
    private static final int FINISH = 12;
    private static final int SHOW_TIPS = 13;
    private static final int ON_ANSWER = 14;
    private static final int HANGUP = 15;

    private ImageView btnVoice;
    private ImageView btnTakePhoto;
    private ImageView btnUnlock;
    private ImageView btnVideo;
    private ImageView btnMatchScreen;
    private ImageView btnMute;
    private TextView tvTime;
    private LinearLayout mLocalLly;
    private LinearLayout mRemoteLly;
    private ButtonFloatH mAnswerBtn;
    /**
     * Starts as true but getIntentExtras overwrites it, and a missing "is_call_out" extra makes
     * the call incoming.
     */
    private boolean isCallOut = true;
    private ViewGroup vgSmallScreenParent;
    private ViewGroup vgCallLayout;
    private ViewGroup vgSmallScreen;
    private ViewGroup vgMatchScreen;
    private ViewGroup vgAnswer;
    private CustomToolBar toolBar;

    private AudioManager mAudioManager;
    /**
     * System SOUND_EFFECTS_ENABLED value read in initCall; 1 means initCall switched effects off,
     * and only then does onDestroy switch them back on.
     */
    private int sound;
    private String mClient;
    /**
     * Headset plug events change the speaker only once this is true, which happens in onAnswer.
     */
    private boolean open_headset = false;
    /**
     * Speaker state saved when a headset is plugged in, so unplugging turns the speaker back on
     * only if it was on before.
     */
    private boolean speakerPhoneState = false;
    /**
     * Keeps CloudCall.hangUp to a single call. hangup() sets it before ending the call, and
     * onHangUp sets it when the other side ends; once it is set, setMicStatus does nothing.
     */
    private boolean hasHangup = false;
    /**
     * isOnCreated is true only until the first onResume after setup; isOnStoped is set in onStop
     * and cleared in onPause. Together they tell a return from the background apart from the first
     * start.
     */
    private boolean isOnCreated = false;
    private boolean isOnStoped = false;
    /**
     * Last remote mic state the door confirmed; controlVoice updates it only when its request
     * succeeds.
     */
    private boolean remoteMicIsOpen = false;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: ");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case CLOSE_ALL:
                // Closes every camera type at once; onPause posts this after a return from the
                // background.
                CloudCall.closeCamera(UCSCameraType.ALL);
                break;
            case REFRESH_ALL:
                // Restarts all cameras; posted after answering, after alerting and after a return
                // from the background.
                CloudCall.refreshCamera(UCSCameraType.ALL, true);
                break;
            case FINISH:
                finish();
                break;
            case SHOW_TIPS:
                // SHOW_TIPS expects a String in msg.obj.
                toolBar.setTitle((String) msg.obj);
                break;
            case ON_ANSWER:
                // Once the call is connected, switches to the speaker and stops both the call
                // ringtone and the plain ringtone.
                CloudCall.setSpeakerphone(getApplicationContext(), true);
                CloudCall.stopCallRinging(getApplicationContext());
                CloudCall.stopRinging(getApplicationContext());
                break;
            case HANGUP:
                // Stops the ringtones only; the call itself is ended in hangup() and the screen is
                // closed by FINISH.
                CloudCall.stopCallRinging(getApplicationContext());
                CloudCall.stopRinging(getApplicationContext());

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate, so an incoming call shows over the
        // lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//show over the lock screen and turn the screen on
        PhoneUtil.wakeAndUnlock(this, true);//set screen wake and make screen bright
        // Created before super.onCreate; every message code in this class is posted to this
        // handler.
        mHandler = new BaseActivity.MyHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_cat_eye_call;
    }

    @Override
    protected boolean isHideStatusBar() {
        return true;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

        // Nothing call-related starts until the permissions are granted. The order in onAllow
        // matters: the extras fill mClient and isCallOut before initRecord and initCall read them,
        // and the views exist before initCall sets the toolbar title. isOnCreated is set so that
        // the first onResume is not taken as a return from the background.
        checkPermissions(CloudCall.CALL_PERMISSIONS, new PermissionBaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllow() {
                registerBroadcastReceiver();
                getIntentExtras();
                initViews();
                initListeners();
                initCall();
                isOnCreated = true;
            }

            @Override
            public void onReject() {
                finish();
            }
        });

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        final String SYS_KEY = "reason";
        final String SYS_HOME_KEY = "homekey";


        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The "state" extra of ACTION_HEADSET_PLUG is 1 on plug-in and 0 on unplug.
                // Example: the speaker is on after answering and a headset goes in, so the state
                // is saved as true and the speaker turns off; on unplug the speaker turns back on.
                if (intent.getIntExtra("state", 0) == 1 && open_headset) {
                    speakerPhoneState = CloudCall.isSpeakerphoneOn(getApplicationContext());
                    CloudCall.setSpeakerphone(getApplicationContext(), false);
                } else if (intent.getIntExtra("state", 0) == 0 && open_headset && speakerPhoneState) {
                    CloudCall.setSpeakerphone(getApplicationContext(), true);
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                //关屏，挂断
                hangup(true, null, null);
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                // The home key is only logged; leaving through home does not end the call, while
                // screen-off does.
                String reason = intent.getStringExtra(SYS_KEY);
                if (reason != null && reason.equals(SYS_HOME_KEY)) {
                    CustomLog.d(TAG, "onReceive: down home");
                }
            }

        }
    };


    /**
     * Registered only after the permissions are granted, so onDestroy catches the
     * IllegalArgumentException that unregisterReceiver throws for a receiver that was never
     * registered.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, filter);
    }

    public void getIntentExtras() {
        isCallOut = getIntent().getBooleanExtra("is_call_out", false);
        mClient = getIntent().getStringExtra("call_client");

        // Has to run after both extras are read, since the record stores isCallOut and mClient.
        initRecord();

    }

    protected void initRecord() {
        mPresenter.getRecord().setStart_time(TimeUtil.getCurrentTime());
        mPresenter.getRecord().setCallOut(isCallOut);
        // Account type 0 records the house ID and any other type the security ID; initCall uses
        // the same choice as the caller ID when dialing.
        mPresenter.getRecord().setUid(SessionCache.get().getCurAccountType() == 0 ? SessionCache.get().getHouse().getID() : SessionCache.get().getSecurity().getID());
        mPresenter.getRecord().setDoor_client(mClient);
        mPresenter.getRecord().setVideo(true);
    }

    private void initViews() {
        toolBar = findView(R.id.toolBar);


        vgAnswer = findView(R.id.vgAnswer);
        btnVoice = findView(R.id.btnVoice);
        btnTakePhoto = findView(R.id.btnTakePhoto);
        btnUnlock = findView(R.id.btnUnlock);
        btnVideo = findView(R.id.btnVideo);
        btnMatchScreen = findView(R.id.btnMatchScreen);
        btnMute = findView(R.id.btnMute);
        tvTime = findView(R.id.tvTime);


        mLocalLly = findView(R.id.lly_call_local);
        mRemoteLly = findView(R.id.lly_call_remote);
        mAnswerBtn = findView(R.id.btn_call_answer);

        vgMatchScreen = findView(R.id.vgMatchScreen);
        vgSmallScreen = findView(R.id.vgSmallScreen);
        vgSmallScreenParent = findView(R.id.vgSmallScreenParent);
        vgCallLayout = findView(R.id.vgCallLayout);
    }

    private void initListeners() {
        toolBar.getRightBtn().setOnClickListener(this);
        vgMatchScreen.setOnClickListener(this);

        btnVoice.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnUnlock.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnMatchScreen.setOnClickListener(this);
        btnMute.setOnClickListener(this);
    }

    private void initCall() {
        CloudCallService.addCloudCallListener(this);


        try {
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // If reading the setting throws, sound stays 0 and the setting is never changed or
            // restored.
            sound = android.provider.Settings.System
                    .getInt(getContentResolver(),
                            android.provider.Settings.System.SOUND_EFFECTS_ENABLED);
            if (sound == 1) {
                android.provider.Settings.System.putInt(getContentResolver(),
                        android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
                mAudioManager.unloadSoundEffects();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAudioManager.setSpeakerphoneOn(false);

        // The remote and local video containers are bound before dialing or ringing, so the first
        // refresh has views to draw into.
        CloudCall.initVideoCall(this, mRemoteLly, mLocalLly);


        // Outgoing call: 90 s timeout, video dial with the account ID, local mic off, and the
        // record counts as answered right away. Incoming call: the speaker is on while ringing
        // starts and is then switched off, with a 30 s timeout and a camera refresh 1 s later.
        // ON_ANSWER or the answer button turns the speaker on again.
        if (isCallOut) {
            mPresenter.setTimeOut(90);

            toolBar.setTitle(strFormat(R.string.monitoring_cat_eye_name, mPresenter.getDoorName(mClient)));

            CloudCall.dial(CallType.VIDEO, mClient, SessionCache.get().getCurAccountType() == 0 ? SessionCache.get().getHouse().getID() : SessionCache.get().getSecurity().getID());
            CloudCall.setMic(false);
            recordAnswer();

        } else {
            CloudCall.setSpeakerphone(getApplicationContext(), true);
            CloudCall.startRinging(getApplicationContext(), true);
            mPresenter.setTimeOut(30);

            toolBar.setTitle(strFormat(R.string.cat_eye_name_request_a_call, mPresenter.getDoorName(mClient)));



            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
            CloudCall.setMic(true);
            CloudCall.setSpeakerphone(getApplicationContext(), false);
        }

    }

    protected void recordAnswer() {
        mPresenter.getRecord().setAnswer(true);
    }

    private void onNetworkDisable() {
        // Shows the tip and finishes 1.5 s later without calling hangup(); onDestroy ends the
        // call.
        Message msg = mHandler.obtainMessage(SHOW_TIPS);
        msg.obj = getStrById(R.string.network_disable);
        mHandler.sendMessage(msg);
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }


    @Override
    protected void onResume() {
        Log.d("TAGTAG", "onResume: ");

        // Trace: on the first start isOnCreated is true, so nothing is refreshed and the flag is
        // cleared. After home and back, onStop has set isOnStoped and isOnCreated is false, so the
        // cameras refresh 1 s later.
        if (!isOnCreated && isOnStoped) {
            CustomLog.d(TAG, "onResume: isDownHome " + isOnCreated);
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
        isOnCreated = false;

        if (!NetworkUtil.isNetworkAvailable(this)) {
            onNetworkDisable();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {


        // isOnStoped is still true only in the first pause after a return from the background, so
        // that pause closes the cameras after 1 s; clearing the flag keeps later pauses from
        // repeating this until the next onStop.
        if (!isOnCreated && isOnStoped) {
            CustomLog.d(TAG, "onPause: isDownHome " + isOnCreated);
            mHandler.sendEmptyMessageDelayed(CLOSE_ALL, 1000);

        }

        isOnStoped = false;

        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("TAGTAG", "onStart: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.d("TAGTAG", "onRestart: ");

        CustomLog.d(TAG, "onRestart: isDownHome " + isOnCreated);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnStoped = true;

        CustomLog.d(TAG, "onStop: isDownHome " + isOnCreated);

    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistered first so a screen-off broadcast can't call hangup() during teardown.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Removed before the final hangup so SDK callbacks no longer reach a screen that is
        // closing.
        CloudCallService.removeCloudCallListener(this);

        //停止计时
        mPresenter.removeTimeOut();

        //添加通话记录
        mPresenter.addRecord();

        Log.d(TAG, "onDestroy: hangup");

        // If a hang-up already happened, hasHangup skips the second SDK hangUp; the tip and FINISH
        // are still posted.
        hangup(true, null, null);

        // Restores sound effects only when initCall turned them off, leaving the user's setting as
        // it was.
        if (sound == 1) {
            try {
                android.provider.Settings.System.putInt(getContentResolver(),
                        android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 1);
                mAudioManager.loadSoundEffects();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Releases the wake state that onCreate requested with true.
        PhoneUtil.wakeAndUnlock(this, false);

        super.onDestroy();
    }

    @Override
    public void hangup(boolean isHangUp, Integer tipsResId, Integer reason) {
        mHandler.sendEmptyMessage(HANGUP);

        if (isHangUp && !hasHangup) {
            hasHangup = true;
            CloudCall.hangUp();
        }

        Message msg = mHandler.obtainMessage(SHOW_TIPS);
        // An explicit tipsResId comes first; otherwise the reason code picks the busy, offline or
        // no-answer tip, and anything else, including a null reason, gives call_ended.
        if (tipsResId == null) {
            if (reason == null) {
                msg.obj = getStrById(R.string.call_ended);
            } else {
                switch (reason) {
                    case 300212:
                    case 300213:
                        msg.obj = getStrById(R.string.door_is_busy);
                        break;
                    case 300214:
                        msg.obj = getStrById(R.string.door_is_outline);
                        break;
                    case 300220:
                    case 300221:
                        msg.obj = getStrById(R.string.door_is_no_answer);
                        break;
                    default:
                        msg.obj = getStrById(R.string.call_ended);
                        break;
                }
            }
        } else {
            msg.obj = getStrById(tipsResId);
        }

        // Any positive reason is appended in the brackets_value format. Example: reason 300214
        // with no tipsResId shows the door_is_outline text followed by the bracketed 300214.
        if (reason != null && reason > 0) {
            String reasonStr = getString(R.string.brackets_value, reason);
            Log.d(TAG, "hangup: reason " + reasonStr);
            msg.obj = msg.obj + reasonStr;
        }


        mHandler.sendMessage(msg);
        // The screen closes 1.5 s after the tip, so the user can read it.
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }

    @Override
    public String getStrById(int id, Object... args) {
        return getString(id, args);
    }

    @Override
    public void showTimeOutSecond(int second) {


        // Splits seconds into zero-padded minutes and seconds, for example 125 gives minute 2 and
        // s 5, shown as "02:05". Minutes of 100 or more show three digits.
        int minute = second / 60;
        int s = second % 60;


        String minuteStr = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        String sStr = s < 10 ? "0" + String.valueOf(s) : String.valueOf(s);

        tvTime.setText(minuteStr + ":" + sStr);

    }

    @Override
    protected CallPresenter createMyPresenter() {
        return new CallPresenter();
    }

    @Override
    public void connectionFialure(UcsReason reason) {

    }

    @Override
    public void connectionSuccess() {

    }

    @Override
    public void onIncomingCall(String callId, String callType, String callFrom, String nickname, String transData) {

    }

    @Override
    public void onDialFailed(String callId, UcsReason reason) {
        Log.d(TAG, "onDialFailed: hangup " + reason.getReason());
        // The dial never connected, so no SDK hangUp is sent; only the tip and the finish follow.
        hangup(false, null, reason.getReason());
    }

    @Override
    public void onRemoteCameraMode(UCSCameraType cameraType) {

    }

    @Override
    public void onHangUp(String callId, UcsReason reason) {
        Log.d("TAGTAG", "onHangUp: hangup " + reason.getReason());

        // Set before hangup(false, …) so that the call the other side already ended is not hung up
        // again here and the mute button stops working.
        hasHangup = true;

        hangup(false, null, reason.getReason());
    }

    @Override
    public void onAlerting(String callId) {
        // Only an outgoing call refreshes its cameras when the other side starts alerting, and the
        // local mic stays off.
        if (isCallOut) {
            mHandler.sendEmptyMessage(REFRESH_ALL);
            CloudCall.setMic(false);
        }
    }

    @Override
    public void onAnswer(String callId) {
        //接通
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_TIPS, strFormat(R.string.calling_cat_eye_name, mPresenter.getDoorName(mClient))));
        // The title and speaker changes run through the handler because this runs as an SDK
        // callback.
        mHandler.sendEmptyMessage(ON_ANSWER);

        // From now on headset plug and unplug events move audio between the speaker and the
        // headset.
        open_headset = true;

        // If the video preview isn't open yet, the cameras refresh after 1 s.
        if (!CloudCall.isOpenVideoPreview(this)) {
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
    }

    @Override
    public void onCameraCapture(String path) {

    }

    @Override
    public void singlePass(int state) {

    }

    @Override
    public void onDTMF(int dtmf) {

    }

    @Override
    public void onNetWorkState(int state) {

    }

    @Override
    public void onXmlClick(View view) {
        // For an incoming call this answers it and records it as answered. In both directions it
        // then turns the mic and speaker on, sets a 180 s timeout, shows the voice and full-screen
        // buttons and hides the answer bar. The return keeps this click out of the hang-up check
        // below.
        if (view.getId() == R.id.btn_call_answer) {//接听
            if (!isCallOut) {
                CloudCall.answer();
                toolBar.setTitle(strFormat(R.string.calling_cat_eye_name, mPresenter.getDoorName(mClient)));
                recordAnswer();
            }
            CloudCall.setMic(true);
            mPresenter.setTimeOut(180);
            CloudCall.setSpeakerphone(getApplicationContext(), true);

            btnVoice.setVisibility(View.VISIBLE);
            btnMatchScreen.setVisibility(View.VISIBLE);
            vgAnswer.setVisibility(View.GONE);

            return;
        }

        if (view.getId() == R.id.btn_call_hangup) {//挂断
            hangup(true, null, null);
        }
    }

    private void showMatchScreen() {
        vgMatchScreen.setVisibility(View.VISIBLE);
        toolBar.setVisibility(View.GONE);
        vgSmallScreen.setVisibility(View.GONE);

        // A View can have only one parent, so vgCallLayout has to leave the small-screen parent
        // before it joins the full-screen container; addView would throw otherwise.
        vgSmallScreenParent.removeView(vgCallLayout);
        vgMatchScreen.addView(vgCallLayout);

        // Full screen passes 90 as the second argument, while showSmallScreen passes 0; the first
        // argument is 1 in any orientation other than portrait.
        UCSCall.videoUpdateLocalRotation(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? 1 : 0, 90);
    }

    private void showSmallScreen() {
        vgMatchScreen.removeView(vgCallLayout);
        vgMatchScreen.setVisibility(View.GONE);
        toolBar.setVisibility(View.VISIBLE);
        vgSmallScreen.setVisibility(View.VISIBLE);

        // The layout is re-added only if it is detached, so calling this while already in the
        // small view adds nothing twice.
        if (vgCallLayout.getParent() == null) {
            vgSmallScreenParent.addView(vgCallLayout);

            UCSCall.videoUpdateLocalRotation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;


        super.onConfigurationChanged(newConfig);
    }

    private void initVoiceUI() {
        // The voice button icon always follows remoteMicIsOpen, never the local mic.
        btnVoice.setImageDrawable(getResources().getDrawable(remoteMicIsOpen ? R.drawable.ic_voice_normal : R.drawable.ic_voice_close));
    }

    private void takePhoto() {
        // Sends the take-photo command to the door client as trans data tagged with this account,
        // and shows a toast with the result; unlock and startTakeVideo follow the same pattern.
        CloudCall.sendTransData(mClient, PublishMsgUtil.getTakePhotoMsg(CloudCallService.mAccount.getAccount()), new OnSendTransRequestListener() {
            @Override
            public void onSuccess(String account, String msg) {
                showShort("请求成功");
            }

            @Override
            public void onError(int code, String error) {
                showShort("请求失败: " + error);
            }
        });
    }

    private void unlock() {
        CloudCall.sendTransData(mClient, PublishMsgUtil.getUnLockMsg(CloudCallService.mAccount.getAccount()), new OnSendTransRequestListener() {
            @Override
            public void onSuccess(String account, String msg) {
                showShort("请求成功");
            }

            @Override
            public void onError(int code, String error) {
                showShort("请求失败: " + error);
            }
        });
    }

    private void startTakeVideo() {
        CloudCall.sendTransData(mClient, PublishMsgUtil.getStartTakeVideoMsg(CloudCallService.mAccount.getAccount()), new OnSendTransRequestListener() {
            @Override
            public void onSuccess(String account, String msg) {
                showShort("请求成功");
            }

            @Override
            public void onError(int code, String error) {
                showShort("请求失败: " + error);
            }
        });
    }

    private void controlVoice(final boolean isOpenVoice) {

        // remoteMicIsOpen and the icon change only in onSuccess, so a failed request leaves both
        // showing the old state.
        CloudCall.sendTransData(mClient, PublishMsgUtil.getCtrlMicMsg(CloudCallService.mAccount.getAccount(), isOpenVoice), new OnSendTransRequestListener() {
            @Override
            public void onSuccess(String account, String msg) {
                remoteMicIsOpen = isOpenVoice;
                initVoiceUI();
            }

            @Override
            public void onError(int code, String error) {
                showShort("请求失败: " + error);
            }
        });
    }

    /**
     * 设置麦克风状态
     *
     * @param isOpen true  打开
     *               false 关闭
     */
    private void setMicStatus(final boolean isOpen) {
        // After a hang-up the mic and icon are left as they are; the icon update is posted through
        // AppGlobal's handler.
        if (!hasHangup) {
            CloudCall.setMic(isOpen);

            AppGlobal.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    btnMute.setImageDrawable(getResources().getDrawable(isOpen ? R.drawable.ic_mic_open : R.drawable.ic_mic_close));
                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        // The toolbar's right button only finishes the screen; onDestroy then ends the call and
        // writes the record.
        if (view.getId() == toolBar.getRightBtn().getId()) {
            finish();
        } else if (view.getId() == R.id.btnVoice) {
            //切换远端的麦克风
            controlVoice(!remoteMicIsOpen);
            return;
        } else if (view.getId() == R.id.btnTakePhoto) {
            takePhoto();
            return;
        } else if (view.getId() == R.id.btnUnlock) {
            unlock();
            return;
        } else if (view.getId() == R.id.btnVideo) {
            startTakeVideo();
            return;
        } else if (view.getId() == R.id.btnMatchScreen) {
            showMatchScreen();
            return;
        } else if (view.getId() == R.id.vgMatchScreen) {
            showSmallScreen();
            return;
        } else if (view.getId() == R.id.btnMute) {
            // The toggle reads the SDK's current mic state rather than a field, so it stays
            // correct after the mic is changed by answering or alerting.
            setMicStatus(!CloudCall.isMicOn());
            return;
        }
    }


}
