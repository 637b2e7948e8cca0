/*
 * Loads the doors a user may open and unlocks the chosen one, picking the path from the current
 * community type held in SessionCache. getDoorList stores that type in mCommunityType and either
 * reuses the door list cached in SessionCache or fetches it through SmartEntryApi. A fetched list
 * is cached only when it is non-empty. Each list is turned into one map per row, keyed "item_img",
 * "item_txt" and sometimes "item_title", and passed to the view's setData. Unlocking later uses
 * the stored type and the row position as an index into the same list, so a list must be loaded
 * first. A separate path, getNewDoorList, fills mAllDoors and m5KAllDoors through DoorUtil for
 * unlockForNewUser, unlockFor5KUser and getCallVideoIntent.
 */
package com.brirolor.smartentry.presenter;

import android.content.Intent;
import android.util.Log;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.process.TcDoorProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.utils.DoorUtil;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.viewinterface.ChooseDoorInterface;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_5k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门界面
 */
public class ChooseDoorPresenter extends MvpBasePresenter<ChooseDoorInterface> {

    /**
     * 用户所有门的信息，包括社区名
     */
    private List<Equipment_Mobile> mAllDoors;
    /**
     * The 5k door list that getNewDoorList receives along with mAllDoors; unlockFor5KUser looks up
     * its door here by the position it is given.
     */
    private List<Equipment_5k> m5KAllDoors;

    /**
     * 社区类型
     * 0、3：U9；1、2：2k/3k
     */
    private int mCommunityType = 0;

    /**
     * 2k/3k用户门信息
     */
    private List<Equipment_2k3k> m2k3kDoors;

    /**
     * U9用户所有门的信息
     */
    private List<Equipment_Mobile> mU9Doors;

