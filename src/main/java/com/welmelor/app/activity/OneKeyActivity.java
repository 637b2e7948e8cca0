/*
 * Shows the door lock list for the current community. initData reads the account and password from
 * the app session and, when both are present, starts two flows side by side. initSmartEntry
 * resolves the smart-entry server address, taken from the cache or found through getSubSystemList.
 * It then checks the token on a background thread, connects CloudCall once permissions are
 * granted, and fetches the user's communities. getHaiNaEquipmentList picks a lock list request by
 * community type, and a non-empty result is cached and passed to setData. Several of these paths
 * show and stop the shared LoadingUtil dialog.
 */
package com.welmelor.app.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.brirolor.call.CloudCall;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.global.Config;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.SubSystemModel;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.adapter.OneKeyAdapter;
import com.welmelor.app.base.BaseActivity;

import java.util.List;

public class OneKeyActivity extends BaseActivity {

    private ListView mListView;

    /**
     * Hidden in initView and made visible only by setData, so the panel stays hidden until a
     * non-empty lock list has arrived.
     */
    private LinearLayout ll_door;//门锁列表

    //门锁列表(海纳2k3k门锁)
    private List<Equipment_2k3k> m2k3kDoors = null;
    //门锁列表(海纳U9门锁)
    private List<Equipment_Mobile> mU9Doors = null;
    /**
     * Filled from the app-level SessionCache in initData and only checked for being empty before
     * the requests start.
     */
    private String account;
    private String pwd;
    /**
     * Created anew on every setData call from the activity and getDialog(); the door lists are not
     * passed to it.
     */
    private OneKeyAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_key;
    }

    @Override
    protected void initView() {
        ll_door= (LinearLayout) findViewById(R.id.ll_equipment);
        ll_door.setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.lv_equipment);
    }

    @Override
    protected void initData() {
        account = SessionCache.get().getAccount();
        pwd = SessionCache.get().getPwd();

        // This SessionCache comes from the mobileapi package and is a different class from the
        // imported one used for the account and password. When its private URL is set, PrivateApi
        // is initialised with it before any PrivateApi request below; when it is empty, PrivateApi
        // is left as it was.
        String priUrl = com.brirolor.mobileapi.utils.SessionCache.get().getPriUrl();
        if (!TextUtils.isEmpty(priUrl)) {
            PrivateApi.initPri(priUrl);
        }

        // A missing account or password closes the screen with a toast, and no request is made.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.account_or_pws_is_null));
            finish();
        } else {
            // Passing null makes initSmartEntry look up the cached smart-entry address first.
            initSmartEntry(null);
            getHaiNaEquipmentList();
        }
    }

    @Override
    protected void onXmlClick(View view) {
        switch (view.getId()){
            case R.id.iv_equipment_cancel:
                finish();
                break;
        }
    }

    private void setData() {
        mAdapter = new OneKeyAdapter(this, getDialog());
        mListView.setAdapter(mAdapter);
        ll_door.setVisibility(View.VISIBLE);
    }

    /** 根据当前小区类型获取海纳门锁列表 */
    private void getHaiNaEquipmentList() {
        // Community types 0 and 3 take the U9 path, and 1 and 2 take the 2k3k path. Any other
        // value makes no request and shows no dialog, so the panel stays hidden.
        int curCommunityType = com.brirolor.mobileapi.utils.SessionCache.get().getCurCommunityType();
        //根据小区类型请求
        switch (curCommunityType) {
            case 0:
            case 3:
                // In a newly created activity both lists are still null, so the request is made. A
                // list already loaded and non-empty is shown again without a request.
                if (mU9Doors != null && mU9Doors.size() > 0) {
                    setData();
                } else {
                    getHaiNaU9Doors();
                }
                break;
            case 1:
            case 2:
                if (m2k3kDoors != null && m2k3kDoors.size() > 0) {
                    setData();
                } else {
                    getHaiNa2k3kDoors();
                }
                break;
        }
    }

    /**
     * 获取海纳2K,3K门锁设备列表
     */
    public void getHaiNa2k3kDoors() {
        // The 2k3k API is initialised with the private URL on every call, before the request is
        // built.
        LoadingUtil.showLoadingDialog(this);
        SmartEntryApi.init2k3k(com.brirolor.mobileapi.utils.SessionCache.get().getPriUrl());
        try {
            // Any exception thrown while building or enqueueing this request stops the dialog and
            // shows try_again.
            SmartEntryApi.get2k3kEquipments(com.brirolor.mobileapi.utils.SessionCache.get().getToken(),
                    com.brirolor.mobileapi.utils.SessionCache.get().getCurCommunity().getID())
                    .enqueue(new Callback<ResultList<Equipment_2k3k>>() {
                        @Override
                        public void onResponse(RequestCall<ResultList<Equipment_2k3k>> call, Response<ResultList<Equipment_2k3k>> response) {
                            // The dialog is stopped before branching, so every response outcome
                            // closes it.
                            LoadingUtil.stopLoadingDialog();
                            ResultList<Equipment_2k3k> resultList = response.body();
                            // Four outcomes: a successful state with data caches the list and
                            // shows it, a successful state with an empty or null list shows
                            // door_list_is_null, a failed state shows the server message, and a
                            // null body shows try_again.
                            if (resultList != null && resultList.isState()) {
                                m2k3kDoors = resultList.getData();
                                if (m2k3kDoors != null && m2k3kDoors.size() > 0) {
                                    com.brirolor.mobileapi.utils.SessionCache.get().set2k3kDoors(m2k3kDoors);
                                    setData();
                                } else {
                                    showToast(R.string.door_list_is_null);
                                }
                            } else if (resultList != null && !resultList.isState()) {
                                showToast(resultList.getMsg());
                            } else {
                                showToast(getResources().getString(R.string.try_again));
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultList<Equipment_2k3k>> call, Throwable t) {
                            t.printStackTrace();
                            LoadingUtil.stopLoadingDialog();
                            showToast(t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
            showToast(R.string.try_again);
        }
    }

    /**
     * 获取海纳U系统设备列表
     */
    public void getHaiNaU9Doors() {
        // Unlike the 2k3k request, the dialog is opened inside the try, and this request sends
        // only the token and no community ID.
        try {
            LoadingUtil.showLoadingDialog(this);
            SmartEntryApi.getEquipmentList(com.brirolor.mobileapi.utils.SessionCache.get().getToken())
                    .enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                        @Override
                        public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                            LoadingUtil.stopLoadingDialog();

                            ResultList<Equipment_Mobile> resultList = response.body();

                            if (resultList != null && resultList.isState()) {
                                // The outcomes match the 2k3k callback, except that the list is
                                // cached through setU9Doors.
                                mU9Doors = resultList.getData();
                                if (mU9Doors != null && mU9Doors.size() > 0) {
                                    com.brirolor.mobileapi.utils.SessionCache.get().setU9Doors(mU9Doors);
                                    setData();
                                } else {
                                    showToast(R.string.door_list_is_null);
                                }
                            } else if (resultList != null && !resultList.isState()) {
                                showToast(resultList.getMsg());
                            } else {
                                showToast(R.string.try_again);
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                            t.printStackTrace();
                            showToast(t.getMessage());
                            LoadingUtil.stopLoadingDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
            showToast(R.string.try_again);
        }
    }

    /**
     * 初始化智能入户系统
     */
    private void initSmartEntry(String url) {
        // When called with null and an address is cached, the method calls itself once with that
        // address, so showLoadingDialog runs twice on that path.
        LoadingUtil.showLoadingDialog(this);
        // For an empty url, the cached address is used if present; otherwise getSubSystemList
        // looks it up and calls back in with the found host, for example null, then an empty
        // cache, then getSubSystemList, then initSmartEntry(host).
        if (TextUtils.isEmpty(url)) {
            String smartEntryUrl = com.brirolor.mobileapi.utils.SessionCache.get().getSmartEntryUrl();
            Log.e("lmyong", "SmartEntryeUrl:" + smartEntryUrl);
            if (TextUtils.isEmpty(smartEntryUrl)) {
                Logger.t(TAG).d("initSmartEntry: local has not url");
                //网络获取
                getSubSystemList();
            } else {
                initSmartEntry(smartEntryUrl);
            }
        } else {
            Logger.t(TAG).d("initSmartEntry: url = " + url);
            // SmartEntryApi is initialised with the address before the token check thread starts
            // and before getUserCommunities is called.
            SmartEntryApi.init(url);
            //初始化对讲sdk
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //验证token是否有效
                        boolean check = PrivateApi.getSubSystemConfig(com.brirolor.mobileapi.utils.SessionCache.get().getToken(), 0);
                        if (check) {
                            checkPermissions(Config.YZX_PERMISSIONS, new PermissionBaseActivity.OnPermissionResultListener() {
                                @Override
                                public void onAllow() {
                                    CloudCall.openVideoPreview(getApplicationContext(), true);
                                    //初始化对讲sdk
                                    CloudCall.connect();
                                    Log.e("lmyong", "initSmartEntry: CloudCall.connect()");
                                }

                                @Override
                                public void onReject() {
                                    Toast.makeText(getApplicationContext(), "拒绝权限，无法使用云对讲功能", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // An invalid token is only logged and shows no message to the user.
                            Log.e("lmyong","e:" + getResources().getString(R.string.app_err_please_login_again));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("lmyong","e:" + e.getMessage());
                    } finally {
                        LoadingUtil.stopLoadingDialog();
                    }
                }
            }).start();

            // Called on the calling thread right after the thread starts, so it does not wait for
            // the token check.
            getUserCommunities();
        }
    }

    /**
     * 获取用户小区列表
     */
    private void getUserCommunities() {
        try {
            // Communities are cached only when the list is non-empty, and every other response
            // outcome is only logged. Only the failure callback and the catch block stop the
            // loading dialog.
            PrivateApi.getUserCommunities(com.brirolor.mobileapi.utils.SessionCache.get().getToken()).enqueue(new Callback<ResultList<MyCommunity>>() {
                @Override
                public void onResponse(RequestCall<ResultList<MyCommunity>> call, Response<ResultList<MyCommunity>> response) {

                    ResultList<MyCommunity> resultList = response.body();

                    if (resultList != null && resultList.isState()) {
                        List<MyCommunity> communities = resultList.getData();

                        if (communities != null && communities.size() > 0) {

                            com.brirolor.mobileapi.utils.SessionCache.get().setCommunities(communities);

                            Logger.t(TAG).d("getUserCommunities: cache communities size = " + communities.size());

                        } else {
                            Logger.t(TAG).d("getUserCommunities: communities is null");
                        }

                    } else if (resultList != null && !resultList.isState()) {
                        Logger.t(TAG).d("getUserCommunities: " + resultList.getMsg());
                    } else {
                        Logger.t(TAG).d("getUserCommunities: result is null");
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<MyCommunity>> call, Throwable t) {
                    LoadingUtil.stopLoadingDialog();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            LoadingUtil.stopLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * 获取所有子系统列表
     */
    private void getSubSystemList() {
        try {
            // Asks the private API for all subsystems without a token, and is reached only when no
            // smart-entry address is cached.
            PrivateApi.getSubSystemList().enqueue(new Callback<ResultList<SubSystemModel>>() {
                @Override
                public void onResponse(RequestCall<ResultList<SubSystemModel>> call, Response<ResultList<SubSystemModel>> response) {

                    ResultList<SubSystemModel> resultList = response.body();

                    if (resultList != null && resultList.isState()) {
                        List<SubSystemModel> subSystemList = resultList.getData();
                        // Set only when a type 1 subsystem with a non-empty host is found. If none
                        // is found, the dialog is stopped and the user is told to log in again.
                        boolean smartEntryFound = false;

                        if (subSystemList != null && subSystemList.size() > 0) {
                            for (SubSystemModel subSystem : subSystemList) {

                                Logger.t(TAG).d("onResponse: " + subSystem.toString());

                                String subSystemHost = subSystem.getSubSystemHost();
                                // A subsystem with an empty host shows the toast and the loop goes
                                // on, so two such entries show it twice.
                                if (TextUtils.isEmpty(subSystemHost)) {
                                    showToast(R.string.app_err_please_login_again);
                                } else {
                                    // 子系统类型 1 为智能入户系统
                                    if (subSystem.getSubSystem() == 1) {
                                        // The loop does not stop at a match, so each type 1 entry
                                        // with a host overwrites the cached address and runs
                                        // initSmartEntry again.
                                        com.brirolor.mobileapi.utils.SessionCache.get().setSmartEntryUrl(subSystemHost);
                                        smartEntryFound = true;
                                        initSmartEntry(subSystemHost);
                                    }
                                }
                            }
                        }
                        if (!smartEntryFound) {
                            LoadingUtil.stopLoadingDialog();
                            showToast(R.string.app_err_please_login_again);
                        }
                    } else if (resultList != null && !resultList.isState()) {
                        showToast(resultList.getMsg());
                        LoadingUtil.stopLoadingDialog();
                    } else {
                        showToast(R.string.app_err_please_login_again);
                        LoadingUtil.stopLoadingDialog();
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<SubSystemModel>> call, Throwable t) {
                    // On a request failure, the throwable's message is shown and the dialog is
                    // stopped.
                    t.printStackTrace();
                    showToast(t.getMessage());
                    LoadingUtil.stopLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
            showToast(R.string.try_again);
        }
    }
}
