/*
 * Declares the HTTP endpoints as a Retrofit interface, where each method only builds a Call that
 * sends nothing until the caller runs execute or enqueue. Single values come back wrapped in
 * ResultObj, lists in ResultList, and the paged open-door log in ResultObj wrapping DataPacket.
 * Several endpoints take the token as a query or form parameter, while others declare no
 * parameters at all.
 */
package com.brirolor.smartentryapi.api;

import com.brirolor.http.DataPacket;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.smartentryapi.entity.AfficheContentView;
import com.brirolor.smartentryapi.entity.AfficheReleaseView;
import com.brirolor.smartentryapi.entity.Equipment_5k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.smartentryapi.entity.OpenDoorLog;
import com.brirolor.smartentryapi.entity.OpenDoorType;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 智能入户相关接口
 */
public interface SmartEntryService {

    /**
     * FormUrlEncoded is required for the Field parameter, so the token travels in the request body
     * rather than the URL. The method below posts to a path without the Index segment and sends no
     * body at all.
     */
    @FormUrlEncoded
    @POST("/Api/MobileApi/Index/GenerationVisitPwd")
    Call<ResultObj<String>> GenerationVisitPwd(@Field("token") String token);

    @POST("/Api/MobileApi/GenerationVisitPwd")
    Call<ResultObj<String>> GetGenerationVisitPwd();

    /**
     * 获取业主门锁列表
     */
    @POST("/Api/MobileApi/SearchEquipment")
    Call<ResultList<Equipment_Mobile>> SearchAllEquipment();

    /**
     * 获取公告通知
     */
    @GET("/Api/MobileApi/Index/GetAfficheContent")
    Call<ResultList<AfficheReleaseView>> GetAfficheContent(@Query("token") String token);

    /**
     * 获取公告详情
     */
    @GET("/Api/MobileApi/Index/GetAfficheContentDetail")
    Call<ResultObj<AfficheContentView>> GetAfficheContentDetail(@Query("token") String token, @Query("ACID") String ACID);

    /**
     * 检查获取开门模式
     */
    @FormUrlEncoded
    @POST("/Api/MobileApi/SearchOpenDoorMode")
    Call<ResultObj<OpenDoorType>> NewSearchOpenDoorMode(@Field("Data") String Data);

    /**
     * 查询开门流水
     * token
     * pageIndex
     * pageSize
     */
    @GET("/Api/MobileApi/Index/SearchOpenDoorLog")
    Call<ResultObj<DataPacket<OpenDoorLog>>> SearchOpenDoorLog(@Query("token") String token, @Query("pageIndex") Integer pageIndex, @Query("pageSize") Integer pageSize);

    /**
     * 检查获取开门模式
     * token
     * roomid
     */
    @GET("/Api/MobileApi/Index/SearchOpenDoorMode")
    Call<ResultObj<OpenDoorType>> SearchOpenDoorMode(@Query("token") String token, @Query("roomid") String roomid);

    /**
     * 通过5k用户名获取小区列表
     */
    @POST("/Api/5KMobileApi/GetCoNames")
    Call<ResultList<String>> getCommunityListBy5kUser();

    /**
     * 通过5k用户名/小区名获取设备列表
     */
    @POST("/Api/5KMobileApi/SearchEquipment")
    Call<ResultList<Equipment_5k>> getEquipmentBy5kUser(@Query("coName") String communityName);

    /**
     * GET variant of the owner lock list, with the token in the query string, whereas
     * SearchAllEquipment posts with no parameters.
     */
    @GET("/Api/MobileApi/Index/SearchEquipment")
    Call<ResultList<Equipment_Mobile>> SearchEquipment(@Query("token") String token);

    /**
     * This path spells its middle segment as lower-case index, unlike the Index used by the other
     * paths here; a server that matches paths case-sensitively treats the two as different.
     */
    @GET("/Api/MobileApi/index/GetAppPlatform")
    Call<ResultObj<Integer>> getAppPlatform(@Query("token") String token);
}
