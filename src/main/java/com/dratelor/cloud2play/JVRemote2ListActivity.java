/*
 * Lists a device's remote recordings for one chosen day and lets the user play or download them.
 * initUi writes today's date into a field the keyboard cannot edit, asks Cloud2Util for the
 * current month's recording dates and then for the day's files. The date picker rewrites that
 * field and repeats the file query. Replies arrive through onNotify, are queued on the handler and
 * processed in onHandler, which fills videoList for Remote2VideoAdapter, collects recording dates
 * and tracks download progress. Tapping a row opens JVRemote2PlayBackActivity, and a row's
 * download button loops back into onHandler as FLAG_DOWNLOAD_FILE.
 */
package com.dratelor.cloud2play;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Message;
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
import com.dratelor.Jni;
import com.dratelor.base.BaseActivity;
import com.dratelor.bean.Remote2Video;
import com.dratelor.demo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云回放远程文件列表
 */
public class JVRemote2ListActivity extends BaseActivity {
    /**
     * Message code shared with Remote2VideoAdapter: its download button posts this value with the
     * row position in arg1, so it must not collide with the callback codes handled in onHandler.
     */
    public static final int FLAG_DOWNLOAD_FILE = 4370;
    private final String TAG = "JVRemote2ListActivity";
    private EditText selectDateET;
    private ImageView moreDataIV;
    private ListView remoteLV;
    private String date = "";
    private Calendar rightNow = Calendar.getInstance();

    private ArrayList<Remote2Video> videoList;
    private Remote2VideoAdapter remoteVideoAdapter;
    private TextView downloadProTV;

    private int windowIndex;
    private int channelOfChannel;
    private int deviceType;
    private int year, month, day;
    /**
     * Bytes (or frames for the sv7 case) received so far; reset to zero before each new download,
     * because on deviceType 5 progress is summed into it.
     */
    private int hasDownLoadSize = 0;// 已经下载的大小
    /**
     * Total size reported by the latest progress callback, used as the divisor for the percentage.
     */
    private int downLoadFileSize = 0;// 下载文件的大小
    /**
     * Days reported as having recordings, each a map with year, month and day keys; HashMap
     * equality compares contents, so contains() keeps each day only once.
     */
    private ArrayList<HashMap<String, Integer>> dateMapList = new ArrayList<HashMap<String, Integer>>();

    @Override
    protected void saveSettings() {
    }

    @Override
    protected void initUi() {
        setContentView(R.layout.activity_remotelist);

        selectDateET = (EditText) findViewById(R.id.datetext);
        moreDataIV = (ImageView) findViewById(R.id.dateselectbtn);

        remoteVideoAdapter = new Remote2VideoAdapter(JVRemote2ListActivity.this);

        remoteLV = (ListView) findViewById(R.id.videolist);

        remoteLV.setOnItemClickListener(onItemClickListener);
        downloadProTV = (TextView) findViewById(R.id.download_process);

        // TYPE_NULL stops the soft keyboard, so the field only changes through the date picker or
        // setText, which keeps its text in the year-month-day form that searchRemoteData splits.
        selectDateET.setInputType(InputType.TYPE_NULL);
        selectDateET.setOnTouchListener(onTouchListener);
        moreDataIV.setOnTouchListener(onTouchListener);

        year = rightNow.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get the month users see.
        month = rightNow.get(Calendar.MONTH) + 1;

        day = rightNow.get(Calendar.DAY_OF_MONTH);

        selectDateET.setText(year + "-" + month + "-" + day);

        date = String.format("%04d%02d%02d000000%04d%02d%02d000000", year,
                month, day, year, month, day);

        Cloud2Util.octCheckRemoteDate(windowIndex, channelOfChannel,
                year, month);

        searchRemoteData();
    }

    /**
     * Shared by the date field and the date button; only ACTION_DOWN opens the picker, and
     * returning true consumes every touch so the field never takes focus through it.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // The picker always opens on the date captured when the activity was created,
                    // not on the date last chosen.
                    new DatePickerDialog(JVRemote2ListActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear from the picker is zero-based, so the shown text adds
                            // one to match the format written by initUi.
                            selectDateET.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


                            date = String.format("%04d%02d%02d000000%04d%02d%02d000000", year, monthOfYear + 1, dayOfMonth, year, monthOfYear + 1, dayOfMonth);
                            // searchRemoteData reads the date back from the field just set, so the
                            // text must be written before this call.
                            searchRemoteData();
                        }
                    }, rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH)).show();
                    break;
            }
            return true;
        }
    };


    /**
     * Re-reads year, month and day from the field text rather than from a picker, e.g. text with
     * month 3 and day 7 splits into 3 and 7, and %02d pads them to 03 and 07. A field not in
     * year-month-day form would make parseInt or the array index throw.
     */
    public void searchRemoteData() {

        String[] strArray = selectDateET.getText().toString().split("-");
        year = Integer.parseInt(strArray[0]);
        month = Integer.parseInt(strArray[1]);
        day = Integer.parseInt(strArray[2]);

        date = String.format("%04d%02d%02d000000%04d%02d%02d000000", year,
                month, day, year, month, day);
        // Only sends the query; the file list comes back later as message 227 in onHandler.
        Cloud2Util.octCheckRemoteData(windowIndex, channelOfChannel, year, month, day);
    }

