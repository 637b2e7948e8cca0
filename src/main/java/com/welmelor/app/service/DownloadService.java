/*
 * Prepares and starts file downloads from a started service. An ACTION_START intent carries a
 * FileInfo. An InitThread asks the server for the content length, sizes the target file and posts
 * the updated FileInfo to mHandler, which creates a DownloadTask and calls download().
 * ACTION_PAUSE sets isPause on the current task, so it has an effect only once a download's init
 * has finished. On Android O and later, every start command also puts the service in the
 * foreground with a plain notification on its own channel.
 */
package com.welmelor.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.brirolor.global.Constants;
import com.brirolor.global.util.AppUtils;
import com.welmelor.app.entity.FileInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    /**
     * Set only in mHandler. Each new download replaces the previous task, so ACTION_PAUSE reaches
     * only the latest one.
     */
    private DownloadTask mDownloadTask = null;

    //在android8.0上替代Notification添加NotificationChannel需要传入的id
    private static final String CHANNEL_ID_DOWNLOAD_ERVICE = "DownloadService";

    //ACTION下载状态
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_FINISHED = "ACTION_FINISHED";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";

    private static final int MSG_INIT = 0;
    /**
     * Created in a field initialiser, so it is bound to the looper of the thread that constructs
     * the service. InitThread's message is therefore handled there, not on the network thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    Log.e("mHandler--fileinfo:", fileInfo.toString());
                    mDownloadTask = new DownloadTask(DownloadService.this, fileInfo);
                    mDownloadTask.download();

                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.startForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent or a missing fileinfo extra throws inside this try and is only
            // printed, so the foreground step below still runs.
            if (ACTION_START.equals(intent.getAction())) {
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo");
                Log.e("DownloadService", "onStartCommand: ACTION_START-" + fileInfo.toString());
                new InitThread(fileInfo).start();
            } else if (ACTION_PAUSE.equals(intent.getAction())) {
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo");
                Log.e("DownloadService", "onStartCommand:ACTION_PAUSE- " + fileInfo.toString());
                if (mDownloadTask != null)
                    mDownloadTask.isPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //在8.0上需要将后台service保持在前台运行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道，渠道id
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID_DOWNLOAD_ERVICE,
                    CHANNEL_ID_DOWNLOAD_ERVICE,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // The channel id and the channel name are the same string. This runs on every start
            // command, and creating the same channel again does not add a second one.
            NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            systemService.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, CHANNEL_ID_DOWNLOAD_ERVICE).build();
            this.startForeground(1000, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class InitThread extends Thread {
        private FileInfo tFileInfo;

        public InitThread(FileInfo tFileInfo) {
            this.tFileInfo = tFileInfo;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile raf = null;
            try {
                URL url = new URL(tFileInfo.getUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(3000);
                connection.setRequestMethod("GET");
                // Stays -1 unless the server answers 200. getContentLength also returns -1 when
                // the length is unknown, and in both cases the thread ends below without creating
                // a task.
                int length = -1;
                Log.e("getResponseCode==", "" + connection.getResponseCode());
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    length = connection.getContentLength();
                    Log.e("length==", "" + length);
                }
                if (length < 0) {
                    return;
                }
                File dir = new File(Constants.DOWNLOAD_PATH);
                if (!dir.exists()){
                    // mkdir creates only the last directory level, so the parent of DOWNLOAD_PATH
                    // must already exist.
                    dir.mkdir();
                }
                File file = new File(dir, tFileInfo.getFileName());
                // "rwd" writes file content through to storage on each write. setLength then sizes
                // the file to the whole body before any data arrives, for example 1048576 bytes
                // for a 1 MiB download.
                raf = new RandomAccessFile(file, "rwd");
                raf.setLength(length);
                tFileInfo.setLength(length);
                Log.e("tFileInfo.getLength==", "" + tFileInfo.getLength());
                // Posted only after the FileInfo carries its length, so the DownloadTask receives
                // the real size.
                mHandler.obtainMessage(MSG_INIT, tFileInfo).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both resources are released whether init succeeded, returned early or threw. A
                // file already sized by setLength stays on disk.
                if (connection != null) {
                    connection.disconnect();
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
