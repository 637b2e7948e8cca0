/*
 * Holds one process-wide Retrofit implementation of SecurityEntryService for the guard endpoints,
 * reached through a lazily created singleton. Either init overload checks the base URL, forces a
 * trailing slash and rebuilds the service into static fields, replacing whatever an earlier init
 * stored. getSEService hands that service to SecurityEntryApi and throws until some init has run,
 * so init must come before any request.
 */
package com.brirolor.smartentryapi.api;

import android.text.TextUtils;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SecurityEntry {

    /**
     * Static, so all callers share it; it stays null until an init call reaches its last
     * statement.
     */
    private static SecurityEntryService mSEService;
    private static String mSmartEntryUrl;

    /**
     * 获取SecurityEntry实例
     *
     * @return SecurityEntry实例
     */
    protected static SecurityEntry get() {
        return SecurityEntry.SmartEntryHolder.mSmartEntry;
    }

    /**
     * 静态内部类实现单例模式
     */
    private static final class SmartEntryHolder {
        private static SecurityEntry mSmartEntry = new SecurityEntry();
    }

    /**
     * 获取保安业务请求网络的Service
     *
     * @return 保安业务请求网络的Service
     */
    SecurityEntryService getSEService() {
        // A TcException with ERROR_NULL here means a request was made before any init ran.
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

        // Retrofit rejects a base URL that does not end in a slash, which is why the URL is
        // normalised first; this token-free overload passes null to HttpClient.get.
        mSEService = new Retrofit.Builder()
                .baseUrl(mSmartEntryUrl)
                .client(HttpClient.get(null))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SecurityEntryService.class);
    }

    protected void init(String smartEntryUrl, String token) {
        // smartEntryUrl不能为空或null
        if (TextUtils.isEmpty(smartEntryUrl)) {
            throw new TcException(TcException.ERROR_NULL, "SmartEntryUrl is null!");
        }
        // url是/结尾
        mSmartEntryUrl = smartEntryUrl.endsWith("/") ? smartEntryUrl : smartEntryUrl + "/";

        // Same build as the one-argument init except that the token is handed to HttpClient.get.
        mSEService = new Retrofit.Builder()
                .baseUrl(mSmartEntryUrl)
                .client(HttpClient.get(token))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SecurityEntryService.class);
    }
}
