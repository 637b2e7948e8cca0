/*
 * Screen for a door-entry audio call, incoming or outgoing as the launching intent says. onCreate
 * wakes the device, reads the extras and starts ringing on the loudspeaker. The screen also
 * listens for screen-off and headset broadcasts and for call events from CloudCallService. Buttons
 * answer, toggle the speaker, ask the presenter to unlock or hang up. Remote hang-ups, failed
 * dials, the hang-up button, screen-off and onDestroy all go through hangup. hangup stops ringing,
 * sends CloudCall.hangUp at most once, shows an end message and lets mHandler finish the activity
 * 1.5 s later.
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
import android.widget.TextView;

import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.brirolor.global.base.BaseMvpProjectActivity;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.presenter.CallPresenter;
import com.brirolor.smartentry.viewinterface.CallInterface;
import com.yzx.api.UCSCameraType;
import com.velravan.utils.NetworkUtil;
import com.velravan.utils.PhoneUtil;
import com.velravan.views.material.ButtonFloatH;

/**
 * 音频通话界面
 */
public class CallAudioActivity extends BaseMvpProjectActivity<CallInterface, CallPresenter> implements CallInterface, CloudCallListener {

    private TextView mTipsTxt;
    private ButtonFloatH mAnswerBtn;
    private ButtonFloatH mSpeakerBtn;
    private AudioManager mAudioManager;
    /**
     * Set from the is_call_out extra, which defaults to false, so this true value only holds until
     * getIntentExtras runs.
     */
    private boolean isCallOut = true;
    private String mClient;
    /**
     * System sound-effects setting read before the call; 1 means initCall turned it off and
     * onDestroy must turn it back on.
     */
    private int sound;
    private boolean open_headset = false;
    private boolean speakerPhoneState = false;
    /**
     * Set once the call is over, so CloudCall.hangUp is sent at most once, whether the remote side
     * or this screen ends the call.
     */
    private boolean hasHangup = false;

