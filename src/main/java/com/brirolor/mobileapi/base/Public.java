/*
 * Holds a lazily created singleton that builds the public-cloud Retrofit service. The constructor
 * first initialises HttpClient, then chooses the test or production base URL from isDebug and uses
 * the default client. getPublicService hands the service to callers in the package and throws
 * TcException if it was never built.
 */
package com.brirolor.mobileapi.base;

import android.util.Log;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Public {

    private static final String PUBLIC_BASE_URL = "https://public.example/";
    private static final String PUBLIC_TEST_BASE_URL = "http://testcloud.example/";

    /**
     * Read only when the singleton is constructed on the first get(). Set it before that call,
     * because later changes do not rebuild the service.
     */
    protected static boolean isDebug = false;

    private PublicService mPublicService;

    private final String TAG = getClass().getSimpleName();

    private static final class PublicHolder{
        private static Public mPublic = new Public();
    }

    protected static Public get(){
        return PublicHolder.mPublic;
    }

    /**
     * HttpClient.init() runs before the service is built, because the builder asks HttpClient.get
     * for a client.
     */
    Public() {
        HttpClient.init();
        initPublicService();
    }

    private void initPublicService(){
        Log.v(TAG, "Development model is " + (isDebug ? "debug" : "release"));
        mPublicService = new Retrofit.Builder()
                        .baseUrl(isDebug ? PUBLIC_TEST_BASE_URL : PUBLIC_BASE_URL)
                        .client(HttpClient.get(null))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(PublicService.class);
    }

    /**
     * Same steps as the method above, but the HTTP client is selected by clientName.
     */
    private void initPublicService(String clientName){
        Log.v(TAG, "Development model is " + (isDebug ? "debug" : "release"));
        mPublicService = new Retrofit.Builder()
                .baseUrl(isDebug ? PUBLIC_TEST_BASE_URL : PUBLIC_BASE_URL)
                .client(HttpClient.get(clientName))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(PublicService.class);
    }

    PublicService getPublicService(){
        if(mPublicService == null){
            throw new TcException(TcException.ERROR_NULL, "PublicService is null!");
        }
        return mPublicService;
    }
}
