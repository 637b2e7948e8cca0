/*
 * Keeps the private-cloud Retrofit service in static fields, reached through a lazily created
 * singleton. Either initPrivateService overload builds the service from a base URL and an HTTP
 * client. Until one has run with a non-empty URL, getPrivateService throws TcException. Each
 * rebuild replaces the single static service, so every later caller sees the newest URL and
 * client.
 */
package com.brirolor.mobileapi.base;

import android.text.TextUtils;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Private{

    private static PrivateService mPrivateService;

    private static String mPrivateBaseUrl;
    
    private static final class PrivateHolder{
        private static Private mPrivate = new Private();
    }

    protected static Private get(){
        return PrivateHolder.mPrivate;
    }

    protected void initPrivateService(String privateBaseUrl) {
        // A null or empty URL returns early and keeps whatever service was built before.
        if(TextUtils.isEmpty(privateBaseUrl)){
            return;
        }
        mPrivateBaseUrl = privateBaseUrl;
        // Retrofit rejects a base URL that lacks a trailing slash, so one is appended when
        // missing, e.g. "cloud" becomes "cloud/".
        if (!privateBaseUrl.endsWith("/")) {
            mPrivateBaseUrl += "/";
        }
        mPrivateService = new Retrofit.Builder()
                        .baseUrl(mPrivateBaseUrl)
                        .client(HttpClient.get(null))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(PrivateService.class);
    }

    /**
     * Same steps as the overload above, except that clientName chooses which client HttpClient.get
     * returns.
     */
    protected void initPrivateService(String privateBaseUrl,String clientName){
        if(TextUtils.isEmpty(privateBaseUrl)){
            return;
        }
        mPrivateBaseUrl = privateBaseUrl;
        if (!privateBaseUrl.endsWith("/")) {
            mPrivateBaseUrl += "/";
        }
        mPrivateService = new Retrofit.Builder()
                .baseUrl(mPrivateBaseUrl)
                .client(HttpClient.get(clientName))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(PrivateService.class);
    }

    /**
     * Every PrivateApi request reaches the service through here, so a missing initialisation
     * surfaces as an ERROR_NULL TcException.
     */
    PrivateService getPrivateService(){
        if(mPrivateService == null){
            throw new TcException(TcException.ERROR_NULL, "PrivateUrl is null!");
        }
        return mPrivateService;
    }
}
