/*
 * Plays one remote recording on the channel index and play string passed in the intent. Playback
 * starts when the surface is created: the surface is handed to native rendering, remote play is
 * enabled, then the file is requested. Callbacks arrive through onNotify and reach onHandler,
 * where status messages hide the connecting label, progress ticks move the seek bar, and a
 * timeout, error or end closes the screen. The seek bar sends a seek when a drag ends, and the
 * pause button switches between pause and resume. Back stops the file, and freeMe disables remote
 * play again.
 */
package com.dratelor.cloudplay;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dratelor.JniUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.demo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JVRemotePlayBackActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "JVRemote2PlayBackActivity";
	private SurfaceView playSurface;
	private SurfaceHolder holder;
	private int indexOfChannel;
	private ImageButton pauseImgBtn;
	private SeekBar progressBar;
	private TextView linkStateTV;
	private String acBuffStr;
	/**
	 * currentProgress counts progress ticks, totalProgress is the bar maximum, set from the first
	 * total-length message, and seekProgress is the target chosen by dragging.
	 */
	private int currentProgress = 0, totalProgress, seekProgress;
	OnSeekBarChangeListener mOnSeekBarChangeListener = new OnSeekBarChangeListener() {

		// 触摸结束的时候调用
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek is sent only when the drag ends. seekProgress holds the last value the
			// user moved to in onProgressChanged; setProgress calls do not change it. The counter
			// moves to the seek point so later ticks continue from there.
			currentProgress = seekProgress;
			CloudUtil.seekTo(indexOfChannel, seekProgress);
		}

		// 触摸开始时调用
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Seeding from the current position means a touch without a drag seeks to where the
			// bar already stands.
			seekProgress = seekBar.getProgress();
		}

		// 触摸进度条的过程中会一直调用
		// progress表示当前的改变的progress
		// fromUser表示当前是否用户主动滑动
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags change the target, so tick-driven setProgress calls cannot overwrite
			// it.
			if (fromUser) {
				seekProgress = progress;
			}
		}
	};

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 161:
		case 169: {
			if (what == 161) {
				// For 161 a toast appears only for these arg2 values; for both codes the
				// connecting label is hidden.
				if (arg2 == 2 || arg2 == 4 || arg2 == 6 || arg2 == 7) {
					Toast.makeText(this, R.string.closed, Toast.LENGTH_SHORT)
							.show();
				}
			}
			linkStateTV.setVisibility(View.GONE);
		}
			break;

		case 167:// playback file state
			switch (arg2) {
			case 1:
			case 2:
			case 3:// progress
				// Each tick moves the bar by exactly one step, so the bar counts ticks rather than
				// reading a position from the message.
				currentProgress++;
				progressBar.setProgress(currentProgress);
				break;
			case 119:
				Toast.makeText(this, "回放超时！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 57:
				Toast.makeText(this, "回放出错！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 50:
				Toast.makeText(this, "回放结束！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 8:// totallength
				// Only the first total is applied; optInt gives 0 when "total" is missing, and in
				// that case a later message can still set it.
				if (totalProgress == 0) {
					try {
						JSONObject jsonObject = new JSONObject(obj.toString());
						totalProgress = jsonObject.optInt("total");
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
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	@Override
	protected void initSettings() {
		Intent intent = getIntent();
		if (null != intent) {
			indexOfChannel = intent.getIntExtra("indexOfChannel", 0); // 索引
			acBuffStr = intent.getStringExtra("acBuffStr");
		}
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_playback);
		playSurface = (SurfaceView) findViewById(R.id.playsurface);
		linkStateTV = (TextView) findViewById(R.id.linkstate);
		linkStateTV.setTextColor(0xff00ff00);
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
				// Rendering pauses when the surface goes away and resumes with the new surface in
				// surfaceCreated.
				JniUtil.pauseSurface(indexOfChannel);

			}

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {

				JniUtil.resumeSurface(indexOfChannel, surfaceHolder.getSurface());
				// The file is requested only if enabling remote play succeeded; this also runs
				// again each time the surface is recreated.
				if (CloudUtil.enableRemotePlay(indexOfChannel, true)) {
					CloudUtil.playRemoteFile(indexOfChannel, acBuffStr);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
					int width, int height) {
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Stops the remote file before the screen closes.
		CloudUtil.stopRemoteFile(indexOfChannel);
		finish();
	}

	@Override
	protected void saveSettings() {

	}

	@Override
	protected void freeMe() {
		// Undoes the enable made in surfaceCreated.
		CloudUtil.enableRemotePlay(indexOfChannel, false);
	}

	/**
	 * Tracks which state the button toggles to; its icon shows the action a press will take next.
	 */
	private Boolean isPaused = false;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.playbackpause:
			if (isPaused) {
				isPaused = false;
				pauseImgBtn.setImageResource(R.drawable.video_stop_icon);
				CloudUtil.goonPlay(indexOfChannel);
			} else {
				isPaused = true;
				CloudUtil.pausePlay(indexOfChannel);
				pauseImgBtn.setImageResource(R.drawable.video_play_icon);
			}
			break;
		default:
			break;
		}
	}
}
