/*
 * Drives a main screen that connects an intercom calling account, lists the user's communities and
 * their doors, and unlocks a chosen door. initYZXCall initializes SmartEntryApi and PrivateApi
 * with the base URL and access token, then connects CloudCall with the house's talk credentials.
 * getCommunityList fills mCommunitylist, and get5kEquipment uses one of its entries to load that
 * community's doors into mDoors and the view's rows. getAll5KEquipment first stores every door in
 * the session and then calls get5kEquipment. getDoorName, getDoorCallAccount and unlock take row
 * positions into the mDoors of the last loaded community.
 */
package com.welmelor.app.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brirolor.call.Account;
import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallService;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.Config;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.process.TcDoorProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_5k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.HaiNa5kMainInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HaiNa5kMainPresenter extends MvpBasePresenter<HaiNa5kMainInterface> {
    /**
     * Keys for each door row map, paired by position with the view ids in mTo: "icon" goes to
     * item_img and "name" goes to item_txt.
     */
    public static final String[] mFrom = {"icon", "name"};
    public static final int[] mTo = {R.id.item_img, R.id.item_txt};
    /**
     * Sentinel index: when no communities are loaded, get5kEquipment does not request them again,
     * and when they are loaded it selects the first community.
     */
    private static final int DONT_REGET = -1;
    /**
     * Community names with empty entries dropped. It stays null until the first non-empty list
     * arrives while a view is attached.
     */
    private ArrayList<String> mCommunitylist;
    /**
     * Doors of the community last loaded by get5kEquipment. It is null until the first successful
     * door response.
     */
    private ArrayList<Equipment_5k> mDoors;

    public void initYZXCall() {
        // Both APIs are initialized with the access token from
        // com.brirolor.global.entity.SessionCache, while the house and its talk credentials come
        // from a different class, com.brirolor.mobileapi.utils.SessionCache.
        SmartEntryApi.init(Config.HAINA_BASE_API_URL, SessionCache.get().getAccessToken());
        // 初始化5K私有API
        PrivateApi.initPri(Config.HAINA_BASE_API_URL, SessionCache.get().getAccessToken());
        House house = com.brirolor.mobileapi.utils.SessionCache.get().getHouse();

        String yzxPhone = house.getTalkAccount();
        String yzxPwd = house.getTalkPassword();
        // The Account is turned into JSON with Gson and given to CloudCallService.initConfig, then
        // video preview is enabled and connect is called. If either credential is empty, the user
        // is asked to log in again and no connection is made.
        if (!TextUtils.isEmpty(yzxPhone) && !TextUtils.isEmpty(yzxPwd)) {
            Account account = new Account();
            account.setAccount(yzxPhone);
            account.setPassWord(yzxPwd);
            String json = new Gson().toJson(account);
            CloudCallService.initConfig(json);
            CloudCall.openVideoPreview(getContext().getApplicationContext(), true);
            CloudCall.connect();
        } else {
            showMsg(R.string.app_err_please_login_again);
            Log.i("dev_gamma", "new user e:" + 2131689622);
        }
    }

    /**
     * 获取用户的小区
     */
    public void getCommunityList() {
        SmartEntryApi.getCommunityBy5kUser().enqueue(new com.brirolor.http.Callback<ResultList<String>>() {
            @Override
            public void onResponse(RequestCall<ResultList<String>> call, Response<ResultList<String>> response) {
                ResultList<String> resultList = response.body();
                // A null body, null data or false state shows try_again. A non-empty list is
                // filtered and shown. An empty list clears both the communities and the doors in
                // the view.
                if (resultList == null || resultList.getData() == null || !resultList.isState()) {
                    showMsg(R.string.try_again);
                } else if (!resultList.getData().isEmpty()) {//用户返回了小区列表，需要刷新列表
                    if (getView() != null) {
                        // The list is rebuilt only while a view is attached. For example, ["A",
                        // "", "B"] becomes ["A", "B"].
                        mCommunitylist = new ArrayList<>();
                        for (int i = 0; i < resultList.getData().size(); i++) {
                            if (!TextUtils.isEmpty(resultList.getData().get(i))) {
                                mCommunitylist.add(resultList.getData().get(i));
                            }
                        }
                        getView().showCommunities(mCommunitylist);
                    }
                } else if (getView() != null) {//用户返回了小区列表，但列表为空
                    getView().showCommunities(null);
                    getView().showDoors(null);
                    showMsg(R.string.community_list_is_null);
                }
            }

            @Override
            public void onFailure(RequestCall<ResultList<String>> call, Throwable t) {
                t.printStackTrace();
                showMsg(t.getMessage());
            }
        });
    }

    /**
     * 获取所有小区的设备,存入session，方便搜索
     **/
    public void getAll5KEquipment(final int index) {
        // Passing null fetches doors across all communities. They are stored in the session for
        // search, then the doors of the community at index are loaded. mDoors keeps the shown
        // community's doors until that second response arrives.
        SmartEntryApi.getEquipmentBy5kUser(null).enqueue(new com.brirolor.http.Callback<ResultList<Equipment_5k>>() {
            @Override
            public void onResponse(RequestCall<ResultList<Equipment_5k>> call, Response<ResultList<Equipment_5k>> response) {
                // When the response has at least one door, this handler turns each non-null door
                // into an Equipment_Mobile marked as 5K, stores the list with setAllDoors, and
                // then loads the doors of the community at index. An empty or all-null data list
                // stores nothing and loads nothing.
                ResultList<Equipment_5k> resultList = response.body();
                stopRefresh();
                if (resultList == null || resultList.getData() == null || !resultList.isState()) {
                    showMsg(R.string.try_again);
                } else {
                    List<Equipment_5k> doors = resultList.getData();
                    List<Equipment_Mobile> list = new LinkedList<Equipment_Mobile>();
                    for (Equipment_5k door : doors) {
                        if (door != null) {
                            Equipment_Mobile equipment = new Equipment_Mobile();
                            equipment.setEQ_Num(door.getNum());
                            equipment.setEQ_CommunityName(door.getCoName());
                            equipment.setEQ_Name(door.getName());
                            equipment.setEQ_UserName(door.getAccount());
                            equipment.setEQ_TalkName(door.getIntercomUserId());
                            equipment.setEQ_5K(true);
                            list.add(equipment);
                            // The whole raw list, nulls included, is what goes into the session as
                            // the 5K doors.
                            com.brirolor.mobileapi.utils.SessionCache.get().set5KDoors(doors);
                        } else {
                            showMsg(R.string.door_list_is_null);
                        }
                    }
                    if (list.size() > 0) {
                        com.brirolor.mobileapi.utils.SessionCache.get().setAllDoors(list);
                        // If no community list has been loaded yet, this call requests it and
                        // returns without loading doors.
                        get5kEquipment(index);
                    }
                }
            }

            @Override
            public void onFailure(RequestCall<ResultList<Equipment_5k>> call, Throwable t) {
                stopRefresh();
                t.printStackTrace();
                showMsg(t.getMessage());
            }
        });
    }

    /**
     * 获取某个小区的设备
     *
     * @param communityIndex 小区在列表中的位置
     */
    public void get5kEquipment(final int communityIndex) {
        //根据coName获取门列表
        if ((mCommunitylist == null || mCommunitylist.isEmpty())) {
            if (communityIndex != DONT_REGET) {//不是不重新获取时，则请求一次小区数据
                getCommunityList();
            }
            return;
        }

        int selectIndex = communityIndex;
        // An out-of-range or sentinel index falls back to the first community. With three
        // communities, index 5 and index -1 both select 0, and index 2 selects 2.
        if (selectIndex == DONT_REGET || selectIndex > mCommunitylist.size() - 1) {
            selectIndex = 0;
        }

        String coName = mCommunitylist.get(selectIndex);
        SmartEntryApi.getEquipmentBy5kUser(coName).enqueue(new com.brirolor.http.Callback<ResultList<Equipment_5k>>() {
            @Override
            public void onResponse(RequestCall<ResultList<Equipment_5k>> call, Response<ResultList<Equipment_5k>> response) {
                stopRefresh();
                ResultList<Equipment_5k> resultList = response.body();
                if (resultList == null || resultList.getData() == null || !resultList.isState()) {
                    showMsg(R.string.try_again);
                } else {
                    // The view is refreshed after every door with the list built so far. For [A,
                    // null, B] the view gets [A], then null along with the door_list_is_null
                    // message, then [A, B]. An empty data list leaves the view unchanged and
                    // mDoors empty.
                    List<Map<String, Object>> doorlist = new ArrayList<>();
                    // Rows and mDoors both skip null doors, so view row i matches mDoors.get(i).
                    mDoors = new ArrayList<>();
                    for (Equipment_5k door : resultList.getData()) {
                        if (door != null) {
                            mDoors.add(door);
                            Map<String, Object> data = new HashMap<>();
                            data.put(mFrom[0], R.drawable.home_icon);
                            data.put(mFrom[1], door.getName());
                            doorlist.add(data);
                            if (getView() != null) {
                                getView().showDoors(doorlist);
                            }
                        } else {
                            showMsg(R.string.door_list_is_null);
                            if (getView() != null) getView().showDoors(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(RequestCall<ResultList<Equipment_5k>> call, Throwable t) {
                stopRefresh();
                t.printStackTrace();
                showMsg(t.getMessage());
            }
        });
    }

    public String getDoorName(int index) {
        // Returns "" when no doors are loaded or when the index is past the end of mDoors, so the
        // caller gets a value instead of an exception.
        if (mDoors != null && index < mDoors.size()) {
            return mDoors.get(index).getName();
        }
        return "";
    }

    public String getDoorCallAccount(int index) {
        // This uses the same bounds rule as getDoorName, but returns the door's intercom user id.
        if (mDoors != null && index < mDoors.size()) {
            return mDoors.get(index).getIntercomUserId();
        }
        return "";
    }

    public void unlock(int index) {
        // A successful unlock shows unlock_successful. A failed unlock shows the error message
        // followed by the error code, formatted through brackets_value. onSuccessful and onError
        // do nothing.
        TcDoorProcess doorProcess = new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showShort(getContext().getResources().getString(R.string.unlock_successful));
                }
            }

            @Override
            public void onSuccessful() {

            }

            @Override
            public void onUnlockFail(int errCode, String errMsg) {
                if (getView() != null) {
                    getView().showShort(errMsg + getView().getStrById(R.string.brackets_value, errCode));

                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });

        // The index must be valid for the current mDoors, which holds the shown community's doors.
        doorProcess.unlock_5K(mDoors.get(index));
    }

    private void stopRefresh() {
        // Every view callback here checks for an attached view, because responses can arrive after
        // the screen is gone.
        if (getView() != null) {
            getView().stopRefresh();
        }
    }

    private void showMsg(int strId) {
        // The loading dialog is stopped even when the view is gone. The message and the end of the
        // refresh are shown only while a view is attached, so any error path also ends the
        // pull-to-refresh state.
        LoadingUtil.stopLoadingDialog();
        if (getView() != null) {
            getView().showShort(getContext().getResources().getString(strId));
            stopRefresh();
        }
    }

    private void showMsg(String msg) {
        // This String overload does the same as showMsg(int) for messages that are already text,
        // such as a throwable's message.
        LoadingUtil.stopLoadingDialog();
        if (getView() != null) {
            getView().showShort(msg);
            stopRefresh();
        }
    }
}
