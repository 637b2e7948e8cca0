/*
 * Builds and holds the Retrofit SmartEntry2k3kService for the separate 2k3k door system, reached
 * on port 4004 of the host given to init. Both init overloads rewrite the URL to end in :4004/,
 * log it, and store the new service in static fields shared through a lazily created singleton.
 * get2k3kService throws until an init has run.
 */
package com.brirolor.smartentryapi.api;

import android.text.TextUtils;
import android.util.Log;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Describe: 对接2k3k业务
 */

public class SmartEntry2k3k {
    /**
     * Appended right after the host, so it has to start with a colon and end with the slash
     * Retrofit requires.
     */
    private static final String PORT = ":4004/";
    private static SmartEntry2k3kService m2k3kService;
    private static String m2k3kUrl;

    /**
     * 获取SmartEntry2k3k实例
     *
     * @return SmartEntry2k3k实例
     */
    protected static SmartEntry2k3k get() {
        return SmartEntryHolder.mSmartEntry2k3k;
    }

    /**
     * 静态内部类实现单例模式
     */
    private static final class SmartEntryHolder {
        private static SmartEntry2k3k mSmartEntry2k3k = new SmartEntry2k3k();
    }

    /**
     * 获取2k3k业务请求网络的Service
     *
     * @return 2k3k业务请求网络的Service
     */
    SmartEntry2k3kService get2k3kService() {
        // Reached when neither init overload has run, for example when init2k3k was never called
        // from SmartEntryApi.
        if (m2k3kService == null) {
            throw new TcException(TcException.ERROR_NULL, "SmartEntry2k3kService is null!");
        }
        return m2k3kService;
    }

    protected void init(String smartEntry2k3kUrl) {
        // smartEntry2k3kUrl不能为空或null
        if (TextUtils.isEmpty(smartEntry2k3kUrl)) {
            throw new TcException(TcException.ERROR_NULL, "SmartEntry2k3kUrl is null!");
        }
        // url是:4004/结尾
        m2k3kUrl = smartEntry2k3kUrl.endsWith("/")
                ? smartEntry2k3kUrl.substring(0, smartEntry2k3kUrl.length() - 1) + PORT :
                smartEntry2k3kUrl + PORT;
        // By now m2k3kUrl ends with the port: both host/ and host become host:4004/, because a
        // single trailing slash is dropped before PORT is added.
        Log.d("SmartEntry2k3kLog", "init: "+m2k3kUrl);
        m2k3kService = new Retrofit.Builder()
                .baseUrl(m2k3kUrl)
                .client(HttpClient.get(null))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SmartEntry2k3kService.class);
    }

    protected void init(String smartEntry2k3kUrl, String token) {
        // smartEntry2k3kUrl不能为空或null
        if (TextUtils.isEmpty(smartEntry2k3kUrl)) {
            throw new TcException(TcException.ERROR_NULL, "SmartEntry2k3kUrl is null!");
        }
        // url是:4004/结尾
        m2k3kUrl = smartEntry2k3kUrl.endsWith("/")
                ? smartEntry2k3kUrl.substring(0, smartEntry2k3kUrl.length() - 1) + PORT :
                smartEntry2k3kUrl + PORT;
        Log.d("SmartEntry2k3kLog", "init: "+m2k3kUrl);
        // Same as the one-argument init except that the token goes to HttpClient.get.
        m2k3kService = new Retrofit.Builder()
                .baseUrl(m2k3kUrl)
                .client(HttpClient.get(token))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SmartEntry2k3kService.class);
    }
}
