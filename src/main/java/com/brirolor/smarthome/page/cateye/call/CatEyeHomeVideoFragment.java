/*
 * Shows one cat-eye device and runs a video call with it. On bind it reads the device from the
 * arguments, asks the server whether the device is online, and shows an offline panel or a
 * sleeping panel. Tapping the sleeping panel asks the server to wake the device and, on success,
 * dials a video call through CloudCall. Call callbacks arrive through CloudCallListener and are
 * turned into mHandler messages. Every hangup shows a tip and, 1.5 s later, falls back to the
 * sleep or offline view. The shared flags isHangup, isOnline and isTalking tie these paths
 * together.
 */
package com.brirolor.smarthome.page.cateye.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.brirolor.call.log.CustomLog;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.MvpBaseFragment;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.presenter.CallPresenter;
import com.brirolor.smartentry.viewinterface.CallInterface;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.yzx.api.CallType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.velravan.utils.NetworkUtil;
import com.velravan.utils.PhoneUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 呼叫
 */
public class CatEyeHomeVideoFragment extends MvpBaseFragment<CallInterface, CallPresenter> implements View.OnClickListener, CallInterface, CloudCallListener {

    /**
     * Message codes for mHandler, all dispatched in handleMessage. Callbacks, timers and lifecycle
     * methods post these codes instead of touching camera, ringing and tips directly.
     */
    private static final int DISCONNECT = 12;
    private static final int SHOW_TIPS = 13;
    private static final int ON_ANSWER = 14;
    private static final int HANGUP = 15;
    private static final int CLOSE_ALL = 10;
    private static final int REFRESH_ALL = 11;

    private android.widget.LinearLayout vgLocal;
    private android.widget.LinearLayout vgRemote;
    private android.view.ViewGroup vgSleeping;
    private android.view.ViewGroup vgOffline;
    private android.view.ViewGroup vgCallLayout;
    private android.view.ViewGroup vgSmallScreenParent;
    private android.widget.ImageView btnSleep;
    private android.widget.ImageView btnVoice;
    private android.widget.ImageView btnTakePhoto;
    private android.widget.ImageView btnMute;
    private android.widget.ImageView btnVideo;
    private android.widget.ImageView btnMatchScreen;

    private CallDialog callDialog;

    private CatEyeMachine catEyeMachine;

    /**
     * Set only by the server lookup in refresh. disconnect uses it to choose between the sleep
     * view and the offline view.
     */
    private boolean isOnline;
    private AudioManager mAudioManager;
    /**
     * Value of the system SOUND_EFFECTS_ENABLED setting as read in initCall. When it is 1,
     * initCall turns effects off and onDestroyView turns them back on.
     */
    private int sound;
    /**
     * Becomes true in onAnswer. Until then, headset plug events leave the speakerphone alone.
     */
    private boolean open_headset = false;
    /**
     * Speakerphone state saved when a headset is plugged in, so that unplugging it can turn the
     * speaker back on.
     */
    private boolean speakerPhoneState = false;
    /**
     * Starts true, meaning no call is active. callOut sets it false and hangup sets it true again.
     * refresh, REFRESH_ALL, sleep, the mute button, screen-off and the bus event all check it.
     */
    private boolean isHangup = true;
    /**
     * Last remote mic state the device confirmed. It changes only in the success callback of
     * controlVoice.
     */
    private boolean remoteMicIsOpen = false;
    /**
     * isOnCreated is true from onBindView until the first onResume, so the first resume skips the
     * camera refresh. isOnStoped is set in onStop and cleared in onPause.
     */
    private boolean isOnCreated = false;
    private boolean isOnStoped = false;
    /**
     * Set in onAnswer. It chooses the tip text for hangup reason 300225.
     */
    private boolean isTalking;//是否开始通话

