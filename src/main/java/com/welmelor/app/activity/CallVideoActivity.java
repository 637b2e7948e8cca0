/*
 * Runs one video intercom call with a door device. The call is either placed by this app, in which
 * case it only listens until the user taps answer, or received from the device, in which case it
 * rings. initBundle reads the intent extras and fills a CallRecord. initData registers a broadcast
 * receiver and starts the call through CloudCall, which reports progress back through the
 * CloudCallListener callbacks. The hangup button, screen off, the Home key, the timeout, a dial
 * failure and a remote hangup all go through hangup, which posts a tip and then a delayed FINISH
 * to mHandler. onDestroy saves the record, restores the sound-effects setting and releases the
 * wake lock and keyguard lock taken in onCreate.
 */
package com.welmelor.app.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.global.entity.ResultString;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.util.TimeUtil;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.CallRecord;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.utils.NetWorkUtil;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.welmelor.app.utils.Utils;
import com.yzx.api.CallType;
import com.yzx.api.UCSCameraType;
import com.yzxtcp.listener.OnSendTransRequestListener;

import okhttp3.Call;
import okhttp3.Response;

import timber.log.Timber;

public class CallVideoActivity extends BaseActivity implements CloudCallListener {

    /**
     * Message codes handled by mHandler. REFRESH_ALL and CLOSE_ALL act on both cameras, FINISH
     * closes the activity, and SHOW_TIPS puts msg.obj into the tips text.
     */
    private final static int CLOSE_ALL = 10;
    private final static int REFRESH_ALL = 11;
    private final static int FINISH = 12;
    private final static int SHOW_TIPS = 13;

