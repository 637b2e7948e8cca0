package com.brirolor.smartentryapi.api;

import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Describe: 2k3k对接
 */

public interface SmartEntry2k3kService {

/******** 获取2k3k门禁列表 start ********/

    @GET("/mobile/GetEquipments")
    Call<ResultList<Equipment_2k3k>> GetEquipments(@Query("token") String token,
                                                   @Query("coid") String communityId);

/******** 获取2k3k门禁列表 end ********/


/******** 2k3k门禁开锁 start ********/

    @GET("/mobile/UnLockEquipment")
    Call<ResultObj<Boolean>> UnLockEquipment(@Query("token") String token,
                                             @Query("coId") String communityId,
                                             @Query("eqId") String doorId);

/******** 2k3k门禁开锁 end ********/
}
