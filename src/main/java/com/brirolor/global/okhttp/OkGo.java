/*
 * Process-wide HTTP setup. The singleton from get() holds an OkHttpClient.Builder and a lazily
 * built client. debug and setRetryCount change the builder and clear the cached client, so the
 * next getOkHttpClient call builds a new client that includes the change. Calls already made keep
 * the client they were created on. init must run before getContext.
 */
package com.brirolor.global.okhttp;

import android.app.Application;
import android.content.Context;

import com.brirolor.global.okhttp.interceptor.RetryInterceptor;
import com.brirolor.global.okhttp.model.HttpParams;
import com.brirolor.global.okhttp.request.GetRequest;
import com.brirolor.global.okhttp.request.PostRequest;
import com.brirolor.global.okhttp.utils.OkLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求入口：Application 中 init 后以 OkGo.get() 配置（日志、重试、公共参数），
 * 以 OkGo.get(url) / OkGo.post(url) 发起请求，回调见 JsonCallback。
 */
public class OkGo {

    /**
     * Used for the connect, read and write timeouts on the builder.
     */
    private static final long TIMEOUT_SECONDS = 30;

    /**
     * Set by init. getContext throws until it is set.
     */
    private static Application context;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    private OkHttpClient client;
    private HttpParams commonParams;
    private RetryInterceptor retryInterceptor;

    /**
     * Holder idiom: INSTANCE is created on the first get() call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    private static class Holder {
        private static final OkGo INSTANCE = new OkGo();
    }

    private OkGo() {
    }

    /**
     * Has no null check, so init(null) leaves getContext throwing.
     */
    public static void init(Application app) {
        context = app;
    }

    /**
     * init 时给出的 Application
     */
    public static Context getContext() {
        if (context == null) throw new IllegalStateException("OkGo.init(Application) has not been called");
        return context;
    }

    public static OkGo get() {
        return Holder.INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * 打开日志：OkLogger 以 tag 输出，并记录每个请求与应答（含 body）
     */
    public synchronized OkGo debug(String tag, boolean isPrintException) {
        OkLogger.debug(tag, isPrintException);
        // With false, only OkLogger is configured and the client is kept. Each call with true adds
        // one more body-level logging interceptor.
        if (isPrintException) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    OkLogger.d(message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
            // Clearing the cached client makes the next getOkHttpClient rebuild it with the new
            // interceptor.
            client = null;
        }
        return this;
    }

    /**
     * 应答不是 2xx 时同一请求最多再发 retryCount 次
     */
    public synchronized OkGo setRetryCount(int retryCount) {
        // Removing the previous instance first keeps a single RetryInterceptor. On the first call
        // retryInterceptor is null, and remove(null) finds nothing. The new one is added at the
        // end of the interceptor list.
        builder.interceptors().remove(retryInterceptor);
        retryInterceptor = new RetryInterceptor(retryCount);
        builder.addInterceptor(retryInterceptor);
        client = null;
        return this;
    }

    /**
     * 每个请求都带的参数；请求自己给出的同名参数优先
     */
    public synchronized OkGo addCommonParams(HttpParams params) {
        // commonParams is created on the first call, so getCommonParams returns null until
        // addCommonParams has been called.
        if (commonParams == null) commonParams = new HttpParams();
        commonParams.putAbsent(params);
        return this;
    }

    public synchronized HttpParams getCommonParams() {
        return commonParams;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        // The build is synchronized, so concurrent callers after a configuration change get the
        // same new client.
        if (client == null) client = builder.build();
        return client;
    }

    /**
     * 取消以 tag 发出、尚未结束的请求；被取消的请求不再回调
     */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        OkHttpClient c = getOkHttpClient();
        // Both queued and running calls are searched, because a call with the tag can be in either
        // list. Tags are matched with equals.
        for (Call call : c.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : c.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
