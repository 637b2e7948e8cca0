/*
 * Plays back a remote recording into a SurfaceView and lets the user seek and pause it.
 * initSettings reads the channel index window and the request string acBuffStr from the launching
 * Intent. Once the surface exists, remote play is enabled, the stream is started and the surface
 * is handed to JniUtil. Events arriving at onNotify are reposted through handler, so onHandler can
 * hide the connecting label, move the seek bar, or end the screen on end, error or timeout.
 * backMethod stops the stream, turns remote play off and finishes.
 */
package com.dratelor.sovplay;

import android.content.Intent;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratelor.JniUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.demo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JVRemotePlayBackActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "JVRemote2PlayBackActivity";
	private SurfaceView playSurface;
	private SurfaceHolder holder;
	private TextView linkStateTV;
	private SeekBar progressBar;
	private ImageButton pauseImgBtn;
	private int window;
	/**
	 * currentProgress counts progress messages since start or the last seek; totalProgress is read
	 * once from an info message; seekProgress holds the thumb position during a drag.
	 */
	private int currentProgress = 0, totalProgress, seekProgress;
	private String acBuffStr;
	/**
	 * Seeks only when a drag ends: start records the thumb, user moves update it, and stop copies
	 * it into currentProgress so later increments continue from the seek point, then asks SovUtil
	 * to seek there.
	 */
	SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			currentProgress = seekProgress;
			SovUtil.streamSeekTo(window, seekProgress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seekProgress = seekBar.getProgress();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				seekProgress = progress;
			}

		}
	};
	private Boolean isPaused = false;

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		Log.e(TAG, "onHandler,what" + what + ";arg1=" + arg1 + ";arg2=" + arg2
				+ ";obj=" + obj);
		switch (what) {
		case 169:
			linkStateTV.setVisibility(View.GONE);
			break;
		// result of enabling remote playback
		case 211:
			// Any result other than 1 means remote play was not enabled, so the screen closes.
			if (arg2 != 1) {
				finish();
			}
			break;
		// remote playback position / state
		case 167:
			switch (arg2) {
			// Each of these states advances the bar by one step, e.g. currentProgress 10 becomes
			// 11, so the bar tracks the number of messages rather than a time sent by the device.
			case 1:
			case 2:
			case 3:
				progressBar.setProgress(++currentProgress);
				break;
			case 50:
				Toast.makeText(JVRemotePlayBackActivity.this, "远程回放结束", Toast.LENGTH_LONG)
						.show();
				backMethod();
				break;
			case 57:
				Toast.makeText(JVRemotePlayBackActivity.this, "远程回放出错", Toast.LENGTH_LONG)
						.show();
				backMethod();
				break;
			case 119:
				Toast.makeText(JVRemotePlayBackActivity.this, "远程回放超时", Toast.LENGTH_LONG)
						.show();
				backMethod();
				break;
			case 8:
				// The max is set only while totalProgress is still 0, from the "total" field of
				// the JSON text in obj; a missing field gives 0, so the next such message tries
				// again.
				if (totalProgress == 0) {
					try {
						totalProgress = new JSONObject(obj.toString())
								.optInt("total");
						progressBar.setMax(totalProgress);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {
		// Reposts the event as a Message so onHandler runs on the handler's thread instead of the
		// caller's.
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	@Override
	protected void initSettings() {
		Intent intent = getIntent();
		if (null != intent) {
			// window defaults to 0 when the extra is absent; with no Intent both fields keep their
			// defaults.
			window = intent.getIntExtra("window", 0);
			acBuffStr = intent.getStringExtra("acBuffStr");
		}
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_playback);
		playSurface = (SurfaceView) findViewById(R.id.playsurface);
		linkStateTV = (TextView) findViewById(R.id.linkstate);
		linkStateTV.setTextColor(0xFF00FF00);
		linkStateTV.setVisibility(View.VISIBLE);
		linkStateTV.setText(R.string.connecting);
		progressBar = (SeekBar) findViewById(R.id.playback_seekback);
		progressBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		pauseImgBtn = (ImageButton) findViewById(R.id.playbackpause);
		pauseImgBtn.setOnClickListener(this);
		holder = playSurface.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Pauses native drawing while the surface is gone; surfaceCreated resumes it with
				// the new surface.
				JniUtil.pauseSurface(window);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The stream starts only if enabling remote play succeeds, but the surface is
				// handed over either way.
				if (SovUtil.enableRemotePlay(window, true))
					SovUtil.startStreamRemotePlay(window, acBuffStr);
				JniUtil.resumeSurface(window, holder.getSurface());
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}

		});
	}

	@Override
	protected void saveSettings() {
	}

	@Override
	public void onBackPressed() {
		backMethod();
	}

	/**
	 * Stops the stream before disabling remote play, then closes; Back and the end, error and
	 * timeout events all come through here.
	 */
	public void backMethod() {
		SovUtil.stopStreamRemotePlay(window);
		SovUtil.enableRemotePlay(window, false);
		finish();
	}

	@Override
	protected void freeMe() {
		// Disables remote play again on teardown, covering exits that never pass through
		// backMethod.
		SovUtil.enableRemotePlay(window, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playbackpause:
			// Toggles pause: resuming sets the stop icon and continues the stream, pausing halts
			// it and sets the play icon.
			if (isPaused) {
				isPaused = false;
				pauseImgBtn.setImageResource(R.drawable.video_stop_icon);
				SovUtil.goonStreamCatRemotePlay(window);
			} else {
				isPaused = true;
				SovUtil.pauseStreamCatRemotePlay(window);
				pauseImgBtn.setImageResource(R.drawable.video_play_icon);
			}
			break;

		default:
			break;
		}
	}
}
