/*
 * Keeps the single process-wide Retrofit SmartEntryService that handles every request outside the
 * 2k3k system, behind a lazily created singleton. SmartEntryApi calls one of the init overloads,
 * which checks the base URL, appends a trailing slash if it is missing and builds the service into
 * static fields; each later init replaces it. getSEService throws until an init has completed, so
 * initialisation must come before any request.
 */
package com.brirolor.smartentryapi.api;

import android.text.TextUtils;
import android.util.Log;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Describe: 自有业务
 */

public class SmartEntry {

    /**
     * Static and shared by all callers; it stays null until init reaches its last statement.
     */
    private static SmartEntryService mSEService;
    private static String mSmartEntryUrl;

    /**
     * 获取SmartEntry实例
     *
     * @return SmartEntry实例
     */
    protected static SmartEntry get() {
        return SmartEntryHolder.mSmartEntry;
    }

    /**
     * 静态内部类实现单例模式
     */
    private static final class SmartEntryHolder {
        private static SmartEntry mSmartEntry = new SmartEntry();
    }

    /**
     * 除去2k3k，获取自有业务请求网络的Service
     *
     * @return 自有业务请求网络的Service
     */
    SmartEntryService getSEService() {
        // SmartEntryApi gets this TcException whenever a request is made before init.
        if (mSEService == null) {
            throw new TcException(TcException.ERROR_NULL, "SmartEntryService is null!");
        }
        return mSEService;
    }

    protected void init(String smartEntryUrl) {
        // smartEntryUrl不能为空或null
        if (TextUtils.isEmpty(smartEntryUrl)) {
            throw new TcException(TcException.ERROR_NULL, "SmartEntryUrl is null!");
        }
        // url是/结尾
        mSmartEntryUrl = smartEntryUrl.endsWith("/") ? smartEntryUrl : smartEntryUrl + "/";

        // Retrofit needs the base URL to end in a slash, hence the normalisation above; no token
        // goes to HttpClient.get here.
        mSEService = new Retrofit.Builder()
                .baseUrl(mSmartEntryUrl)
                .client(HttpClient.get(null))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SmartEntryService.class);
    }

    protected void init(String smartEntryUrl, String token) {
        // smartEntryUrl不能为空或null
        if (TextUtils.isEmpty(smartEntryUrl)) {
            throw new TcException(TcException.ERROR_NULL, "SmartEntryUrl is null!");
        }
        Log.i("SmartEntryLog", "SmartEntry init by token!");
        // url是/结尾
        mSmartEntryUrl = smartEntryUrl.endsWith("/") ? smartEntryUrl : smartEntryUrl + "/";

        // Identical build apart from the token handed to HttpClient.get.
        mSEService = new Retrofit.Builder()
                .baseUrl(mSmartEntryUrl)
                .client(HttpClient.get(token))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SmartEntryService.class);
    }
}
