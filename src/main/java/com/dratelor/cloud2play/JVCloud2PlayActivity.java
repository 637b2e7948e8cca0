/*
 * Plays live video from one channel of a remote device, with controls for sound, talkback,
 * recording, stream quality, snapshots and pan-tilt-zoom. Intent extras build a Device and pick
 * one Channel. When the SurfaceView's surface is created, the channel is either connected or, if
 * it was paused, resumed on the same window index. Native callbacks arrive in onNotify, are posted
 * through handler and are decoded in onHandler. onHandler updates the status text and the
 * channel's connected, paused and voice-calling flags, which the button handlers read. onPause
 * marks the channel paused so the next surfaceCreated resumes instead of reconnecting, while back
 * press and freeMe disconnect the window.
 */
package com.dratelor.cloud2play;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dratelor.Jni;
import com.dratelor.JniUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.bean.Channel;
import com.dratelor.bean.Device;
import com.dratelor.bean2.DevSetCallBack;
import com.dratelor.demo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JVCloud2PlayActivity extends BaseActivity {

	private static final String TAG = "JVCloud2PlayActivity";

	/**
	 * Assigned only here, so it stays 0. Every JniUtil, Jni and Cloud2Util call in this class
	 * addresses the player by this index, and it is forwarded to the remote-play and settings
	 * screens.
	 */
	private int windowIndex = 0;

	private String devNum;

	private String devUserName;

	private String devPassWord;

	private int channelId;

	private Device device;

	private Channel channel;

	private TextView linkState;

	private SurfaceView playSurface;

	private SurfaceHolder surfaceHolder;

	private Button sendingBtn;

	private ImageView autoimage;

	private ImageView zoomIn;

	private ImageView zoomout;

	private ImageView scaleSmallImage;

	private ImageView scaleAddImage;

	private ImageView upArrow;

	private ImageView downArrow;

	private ImageView leftArrow;

	private ImageView rightArrow;

	private LinearLayout ytLayout;

	/**
	 * Starts at 120 and is overwritten by a ptz_move_stat_get reply. Before each PTZ touch it is
	 * parsed again from ytSpeedTV, so the text view is the real source of the speed.
	 */
	private int currentYTSpeed = 120;

	private TextView ytSpeedTV;

	/**
	 * True from a long click on sendingBtn until that touch ends or is cancelled. A chat-accept
	 * callback reads it to decide whether to keep sending the recorded audio.
	 */
	private boolean longClicking = false;

	@Override
	protected void initSettings() {
		devNum = this.getIntent().getStringExtra("devNum");
		devUserName = this.getIntent().getStringExtra("devUser");
		devPassWord = this.getIntent().getStringExtra("devPwd");
		// All extras arrive as strings, so a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		int channelNum = Integer.parseInt(this.getIntent().getStringExtra("devChannelCount"));
		// connectChannel is 1-based while the channel list is 0-based, so an extra of "1" gives
		// channelId 0.
		channelId = Integer.parseInt(this.getIntent().getStringExtra("connectChannel")) - 1;
		device = new Device("", 0, devNum, devUserName, devPassWord, false, channelNum);
		channel = device.getChannelList().get(channelId);
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_cloud2_play);
		playSurface = (SurfaceView) findViewById(R.id.playsurface);
		linkState = (TextView) findViewById(R.id.linkstate);
		surfaceHolder = playSurface.getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				linkState.setVisibility(View.VISIBLE);
				linkState.setText(R.string.connecting);
				// Only two cases act here. A disconnected channel gets a fresh connect. A
				// connected but paused channel gets its video resumed onto the new surface.
				if (!channel.isConnected()) {
					connect(channel, holder.getSurface());
				} else if (channel.isConnected() && channel.isPaused()) {
					boolean resumed = JniUtil.resumeVideo(windowIndex, holder.getSurface());
					// The paused flag is cleared whether or not resumeVideo succeeded. The status
					// text is hidden only when both resume calls return true, and resumeSurface is
					// skipped if resumeVideo failed.
					channel.setPaused(false);
					if (resumed && JniUtil.resumeSurface(windowIndex, holder.getSurface())) {
						linkState.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			}

		});

		sendingBtn = (Button) findViewById(R.id.sending);
		sendingBtn.setOnTouchListener(callOnTouchListener);
		sendingBtn.setOnLongClickListener(callOnLongClickListener);
		ytLayout = (LinearLayout) findViewById(R.id.ytlayout);
		autoimage = (ImageView) findViewById(R.id.autoimage);
		zoomIn = (ImageView) findViewById(R.id.zoomin);
		zoomout = (ImageView) findViewById(R.id.zoomout);
		scaleSmallImage = (ImageView) findViewById(R.id.scaleSmallImage);
		scaleAddImage = (ImageView) findViewById(R.id.scaleAddImage);
		upArrow = (ImageView) findViewById(R.id.upArrow);
		downArrow = (ImageView) findViewById(R.id.downArrow);
		leftArrow = (ImageView) findViewById(R.id.leftArrow);
		rightArrow = (ImageView) findViewById(R.id.rightArrow);
		ytSpeedTV = (TextView) findViewById(R.id.yt_speed);
		autoimage.setOnClickListener(imageOnClickListener);
		zoomIn.setOnClickListener(imageOnClickListener);
		zoomout.setOnClickListener(imageOnClickListener);
		scaleSmallImage.setOnClickListener(imageOnClickListener);
		scaleAddImage.setOnClickListener(imageOnClickListener);
		upArrow.setOnClickListener(imageOnClickListener);
		downArrow.setOnClickListener(imageOnClickListener);
		leftArrow.setOnClickListener(imageOnClickListener);
		rightArrow.setOnClickListener(imageOnClickListener);
		autoimage.setOnTouchListener(new LongClickListener());
		zoomIn.setOnTouchListener(new LongClickListener());
		zoomout.setOnTouchListener(new LongClickListener());
		scaleSmallImage.setOnTouchListener(new LongClickListener());
		scaleAddImage.setOnTouchListener(new LongClickListener());
		upArrow.setOnTouchListener(new LongClickListener());
		downArrow.setOnTouchListener(new LongClickListener());
		leftArrow.setOnTouchListener(new LongClickListener());
		rightArrow.setOnTouchListener(new LongClickListener());
	}
	
	@Override
	public void onNotify(int what, int windowIndex, int flag, Object obj) {
		// Repackages the callback as a Message (what, arg1=windowIndex, arg2=flag) so
		// onHandler handles it through handler.
		handler.sendMessage(handler.obtainMessage(what, windowIndex,
				flag, obj));
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		switch (what) {
			// 连接状态
			case 161: {
				// arg2 1 means connected. Every other value shows an error string and marks the
				// channel disconnected and paused, so the next surfaceCreated calls connect again.
				// Case 4 appends obj's text, so obj must be non-null there.
				switch (arg2) {
					case 1:
						//连接成功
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
						String message = obj.toString();
						linkState.setText(this.getResources().getString(R.string.error4) + message);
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
			}
			case 162: {
				//连接成功
				linkState.setText(R.string.o_ok);
				JSONObject dataObject;
				try {
					// obj is JSON text. optInt gives 0 and optBoolean gives false when a key is
					// absent, and both values are stored on the parent Device.
					dataObject = new JSONObject(obj.toString());
					int devType = dataObject.optInt("device_type");
					channel.getParent().setDeviceType(devType);

					boolean jfhEnv = dataObject.optBoolean("is_jfh");
					channel.getParent().setJFH(jfhEnv);
					// The reply to this query comes back as what 225 with method
					// ptz_move_stat_get, which fills currentYTSpeed and ytSpeedTV.
					Cloud2Util.getPTZStat(windowIndex, channelId, devUserName, devPassWord);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			// 对讲状态
			case 164: {
				// arg2 66 is the device accepting talkback and 67 is talkback stopping.
				if (arg2 == 66) {
					//主控同意对讲了
					Toast.makeText(this, "主控同意对讲了！", Toast.LENGTH_SHORT).show();
					// In single-voice mode the button is shown. If the user is still holding it,
					// sending continues. Otherwise the audio the long click started is stopped
					// until the next press.
					if (channel.isSingleVoice()) {
						//单项
						sendingBtn.setVisibility(View.VISIBLE);
						Log.e(TAG, "JVN_RSP_CHATACCEPT-主控同意对讲了！longClicking="+longClicking);
						if (longClicking) {
							Toast.makeText(this, "您现在可以说话了！", Toast.LENGTH_SHORT).show();
						} else {
							sendingBtn.setText(R.string.press_to_talk);
							// 停发回音音频
							JniUtil.stopRecordSendAudio(windowIndex);
						}
					} else {
						//双向回音音频
						JniUtil.startRecordSendAudio(windowIndex);
						JniUtil.resumeAudio(windowIndex);
					}
					channel.setVoiceCalling(true);
				} else if (arg2 == 67) {
					Toast.makeText(this, "收到chatstop", Toast.LENGTH_SHORT).show();
					// A stop that arrives while this client is not in a call is reported as
					// talkback being open on another client.
					if (!channel.isVoiceCalling()) {
						Toast.makeText(this, "设备已在其他客户端开启对讲", Toast.LENGTH_SHORT).show();
					}
					channel.setVoiceCalling(false);
				}
				break;
			}
			// 视频播放
			case 169: {
				linkState.setVisibility(View.GONE);
				channel.setConnected(true);
				channel.setPaused(false);
				break;
			}
			case 225: {
				try {
					// Parsed with fastjson. A null obj, method or error object throws inside this
					// try and is only logged. Only the ptz_move_stat_get branch acts.
					DevSetCallBack devSetCallBack = JSON.parseObject(obj.toString(), DevSetCallBack.class);
					if (devSetCallBack.getMethod().equals("dev_get_hwinfo")) {

					} else if (devSetCallBack.getMethod().equals("account_modify_user")) {

					} else if (devSetCallBack.getMethod().equals("ptz_move_stat_get")) {
						String errorCode = devSetCallBack.getError().getErrorcode();
						// An error code of "0" means success. The result is itself JSON text, and
						// its movespeed field becomes the speed shown in ytSpeedTV.
						if (errorCode.equals("0")) {
							try {
								Log.e(TAG, "ptz_move_stat_get=" + devSetCallBack.getResult());
								JSONObject jsonObject = new JSONObject(devSetCallBack.getResult());
								currentYTSpeed = jsonObject.getInt("movespeed");
								ytSpeedTV.setText(currentYTSpeed + "");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 232: {
				if (obj != null) {
					Log.e(TAG, "OCT_CHAT_STREAM_BACK_callback:what=" + what + ";arg1=" + arg1 + ";arg2=" + arg2 + ";obj=" + obj);
				}
				// Chat-stream codes: 1 means accepted, so sending and audio start; 2 means
				// stopped; 1017 means talkback is already open on another client.
				if (arg2 == 1) {
					Toast.makeText(this, "主控同意对讲了！", Toast.LENGTH_SHORT).show();
					JniUtil.startRecordSendAudio(windowIndex);
					JniUtil.resumeAudio(windowIndex);
					channel.setVoiceCalling(true);
				} else if (arg2 == 2) {
					Toast.makeText(this, "收到chatstop", Toast.LENGTH_SHORT).show();
					if (channel.isVoiceCalling()) {
						channel.setVoiceCalling(false);
					}
				} else if (arg2 == 1017) {
					Toast.makeText(this, "设备已在其他客户端开启对讲", Toast.LENGTH_SHORT).show();
					channel.setVoiceCalling(false);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Selects stream 2 before connecting. A null channel does nothing. A return above 0xFF counts
	 * as success, so 256 marks the channel connected while 25 is reported as a wrong user name or
	 * password.
	 */
	private void connect(Channel channel, Surface holder) {
		if (channel != null) {
			channel.setStreamIndex(2);
			int connectResult = Cloud2Util.connect(channel, holder, "");
			// The connected flag is set here straight from the return value, before any 161
			// callback confirms it.
			if (connectResult > 0xFF) {
				channel.setConnected(true);
				Toast.makeText(JVCloud2PlayActivity.this, "视频连接成功", Toast.LENGTH_LONG).show();
			} else {
				channel.setConnected(false);
				if (connectResult == 25) {
					linkState.setText("视频连接失败，原因：用户名密码错，错误码=" + connectResult);
					Toast.makeText(JVCloud2PlayActivity.this, "视频连接失败，错误码=" + connectResult, Toast.LENGTH_LONG).show();
				} else {
					linkState.setText("视频连接失败，错误码=" + connectResult);
					Toast.makeText(JVCloud2PlayActivity.this, "视频连接失败，错误码=" + connectResult, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected void freeMe() {
		disconnect();
	}

	public void disconnect() {
		try {
			Cloud2Util.disconnect(windowIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void saveSettings() {

	}

	// 声音开关
	boolean isPlayingAudio = false;

	public void sound(View button) {
		if (isPlayingAudio) {
			JniUtil.closeSound(windowIndex);
			isPlayingAudio = false;
			Toast.makeText(JVCloud2PlayActivity.this, "关闭声音", Toast.LENGTH_SHORT).show();
		} else {
			JniUtil.openSound(windowIndex);
			isPlayingAudio = true;
			Toast.makeText(JVCloud2PlayActivity.this, "打开声音", Toast.LENGTH_SHORT).show();
		}
	}

	public void singleCall(View button) {
		//不支持单向对讲
		Toast.makeText(JVCloud2PlayActivity.this, "不支持单向对讲", Toast.LENGTH_LONG).show();
	}

	/**
	 * Toggles on isVoiceCalling, which only the 164 and 232 callbacks set. Opening just asks the
	 * device, and sending starts when it accepts. Closing mutes sound, closes the chat and stops
	 * sending.
	 */
	public void doubleCall(View button) {
		channel.setSingleVoice(false);
		if (channel.isVoiceCalling()) {
			JniUtil.closeSound(windowIndex);
			Cloud2Util.octChatClose(windowIndex);
			JniUtil.stopRecordSendAudio(windowIndex);
		} else {
			Cloud2Util.octChatOpen(windowIndex);
			JniUtil.resetAecDenoise(windowIndex, true, false);
			JniUtil.resumeAudio(windowIndex);
			Jni.playAudio(windowIndex, true);
		}
	}

	boolean isRecording = false;

	public void record(View button) {
		// Toggles between startRecord and stopRecord on isRecording and relabels the record button
		// each time.
		if (isRecording) {
			Button b = (Button) findViewById(R.id.record);
			b.setText("停止录像");
			JniUtil.stopRecord(windowIndex);
			isRecording = false;
			Toast.makeText(JVCloud2PlayActivity.this, "停止录像", Toast.LENGTH_SHORT).show();
		} else {
			JniUtil.startRecord(windowIndex);
			isRecording = true;
			Toast.makeText(JVCloud2PlayActivity.this, "开始录像", Toast.LENGTH_SHORT).show();
			Button b = (Button) findViewById(R.id.record);
			b.setText("开始录像");
		}
	}

	public void changeStream(View view) {
		int streamIndex = channel.getStreamIndex();
		// 暂停流
		int pausedResult = Jni.octStreamClose(windowIndex);
		//最高分辨率1
		int changeIndex = streamIndex - 1;
		if (changeIndex < 1) {
			changeIndex = 3;
		}
		// The new stream opens only if the close returned 0. The stored index changes only if the
		// open returned a positive value.
		if (pausedResult == 0) {
			int streamOpen = Jni.octStreamOpen(windowIndex, channel.getChannel(), changeIndex, 0);
			if (streamOpen > 0) {
				channel.setStreamIndex(changeIndex);
				switch (changeIndex) {
					case 1:
						//切换到高清，最高分辨率1
						Toast.makeText(JVCloud2PlayActivity.this, "切换到高清，changeIndex=" + changeIndex, Toast.LENGTH_SHORT).show();
						break;
					case 2://切换到标清
						Toast.makeText(JVCloud2PlayActivity.this, "切换到标清，changeIndex=" + changeIndex, Toast.LENGTH_SHORT).show();
						break;
					case 3://切换到流畅，最低分辨率3
						Toast.makeText(JVCloud2PlayActivity.this, "切换到流畅，=" + changeIndex, Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}
	}

	public void remotePlay(View view) {
		if (channel != null) {
			// Opens the remote-play list only for a connected channel. The device type passed
			// along is the one stored by the 162 callback.
			if (channel.isConnected()) {
				Intent remotePlay = new Intent();
				remotePlay.setClass(this, JVRemote2ListActivity.class);
				remotePlay.putExtra("windowIndex", windowIndex);
				remotePlay.putExtra("channelOfChannel", channel.getChannel());
				//设备类型
				remotePlay.putExtra("deviceType", channel.getParent().getDeviceType());
				startActivity(remotePlay);
			}
		}
	}

	public void capture(View button) {
		if (JniUtil.capture(windowIndex)) {
			Toast.makeText(JVCloud2PlayActivity.this, "抓拍成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(JVCloud2PlayActivity.this, "抓拍失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void ptz(View button) {
		// Shows or hides the PTZ control panel.
		if (ytLayout.getVisibility() == View.VISIBLE) {
			ytLayout.setVisibility(View.GONE);
		} else {
			ytLayout.setVisibility(View.VISIBLE);
		}
	}

	public void deviceSet(View button) {
		Intent intent = new Intent(this, JVCloud2SetActivity.class);
		intent.putExtra("windowIndex", windowIndex);
		intent.putExtra("channelId", channelId);
		intent.putExtra("devUserName", devUserName);
		intent.putExtra("devPassWord", devPassWord);
		startActivity(intent);
	}

	View.OnClickListener imageOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	@Override
	protected void onPause() {
		// The paused flag is set so that surfaceCreated takes the resume branch instead of
		// reconnecting.
		channel.setPaused(true);
		JniUtil.pauseVideo(windowIndex);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The window is disconnected before super finishes the activity.
		disconnect();
		super.onBackPressed();
	}

	View.OnTouchListener callOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Outside single-voice mode the press is left to the button's other listeners.
			if (!channel.isSingleVoice()) {
				return false;
			}
			// Releasing or cancelling the press ends talking. Speaker sound comes back, the label
			// resets and sending stops. Returning false lets the long-click detection still run.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				longClicking = false;
				// 开启声音
				JniUtil.openSound(windowIndex);
				sendingBtn.setText(R.string.press_to_talk);
				// 停发音频
				JniUtil.stopRecordSendAudio(windowIndex);
			}
			return false;
		}
	};

	View.OnLongClickListener callOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// While talking, the speaker is muted and the button label switches to
			// release-to-stop. Returning true consumes the long click.
			if (channel.isSingleVoice()) {
				longClicking = true;
				// 关闭声音
				JniUtil.closeSound(windowIndex);
				sendingBtn.setText(R.string.lose_to_stop);
				// 发送音频
				JniUtil.startRecordSendAudio(windowIndex);
			}
			return true;
		}
	};



	/**
	 * Turns a press and release on any PTZ control into a start and stop command. Axis signs use
	 * the current speed. With speed 120, up gives y=120, down y=-120, left x=120, right x=-120,
	 * zoom out zoom=120, zoom in zoom=-120, and focus plus or minus startType ±120.
	 */
	class LongClickListener implements Button.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			int x, y, zoom, startType;
			boolean isAutoType = false;
			boolean isFocusType = false;
			x = y = zoom = startType = 0;
			// Runs on every touch event outside the try block, so ytSpeedTV must hold only digits.
			currentYTSpeed = Integer.parseInt(ytSpeedTV.getText().toString());
			switch (v.getId()) {
				//上
				case R.id.upArrow: {
					y = currentYTSpeed;
					break;
				}
				//下
				case R.id.downArrow: {
					y = -currentYTSpeed;
					break;
				}
				//左
				case R.id.leftArrow: {
					x = currentYTSpeed;
					break;

				}
				//右
				case R.id.rightArrow: {
					x = -currentYTSpeed;
					break;
				}
				//自动扫描
				case R.id.autoimage: {
					//自动扫描 启动
					if (action == MotionEvent.ACTION_DOWN) {
						// ptzAuto is sent with the same arguments in both branches. Only the
						// channel's auto flag flips, and only on ACTION_DOWN.
						if (channel.isAuto()) {
							Cloud2Util.ptzAuto(windowIndex, channelId, currentYTSpeed, devUserName, devPassWord);
							channel.setAuto(false);
						} else {
							Cloud2Util.ptzAuto(windowIndex, channelId, currentYTSpeed, devUserName, devPassWord);
							channel.setAuto(true);
						}
					}
					isAutoType = true;
					break;
				}
				//ZoomOut
				case R.id.zoomout: {
					zoom = currentYTSpeed;
					break;
				}
				//ZoomIn
				case R.id.zoomin: {
					zoom = -currentYTSpeed;
					break;
				}
				//聚焦
				case R.id.scaleAddImage: {
					isFocusType = true;
					startType = currentYTSpeed;
					break;
				}
				//聚焦
				case R.id.scaleSmallImage: {
					isFocusType = true;
					startType = -currentYTSpeed;
					break;
				}
			}
			try {
				// ACTION_DOWN starts a move or focus and ACTION_UP stops the same kind. Other
				// actions such as ACTION_MOVE send nothing. Auto-scan was handled above, so it
				// returns early here.
				if (action == MotionEvent.ACTION_DOWN) {
					if (isAutoType) {
						return false;
					}
					if (!isFocusType) {
						Cloud2Util.ptzMoveStart(windowIndex, channelId, x, y, zoom, devUserName, devPassWord);
					} else {
						Cloud2Util.ptzFocusStart(windowIndex, channelId, startType, 0, devUserName, devPassWord);
					}
				} else if (action == MotionEvent.ACTION_UP) {
					if (!isAutoType) {
						if (!isFocusType) {
							Cloud2Util.ptzMoveStop(windowIndex, channelId, devUserName, devPassWord);
						} else {
							Cloud2Util.ptzFocusStop(windowIndex, channelId, devUserName, devPassWord);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false leaves the event unconsumed, so the shared click listener still
			// receives the tap.
			return false;
		}
	}
}
