/*
 * Streams one HTTP GET response into a file on a new thread. download only starts the thread and
 * runDownload does the work. Progress broadcasts go out at most about twice a second. The volatile
 * isPause flag can be written from any thread and is checked after every chunk, ending the loop
 * without the final broadcasts. A non-200 response or any exception ends the thread quietly, so
 * callers get no failure broadcast.
 */
package com.welmelor.app.service;

import android.content.Context;
import android.content.Intent;

import com.brirolor.global.Constants;
import com.welmelor.app.entity.FileInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载一个文件到 Constants.DOWNLOAD_PATH，进度以百分比广播 ACTION_UPDATE（"finished"），
 * 完成时广播 ACTION_FINISHED（"fileinfo"）。isPause 置为 true 后下载停止。
 */
public class DownloadTask {
    /**
     * This is the minimum gap between progress broadcasts; with an 8 KB buffer a fast link would
     * otherwise send one broadcast per chunk.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context mContext;
    private final FileInfo mFileInfo;
    /**
     * It is volatile so that a write from the UI thread is seen by the download thread at its next
     * chunk.
     */
    public volatile boolean isPause = false;

    public DownloadTask(Context context, FileInfo fileInfo) {
        this.mContext = context;
        this.mFileInfo = fileInfo;
    }

    /**
     * Returns at once; each call starts its own thread.
     */
    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload();
            }
        }).start();
    }

    private void runDownload() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mFileInfo.getUrl()).openConnection();
            connection.setConnectTimeout(3000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            // total comes from the FileInfo, not from the response; percent is finished*100/total,
            // so 3 MB of 12 MB reports 25.
            long total = mFileInfo.getLength();
            long finished = 0;
            long lastReport = 0;
            byte[] buffer = new byte[8 * 1024];
            // The file is opened at offset 0 in "rwd" mode, so each write reaches storage before
            // the next read.
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile raf = new RandomAccessFile(new File(Constants.DOWNLOAD_PATH, mFileInfo.getFileName()), "rwd")) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    finished += len;
                    long now = System.currentTimeMillis();
                    // The finished < total test keeps the division from running when total is 0
                    // and leaves the value 100 to the final report; with total 0, nothing is
                    // reported until the end.
                    if (now - lastReport > PROGRESS_INTERVAL_MS && finished < total) {
                        lastReport = now;
                        sendProgress((int) (finished * 100 / total));
                    }
                    // Returning here leaves the partial file in place and sends neither 100 nor
                    // ACTION_FINISHED.
                    if (isPause) {
                        return;
                    }
                }
            }
            // This runs only when the stream ends, so 100 is sent even if fewer than total bytes
            // arrived.
            sendProgress(100);
            mContext.sendBroadcast(new Intent(DownloadService.ACTION_FINISHED).putExtra("fileinfo", mFileInfo));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void sendProgress(int percent) {
        mContext.sendBroadcast(new Intent(DownloadService.ACTION_UPDATE).putExtra("finished", percent));
    }
}
