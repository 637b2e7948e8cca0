/*
 * Builds one process-wide OkHttpClient lazily and attaches a bearer token to its requests. get
 * stores the token in a static field and returns the shared client, creating it through init on
 * first use. The header interceptor reads that field as each request runs, so the token from the
 * latest get call applies to every request on the client, including calls made through references
 * returned earlier.
 */
package com.brirolor.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    private static final String TAG = HttpClient.class.getSimpleName();
    private static final int CONNECT_TIMEOUT_SECONDS = 30;
    private static OkHttpClient mOkHttpClient;
    /**
     * Read by UserAgentIntercepter on each request; null or empty means requests go out without an
     * Authorization header.
     */
    private static String accessToken;
    /**
     * 初始化
     */
    public static void init() {
        if (mOkHttpClient == null) {
            synchronized (HttpClient.class) {
                if (mOkHttpClient == null) {
                    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                    // Added before the header interceptor, so it logs each request as the caller
                    // built it, before Authorization is added; BODY level also logs full bodies.
                    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    mOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(httpLoggingInterceptor)
                            .addInterceptor(new UserAgentIntercepter())
                            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    /**
     * 获取 OkHttpClient
     *
     * @return OkHttpClient
     */
    public static OkHttpClient get(String token) {
        HttpClient.accessToken = token;
        if (mOkHttpClient == null) {
            init();
        }
        return mOkHttpClient;
    }

    //请求头拦截器
    public static class UserAgentIntercepter implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            if (!TextUtils.isEmpty(accessToken)){
                Request authorised = chain.request().newBuilder().addHeader("Authorization", "Bearer " + accessToken).build();
                return chain.proceed(authorised);
            }else {
                Log.e(TAG,"请求头的 token 为null，不添加 请求头直接发起请求！");
                Request request = chain.request().newBuilder().build();
                return chain.proceed(request);
            }
        }
    }
}
