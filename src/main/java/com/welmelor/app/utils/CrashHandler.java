/*
 * init installs a single process-wide handler as the default uncaught-exception handler and
 * remembers the one it replaced. On a crash it writes the thread name and stack trace to a
 * timestamped file under files/crash, then passes the same exception to the remembered handler.
 * init must run before a crash for anything to be logged or forwarded.
 */
package com.welmelor.app.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的处理：把异常写进应用目录下 crash/ 的日志文件，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mLogDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mLogDir = new File(context.getFilesDir(), "crash");
        // The old handler is captured before the replacement, so it never points at this object.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // mkdirs runs only when the directory is missing; if it cannot be created, no file is
            // written, but forwarding still happens.
            if (mLogDir.exists() || mLogDir.mkdirs()) {
                // The name has one-second resolution, so two crashes within the same second share
                // a name and the later one overwrites the file.
                String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
                try (PrintWriter out = new PrintWriter(new FileWriter(new File(mLogDir, "crash_" + name + ".log")))) {
                    out.println("thread: " + thread.getName());
                    ex.printStackTrace(out);
                }
            }
        } catch (Exception e) {
            // A failure while writing is only logged, so forwarding below still runs.
            Log.e(TAG, "write crash log failed", e);
        }
        // This is null when no handler existed before init.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
