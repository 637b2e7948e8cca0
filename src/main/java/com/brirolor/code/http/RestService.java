/*
 * Declares the Retrofit calls that requests are sent through. Each call returns the raw answer
 * body as a String, and the target url is given per call through @Url, not fixed on the method.
 */
package com.brirolor.code.http;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.http.Body;

/**
 * The HTTP calls RestClient makes; every url is absolute.
 */
interface RestService {
    /**
     * Parameters are added to the query string, e.g. {a=1} gives ?a=1.
     */
    @GET
    Call<String> get(@Url String url, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url, @FieldMap Map<String, Object> params);

    @PATCH
    Call<String> patch(@Url String url, @QueryMap Map<String, Object> params, @Body RequestBody body);

    @DELETE
    Call<String> delete(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Each map entry becomes a text part named by its key, and the file is sent as its own part.
     */
    @Multipart
    @POST
    Call<String> upload(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);
}
