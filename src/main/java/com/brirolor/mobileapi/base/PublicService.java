/*
 * Retrofit declarations for the public cloud. They cover account calls and a chain of lookups in
 * which each level's IDs feed the next: an area id goes to GetChildById or GetByArea, a community
 * ID and a structure ID go to GetChildByCoIdCsId, and a structure ID goes to GetByCsID. Each
 * method returns a Call of a Result subtype whose Data carries the item or items. Every path
 * starts with "/", so Retrofit resolves it against the host of the base URL and drops any path in
 * that URL.
 */
package com.brirolor.mobileapi.base;

import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.pub.Area;
import com.brirolor.mobileapi.pub.Community;
import com.brirolor.mobileapi.pub.CommunityStruct;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.mobileapi.pub.RoomView;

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

/**
 * 公有云接口：账号（验证码、注册、登录、找回密码、私有云地址）与地域、小区、楼层结构、房间的逐级查询
 */
public interface PublicService {

    /**
     * type 0 注册，1 忘记密码
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/GetMobileCode")
    Call<ResultObj<String>> GetMobileCode(@Field("account") String account, @Field("type") int type);

    /**
     * Each map entry becomes one multipart part named by its key. Values can be built with
     * HttpUtil.turn2RequestBody.
     */
    @Multipart
    @POST("/MobileApi/House/Registry")
    Call<ResultObj<House>> Registry(@PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * Data 为该账号所在私有云的地址
     */
    @GET("/MobileApi/House/GetMyPrivateHost")
    Call<ResultObj<String>> GetMyPrivateHost(@Query("account") String account);

    /**
     * mobileCode is the code that GetMobileCode sends to the account.
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/UpdatePasswordByCode")
    Call<ResultObj<House>> UpdatePasswordByCode(@Field("account") String account, @Field("newPassword")
    String newPassword, @Field("mobileCode") String mobileCode);

    /**
     * On success, Data holds the House and the PrivateHost address for that account.
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/Login")
    Call<ResultObj<Login>> Login(@Field("account") String account, @Field("password") String password);

    @GET("/MobileApi/Area/GetChildById")
    Call<ResultList<Area>> GetChildById(@Query("id") String areaId);

    @GET("/MobileApi/Community/GetByArea")
    Call<ResultList<Community>> GetByArea(@Query("areaId") String areaId);

    /**
     * csId picks the parent structure whose children are listed within community coId.
     */
    @GET("/MobileApi/CommunityStruct/GetChildByCoIdCsId")
    Call<ResultList<CommunityStruct>> GetChildByCoIdCsId(@Query("coId") String communityId, @Query("csId") String csId);

    @GET("/MobileApi/Room/GetByCsID")
    Call<ResultList<RoomView>> GetByCsID(@Query("csId") String communityStructId);
}
