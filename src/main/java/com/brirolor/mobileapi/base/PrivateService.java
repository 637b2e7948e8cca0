/*
 * Declares the Retrofit endpoints of the private cloud. Private builds an implementation from this
 * interface against a base URL, and PrivateApi calls it. Three encodings appear: multipart part
 * maps for the profile updates, form-url-encoded fields for login, password, publish and unlock,
 * and URL query parameters for the GET lookups and most /Api endpoints. Each method returns a
 * Retrofit Call that sends nothing until execute or enqueue is invoked on it.
 */
package com.brirolor.mobileapi.base;

import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.HouseThirdAccount;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.pri.SubSystemModel;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.pub.House;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PrivateService {

    /**
     * Each map key becomes a multipart part name, so PrivateApi's keys such as Account and
     * DefaultRoomId are the server's field names.
     */
    @Multipart
    @POST("/MobileApi/House/InitialUpdate")
    Call<ResultObj<HouseAndRoom>> InitialUpdate(@PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * loginType is boxed from PrivateApi's int, so it is never null here.
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/Login")
    Call<ResultObj<HouseAndRoom>> Login(@Field("account") String account,
                                        @Field("password") String password,
                                        @Field("loginType") Integer loginType);

    @FormUrlEncoded
    @POST("/MobileApi/House/UpdatePassword")
    Call<ResultObj<House>> UpdatePassword(@Field("oldPassword") String oldPassword, @Field("newPassword")
    String newPassword, @Field("token") String token);

    @Multipart
    @POST("/MobileApi/House/Update")
    Call<ResultObj<House>> Update(@PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * The token is sent as a query parameter in the URL.
     */
    @GET("/MobileApi/House/GetUserRoom")
    Call<ResultList<PriRoomView>> GetUserRoom(@Query("token") String token);

    @FormUrlEncoded
    @POST("/MobileApi/Publisher/Publish")
    Call<Result> Publish(@Field("channel") String channel, @Field("message") String message, @Field
    ("token") String token);

    @GET("/GuestApi/PrivateCloud/GetSubSystems")
    Call<ResultList<SubSystemModel>> GetSubSystems();

    /**
     * 校验token是否已失效,返回.state==false表示失效
     * @param token
     * @return
     */
    @GET("/MobileApi/House/GetMyThirdAccount")
    Call<Result> checkToken(@Query("token") String token, @Query("thirdType") Integer thirdType);

    @GET("/MobileApi/House/BindJPush")
    Call<Result> bindJPush(@Query("token") String token, @Query("pushId") String pushId);

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit keeps the base URL's
     * path. With a base path of /app/, this maps to
     * /app/MobileApi/AppSoftRelease/GetLatestVersion, while Login maps to /MobileApi/House/Login
     * at the host root.
     */
    @FormUrlEncoded
    @POST("MobileApi/AppSoftRelease/GetLatestVersion")
    Call<ResultObj<UpdateAppInfo>> GetLatestVersion(@Field("package") String packageName);

    @GET("/MobileApi/House/GetMyCommunity")
    Call<ResultList<MyCommunity>> GetMyCommunity(@Query("token") String token);

    @FormUrlEncoded
    @POST("/MobileApi/House/UpdatePasswordByCode")
    Call<ResultObj<House>> UpdatePasswordByCode(@Field("account") String account, @Field("newPassword")
    String newPassword, @Field("mobileCode") String mobileCode);

    /**
     * Same path as checkToken, but typed to read the account list instead of a bare Result.
     */
    @GET("/MobileApi/House/GetMyThirdAccount")
    Call<ResultList<HouseThirdAccount>> GetHouseThirdAccount(@Query("token") String token, @Query("thirdType") Integer thirdType);

    /**
     * H_ID, ThirdType, AccountID and AccountJson are the exact form field names the server
     * expects.
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/AddMyThirdAccount")
    Call<ResultObj<HouseThirdAccount>> addThirdAccount(@Field("token") String token, @Field("H_ID") String hId,
                                                       @Field("ThirdType") int thirdType, @Field("AccountID") String accountId,
                                                       @Field("AccountJson") String accountJson);

    @POST("/Api/MobileApi/GetThirdAccount")
    Call<ResultList<HouseThirdAccount>> GetThirdAccount(@Query("thirdType") Integer thirdType);

    @FormUrlEncoded
    @POST("/Api/MobileApi/HouseUnlock")
    Call<ResultObj<String>> HouseUnlock(@Field("Channel") String channel);

    @FormUrlEncoded
    @POST("/Api/5KMobileApi/Unlock")
    Call<ResultObj<String>> unlock_5k(@Field("Channel") String channel);

    @POST("/Api/MobileApi/GetUserRoom")
    Call<ResultList<PriRoomView>> GetNewUserRoom(@Query("roomId") String roomId);

    @POST("/Api/MobileApi/Update")
    Call<ResultObj<House>> NewUpdate(@QueryMap Map<String, Object> fields);

}