    /**
     * The initializer is replaced in initBundle by the is_call_out extra, which defaults to false,
     * so a missing extra is treated as an incoming call.
     */
    private boolean isCallOut = true;
    private String mClient;
    private ImageView iv_hangup;
    private ImageView iv_answer;
    private ImageView iv_unlock;
    private ImageView iv_speak;
    private AudioManager mAudioManager;
    /**
     * Holds the SOUND_EFFECTS_ENABLED value read in initCall. A value of 1 means effects were
     * switched off for the call and onDestroy must switch them back on.
     */
    private int sound;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Becomes true only in onAnswer, so the headset receiver ignores plug events before the call
     * is answered.
     */
    private boolean open_headset = false;
    // 是否开启扬声器
    private boolean speakerPhoneState = false;
    private String mEquipmentName;
    private String mEquipmentNum;
    private TextView mTipsTxt;
    private LinearLayout mLocalLly;
    private LinearLayout mRemoteLly;
    /**
     * Read by onResume and onPause to refresh or close the cameras; onResume resets it to false
     * after reading it.
     */
    private boolean isDownHome = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets the call window appear over the lock screen and turn the display on.
        // wakeUnlockScreen additionally holds the screen bright and disables the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        wakeUnlockScreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_video;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // call_client is the remote account used by dial and sendTransData, while call_num is the
        // device number sent to the HTTP unlock.
        isCallOut = getIntent().getBooleanExtra("is_call_out", false);
        mClient = getIntent().getStringExtra("call_client");
        mEquipmentName = getIntent().getStringExtra("call_name");
        mEquipmentNum = getIntent().getStringExtra("call_num");
        Log.d(TAG, "initBundle: mClient: " + mClient);
        // addRecord later computes the duration from this start time to the end time stamped in
        // onDestroy. Every record made here is marked as video.
        mRecord.setStartTime(TimeUtil.getCurrentTime());
        mRecord.setIsCallOut(isCallOut);
        mRecord.setUid(SessionCache.get().getHouseId());
        mRecord.setClient(mClient);
        mRecord.setIsVideo(true);
    }


    @Override
    protected void initView() {
        mLocalLly = (LinearLayout) findViewById(R.id.lly_call_local);
        mRemoteLly = (LinearLayout) findViewById(R.id.lly_call_remote);
        mTipsTxt = (TextView) findViewById(R.id.txt_call_tips);

        iv_answer = (ImageView) findViewById(R.id.iv_call_answer);
        iv_answer.setOnClickListener(this);
        iv_speak = (ImageView) findViewById(R.id.iv_call_speaker);
        iv_speak.setOnClickListener(this);
        iv_unlock = (ImageView) findViewById(R.id.iv_call_unlock);
        iv_unlock.setOnClickListener(this);
        iv_hangup = (ImageView) findViewById(R.id.iv_call_hangup);
        iv_hangup.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration must happen here because onDestroy unregisters mReceiver without checking.
        registerBroadcastReceiver();
        initCall();
    }

    @Override
    protected void onXmlClick(View v) {
        // For an incoming call the answer button answers and marks the record answered. An
        // outgoing call was muted in initCall, so the same button only turns the mic on. In both
        // cases the answer button is replaced by the speaker button.
        if (v.getId() == R.id.iv_call_answer) {
            if (!isCallOut) {
                CloudCall.answer();
                mTipsTxt.setText(String.format(getString(R.string.calling_door_name), mEquipmentName));
                mRecord.setIsAnswer(true);
            } else {
                CloudCall.setMic(true);
            }
            iv_answer.setVisibility(View.GONE);
            iv_speak.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.iv_call_speaker) {
            // Flips the current speakerphone state, then reads it again so that the toast and the
            // icon show what CloudCall reports after the change.
            CloudCall.setSpeakerphone(getApplicationContext(),
                    !CloudCall.isSpeakerphoneOn(getApplicationContext()));
            showToast(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.string.speaker_on : R.string.speaker_off);
            iv_speak.setImageResource(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.drawable.ic_speaker_select : R.drawable.ic_speaker_off);
        } else if (v.getId() == R.id.iv_call_unlock) {
            unlock(mEquipmentNum);
        } else if (v.getId() == R.id.iv_call_hangup) {
            Log.d(TAG, "onXmlClick: hangup");
            // Passing null for both arguments makes hangup show the plain call-ended tip.
            hangup(null, null);
        }
    }

    // 广播监听电源键
    private final String SYS_KEY = "reason";
    /**
     * Value of the reason extra on ACTION_CLOSE_SYSTEM_DIALOGS that marks a Home key press.
     */
    private final String SYS_HOME_KEY = "homekey";

    /**
     * Screen off and the Home key end the call, and headset plug events switch the audio route.
     */
    public void registerBroadcastReceiver() {
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        screenStatusIF.addAction(Intent.ACTION_HEADSET_PLUG);
        screenStatusIF.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, screenStatusIF);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The state extra is 1 when plugged and 0 when unplugged. On plug-in the current
                // speaker state is saved and audio goes to the headset; on unplug the speaker
                // comes back only if it was on at plug-in.
                if (intent.getIntExtra("state", 0) == 1 && open_headset) {
                    speakerPhoneState = CloudCall.isSpeakerphoneOn(getApplicationContext());
                    CloudCall.setSpeakerphone(getApplicationContext(), false);
                } else if (intent.getIntExtra("state", 0) == 0 && open_headset) {
                    if (speakerPhoneState)
                        CloudCall.setSpeakerphone(getApplicationContext(), true);
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Timber.d("onReceive: screen off");
                hangup(null, null);
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYS_KEY);
                // Other dialog-closing reasons, and a missing reason, leave the call running.
                if (reason != null) {
                    if (reason.equals(SYS_HOME_KEY)) {
                        Timber.d("onReceive: down home");
                        hangup(null, null);
                    }
                }
            }
        }
    };

    private void initCall() {
        // The listener is added before dialing so that the call events for this dial reach this
        // activity.
        CloudCallService.addCloudCallListener(this);
        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // System sound effects are switched off for the call and the original value is kept in
            // sound. If reading or writing the setting throws, sound is set to 0, so onDestroy
            // leaves the setting alone.
            sound = Settings.System.getInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
            if (sound == 1) {
                Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
                mAudioManager.unloadSoundEffects();
            }

        } catch (Exception e) {
            sound = 0;
            e.printStackTrace();
        }
        mAudioManager.setSpeakerphoneOn(false);
        // The remote and local layouts are bound before dialing or ringing so that video has views
        // to draw into.
        CloudCall.initVideoCall(this, mRemoteLly, mLocalLly);
        // Outgoing: a 90 s timeout, a video dial to mClient with the house id, and a muted mic,
        // with the record counted as answered. Incoming: ringing on the speaker, a 3*60 = 180 s
        // timeout, and a camera refresh after 1 s.
        if (isCallOut) {
            setTimeOut(mHandler, 90);
            mTipsTxt.setText(String.format(getString(R.string.monitoring_door_name), mEquipmentName));
            CloudCall.dial(CallType.VIDEO, mClient, SessionCache.get().getHouseId());
            Timber.d("initCall: " + mClient + " HouseId: " + SessionCache.get().getHouseId());
            CloudCall.setMic(false);
            mRecord.setIsAnswer(true);
        } else {
            CloudCall.setSpeakerphone(getApplicationContext(), true);
            CloudCall.startRinging(getApplicationContext(), true);
            setTimeOut(mHandler, 3 * 60);
            mTipsTxt.setText(String.format(getString(R.string.door_name_request_a_call), mEquipmentName));
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
        mRecord.setName(mEquipmentName);
    }

    @Override
    public void connectionFialure(UcsReason reason) {

    }

    @Override
    public void connectionSuccess() {

    }

    @Override
    public void onCameraCapture(String data) {

    }

    @Override
    public void onDTMF(int dtmf) {

    }

    @Override
    public void onAlerting(String callId) {
        // Only outgoing calls react to alerting. Camera work goes through mHandler so it runs on
        // the main thread's looper, and the mic is kept muted.
        if (isCallOut) {
            mHandler.sendEmptyMessage(REFRESH_ALL);
            CloudCall.setMic(false);
        }
    }

    @Override
    public void onAnswer(String callId) {
        // The tip is posted through mHandler rather than set directly. Answering switches to the
        // speaker, stops both kinds of ringing and enables headset routing.
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_TIPS, String.format(getString(R.string.calling_door_name), mEquipmentName)));
        CloudCall.setSpeakerphone(getApplicationContext(), true);
        CloudCall.stopCallRinging(getApplicationContext());
        CloudCall.stopRinging(getApplicationContext());
        open_headset = true;
        // The cameras are refreshed 1 s later only when the video preview is not already open.
        if (!CloudCall.isOpenVideoPreview(this)) {
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
    }

    /**
     * Shows the network tip and closes the activity 1.5 s later by posting FINISH directly,
     * without calling hangup.
     */
    public void onNetworkDisable() {
        Message msg = mHandler.obtainMessage(SHOW_TIPS);
        msg.obj = getString(R.string.network_disable);
        mHandler.sendMessage(msg);
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }


    @Override
    public void onDialFailed(String callId, UcsReason reason) {
        Timber.d("onDialFailed: " + reason.getReason());
        // The SDK reason code becomes the error argument that hangup maps to a tip string.
        hangup(null, reason.getReason());
    }

    @Override
    public void onHangUp(String callId, UcsReason reason) {
        Timber.d("onHangUp: hangup " + reason.getReason());
        hangup(null, reason.getReason());
    }

    @Override
    public void onIncomingCall(String callId, String callType, String callFrom, String nickname,
                               String transData) {

    }

    @Override
    public void onNetWorkState(int state) {

    }

    @Override
    public void onRemoteCameraMode(UCSCameraType cameraType) {

    }

    @Override
    public void singlePass(int state) {

    }

    @Override
    protected void onResume() {
        // Cameras are refreshed 1 s after the activity comes back, when isDownHome is set.
        if (isDownHome) {
            Timber.d("onResume: isDownHome " + isDownHome);
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
        isDownHome = false;
        super.onResume();
        // Network availability is checked on every resume, and a lost network closes the call
        // screen.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            onNetworkDisable();
        }
    }

    @Override
    protected void onPause() {
        // When isDownHome is set, both cameras are closed 1 s after pausing.
        if (isDownHome) {
            Timber.d("onPause: isDownHome " + isDownHome);
            mHandler.sendEmptyMessageDelayed(CLOSE_ALL, 1000);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first so that no further call events reach the activity while it
        // is torn down, and the pending timeout is cancelled.
        CloudCallService.removeCloudCallListener(this);
        removeTimeOut(mHandler);
        // The record is saved here, once, with an end time taken at destruction.
        addRecord();
        Timber.d("onDestroy: hangup");
        hangup(null, null);
        unregisterReceiver(mReceiver);
        // The sound-effects setting is restored only when initCall turned it off.
        if (sound == 1) {
            Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
            mAudioManager.loadSoundEffects();
        }
        releaseWakeUnlockScreen();
        super.onDestroy();
    }

    /**
     * Taken in wakeUnlockScreen during onCreate and reenabled in releaseWakeUnlockScreen during
     * onDestroy.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;

    // 通过电源管理窗口点亮屏幕、解锁屏幕
    @SuppressLint("InvalidWakeLockTag")
    private void wakeUnlockScreen() {
        // The wake lock uses ACQUIRE_CAUSES_WAKEUP with SCREEN_BRIGHT_WAKE_LOCK and no timeout, so
        // the screen stays bright until onDestroy releases it. The keyguard is then disabled so
        // the call controls can be used without unlocking.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
        mWakeLock.acquire();
        // 解锁
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardLock = mKeyguardManager.newKeyguardLock("unLock");
        mKeyguardLock.disableKeyguard();
    }

    private void releaseWakeUnlockScreen() {
        // The null checks guard against releasing locks that were never created.
        if (mKeyguardLock != null)
            mKeyguardLock.reenableKeyguard();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * in is a string resource id and takes priority over error. error is an SDK reason code mapped
     * to a tip string, and unknown codes and a null error show call_ended; for example,
     * hangup(null, 300210) shows call_error_code_300210. The tip appears at once and FINISH
     * follows 1.5 s later, and each call posts another FINISH.
     */
    public void hangup(Integer in, Integer error) {
        Timber.d("hangup: " + in + ", reason: " + error);
        // Both kinds of ringing are stopped before CloudCall hangs up the call.
        CloudCall.stopCallRinging(getApplicationContext());
        CloudCall.stopRinging(getApplicationContext());
        CloudCall.hangUp();
        Message msg = mHandler.obtainMessage(SHOW_TIPS);

        if (in == null) {
            if (error == null) {
                msg.obj = getString(R.string.call_ended);
            } else {
                switch (error) {
                    case 300210:
                        msg.obj = getString(R.string.call_error_code_300210);
                        break;
                    case 300211:
                        msg.obj = getString(R.string.call_error_code_300211);
                        break;
                    case 300212:
                        msg.obj = getString(R.string.call_error_code_300212);
                        break;
                    case 300213:
                        msg.obj = getString(R.string.call_error_code_300213);
                        break;
                    case 300214:
                        msg.obj = getString(R.string.call_error_code_300214);
                        break;
                    case 300215:
                        msg.obj = getString(R.string.call_error_code_300215);
                        break;
                    case 300216:
                        msg.obj = getString(R.string.call_error_code_300216);
                        break;
                    case 300217:
                        msg.obj = getString(R.string.call_error_code_300217);
                        break;
                    case 300218:
                        msg.obj = getString(R.string.call_error_code_300218);
                        break;
                    case 300219:
                        msg.obj = getString(R.string.call_error_code_300219);
                        break;
                    case 300220:
                        msg.obj = getString(R.string.call_error_code_300220);
                        break;
                    case 300221:
                        msg.obj = getString(R.string.call_error_code_300221);
                        break;
                    case 300223:
                        msg.obj = getString(R.string.call_error_code_300223);
                        break;
                    case 300224:
                        msg.obj = getString(R.string.call_error_code_300224);
                        break;
                    case 300225:
                        msg.obj = getString(R.string.call_error_code_300225);
                        break;
                    case 300226:
                        msg.obj = getString(R.string.call_error_code_300226);
                        break;
                    case 300247:
                        msg.obj = getString(R.string.call_error_code_300247);
                        break;
                    case 300248:
                        msg.obj = getString(R.string.call_error_code_300248);
                        break;
                    case 300249:
                        msg.obj = getString(R.string.call_error_code_300249);
                        break;
                    case 300250:
                        msg.obj = getString(R.string.call_error_code_300250);
                        break;
                    case 300207:
                        msg.obj = getString(R.string.call_error_code_300207);
                        break;
                    case 300244:
                        msg.obj = getString(R.string.call_error_code_300244);
                        break;
                    case 300318:
                        msg.obj = getString(R.string.call_error_code_300318);
                        break;
                    default:
                        msg.obj = getString(R.string.call_ended);
                        break;
                }
            }
        } else {
            // Unboxes in and uses it as a resource id, so it must name a string resource.
            msg.obj = getString(in);
        }
        mHandler.sendMessage(msg);
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }

    /**
     * Sets the end time and the duration between the start and end times, then inserts the record
     * into the local database in its door-record form.
     */
    public void addRecord() {
        mRecord.setEndTime(TimeUtil.getCurrentTime());
        mRecord.setDuration(TimeUtil.getDurationTime(mRecord.getStartTime(), mRecord.getEndTime()));
        SQLiteBasics.get().insert(mRecord.toDoorRecord());
    }

    /**
     * Created during construction on the main thread, so every message and posted Runnable runs
     * there. super.dispatchMessage runs posted Runnables such as mTimeOutRunnable, whose what is 0
     * and matches no case, and the switch handles the four codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case REFRESH_ALL:
                    CloudCall.refreshCamera(UCSCameraType.ALL, true);
                    break;
                case CLOSE_ALL:
                    CloudCall.closeCamera(UCSCameraType.ALL);
                    break;
                case FINISH:
                    finish();
                    break;
                case SHOW_TIPS:
                    mTipsTxt.setText((CharSequence) msg.obj);
                    break;
            }
        }
    };

    /**
     * Created during construction, so it exists before initBundle fills it.
     */
    private CallRecord mRecord = new CallRecord();

    /**
     * Runs when the ring or dial timeout set in initCall expires, and ends the call.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            Timber.d("setTimeOut: hangup");
            hangup(null, null);
        }
    };

    /**
     * Posts the timeout after second * 1000 ms, so 90 gives 90000 ms. A null handler is replaced
     * by a new Handler on the calling thread's looper.
     */
    public void setTimeOut(Handler handler, int second) {
        if (handler == null) {
            synchronized (CallVideoActivity.class) {
                if (null == handler) {
                    handler = new Handler();
                }
            }
        }
        handler.postDelayed(mTimeOutRunnable, second * 1000);
    }

    /**
     * Cancels only timeouts posted on the handler passed in; onDestroy passes mHandler.
     */
    public void removeTimeOut(Handler handler) {
        Timber.d("removeTimeOut: ");
        if (handler != null) {
            handler.removeCallbacks(mTimeOutRunnable);
        }
    }

    /**
     * With an empty device number the user gets a toast and no request is sent. Otherwise the HTTP
     * unlock runs first. A success result code marks the record unlocked, and the toast depends on
     * whether the data is the string "true". Any other result code falls back to unlockU9YZX,
     * passing the server message to show if the fallback fails as well.
     */
    public void unlock(String commId) {
        if (TextUtils.isEmpty(commId)) {
            showToast(R.string.door_info_err);
            return;
        }
        OkHttpRequest.unlock(this, commId, new JsonCallback<ResultString>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultString response, Call call, Response rsp) {
                if (Utils.isState(response.getResultCode())) {
                    // The progress dialog is hidden here only on this branch; the fallback hides
                    // it in its own callbacks.
                    mRecord.setIsUnlock(true);
                    hideProgressDialog();
                    if ("true".equals(response.getData())) {
                        showToast(R.string.unlock_successful);
                    } else {
                        showToast(response.getMsg());
                    }
                } else {
                    unlockU9YZX(response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Sends a message built from the house id to mClient over the call channel. A reply counts as
     * a successful unlock, while an error shows the message from the HTTP attempt.
     */
    private void unlockU9YZX(final String msg) {
        CloudCall.sendTransData(mClient, PublishMsgUtil.getTranslateMsg(SessionCache.get().getHouseId(), ""), new OnSendTransRequestListener() {
            @Override
            public void onSuccess(String account, String reply) {
                showToast(R.string.unlock_successful);
                mRecord.setIsUnlock(true);
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String error) {
                showToast(msg);
                hideProgressDialog();
            }
        });
    }
}