    /**
     * Stores the device under the key "catEyeMachine". getBundleData reads it back in onBindView.
     */
    public static CatEyeHomeVideoFragment newInstance(CatEyeMachine catEyeHome) {
        Bundle args = new Bundle();
        args.putSerializable("catEyeMachine", catEyeHome);
        CatEyeHomeVideoFragment fragment = new CatEyeHomeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler is assigned before super.onCreate, so it already exists while the base class
        // sets itself up.
        mHandler = new BaseFragment.MyHandler(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean useEventBus() {
        // Needed so that onEventMainThread receives EventData posts.
        return true;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_cat_eye_home_call;
    }

    /**
     * Order matters here. The device must be read before refresh uses it, the views must exist
     * before the refresh callbacks change their visibility, and initCall binds vgRemote and
     * vgLocal to the video call.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        registerBroadcastReceiver();

        getBundleData(getArguments());
        initViews();
        initListeners();
        isOnCreated = true;
        refresh(catEyeMachine);
        initCall();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CLOSE_ALL:
                CloudCall.closeCamera(UCSCameraType.ALL);
                break;
            case REFRESH_ALL:
                // The refresh is dropped once the call has ended, so a delayed REFRESH_ALL that
                // fires after a hangup does not restart the cameras.
                if (!isHangup)
                    CloudCall.refreshCamera(UCSCameraType.ALL, true);
                break;
            case DISCONNECT:
                disconnect();
                break;
            case SHOW_TIPS:
                showShort((String) msg.obj);
                break;
            case ON_ANSWER:
                // Once answered, audio moves to the speaker and both ringing tones stop. HANGUP
                // only stops the tones.
                CloudCall.setSpeakerphone(AppGlobal.getApplicationContext(), true);
                CloudCall.stopCallRinging(AppGlobal.getApplicationContext());
                CloudCall.stopRinging(AppGlobal.getApplicationContext());
                break;
            case HANGUP:
                CloudCall.stopCallRinging(AppGlobal.getApplicationContext());
                CloudCall.stopRinging(AppGlobal.getApplicationContext());
                break;
        }
    }

    /**
     * 刷新页面
     */
    public void refresh(CatEyeMachine catEyeMachine) {
        // Compares cateye IDs with the field still holding the old device, so this check must come
        // before the assignment below.
        if (!isHangup && !catEyeMachine.getCateyeId().equals(this.catEyeMachine.getCateyeId())) {
            hangup(true, null, null);
        }
        this.catEyeMachine = catEyeMachine;
        if (isHangup) {
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .url("/api/app/cateye/findCatEyeById")
                    .exitPageAutoCancel(this)
                    .param("cateyeId", catEyeMachine.getCateyeId())
                    .callback(new ResultDataCallBack<CatEyeMachine>(CatEyeMachine.class) {
                        @Override
                        public void onSuccess(CatEyeMachine data) {
                            // A null body counts as offline, the same as a device that reports
                            // offline.
                            if (data != null && data.isOnline()) {
                                isOnline = true;
                                showSleepView();
                            } else {
                                isOnline = false;
                                showOffLineView();
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            isOnline = false;
                            showShort(errorMsg);
                            showOffLineView();
                        }
                    })
                    .build().get();
        }
    }

    /**
     * Listens for screen off, headset plug and system dialog close. The receiver is registered
     * here and unregistered in onDestroyView.
     */
    private void registerBroadcastReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(mReceiver, mFilter);
    }

    /**
     * Expects the bundle built by newInstance. A bundle without the key leaves catEyeMachine null.
     */
    public void getBundleData(Bundle bundle) {
        this.catEyeMachine = (CatEyeMachine) bundle.getSerializable("catEyeMachine");
    }

    private void initViews() {
        vgLocal = (LinearLayout) findView(R.id.vgLocal);
        vgRemote = (LinearLayout) findView(R.id.vgRemote);
        vgSleeping = (ViewGroup) findView(R.id.vgSleeping);
        vgOffline = (ViewGroup) findView(R.id.vgOffline);
        btnSleep = (ImageView) findView(R.id.btnSleep);
        btnVoice = (ImageView) findView(R.id.btnVoice);
        btnTakePhoto = (ImageView) findView(R.id.btnTakePhoto);
        btnMute = (ImageView) findView(R.id.btnMute);
        btnVideo = (ImageView) findView(R.id.btnVideo);
        btnMatchScreen = (ImageView) findView(R.id.btnMatchScreen);
        vgSmallScreenParent = (ViewGroup) findView(R.id.vgSmallScreenParent);
        vgCallLayout = (ViewGroup) findView(R.id.vgCallLayout);
    }

    private void initListeners() {
        vgSleeping.setOnClickListener(this);
        btnSleep.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnMute.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnMatchScreen.setOnClickListener(this);
    }

    /**
     * Registers this fragment for call callbacks; onDestroyView removes it again. If system sound
     * effects are on, it turns them off and unloads them, keeping the old value in sound. It then
     * turns the speaker off and attaches the remote and local containers to the video call.
     */
    private void initCall() {
        CloudCallService.addCloudCallListener(this);

        /*************************** 语音视频通话 ***************************/
        try {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            sound = Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SOUND_EFFECTS_ENABLED);
            if (sound == 1) {// 如果正在使用通话音效，关掉通话音效
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.SOUND_EFFECTS_ENABLED, 0);
                mAudioManager.unloadSoundEffects();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The speaker starts off. ON_ANSWER switches it on after the device answers.
        mAudioManager.setSpeakerphoneOn(false);
        CloudCall.initVideoCall(getContext(), vgRemote, vgLocal);
    }

    /**
     * Clears isHangup before dialing so that the callbacks and click guards treat the call as
     * active. The caller ID is the house ID when the account type is 0, otherwise the security ID.
     * The local mic starts muted, the device's own mic is asked to open, and the record is marked
     * as answered.
     */
    private void callOut() {
        isHangup = false;
        CloudCall.dial(CallType.VIDEO, catEyeMachine.getAccount(), SessionCache.get().getCurAccountType() == 0 ? SessionCache.get().getHouse().getID() : SessionCache.get().getSecurity().getID());
        setMicStatus(false);
        controlVoice(true);//默认开启猫眼远程的声音
        recordAnswer();
    }


    /**
     * Runs 1.5 s after a hangup or a network loss. It does nothing when isAlive returns false;
     * otherwise it picks the view from isOnline.
     */
    private void disconnect() {
        Log.d(TAG, "disconnect: ");
        if (!isAlive()) {
            return;
        }
        if (isOnline) {
            showSleepView();
        } else {
            showOffLineView();
        }
    }

    /**
     * Flags the presenter's call record; onDestroyView saves that record with addRecord.
     */
    protected void recordAnswer() {
        mPresenter.getRecord().setAnswer(true);
    }

    /**
     * Shows the network tip at once, then schedules DISCONNECT after 1500 ms, the same pattern
     * hangup uses.
     */
    private void onNetworkDisable() {
        Message msg = mHandler.obtainMessage(SHOW_TIPS);
        msg.obj = getStrById(R.string.network_disable);
        mHandler.sendMessage(msg);
        mHandler.sendEmptyMessageDelayed(DISCONNECT, 1500);
    }

    /**
     * Trace: create, then resume, skips the camera refresh because isOnCreated is still true.
     * After onStop sets isOnStoped, the next resume schedules REFRESH_ALL after 1 s. That refresh
     * is still ignored if no call is active.
     */
    @Override
    public void onResume() {
        if (!isOnCreated && isOnStoped) {
            CustomLog.d(TAG, "onResume: isDownHome " + isOnCreated);
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
        isOnCreated = false;
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            onNetworkDisable();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // isOnStoped is still true from the last stop, so the pause after such a resume schedules
        // CLOSE_ALL after 1 s and then clears the flag. The very first pause does not close the
        // cameras.
        if (!isOnCreated && isOnStoped) {
            CustomLog.d(TAG, "onPause: isDownHome " + isOnCreated);
            mHandler.sendEmptyMessageDelayed(CLOSE_ALL, 1000);
        }
        isOnStoped = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        isOnStoped = true;
        CustomLog.d(TAG, "onStop: isDownHome " + isOnCreated);
    }

    /**
     * Requests CloudCall.CALL_PERMISSIONS when the lazy view init runs.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        checkPermissions(CloudCall.CALL_PERMISSIONS, new PermissionBaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllow() {

            }

            @Override
            public void onReject() {

            }
        });
    }

    /**
     * Teardown order: stop receiving call callbacks, clear the presenter timeout, save the record,
     * end the call, unregister the receiver, and finally restore sound effects if they were on
     * before.
     */
    @Override
    public void onDestroyView() {

        CloudCallService.removeCloudCallListener(this);
        mPresenter.removeTimeOut();
        mPresenter.addRecord();
        Log.d(TAG, "onDestroy: hangup");
        hangup(true, null, null);
        getContext().unregisterReceiver(mReceiver);
        // 还原通话音效
        if (sound == 1) {
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.SOUND_EFFECTS_ENABLED, 1);
                mAudioManager.loadSoundEffects();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    @Override
    protected CallPresenter createPresenter() {
        return new CallPresenter();
    }

    /**
     * Receiver registered in registerBroadcastReceiver. It handles headset speaker switching, ends
     * the call on screen off, and logs home-key presses.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        final String SYS_KEY = "reason";
        final String SYS_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The "state" extra of ACTION_HEADSET_PLUG is 1 when a headset is plugged in. The
                // current speaker state is saved before the speaker is turned off.
                if (intent.getIntExtra("state", 0) == 1) {
                    if (open_headset) {
                        speakerPhoneState = CloudCall.isSpeakerphoneOn(AppGlobal.getApplicationContext());
                        CloudCall.setSpeakerphone(AppGlobal.getApplicationContext(), false);
                    }
                } else if (intent.getIntExtra("state", 0) == 0) {
                    if (open_headset) {
                        if (speakerPhoneState) {
                            CloudCall.setSpeakerphone(AppGlobal.getApplicationContext(), true);
                        }
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Turning the screen off ends the call while one is active.
                if (!isHangup) {
                    hangup(true, null, null);
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // When the system dialogs close because of the home key, the receiver only writes
                // a log line.
                String reason = intent.getStringExtra(SYS_KEY);
                if (reason != null) {
                    if (reason.equals(SYS_HOME_KEY)) {
                        CustomLog.d(TAG, "onReceive: down home");
                    }
                }
            }
        }
    };

    /**
     * Marks the call as ended and stops ringing. It hangs up the SDK call only when hangUpCall is
     * true, then queues a tip, schedules DISCONNECT after 1.5 s and closes the full-screen dialog.
     * Tip rules: stringId wins over reason; with no reason the text is call_ended; otherwise the
     * reason codes below pick the text.
     */
    @Override
    public void hangup(boolean hangUpCall, Integer stringId, Integer reason) {
        Log.d(TAG, "hangup: " + reason);
        // Set first so that guards and REFRESH_ALL handling already see the call as over.
        isHangup = true;
        mHandler.sendEmptyMessage(HANGUP);
        // The SDK callbacks pass false because their call has already ended. User actions and
        // lifecycle paths pass true.
        if (hangUpCall) {
            CloudCall.hangUp();
        }
        Message msg = mHandler.obtainMessage(SHOW_TIPS);
        if (stringId == null) {
            if (reason == null) {
                msg.obj = getStrById(R.string.call_ended);
            } else {
                switch (reason) {
                    case 300212:
                    case 300213:
                        msg.obj = getStrById(R.string.cat_eye_is_busy);
                        break;
                    case 300214://离线
                        msg.obj = getStrById(R.string.cat_eye_is_outline);
                        break;
                    case 300220:
                    case 300221:
                        msg.obj = getStrById(R.string.cat_eye_is_no_answer);
                        break;
                    case 300225:
                        // Reason 300225 gets its own text only after an answer has happened;
                        // otherwise it shows the plain call-ended text.
                        if (isTalking) {
                            msg.obj = "猫眼不在线或启动中，请重试...";
                        } else {
                            msg.obj = getStrById(R.string.call_ended);
                        }
                        break;
                    default:
                        msg.obj = getStrById(R.string.call_ended);
                        break;
                }
            }
        } else {
            msg.obj = getStrById(stringId);
        }
        // A positive reason is appended through brackets_value. Example: reason 300214 gives the
        // cat_eye_is_outline text followed by the bracketed 300214. A zero or negative reason adds
        // nothing.
        if (reason != null) {
            if (reason > 0) {
                String reasonText = getString(R.string.brackets_value, reason);
                Log.d(TAG, "hangup: reason " + reasonText);
                msg.obj = msg.obj + reasonText;
            }
        }
        mHandler.sendMessage(msg);
        mHandler.sendEmptyMessageDelayed(DISCONNECT, 1500);
        // The dialog is cancelled on the AppGlobal handler. Cancelling runs the listener set in
        // showMatchScreen, which puts the call layout back into the small-screen parent.
        AppGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callDialog != null && callDialog.isShowing()) {
                    callDialog.cancel();
                }
            }
        });
    }

