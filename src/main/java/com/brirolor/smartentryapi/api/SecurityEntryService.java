/*
 * Retrofit interface for the guard endpoints, turned into an implementation by SecurityEntry and
 * called through SecurityEntryApi. Most endpoints under Api/GuardApi/Index carry the login token
 * as a form field or query parameter, while the newer ones directly under Api/GuardApi take no
 * token. Java overloads share one name across the two kinds, so the parameter list decides which
 * path is requested.
 */
package com.brirolor.smartentryapi.api;

import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.smartentryapi.entity.SecurityCommunity;
import com.brirolor.smartentryapi.entity.SecurityLoginBean;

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
 * Describe: 保安Service
 */

public interface SecurityEntryService {

/******** 获取保安基本信息 start ********/

    @FormUrlEncoded
    @POST("/Api/GuardApi/Login/Index")
    Call<ResultObj<SecurityLoginBean>> Login(@Field("account") String loginNum, @Field("password") String password);

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * whole base URL, path included, instead of from the host root.
     */
    @POST("Api/GuardApi/GetMyInfo")
    Call<ResultObj<SecurityLoginBean.DGuardHouse>> GetInfo();

/******** 获取保安基本信息 end ********/


/******** 获取设备信息 start ********/

    @GET("/Api/GuardApi/Index/SearchEquipment")
    Call<ResultList<Equipment_Mobile>> SearchEquipment(@Query("token") String token);

    /**
     * Overload of the GET above that calls the newer POST endpoint with no parameters.
     */
    @POST("/Api/GuardApi/SearchEquipment")
    Call< ResultList< Equipment_Mobile > > SearchEquipment();

/******** 获取设备信息 end ********/


/******** 发布信息 start ********/

    @FormUrlEncoded
    @POST("/Api/GuardApi/Index/Publish")
    Call<Result> publish(@Field("token") String token, @Field("channel") String mic_channel,
                         @Field("message") String message);

    @FormUrlEncoded
    @POST("/Api/GuardApi/Publish")
    Call<Result> publish(@Field("channel") String mic_channel, @Field("message") String message);

/******** 发布信息 end ********/


/******** 保安管理员开锁 start ********/

    @FormUrlEncoded
    @POST("/Api/GuardApi/OpenDoor")
    Call<Result> openDoor(@Field("Channel") String mic_channel);

/******** 保安管理员开锁 end ********/


/******** 修改保安密码 start ********/

    @FormUrlEncoded
    @POST("/Api/GuardApi/Index/UpdatePassword")
    Call<ResultObj<SecurityLoginBean>> updatePsw(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword,
                                                 @Field("token") String token);

/******** 修改保安密码 end ********/


/******** 获取区域信息 start ********/

    @GET("/Api/GuardApi/Index/GetCommunity")
    Call<ResultList<SecurityCommunity>> GetCommunity(@Query("token") String token);

    @POST("/Api/GuardApi/GetCommunity")
    Call<ResultList<SecurityCommunity>> GetCommunity();
/********  获取区域信息 end ********/



/******** 获取区域内设备信息 start ********/

    @GET("/Api/GuardApi/Index/GetEquipmentByCoid")
    Call<ResultList<Equipment_Mobile>> GetEquipmentByCoid(@Query("token") String token,
                                                          @Query("coid") String Coid);

    @POST("/Api/GuardApi/GetEquipmentByCoid")
    Call<ResultList<Equipment_Mobile>> GetEquipmentByCoid(@Query("coid") String Coid);
/********  获取区域内设备信息 end ********/


/******** 更新保安信息 start ********/

    @Multipart
    @POST("/Api/GuardApi/Index/Update")
    Call<ResultObj<SecurityLoginBean.DGuardHouse>> updateInfo(@PartMap Map<String, RequestBody> params);

/******** 更新保安信息 end ********/
}
