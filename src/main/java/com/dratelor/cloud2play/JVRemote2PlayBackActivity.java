/*
 * Plays one remote recording on a SurfaceView and lets the user pause, resume and seek it.
 * initSettings reads the window, channel, file path and date from the intent sent by
 * JVRemote2ListActivity. Each time the surface is created it is handed to the native layer and, if
 * remote play can be enabled, playback of the file is requested; destroying the surface pauses it.
 * Status messages pass from onNotify through the handler to onHandler, which sets the seek bar's
 * maximum from the total time, moves it with time reports and closes the screen on end, error or
 * timeout.
 */
package com.dratelor.cloud2play;

import android.content.Intent;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratelor.JniUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.cloudplay.CloudUtil;
import com.dratelor.demo.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云回放播放界面
 */
public class JVRemote2PlayBackActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "JVRemote2PlayBackActivity";
    private TextView linkStateTV; //连接状态
    private SurfaceView playSurface;// 播放控件
    private SurfaceHolder holder; //SurfaceHolder 是Android的一个接口，通过它我们才可以控制Surface的尺寸、格式、及修改Surface的像素（在上面绘图）

    private SeekBar progressBar; //播放进度
    private ImageButton pauseImgBtn;//播放、暂停按钮

    private int windowIndex; //窗口索引
    private int channelOfChannel;//视频通道号
    private String acBuffStr;//文件列表json中的文件路径
    private String dateStr;//年月日
    private String fileStartTime;//文件列表json中的开始时间
    /**
     * Holds the bar position where a drag started, then the user's latest position, until the
     * drag ends; setProgress calls do not change it.
     */
    private int seekProgress;// 用户拖动进度条,新的Progress
    /**
     * Last playback time, set by time reports from the SDK or by the end of a drag.
     */
    private int currentProgress = 0;// 当前Progress,
    /**
     * Stays 0 until the first total-time report arrives; that zero is what gates setting the bar's
     * maximum.
     */
    private int totalProgress;  // SDK返回的回放总时长


    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // setProgress calls from time reports also reach this callback with fromUser false, so
            // checking fromUser keeps them from overwriting the drag target.
            if (fromUser) {
                seekProgress = progress;//用户当前拖动的进度
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {// 当拖拽停止时调用

            currentProgress = seekProgress;//保存当前拖动进度
            // The seek is sent once, when the finger is released, rather than for every change
            // during the drag.
            Cloud2Util.octSeekToTime(windowIndex, seekProgress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {// 当拖拽开始时调用
            seekProgress = seekBar.getProgress();
        }

    };


    @Override
    protected void saveSettings() {
    }

    @Override
    protected void initUi() {
        setContentView(R.layout.activity_playback);

        playSurface = (SurfaceView) findViewById(R.id.playsurface);

        linkStateTV = (TextView) findViewById(R.id.linkstate);
        linkStateTV.setTextColor(Color.GREEN);

        linkStateTV.setVisibility(View.VISIBLE);
        linkStateTV.setText(R.string.connecting);

        progressBar = (SeekBar) findViewById(R.id.playback_seekback);//播放进度
        progressBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);


        pauseImgBtn = (ImageButton) findViewById(R.id.playbackpause);//播放、暂停按钮
        pauseImgBtn.setOnClickListener(this);


        holder = playSurface.getHolder();//取得SurfaceView 的 SurfaceHolder ，取得SurfaceHolder之后，可通过Callback给其添加一个回调
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface is handed to the native layer before play is requested, so the first
                // frames have somewhere to draw.
                JniUtil.resumeSurface(windowIndex, holder.getSurface());
                // Play is only requested if enabling remote play returns true; since this runs on
                // every surfaceCreated, it is requested again each time the surface comes back.
                if (CloudUtil.enableRemotePlay(windowIndex, true)) {//enable 是否允许远程播放
                    Cloud2Util.octPlayRemoteFile(windowIndex, acBuffStr);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Native rendering is paused while no surface exists; surfaceCreated resumes it.
                JniUtil.pauseSurface(windowIndex);
            }

        });
    }

    @Override
    protected void initSettings() {
        Intent intent = getIntent();
        if (null != intent) {
            windowIndex = intent.getIntExtra("windowIndex", 0);
            channelOfChannel = intent.getIntExtra("channelOfChannel", 0);
            acBuffStr = intent.getStringExtra("acBuffStr");//文件列表json中的文件路径
            dateStr = intent.getStringExtra("dateStr");
            fileStartTime = intent.getStringExtra("fileStartTime");
        }
    }

    @Override
    protected void freeMe() {
        // Turns remote play off for this window, the counterpart of the enable call in
        // surfaceCreated.
        CloudUtil.enableRemotePlay(windowIndex, false);
    }

    @Override
    public void onBackPressed() {
        // Playback on the window is disconnected before the screen closes.
        Cloud2Util.octDisPlayBack(windowIndex);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.playbackpause:
                // isPaused tracks the button state only; it starts false because playback is
                // requested as soon as the surface exists.
                if (isPaused) {// 暂停中，继续播放
                    isPaused = false;
                    pauseImgBtn.setImageResource(R.drawable.video_stop_icon);

                    // Resuming passes the current surface again along with the window index.
                    Cloud2Util.octGoonPlayBack(windowIndex, 1, holder.getSurface());

                } else {// 播放中，暂停
                    isPaused = true;
                    Cloud2Util.octPausePlayBack(windowIndex);//暂停
                    pauseImgBtn.setImageResource(R.drawable.video_play_icon);
                }
                break;

            default:
                break;
        }
    }


    private Boolean isPaused = false;//播放、暂停按钮状态标记

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case 161:
                // Any result other than 1 shows the closed message; the screen stays open.
                if (arg2 != 1) {
                    Toast.makeText(JVRemote2PlayBackActivity.this, R.string.closed, Toast.LENGTH_SHORT).show();
                }
                break;

            case 169: {
                // Hides the connecting label set in initUi.
                linkStateTV.setVisibility(View.GONE);
            }
            break;
            case 167:// 回放状态消息
            {

                //119: 回放超时
                //57:  回放出错
                //50:  回放结束
                //8:   返回回放总时间
                //1、2、3: 当前播放进度

                if (arg2 == 50) {//回放结束50
                    Toast.makeText(JVRemote2PlayBackActivity.this, "回放结束！", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (arg2 == 57) {//回放出错57
                    Toast.makeText(JVRemote2PlayBackActivity.this, "回放出错！", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (arg2 == 119) {//回放超时119
                    Toast.makeText(JVRemote2PlayBackActivity.this, "回放超时！", Toast.LENGTH_SHORT).show();

                    finish();

                } else if (arg2 == 8) {

                    //只有当totalProgress为0才获取，防止重复赋值
                    if (totalProgress == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj.toString());
                            int value = jsonObject.optInt("total");
                            totalProgress = value;
                            progressBar.setMax(value);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // 回放当前播放进度
                } else if (arg2 == 1 || arg2 == 2 || arg2 == 3) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        // The time value is used directly as the bar position, so it shares units
                        // with the total used as the maximum.
                        int value = jsonObject.getInt("time");
                        currentProgress = value;
                        progressBar.setProgress(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            break;
        }

    }

    @Override
    public void onNotify(int what, int arg1, int arg2, Object obj) {
        // Copies the callback into a Message so onHandler runs through the handler instead of
        // here.
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }
}
