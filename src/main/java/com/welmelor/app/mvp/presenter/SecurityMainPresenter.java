/*
 * Loads the community list, then the doors of one chosen community, and sends reboot or unlock
 * commands to a door picked by its position in that door list. Each step exists twice: one set of
 * methods passes the session token from SessionCache, while the "ByPost" set calls endpoints
 * without it, and both sets share the same fields. mCommunitylist is filled by a community
 * response and supplies the ID used for the door request. mDoors is filled by a door response and
 * is what every index-based method reads, so communities must arrive before doors can load, and
 * doors before names, reboot or unlock work. Both showMsg overloads close the loading dialog and
 * stop the view's refresh.
 */
package com.welmelor.app.mvp.presenter;

import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.mobileapi.process.TcDoorProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentryapi.api.SecurityEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.smartentryapi.entity.SecurityCommunity;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.SecurityMainInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门禁控制逻辑实现类
 */
public class SecurityMainPresenter extends MvpBasePresenter<SecurityMainInterface> {

    /**
     * View ids paired by position with the keys in mFrom, so "icon" fills item_img and "name"
     * fills item_txt in each door row.
     */
    public static final int[] mTo = {R.id.item_img, R.id.item_txt};

    /**
     * Keys of each door map built in the door-loading methods: index 0 holds the drawable resource
     * id, index 1 the door name.
     */
    public static final String[] mFrom = {"icon", "name"};

    /**
     * Last community list received; its order defines the index accepted by the door-loading
     * methods.
     */
    private ArrayList<SecurityCommunity> mCommunitylist;

    /**
     * Doors of the last loaded community; the index passed to getDoorName, reboot, unlock and
     * their variants is a position in this list.
     */
    private ArrayList<Equipment_Mobile> mDoors;


