/*
 * Runs one video call with a door unit, either an outgoing monitoring call or an incoming call
 * from the door, and fills a call record held by the presenter that is stored when the activity is
 * destroyed. onCreate registers the broadcast receiver, reads the intent extras and calls
 * initCall, which either dials or starts ringing. CloudCallListener callbacks, button clicks and
 * broadcasts post messages to mHandler, which does the camera, ringing, speaker, tip-text and
 * finish work. The hang-up button, screen off, dial failure, remote hang-up and onDestroy all go
 * through hangup, and hasHangup lets CloudCall.hangUp be issued at most once.
 */
package com.brirolor.smartentry.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.brirolor.call.log.CustomLog;
import com.brirolor.global.base.BaseMvpProjectActivity;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.presenter.CallPresenter;
import com.brirolor.smartentry.viewinterface.CallInterface;
import com.yzx.api.CallType;
import com.yzx.api.UCSCameraType;
import com.velravan.utils.NetworkUtil;
import com.velravan.utils.PhoneUtil;
import com.brirolor.global.util.TimeUtil;
import com.velravan.views.material.ButtonFloatH;

public class CallVideoActivity extends BaseMvpProjectActivity<CallInterface, CallPresenter>
        implements CallInterface, CloudCallListener {

    private LinearLayout mLocalLly, mRemoteLly;
    private TextView mTipsTxt;
    private ButtonFloatH mAnswerBtn, mSpeakerBtn;
    /**
     * Overwritten by getIntentExtras from the "is_call_out" extra, which defaults to false, so a
     * missing extra means an incoming call.
     */
    private boolean isCallOut = true;
    private String mClient;
    private AudioManager mAudioManager;
    /**
     * Holds SOUND_EFFECTS_ENABLED as read at call start. A value of 1 means initCall switched
     * system sound effects off and onDestroy must switch them back on. It stays 0 if the read
     * throws.
     */
    private int sound;
    private boolean open_headset = false; // 是否启用 耳麦状态监听
    private boolean speakerPhoneState = false;   // 记录开启耳麦前 扬声器的状态
    /**
     * onHangUp also sets this, so a later local hangup skips CloudCall.hangUp.
     */
    private boolean hasHangup = false;      // 是否已经挂断
    /**
     * isOnCreated is true only between onCreate and the first onResume. isOnStoped is set in
     * onStop and cleared in onPause. Together they let onResume and onPause tell a return from the
     * background apart from the first launch.
     */
    private boolean isOnCreated = false;
    private boolean isOnStoped = false;
    /**
     * Guards registerBroadcastReceiver, which both onCreate and onBindView call, so the single
     * unregisterReceiver in onDestroy matches one registration.
     */
    private boolean isReceiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate so the call screen can show over the
        // lock screen and turn the display on. onDestroy calls wakeAndUnlock with false as the
        // counterpart.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        PhoneUtil.wakeAndUnlock(this, true);
        super.onCreate(savedInstanceState);
        registerBroadcastReceiver();
        getIntentExtras();
        // initCall dereferences mTipsTxt and the local and remote containers, so these views must
        // already be bound when it runs. isOnCreated is set last so that the first onResume skips
        // the camera refresh.
        initCall();
        isOnCreated = true;
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_call;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Extras are read here as well as in onCreate. The receiver guard turns the second
        // registration into a no-op.
        getIntentExtras();
        registerBroadcastReceiver();
        initViews();
    }

    private void registerBroadcastReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, intentFilter);
    }

    private void getIntentExtras() {
        isCallOut = getIntent().getBooleanExtra("is_call_out", false);
        mClient = getIntent().getStringExtra("call_client");
        initRecord();
    }

    protected void initRecord() {
        // Writes start time, direction, caller uid, door client and the video flag into the
        // presenter's record. onDestroy passes that record to mPresenter.addRecord.
        mPresenter.getRecord().setStart_time(TimeUtil.getCurrentTime());
        mPresenter.getRecord().setCallOut(isCallOut);
        // Account type 0 uses the house ID, read through getID when the "oldAccount" preference is
        // set and through getId otherwise. Any other account type uses the security ID. The dial
        // call in initCall computes the same value.
        mPresenter.getRecord().setUid(SessionCache.get().getCurAccountType() == 0 ? (SPUtils.get().getBoolean("oldAccount") ? SessionCache.get().getHouse().getID() : SessionCache.get().getHouse().getId()) : SessionCache.get().getSecurity().getID());
        mPresenter.getRecord().setDoor_client(mClient);
        mPresenter.getRecord().setVideo(true);
    }

    private void initViews() {
        mLocalLly = (LinearLayout) findView(R.id.lly_call_local);
        mRemoteLly = (LinearLayout) findView(R.id.lly_call_remote);
        mTipsTxt = (TextView) findView(R.id.txt_call_tips);
        mAnswerBtn = (ButtonFloatH) findView(R.id.btn_call_answer);
        mSpeakerBtn = (ButtonFloatH) findView(R.id.btn_call_speaker);
    }

    private void initCall() {
        CloudCallService.addCloudCallListener(this);
        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // getInt without a default throws when the setting is absent. The catch absorbs that
            // and leaves sound at 0, so nothing is restored later. When the setting is 1, sound
            // effects are switched off and unloaded for the length of the call.
            sound = Settings.System.getInt(getContentResolver(),
                    Settings.System.SOUND_EFFECTS_ENABLED);
            if (sound == 1) {
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SOUND_EFFECTS_ENABLED, 0);
                mAudioManager.unloadSoundEffects();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts on the earpiece. The speaker is switched on later, either by the incoming branch
        // below or by the ON_ANSWER message.
        mAudioManager.setSpeakerphoneOn(false);
        CloudCall.initVideoCall(this, mRemoteLly, mLocalLly);
        // For an outgoing monitoring call, 90 is passed to setTimeOut, the mic stays muted until
        // the answer button unmutes it, and the record is marked answered at once. For an incoming
        // call, the speaker and ringtone are turned on, 180 is passed to setTimeOut, and a full
        // camera refresh is posted after 1000 ms.
        if (isCallOut) {
            mPresenter.setTimeOut(90);
            mTipsTxt.setText(strFormat(R.string.monitoring_door_name, mPresenter.getDoorName(mClient)));
            CloudCall.dial(CallType.VIDEO, mClient, SessionCache.get().getCurAccountType() == 0 ? (SPUtils.get().getBoolean("oldAccount") ? SessionCache.get().getHouse().getID() : SessionCache.get().getHouse().getId()) : SessionCache.get().getSecurity().getID());
            CloudCall.setMic(false);
            recordAnswer();
        } else {
            CloudCall.setSpeakerphone(getApplicationContext(), true);
            CloudCall.startRinging(getApplicationContext(), true);
            mPresenter.setTimeOut(180);
            mTipsTxt.setText(strFormat(R.string.door_name_request_a_call, mPresenter.getDoorName(mClient)));
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
    }

    /**
     * Marks the record answered. For outgoing calls this is called right after dialing; for
     * incoming calls it is called from the answer button.
     */
    protected void recordAnswer() {
        mPresenter.getRecord().setAnswer(true);
    }

    @Override
    public void onXmlClick(View view) {
        // On an incoming call the answer button picks up; on an outgoing call it only unmutes the
        // mic. Either way the button is then swapped for the speaker button, whose icon shows the
        // current speaker state.
        if (view.getId() == R.id.btn_call_answer) {
            if (!isCallOut) {
                CloudCall.answer();
                mTipsTxt.setText(strFormat(R.string.calling_door_name, mPresenter.getDoorName(mClient)));
                recordAnswer();
            } else {
                CloudCall.setMic(true);
            }
            mAnswerBtn.setVisibility(View.GONE);
            mSpeakerBtn.setVisibility(View.VISIBLE);
            mSpeakerBtn.setDrawableIcon(getResources().getDrawable(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.drawable.ic_speaker_on : R.drawable.ic_speaker_off));
        } else if (view.getId() == R.id.btn_call_speaker) {
            // Toggles the speaker, then re-reads its state for the toast and icon instead of
            // assuming the requested value took effect.
            CloudCall.setSpeakerphone(getApplicationContext(), !CloudCall.isSpeakerphoneOn(getApplicationContext()));
            showShort(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.string.speaker_on : R.string.speaker_off);
            mSpeakerBtn.setDrawableIcon(getResources().getDrawable(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.drawable.ic_speaker_on : R.drawable.ic_speaker_off));
        } else if (view.getId() == R.id.btn_call_unlock) {
            // The unlock routine is chosen in order: the "oldAccount" preference first, then the
            // door detail's isEQ_5K flag, otherwise newUnlock. Each routine gets the door number
            // resolved from mClient.
            if (SPUtils.get().getBoolean("oldAccount")) {
                mPresenter.unlock(mPresenter.getDoorNum(mClient));
            } else if (mPresenter.getDoorDetail(mClient).isEQ_5K()) {
                mPresenter.unlock_5K(mPresenter.getDoorNum(mClient));
            } else {
                mPresenter.newUnlock(mPresenter.getDoorNum(mClient));
            }
        } else if (view.getId() == R.id.btn_call_hangup) {
            Log.d(TAG, "onXmlClick: hangup");
            hangup(true, null, null);
        }
    }

    /**
     * Message codes for mHandler. Callers post these instead of touching the camera, ringer or
     * views directly. FINISH is sent 1500 ms after a tip, so the ending text stays on screen
     * before finish runs.
     */
    private static final int CLOSE_ALL = 10;
    private static final int REFRESH_ALL = 11;
    private static final int FINISH = 12;
    private static final int SHOW_TIPS = 13;
    private static final int ON_ANSWER = 14;
    private static final int HANGUP = 15;
    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main looper. View updates and finish inside it therefore run on the UI thread.
     * The switch runs after the base dispatch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case CLOSE_ALL:
                    CloudCall.closeCamera(UCSCameraType.ALL);
                    break;
                case REFRESH_ALL:
                    CloudCall.refreshCamera(UCSCameraType.ALL, true);
                    break;
                case SHOW_TIPS:
                    mTipsTxt.setText((CharSequence) msg.obj);
                    break;
                case FINISH:
                    finish();
                    break;
                case ON_ANSWER:
                    //收到 onAnswer后才开启扬声器
                    CloudCall.setSpeakerphone(getApplicationContext(), true); // 设置扬声器
                    CloudCall.stopCallRinging(getApplicationContext());   // 关闭等待铃声

                    CloudCall.stopRinging(getApplicationContext());
                    break;
                case HANGUP:
                    CloudCall.stopCallRinging(getApplicationContext());   // 关闭等待铃声
                    CloudCall.stopRinging(getApplicationContext());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the network-disabled tip and finishes 1500 ms later. It does not call hangup itself;
     * onDestroy still does.
     */
    private void onNetworkDisable() {
        Message msgTips = mHandler.obtainMessage(SHOW_TIPS);
        msgTips.obj = getStrById(R.string.network_disable);
        mHandler.sendMessage(msgTips);
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }

    @Override
    protected void onResume() {
        // Trace: on first launch onCreate sets isOnCreated, so the first onResume does nothing
        // except clear it. After onStop sets isOnStoped, the next onResume posts REFRESH_ALL in
        // 1000 ms. The following onPause then posts CLOSE_ALL in 1000 ms before clearing
        // isOnStoped.
        if (!isOnCreated && isOnStoped) {
            CustomLog.d(TAG, "onResume: isDownHome " + isOnCreated);
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
        isOnCreated = false;
        // Checked on every resume. With no network, the call screen shows a tip and closes.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            onNetworkDisable();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (!isOnCreated && isOnStoped) {
            CustomLog.d(TAG, "onPause: isDownHome " + isOnCreated);
            mHandler.sendEmptyMessageDelayed(CLOSE_ALL, 1000);
        }
        isOnStoped = false;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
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
        // The listener is removed and the timeout cancelled before the record is stored.
        // hangup(true) then issues CloudCall.hangUp only if neither side has already ended the
        // call.
        CloudCallService.removeCloudCallListener(this);
        mPresenter.removeTimeOut();
        mPresenter.addRecord();
        Log.d(TAG, "onDestroy: hangup");
        hangup(true, null, null);
        unregisterReceiver(mReceiver);
        // Restores system sound effects only when initCall switched them off.
        if (sound == 1) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
                mAudioManager.loadSoundEffects();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PhoneUtil.wakeAndUnlock(this, false);
        super.onDestroy();
    }

    @Override
    public void hangup(boolean doubleCheck, Integer tipsStrId, Integer reasonCode) {

        // Ringing is stopped on every hangup, even when hangUp was already issued.
        mHandler.sendEmptyMessage(HANGUP);

        // The CloudCall callbacks pass false, since there the call has already ended. Local
        // triggers pass true, which sends hangUp at most once.
        if (doubleCheck && !hasHangup) {
            hasHangup = true;
            CloudCall.hangUp();
        }

        // An explicit tipsStrId decides the tip text. Otherwise reasonCode does: 300212 or 300213
        // gives door_is_busy, 300214 gives door_is_outline, 300220 or 300221 gives
        // door_is_no_answer, and null or any other code gives call_ended.
        Message msgTips = mHandler.obtainMessage(SHOW_TIPS);
        if (tipsStrId == null) {
            if (reasonCode == null) {
                msgTips.obj = getStrById(R.string.call_ended);
            } else {
                switch (reasonCode) {
                    case 300212:
                    case 300213:
                        msgTips.obj = getStrById(R.string.door_is_busy);
                        break;
                    case 300214:
                        msgTips.obj = getStrById(R.string.door_is_outline);
                        break;
                    case 300220:
                    case 300221:
                        msgTips.obj = getStrById(R.string.door_is_no_answer);
                        break;
                    default:
                        msgTips.obj = getStrById(R.string.call_ended);
                        break;
                }
            }
        } else {
            msgTips.obj = getStrById(tipsStrId);
        }

        // Any positive reason code is appended through brackets_value, even when tipsStrId is set.
        // For example, reason 300214 yields the door_is_outline text followed by the code in
        // brackets.
        if (reasonCode != null && reasonCode > 0) {// 分支判断异常，摒弃非法数据
            String reason = getString(R.string.brackets_value, reasonCode);
            Log.d(TAG, "hangup: reason " + reason);
            msgTips.obj = msgTips.obj + reason;
        }

        mHandler.sendMessage(msgTips);
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }

    @Override
    public String getStrById(int strId, Object... object) {
        return getString(strId, object);
    }

    @Override
    protected CallPresenter createMyPresenter() {
        return new CallPresenter();
    }

    /******************
     * implements CloudCallListener
     ******************/

    @Override
    public void connectionSuccess() {

    }

    @Override
    public void connectionFialure(UcsReason reason) {

    }

    @Override
    public void onIncomingCall(String callId, String callType, String callFrom, String nickname, String transData) {

    }

    /**
     * A dial failure closes the screen without issuing hangUp, showing the tip chosen from the
     * failure reason code.
     */
    @Override
    public void onDialFailed(String callId, UcsReason reason) {
        Log.d(TAG, "onDialFailed: hangup " + reason.getReason());
        hangup(false, null, reason.getReason());
    }

    @Override
    public void onAlerting(String callId) {
        // Only outgoing calls react here: the camera views are refreshed and the mic is kept
        // muted.
        if (isCallOut) {
            mHandler.sendEmptyMessage(REFRESH_ALL);
            CloudCall.setMic(false);
        }
    }

    @Override
    public void onAnswer(String callId) {
        // Both outgoing and incoming calls reach this point. The tip and the speaker switch go
        // through mHandler.
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_TIPS, strFormat(R.string.calling_door_name, mPresenter.getDoorName(mClient))));
        mHandler.sendEmptyMessage(ON_ANSWER);
        open_headset = true;    // 在接通时，再开启 耳麦监听，防止不必要的响应

        if (!CloudCall.isOpenVideoPreview(this)) {
            //视频打开失败，再次尝试打开
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
    }

    @Override
    public void onHangUp(String callId, UcsReason reason) {
        Log.d(TAG, "onHangUp: hangup " + reason.getReason());
        // Set before hangup so the local hangUp is skipped for a call the remote side already
        // ended.
        hasHangup = true;
        hangup(false, null, reason.getReason());
    }

    @Override
    protected boolean isHideStatusBar() {
        return false;
    }

    @Override
    public void onDTMF(int dtmf) {

    }

    @Override
    public void onCameraCapture(String path) {

    }

    @Override
    public void onRemoteCameraMode(UCSCameraType ucsCameraType) {

    }

    @Override
    public void onNetWorkState(int status) {

    }

    @Override
    public void singlePass(int status) {

    }

    @Override
    public void showTimeOutSecond(int seconds) {

    }

    /**
     * Handles three broadcasts. A headset plug toggles the speaker, but only after onAnswer has
     * set open_headset. Screen off ends the call. The home-key reason of a system-dialog close is
     * only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        final String SYS_KEY = "reason"; // 对应的操作类型key
        final String SYS_HOME_KEY = "homekey"; // 操作了home按键

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // Trace: plugging in with the speaker on stores true and turns the speaker off,
                // and unplugging (state 0) turns it back on. If the speaker was off when the
                // headset was plugged in, unplugging leaves it off.
                if (intent.getIntExtra("state", 0) == 1 && open_headset) {  // 当耳麦插入，并且已经开启监听、耳麦监听开关
                    speakerPhoneState = CloudCall.isSpeakerphoneOn(getApplicationContext());
                    CloudCall.setSpeakerphone(getApplicationContext(), false);
                } else if (intent.getIntExtra("state", 0) == 0 && open_headset && speakerPhoneState) {
                    CloudCall.setSpeakerphone(getApplicationContext(), true);
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Log.d(TAG, "screen off, hangup");
                hangup(true, null, null);
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYS_KEY);
                if (reason != null) {
                    if (reason.equals(SYS_HOME_KEY)) {
                        // 短按Home键
                        CustomLog.d(TAG, "onReceive: down home");
                    }
                }
            }
        }
    };
}
