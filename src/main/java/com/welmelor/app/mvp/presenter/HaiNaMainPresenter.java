/*
 * Drives the main screen's startup once the user has a bound room: it registers the push
 * registration ID with the server, finds the smart-entry subsystem address (from the session cache
 * or from the server's subsystem list), initializes the entry API and connects cloud calling on a
 * worker thread. It then loads the user's communities and caches the door list that matches the
 * current community type, plus the unlock modes the room supports. Results are written to the
 * shared SessionCache instead of being returned. The view's loading indicator is shown when
 * initialization starts and is hidden by the response, failure or worker-thread paths that end
 * each part of the work.
 */
package com.welmelor.app.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.brirolor.call.CloudCall;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.SubSystemModel;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.smartentryapi.entity.OpenDoorType;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.HaiNaMainInterface;

import java.util.List;

public class HaiNaMainPresenter extends MvpBasePresenter<HaiNaMainInterface> {

    /**
     * Set to true when a successful subsystem list response arrives; nothing here resets it.
     */
    private boolean hasGetSubSystemList = false;
    private UpdateAppInfo mInfo;
    /**
     * Becomes true as soon as checkBindPriStatus takes the bound-room path, before any of the
     * asynchronous work it starts has finished, so it records that initialization was started, not
     * that it succeeded.
     */
    private boolean isInitSmartEntry = false;

    /**
     * Without a bound room the view is sent to room binding and nothing else starts; otherwise
     * push binding and smart-entry initialization both begin and run asynchronously.
     */
    public void checkBindPriStatus(Context context) {
        if (!SessionCache.get().hasBoundRoom()) {
            getView().jumpToBindRoomAty();
        } else {
            // 开启极光服务绑定
            Logger.t("devtrace").d("checkBindPriStatus: start init and bind JPush");
            // The delayed runnable in bindJPush captures the context it is given, so passing the
            // application context keeps the caller's context out of that runnable.
            initAndBindJPush(context.getApplicationContext());
            Logger.t("devtrace").d("checkBindPriStatus: start init smart entry");
            // A null url makes initSmartEntry try the cached address first and fall back to the
            // server's subsystem list.
            initSmartEntry(context, null);
            isInitSmartEntry = true;
        }
    }

    public boolean isInitSmartEntry() {
        return isInitSmartEntry;
    }

    /**
     * 绑定极光id
     */
    private void initAndBindJPush(Context context) {
        bindJPush(context);
    }