    /**
     * Shows the loading dialog and requests communities with the session token; on success the
     * view gets only the names, in the same order as mCommunitylist, so a picked position maps
     * back to a community.
     */
    public void getCommunityList() {
        try {
            LoadingUtil.showLoadingDialog(getContext());
            //获取小区列表
            SecurityEntryApi.getCommunities(SessionCache.get().getToken()).enqueue(new Callback<ResultList<SecurityCommunity>>() {
                @Override
                public void onResponse(RequestCall<ResultList<SecurityCommunity>> call, Response<ResultList<SecurityCommunity>> response) {
                    ResultList<SecurityCommunity> comunityListResult = response.body();
                    // A missing body or a false state flag counts as failure, and showMsg also
                    // closes the dialog.
                    if (comunityListResult == null || !comunityListResult.isState()) {
                        showMsg(R.string.try_again);
                        return;
                    }
                    // The stored list replaces the previous one even when it is null or empty, so
                    // the door methods then see no communities.
                    mCommunitylist = comunityListResult.getData();
                    // With no communities both lists are cleared in the view, so doors from an
                    // earlier community are not left showing.
                    if (mCommunitylist == null || mCommunitylist.isEmpty()) {
                        if (getView() != null) {
                            getView().showCommunities(null);
                            getView().showDoors(null);
                        }
                        showMsg(R.string.community_list_is_null);
                        return;
                    }
                    ArrayList<String> communities = new ArrayList<>();
                    for (SecurityCommunity security : mCommunitylist) {
                        communities.add(security.getName());
                    }
                    if (getView() != null) {
                        getView().showCommunities(communities);
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<SecurityCommunity>> call, Throwable t) {
                    t.printStackTrace();
                    showMsg( t.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Same flow as getCommunityList but through the endpoint that takes no token; it fills the
     * same mCommunitylist.
     */
    public void getCommunityListByPost() {
        try {
            LoadingUtil.showLoadingDialog(getContext());
            //获取小区列表
            SecurityEntryApi.getCommunitiesByPost().enqueue(new Callback<ResultList<SecurityCommunity>>() {
                    @Override
                    public void onResponse(RequestCall<ResultList<SecurityCommunity>> call, Response<ResultList<SecurityCommunity>> response) {
                        ResultList<SecurityCommunity> comunityListResult = response.body();
                        if (comunityListResult == null || !comunityListResult.isState()) {
                            showMsg(R.string.try_again);
                            return;
                        }
                        mCommunitylist = comunityListResult.getData();
                        if (mCommunitylist == null || mCommunitylist.isEmpty()) {
                            if (getView() != null) {
                                getView().showCommunities(null);
                                getView().showDoors(null);
                            }
                            showMsg( R.string.community_list_is_null);
                            return;
                        }
                        ArrayList<String> communities = new ArrayList<>();
                        for (SecurityCommunity security : mCommunitylist) {
                            communities.add(security.getName());
                        }
                        if (getView() != null) {
                            getView().showCommunities(communities);
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultList<SecurityCommunity>> call, Throwable t) {
                        t.printStackTrace();
                        showMsg( t.getMessage());
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Asks the view to stop refreshing; nothing happens when the view is detached.
     */
    private void stopRefresh() {
        if (getView() != null) {
            getView().stopRefresh();
        }
    }

    /**
     * Fetches every device, stores it in SessionCache as the full device list, then loads the
     * doors of the community at index; an unusable response returns with no message.
     */
    public void getAllDoors(final int index) {
        try {
            //获取全部设备列表
            SecurityEntryApi.searchEquipment(SessionCache.get().getToken()).enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                    ResultList<Equipment_Mobile> result = response.body();
                    if (result == null || !result.isState()) {
                        return;
                    }
                    List<Equipment_Mobile> data = result.getData();
                    if (data == null || data.isEmpty()) {
                        showMsg(R.string.door_list_is_null);
                        return;
                    }
                    // The cache is written before the community lookup, so it stays filled even if
                    // that lookup then fails.
                    SessionCache.get().setU9Doors(data);
                    getDoorsByCoId(index);
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                    t.printStackTrace();
                    showMsg( t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Token-free counterpart of getAllDoors; it continues with getDoorsByCoIdAndPost so the whole
     * chain stays on the same endpoint set.
     */
    public void getAllDoorsByPost(final int index) {
        try {
            //获取所有U9设备
            SecurityEntryApi.searchEquipmentByPost().enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                    @Override
                    public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                        ResultList<Equipment_Mobile> result = response.body();
                        if (result == null || !result.isState()) {
                            return;
                        }
                        List<Equipment_Mobile> data = result.getData();
                        if (data == null || data.isEmpty()) {
                            showMsg( R.string.door_list_is_null);
                            return;
                        }
                        SessionCache.get().setU9Doors(data);
                        getDoorsByCoIdAndPost(index);
                    }

                    @Override
                    public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                        t.printStackTrace();
                        showMsg( t.getMessage());
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Loads doors for the community at index in mCommunitylist and shows them as icon-and-name
     * maps. Index -1 or an index past the end falls back to the first community: with three
     * communities, 5 and -1 both pick position 0, while 2 picks position 2.
     */
    public void getDoorsByCoId(int index) {
        try {
            // With no communities loaded, any index except -1 starts a community fetch and
            // returns; that fetch only shows names and does not load doors, so doors must be
            // requested again once a community is picked.
            if (mCommunitylist == null || mCommunitylist.isEmpty()) {
                if (index != -1) {
                    getCommunityList();
                }
                return;
            }
            int id;
            if (index == -1) {
                id = 0;
            } else if (index > mCommunitylist.size() - 1) {
                id = 0;
            } else {
                id = index;
            }
            SecurityEntryApi.getEquipmentByCoid(SessionCache.get().getToken(), mCommunitylist.get(id).getID()).enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                    ResultList<Equipment_Mobile> result = response.body();
                    if (result == null || !result.isState()) {
                        showMsg(R.string.try_again);
                        return;
                    }
                    // mDoors is replaced by the new list even when empty, so index-based actions
                    // refer to the community loaded last.
                    mDoors = result.getData();
                    if (mDoors == null || mDoors.isEmpty()) {
                        showMsg(R.string.door_list_is_null);
                        if (getView() != null) getView().showDoors(null);
                        stopRefresh();
                        return;
                    }
                    // The maps are only built while a view is attached, and refresh is stopped
                    // here only on that branch.
                    if (getView() != null) {
                        List<Map<String,Object>> doors = new ArrayList<>();
                        Map<String,Object> door;
                        for (Equipment_Mobile equipment_mobile : mDoors) {
                            door = new HashMap<>();
                            // Every door gets the same home icon; only the name differs.
                            door.put(mFrom[0], R.drawable.home_icon);
                            door.put(mFrom[1], equipment_mobile.getEQ_Name());
                            doors.add(door);
                        }
                        getView().showDoors(doors);
                        stopRefresh();
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                    t.printStackTrace();
                    showMsg( t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Token-free counterpart of getDoorsByCoId with the same index fallback; when communities are
     * missing it fetches them through getCommunityListByPost.
     */
    public void getDoorsByCoIdAndPost(int index) {
        try {
            if (mCommunitylist == null || mCommunitylist.isEmpty()) {
                if (index != -1) {
                    getCommunityListByPost();
                }
                return;
            }
            int id;
            if (index == -1) {
                id = 0;
            } else if (index > mCommunitylist.size() - 1) {
                id = 0;
            } else {
                id = index;
            }
            SecurityEntryApi.getEquipmentByCoidAndPost(mCommunitylist.get(id).getId()).enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                    @Override
                    public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                        ResultList<Equipment_Mobile> result = response.body();
                        if (result == null || !result.isState()) {
                            showMsg( R.string.try_again);
                            return;
                        }
                        mDoors = result.getData();
                        if (mDoors == null || mDoors.isEmpty()) {
                            showMsg( R.string.door_list_is_null);
                            if (getView() != null) getView().showDoors(null);
                            stopRefresh();
                            return;
                        }
                        if (getView() != null) {
                            List<Map<String,Object>> doors = new ArrayList<>();
                            Map<String,Object> door;
                            for (Equipment_Mobile equipment_mobile : mDoors) {
                                door = new HashMap<>();
                                door.put(mFrom[0], R.drawable.home_icon);
                                door.put(mFrom[1], equipment_mobile.getEQ_Name());
                                doors.add(door);
                            }
                            getView().showDoors(doors);
                            stopRefresh();
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                        t.printStackTrace();
                        showMsg( t.getMessage());
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Returns an empty string when no doors are loaded or index is at or past the end of mDoors.
     */
    public String getDoorName(int index) {
        if (mDoors == null||index>=mDoors.size()) {
            return "";
        }
        return mDoors.get(index).getEQ_Name();
    }

    /**
     * Returns the door's EQ_TalkName, with the same empty-string rule as getDoorName.
     */
    public String getDoorCallAccount(int index) {
        if (mDoors == null||index>=mDoors.size()) {
            return "";
        }
        return mDoors.get(index).getEQ_TalkName();
    }

    /**
     * Publishes a reboot message built from the session's security record ID to the door's EQ_Num;
     * any non-null response body is reported as rebooting, without looking at a state flag.
     * Exceptions thrown while building the request end in the catch and are shown as a message.
     */
    public void reboot(int index) {
        try {
            //获取广播接口
            SecurityEntryApi.publish(SessionCache.get().getToken(), mDoors.get(index).getEQ_Num(), PublishMsgUtil.getRebootMsg(SessionCache.get().getSecurity().getID())).enqueue(new Callback<com.brirolor.http.Result>() {
                @Override
                public void onResponse(RequestCall<Result> call, Response<Result> response) {
                    com.brirolor.http.Result result = response.body();
                    if (result == null ) {
                        showMsg(R.string.try_again);
                        return;
                    }
                    showMsg(getContext().getResources().getString(R.string.door_rebooting));
                }

                @Override
                public void onFailure(RequestCall<Result> call, Throwable t) {
                    t.printStackTrace();
                    showMsg( t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Same reboot request through the token-free publish endpoint, with a reboot message built
     * without an ID.
     */
    public void rebootByPost(int index) {
        try {
            //U9设备请求U9接口重启
            SecurityEntryApi.publishByPost(mDoors.get(index).getEQ_Num(), PublishMsgUtil.getRebootMsg()).enqueue(new Callback<com.brirolor.http.Result>() {
                @Override
                public void onResponse(RequestCall<Result> call, Response<Result> response) {
                    com.brirolor.http.Result result = response.body();
                    if (result == null) {
                        showMsg(R.string.try_again);
                        return;
                    }
                    showMsg(getContext().getResources().getString(R.string.door_rebooting));
                }

                @Override
                public void onFailure(RequestCall<Result> call, Throwable t) {
                    t.printStackTrace();
                    showMsg( t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Runs the unlock through TcDoorProcess with the session token and the door at index; only the
     * two unlock outcomes reach the view, while the generic onSuccessful and onError callbacks
     * show nothing.
     */
    public void unlock(int index) {
        TcDoorProcess tcProcess = new TcDoorProcess(new TcProcessCallback() {

            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showShort(getContext().getResources().getString(R.string.unlock_successful));
                }
            }

            @Override
            public void onUnlockFail(int failId, String message) {
                if (getView() != null) {
                    // The failure text is the message followed by failId formatted through the
                    // brackets_value string.
                    getView().showShort(message + getView().getStrById(R.string.brackets_value, failId));
                }
            }

            @Override
            public void onSuccessful() {
            }

            @Override
            public void onError(int failId, String error) {
            }
        });
        tcProcess.unlock(SessionCache.get().getToken(), mDoors.get(index));
    }

    /**
     * Same as unlock but calls newUnlock with only the door, no token.
     */
    public void unlockByPost(int index) {
        TcDoorProcess tcProcess = new TcDoorProcess(new TcProcessCallback() {

            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showShort(getContext().getResources().getString(R.string.unlock_successful));
                }
            }

            @Override
            public void onUnlockFail(int failId, String message) {
                if (getView() != null) {
                    getView().showShort(message + getView().getStrById(R.string.brackets_value, failId));
                }
            }

            @Override
            public void onSuccessful() {
            }

            @Override
            public void onError(int failId, String error) {
            }
        });
        tcProcess.newUnlock(mDoors.get(index));
    }

    /**
     * Shows a string resource as a short message; the dialog is closed first so it goes away even
     * when the view is detached.
     */
    private void showMsg(int resId) {
        LoadingUtil.stopLoadingDialog();
        if (getView() != null) {
            getView().showShort(getContext().getResources().getString(resId));
            stopRefresh();
        }
    }

    /**
     * Same as showMsg(int) for ready-made text such as an exception message.
     */
    private void showMsg(String msg) {
        LoadingUtil.stopLoadingDialog();
        if (getView() != null) {
            getView().showShort(msg);
            stopRefresh();
        }
    }

    private static final int DONT_REGET = -1;
}
