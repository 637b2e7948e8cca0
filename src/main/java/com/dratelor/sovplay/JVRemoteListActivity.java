/*
 * Lists recorded videos stored remotely for one window on the day in the date field, opens
 * JVRemotePlayBackActivity for a tapped entry and downloads entries by list position.
 * searchRemoteData is the single query path, used by initUi, the date picker and the search
 * button, and it re-reads the day from the field text each time. Device events enter through
 * onNotify, are requeued on the handler and handled in onHandler, which fills videoList from list
 * replies and follows a download through its header, data and tail stages using the two byte
 * counters.
 */
package com.dratelor.sovplay;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratelor.AppConsts;
import com.dratelor.JniUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.bean.StreamFile;
import com.dratelor.demo.R;

import java.util.ArrayList;
import java.util.Calendar;

public class JVRemoteListActivity extends BaseActivity {
    private final String TAG = "JVRemote2ListActivity";
    private EditText selectDateET;
    private int year, month, day;
    private ImageView moreDataIV;
    private TextView downloadProTV;
    private StreamRemoteVideoAdapter remoteVideoAdapter;
    private ArrayList<StreamFile> videoList;
    private ListView remoteLV;
    private int window;//窗口
    /**
     * Read once at creation; gives today's date to initUi and the starting day of every picker
     * dialog.
     */
    private Calendar rightNow = Calendar.getInstance();
    /**
     * Bytes received for the current download; reset only when FLAG_DOWNLOAD_FILE starts one, not
     * when the header arrives.
     */
    private int hasDownLoadSize = 0;
    /**
     * Total size from the header; 0 marks a failed header so the next data chunk cancels the
     * download.
     */
    private int downLoadFileSize = 0;
    /**
     * what code for onHandler; arg1 holds the position in videoList of the video to download.
     */
    public static final int FLAG_DOWNLOAD_FILE = 0x1111;

    @Override
    protected void freeMe() {
    }

    @Override
    protected void saveSettings() {
    }

