/*
 * Shows one cat-eye history record as a two-column grid of its photo and video files, with a
 * viewer area above that displays the selected file. The record arrives as a serialized argument,
 * and the adapter is built from its file list. Selecting an item calls back into playPhoto or
 * playVideo here, which switch between the image view and the video group. Tapping the video group
 * pauses or resumes playback. While the view exists, the fragment is registered with
 * CloudCallService, so an incoming, alerting or answered call pauses any video that is playing.
 */
package com.brirolor.smarthome.page.historyrecord.recorddetail;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeFile;
import com.brirolor.smarthome.bean.CatEyeHistoryRecord;
import com.brirolor.smarthome.page.main.SmartHomeTitleBar;
import com.brirolor.util.GlideUtil;
import com.yzx.api.UCSCameraType;

public class CatEyeRecordDetailFragment extends BaseFragment implements View.OnClickListener, IHistoryRecordDetail,CloudCallListener {

    private SmartHomeTitleBar toolBar;
    private ImageView imvVideoStatus;
    private ImageView imvPhoto;
    private VideoView videoView;
    private RecyclerView rcv;
    private ViewGroup vgVideo;
    private CatEyeHistoryRecord mCatEyeHistoryRecord;
    private HistoryRecordDetailAdapter adapter;
    /**
     * Holds the player that the video view hands over once a path is prepared. It is set back to
     * null whenever playVideo switches to another file.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Stores the record as a serializable argument under the key that getBundleData reads back.
     * onBindView needs these arguments, so the fragment should be created through this factory.
     */
    public static CatEyeRecordDetailFragment newInstance(CatEyeHistoryRecord catEyeHistoryRecord) {
        Bundle args = new Bundle();
        args.putSerializable("catEyeHistoryRecord", catEyeHistoryRecord);
        CatEyeRecordDetailFragment fragment = new CatEyeRecordDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_cat_eye_record;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // The order matters. The record must be read before initViews, because initAdapter builds
        // the adapter from its file list and may select the first file at once. That selection
        // needs the viewer views, which are already found by then.
        getBundleData(getArguments());
        initViews();
        initListeners();
        // The listener is added here and removed in onDestroyView, so call events reach this
        // fragment only while its views exist. The call callbacks rely on that when they touch
        // videoView.
        CloudCallService.addCloudCallListener(this);
    }

    @Override
    public void onDestroyView() {
        CloudCallService.removeCloudCallListener(this);
        super.onDestroyView();
    }

    private void getBundleData(Bundle bundle) {
        mCatEyeHistoryRecord = (CatEyeHistoryRecord) bundle.getSerializable("catEyeHistoryRecord");
    }

    private void initViews() {
        toolBar = findView(R.id.toolBar);
        vgVideo = findView(R.id.vgVideo);
        imvVideoStatus = findView(R.id.imvVideoStatus);
        imvPhoto = findView(R.id.imvPhoto);
        videoView = findView(R.id.videoView);
        rcv = findView(R.id.rcv);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new HistoryRecordDetailAdapter(mCatEyeHistoryRecord.getCatEyeFileList(), this);
        rcv.setLayoutManager(new GridLayoutManager(getContext(),2));
        rcv.setAdapter(adapter);
        // Selecting position 0 straight away shows the first file in the viewer. With an empty
        // list nothing is selected, and both viewer areas keep the visibility set in the layout.
        if(mCatEyeHistoryRecord.getCatEyeFileList().size()>0){
            adapter.selectItem(0);
        }
    }

