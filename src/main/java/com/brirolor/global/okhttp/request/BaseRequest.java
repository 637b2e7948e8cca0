/*
 * Holds the URL, parameters, headers and tag of one request and sends it asynchronously.
 * Subclasses build the okhttp3 Request in generateRequest. execute enqueues it on OkGo's client,
 * converts the result on the worker thread, and posts success or failure to the main thread
 * through one static Handler. A cancelled call gets no callback at all.
 */
package com.brirolor.global.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.brirolor.global.okhttp.OkGo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.model.HttpParams;
import com.brirolor.global.okhttp.utils.OkLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一个待发出的请求：地址、参数（含 OkGo 的公共参数）、请求头与 tag（OkGo.cancelTag 用）
 */
public abstract class BaseRequest<R extends BaseRequest> {

    /**
     * All callback delivery goes through this main-looper handler, whatever thread OkHttp answers
     * on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final Headers.Builder headers = new Headers.Builder();
    protected Object tag;

    public BaseRequest(String url) {
        this.url = url;
        // Common parameters go in first. A later params(key, value) uses replace mode, so the
        // request's own value for the same key wins.
        HttpParams common = OkGo.get().getCommonParams();
        if (common != null) params.putAbsent(common);
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        // set replaces any earlier header with the same name.
        headers.set(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    protected abstract Request generateRequest();

    /**
     * 异步发出请求，结果回到主线程的 callback
     */
    public <T> void execute(final JsonCallback<T> callback) {
        // Runs on the thread calling execute, before the request is built, so parameters or
        // headers it adds to this request are sent.
        callback.onBefore(this);
        Request request = generateRequest();
        OkLogger.d(request.method() + " " + request.url());
        // onFailure and onResponse run on an OkHttp worker thread, never on the main thread.
        OkGo.get().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // 正文读入内存：onError 在主线程读它时，原应答已关闭
                        response = response.newBuilder().body(ResponseBody.create(response.body().contentType(),
                                response.body().bytes())).build();
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // Conversion runs here on the worker thread. Any exception it throws goes to
                    // sendError together with this response.
                    sendSuccess(callback, call, response, callback.convertSuccess(response));
                } catch (Exception e) {
                    sendError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void sendSuccess(final JsonCallback<T> callback, final Call call, final Response response, final T t) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked at delivery time on the main thread, so a cancel after
                // the response arrived still suppresses both onSuccess and onAfter.
                if (call.isCanceled()) return;
                callback.onSuccess(t, call, response);
                callback.onAfter(t, null);
            }
        });
    }

    private static <T> void sendError(final JsonCallback<T> callback, final Call call, final Response response, final Exception e) {
        // Logging happens on the worker thread before posting.
        OkLogger.e(e);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