    /**
     * 页面传参数
     */
    @Override
    protected void initSettings() {
        Intent intent = getIntent();
        if (null != intent) {
            // window is 0 when no extra was passed.
            window = intent.getIntExtra("window", 0);
        }
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initUi() {
        setContentView(R.layout.activity_remotelist);

        selectDateET = (EditText) findViewById(R.id.datetext);
        moreDataIV = (ImageView) findViewById(R.id.dateselectbtn);
        remoteVideoAdapter = new StreamRemoteVideoAdapter(this);
        remoteLV = (ListView) findViewById(R.id.videolist);
        remoteLV.setOnItemClickListener(onItemClickListener);
        // TYPE_NULL stops the keyboard, leaving the picker as the way to change the date.
        selectDateET.setInputType(InputType.TYPE_NULL);
        selectDateET.setOnTouchListener(onTouchListener);
        selectDateET.setText(String.format("%04d-%02d-%02d", year, month, day));
        moreDataIV.setOnTouchListener(onTouchListener);
        downloadProTV = (TextView) findViewById(R.id.download_process);

        year = rightNow.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added; month 2 becomes 3 and %02d shows it as "03".
        month = rightNow.get(Calendar.MONTH) + 1;
        day = rightNow.get(Calendar.DAY_OF_MONTH);
        selectDateET.setText(String.format("%04d-%02d-%02d", year, month, day));
        // The first query uses today, read back out of the text just written.
        searchRemoteData();
    }

    /**
     * 取消下载
     */
    public void cancelDownload(View v) {
        SovUtil.cancelStreamDownload(window);
    }

    /**
     * 查询文件列表
     */
    public void searchFile(View v) {
        searchRemoteData();
    }

    /**
     * 根据时间查询视频
     */
    public void searchRemoteData() {
        String searchDate = selectDateET.getText().toString();
        // The field text is only ever written as dash-separated year, month and day, so the split
        // yields three numbers and parseInt turns "07" into 7.
        String[] temp = searchDate.split("-");
        year = Integer.parseInt(temp[0]);
        month = Integer.parseInt(temp[1]);
        day = Integer.parseInt(temp[2]);
        // Only sends the query; videoList is filled when the reply is handled in onHandler.
        SovUtil.checkStreamRemoteVideo(window, year, month, day);
    }

    /**
     * 时间选择控件
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The picker opens on ACTION_DOWN; returning true for every event keeps the view's own
            // touch handling from running.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    DatePickerDialog datePickerDialog = new DatePickerDialog(JVRemoteListActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is 0-based, hence + 1; the date goes through the text
                            // field because searchRemoteData reads the day from there.
                            selectDateET.setText(String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                            searchRemoteData();
                        }
                    }, rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH),
                            rightNow.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                    break;
            }
            return true;
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String acBuffStr = videoList.get(position).getFilePath();
            Log.v(TAG, "onItemClickListener--acBuffStr:" + acBuffStr);
            // The path is passed to the player under the acBuffStr key, and entries whose path is
            // null or empty are ignored.
            if (acBuffStr != null && !"".equalsIgnoreCase(acBuffStr)) {
                Intent intent = new Intent();
                intent.setClass(JVRemoteListActivity.this, JVRemotePlayBackActivity.class);//播放
                intent.putExtra("window", window);
                intent.putExtra("acBuffStr", acBuffStr);
                startActivity(intent);
            }
        }
    };

    /**
     * 将回调消息发送到handler
     */
    @Override
    public void onNotify(int what, int arg1, int arg2, Object obj) {
        // Repacking the event as a Message with the same fields hands it to onHandler through the
        // handler's queue, on the handler's thread.
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2,
                obj));
    }

    /**
     * @param what 消息类型
     * @param arg1 参数1
     * @param arg2 参数2
     * @param obj  回调返回参数载体
     */
    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {
        Log.e(TAG, "onHandler,what" + what + ";arg1=" + arg1 + ";arg2=" + arg2 + ";obj=" + obj);
        // what is the event type: 166 is download progress, 214 is a list or command reply,
        // FLAG_DOWNLOAD_FILE starts a download, and 211 closes the screen.
        switch (what) {
            case 166://文件下载
                String tips = "";
                switch (arg2) {
                    case 6://开始下载
                        // hasDownLoadSize is not reset here; FLAG_DOWNLOAD_FILE zeroes both
                        // counters before starting.
                        Log.e(TAG, "DOWNLOAD_FILE-DT_FILE_HEAD:obj=" + obj.toString());
                        try {
                            // If file_length cannot be read, the size set to 0 when the download
                            // started stays, so the check below reports failure.
                            downLoadFileSize = JSON.parseObject(obj.toString()).getInteger("file_length");
                            downloadProTV.setText("开始下载-文件总大小：" + downLoadFileSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (downLoadFileSize <= 0) {
                            downLoadFileSize = 0;
                            tips = "下载失败：文件大小获取失败";
                            downloadProTV.setText(tips + downLoadFileSize);
                            Toast.makeText(JVRemoteListActivity.this, tips, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 7://下载进度
                        Log.e(TAG, "DOWNLOAD_FILE-DT_FILE_DATA:arg1=" + arg1);
                        // 0 means the header gave no size, so the first data chunk cancels the
                        // download on this window.
                        if (downLoadFileSize == 0) {
                            tips = "下载失败";
                            Toast.makeText(JVRemoteListActivity.this, tips, Toast.LENGTH_LONG).show();
                            SovUtil.cancelStreamDownload(window);
                        } else {
                            try {
                                int len = JSON.parseObject(obj.toString()).getInteger("data_len");
                                hasDownLoadSize += len;
                                // The float cast keeps the ratio fractional: 4096 of 16384 bytes
                                // gives 0.25 * 100 = 25%, cut to an int for display.
                                tips = "下载中-文件总大小：" + downLoadFileSize + "；已下载：" + hasDownLoadSize
                                        + "；进度：" + (int) (((float) hasDownLoadSize / downLoadFileSize) * 100) + "%";
                                downloadProTV.setText(tips);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 8://下载完成
                        int downloadResult = JSON.parseObject(obj.toString()).getInteger("result");
                        Log.v(TAG, "DOWNLOAD_FILE-DT_FILE_TAIL,result:" + downloadResult);
                        // Only a result of 1 counts as success.
                        if (downloadResult == 1) {
                            tips = "下载成功";
                            downloadProTV.setText(tips);
                            Toast.makeText(JVRemoteListActivity.this, tips, Toast.LENGTH_LONG).show();
                        } else {
                            tips = "下载失败";
                            downloadProTV.setText(tips);
                            Toast.makeText(JVRemoteListActivity.this, tips, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                break;
            case 214://文件列表
                try {
                    // obj is a JSON string read with fastjson; any exception while parsing it or
                    // reading a field is printed and the reply is dropped.
                    JSONObject catFileJson = JSON.parseObject(obj.toString());
                    int nCmd = catFileJson.getInteger("nCmd");
                    int packetType = catFileJson.getInteger("nPacketType");
                    int result = catFileJson.getInteger("result");
                    String reason = catFileJson.getString("reason");
                    String data = catFileJson.getString("data");
                    // nCmd 17 is only logged; nCmd 18 carries the video list, and other commands
                    // are ignored.
                    switch (nCmd) {
                        case 17://视频下载
                            Log.e(TAG, "DOWNLOAD_FILE_SRC_REMOTE_DOWNLOAD,what" + what + ";arg1=" + arg1 + ";arg2=" + arg2 + ";obj=" + obj);
                            break;
                        case 18://视频列表
                            switch (packetType) //分包类型
                            {
                                // Only packet type 1 is parsed; the date text is passed with the
                                // data to getStreamIPCFileList.
                                case 1:
                                    videoList = SovUtil.getStreamIPCFileList(data, selectDateET.getText().toString());
                                    // With no files the adapter gets the empty or null list and is
                                    // refreshed, but remoteLV is given the adapter only in the
                                    // non-empty branch.
                                    if (videoList == null || videoList.size() == 0) {
                                        remoteVideoAdapter.setData(videoList);
                                        remoteVideoAdapter.notifyDataSetChanged();
                                        Toast.makeText(this, R.string.video_nodata_failed, Toast.LENGTH_SHORT).show();
                                    } else {
                                        remoteVideoAdapter.setData(videoList);
                                        remoteLV.setAdapter(remoteVideoAdapter);
                                        remoteVideoAdapter.notifyDataSetChanged();
                                    }
                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FLAG_DOWNLOAD_FILE:
                // arg1 is the position of the file in videoList.
                String acBuffStr = videoList.get(arg1).getFilePath();//取文件名
                Log.e(TAG, "DOWNLOAD_FILE-acBuffStr:" + acBuffStr);
                // The save name comes from the current time in milliseconds, so downloads started
                // at different milliseconds get different .mp4 files.
                String downPath = AppConsts.DOWNLOAD_PATH + System.currentTimeMillis() + ".mp4";
                // The file name is set for the window before the download is started, and both
                // counters are cleared before the first header arrives.
                JniUtil.setDownloadFileName(window, downPath);
                Log.e(TAG, "DOWNLOAD_FILE-downloadPath=" + downPath);
                downLoadFileSize = 0;
                hasDownLoadSize = 0;
                SovUtil.startStreamDownload(window, acBuffStr);
                break;
            case 211:
                // arg2 of 1 keeps the screen; any other value finishes the activity.
                if (arg2 != 1) {
                    finish();
                }
                break;
        }
    }
}
