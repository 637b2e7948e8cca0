/*
 * Plays one stored file on a given window. When the surface is created it enables remote play,
 * starts the stream for playPath and hands the surface to the native layer, and losing the surface
 * only pauses drawing. Events come in through onNotify and are handled as handler messages in
 * onHandler. Progress is counted locally: each playback-state message with arg2 1 to 3 moves the
 * seek bar by one, arg2 8 supplies the total once, and the end, error and timeout codes close the
 * page through backMethod.
 */
package com.dratelor.sovplay;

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

/**
 * 播放猫眼上的一段录像（窗口与文件路径由 JVCatFileListActivity 传入）。
 */
public class JVCatFilePlayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Native window index taken from the intent; it defaults to 0 when the extra is missing.
	 */
	private int window;
	private String playPath;
	private TextView linkStateTV;
	private SeekBar progressBar;
	private ImageButton pauseImgBtn;
	private boolean isPaused = false;
	/**
	 * currentProgress counts ticks since the start or the last seek, totalProgress stays 0 until a
	 * total has been read, and seekProgress holds the thumb position during a drag.
	 */
	private int currentProgress = 0, totalProgress, seekProgress;

	@Override
	protected void initSettings() {
		window = getIntent().getIntExtra("window", 0);
		playPath = getIntent().getStringExtra("playPath");
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_playback);
		linkStateTV = (TextView) findViewById(R.id.linkstate);
		linkStateTV.setVisibility(View.VISIBLE);
		linkStateTV.setText(R.string.connecting);
		progressBar = (SeekBar) findViewById(R.id.playback_seekback);
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags are recorded, because the setProgress calls made for playback ticks
				// also call this method, with fromUser false.
				if (fromUser) {
					seekProgress = progress;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekProgress = seekBar.getProgress();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 松手时才跳转，之后的进度从跳转点往后数。
				currentProgress = seekProgress;
				SovUtil.streamSeekTo(window, seekProgress);
			}
		});
		pauseImgBtn = (ImageButton) findViewById(R.id.playbackpause);
		pauseImgBtn.setOnClickListener(this);
		SurfaceView playSurface = (SurfaceView) findViewById(R.id.playsurface);
		playSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The stream is started only if enabling remote play succeeds, but the surface is
				// resumed either way.
				if (SovUtil.enableRemotePlay(window, true)) {
					SovUtil.startStreamRemotePlay(window, playPath);
				}
				JniUtil.resumeSurface(window, holder.getSurface());
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Only drawing is paused here; the stream is stopped only in backMethod.
				JniUtil.pauseSurface(window);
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
			case 169:
				linkStateTV.setVisibility(View.GONE);
				break;
			case 211:// 连接断开
				// arg2 1 is ignored; any other value closes the page.
				if (arg2 != 1) {
					finish();
				}
				break;
			case 167:// 回放状态
				if (arg2 == 1 || arg2 == 2 || arg2 == 3) {
					// After a seek to 40, for example, the next tick sets the bar to 41.
					progressBar.setProgress(++currentProgress);
				} else if (arg2 == 8) {
					// The total is read only once, from obj's string parsed as JSON; a missing
					// "total" gives 0 from optInt, so the next arg2 8 message tries again.
					if (totalProgress == 0) {
						try {
							totalProgress = new JSONObject(obj.toString()).optInt("total");
							progressBar.setMax(totalProgress);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (arg2 == 50 || arg2 == 57 || arg2 == 119) {
					// 50 shows the end message, 57 the error message and 119 the timeout message.
					Toast.makeText(this, arg2 == 50 ? "回放结束" : arg2 == 57 ? "回放出错" : "回放超时",
							Toast.LENGTH_SHORT).show();
					backMethod();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.playbackpause) {
			// isPaused flips after the native call; the icon shows the action the next tap will
			// perform.
			if (isPaused) {
				SovUtil.goonStreamCatRemotePlay(window);
				pauseImgBtn.setImageResource(R.drawable.video_stop_icon);
			} else {
				SovUtil.pauseStreamCatRemotePlay(window);
				pauseImgBtn.setImageResource(R.drawable.video_play_icon);
			}
			isPaused = !isPaused;
		}
	}

	@Override
	public void onBackPressed() {
		backMethod();
	}

	/**
	 * Stops the stream first, then disables remote play, then closes the page; the back key and
	 * the end, error and timeout codes all come here.
	 */
	private void backMethod() {
		SovUtil.stopStreamRemotePlay(window);
		SovUtil.enableRemotePlay(window, false);
		finish();
	}

	@Override
	protected void saveSettings() {
	}

	@Override
	protected void freeMe() {
		// Disables remote play only; stopping the stream is done in backMethod.
		SovUtil.enableRemotePlay(window, false);
	}
}