    /**
     * 获取门列表
     * @param isRefresh 是否需要刷新列表
     */
    public void getDoorList(boolean isRefresh) {
        // The type is read again on every call and kept in the field so that unlock later routes
        // the same way. A value outside 0 to 3 falls to the default branch, which loads and shows
        // nothing.
        mCommunityType = SessionCache.get().getCurCommunityType();
        switch (mCommunityType) {
            case 0:
            case 3:
                // A refresh drops the cached list so that the fetch below runs. Otherwise the
                // SessionCache copy is used, and a null or empty cached list also leads to a
                // fetch.
                if (isRefresh) {
                    mU9Doors = null;
                } else {
                    mU9Doors = SessionCache.get().getU9Doors();
                }

                if (mU9Doors != null && mU9Doors.size() > 0) {
                    getU9DoorMap();
                } else {
                    getU9Doors();
                }
                break;
            case 1:
            case 2:
                if (isRefresh) {
                    m2k3kDoors = null;
                } else {
                    m2k3kDoors = SessionCache.get().get2k3kDoors();
                }

                // As in the U9 branch, only a non-empty list skips the request, so an empty cached
                // list is fetched again.
                if (m2k3kDoors != null && m2k3kDoors.size() > 0) {
                    get2k3kDoorMap();
                } else {
                    get2k3kDoors();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取2k3k门列表
     */
    private void get2k3kDoors() {
        // Points SmartEntryApi at the session's private URL before the 2k/3k request; the U9 fetch
        // has no such step.
        SmartEntryApi.init2k3k(SessionCache.get().getPriUrl());
        try {
            // An exception thrown while building or queuing the request is printed, and the view
            // shows a retry message.
            SmartEntryApi.get2k3kEquipments(SessionCache.get().getToken(), SessionCache.get().getCurCommunity().getID())
                    .enqueue(new Callback<ResultList<Equipment_2k3k>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_2k3k>> call, Response<ResultList<Equipment_2k3k>> response) {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    ResultList<Equipment_2k3k> resultList = response.body();
                    // There are three outcomes. A state of true with rows caches and shows them,
                    // and with no rows it shows the "empty list" string. A state of false shows
                    // the server's own message. A null body shows the generic retry text.
                    if (resultList != null && resultList.isState()) {
                        m2k3kDoors = resultList.getData();
                        if (m2k3kDoors != null && m2k3kDoors.size() > 0) {
                            // Caching before mapping lets a later getDoorList(false) skip the
                            // request entirely.
                            SessionCache.get().set2k3kDoors(m2k3kDoors);
                            get2k3kDoorMap();
                        } else {
                            getView().getDoorFailure(getView().getStrById(R.string.door_list_is_null));
                        }
                    } else if (resultList != null && !resultList.isState()) {
                        getView().getDoorFailure(resultList.getMsg());
                    } else {
                        getView().getDoorFailure(getView().getStrById(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_2k3k>> call, Throwable t) {
                    t.printStackTrace();
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    // The throwable's own message is shown as is, after the loading indicator is
                    // hidden.
                    getView().showMsg(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().showMsg(R.string.try_again);
        }
    }

    /**
     * 设置2k3k门列表
     */
    private void get2k3kDoorMap() {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map;
        // Icons cycle by index, so rows 0, 1, 2 and 3 get blue, green, yellow and blue. The
        // default branch is never reached, because i % 3 is 0 to 2 for i of zero or more. Rows
        // keep list order, so a row index is also an index into m2k3kDoors.
        for (int i = 0; i < m2k3kDoors.size(); i++) {
            map = new HashMap<>();
            switch (i % 3) {
                case 0:
                    map.put("item_img", R.drawable.ic_blue_door);
                    break;
                case 1:
                    map.put("item_img", R.drawable.ic_green_door);
                    break;
                case 2:
                    map.put("item_img", R.drawable.ic_yellow_door);
                    break;
                default:
                    break;
            }
            // 2k/3k rows carry only the door name; unlike U9 rows they get no "item_title".
            map.put("item_txt", m2k3kDoors.get(i).getName());
            data.add(map);
        }

        getView().setData(data);
    }

    /**
     * 获取U9门列表
     */
    private void getU9Doors() {
        try {
            // The indicator is shown before the request is queued. Each response and failure
            // branch, and the catch, hides it again.
            getView().showLoading();
            SmartEntryApi.getEquipmentList(SessionCache.get().getToken())
                    .enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    ResultList<Equipment_Mobile> resultList = response.body();
                    if (resultList != null && resultList.isState()) {
                        mU9Doors = resultList.getData();
                        if (mU9Doors != null && mU9Doors.size() > 0) {
                            // The list is cached only when it is non-empty, so an empty result
                            // leads to a new request on the next getDoorList.
                            SessionCache.get().setU9Doors(mU9Doors);
                            getU9DoorMap();
                        } else {
                            getView().getDoorFailure(getView().getStrById(R.string.door_list_is_null));
                        }
                    } else if (resultList != null && !resultList.isState()) {
                        getView().getDoorFailure(resultList.getMsg());
                    } else {
                        getView().getDoorFailure(getView().getStrById(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                    t.printStackTrace();
                    if (getView() != null) {
                        getView().showMsg(t.getMessage());
                        getView().hideLoading();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().hideLoading();
            getView().showMsg(R.string.try_again);
        }
    }

    /**
     * 获取并设置U9门列表
     */
    private void getU9DoorMap() {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map;
        // Uses the same icon cycle as the 2k/3k list. Each row also gets the community name as
        // "item_title" above the door name.
        for (int i = 0; i < mU9Doors.size(); i++) {
            map = new HashMap<>();
            switch (i % 3) {
                case 0:
                    map.put("item_img", R.drawable.ic_blue_door);
                    break;
                case 1:
                    map.put("item_img", R.drawable.ic_green_door);
                    break;
                case 2:
                    map.put("item_img", R.drawable.ic_yellow_door);
                    break;
                default:
                    break;
            }
            map.put("item_title", mU9Doors.get(i).getEQ_CommunityName());
            map.put("item_txt", mU9Doors.get(i).getEQ_Name());
            data.add(map);
        }
        ((ChooseDoorInterface)getView()).setData(data);
    }

    /**
     * 开门。
     * 主要区分2k/3k社区和U9的开门方式
     * @param position 门列表索引
     */
    public void unlock(int position) {
        // Routes on the type stored by the last getDoorList rather than reading SessionCache
        // again; the field starts at 0.
        switch (mCommunityType) {
            case 1:
            case 2:
                unlock2k3k(position);
                break;
            case 0:
            case 3:
                unlockU9(position);
                break;
            default:
                // Types outside 0 to 3 get an error message and no unlock attempt.
                getView().showMsg(R.string.your_community_type_is_err);
                break;
        }
    }


    /**
     * U9开门
     * @param position 门列表索引
     */
    public void unlockU9(int position) {
        // TcDoorProcess reports back through this callback. Only the unlock success and unlock
        // failure hooks reach the view, while onSuccessful and onError do nothing.
        TcDoorProcess tc = new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showMsg(R.string.unlock_successful);
                    // After a successful unlock the message is shown and the screen is closed.
                    getView().toFinish();
                }
            }

            @Override
            public void onUnlockFail(int stateCode, String message) {
                Log.d("lmyonging", "onUnlockFail: " + stateCode + " / " + message + " / " + (getView() == null));
                if (getView() != null) {
                    // The message from TcDoorProcess is followed by the state code, formatted
                    // through the brackets_value string resource.
                    getView().showMsg(message + getView().getStrById(R.string.brackets_value, stateCode));
                }
            }

            @Override
            public void onError(int stateCode, String message) {

            }
        });
        // position indexes mU9Doors, so it must be a row from the U9 list that was last shown.
        tc.unlock(SessionCache.get().getToken(), mU9Doors.get(position));
    }

    /**
     * 开门：2k3k
     * @param position 门列表索引
     */
    public void unlock2k3k(int position) {
        try {
            // The request carries the session token, the current community's ID and the ID of the
            // door at this position in m2k3kDoors.
            SmartEntryApi.toUnlock2k3k(SessionCache.get().getToken(), SessionCache.get().getCurCommunity().getID(), m2k3kDoors.get(position).getID())
                    .enqueue(new Callback<ResultObj<Boolean>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<Boolean>> call, Response<ResultObj<Boolean>> response) {
                            if (getView() == null) {
                                return;
                            }
                            ResultObj<Boolean> resultObj = response.body();
                            if (resultObj != null && resultObj.isState()) {
                                // Boolean data is unboxed here. A state of true with data true
                                // means the door opened and the screen closes. Data false shows
                                // the server message and leaves the screen open.
                                if (resultObj.getData()) {
                                    getView().showMsg(R.string.unlock_successful);
                                    getView().toFinish();
                                } else {
                                    getView().showMsg(resultObj.getMsg());
                                }
                            } else if (resultObj != null && !resultObj.isState()) {
                                getView().showMsg(resultObj.getMsg());
                            } else {
                                getView().showMsg(R.string.try_again);
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<Boolean>> call, Throwable t) {
                            t.printStackTrace();
                            if (getView() != null) {
                                getView().showMsg(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getView().showMsg(R.string.try_again);
        }
    }

    /**
     * 获取呼叫的intent
     * @param isU9 是否是U9的门
     * @param position 门列表索引
     * @param intent 用于返回必要参数
     */
    public void getCallVideoIntent(boolean isU9, int position, Intent intent) {
        // The intent is filled in place and nothing is returned. call_client is the door's talk
        // name, taken from mU9Doors when isU9 is true and from mAllDoors otherwise, so position
        // must index the list that matches the flag.
        intent.putExtra("is_call_out", true);
        intent.putExtra("call_client", isU9 ? mU9Doors.get(position).getEQ_TalkName() : mAllDoors.get(position).getEQ_TalkName());
    }




    /**
     * 获取并设置门列表
     */
    private void getAllDoorMap(List<Equipment_Mobile> eqList) {
        // Builds the same row layout as the U9 list, with icon, community title and door name, but
        // from the list passed in rather than a field.
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map;
        for (int i = 0; i < eqList.size(); i++) {
            map = new HashMap<>();
            switch (i % 3) {
                case 0:
                    map.put("item_img", R.drawable.ic_blue_door);
                    break;
                case 1:
                    map.put("item_img", R.drawable.ic_green_door);
                    break;
                case 2:
                    map.put("item_img", R.drawable.ic_yellow_door);
                    break;
                default:
                    break;
            }
            map.put("item_title", eqList.get(i).getEQ_CommunityName());
            map.put("item_txt", eqList.get(i).getEQ_Name());
            data.add(map);
        }
        ((ChooseDoorInterface)getView()).setData(data);
    }



    /**
     * 新用户开门
     * @param position 门列表索引
     */
    public void unlockForNewUser(final int position) {
        TcDoorProcess tc = new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showMsg(R.string.unlock_successful);
                    getView().toFinish();
                }
            }

            @Override
            public void onUnlockFail(int stateCode, String message) {
                Log.d("lmyonging", "onUnlockFail: " + stateCode + " / " + message + " / " + (getView() == null));
                if (getView() != null) {
                    // Unlike unlockU9, the text is a fixed failure string plus the code; the
                    // returned message is not shown.
                    getView().showMsg(getView().getStrById(R.string.unlock_failure) + getView().getStrById(R.string.brackets_value, stateCode));
                }
            }

            @Override
            public void onError(int stateCode, String message) {

            }
        });
        // newUnlock is given only the door from mAllDoors, with no session token, unlike unlockU9.
        tc.newUnlock(mAllDoors.get(position));
    }

    /**
     * 获取门锁列表（新用户），门列表
     */
    public void getNewDoorList() {
        getView().showLoading();
        // Loading is shown before DoorUtil runs and hidden in both callbacks. On success both
        // lists are stored, but only doorList is mapped and shown, so row positions follow
        // mAllDoors.
        DoorUtil.getDoors(new DoorUtil.GetDoorCallBack() {
            @Override
            public void onSuccess(List<Equipment_Mobile> doorList, List<Equipment_5k> indoor5kList) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                mAllDoors = doorList;
                m5KAllDoors = indoor5kList;
                getAllDoorMap(mAllDoors);
            }

            @Override
            public void onFail(String error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // DoorUtil's error text is passed to the view as is.
                getView().getDoorFailure(error);
            }
        });
    }

    /**
     * 5k开门
     * @param position 门列表索引
     */
    public void unlockFor5KUser(final int position) {
        TcDoorProcess tc = new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onUnlockSuccessful() {
                // Unlike the U9 and new-user paths, a 5k success shows the message without closing
                // the screen.
                if (getView() != null) {
                    getView().showMsg(R.string.unlock_successful);
                }
            }

            @Override
            public void onUnlockFail(int stateCode, String message) {
                if (getView() != null) {
                    // The failure text is the fixed unlock-failure string followed by the
                    // bracketed state code; the message from TcDoorProcess is not used.
                    getView().showMsg(getView().getStrById(R.string.unlock_failure) + getView().getStrById(R.string.brackets_value, stateCode));
                }
            }

            @Override
            public void onError(int stateCode, String message) {

            }
        });
        // position is used as an index into m5KAllDoors, the second list that getNewDoorList
        // stored.
        tc.unlock_5K(m5KAllDoors.get(position));
    }
}