    /**
     * Sends the push registration ID to the server once; when the ID is not yet available the send
     * is postponed by one fixed delay, with no further retries.
     */
    private void bindJPush(Context context) {
        int delay = 0;
        String jPushId = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(jPushId)) {// 当jPushId为空时，设置间隔调用
            // An empty ID gives a delay of 5, so the runnable is posted 5 * 1000 = 5000 ms later;
            // a non-empty ID gives 0 ms and the runnable runs as soon as the queue reaches it.
            delay = 5;
            Logger.t("devtrace").d("bindJPush: id is null, delayed " + delay + "s to get again");
        }
        // A Handler built with no arguments binds to the calling thread's Looper, so this method
        // must be called on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.t("devtrace").d("bindJPush: " + JPushInterface.getRegistrationID(context));
                try {
                    // The ID is read again at run time, so a registration that completed during
                    // the delay is picked up; whatever value is read then is what gets sent.
                    PrivateApi.bindJPush(SessionCache.get().getToken(), JPushInterface.getRegistrationID(context)).enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(RequestCall<Result> call, Response<Result> response) {
                            Result result = response.body();
                            // All three outcomes (state true, state false with a server message,
                            // null body) are only logged, with no retry and no view update.
                            if (result != null && result.isState()) {
                                Logger.t("devtrace").d("bindJPush onResponse: successful");
                            } else if (result != null && !result.isState()) {
                                Logger.t("devtrace").d("bindJPush onResponse: failure " + result.getMsg());
                            } else {
                                Logger.t("devtrace").d("bindJPush onResponse: result is null");
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<Result> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay * 1000);
    }

    /**
     * 获取子系统列表
     */
    private void getSubSystemList(Context context) {
        try {
            // Asks the server for the user's subsystems and stores their hosts in the session
            // cache by subsystem type; types other than 1 and 3 are ignored.
            PrivateApi.getSubSystemList().enqueue(new Callback<ResultList<SubSystemModel>>() {
                @Override
                public void onResponse(RequestCall<ResultList<SubSystemModel>> call, Response<ResultList<SubSystemModel>> response) {
                    ResultList<SubSystemModel> result = response.body();
                    if (result != null && result.isState()) {
                        hasGetSubSystemList = true;
                        // Tracks whether initSmartEntry was started from this response; if it was,
                        // the loading indicator stays up here, because that initialization's
                        // worker thread hides it when it ends.
                        boolean startedSmartEntry = false;
                        List<SubSystemModel> models = result.getData();
                        if (models != null && models.size() > 0) {
                            // 记录子系统地址
                            for (SubSystemModel model : models) {
                                Logger.t("devtrace").d("onResponse: " + model.toString());
                                String url = model.getSubSystemHost();
                                // An entry with an empty host shows the re-login message and is
                                // skipped; the message appears once for each such entry, while the
                                // remaining entries are still processed.
                                if (TextUtils.isEmpty(url)) {
                                    getView().showMsg(R.string.app_err_please_login_again);
                                } else {
                                    int type = model.getSubSystem();
                                    switch (type) {
                                        case 1:// 智能门口机
                                            SessionCache.get().setSmartEntryUrl(url);
                                            // The url is non-empty here, so initSmartEntry goes
                                            // straight to API initialization instead of calling
                                            // back into this method. If the list holds more than
                                            // one type 1 entry, each starts its own initialization
                                            // and the last one's url stays in the cache.
                                            initSmartEntry(context, url);
                                            startedSmartEntry = true;
                                            break;
                                        case 3:// 云停车
                                            SessionCache.get().setCloudParkingUrl(url);
                                            break;
                                    }
                                }
                            }
                        }
                        // Covers an empty list, a list without a type 1 entry, and type 1 entries
                        // whose host was empty; in these cases no later step in this chain hides
                        // the loading indicator.
                        if (!startedSmartEntry) {
                            getView().hideLoading();
                        }
                    } else if (result != null && !result.isState()) {
                        // With state false the server's own message is shown; a null body below
                        // gets the generic re-login message instead.
                        getView().showMsg(result.getMsg());
                        getView().hideLoading();
                    } else {
                        getView().showMsg(R.string.app_err_please_login_again);
                        getView().hideLoading();
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<SubSystemModel>> call, Throwable t) {
                    t.printStackTrace();
                    getView().showMsg(t.getMessage());
                    getView().hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化门口机，连接云对讲
     *
     * @param url 门口机子系统地址，为空时先取本地缓存，再向服务器获取
     */
    private void initSmartEntry(Context context, String url) {
        // This also runs in the recursive call, so showLoading can be called twice before
        // hideLoading.
        getView().showLoading();
        // Example: with a null url and a cached address the method recurses once with that
        // address; with nothing cached it requests the subsystem list, whose response calls back
        // here with the host it finds.
        if (TextUtils.isEmpty(url)) {
            url = SessionCache.get().getSmartEntryUrl();
            if (!TextUtils.isEmpty(url)) {
                initSmartEntry(context, url);
            } else {
                Logger.t("devtrace").d("initSmartEntry: local has not url");
                getSubSystemList(context);
            }
        } else {
            Logger.t("devtrace").d("initSmartEntry: url = " + url);
            // The entry API is pointed at the subsystem host before getOpenDoorMode, which goes
            // through SmartEntryApi, is called.
            SmartEntryApi.init(url);
            Logger.t("devtrace").d("checkBindPriStatus: start init cloud parking");
            getOpenDoorMode();
            // getSubSystemConfig is called directly and its boolean result is used at once, so
            // this check runs on the new thread and not on the caller's. The finally block hides
            // the loading indicator whether the check passes, fails or throws.
            new Thread(() -> {
                try {
                    String token = SessionCache.get().getToken();
                    // Only when the config check returns true is video preview enabled and the
                    // cloud call connection opened, with preview set up before connect.
                    if (PrivateApi.getSubSystemConfig(token, 0)) {
                        CloudCall.openVideoPreview(context.getApplicationContext(), true);
                        CloudCall.connect();
                        Logger.t("devtrace").d("initSmartEntry: CloudCall.connect()");
                    } else {
                        getView().showMsg(R.string.app_err_please_login_again);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().showMsg(e.getMessage());
                } finally {
                    getView().hideLoading();
                }
            }).start();
            // Runs alongside the worker thread, not after it, so communities and door lists may be
            // cached before the cloud call connection is made.
            getUserCommunities();
        }
    }

    /**
     * Caches the user's communities and, when the list is non-empty, goes on to cache the doors
     * for the current community. A successful response leaves the loading indicator alone; only a
     * network failure or an exception while building the request hides it here.
     */
    public void getUserCommunities() {
        try {
            PrivateApi.getUserCommunities(SessionCache.get().getToken()).enqueue(new Callback<ResultList<MyCommunity>>() {
                @Override
                public void onResponse(RequestCall<ResultList<MyCommunity>> call, Response<ResultList<MyCommunity>> response) {
                    ResultList<MyCommunity> result = response.body();
                    if (result != null && result.isState()) {
                        List<MyCommunity> data = result.getData();
                        if (data != null && data.size() > 0) {
                            // Communities are stored before getDoorListForCache runs, because that
                            // method reads the current community's type and ID from the cache.
                            SessionCache.get().setCommunities(data);
                            Logger.t("devtrace").d("getUserCommunities: cache communities size = " + data.size());
                            getDoorListForCache();
                        } else {
                            Logger.t("devtrace").d("getUserCommunities: communities is null");
                        }
                    } else if (result != null && !result.isState()) {
                        Logger.t("devtrace").d("getUserCommunities: " + result.getMsg());
                    } else {
                        Logger.t("devtrace").d("getUserCommunities: result is null");
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<MyCommunity>> call, Throwable t) {
                    getView().hideLoading();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            getView().hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Picks the door source from the cached community type: 0 and 3 load U9 doors, 1 and 2 load
     * 2k3k doors, and any other value loads nothing.
     */
    private void getDoorListForCache() {
        int type = SessionCache.get().getCurCommunityType();
        Logger.t("devtrace").d("getDoorListForCache: cur community type = " + type);
        switch (type) {
            case 0:
                getU9Doors();
                break;
            case 1:
            case 2:
                get2k3kDoors();
                break;
            case 3:
                getU9Doors();
                break;
        }
    }

    private void get2k3kDoors() {
        Logger.t("devtrace").d("get2k3kDoors: init " + SessionCache.get().getPriUrl());
        // The 2k3k endpoint is initialized with the private-server url from the session, not with
        // the smart-entry host given to SmartEntryApi.init.
        SmartEntryApi.init2k3k(SessionCache.get().getPriUrl());
        try {
            // Doors are requested for the ID of the current community in the session cache.
            SmartEntryApi.get2k3kEquipments(SessionCache.get().getToken(), SessionCache.get().getCurCommunity().getID()).enqueue(new Callback<ResultList<Equipment_2k3k>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_2k3k>> call, Response<ResultList<Equipment_2k3k>> response) {
                    // The loading indicator is hidden on every response, before the body is
                    // checked.
                    getView().hideLoading();
                    ResultList<Equipment_2k3k> result = response.body();
                    if (result != null && result.isState()) {
                        List<Equipment_2k3k> data = result.getData();
                        if (data != null && data.size() > 0) {
                            // An empty or missing list leaves any doors cached earlier as they
                            // were.
                            SessionCache.get().set2k3kDoors(data);
                            Logger.t("devtrace").d("get2k3kDoors: cache doors size = " + data.size());
                        } else {
                            Logger.t("devtrace").d("get2k3kDoors: doors is null");
                        }
                    } else if (result != null && !result.isState()) {
                        Logger.t("devtrace").d("get2k3kDoors: " + result.getMsg());
                    } else {
                        Logger.t("devtrace").d("get2k3kDoors: result is null");
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_2k3k>> call, Throwable t) {
                    getView().hideLoading();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getU9Doors() {
        // Requests the door list by token alone, with no community ID, and caches it only when the
        // list is non-empty.
        SmartEntryApi.getEquipmentList(SessionCache.get().getToken()).enqueue(new Callback<ResultList<Equipment_Mobile>>() {
            @Override
            public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                getView().hideLoading();
                ResultList<Equipment_Mobile> result = response.body();
                if (result != null && result.isState()) {
                    List<Equipment_Mobile> data = result.getData();
                    if (data != null && data.size() > 0) {
                        SessionCache.get().setU9Doors(data);
                        Logger.t("devtrace").d("getU9Doors: cache doors size = " + data.size());
                    } else {
                        Logger.t("devtrace").d("getU9Doors: doors is null");
                    }
                } else if (result != null && !result.isState()) {
                    Logger.t("devtrace").d("getU9Doors: " + result.getMsg());
                } else {
                    Logger.t("devtrace").d("getU9Doors: result is null");
                }
            }

            @Override
            public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                getView().hideLoading();
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches which unlock methods the current room supports and stores the QR-code and
     * random-password flags in the session cache. Every outcome writes the cache: missing data, a
     * false state or a network failure all store false for both, so flags from an earlier call are
     * not kept.
     */
    public void getOpenDoorMode() {
        SmartEntryApi.getOpenDoorMode(SessionCache.get().getToken(), SessionCache.get().getCurRoom().getID())
                .enqueue(new Callback<ResultObj<OpenDoorType>>() {
                    @Override
                    public void onResponse(RequestCall<ResultObj<OpenDoorType>> call, Response<ResultObj<OpenDoorType>> response) {
                        ResultObj<OpenDoorType> resultObj = response.body();
                        if (resultObj != null && resultObj.isState() && resultObj.getData() != null) {
                            Logger.t("devtrace").e("是否支持二维码扫码开锁：  " + resultObj.getData().isQRcode() + "   " +
                                    "是否支持随机密码开锁：  " + resultObj.getData().isRandoms());
                            SessionCache.get().setOpenDoorType(resultObj.getData().isQRcode(), resultObj.getData().isRandoms());
                        } else {
                            SessionCache.get().setOpenDoorType(false, false);
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultObj<OpenDoorType>> call, Throwable t) {
                        SessionCache.get().setOpenDoorType(false, false);
                    }
                });
    }
}