    @Override
    protected void initSettings() {
        // Extras that are absent fall back to 0, so window index, channel and device type all
        // default to 0.
        Intent intent = getIntent();
        if (null != intent) {
            deviceType = intent.getIntExtra("deviceType", 0);
            windowIndex = intent.getIntExtra("windowIndex", 0);
            channelOfChannel = intent.getIntExtra("channelOfChannel", 0);
        }
    }

    @Override
    protected void freeMe() {

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position indexes videoList directly; the adapter shows the same list object, so rows
            // and entries line up.
            Remote2Video rpfd = videoList.get(position);
            String acBuffStr = rpfd.filePath;
            Log.v(TAG, "acBuffStr:" + acBuffStr);

            // Rows without a file path are ignored, so no playback screen opens for them.
            if (acBuffStr != null && !"".equalsIgnoreCase(acBuffStr)) {
                // acBuffStr是文件路径
                Intent intent = new Intent();
                intent.setClass(JVRemote2ListActivity.this, JVRemote2PlayBackActivity.class);
                intent.putExtra("windowIndex", windowIndex);
                intent.putExtra("channelOfChannel", channelOfChannel);
                intent.putExtra("acBuffStr", acBuffStr);
                // The playback screen gets the date as shown in the field, not the padded query
                // string.
                intent.putExtra("dateStr", selectDateET.getText().toString());
                intent.putExtra("fileStartTime", rpfd.startTime);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onNotify(int what, int arg1, int arg2, final Object obj) {
        // Callbacks are not handled here; they are wrapped in a Message and handed to the handler,
        // which later calls onHandler, so UI updates happen there.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case 166:// 下载回调

                // Download callbacks for other windows are ignored; only arg1 equal to this
                // screen's windowIndex is processed.
                if (arg1 == windowIndex) {
                    switch (arg2) {
                        case 33:// 下载进度
                            if (obj != null) {
                                String downRes = obj.toString();
                                if (downRes != null && !"".equalsIgnoreCase(downRes)) {
                                    try {
                                        Log.e(TAG, "CALL_DOWNLOAD-download_arg2=" + arg2 + ",下载进度，downRes=" + downRes);
                                        JSONObject jsonObject = new JSONObject(downRes);
                                        int pos, length;
                                        // Device type 5 reports progress with size and length
                                        // keys, other devices with pos and file_size.
                                        if (deviceType == 5) {
                                            pos = jsonObject.getInt("size");
                                            length = jsonObject.getInt("length");
                                        } else {
                                            pos = jsonObject.getInt("pos");
                                            length = jsonObject.getInt("file_size");
                                        }

                                        if (deviceType == 5) {
                                            // 每次回调的是本次下载的大小，所以要累加
                                            hasDownLoadSize += pos;
                                        } else {
                                            // 回调的是已下载的位置
                                            hasDownLoadSize = pos;
                                        }

                                        downLoadFileSize = length;

                                        // The float cast avoids integer division, e.g. 512 of 2048
                                        // gives 0.25 times 100, shown as 25%.
                                        downloadProTV.setText("mp4:下载中-文件总大小：" + downLoadFileSize + "；已下载：" + hasDownLoadSize + "；进度：" + (int) ((float) hasDownLoadSize / downLoadFileSize * 100) + "%");
                                    } catch (JSONException e) {
                                        // A malformed progress reply leaves the previous progress
                                        // text in place.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case 34:// 下载完成
                            downloadProTV.setText("下载完成");
                            Toast.makeText(JVRemote2ListActivity.this, "下载完成", Toast.LENGTH_LONG).show();
                            Log.e(TAG, "DOWNLOAD_FILE-DT_FILE_TAIL:" + "arg1=" + arg1);
                            break;
                        case 35:// 下载失败
                            downloadProTV.setText("文件下载失败");
                            Toast.makeText(JVRemote2ListActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                            break;

                        case 41:// sv7下载进度
                            if (obj != null) {
                                String result = obj.toString();
                                Log.e(TAG, "download_sv7:" + result);
                                if (result != null && !"".equalsIgnoreCase(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int nCurFrame = jsonObject.getInt("curFrame");
                                        int nTotalFrames = jsonObject.getInt("totalFrames");

                                        // For this progress type the counters hold frames, not
                                        // bytes: current frame over total frames.
                                        hasDownLoadSize = nCurFrame;
                                        downLoadFileSize = nTotalFrames;
                                        downLoadFileSize = nTotalFrames;
                                        downloadProTV.setText("sv7" + ":下载中-文件总大小：" + downLoadFileSize + "；已下载：" + hasDownLoadSize + "；进度：" + (int) ((float) hasDownLoadSize / downLoadFileSize * 100) + "%");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;

                    }
                }
                break;
            // A list reply replaces the previous one: videoList is cleared or created, then
            // refilled from file_list when file_num is positive.
            case 227:// 远程文件列表查询结果

                Log.e(TAG, "Oct_RemoteFileList:what=" + what + ";arg1=" + arg1 + ";arg2=" + arg2 + ";obj=" + obj.toString());
                try {
                    String result = obj.toString();
                    JSONObject jsonObject = new JSONObject(result);

                    // 解析文件列表查询返回的json
                    int fileNum = jsonObject.getInt("file_num");

                    // videoList is created once and only cleared afterwards, so the adapter, which
                    // keeps the reference handed to setData, sees the same object.
                    if (videoList != null) {
                        videoList.clear();
                    } else {
                        videoList = new ArrayList<>();
                    }
                    if (fileNum > 0) {
                        // The loop follows the array length in file_list rather than file_num; any
                        // missing key throws and is caught below, leaving the list partly filled.
                        JSONArray filelist = jsonObject.getJSONArray("file_list");
                        for (int i = 0; i < filelist.length(); i++) {
                            JSONObject item_rpfd = filelist.getJSONObject(i);
                            Remote2Video remote2Video = new Remote2Video();

                            remote2Video.duration = item_rpfd.getInt("duration");//时长,单位秒
                            remote2Video.fileName = item_rpfd.getString("file_name");
                            remote2Video.filePath = item_rpfd.getString("file_path");
                            remote2Video.startTime = item_rpfd.getString("start_time");
                            remote2Video.fileSize = item_rpfd.getInt("file_size");//文件大小，字节
                            remote2Video.fileType = item_rpfd.getInt("rec_type");

                            videoList.add(remote2Video);
                        }

                        Toast.makeText(JVRemote2ListActivity.this, "远程文件列表获取成功", Toast.LENGTH_LONG).show();

                        remoteVideoAdapter.setData(videoList);
                        // The adapter is set again on each non-empty reply, which also resets the
                        // list view to its first rows.
                        remoteLV.setAdapter(remoteVideoAdapter);
                        remoteVideoAdapter.notifyDataSetChanged();
                    } else {
                        // With no files the cleared list is redrawn, so the rows from an earlier
                        // day disappear once the adapter has been set.
                        remoteVideoAdapter.notifyDataSetChanged();
                        Toast.makeText(JVRemote2ListActivity.this, "没有远程文件", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 236:// 有录像的日期查询结果
                if (obj != null) {
                    String result = obj.toString();
                    Log.e(TAG, "checkRemoteFileDate-Result；obj=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int file_date_num = jsonObject.getInt("file_date_num");
                        if (file_date_num > 0) {
                            // file_date_list is read as a string and parsed again with fastjson to
                            // walk its entries, each carrying a year-month-day time_info.
                            String dateList = jsonObject.getString("file_date_list");
                            for (com.alibaba.fastjson.JSONObject item :
                                    (Iterable<com.alibaba.fastjson.JSONObject>) (Iterable) JSON.parseArray(dateList)) {

                                String time_info = item.getString("time_info");
                                String[] strDateArray = time_info.split("-");
                                int year = Integer.parseInt(strDateArray[0]);
                                int month = Integer.parseInt(strDateArray[1]);
                                int day = Integer.parseInt(strDateArray[2]);
                                HashMap<String, Integer> dateMap = new HashMap<String, Integer>();
                                dateMap.put("year", year);
                                dateMap.put("month", month);
                                dateMap.put("day", day);

                                if (!dateMapList.contains(dateMap)) {
                                    dateMapList.add(dateMap);
                                }

                                // The toast is shown once per entry in the loop, each time with
                                // the running count of distinct days.
                                Toast.makeText(JVRemote2ListActivity.this, "有录像的日期有=" + dateMapList.size() + "个:" + dateList, Toast.LENGTH_LONG).show();


                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case FLAG_DOWNLOAD_FILE: {// 下载列表中的文件
                // arg1 is the row position sent by the adapter's download button.
                Remote2Video downloadVideo = videoList.get(arg1);
                // Naming by current time in milliseconds gives each download its own file under
                // DOWNLOAD_PATH.
                String fileName = System.currentTimeMillis() + ".mp4";
                String downloadPath = AppConsts.DOWNLOAD_PATH + fileName;
                Log.e(TAG, "DOWNLOAD_FILE-downloadPath=" + downloadPath);
                // Counters reset before starting, otherwise type 5 progress would be added on top
                // of the previous download.
                hasDownLoadSize = 0;
                downLoadFileSize = 0;
                // The target file name is handed to Jni before the download request is sent.
                Jni.setDownloadFileName(windowIndex, downloadPath);
                Cloud2Util.octDownloadFile(windowIndex, downloadVideo.filePath, 0);
                Toast.makeText(JVRemote2ListActivity.this, "开始下载", Toast.LENGTH_LONG).show();
            }
            break;

        }
    }

    /**
     * The View argument is not used; it only stops any in-progress download on this window.
     */
    public void cancelDownload(View view) {
        Cloud2Util.octCancelDownloadFile(windowIndex);
    }


    /**
     * Repeats the file query for the date currently in the field.
     */
    public void searchFile(View view) {// 获取文件列表
        searchRemoteData();
    }
}
