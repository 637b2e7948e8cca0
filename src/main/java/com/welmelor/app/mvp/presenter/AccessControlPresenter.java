/*
 * Drives the access-control screen: it puts a one-tap unlock shortcut on the home screen, and it
 * makes sure a door list exists before it opens the random-password screen or the QR page. Door
 * lists come from SessionCache when it holds a non-empty list. Otherwise they come from
 * SmartEntryApi calls whose callbacks store the list in a field and then take the same branch the
 * cached path would. A type of "accessPwd" leads to a password request, and any other type sends
 * the view to the QR activity. Every response, failure and synchronous exception path stops the
 * LoadingUtil dialog before it shows anything.
 */
package com.welmelor.app.mvp.presenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;
import android.util.Log;

import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.activity.DynamicPwdActivity;
import com.welmelor.app.mvp.mvpinterface.AccessControlInterface;
import com.welmelor.app.receiver.ShortcutReceiver;
import com.welmelor.app.utils.UiUtils;

import java.util.List;

/**
 * 门禁主页的presenter
 */
public class AccessControlPresenter extends MvpBasePresenter<AccessControlInterface> {

    /**
     * Used as the shortcut label on both the pinned path and the broadcast path, and in the
     * confirmation toast shown on the broadcast path.
     */
    private String shortcutName = "一键开锁";
    /**
     * Filled either from SessionCache or by getHaiNaU9Doors. Within this class the door lists are
     * only checked for being non-empty; their contents are never read.
     */
    private List<Equipment_Mobile> mU9Doors;
    /**
     * Filled either from SessionCache or by getHaiNa2k3kDoors, for community types 1 and 2.
     */
    private List<Equipment_2k3k> m2k3kDoors;
    /**
     * Written only by getAllDoorList, which never consults SessionCache.
     */
    private List<Equipment_Mobile> mAllDoors;

