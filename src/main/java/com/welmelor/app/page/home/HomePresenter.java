/*
 * Drives the home page and its door-opening actions. refresh runs a strictly sequential chain of
 * POST requests: advertisements, then function slots, then shortcuts. Each request starts only
 * from the previous one's success callback, and the results are parked in fields until the last
 * step hands all three to HomeView together and also fires a separate marketing-floor request. A
 * failure at any step stops the chain, shows the server message and ends the loading dialog and
 * pull-to-refresh indicator. Separate entry points fetch door lists or a one-time unlock password
 * through SmartEntryApi and open the matching activity, or look up indoor host devices for the
 * alarm pages.
 */
package com.welmelor.app.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.bean.result.ResultList;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ListResultCallBack;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.smarthome.util.MachineCacheV1Util;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.activity.AccessDoorActivity;
import com.welmelor.app.activity.DynamicPwdActivity;
import com.welmelor.app.entity.Advertisement;
import com.welmelor.app.entity.FunModel;
import com.welmelor.app.entity.MarketingFloor;
import com.welmelor.app.entity.ShortcutModel;
import com.welmelor.app.entity.ShortcutPosition;
import com.welmelor.app.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends MvpBasePresenter<HomeView> {

    /**
     * Results of the first two chain steps, kept until showAllUI reads them; each refresh
     * overwrites them step by step, so a chain that fails midway leaves the older values of the
     * later fields in place.
     */
    private List<Advertisement> advertisementList;
    private List<FunModel> funModelList;
    /**
     * Last shortcut response, read only by showAllUI; may be null.
     */
    private List<ShortcutModel> shortcutModelList;

    /**
     * Entry point for both first load and pull-to-refresh; with loadingDialog true a blocking
     * dialog is shown, and it is closed either by searchFail or by searchShortcutSuccess at the
     * end of the chain.
     */
    void refresh(boolean loadingDialog){
        searchAdvertisement(loadingDialog);
    }

    //  1、广告
    private void searchAdvertisement(boolean loadingDialog){
        // Only this first step opens the dialog; the later steps rely on it staying up until the
        // chain ends.
        if(loadingDialog){
            LoadingUtil.showLoadingDialog(getContext());
        }
        // Sends the account from the global SessionCache and app=4, the same parameters used by
        // every request in the refresh chain.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/V4/index/getAdvertModelList")
                .param("account", SessionCache.get().getAccount())
                .param("app", 4)
                .callback(new ListResultCallBack<Advertisement>(Advertisement.class) {
                    @Override
                    public void onSuccess(ResultList<Advertisement> list) {
                        // Moves on to step 2; the idnName later handed to the view comes from the
                        // shortcut response, not from this one.
                        searchAdvertisementSuccess(list.getData(), list.getIdnName());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        searchFail(msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Stores the list as received, possibly null (showAllUI turns null into an empty list), then
     * starts the function-slot request.
     */
    private void searchAdvertisementSuccess(List<Advertisement> advertisementList, String idnName) {
        this.advertisementList = advertisementList;
        searchFunModels();
    }

    //  2、功能位
    private void searchFunModels(){
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/V4/index/getFunModelList")
                .param("account", SessionCache.get().getAccount())
                .param("app", 4)
                .callback(new ListResultCallBack<FunModel>(FunModel.class) {
                    @Override
                    public void onSuccess(ResultList<FunModel> list) {
                        searchFunModelsSuccess(list.getData(), list.getIdnName());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        searchFail(msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Same pattern as step 1: store, then start the shortcut request.
     */
    private void searchFunModelsSuccess(List<FunModel> funModelList, String idnName) {
        this.funModelList = funModelList;
        searchShortcut();
    }

    //  3、快捷位
    private void searchShortcut(){
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/V4/index/getShortcutModelList")
                .param("account", SessionCache.get().getAccount())
                .param("app", 4)
                .callback(new ListResultCallBack<ShortcutModel>(ShortcutModel.class) {
                    @Override
                    public void onSuccess(ResultList<ShortcutModel> list) {
                        // The marketing-floor request runs independently of the rest: its result
                        // arrives in its own callback and its failure is ignored, so the floors
                        // may be shown before or after the other sections and never block them.
                        getMarketingFloor(list.getIdnName()); // 4、最后调用 查询营销楼层
                        // Completes the chain: shows all three sections and clears both loading
                        // indicators.
                        searchShortcutSuccess(list.getData(), list.getIdnName());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        searchFail(msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Shared failure path for all three chain steps; it clears the dialog and the refresh
     * indicator so the page is not left spinning, and does not touch the lists already stored.
     */
    private void searchFail(String msg){
        getView().showShort(msg);
        LoadingUtil.stopLoadingDialog();
        getView().setRefreshing(false);
    }

    //  4、 营销楼层
    private void getMarketingFloor(final String idsName){
        // Fetches the store index as a raw JSON string; idsName is the shortcut response's idnName
        // and is copied onto every floor.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/store/getIndex")
                .param("account", SessionCache.get().getAccount())
                .param("app", 4)
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String jsonStr) {
                        try {
                            // getJSONArray and getInt throw JSONException when "activity" or
                            // "queryCartCount" is missing or of the wrong type, which lands in the
                            // catch below, so nothing is shown for that response.
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            JSONArray jsonArray = jsonObject.getJSONArray("activity");
                            int queryCartCount=jsonObject.getInt("queryCartCount");
                            Log.i("dev","购物车商品数量:"+queryCartCount);
                            // The array is re-serialised and handed to fastjson to bind each
                            // element to MarketingFloor.
                            List<MarketingFloor> marketingFloors = com.alibaba.fastjson.JSONObject
                                    .parseArray(jsonArray.toString(), MarketingFloor.class);
                            // Iterator removal lets floors be dropped while looping; only floors
                            // whose group logo equals "A" survive, e.g. logos A, B, A leave two
                            // floors. TextUtils.equals treats a null logo as unequal, so such
                            // floors are removed too.
                            Iterator<MarketingFloor> iterator = marketingFloors.iterator();
                            while (iterator.hasNext()) {
                                MarketingFloor floor = iterator.next();
                                floor.setIdnName(idsName);
                                if (!TextUtils.equals("A", floor.getGroupLogo())) {
                                    iterator.remove();
                                }
                            }
                            // The filtered list, possibly empty, goes to the view together with
                            // the cart count.
                            HomeView homeView = getView();
                            homeView.showMarketFloor(marketingFloors,queryCartCount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("dev","getMessage"+e.getMessage());
                        }
                    }

                    // Failures here are deliberately silent; the other sections are unaffected.
                    @Override
                    public void onFail(String code, String msg) {
                    }
                })
                .build()
                .post();
    }

    /**
     * shortcuts may be null, in which case showAllUI skips the shortcut section.
     */
    private void searchShortcutSuccess(List<ShortcutModel> shortcuts, String idnName){
        shortcutModelList = shortcuts;
        showAllUI(idnName);
        LoadingUtil.stopLoadingDialog();
        getView().setRefreshing(false);
    }

    /**
     * Null lists from the first two steps become empty lists, so the view always gets a list for
     * ads and function slots. Shortcuts are shown only when at least one model exists: the index
     * positions of all models are flattened in order, skipping models whose positions are null or
     * empty; e.g. models with 2, 0 and 3 positions yield 5 positions.
     */
    private void showAllUI(String idnName) {
        if (advertisementList == null) {
            advertisementList = new ArrayList<>();
        }
        getView().showAdvertisement(advertisementList, idnName);
        if (funModelList == null) {
            funModelList = new ArrayList<>();
        }
        getView().showFunModels(funModelList, idnName);
        if (shortcutModelList != null && shortcutModelList.size() > 0) {
            List<ShortcutPosition> shortcutPoses = new ArrayList<>();
            for (ShortcutModel shortcut : shortcutModelList) {
                if (shortcut.getIndexPoses() == null || shortcut.getIndexPoses().size() <= 0) {
                    continue;
                }
                shortcutPoses.addAll(shortcut.getIndexPoses());
            }
            getView().showShortcuts(shortcutPoses, idnName);
        }
    }



    /******************************* 业主开门功能  *****************************************************************************/


    private List<Equipment_Mobile> mU9Doors;
    /**
     * Door lists last fetched or read from the mobile-API session cache; successful fetches write
     * them back into that cache.
     */
    private List<Equipment_2k3k> m2k3kDoors;
    /**
     * Uses the mobile-API SessionCache, a different class from the imported one. Its community
     * type picks the door system: 0 and 3 use the U9 list, 1 and 2 use the 2K/3K list, and any
     * other value does nothing. A non-empty cached list opens AccessDoorActivity at once;
     * otherwise the list is fetched first, and the activity is opened from the callback only when
     * doors come back.
     */
    void getHaiNaEquipmentList() {
        int communityType = com.brirolor.mobileapi.utils.SessionCache.get().getCurCommunityType();
        switch (communityType) {
            case 0:
            case 3:
                //U9
                mU9Doors = com.brirolor.mobileapi.utils.SessionCache.get().getU9Doors();
                if (mU9Doors != null && mU9Doors.size() > 0) {
                    getContext().startActivity(new Intent(getContext(), AccessDoorActivity.class));
                } else {
                    getHaiNaU9Doors();
                }
                break;
            case 1:
            case 2:
                //2K or 3K
                m2k3kDoors = com.brirolor.mobileapi.utils.SessionCache.get().get2k3kDoors();
                if (m2k3kDoors != null && m2k3kDoors.size() > 0) {
                    getContext().startActivity(new Intent(getContext(), AccessDoorActivity.class));
                } else {
                    getHaiNa2k3kDoors();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 2K/3K doors are served from the session's private URL, so SmartEntryApi is pointed at it
     * with init2k3k before the request, which is keyed by the session token and the current
     * community ID.
     */
    private void getHaiNa2k3kDoors() {
        LoadingUtil.showLoadingDialog(getContext());
        SmartEntryApi.init2k3k(com.brirolor.mobileapi.utils.SessionCache.get().getPriUrl());
        try {
            SmartEntryApi.get2k3kEquipments(com.brirolor.mobileapi.utils.SessionCache.get().getToken(),com.brirolor.mobileapi.utils.SessionCache.get().getCurCommunity().getID()).enqueue(new Callback<com.brirolor.http.ResultList<Equipment_2k3k>>() {
                @Override
                public void onResponse(RequestCall<com.brirolor.http.ResultList<Equipment_2k3k>> call, Response<com.brirolor.http.ResultList<Equipment_2k3k>> response) {
                    // The dialog is closed before the view check so it does not stay up after the
                    // page is gone; a null view means the page is detached and no message or
                    // activity start is attempted.
                    LoadingUtil.stopLoadingDialog();
                    if (getView() == null) return;
                    com.brirolor.http.ResultList<Equipment_2k3k> resultObj = response.body();
                    // Outcomes: state true with doors caches them and opens the page; state true
                    // with no doors shows door_list_is_null; state false shows the server message;
                    // a missing body shows try_again.
                    if (resultObj != null && resultObj.isState())
                    {
                        m2k3kDoors = resultObj.getData();
                        if (m2k3kDoors!= null && m2k3kDoors.size() > 0) {
                            // Cached so that the next tap skips the request and opens the page
                            // directly.
                            com.brirolor.mobileapi.utils.SessionCache.get().set2k3kDoors(m2k3kDoors);
                            getContext().startActivity(new Intent(getContext(), AccessDoorActivity.class));
                        } else {
                            getView().showShort(getContext().getResources().getString(R.string.door_list_is_null));
                        }
                    } else if (resultObj != null) {
                        getView().showShort(resultObj.getMsg());
                    } else {
                        getView().showShort(getContext().getResources().getString(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<com.brirolor.http.ResultList<Equipment_2k3k>> call, Throwable t) {
                    t.printStackTrace();
                    LoadingUtil.stopLoadingDialog();
                    if (getView() == null) return;
                    getView().showShort(t.getMessage());
                }
            });
        } catch (Exception e) {
            // Catches anything thrown synchronously while building or enqueuing the call, such as
            // a failure reading the session values.
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
            getView().showShort(getContext().getResources().getString(R.string.try_again));
        }
    }

    /**
     * Same flow as getHaiNa2k3kDoors but for U9 communities: there is no init2k3k call, the
     * request is keyed by the token only, and the dialog is shown inside the try.
     */
    private void getHaiNaU9Doors() {
        try {
            LoadingUtil.showLoadingDialog(getContext());
            SmartEntryApi.getEquipmentList(com.brirolor.mobileapi.utils.SessionCache.get().getToken()).enqueue(new Callback<com.brirolor.http.ResultList<Equipment_Mobile>>() {
                @Override
                public void onResponse(RequestCall<com.brirolor.http.ResultList<Equipment_Mobile>> call, Response<com.brirolor.http.ResultList<Equipment_Mobile>> response) {
                    LoadingUtil.stopLoadingDialog();
                    if (getView() == null) return;
                    com.brirolor.http.ResultList<Equipment_Mobile> resultObj = response.body();
                    if (resultObj != null && resultObj.isState()) {
                        mU9Doors = resultObj.getData();
                        if (mU9Doors != null && mU9Doors.size() > 0) {
                            com.brirolor.mobileapi.utils.SessionCache.get().setU9Doors(mU9Doors);
                            getContext().startActivity(new Intent(getContext(), AccessDoorActivity.class));
                        } else {
                            getView().showShort(getContext().getResources().getString(R.string.door_list_is_null));
                        }
                    } else if (resultObj != null) {
                        getView().showShort(resultObj.getMsg());
                    } else {
                        getView().showShort(getContext().getResources().getString(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<com.brirolor.http.ResultList<Equipment_Mobile>> call, Throwable t) {
                    t.printStackTrace();
                    LoadingUtil.stopLoadingDialog();
                    if (getView() == null) return;
                    getView().showShort(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
            getView().showShort(getContext().getResources().getString(R.string.try_again));
        }
    }

    /**
     * Requests a one-time unlock password and passes it to DynamicPwdActivity under the extra key
     * "pwd". Success needs state true and non-empty data; every other outcome, including a
     * transport failure or an exception while enqueuing, shows get_random_pwd_failure, with the
     * exception message appended in the last case.
     */
    void getHaiNaRandomUnlockPwd() {
        LoadingUtil.showLoadingDialog(getContext());
        try {
            SmartEntryApi.getRandomUnlockPwd(com.brirolor.mobileapi.utils.SessionCache.get().getToken()).enqueue(new Callback<ResultObj<String>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                    LoadingUtil.stopLoadingDialog();
                    ResultObj<String> resultObj = response.body();
                    if (resultObj != null && resultObj.isState() && !TextUtils.isEmpty(resultObj.getData())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pwd", resultObj.getData());
                        Intent intent = new Intent(getContext(), DynamicPwdActivity.class);
                        intent.putExtras(bundle);
                        Log.i("devuser","getHaiNaRandomPwd: received");
                        getContext().startActivity(intent);
                    } else {
                        getView().showShort(getContext().getResources().getString(R.string.get_random_pwd_failure));
                    }
                }

                @Override
                public void onFailure( RequestCall<ResultObj<String>> call, Throwable t) {

                    LoadingUtil.stopLoadingDialog();
                    getView().showShort(getContext().getResources().getString(R.string.get_random_pwd_failure));
                }
            });
        } catch (Exception e) {
            LoadingUtil.stopLoadingDialog();
            getView().showShort(getContext().getResources().getString(R.string.get_random_pwd_failure) + e.getMessage());
        }
    }


    //查询家中室内机列表：只有一台时直接进入其报警信息页，多台时弹出选择框
    void getIndoorList() {
        // The loading dialog is handed to the request builder here instead of being managed
        // through LoadingUtil.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("/api/app/smarthome/getHostDeviceList")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())
                .callback(new ResultListCallBack<Equipment>(Equipment.class) {
                    @Override
                    public void onSuccess(List<Equipment> equipmentList) {
                        //以下添加本地配置的设备
                        if (equipmentList == null) {
                            // A null server list is replaced so locally added machines can still
                            // be appended to it.
                            equipmentList = new ArrayList<Equipment>();
                        }

                        // Locally added machines from MachineCacheV1Util follow the server's
                        // devices, so a home with no server hosts but one local machine still goes
                        // straight to that machine's alarm page.
                        List<Equipment> machines = MachineCacheV1Util.getAddedMachine();
                        if (machines != null) {
                            equipmentList.addAll(machines);
                        }
                        LogUtil.d(TAG, "onSuccess: " + equipmentList);


                        // When Utils.isListNotNull rejects the merged list, a "no host" message is
                        // shown instead of navigating.
                        if (!Utils.isListNotNull(equipmentList)) {
                            getView().showShort("无主机");
                        } else if (equipmentList.size() == 1) {
                            // With a single host, its device number is the key for the alarm list
                            // page.
                            getView().toAlarmInfoListPage(equipmentList.get(0).getDevice_num());
                        } else {
                            getView().showMachineListDialog(equipmentList);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        getView().showShort(msg);
                    }
                })
                .build()
                .post();
    }

}
