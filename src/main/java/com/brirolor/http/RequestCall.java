/*
 * Runs the Retrofit call held by a Convert on OkHttp's thread and converts the body with that
 * Convert. It then posts either the converted Response or the failure to a Callback on the main
 * thread. convert() must be called before enqueue(), because enqueue reads the stored Convert and
 * dereferences it.
 */
package com.brirolor.http;

import android.os.Handler;
import android.os.Looper;

/**
 * 包装 Retrofit 的 Call：请求在 OkHttp 线程执行，响应经 Convert 转换后在主线程回调。
 */
public class RequestCall<T> {

    /**
     * One Handler bound to the main Looper, shared by every instance, so all callbacks run on the
     * UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Convert<?, T> mConvert;

    public RequestCall<T> convert(Convert<?, T> convert) {
        mConvert = convert;
        return this;
    }

    public void enqueue(Callback<T> callback) {
        enqueue(mConvert, callback);
    }

    /**
     * The type variable R links the Convert's call type to the input of its func, so the
     * wildcard-typed stored Convert can be used without casts.
     */
    private <R> void enqueue(final Convert<R, T> convert, final Callback<T> callback) {
        convert.call.enqueue(new retrofit2.Callback<R>() {
            @Override
            public void onResponse(retrofit2.Call<R> call, retrofit2.Response<R> response) {
                try {
                    final Response<T> result = new Response<>(response, convert.func(response.body()));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(RequestCall.this, result);
                        }
                    });
                } catch (Throwable t) {
                    // If func or building the Response throws, the error takes the same
                    // main-thread onFailure path as a network error instead of escaping on
                    // OkHttp's thread.
                    onFailure(call, t);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<R> call, final Throwable t) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(RequestCall.this, t);
                    }
                });
            }
        });
    }
}
