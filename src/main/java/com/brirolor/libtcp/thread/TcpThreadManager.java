/*
 * Runs submitted tasks on one shared pool of 32 threads, created lazily. The holder class builds
 * it on the first getInstance call, and addRun passes each Runnable to that pool.
 */
package com.brirolor.libtcp.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TcpThreadManager {
    
    private static final int THREAD_COUNT = 32;
    
    private ExecutorService mThreadPool;
    
    public static TcpThreadManager getInstance(){
        return Holder.INSTANCE;
    }
    
    private static class Holder{
        private static final TcpThreadManager INSTANCE = new TcpThreadManager();
    }
    
    private TcpThreadManager() {
        initPool();
    }
    
    private void initPool(){
        // Core size equals maximum size, so the 4000 ms keep-alive never retires a thread. Once 32
        // tasks are running and 1024 are queued, AbortPolicy makes execute throw
        // RejectedExecutionException.
        mThreadPool = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 4000, TimeUnit.MILLISECONDS, 
                new LinkedBlockingQueue<Runnable>(1024), new ThreadPoolExecutor.AbortPolicy());
    }
    
    /*增加其他类型线程，如定时线程，需要时再添加*/
    
    /**
     * 固定线程池中运行Runnable
     * @param runnable
     */
    public void addRun(Runnable runnable){
        mThreadPool.execute(runnable);
    }

}
