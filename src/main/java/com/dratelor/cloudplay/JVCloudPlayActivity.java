/*
 * Plays one channel of a camera built from intent extras. The surface callback uses the Channel's
 * connected and paused flags to choose between a first connect and resuming paused video. onPause
 * pauses the video and sets paused, while SDK callbacks, queued to the main thread, update those
 * flags and the status label. Remote playback and settings open only while connected, and leaving
 * by Back or on destroy closes the sound and the link.
 */
package com.dratelor.cloudplay;

import android.content.Intent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratelor.JniUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.bean.Channel;
import com.dratelor.bean.Device;
import com.dratelor.demo.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云视通设备的实时视频：连接、声音、抓拍，并进入远程回放和设备设置。
 */
public class JVCloudPlayActivity extends BaseActivity {

	private int windowIndex = 0;
	private int channelId;
	private Channel channel;
	private TextView linkState;
	private boolean isPlayingAudio = false;

	@Override
	protected void initSettings() {
		String devNum = getIntent().getStringExtra("devNum");
		String devUserName = getIntent().getStringExtra("devUser");
		String devPassWord = getIntent().getStringExtra("devPwd");
		// Both extras must be decimal strings or parseInt throws, and connectChannel must lie in
		// 1..devChannelCount for the list lookup. For example, "1" out of "4" gives channelId 0
		// and window 0.
		int channelNum = Integer.parseInt(getIntent().getStringExtra("devChannelCount"));
		// 通道号从 1 起，列表下标从 0 起。
		channelId = Integer.parseInt(getIntent().getStringExtra("connectChannel")) - 1;
		Device device = new Device("", 0, devNum, devUserName, devPassWord, false, channelNum);
		channel = device.getChannelList().get(channelId);
		// windowIndex equals channelId, because Device gives channel i window i.
		windowIndex = channel.getIndex();
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_cloud_play);
		linkState = (TextView) findViewById(R.id.linkstate);
		SurfaceView playSurface = (SurfaceView) findViewById(R.id.playsurface);
		playSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// 第一次连接；onPause 之后回来只恢复画面。
				if (!channel.isConnected()) {
					linkState.setVisibility(View.VISIBLE);
					linkState.setText(R.string.connecting);
					connect(holder.getSurface());
				} else if (channel.isPaused()) {
					channel.setPaused(false);
					// The label is hidden only if the SDK reports that the resume worked.
					if (JniUtil.resumeVideo(windowIndex, holder.getSurface())) {
						linkState.setVisibility(View.GONE);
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
	}

	private void connect(Surface surface) {
		int result = CloudUtil.connect(channel, surface);
		// 大于 255 为连接成功，否则是错误码，25 为用户名密码错。
		if (result > 0xFF) {
			channel.setConnected(true);
		} else if (result == 25) {
			linkState.setText("视频连接失败，原因：用户名密码错，错误码=" + result);
		} else {
			linkState.setText("视频连接失败，错误码=" + result);
		}
	}

	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		switch (what) {
			case 161:// 连接状态
				// arg2 == 1 means connected. Any other value is shown as the error code and makes
				// the next surfaceCreated connect again from scratch.
				if (arg2 == 1) {
					linkState.setText(R.string.connect_ok);
					channel.setConnected(true);
				} else {
					linkState.setVisibility(View.VISIBLE);
					linkState.setText("异常断开，errorcode=" + arg2);
					channel.setConnected(false);
				}
				break;
			case 162:// 登录信息
				try {
					JSONObject info = new JSONObject(obj.toString());
					// optInt and optBoolean give 0 and false for missing keys, so the remote list
					// can receive these defaults.
					channel.getParent().setDeviceType(info.optInt("device_type"));
					channel.getParent().setJFH(info.optBoolean("is_jfh"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 169:// 开始出画面
				linkState.setVisibility(View.GONE);
				channel.setConnected(true);
				channel.setPaused(false);
				break;
			default:
				break;
		}
	}

	public void sound(View view) {
		if (isPlayingAudio) {
			JniUtil.closeSound(windowIndex);
			Toast.makeText(this, "关闭声音", Toast.LENGTH_SHORT).show();
		} else {
			JniUtil.openSound(windowIndex);
			Toast.makeText(this, "打开声音", Toast.LENGTH_SHORT).show();
		}
		// The flag flips on every tap, whatever the SDK does, and freeMe relies on it to decide
		// whether to close the sound.
		isPlayingAudio = !isPlayingAudio;
	}

	public void capture(View view) {
		Toast.makeText(this, JniUtil.capture(windowIndex) ? "抓拍成功" : "抓拍失败", Toast.LENGTH_SHORT).show();
	}

	public void remotePlay(View view) {
		if (channel.isConnected()) {
			Intent intent = new Intent(this, JVRemoteListActivity.class);
			intent.putExtra("DeviceType", channel.getParent().getDeviceType());
			intent.putExtra("IndexOfChannel", windowIndex);
			// Passes the 1-based channel number, while IndexOfChannel carries the window index.
			intent.putExtra("ChannelOfChannel", channel.getChannel());
			intent.putExtra("isJFH", channel.getParent().isJFH());
			startActivity(intent);
		}
	}

	public void deviceSet(View view) {
		if (channel.isConnected()) {
			Intent intent = new Intent(this, JVCloudSetActivity.class);
			intent.putExtra("channelIndex", windowIndex);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing here makes the next surfaceCreated resume the video rather than reconnect.
		channel.setPaused(true);
		JniUtil.pauseVideo(windowIndex);
	}

	@Override
	public void onBackPressed() {
		CloudUtil.disconnect(windowIndex);
		// Cleared before finishing so that freeMe does not disconnect a second time.
		channel.setConnected(false);
		super.onBackPressed();
	}

	@Override
	protected void saveSettings() {
	}

	@Override
	protected void freeMe() {
		// Stops the sound only if this page turned it on.
		if (isPlayingAudio) {
			JniUtil.closeSound(windowIndex);
			isPlayingAudio = false;
		}
		if (channel.isConnected()) {
			CloudUtil.disconnect(windowIndex);
			channel.setConnected(false);
		}
	}
}
