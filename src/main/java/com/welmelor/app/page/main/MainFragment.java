package com.welmelor.app.page.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymenia.cloudparking.ui.activity.CPMainFragment;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.brirolor.call.Account;
import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallService;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.utils.ToastUtil;
import com.brirolor.global.Config;
import com.brirolor.global.entity.UserInfo;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.util.SPUtils;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.SubSystemModel;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.DoorUtil;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.ChooseDoorActivity;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_5k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.smartentryapi.entity.OpenDoorType;
import com.brirolor.smarthome.bean.AlarmJpushData;
import com.brirolor.smarthome.page.alarminfo.AlarmInfoListActivity;
import com.brirolor.smarthome.page.main.SmartHomeFragment;
import com.brirolor.smarthome.ui.scrolltabview.BaseFragmentPagerAdapter;
import com.brirolor.util.LoadingUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welmelor.app.R;
import com.welmelor.app.activity.ForgetPwdActivity;
import com.welmelor.app.activity.LoginActivity;
import com.welmelor.app.entity.Navigation;
import com.welmelor.app.entity.NavigationBean;
import com.welmelor.app.enums.NavigationTabEnum;
import com.welmelor.app.event.EventConstant;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.fragment.H5Fragment;
import com.welmelor.app.fragment.MineFragment;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.page.doorlock.AccessControlFragment;
import com.welmelor.app.page.home.HomeFragment;
import com.welmelor.app.ui.CommonDialog;
import com.welmelor.app.ui.NoScrollViewPager;
import com.welmelor.app.utils.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Implements SensorEventListener so the fragment can register itself for the accelerometer in
 * registerShake and remove itself by the same reference in unregisterShake.
 */
public class MainFragment extends BaseFragment  implements SensorEventListener {

    private LinearLayout ll_bubble, ll_main;
    private TextView tv_bubble, tv_door;
    private NoScrollViewPager viewPager;
    /**
     * Visible tab containers in display order; entry i here matches navigationList entry i and
     * pager page i, which the click listener and the tab-switch event both rely on.
     */
    private List<LinearLayout> llList;
    /**
     * Pager pages rebuilt by initFragment, one per navigation entry; pager positions and
     * currentPageIndex index into this list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Tab configuration from the arguments, or replaced by refreshNavBars; initNavBars accepts
     * only sizes 2 and 4.
     */
    private List<Navigation> navigationList;

    /**
     * Prefix for tab icon URLs; when empty, initNavigationBar falls back to the global session
     * value and stores it here.
     */
    private String idnName;
    private boolean isZigbee;

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_START_SHAKE = 1002;

    private Vibrator mVibrator;
    /**
     * True while a detected shake waits for the handler, so further accelerometer events are
     * ignored until MSG_START_SHAKE clears it.
     */
    private boolean isShake;

    /**
     * Time of the last handled shake in milliseconds; zero means none yet, and a new shake less
     * than 3000 ms after it is ignored.
     */
    private long oldShakeTime = 0;
    private SensorManager mSensorManager;// 定义传感器管理器
    private Sensor mAccelerometerSensor;
    private String WXAppPath;

    private int index = -1;                     //小程序入口在导航栏中的索引

