/*
 * Lists files stored remotely for one window on a chosen day, as images or videos depending on the
 * mediaKind extra, and drives playback and downloads of them. initUi writes today into the date
 * field and sends the first query; the date picker and searchRemoteData send later ones. Replies
 * enter through onNotify, are requeued on the handler, and onHandler fills fileList and the
 * adapter, tracks download bytes across header, data and tail events, and starts downloads by list
 * index.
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
import com.dratelor.AppConsts;
import com.dratelor.base.BaseActivity;
import com.dratelor.bean.StreamFile;
import com.dratelor.demo.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class JVCatFileListActivity extends BaseActivity {
    private final static String TAG = "JVCatFileListActivity";
    private EditText selectDateET;
    private int year, month, day;
    private ImageView moreDataIV;
    private TextView downloadProTV;
    private CatFileAdapter catFileAdapter;
    private ListView fileListView;
    private int window;//窗口
    private int mediaKind;//图片或视频
    private final int IMAGE_FLAG = 1;
    private final int VIDEO_FLAG = 2;
    /**
     * Captured once when the activity is created; it supplies today's date to initUi and the
     * starting day of every picker dialog, so the picker never opens on a previously chosen day.
     */
    private Calendar rightNow = Calendar.getInstance();
    /**
     * Holds the last list parsed from a reply; item clicks and download requests index into it by
     * position, and it stays null until the first list reply is handled.
     */
    private ArrayList<StreamFile> fileList;
    /**
     * Bytes received so far for the current download; reset when a file header arrives and
     * increased by each data chunk's data_len.
     */
    private int hasDownLoadSize = 0;
    /**
     * Total size from the file header; 0 marks a header that gave no usable size, which makes the
     * next data chunk cancel the download.
     */
    private int downLoadFileSize = 0;
    /**
     * A what code handled in onHandler; a message with this code and a list index in arg1 starts
     * downloading that file.
     */
    public static final int FLAG_DOWNLOAD_FILE = 0x1113;

    @Override
    protected void freeMe() {

    }

    @Override
    protected void saveSettings() {

    }

    @Override
    protected void initSettings() {
        // mediaKind falls back to 1, the image kind, and window to 1 when no extras were passed.
        mediaKind = getIntent().getIntExtra("mediaKind", 1);
        window = getIntent().getIntExtra("window", 1);
    }

    @Override
    protected void initUi() {
        setContentView(R.layout.activity_remotelist);
        selectDateET = (EditText) findViewById(R.id.datetext);
        moreDataIV = (ImageView) findViewById(R.id.dateselectbtn);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only be changed through
        // the picker opened by onTouchListener.
        selectDateET.setInputType(InputType.TYPE_NULL);
        selectDateET.setOnTouchListener(onTouchListener);
        selectDateET.setText(String.format("%04d-%02d-%02d", year, month, day));
        downloadProTV = (TextView) findViewById(R.id.download_process);
        moreDataIV.setOnTouchListener(onTouchListener);
        catFileAdapter = new CatFileAdapter(this);
        fileListView = (ListView) findViewById(R.id.videolist);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mediaKind == VIDEO_FLAG) {
                    Intent intent = new Intent();
                    intent.setClass(JVCatFileListActivity.this, JVCatFilePlayActivity.class);
                    intent.putExtra("window", window);
                    intent.putExtra("playPath", fileList.get(position).getFilePath());
                    startActivity(intent);
                }
            }
        });
        year = rightNow.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added; a month value of 2 becomes 3 and is shown
        // as "03" by the %02d pattern.
        month = rightNow.get(Calendar.MONTH) + 1;
        day = rightNow.get(Calendar.DAY_OF_MONTH);
        selectDateET.setText(String.format("%04d-%02d-%02d", year, month, day));
        // The first query runs with today's date as soon as the UI is built; its reply is handled
        // later in onHandler.
        searchRemoteFileList(year, month, day);
    }

    /**
     * 根据时间查询文件列表
     */
    public void searchRemoteFileList(int year, int Month, int day) {
        switch (mediaKind) {
            case IMAGE_FLAG:
                SovUtil.checkStreamRemoteImage(window, year, Month, day);
                break;
            case VIDEO_FLAG:
                SovUtil.checkStreamRemoteVideo(window, year, Month, day);
                break;
        }
    }

    /**
     * 查询文件列表
     */
    public void searchFile(View v) {
        searchRemoteData();
    }

    /**
     * 取消下载
     */
    public void cancelDownload(View v) {
        SovUtil.cancelStreamDownload(window);
    }

    /**
     * 根据时间查询文件
     */
    public void searchRemoteData() {
        // The text is only ever written as dash-separated year, month and day, so the split gives
        // three parts and parseInt turns "03" into 3.
        String searchDate = selectDateET.getText().toString();
        String[] temp = searchDate.split("-");
        year = Integer.parseInt(temp[0]);
        month = Integer.parseInt(temp[1]);
        day = Integer.parseInt(temp[2]);
        searchRemoteFileList(year, month, day);
    }

    /**
     * 时间选择控件
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The dialog opens on ACTION_DOWN only; returning true for every event keeps the
            // view's own touch handling from running.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    DatePickerDialog datePickerDialog = new DatePickerDialog(JVCatFileListActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months are 0-based too, so monthOfYear + 1 is both shown
                            // and sent; writing the text keeps a later searchRemoteData on the
                            // same day.
                            selectDateET.setText(String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                            searchRemoteFileList(year, monthOfYear + 1, dayOfMonth);
                        }
                    }, rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH),
                            rightNow.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                    break;
            }
            return true;
        }
    };

    @Override
    public void onNotify(int what, int arg1, int arg2, Object obj) {
        // This may be called on another thread. The event is repacked as a Message with the same
        // what, so onHandler receives it through the handler's queue.
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {
        // what is the event type: 214 is a file list reply, 166 is download progress,
        // FLAG_DOWNLOAD_FILE starts a download of a listed file, and 211 closes the screen.
        switch (what) {
            case 214://文件列表
                try {
                    // obj carries a JSON string; only replies with nCmd 0x12 are handled, and any
                    // parse failure is printed and leaves the list unchanged.
                    JSONObject catFileJson = new JSONObject(obj.toString());
                    int catFileType = catFileJson.getInt("nPacketType");
                    int nCmd = catFileJson.getInt("nCmd");
                    if (nCmd == 0x12) {
                        // Packet types 1 and 2 are parsed the same way; any other type keeps the
                        // previous fileList, which is still passed to the adapter below.
                        if (catFileType == 1) {
                            fileList = SovUtil.getStreamCatFileList(catFileJson.getString("data"), selectDateET.getText().toString());
                        } else if (catFileType == 2) {
                            fileList = SovUtil.getStreamCatFileList(catFileJson.getString("data"), selectDateET.getText().toString());
                        }
                        // The toast only reports the empty result; the list, even when null, is
                        // still handed to the adapter and the adapter reattached.
                        if (fileList == null || fileList.size() == 0) {
                            Toast.makeText(JVCatFileListActivity.this, "暂无文件", Toast.LENGTH_LONG).show();
                        }
                        catFileAdapter.setData(fileList);
                        fileListView.setAdapter(catFileAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 166://文件下载
                String tips = "";
                switch (arg2) {
                    case 6://开始下载
                        Log.e(TAG, "DOWNLOAD_FILE-DT_FILE_HEAD:obj=" + obj.toString());
                        hasDownLoadSize = 0;
                        try {
                            // If file_length cannot be read, downLoadFileSize keeps its value from
                            // the previous download, and only a value of 0 or less is treated as
                            // failure.
                            downLoadFileSize = JSON.parseObject(obj.toString()).getInteger("file_length");
                            downloadProTV.setText("开始下载-文件总大小：" + downLoadFileSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (downLoadFileSize <= 0) {
                            downLoadFileSize = 0;
                            tips = "下载失败：文件大小获取失败";
                            downloadProTV.setText(tips + downLoadFileSize);
                            Toast.makeText(JVCatFileListActivity.this, tips, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 7://下载进度
                        Log.e(TAG, "DOWNLOAD_FILE-DT_FILE_DATA:arg1=" + arg1);
                        // A size of 0 means the header failed, so the first data chunk cancels the
                        // download for this window.
                        if (downLoadFileSize == 0) {
                            tips = "下载失败";
                            Toast.makeText(JVCatFileListActivity.this, tips, Toast.LENGTH_LONG).show();
                            SovUtil.cancelStreamDownload(window);
                        } else {
                            try {
                                int len = JSON.parseObject(obj.toString()).getInteger("data_len");
                                hasDownLoadSize += len;
                                // The float cast avoids integer division: 2048 of 8192 bytes gives
                                // 0.25 * 100 = 25%, where int division would show 0% until the
                                // end.
                                tips = "下载中-文件总大小：" + downLoadFileSize + "；已下载：" + hasDownLoadSize
                                        + "；进度：" + (int) (((float) hasDownLoadSize / downLoadFileSize) * 100) + "%";
                                downloadProTV.setText(tips);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 8://下载完成
                        // A result of 1 is success; any other value is reported as failure.
                        if (JSON.parseObject(obj.toString()).getInteger("result").intValue() == 1) {
                            tips = "下载完成";
                            downloadProTV.setText(tips);
                            Toast.makeText(JVCatFileListActivity.this, tips, Toast.LENGTH_LONG).show();
                        } else {
                            tips = "下载失败";
                            downloadProTV.setText(tips);
                            Toast.makeText(JVCatFileListActivity.this, tips, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                break;
            // arg1 is the index of the file in fileList and also names the saved file; for
            // example, index 3 of an image becomes DOWNLOAD_PATH + "3.jpg".
            case FLAG_DOWNLOAD_FILE:
                // The save path is set for the window first and the download started after it;
                // with a mediaKind other than 1 or 2 no path is set before the start.
                if (arg1 <= fileList.size()) {
                    Toast.makeText(JVCatFileListActivity.this, "开始下载第" + arg1 + "个文件", Toast.LENGTH_SHORT).show();
                    switch (mediaKind) {
                        case IMAGE_FLAG:
                            SovUtil.setDownloadFilePath(window, AppConsts.DOWNLOAD_PATH + arg1 + ".jpg");
                            break;
                        case VIDEO_FLAG:
                            SovUtil.setDownloadFilePath(window, AppConsts.DOWNLOAD_PATH + arg1 + ".mp4");
                            break;
                    }
                    Log.e(TAG, "downPath=" + fileList.get(arg1).getFilePath());
                    SovUtil.startStreamCatDownload(window, fileList.get(arg1).getFilePath());
                } else {
                    Toast.makeText(JVCatFileListActivity.this, "index大于列表大小，index=" + arg1 + ";size=" + fileList.size(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 211:
                // arg2 of 1 leaves the screen open; any other value ends the activity.
                if (arg2 != 1) {
                    finish();
                }
                break;
        }
    }
}
