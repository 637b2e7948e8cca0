/*
 * Provides one process-wide executor, created lazily on the first getInstance call through the
 * holder class, which callers feed with addRun.
 */
package com.brirolor.areasdk5000.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * App 工作线程
 */
public class GlobalThreadManager {

    private static final int THREAD_COUNT = 32;

    private ExecutorService mThreadPool;

    public static GlobalThreadManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final GlobalThreadManager INSTANCE = new GlobalThreadManager();
    }

    private GlobalThreadManager() {
        initPool();
    }

    private void initPool() {
        // Core and maximum size are both 32, so the 4 s keep-alive never takes effect; once 32
        // tasks run and 1024 more wait, AbortPolicy makes execute throw
        // RejectedExecutionException.
        mThreadPool = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT,
                4000L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new ThreadPoolExecutor.AbortPolicy());
    }

    public void addRun(Runnable action) {
        this.mThreadPool.execute(action);
    }
}