    /**
     * 创建快捷方式
     */
    @SuppressLint("NewApi")
    public void createShortCut(String id, @DrawableRes int iconResId, Class targetActivity) {
        // From API 26 the shortcut is pinned through ShortcutManagerCompat. Older launchers get
        // the INSTALL_SHORTCUT broadcast, which does not use the id argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //SDK版本8.0及以上
            requestPinShortcut(id, iconResId, shortcutName, targetActivity);
        } else {
            //低于8.0
            createShortCutLow70(iconResId, targetActivity);
        }
    }

    /**
     * 8.0及以上添加到桌面的方法
     *
     * @param id       快捷方式id
     * @param iconResId 快捷方式图标
     * @param label    快捷方式label
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void requestPinShortcut(String id, @DrawableRes int iconResId,
                                    String label,Class targetActivity) {
        // When the launcher cannot pin shortcuts the method does nothing, and no message reaches
        // the view.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(getContext())){
            //这里使用v4库中的ShortcutInfoCompat
            Intent shortcutInfoIntent = new Intent(getContext(),targetActivity);
            // ShortcutInfo's builder rejects a launch intent that has no action, which is why the
            // action is set before build().
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);//action必须设置
            // The id is the shortcut's identity, so pinning again with the same id refers to the
            // same shortcut rather than adding a new one.
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(getContext(),id)
                    .setIcon(IconCompat.createWithResource(getContext(),iconResId))
                    .setShortLabel(label)
                    .setIntent(shortcutInfoIntent)
                    .build();

            //添加快捷方式的回调广播
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(getContext(), 0,
                    new Intent(getContext(), ShortcutReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // The launcher asks the user to confirm. ShortcutReceiver is broadcast through the
            // IntentSender only once the shortcut is actually pinned. Request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent across repeated calls.
            ShortcutManagerCompat.requestPinShortcut(getContext(), info, shortcutCallbackIntent.getIntentSender());
        }
    }

    /**
     * 8.0以下添加到桌面的方法
     *
     * @param resId 桌面图标
     */
    private void createShortCutLow70(@DrawableRes int resId,Class targetActivity) {
        // This is the legacy launcher broadcast. Nothing comes back from it, so the app cannot
        // tell whether the icon was created.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // The "duplicate" extra set to false asks the launcher not to add a second icon when one
        // with the same name already exists.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        // The icon is passed as a resource reference tied to this app's package, so the launcher
        // resolves the drawable itself.
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getContext(), resId);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // Unlike the pinned path, this launch intent carries only the target component and no
        // action.
        Intent launchIntent = new Intent(getContext(),targetActivity);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        // The broadcast is fire-and-forget, and the method returns right after it.
        getContext().sendBroadcast(shortcutIntent);
        // The confirmation toast is shown only when UiUtils reports one of these two systems. On
        // other systems the user gets no feedback from this method.
        if (UiUtils.isMIUI() || UiUtils.isLETV()){
            if (getView()!=null)
                getView().showShort("已创建\""+shortcutName+"\"快捷方式");
        }
    }

    /**
     * 获取海纳门禁信息
     *
     * @param type 为accessPwd时获取随机密码，否则跳转二维码页面
     */
    public void getHaiNaEquipmentList(String type) {
        // Community types 0 and 3 take the U9 path, and types 1 and 2 take the 2k3k path. Any
        // other value falls through the switch with no request, dialog or message.
        switch (SessionCache.get().getCurCommunityType()){
            case 0://U9
            case 3://默认走U9
                mU9Doors = SessionCache.get().getU9Doors();
                // A non-empty cached list skips the network entirely. A null or empty list
                // triggers a fetch, and type is passed along so the callback can finish the same
                // choice.
                if (mU9Doors != null && mU9Doors.size() > 0) {
                    // type must not be null, because equals is called on it here and in each fetch
                    // callback.
                    if (type.equals("accessPwd")) {
                        getHaiNaRandomUnlockPwd();
                    } else {
                        getView().turnToQRActivity();
                    }
                } else {
                    getHaiNaU9Doors(type);
                }
                break;
            case 1:
            case 2:
                m2k3kDoors = SessionCache.get().get2k3kDoors();
                if (m2k3kDoors != null && m2k3kDoors.size() > 0) {
                    if (type.equals("accessPwd")) {
                        getHaiNaRandomUnlockPwd();
                    } else {
                        getView().turnToQRActivity();
                    }
                } else {
                    getHaiNa2k3kDoors(type);
                }
                break;
        }
    }

    /**
     * Fetches the 2k3k door list for the current community and then continues as
     * getHaiNaEquipmentList would have. init2k3k receives the session's private URL before the
     * request is built, so keep that call first.
     */
    private void getHaiNa2k3kDoors(String type) {
        LoadingUtil.showLoadingDialog(getContext());
        SmartEntryApi.init2k3k(SessionCache.get().getPriUrl());
        // The try covers only building and enqueueing the request. The callbacks run later and are
        // outside this catch.
        try {
            RequestCall<ResultList<Equipment_2k3k>> requestCall =
                    SmartEntryApi.get2k3kEquipments(SessionCache.get().getToken(),
                            SessionCache.get().getCurCommunity().getID());
            requestCall.enqueue(new Callback<ResultList<Equipment_2k3k>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_2k3k>> call, Response<ResultList<Equipment_2k3k>> response) {
                    LoadingUtil.stopLoadingDialog();
                    // The view may be detached by the time the reply arrives. The dialog is
                    // stopped first, so it never stays on screen in that case.
                    if (getView() == null) return;
                    ResultList<Equipment_2k3k> resultList = response.body();
                    // There are three outcomes. A body with state true is used as data. A body
                    // with state false shows the server's msg. A null body shows the generic
                    // try_again text.
                    if (resultList != null && resultList.isState()) {
                        // The cached field is replaced even when the new list is empty, so the
                        // next call still goes to the network.
                        m2k3kDoors = resultList.getData();
                        if (m2k3kDoors != null && m2k3kDoors.size() > 0) {
                            if (type.equals("accessPwd")) {
                                getHaiNaRandomUnlockPwd();
                            } else {
                                getView().turnToQRActivity();
                            }
                        } else {
                            getView().showShort(getContext().getResources()
                                    .getString(R.string.door_list_is_null));
                        }

                    } else if (resultList != null && !resultList.isState()) {
                        getView().showShort(resultList.getMsg());
                    } else {
                        getView().showShort(getContext().getResources().getString(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_2k3k>> call, Throwable t) {
                    // Transport failures show the throwable's own message rather than a resource
                    // string.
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
     * 获取海纳门禁U9设备
     */
    private void getHaiNaU9Doors(String type) {
        // Fetches the U9 door list. Unlike the 2k3k fetch, this request takes only the session
        // token, with no community id and no init step.
        try {
            LoadingUtil.showLoadingDialog(getContext());
            RequestCall<ResultList<Equipment_Mobile>> requestCall =
                    SmartEntryApi.getEquipmentList(SessionCache.get().getToken());
            requestCall.enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call,
                                       Response<ResultList<Equipment_Mobile>> response) {
                    LoadingUtil.stopLoadingDialog();
                    if (getView() == null) return;
                    ResultList<Equipment_Mobile> resultList = response.body();
                    if (resultList != null && resultList.isState()) {
                        mU9Doors = resultList.getData();
                        if (mU9Doors != null && mU9Doors.size() > 0) {
                            if (type.equals("accessPwd")) {
                                getHaiNaRandomUnlockPwd();
                            } else {
                                getView().turnToQRActivity();
                            }
                        } else {
                            getView().showShort(getContext().getResources()
                                    .getString(R.string.door_list_is_null));
                        }

                    } else if (resultList != null && !resultList.isState()) {
                        getView().showShort(resultList.getMsg());
                    } else {
                        getView().showShort(getContext().getResources().getString(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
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
     * 获取海纳门禁随机密码
     */
    public void getHaiNaRandomUnlockPwd() {
        // On success the password is passed to DynamicPwdActivity under the "pwd" key. The reply
        // counts as successful only when the state is true and the data is a non-empty string;
        // anything else shows get_random_pwd_failure.
        LoadingUtil.showLoadingDialog(getContext());
        try {
            RequestCall<ResultObj<String>> requestCall = SmartEntryApi.getRandomUnlockPwd(SessionCache.get().getToken());
            requestCall.enqueue(new Callback<ResultObj<String>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                    LoadingUtil.stopLoadingDialog();
                    // A null body, a false state and an empty password all lead to the same
                    // failure message.
                    ResultObj<String> roomListResultObj = response.body();
                    if (roomListResultObj != null && roomListResultObj.isState()
                            && !TextUtils.isEmpty(roomListResultObj.getData())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pwd", roomListResultObj.getData());
                        Intent intent = new Intent(getContext(), DynamicPwdActivity.class);
                        intent.putExtras(bundle);
                        Log.i("devuser", "getHaiNaRandomPwd");
                        // The activity is started from the presenter's context, not through the
                        // view interface.
                        getContext().startActivity(intent);
                    } else {
                        getView().showShort(getContext().getResources()
                                .getString(R.string.get_random_pwd_failure));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                    LoadingUtil.stopLoadingDialog();
                    getView().showShort(getContext().getResources()
                            .getString(R.string.get_random_pwd_failure));
                }
            });
        } catch (Exception e) {
            LoadingUtil.stopLoadingDialog();
            // Here the exception's message is appended directly to the failure text.
            getView().showShort(getContext().getResources()
                    .getString(R.string.get_random_pwd_failure) + e.getMessage());
        }
    }

    /**
     * 获取海纳新网关门禁随机密码
     */
    public void getNewHaiNaRandomUnlockPwd() {
        // Handles the result the same way as getHaiNaRandomUnlockPwd. This request takes no
        // session token, and this method opens no loading dialog of its own.
        try {
            RequestCall<ResultObj<String>> requestCall = SmartEntryApi.getNewRandomUnlockPwd();
            requestCall.enqueue(new Callback<ResultObj<String>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                    LoadingUtil.stopLoadingDialog();
                    // The password must again be a non-empty string to reach DynamicPwdActivity.
                    ResultObj<String> roomListResultObj = response.body();
                    if (roomListResultObj != null && roomListResultObj.isState()
                            && !TextUtils.isEmpty(roomListResultObj.getData())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pwd", roomListResultObj.getData());
                        Intent intent = new Intent(getContext(), DynamicPwdActivity.class);
                        intent.putExtras(bundle);
                        Log.i("devuser", "getHaiNaRandomPwd");
                        getContext().startActivity(intent);
                    } else {
                        getView().showShort(getContext().getResources()
                                .getString(R.string.get_random_pwd_failure));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                    LoadingUtil.stopLoadingDialog();
                    getView().showShort(getContext().getResources()
                            .getString(R.string.get_random_pwd_failure));
                }
            });
        } catch (Exception e) {
            LoadingUtil.stopLoadingDialog();
            getView().showShort(getContext().getResources()
                    .getString(R.string.get_random_pwd_failure) + e.getMessage());
        }
    }

    /**
     * Always fetches the full equipment list from the network, with no token and no cache lookup.
     * With a non-empty list, "accessPwd" leads to getNewHaiNaRandomUnlockPwd rather than the older
     * password request.
     */
    public void getAllDoorList(String type) {
        try {
            LoadingUtil.showLoadingDialog(getContext());
            RequestCall<ResultList<Equipment_Mobile>> requestCall =
                    SmartEntryApi.getAllEquipmentList();
            requestCall.enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call,
                                       Response<ResultList<Equipment_Mobile>> response) {
                    // The dialog is stopped before any follow-up password request is made.
                    LoadingUtil.stopLoadingDialog();
                    if (getView() == null) return;
                    ResultList<Equipment_Mobile> resultList = response.body();
                    if (resultList != null && resultList.isState()) {
                        // An empty list leaves mAllDoors empty and shows door_list_is_null.
                        mAllDoors = resultList.getData();
                        if (mAllDoors != null && mAllDoors.size() > 0) {
                            if (type.equals("accessPwd")) {
                                getNewHaiNaRandomUnlockPwd();
                            } else {
                                getView().turnToQRActivity();
                            }
                        } else {
                            getView().showShort(getContext().getResources()
                                    .getString(R.string.door_list_is_null));
                        }

                    } else if (resultList != null && !resultList.isState()) {
                        getView().showShort(resultList.getMsg());
                    } else {
                        getView().showShort(getContext().getResources().getString(R.string.try_again));
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                    t.printStackTrace();
                    LoadingUtil.stopLoadingDialog();
                    // Unlike the other fetches, a failure here shows the generic try_again text.
                    // The throwable's message goes only to the log.
                    if (getView() != null) {
                        getView().showShort(getContext().getResources().getString(R.string.try_again));
                        // String.valueOf turns a null throwable message into the text "null", so
                        // Log.e always gets a string.
                        Log.e(TAG, String.valueOf(t.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
            // A failure while building or enqueueing shows the same generic text as a transport
            // failure.
            getView().showShort(getContext().getResources().getString(R.string.try_again));
        }
    }
}