    @Override
    public String getStrById(int id, Object... objects) {
        return getString(id, objects);
    }


    @Override
    public void onDialFailed(String callId, UcsReason reason) {
        Log.d(TAG, "onDialFailed: hangup " + reason.getReason());
        hangup(false, null, reason.getReason());
    }

    @Override
    public void onHangUp(String callId, UcsReason reason) {
        Log.d(TAG, "onHangUp: hangup " + reason.getReason());
        hangup(false, null, reason.getReason());
    }

    @Override
    public void onAlerting(String callId) {
        mHandler.sendEmptyMessage(REFRESH_ALL);
        setMicStatus(false);
    }

    @Override
    public void onAnswer(String callId) {
        isTalking = true;
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_TIPS, strFormat(R.string.calling_cat_eye_name, mPresenter.getDoorName(catEyeMachine.getAccount()))));
        mHandler.sendEmptyMessage(ON_ANSWER);
        open_headset = true;
        setMicStatus(false);
        // 视频预览未开启时，延迟刷新相机视图
        if (!CloudCall.isOpenVideoPreview(getContext())) {
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
    }

    @Override
    public void onNetWorkState(int state) {

    }

    @Override
    public void connectionSuccess() {

    }

    @Override
    public void connectionFialure(UcsReason reason) {

    }

    @Override
    public void onCameraCapture(String path) {

    }

    @Override
    public void onDTMF(int dtmfKey) {

    }

    @Override
    public void onIncomingCall(String callId, String callType, String callFrom, String nickname, String transData) {

    }

    @Override
    public void onRemoteCameraMode(final UCSCameraType ucsCameraType) {

    }

    @Override
    public void showTimeOutSecond(int curSecond) {

    }

    @Override
    public void singlePass(int state) {

    }

    /**
     * Leaves only the offline panel visible and hides the remote video and every control button.
     */
    private void showOffLineView() {
        PhoneUtil.wakeAndUnlock(getContext(), false, false);
        vgRemote.setVisibility(View.GONE);
        vgSleeping.setVisibility(View.GONE);
        vgOffline.setVisibility(View.VISIBLE);
        btnSleep.setVisibility(View.GONE);
        btnVoice.setVisibility(View.GONE);
        btnTakePhoto.setVisibility(View.GONE);
        btnMute.setVisibility(View.GONE);
        btnVideo.setVisibility(View.GONE);
        btnMatchScreen.setVisibility(View.GONE);
    }

    /**
     * Leaves only the sleeping panel and the mute button visible. With no call active, tapping
     * that button wakes the device, as onClick shows.
     */
    private void showSleepView() {
        PhoneUtil.wakeAndUnlock(getContext(), false, false);
        vgRemote.setVisibility(View.GONE);
        vgSleeping.setVisibility(View.VISIBLE);
        vgOffline.setVisibility(View.GONE);
        btnSleep.setVisibility(View.GONE);
        btnVoice.setVisibility(View.GONE);
        btnTakePhoto.setVisibility(View.GONE);
        btnMute.setVisibility(View.VISIBLE);
        btnVideo.setVisibility(View.GONE);
        btnMatchScreen.setVisibility(View.GONE);
        btnMute.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_open));//睡眠界面，麦克风默认为开
    }

    /**
     * Shows the remote video and all six control buttons.
     */
    private void showCallView() {
        PhoneUtil.wakeAndUnlock(getContext(), true, false);
        vgRemote.setVisibility(View.VISIBLE);
        vgSleeping.setVisibility(View.GONE);
        vgOffline.setVisibility(View.GONE);
        btnSleep.setVisibility(View.VISIBLE);
        btnVoice.setVisibility(View.VISIBLE);
        btnTakePhoto.setVisibility(View.VISIBLE);
        btnMute.setVisibility(View.VISIBLE);
        btnVideo.setVisibility(View.VISIBLE);
        btnMatchScreen.setVisibility(View.VISIBLE);
    }

    /**
     * 设置对讲状态
     *
     * @param isOpen true ：启动麦克风状态，反之，false
     */
    private void setMicStatus(final boolean isOpen) {
        CloudCall.setMic(isOpen);
        AppGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                btnMute.setImageDrawable(getResources().getDrawable(isOpen ? R.drawable.ic_mic_open : R.drawable.ic_mic_close));
            }
        });
    }

    /**
     * 初始化远端麦克风图标，图标的显示取决于远端麦克风的状态
     */
    private void initVoiceUI() {
        btnVoice.setImageDrawable(getResources().getDrawable(remoteMicIsOpen ? R.drawable.ic_voice_normal : R.drawable.ic_voice_close));
    }


    /**
     * Stops early with a tip when the call service is not connected. It then asks the server to
     * wake the device; only a true result switches to the call view and dials.
     */
    private void wakeUp() {
        if (!CloudCall.isConnected()) {
            showShort("对讲服务未连接");
            return;
        }
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/cateye/control/awaken")
                .exitPageAutoCancel(this)
                .param("deviceId", catEyeMachine.getDeviceId())
                .callback(new ResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            showCallView();
                            callOut();
                        } else {
                            showShort("唤醒失败");
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        showShort(errorMsg);
                    }
                })
                .build().get();
    }

    /**
     * Ends any active call and shows the sleep view before the server replies. A false result or a
     * failure only shows a tip, and the sleep view stays.
     */
    private void sleep() {
        if (!isHangup) {
            hangup(true, null, null);
        }
        showSleepView();
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/cateye/control/dormant")
                .exitPageAutoCancel(this)
                .param("deviceId", catEyeMachine.getDeviceId())
                .callback(new ResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (!result) {
                            showShort("睡眠失败");
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        showShort(errorMsg);
                    }
                })
                .build().get();
    }

    /**
     * Sends a take-photo message, built with this user's call account, to the device's account.
     * Both outcomes only show a tip.
     */
    private void takePhoto() {
        CloudCall.sendTransData(catEyeMachine.getAccount(),
                PublishMsgUtil.getTakePhotoMsg(CloudCallService.mAccount.getAccount()),
                new OnSendTransRequestListener() {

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


    /**
     * Same pattern as takePhoto, but with the start-video message.
     */
    private void startTakeVideo() {
        CloudCall.sendTransData(catEyeMachine.getAccount(),
                PublishMsgUtil.getStartTakeVideoMsg(CloudCallService.mAccount.getAccount()),
                new OnSendTransRequestListener() {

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

    /**
     * remoteMicIsOpen and the icon change only after the device accepts the request. Example: with
     * false stored, a tap sends true; on success the icon becomes ic_voice_normal, and on error
     * the state stays false.
     */
    private void controlVoice(final boolean isOpenVoice) {
        CloudCall.sendTransData(catEyeMachine.getAccount(),
                PublishMsgUtil.getCtrlMicMsg(CloudCallService.mAccount.getAccount(), isOpenVoice),
                new OnSendTransRequestListener() {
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
     * A view can have only one parent, so vgCallLayout is removed from the small-screen parent
     * before CallDialog takes it. On cancel it is re-added and the local rotation is reset: 0 in
     * portrait, 1 otherwise.
     */
    private void showMatchScreen() {
        vgSmallScreenParent.removeView(vgCallLayout);
        callDialog = new CallDialog(getContext(), vgCallLayout);
        callDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                vgSmallScreenParent.addView(vgCallLayout);
                UCSCall.videoUpdateLocalRotation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1, 0);
            }
        });
        callDialog.show();
    }

    /**
     * Tapping the mute button during a call toggles the local mic based on CloudCall.isMicOn. With
     * no call active, it wakes the device, just like tapping the sleeping panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vgSleeping) {
            wakeUp();
        } else if (id == R.id.btnSleep) {
            sleep();
        } else if (id == R.id.btnVoice) {
            controlVoice(!remoteMicIsOpen);
        } else if (id == R.id.btnTakePhoto) {
            takePhoto();
        } else if (id == R.id.btnMute) {
            if (!isHangup) {
                setMicStatus(!CloudCall.isMicOn());
            } else {
                wakeUp();
            }
        } else if (id == R.id.btnVideo) {
            startTakeVideo();
        } else if (id == R.id.btnMatchScreen) {
            showMatchScreen();
        }
    }

    /**
     * Runs on the main thread. Event action 15 ends an active call; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData data) {
        switch (data.eventAction) {
            case 15:
                if (!isHangup) {
                    hangup(true, null, null);
                }
                break;
        }
    }
}