    private final static int FINISH = 12;
    private final static int SHOW_TIPS = 13;
    private final static int HANGUP = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the window can appear over the lock screen and light the
        // display; wakeAndUnlock(true) is undone by wakeAndUnlock(false) in onDestroy.
        int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                |WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        getWindow().addFlags(flags);
        PhoneUtil.wakeAndUnlock(this,true);
        super.onCreate(savedInstanceState);
        getIntentExtras();
        // initCall writes to mTipsTxt, so initViews must already have run by this point.
        initCall();
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_call;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        getIntentExtras();
        registerBroadcastReceiver();
        initViews();
    }

    private void registerBroadcastReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mReceiver, mFilter);
    }

    private void getIntentExtras() {
        isCallOut = getIntent().getBooleanExtra("is_call_out",false);
        mClient = getIntent().getStringExtra("call_client");
    }

    public void initViews() {
        mTipsTxt = (TextView) findView(R.id.txt_call_tips);
        mAnswerBtn = (ButtonFloatH) findView(R.id.btn_call_answer);
        mSpeakerBtn = (ButtonFloatH) findView(R.id.btn_call_speaker);
    }

    private void initCall() {
        CloudCallService.addCloudCallListener(this);
        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Key-click sounds are silenced for the call; if reading the setting throws, sound
            // becomes 0 and onDestroy leaves the setting alone.
            sound = Settings.System.getInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
            if (sound == 1) {
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SOUND_EFFECTS_ENABLED, 0);
                mAudioManager.unloadSoundEffects();
            }
        } catch (Exception e) {
            sound = 0;
            e.printStackTrace();
        }
        mPresenter.setTimeOut(180);

        mTipsTxt.setText(strFormat(R.string.door_name_request_a_call,mPresenter.getDoorName(mClient)));
        // Ringing starts on the loudspeaker; onAnswer later moves audio off it once the call
        // connects.
        CloudCall.setSpeakerphone(getApplicationContext(), true);
        CloudCall.startRinging(getApplicationContext(),true);
    }

    @Override
    public void onXmlClick(View v) {
        if (v.getId() == R.id.btn_call_answer) {
            // For an incoming call this button answers; for an outgoing one it only turns the
            // microphone on. Either way it is swapped for the speaker button, whose icon shows the
            // current speaker state.
            if (!isCallOut) {//接听
                CloudCall.answer();
                mTipsTxt.setText(strFormat(R.string.calling_door_name,mPresenter.getDoorName(mClient)));
            } else {
                CloudCall.setMic(true);
            }
            mAnswerBtn.setVisibility(View.GONE);
            mSpeakerBtn.setVisibility(View.VISIBLE);
            mSpeakerBtn.setDrawableIcon(getResources().getDrawable(CloudCall.isSpeakerphoneOn(getApplicationContext())?R.drawable.ic_speaker_on:R.drawable.ic_speaker_off));
        } else if (v.getId() == R.id.btn_call_speaker){
            // Toggles first, then reads the state back, so the toast and icon match what CloudCall
            // reports.
            CloudCall.setSpeakerphone(getApplicationContext(),!CloudCall.isSpeakerphoneOn(getApplicationContext()));
            showShort(CloudCall.isSpeakerphoneOn(getApplicationContext())?R.string.speaker_on:R.string.speaker_off);
            mSpeakerBtn.setDrawableIcon(getResources().getDrawable(CloudCall.isSpeakerphoneOn(getApplicationContext())?R.drawable.ic_speaker_on:R.drawable.ic_speaker_off));
        } else if (v.getId() == R.id.btn_call_unlock) {
            mPresenter.unlock(mPresenter.getDoorNum(mClient));
        } else if (v.getId() == R.id.btn_call_hangup) {//挂断
            hangup(true,null,null);
        }
    }

    private void onNetworkDisable() {
        Message mMsg = mHandler.obtainMessage(SHOW_TIPS);
        mMsg.obj = getStrById(R.string.network_disable);
        mHandler.sendMessage(mMsg);
        // The tip stays visible for 1.5 s before FINISH closes the screen.
        mHandler.sendEmptyMessageDelayed(FINISH, 1500L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            onNetworkDisable();
        }
    }

    @Override
    protected void onDestroy() {
        CloudCallService.removeCloudCallListener(this);
        // Passing false never sends a hang-up from here; it still stops ringing and posts the end
        // tip and FINISH.
        hangup(false,null,null);
        unregisterReceiver(mReceiver);
        if (sound == 1) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SOUND_EFFECTS_ENABLED, 1);
            mAudioManager.loadSoundEffects();
        }
        PhoneUtil.wakeAndUnlock(this,false);
        super.onDestroy();
    }

    @Override
    public void onHangUp(String callId, UcsReason reason) {

        // Marked first so the hangup below does not ask CloudCall to hang up a call the remote
        // side already ended.
        hasHangup = true;
        hangup(false,null,reason.getReason());
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // State 1 is plug-in: remember whether the speaker was on and turn it off; state 0
                // turns the speaker back on only if it was on before. Both branches act only while
                // open_headset is true.
                if (intent.getIntExtra("state", 0) == 1) {
                    if (open_headset) {
                        speakerPhoneState = CloudCall
                                .isSpeakerphoneOn(getApplicationContext());
                        CloudCall.setSpeakerphone(getApplicationContext(),
                                false);
                    }
                } else if (intent.getIntExtra("state", 0) == 0) {
                    if (open_headset && speakerPhoneState) {
                        CloudCall.setSpeakerphone(getApplicationContext(),
                                true);
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Turning the screen off ends the call from this side.
                hangup(true, null,null);
            }
        }
    };

    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Default handling runs first; then the what code picks the action, and unknown codes
            // are ignored.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case FINISH:
                    finish();
                    break;
                case SHOW_TIPS:
                    mTipsTxt.setText((CharSequence) msg.obj);
                    break;
                case HANGUP:
                    // Both ring tones are stopped on the handler's thread; every hangup queues
                    // this first.
                    CloudCall.stopCallRinging(CallAudioActivity.this.getApplicationContext());
                    CloudCall.stopRinging(CallAudioActivity.this.getApplicationContext());
                    break;
            }
        }
    };

    @Override
    public void hangup(boolean isHangupCall,Integer tip,Integer resourceErrno) {
        mHandler.sendEmptyMessage(HANGUP);
        if (isHangupCall && !hasHangup) {
            hasHangup = true;
            CloudCall.hangUp();
        }
        Message mMsg = mHandler.obtainMessage(SHOW_TIPS);
        // A tip resource takes priority over the reason code for the text, but a positive code is
        // still appended. Example: tip null and resourceErrno 300214 selects door_is_outline, then
        // brackets_value formatted with 300214 is added after it.
        if(null == tip) {
            if(null == resourceErrno) {
                mMsg.obj = getStrById(R.string.call_ended);
            }else {
                switch (resourceErrno) {
                    case 300212:
                    case 300213:
                        mMsg.obj = getStrById(R.string.door_is_busy);
                        break;
                    case 300214:
                        mMsg.obj = getStrById(R.string.door_is_outline);
                        break;
                    case 300220:
                    case 300221:
                        mMsg.obj = getStrById(R.string.door_is_no_answer);
                        break;
                    default:
                        mMsg.obj = getStrById(R.string.call_ended);
                        break;
                }
            }
        }else {
            mMsg.obj = getStrById(tip);
        }
        if(null != resourceErrno && resourceErrno>0) {
            String errno = getString(R.string.brackets_value,resourceErrno);
            Log.d(TAG, "hangup: reason "+errno);
            mMsg.obj = mMsg.obj + errno;
        }
        mHandler.sendMessage(mMsg);
        mHandler.sendEmptyMessageDelayed(FINISH, 1500L);
    }

    @Override
    public String getStrById(int resId,Object... objs) {
        // objs are format arguments passed through to getString.
        return getString(resId,objs);
    }

    @Override
    public void onAlerting(String callId) {
    }

    @Override
    public void onAnswer(String callId) {
        // Once the call connects, the volume keys adjust the voice-call stream and audio leaves
        // the loudspeaker.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        CloudCall.setSpeakerphone(getApplicationContext(), false);
    }

    @Override
    public void onCameraCapture(String path) {

    }

    @Override
    public void onDTMF(int dtmf) {

    }

    @Override
    public void onDialFailed(String callId, UcsReason reason) {
        // A failed dial shows its reason text like a remote hang-up; with false no hangUp is sent.
        hangup(false, null,reason.getReason());

    }

    @Override
    public void onIncomingCall(String callId, String callType, String callFrom,
                               String nickname, String transData) {
    }

    @Override
    public void onNetWorkState(int netstate) {

    }

    @Override
    public void onRemoteCameraMode(UCSCameraType cameraType) {

    }

    @Override
    public void connectionFialure(UcsReason reason) {

    }

    @Override
    public void connectionSuccess() {

    }

    @Override
    protected boolean isHideStatusBar() {
		return true;
	}

    @Override
    protected CallPresenter createMyPresenter() {
        return new CallPresenter();
    }

    @Override
    public void showTimeOutSecond(int second) {}

    @Override
    public void singlePass(int dir) {}
}
