/*
 * Loads the door list for the current session and hands it to the caller only through
 * GetDoorCallBack. Users flagged as 5K first get their 5K equipment converted into
 * Equipment_Mobile entries. Every other user starts with an empty list. Both paths then request
 * the general equipment list, which is appended to that same list object, so the 5K doors and the
 * general doors end up merged in one list. The merged list is also stored in SessionCache as the
 * door list.
 */
package com.brirolor.mobileapi.utils;

import android.util.Log;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.mobileapi.base.R;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_5k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;

import java.util.ArrayList;
import java.util.List;

public class DoorUtil {

    private static final String TAG = "DoorUtil";

    public static void getDoors(final GetDoorCallBack getDoorCallBack) {
        // The 5K path chains two requests. The other path makes only the general request and
        // passes null as the 5K list.
        if(SessionCache.getIs5Kuser()) {
            getAll5KEquipment(getDoorCallBack);
        } else {
            getAllDoorList(new ArrayList<Equipment_Mobile>(), null, getDoorCallBack);
        }
    }

    /**
     * 查询5K设备
     */
    private static void getAll5KEquipment(final GetDoorCallBack getDoorCallBack) {
        // This one list object is shared. The 5K response fills it, getAllDoorList appends to it,
        // and SessionCache stores it.
        final List<Equipment_Mobile> equipmentList = new ArrayList<>();
        SmartEntryApi.getEquipmentBy5kUser(null).enqueue(new Callback<ResultList<Equipment_5k>>() {
            @Override
            public void onResponse(RequestCall<ResultList<Equipment_5k>> call, Response<ResultList<Equipment_5k>> response) {
                List<Equipment_5k> a5kList = null;
                ResultList<Equipment_5k> resultList = response.body();
                // Entries are converted only when the body exists and reports success. Otherwise
                // a5kList stays null and the flow continues with an empty list.
                if(resultList != null && resultList.isState()) {
                    a5kList = resultList.getData();
                    if(a5kList != null) {
                        Equipment_Mobile equipmentMobile;
                        for(Equipment_5k equipment5k : a5kList) {
                            if(equipment5k != null) {
                                equipmentMobile = new Equipment_Mobile();
                                equipmentMobile.setEQ_Num(equipment5k.getNum());//设备号
                                equipmentMobile.setEQ_CommunityName(equipment5k.getCoName());//小区名称
                                equipmentMobile.setEQ_Name(equipment5k.getName());//设备名称
                                equipmentMobile.setEQ_UserName(equipment5k.getAccount());
                                equipmentMobile.setEQ_TalkName(equipment5k.getIntercomUserId());
                                // Marks the converted entries so they can be told apart from doors
                                // that come from the general list.
                                equipmentMobile.setEQ_5K(true);
                                equipmentList.add(equipmentMobile);

                                // This runs once for each non-null entry, each time with the same
                                // full raw list. Three entries mean three identical calls.
                                SessionCache.get().set5KDoors(a5kList);
                            }
                        }
                    }

                    SessionCache.get().setAllDoors(equipmentList);
                }

                // Runs whatever the 5K outcome. a5kList is the raw response list, which may
                // contain null entries, or null.
                getAllDoorList(equipmentList, a5kList, getDoorCallBack);
            }

            @Override
            public void onFailure(RequestCall<ResultList<Equipment_5k>> call, Throwable t) {
                // A failed 5K request still falls through to the general list, with no 5K doors.
                getAllDoorList(equipmentList, null, getDoorCallBack);
            }
        });
    }

    /**
     * 获取所有多门的设备列表
     */
    private static void getAllDoorList(final List<Equipment_Mobile> allDoorList, final List<Equipment_5k> indoor5kList, final GetDoorCallBack getDoorCallBack) {
            // Catches only exceptions thrown while building or enqueuing the request. In that case
            // neither onSuccess nor onFail is called.
            try {
                SmartEntryApi.getAllEquipmentList().enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                    @Override
                    public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                        ResultList<Equipment_Mobile> resultList = response.body();
                        if(resultList != null && resultList.isState()) {
                            if(resultList.getData() != null){
                                // Appends in place, so the caller's list object grows, and so does
                                // the copy already held by SessionCache.
                                allDoorList.addAll(resultList.getData());
                            }
                            // On success, an empty merged list is reported as a failure with the
                            // door_list_is_null message.
                            if(allDoorList != null && allDoorList.size() > 0) {
                                SessionCache.get().setAllDoors(allDoorList);
                                getDoorCallBack.onSuccess(allDoorList, indoor5kList);
                            } else {
                                getDoorCallBack.onFail(AppGlobal.getApplicationContext().getString(R.string.door_list_is_null));
                            }
                        } else if (resultList != null && !resultList.isState()) {
                            if(allDoorList == null || allDoorList.isEmpty()) {
                                getDoorCallBack.onFail(resultList.getMsg());
                            } else {
                                getDoorCallBack.onSuccess(allDoorList, indoor5kList);
                            }
                        } else {
                            // When the body is missing, 5K doors are kept if present. Otherwise
                            // the caller gets the try_again message.
                            if(allDoorList == null || allDoorList.isEmpty()) {
                                getDoorCallBack.onFail(AppGlobal.getApplicationContext().getString(R.string.try_again));
                            } else {
                                getDoorCallBack.onSuccess(allDoorList, indoor5kList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                        t.printStackTrace();
                        // Same rule on transport failure. For example, a 5K user with two
                        // converted doors gets onSuccess with those two.
                        if(allDoorList == null || allDoorList.isEmpty()) {
                            getDoorCallBack.onFail(AppGlobal.getApplicationContext().getString(R.string.try_again));
                        } else {
                            getDoorCallBack.onSuccess(allDoorList, indoor5kList);
                        }
                        Log.e(TAG, String.valueOf(t.getMessage()));
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * indoor5kList is the raw 5K response list, or null on the non-5K path and when the 5K request
     * failed.
     */
    public interface GetDoorCallBack {

        void onSuccess(List<Equipment_Mobile> doorList, List<Equipment_5k> indoor5kList);
        void onFail(String msg);
    }
}