    //home tab bar click
    private View.OnClickListener mOnLLClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Visits every tab: the others are deselected and made clickable, and the tapped one
            // is selected and made unclickable, so tapping the current tab again does nothing.
            for (int i = 0; i < llList.size(); i++) {
                if (llList.get(i) != v) {
                    llList.get(i).setSelected(false);
                    llList.get(i).setClickable(true);
                } else {
                    // The mini-program tab never becomes the shown page: the previous tab at
                    // currentPageIndex is reselected and the method returns before visiting later
                    // tabs, so the pager does not move.
                    if (index == i) {
                        llList.get(currentPageIndex).setSelected(true);
                        llList.get(currentPageIndex).setClickable(false);

                        wxOpenApplet();
                        return;
                    } else {
                        v.setSelected(true);
                        v.setClickable(false);
                        // smoothScroll false jumps straight to page i; when the page actually
                        // changes, onPageSelected pauses the old page and resumes the new one.
                        viewPager.setCurrentItem(i,false);
                    }
                }
            }
        }
    };

    @Override
    protected Object setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are parsed before super.onCreate, so navigationList and idnName are ready
        // before any base-class creation logic runs.
        initBundle(getArguments());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Views are bound first because the shake path in initData ends in tv_door.performClick,
        // which needs the listener set in initView.
        initView();
        initData();
    }

    private void initBundle(Bundle bundle) {
        if (bundle != null) {
            // Holds a JSON array of Navigation objects; a missing or empty string leaves
            // navigationList null, which initNavBars treats as a config error.
            String navJson = bundle.getString("navigationBar");
            if (!TextUtils.isEmpty(navJson)) {
                navigationList = new Gson().fromJson(navJson, new TypeToken<List<Navigation>>() {
                }.getType());
            }
            // Missing keys give false and null.
            isZigbee = bundle.getBoolean("isZigbee", false);
            idnName = bundle.getString("idnName");
        }
    }
    private void initView() {
        ll_bubble = findView(R.id.ll_main_bubble);
        tv_bubble = findView(R.id.tv_main_bubble);
        tv_door = findView(R.id.tv_door);
        tv_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For old accounts the door chooser opens only when stored credentials exist and
                // the current house is authorized; otherwise a message is shown. Other accounts
                // open the chooser in unlock mode at once.
                if (SPUtils.get().getBoolean("oldAccount")) {
                    //老用户是不是海纳用户
                    if (isLoginHaiNa()) {
                        if (SessionCache.get().isAuthorized()) {
                            // The same intent, with is_unlock true, is built in the other branch
                            // below.
                            startActivity(new Intent(
                                    getContext(), ChooseDoorActivity.class)
                            .putExtra("is_unlock", true));
                        } else {
                            //显示提示当前房屋还未审核
                            showLong(getResources().getString(R.string.current_room_is_not_yet_audited));
                        }
                    } else {
                        //非海纳
                        showShort(
                               getResources().getString(R.string.access_control_unavailable));
                    }
                } else {
                    startActivity(new Intent(
                            getContext(), ChooseDoorActivity.class)
                            .putExtra("is_unlock", true));
                }
            }
        });
    }

    private void initData(){
        // The tab bar comes first so the first page is chosen before service setup; initShake gets
        // the vibrator before registerShake can start events whose handling vibrates.
        initNavBars();
        initService();
        initShake();
        registerShake();
    }

    private void initNavBars() {

        // Only two or four entries fit the four-slot layout; no list, or e.g. three entries, shows
        // an error and opens the login screen, and no tab bar is built.
        if (navigationList == null || (navigationList.size() != 2 && navigationList.size() != 4)) {
            showLong(getString(R.string.navi_config_error));
            logout();
            return;
        }
        initNavigationBar();
        // A simulated tap on the first tab selects it and shows page 0; if tab 0 is the
        // mini-program entry this launches WeChat instead.
        mOnLLClickListener.onClick(llList.get(0));
    }

    private void logout(){
        // Opens LoginActivity with isLogout true; the host activity is not finished here.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogout",true);
        Intent intent = new Intent(getContext(),LoginActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initService(){
        // Old accounts set up door entry only when stored credentials exist. Other accounts use
        // the global access token for the door and private APIs, ask for intercom permissions,
        // cache doors and fetch open-door types; JPush binding runs in both cases.
        if (SPUtils.get().getBoolean("oldAccount")) {
        //老用户是不是海纳用户
            if (isLoginHaiNa()) {
                // A null URL makes initSmartEntry use the cached URL or fetch the subsystem list.
                initSmartEntry(getContext(), null);
            }
        } else {
            // Both APIs share one base URL and the access token from the global-entity
            // SessionCache, a different store from the one read in the old-account branch.
            SmartEntryApi.init(Config.HAINA_BASE_API_URL, com.brirolor.global.entity.SessionCache.get().getAccessToken());
            PrivateApi.initPri(Config.HAINA_BASE_API_URL,com.brirolor.global.entity.SessionCache.get().getAccessToken());
            //初始化云对讲
            checkPermissions(Config.YZX_PERMISSIONS, new PermissionBaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllow() {
                    initYZXCall(getContext());
                }

                @Override
                public void onReject() {
                    showLong("拒绝权限，无法使用云对讲功能");
                }
            });
            initCacheDoors();
            // Uses the house's default room, not the current room that getOpenDoorMode queries.
            getOpenDoorType(SessionCache.get().getHouse().getDefaultRoomId());
        }

        bindJPush();
    }


    private void initCacheDoors() {
        // Only logs the outcome; the lists passed to onSuccess are not used here.
        DoorUtil.getDoors(new DoorUtil.GetDoorCallBack() {
            @Override
            public void onSuccess(List<Equipment_Mobile> equipment_mobile, List<Equipment_5k> equipment_5k) {
                Log.d(TAG, "initCacheDoors onSuccess: ");
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "initCacheDoors onFail: " + msg);
            }
        });
    }

    /**
     * 独立获取5k设备表
     */
    private void getAll5KEquipment(final List<Equipment_Mobile> doors) {
        // Turns each 5K device into an Equipment_Mobile flagged as 5K and appends it to the
        // caller's list, then always continues with getAllDoorList, on failure too, so the list
        // grows across both requests.
        SmartEntryApi.getEquipmentBy5kUser(null).enqueue(new Callback<ResultList<Equipment_5k>>() {
            @Override
            public void onResponse(RequestCall<ResultList<Equipment_5k>> call, Response<ResultList<Equipment_5k>> response) {
                ResultList<Equipment_5k> result = response.body();
                if (result != null && result.isState()) {
                    List<Equipment_5k> temp = result.getData();
                    for (Equipment_5k door : temp) {
                        // Null entries are skipped rather than converted.
                        if (door == null) {
                            continue;
                        }
                        Equipment_Mobile mobile = new Equipment_Mobile();
                        mobile.setEQ_Num(door.getNum());
                        mobile.setEQ_CommunityName(door.getCoName());
                        mobile.setEQ_Name(door.getName());
                        mobile.setEQ_UserName(door.getAccount());
                        mobile.setEQ_TalkName(door.getIntercomUserId());
                        mobile.setEQ_5K(true);
                        doors.add(mobile);
                        SessionCache.get().set5KDoors(temp);
                    }

                    // The 5K entries are cached now; getAllDoorList later appends the rest and
                    // caches the combined list again.
                    SessionCache.get().setAllDoors(doors);
                }

                //获取所有门（5k,u9,2k,3k）列表
                getAllDoorList(doors);
            }

            @Override
            public void onFailure(RequestCall<ResultList<Equipment_5k>> call, Throwable e) {
                //获取所有门（5k,u9,2k,3k）列表
                getAllDoorList(doors);
            }
        });
    }

    /**
     * 获取所有门（5k,u9,2k,3k）列表
     */
    private void getAllDoorList(final List<Equipment_Mobile> doors) {
        try {

            // Appends the server list to the passed list and caches the result only when it is
            // non-empty, so an empty reply leaves the earlier cache as it was.
            SmartEntryApi.getAllEquipmentList().enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call,
                                       Response<ResultList<Equipment_Mobile>> response) {
                    ResultList<Equipment_Mobile> result = response.body();
                    if (result != null && result.isState()) {
                        List<Equipment_Mobile> temp = result.getData();
                        if (temp != null) {
                            doors.addAll(temp);
                        }
                        // doors may already hold 5K entries, so it can be non-empty even when temp
                        // is null.
                        if (doors.size() <= 0) {
                            Logger.t(TAG).d("getAllDoors: doors is null");
                        } else {
                            SessionCache.get().setAllDoors(doors);
                            Logger.t(TAG).d("getAllDoors: cache doors size = " + doors.size());
                        }
                    } else {
                        if (result != null && !result.isState()) {
                            Logger.t(TAG).d("getAllDoors: " + result.getMsg());
                        } else {
                            Logger.t(TAG).d("getAllDoors: result is null");
                        }
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread. With non-empty talk account and password it writes them as a JSON
     * Account config, turns on video preview and connects; otherwise it posts a re-login toast.
     * The finally block stops the loading dialog in every outcome, exceptions included.
     */
    private void initYZXCall(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    House house = SessionCache.get().getHouse();
                    String account = house.getTalkAccount();
                    String pwd = house.getTalkPassword();
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                        Account a = new Account();
                        a.setAccount(account);
                        a.setPassWord(pwd);
                        CloudCallService.initConfig(new Gson().toJson(a));
                        CloudCall.openVideoPreview(context.getApplicationContext(), true);
                        CloudCall.connect();
                        Log.e("MainDebug","new user initSmartEntry: CloudCall.connect()");
                    } else {
                        // Toasts must run on the UI thread, so the message is posted from this
                        // worker via runOnUiThread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShort(getResources().getString(R.string.app_err_please_login_again));
                                Log.e("MainDebug","new user e:"+getResources().getString(R.string.app_err_please_login_again));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("MainDebug","new user "+e.getMessage());
                } finally {
                    LoadingUtil.stopLoadingDialog();
                }
            }
        }).start();
    }

    /**
     * 获取开门方式
     */
    public void getOpenDoorMode(){
        // With no current room there is nothing to query and the cached flags stay as they are. A
        // missing, failed or empty reply, or a network failure, stores false for both QR-code and
        // random-password opening.
        if(SessionCache.get().getCurRoom() == null){
            return;
        }
        SmartEntryApi.getOpenDoorMode(SessionCache.get().getToken(),SessionCache.get().getCurRoom().getID()).enqueue(new Callback<ResultObj<OpenDoorType>>() {
            @Override
            public void onResponse(RequestCall<ResultObj<OpenDoorType>> call, Response<ResultObj<OpenDoorType>> response) {
                ResultObj<OpenDoorType> bean = response.body();
                if(bean == null || !bean.isState() || bean.getData() == null){
                    SessionCache.get().setOpenDoorType(false,false);
                }else{
                    Logger.t(TAG).e("是否支持二维码扫码开锁：  " + bean.getData().isQRcode() + "   "
                            + "是否支持随机密码开锁：  " + bean.getData().isRandoms());
                    SessionCache.get().setOpenDoorType(bean.getData().isQRcode(),bean.getData().isRandoms());
                }
            }

            @Override
            public void onFailure(RequestCall<ResultObj<OpenDoorType>> call, Throwable t) {
                SessionCache.get().setOpenDoorType(false,false);
            }
        });
    }

    /**
     * Same flag update as getOpenDoorMode, but for the room id passed in; an exception while
     * building the request also resets both flags to false.
     */
    public void getOpenDoorType(String roomId) {
        try {
            SmartEntryApi.getNewOpenDoorType(roomId).enqueue(
                    new Callback<ResultObj<OpenDoorType>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<OpenDoorType>> call, Response<ResultObj<OpenDoorType>> response) {
                            ResultObj<OpenDoorType> bean = response.body();
                            if (bean == null || !bean.isState() || bean.getData() == null) {
                                SessionCache.get().setOpenDoorType(false, false);
                            } else {
                                OpenDoorType openDoorType = bean.getData();
                                SessionCache.get().setOpenDoorType(openDoorType.isQRcode(), openDoorType.isRandoms());
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<OpenDoorType>> call, Throwable t) {
                            Log.e(TAG,"getOpenDoorType: throwable"+t.getMessage());
                            SessionCache.get().setOpenDoorType(false, false);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "getOpenDoorType: Exception " + e.getMessage());
            SessionCache.get().setOpenDoorType(false, false);
        }
    }

    /**
     * Maps navigation entries onto four fixed tab slots, then sets labels, starts icon downloads,
     * creates pages, binds clicks and builds the pager; pages must exist before initViewPager
     * hands them to the adapter.
     */
    private void initNavigationBar() {
        ll_main = findView(R.id.ll_main_bottom);
        ll_main.setVisibility(View.VISIBLE);
        LinearLayout ll_Item1 = findView(R.id.ll_bottom1);
        LinearLayout ll_Item2 = findView(R.id.ll_bottom2);
        LinearLayout ll_Item3 = findView(R.id.ll_bottom3);
        LinearLayout ll_Item4 = findView(R.id.ll_bottom4);
        if (navigationList.size() == 2) {
            llList = new ArrayList<>();
            llList.add(ll_Item1);
            // Two-entry layout: entry 0 goes to slot 1 and entry 1 to slot 4, so llList index
            // still equals navigationList index.
            llList.add(ll_Item4);
            ll_Item2.setVisibility(View.GONE);
            ll_Item3.setVisibility(View.GONE);
        } else if (navigationList.size() == 4) {
            llList = new ArrayList<>();
            llList.add(ll_Item1);
            llList.add(ll_Item2);
            llList.add(ll_Item3);
            llList.add(ll_Item4);
            // The middle slots may have been hidden by an earlier two-entry layout, so a refresh
            // to four entries shows them again.
            if (ll_Item2.getVisibility() == View.GONE) {
                ll_Item2.setVisibility(View.VISIBLE);
            }
            if (ll_Item3.getVisibility() == View.GONE) {
                ll_Item3.setVisibility(View.VISIBLE);
            }
        } else {
            ll_main.setVisibility(View.INVISIBLE);
        }

        for (int j = 0; j < llList.size(); j++) {
            // The cast requires child 1 of each tab to be a TextView; a null name keeps the
            // layout's text.
            if(navigationList.get(j).getName()!=null){
                ((TextView)llList.get(j).getChildAt(1)).setText(navigationList.get(j).getName());
            }
        }

        //设置navigation bar
        idnName = TextUtils.isEmpty(idnName)?com.brirolor.global.entity.SessionCache.get().getIdnName():idnName;
        // Icons load only when a prefix is known. Each URL is the prefix, a slash and the file
        // name, e.g. prefix "p" and logo "a.png" give "p/a.png"; entries missing either icon keep
        // the layout's default.
        if(!TextUtils.isEmpty(idnName)&&(llList.size()==2|| llList.size()==4)){
            for (int j = 0; j < llList.size(); j++) {
                if(TextUtils.isEmpty(navigationList.get(j).getLogo())||TextUtils.isEmpty(navigationList.get(j).getUnlogo()))
                    continue;

                String logourl = idnName+"/"+navigationList.get(j).getLogo();
                String unlogourl = idnName+"/"+navigationList.get(j).getUnlogo();
                //设置导航栏icon
                ImageView img =(ImageView) llList.get(j).getChildAt(0);
                // One task per tab downloads both images off the main thread and applies a
                // selected/unselected drawable once both arrive.
                ImageSelectorAsyncTask task = new ImageSelectorAsyncTask(img);
                task.execute(new String[]{logourl, unlogourl});
            }
        }

        // Pages are created after the tab views so the page count matches llList.
        initFragment();

        //绑定Click事件
        for (int i = 0; i < llList.size(); i++) {
            // All tabs share one listener, which finds the tapped tab by identity in llList.
            llList.get(i).setOnClickListener(mOnLLClickListener);
        }

        initViewPager();
    }
    /**
     * 是否是海纳用户登录
     */
    public boolean isLoginHaiNa() {
        // True only when both the stored account and password are non-empty; either being null or
        // empty gives false.
        String account = SessionCache.get().getAccount();
        String pwd = SessionCache.get().getPwd();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {

            return true;
        }
        return false;
    }
    private void initFragment() {
        index = -1;
        fragments.clear();
        for (int i = 0; i < navigationList.size(); i++) {
            // Each URL is matched against the known tab kinds in order; URLs that match none
            // become web pages.
            if (NavigationTabEnum.Home.getUrl().equals(navigationList.get(i).getUrl())) {
                fragments.add(new HomeFragment());
            } else if (NavigationTabEnum.DoorLock.getUrl().equals(navigationList.get(i).getUrl())) {
                fragments.add(AccessControlFragment.newInstance(true));
            } else if (NavigationTabEnum.CloudParking.getUrl().equals(navigationList.get(i).getUrl())) {
                fragments.add(CPMainFragment.newInstance(true));
            } else if (NavigationTabEnum.SmartHome.getUrl().equals(navigationList.get(i).getUrl())) {
                fragments.add(new SmartHomeFragment());
            } else if (NavigationTabEnum.Mine.getUrl().equals(navigationList.get(i).getUrl())) {
                fragments.add(MineFragment.newInstance(false));
            } else if (NavigationTabEnum.MineO2O.getUrl().equals(navigationList.get(i).getUrl())){
                fragments.add(MineFragment.newInstance(true));
            } else {
                Timber.d("initFragment: url");
                if(navigationList.get(i).getUrl().startsWith("path://")){
                    index = i;
                    WXAppPath = navigationList.get(i).getUrl().replace("path://","");
                }
                fragments.add(H5Fragment.newInstance(navigationList.get(i).getUrl(),true));
            }

        }

    }

    private Bundle setArgument(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return bundle;
    }

    private void initViewPager() {
        viewPager = findView(R.id.viewpager);
        // The child fragment manager makes the tab pages children of this fragment.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, so with four tabs every page stays created
        // whichever is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Calls onPause on the outgoing page and onResume on the incoming one so each tab
                // can react to being hidden or shown. The bounds check skips the pause when the
                // stored index is past the end, e.g. index 3 after a refresh to two tabs.
                if(currentPageIndex<fragments.size()){
                    Fragment old = fragments.get(currentPageIndex);
                    old.onPause();                 // 调用切换前Fragment的onPause()
                }

                Fragment to = fragments.get(position); //调用切换后Fragment的onResume()
                // Only pages already added are resumed; one not yet attached goes through its
                // normal lifecycle later.
                if(to.isAdded()){
                    to.onResume();
                }
                currentPageIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Last shown pager position; starts at 0 to match the first tab and is also read by the
     * mini-program tap to restore the highlight.
     */
    int currentPageIndex=0;//上个页面位置

    private void showSetPwdDialog() {
        //设置登录密码
        String setPwd = com.brirolor.global.entity.SessionCache.get().getUserInfo().getSetPwd();
        // The dialog appears only when setPwd is exactly the string "0". Confirm opens
        // ForgetPwdActivity with modifyPwd true, cancel just dismisses, and touching outside does
        // not close it.
        if ("0".equals(setPwd)) {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setMessage(getString(R.string.is_set_login_pwd));
            dialog.setCancelClickListener(getString(R.string.not_set_now), new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmClickListener(getString(R.string.to_set), new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("modifyPwd", true);
                    Intent intent = new Intent(getContext(), ForgetPwdActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void initShake() {
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Stops any vibration and drops the sensor references; onDestroyView calls unregisterShake
     * first, so the listener is removed while the manager reference still exists.
     */
    private void destroyShake() {
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }

        if (mAccelerometerSensor != null) {
            mAccelerometerSensor = null;
        }

        if (mSensorManager != null) {
            mSensorManager = null;
        }

    }

    /**
     * Does nothing unless the "isShake" preference is on; then registers this fragment for
     * accelerometer updates at UI rate. Without a sensor manager or accelerometer, shake detection
     * stays off with no message.
     */
    private void registerShake() {
        Log.d(TAG, "registerShake: " + SPUtils.get().getBoolean("isShake") );
        if(!SPUtils.get().getBoolean("isShake")){
            return;
        }
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE); // 获取传感器管理服务
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                // 注册listener，第一个参数是SensorEventListener对象，第二个参数是
                // 一个Sensor对象，第三个参数是更新数据的频率，比如SENSOR_DELAY_FASTEST,
                // SENSOR_DELAY_GAME等
                mSensorManager.registerListener(this,
                        mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void unregisterShake() {
        // Does nothing when no manager was obtained, e.g. when the preference was off at
        // registration.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Sensor callbacks stop before references are cleared, and pending alias messages,
        // including a 60-second retry, are removed so none fires after the view is gone.
        super.onDestroyView();
        unregisterShake();
        destroyShake();
        this.mHandler.removeMessages(MSG_SET_ALIAS);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Detects a shake when the absolute acceleration on any axis exceeds 18 m/s², about 1.8 g,
        // so ordinary handling of the phone does not trigger it.
        int sensorType = sensorEvent.sensor.getType();

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            float[] values = sensorEvent.values;
            float x = Math.abs(values[0]);
            float y = Math.abs(values[1]);
            float z = Math.abs(values[2]);

            Timber.d("onSensorChanged: "+x+", "+y+", "+z);

            // While a shake is pending, further events are dropped.
            if (isShake) {
                return;
            }

            // Example: readings (2, 19.5, 9.8) trigger because y exceeds 18; a trigger 2500 ms
            // after the last handled shake is ignored, one at 3000 ms or later goes through.
            if (x > 18 || y > 18 || z > 18) {
                long currentTime = System.currentTimeMillis();
                if (oldShakeTime != 0 && currentTime - oldShakeTime < 3000) {
                    return;
                }

                // Set here and cleared by the handler after it vibrates and records oldShakeTime,
                // so the 3-second window counts from when the shake was handled.
                isShake = true;
                // The thread only posts MSG_START_SHAKE; the handler does the vibration and the
                // door click.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Log.d(TAG, "onSensorChanged: 摇动");
                        mHandler.obtainMessage(MSG_START_SHAKE).sendToTarget();
                    }
                };
                thread.start();
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private long  mExitTime;
    @Override
    public boolean onBackPressedSupport() {
        // Two presses within 2000 ms finish the host activity; otherwise a hint shows and the
        // window restarts. E.g. presses at 0 and 1500 ms exit, at 0 and 2500 ms the hint shows
        // again. true marks the press handled.
        if(System.currentTimeMillis()-mExitTime>2000){
            showShort("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        }else {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Action codes: 102 reloads the tab bar, 110 and 111 show and hide the bubble, 112 re-reads the
     * shake setting, and 105 switches tab by name. For 105, an empty name selects the first tab and
     * a name with no match changes nothing. Name index i maps to llList index i because both lists have the same
     * length.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceEvent(MsgEvent msg){
        switch (msg.action){
            case EventConstant.REFRESH_COMMUNITY:
                //重置底部导航栏
                refreshNavBars();
                break;
            case 110:
                //显示气泡
                ll_bubble.setVisibility(View.VISIBLE);
                tv_bubble.setText(msg.name);
                break;
            case 111:
                //隐藏气泡
                ll_bubble.setVisibility(View.GONE);
                break;
            case EventConstant.REFRESH_SHAKE:
                //摇一摇开门开关
                unregisterShake();
                // Unregistering before reading the preference again lets the setting turn
                // detection off as well as on.
                registerShake();
                break;
            case 105:
                String name = msg.name;
                // Without a built bar or tab list there is nothing to switch, so the event is
                // dropped.
                if(llList == null||llList.size()==0||navigationList==null||navigationList.size()==0){
                    return;
                }
                Timber.d("deviceEvent: "+name);
                if(TextUtils.isEmpty(name)){
                    mOnLLClickListener.onClick(llList.get(0));
                    return;
                }
                // Only the first tab whose name matches is tapped; tapping the mini-program tab
                // this way launches it.
                for (int i = 0; i < navigationList.size(); i++) {
                    if(name.equals(navigationList.get(i).getName())){
                        mOnLLClickListener.onClick(llList.get(i));
                        Timber.d("deviceEvent: mine");
                        break;
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData msg) {
        // Action 13 carries an AlarmJpushData payload whose device number opens the alarm list; a
        // null payload and every other action are ignored.
        switch (msg.eventAction) {
            case 13:

                if (msg.data == null) {
                    return;
                }

                AlarmJpushData alarmOldOrJpushData= (AlarmJpushData) msg.data;
                startActivity(AlarmInfoListActivity.newInstance(getContext(), alarmOldOrJpushData.getEpNum(), null));
                break;
        }
    }

    /**
     * Code 0 means success; 6002 reposts MSG_SET_ALIAS after 60 000 ms, which rebuilds the tags
     * and calls setAliasAndTags again; any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Timber.i("Set tag and alias success");
                    break;
                case 6002:
                    Timber.i("Failed to set alias and tags due to timeout. Try again after 60s.");
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS), 60 * 1000);
                    break;
                default:
                    Timber.e("Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Fetches the account's navigation config again. On a success code the old tabs, pages and
     * views are cleared and initNavBars rebuilds them, including a new pager adapter; an empty
     * list or a failure code shows a message and logs out.
     */
    private void refreshNavBars() {
        OkHttpRequest.getMainIndex(this, com.brirolor.global.entity.SessionCache.get().getAccount(), new JsonCallback<com.brirolor.global.entity.ResultObj<NavigationBean>>() {
            @Override
            public void onSuccess(com.brirolor.global.entity.ResultObj<NavigationBean> resultObj, Call call, okhttp3.Response response) {
                if (Utils.isState(resultObj.getResultCode())) {
                    NavigationBean navigationBean = resultObj.getData();
                    //跳转到最新的导航栏界面
                    navigationList.clear();
                    fragments.clear();
                    llList.clear();

                    //更新导航栏
                    if (navigationBean != null && Utils.isListNotNull(navigationBean.getNavBars())) {
                        navigationList = navigationBean.getNavBars();
                        initNavBars();
                    } else {
                        showLong(getString(R.string.navi_config_error));
                        //重新刷新失败，直接退出到登录页
                        logout();
                    }
                } else {
                    showShort(resultObj.getMsg());
                    logout();
                }
            }

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onAfter(com.brirolor.global.entity.ResultObj<NavigationBean> resultObj, Exception e) {

            }
        });
    }

    /**
     * 初始化U9、RSM、中开系统配置
     */
    private void initSmartEntry(final Context context, final String url) {
        // With no URL, uses the cached smart-entry URL or asks for the subsystem list, which calls
        // back here with one. With a URL, points SmartEntryApi at it, loads the subsystem config
        // on a worker and, on success, connects the intercom after permissions. The dialog shown
        // here is stopped by that worker's finally or by the requests' failure paths.
        LoadingUtil.showLoadingDialog(getContext());
        if (TextUtils.isEmpty(url)) {

            String storageUrl = SessionCache.get().getSmartEntryUrl();
            Log.e("MainDebug","SmartEntryeUrl:"+storageUrl);
            if (TextUtils.isEmpty(storageUrl)) {
                //从本地获取用户子系统信息为空
                Logger.t(TAG).d("initSmartEntry: local has not url");
                getSubSystemList(context);
            } else {
                //使用本地缓存的子系统信息
                initSmartEntry(context, storageUrl);
            }
        } else {
            Logger.t(TAG).d("initSmartEntry: url = " + url);
            SmartEntryApi.init(url);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The config call returns its result directly, so it runs on this worker
                        // thread; true leads to intercom setup, false only logs.
                        if (PrivateApi.getSubSystemConfig(SessionCache.get().getToken(),0)) {
                            // checkPermissions is posted through AppGlobal's handler rather than
                            // called from this worker thread.
                            AppGlobal.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    checkPermissions(Config.YZX_PERMISSIONS, new PermissionBaseActivity.OnPermissionResultListener() {
                                        @Override
                                        public void onAllow() {
                                            CloudCall.openVideoPreview(context.getApplicationContext(), true);
                                            CloudCall.connect();
                                            Logger.t(TAG).d("initSmartEntry: CloudCall.connect()");
                                        }

                                        @Override
                                        public void onReject() {
                                            showLong("拒绝权限，无法使用云对讲功能");
                                        }
                                    });
                                }
                            });
                        } else {
                            Log.e("MainDebug","e:"+getResources().getString(R.string.app_err_please_login_again));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("MainDebug","e:"+e.getMessage());
                    } finally {
                        LoadingUtil.stopLoadingDialog();
                    }
                }
            }).start();

            // Both requests start at once, alongside the worker thread rather than after it.
            getOpenDoorMode();
            getUserCommunities();
        }
    }

    private void getUserCommunities() {
        try {
            // Caches the communities when the list is non-empty and then loads doors for the
            // current community type; empty or failed replies are only logged. Only the failure
            // paths stop the loading dialog here.
            PrivateApi.getUserCommunities(SessionCache.get().getToken()).enqueue(new Callback<ResultList<MyCommunity>>() {
                @Override
                public void onResponse(RequestCall<ResultList<MyCommunity>> call, Response<ResultList<MyCommunity>> response) {
                    ResultList<MyCommunity> result = response.body();
                    if (result != null && result.isState()) {
                        List<MyCommunity> communities = result.getData();
                        if (communities != null && communities.size() > 0) {
                            SessionCache.get().setCommunities(communities);
                            Logger.t(TAG).d("getUserCommunities: cache communities size = " + communities.size());
                            getDoorListForCache();
                        } else {
                            Logger.t(TAG).d("getUserCommunities: communities is null");
                        }
                    } else {
                        if (result != null && !result.isState()) {
                            Logger.t(TAG).d("getUserCommunities: " + result.getMsg());
                        } else {
                            Logger.t(TAG).d("getUserCommunities: result is null");
                        }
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
     * 获取用户子系统配置
     */
    private void getSubSystemList(final Context context) {
        try {

            // Only subsystem type 1 is acted on; other types are logged and skipped. Entries with
            // no host show a re-login message and are skipped too. Every response path that does
            // not hand off to initSmartEntry stops the loading dialog.
            PrivateApi.getSubSystemList().enqueue(new Callback<ResultList<SubSystemModel>>() {
                @Override
                public void onResponse(RequestCall<ResultList<SubSystemModel>> call, Response<ResultList<SubSystemModel>> response) {
                    ResultList<SubSystemModel> result = response.body();
                    if (result != null && result.isState()) {
                        //获取列表
                        List<SubSystemModel> subSystems = result.getData();
                        if (subSystems == null || subSystems.size() <= 0) {
                            LoadingUtil.stopLoadingDialog();
                            return;
                        }
                        boolean smartEntryStarted = false;

                        for (SubSystemModel subSystem : subSystems) {
                            Logger.t(TAG).d("onResponse: " + subSystem.toString());
                            String url = subSystem.getSubSystemHost();
                            if (TextUtils.isEmpty(url)) {
                                //不配置子系统地址无法使用子系统
                                showShort(getResources().getString(R.string.app_err_please_login_again));
                                continue;
                            }

                            int subSystemType = subSystem.getSubSystem();
                            switch (subSystemType) {
                                case 1:
                                    // Caching the URL lets the next startup take the cached branch
                                    // in initSmartEntry and skip this request.
                                    SessionCache.get().setSmartEntryUrl(url);
                                    smartEntryStarted = true;
                                    initSmartEntry(context, url);
                                    break;
                            }
                        }
                        // No type-1 entry started door entry, so no later step would stop the
                        // dialog.
                        if (!smartEntryStarted) {
                            LoadingUtil.stopLoadingDialog();
                        }
                    } else {
                        if (result != null && !result.isState()) {
                            showShort(result.getMsg());
                            LoadingUtil.stopLoadingDialog();
                        } else {
                            showShort(getResources().getString(R.string.app_err_please_login_again));
                            LoadingUtil.stopLoadingDialog();
                        }
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<SubSystemModel>> call, Throwable t) {
                    t.printStackTrace();
                    showShort(t.getMessage());
                    LoadingUtil.stopLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDoorListForCache() {
        // Community types 1 and 2 load 2K/3K doors; types 0 and 3 load U9 doors and cat-eye
        // devices; any other type loads nothing.
        int type = SessionCache.get().getCurCommunityType();
        Logger.t(TAG).d("getDoorListForCache: cur community type = " + type);
        //按小区类型获取对应的门列表
        switch (type) {
            case 1:
            case 2:
                get2k3kDoors();
                break;
            case 3:
            case 0: {
                getU9Doors();
                getCatEyes();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取2k、3k门列表
     */
    private void get2k3kDoors() {
        Logger.t(TAG).d("get2k3kDoors: init " + SessionCache.get().getPriUrl());
        // Points the 2K/3K API at the private URL before each request.
        SmartEntryApi.init2k3k(SessionCache.get().getPriUrl());
        try {
            SmartEntryApi.get2k3kEquipments(SessionCache.get().getToken(), SessionCache.get().getCurCommunity().getID()).enqueue(new Callback<ResultList<Equipment_2k3k>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_2k3k>> call,
                                       Response<ResultList<Equipment_2k3k>> response) {
                    // Stops the loading dialog on every response; the cache is updated only with a
                    // non-empty list, so an empty reply keeps older doors.
                    LoadingUtil.stopLoadingDialog();
                    ResultList<Equipment_2k3k> result = response.body();
                    if (result != null && result.isState()) {
                        List<Equipment_2k3k> temp = result.getData();
                        if (temp != null && temp.size() > 0) {
                            SessionCache.get().set2k3kDoors(temp);
                            Logger.t(TAG).d("get2k3kDoors: cache doors size = " + temp.size());
                        } else {
                            Logger.t(TAG).d("get2k3kDoors: doors is null");
                        }
                    } else {
                        if (result != null && !result.isState()) {
                            Logger.t(TAG).d("get2k3kDoors: " + result.getMsg());
                        } else {
                            Logger.t(TAG).d("get2k3kDoors: result is null");
                        }
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_2k3k>> call, Throwable t) {
                    LoadingUtil.stopLoadingDialog();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取U9门列表
     */
    private void getU9Doors() {
        SmartEntryApi.getEquipmentList(SessionCache.get().getToken()).enqueue(new Callback<ResultList<Equipment_Mobile>>() {
            @Override
            public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call,
                                   Response<ResultList<Equipment_Mobile>> response) {
                // Same pattern as the 2K/3K request: the dialog stops on any reply, and only a
                // non-empty list replaces the cached U9 doors.
                LoadingUtil.stopLoadingDialog();
                ResultList<Equipment_Mobile> result = response.body();
                if (result != null && result.isState()) {
                    List<Equipment_Mobile> temp = result.getData();
                    if (temp != null && temp.size() > 0) {
                        SessionCache.get().setU9Doors(temp);
                        Logger.t(TAG).d("getU9Doors: cache doors size = " + temp.size());
                    } else {
                        Logger.t(TAG).d("getU9Doors: doors is null");
                    }
                } else {
                    if (result != null && !result.isState()) {
                        Logger.t(TAG).d("getU9Doors: " + result.getMsg());
                    } else {
                        Logger.t(TAG).d("getU9Doors: result is null");
                    }
                }
            }

            @Override
            public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                LoadingUtil.stopLoadingDialog();
                t.printStackTrace();
            }
        });
    }
    private void getCatEyes() {
        // Fetches up to 1000 cat-eye devices for the default room in one page; on failure the
        // cached list stays as it was.
        RestClient.builder()
                .url("/api/app/cateye/findCatEyeListByRoomId")
                .exitPageAutoCancel(this)
                .param("roomId", SessionCache.get().getHouse().getDefaultRoomId())
                .param("pageNo", "1")
                .param("pageSize", "1000")
                .callback(new ResultListCallBack<CatEyeMachine>(CatEyeMachine.class) {
                    @Override
                    public void onSuccess(List<CatEyeMachine> items) {
                        SessionCache.get().setCatEyeList(items);
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                }).build().get();
    }

    private void bindJPush() {

        Log.i("JP_RegistId: ", JPushInterface.getRegistrationID(getContext()));

        // Sets the alias through the handler's message path, the same one the 60-second retry
        // uses.
        this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_SET_ALIAS));

        //如果JPush推送被停止了,这层恢复下
        if (JPushInterface.isPushStopped(getContext())) {
            JPushInterface.resumePush(getContext());
            Timber.d("setJPushAlias: resumePush");
        }
    }

    /**
     * Java runs field initializers in textual order, and mAliasCallback is declared above, so it
     * is already set here; moving this line above it would pass null.
     */
    private final Handler mHandler = new MyHandler(this, mAliasCallback);

    /**
     * Holds the fragment and callback weakly, so delayed messages such as the 60-second alias
     * retry do not keep a destroyed fragment alive; once either is collected, messages are
     * dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<MainFragment> mWeakReference;
        private final WeakReference<TagAliasCallback> mCallback;

        public MyHandler(MainFragment mainFragment, TagAliasCallback callback) {
            this.mWeakReference = new WeakReference<>(mainFragment);
            this.mCallback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainFragment mainFragment = mWeakReference.get();
            TagAliasCallback callback = mCallback.get();
            if (mainFragment == null || callback == null) {
                Timber.d("handleMessage: null");
                return;
            }
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    //在这里设置别名
                    if (mainFragment.getContext() != null) {
                        Timber.d("Set alias in handler.");
                        // 调用 JPush 接口来设置别名。
                        Set<String> tags = new HashSet<>();
                        UserInfo userInfo = com.brirolor.global.entity.SessionCache.get().getUserInfo();
                        Log.d("TAGTAG", "handleMessage: userInfo  = " + userInfo);
                        Log.d("TAGTAG", "handleMessage: userInfo.getAccount()  = " + userInfo.getAccount());
                        tags.add("account_"+userInfo.getAccount());
                        tags.add("comId_"+userInfo.getComId());
                        tags.add("isNewUser_"+userInfo.getIsNewUser());
                        JPushInterface.setAliasAndTags(mainFragment.getContext(),
                                userInfo.getAccount(),
                                tags,
                                callback);
                    }
                    break;
                case MSG_START_SHAKE:
                    // Vibrates for 300 ms, clears isShake and stamps oldShakeTime, then clicks the
                    // door button so the shake goes through the same access checks as a tap.
                    mainFragment.mVibrator.vibrate(300);
                    mainFragment.isShake = false;
                    mainFragment.oldShakeTime = System.currentTimeMillis();
                    mainFragment.tv_door.performClick();
                    break;
                default:
                    Timber.d("Unhandled msg - " + msg.what);
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    //微信跳转小程序
    private void wxOpenApplet(){

        // Registers with the WeChat SDK on each tap, then launches the release build of the mini
        // program at WXAppPath if WeChat is installed; otherwise only a toast appears.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        if(api.isWXAppInstalled()){
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始 id
            req.path = WXAppPath;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }else{
            ToastUtil.showShort(getContext(),"未检测微信应用,请先安装微信后重试");
        }
    }

    /**
     * An inner class so doInBackground can call getContext() for Picasso; it builds the two-state
     * drawable for one tab icon.
     */
    class ImageSelectorAsyncTask extends AsyncTask<String, Void, StateListDrawable> {

        private ImageView iv;
        private StateListDrawable sld;

        public ImageSelectorAsyncTask(ImageView iv){
            this.iv=iv;
        }

        @Override
        protected StateListDrawable doInBackground(String... strings) {
            try {
                //加载两张图片
                Bitmap b1 = Picasso.with(getContext()).load(strings[0]).get();
                Bitmap b2 = Picasso.with(getContext()).load(strings[1]).get();

                // Both images must load; if either is null no drawable is built and the icon is
                // left unchanged.
                if (b1!=null&&b2!=null){

                    sld=new StateListDrawable();
                    BitmapDrawable bd1 =new BitmapDrawable(null,b1);
                    BitmapDrawable bd2 =new BitmapDrawable(null,b2);
                    //设置图片
                    sld.addState(new int[]{android.R.attr.state_selected}, bd1);
                    sld.addState(new int[]{}, bd2);

                    Timber.d("doInBackground: picasso");
                    //返回stateListDrawable对象
                    return sld;
                }

            } catch (IOException e) {
                // A failed download of either image falls through to return null, leaving the
                // layout's icon.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(StateListDrawable stateListDrawable) {
            //如果不为空，设置图片
            if(stateListDrawable!=null){
                // onPostExecute runs on the main thread, so the view can be changed here; a null
                // result keeps the layout's icon.
                iv.setImageDrawable(stateListDrawable);
            }
        }
    }
}