    private void initListeners() {
        toolBar.getLeftBtn().setOnClickListener(this);
        toolBar.getRightTextView().setOnClickListener(this);
        findView(R.id.btnShare).setOnClickListener(this);
        findView(R.id.btnDownLoad).setOnClickListener(this);
        vgVideo.setOnClickListener(this);

        // Returning true marks the error as handled, so VideoView does not show its own error
        // dialog. The failure is only logged.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "onError: what=" + what + "  extra=" + extra);
                return true;
            }
        });

        // VideoView.setOnInfoListener exists only from API 17, which is why the version check is
        // needed. The listener only logs and returns false, so default handling still applies.
        if (Build.VERSION.SDK_INT >= 17) {
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "\n extra is " + extra + "\n what is " + what);
                    return false;
                }
            });
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d(TAG, "onPrepared methmod is called ");
                int time = videoView.getDuration();
                Log.d(TAG, "onPrepared: " + time);
                mediaPlayer = mp;
            }
        });
        // When playback finishes, the big play icon is shown. Tapping the group then goes through
        // restartVideo, and start plays the finished clip again from the beginning.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion: ");
                imvVideoStatus.setImageResource(R.drawable.ic_video_play_big);
            }
        });
    }

    /**
     * Pausing shows the pause icon over the frame, so the user can see that a tap will resume
     * playback.
     */
    private void pauseVideo() {
        videoView.pause();
        imvVideoStatus.setImageResource(R.drawable.ic_video_pause_big);
    }

    /**
     * Resource 0 clears the status icon, so nothing covers the video while it plays.
     */
    private void restartVideo() {
        videoView.start();
        imvVideoStatus.setImageResource(0);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == toolBar.getLeftBtn().getId()) {
            pop();
        } else if (view.getId() == toolBar.getRightTextView().getId()) {
            showShort("开发中");
        } else if (view.getId() == R.id.btnShare) {
            showShort("开发中");
        } else if (view.getId() == R.id.btnDownLoad) {
            showShort("开发中");
        } else if (view.getId() == R.id.btnMatchScreen) {
            showShort("开发中");
        } else if (view.getId() == R.id.vgVideo) {
            // isPlaying decides the toggle. A playing video is paused, and any other state
            // (paused, finished or not yet started) is started.
            if(videoView.isPlaying()){
                pauseVideo();
            }else {
                restartVideo();
            }
        }
    }

    @Override
    public void playPhoto(CatEyeFile catEyeFile) {
        // Only the video group's visibility changes here. The photo is loaded into imvPhoto from
        // the file URL.
        vgVideo.setVisibility(View.GONE);
        imvPhoto.setVisibility(View.VISIBLE);
        GlideUtil.loadPic(getContext(), catEyeFile.getUrl(), imvPhoto);
    }

    @Override
    public void playVideo(CatEyeFile catEyeFile) {
        // The status icon and mediaPlayer are cleared before the new path is set. start is called
        // at once, and VideoView begins playback when the new source is prepared.
        imvPhoto.setVisibility(View.GONE);
        vgVideo.setVisibility(View.VISIBLE);
        imvVideoStatus.setImageResource(0);
        mediaPlayer = null;
        videoView.setVideoPath(catEyeFile.getUrl());
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void onIncomingCall(String callId, String callType, String callFrom, String nickname, String transData) {
        // onAlerting and onAnswer use the same check. Only a playing video is paused, so a video
        // that is already paused or finished keeps its current icon.
        if (videoView != null && videoView.isPlaying()) {
            pauseVideo();
        }
    }

    @Override
    public void onAlerting(String callId) {
        if (videoView != null && videoView.isPlaying()) {
            pauseVideo();
        }
    }

    @Override
    public void onAnswer(String callId) {
        if (videoView != null && videoView.isPlaying()) {
            pauseVideo();
        }
    }

    /**
     * The remaining call and connection events cause no change here. After a hang-up the video
     * stays paused until the user taps it.
     */
    @Override
    public void onHangUp(String callId, UcsReason reason) {

    }

    @Override
    public void onDialFailed(String callId, UcsReason reason) {

    }

    @Override
    public void connectionSuccess() {

    }

    @Override
    public void connectionFialure(UcsReason reason) {

    }

    @Override
    public void singlePass(int state) {

    }

    @Override
    public void onNetWorkState(int state) {

    }

    @Override
    public void onDTMF(int dtmf) {

    }

    @Override
    public void onRemoteCameraMode(UCSCameraType ucsCameraType) {

    }

    @Override
    public void onCameraCapture(String path) {

    }
}
