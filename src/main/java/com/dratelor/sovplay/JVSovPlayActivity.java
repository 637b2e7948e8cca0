/*
 * Shows live video from a single device channel: a Device is built from the intent extras, its
 * first channel is used, and that channel's index is the native window for every call. The first
 * surface creation connects, and later ones after onPause only resume the video, depending on the
 * channel's connected and paused flags. Those flags are set by the connect result, by messages 211
 * and 169, by onPause and by leaving the page. The recording list, the file lists and the two
 * settings pages open only while connected and receive the window and a media kind.
 */
package com.dratelor.sovplay;

import android.content.Intent;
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

/**
 * 流媒体设备（IPC、猫眼）的实时视频：连接、声音、抓拍，并进入远程录像、猫眼文件和设备设置。
 * 连接状态以 211 到达，arg2 为 1 表示已连上。
 */
public class JVSovPlayActivity extends BaseActivity {

	private int window;
	private Channel channel;
	private TextView linkState;
	private boolean isPlayingAudio = false;

	@Override
	protected void initSettings() {
		Intent intent = getIntent();
		Device device = new Device("", 0, intent.getStringExtra("devNum"), intent.getStringExtra("devUser"),
				intent.getStringExtra("devPwd"), intent.getBooleanExtra("apConnect", false), 1);
		// Only the first channel of the device is used; its index becomes the window passed to the
		// native calls.
		channel = device.getChannelList().get(0);
		window = channel.getIndex();
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_sov_play);
		linkState = (TextView) findViewById(R.id.linkstate);
		SurfaceView playSurface = (SurfaceView) findViewById(R.id.playsurface);
		playSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// 第一次连接；onPause 之后回来只恢复画面。
				if (!channel.isConnected()) {
					linkState.setVisibility(View.VISIBLE);
					linkState.setText(R.string.connecting);
					// The surface is passed to connect directly, so video can start drawing as
					// soon as the connection is up.
					int result = SovUtil.connect(channel, holder.getSurface());
					// 大于 255 为连接成功，否则是错误码，25 为用户名密码错。
					if (result > 0xFF) {
						channel.setConnected(true);
					} else {
						linkState.setText("视频连接失败，错误码=" + result);
					}
				} else if (channel.isPaused()) {
					channel.setPaused(false);
					if (JniUtil.resumeVideo(window, holder.getSurface())) {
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

	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		switch (what) {
			case 211:// 连接状态
				if (arg2 == 1) {
					linkState.setText(R.string.connect_ok);
					// Any arg2 other than 1 clears the connected flag, so the next surfaceCreated
					// connects again instead of resuming.
					channel.setConnected(true);
				} else {
					linkState.setVisibility(View.VISIBLE);
					linkState.setText(R.string.closed);
					channel.setConnected(false);
				}
				break;
			case 169:// 开始出画面
				linkState.setVisibility(View.GONE);
				// Clearing the paused flag here means a surface created later is not treated as a
				// resume unless onPause runs again.
				channel.setPaused(false);
				break;
			default:
				break;
		}
	}

	public void sound(View view) {
		if (isPlayingAudio) {
			JniUtil.closeSound(window);
			Toast.makeText(this, "关闭声音", Toast.LENGTH_SHORT).show();
		} else {
			JniUtil.openSound(window);
			Toast.makeText(this, "打开声音", Toast.LENGTH_SHORT).show();
		}
		// The flag flips whatever the native call did; freeMe reads it to close the sound before
		// leaving.
		isPlayingAudio = !isPlayingAudio;
	}

	public void capture(View view) {
		Toast.makeText(this, JniUtil.capture(window) ? "抓拍成功" : "抓拍失败", Toast.LENGTH_SHORT).show();
	}

	public void remotePlay(View view) {
		// The recording list receives mediaKind 0.
		open(JVRemoteListActivity.class, 0);
	}

	public void catImages(View view) {
		open(JVCatFileListActivity.class, 1);
	}

	public void catVideos(View view) {
		open(JVCatFileListActivity.class, 2);
	}

	public void cameraSet(View view) {
		open(JVSovCameraSetActivity.class, 0);
	}

	public void catSet(View view) {
		open(JVSovCatSetActivity.class, 0);
	}

	/**
	 * 连上以后才打开；mediaKind 只有猫眼文件列表用（1 图片、2 录像）。
	 */
	private void open(Class<?> page, int mediaKind) {
		if (!channel.isConnected()) {
			Toast.makeText(this, "视频未连接,请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, page);
		intent.putExtra("window", window);
		intent.putExtra("mediaKind", mediaKind);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The paused flag is set before the video is paused, so a new surface on return takes the
		// resume path in surfaceCreated.
		channel.setPaused(true);
		JniUtil.pauseVideo(window);
	}

	@Override
	public void onBackPressed() {
		// Disconnects and clears the flag before the page closes, so freeMe finds the channel
		// disconnected and does not disconnect it again.
		SovUtil.disconnect(window);
		channel.setConnected(false);
		super.onBackPressed();
	}

	@Override
	protected void saveSettings() {
	}

	@Override
	protected void freeMe() {
		// Closes the sound if it is open and disconnects only while still connected, so both steps
		// are skipped when they have already been done.
		if (isPlayingAudio) {
			JniUtil.closeSound(window);
			isPlayingAudio = false;
		}
		if (channel.isConnected()) {
			SovUtil.disconnect(window);
			channel.setConnected(false);
		}
	}
}
