/*
 * Process-wide session store backed by SPUtils preferences, with in-memory copies of the account,
 * token, name and user info. Reads of cached fields return the memory value when it is non-empty
 * and otherwise the persisted key; setters write both. init must hand a Context to SPUtils before
 * any accessor runs, since each one goes through SPUtils.get(). getUserInfo lazily parses
 * persisted JSON and, if none exists, sends the app back to the splash action. logout wipes every
 * preference and nulls the in-memory fields.
 */
package com.brirolor.global.entity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.brirolor.global.Constants;
import com.brirolor.global.okhttp.OkGo;
import com.brirolor.global.okhttp.convert.JsonConvert;
import com.brirolor.global.util.AppManager;
import com.brirolor.global.util.SPUtils;

public class SessionCache {

    private String account;

    private String accessToken;
    private String idnName;
    private UserInfo userInfo;

    public static void init(Context context) {
        SPUtils.init(context);
    }

    public String getAccount() {
        return getString(account, "account");
    }

    /**
     * Assigns the field and persists it in one expression, so memory and storage hold the same
     * value.
     */
    public void setAccount(String account) {
        putString("account", this.account = account);
    }

    public String getPwd() {
        return getString("password");
    }

    public void setPwd(String pwd) {
        putString("password", pwd);
    }

    /**
     * Reads only the in-memory userInfo, not getUserInfo, so it never triggers the splash redirect
     * and falls back to the persisted "houseId" key.
     */
    public String getHouseId() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {
            return userInfo.getId();
        }
        return getString("houseId");
    }

    public String getAccessToken() {
        return getString(accessToken, "token");
    }

    public void setAccessToken(String token) {
        putString("token", accessToken = token);
    }

    /**
     * Same lookup as getAccessToken: the memory token first, then the "token" key.
     */
    public String getToken() {
        return getString(accessToken, "token");
    }

    public String getPrivateHost() {
        return getString("privateHost");
    }

    public String getPrivateParkingHost() {
        return getString("privateParkingHost");
    }

    public String getSmartVideoList() {
        return getString("smartVideoList");
    }

    public void setSmartVideoList(String smartVideoList) {
        putString("smartVideoList", smartVideoList);
    }

    public String getLoginDate() {
        return getString("loginDate");
    }

    public void setLoginDate(String date) {
        putString("loginDate", date);
    }

    public String getVersionCode() {
        return getString("versionCode");
    }

    public void setVersionCode(String versionCode) {
        putString("versionCode", versionCode);
    }

    public boolean isZigbee() {
        return SPUtils.get().getBoolean("isZigbee");
    }

    public void setZigbee(boolean isZigbee) {
        SPUtils.get().putBoolean("isZigbee", isZigbee);
    }

    /**
     * Goes through getUserInfo, so with no stored user this starts the splash redirect and then
     * returns false.
     */
    public boolean isAudited() {
        UserInfo info = getUserInfo();
        return info != null && !TextUtils.isEmpty(info.getRoomId());
    }

    public boolean isDoorItemClick() {
        return SPUtils.get().getBoolean("is_door_item_click");
    }

    public void setDoorItemClick(boolean is_door_item_click) {
        SPUtils.get().putBoolean("is_door_item_click", is_door_item_click);
    }

    public String getIdnName() {
        return getString(idnName, "idnName");
    }

    public void setIdnName(String idnName) {
        putString("idnName", this.idnName = idnName);
    }

    /**
     * Tries memory, then the JSON stored under "userInfo". If both are missing, it starts the
     * splash action with FLAG_ACTIVITY_NEW_TASK (needed when starting from a non-Activity
     * context), finishes all tracked activities and returns null, so callers must still handle
     * null.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null && !TextUtils.isEmpty(SPUtils.get().getString("userInfo"))) {
            userInfo = JsonConvert.fromJson(SPUtils.get().getString("userInfo"), new TypeToken<UserInfo>() {
            }.getType());
        }
        if (userInfo == null) {
            Context context = OkGo.getContext();
            Intent intent = new Intent();
            intent.setAction(Constants.SPLASH_ACTIVITY);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            AppManager.getInstance().finishAllActivity();
        }
        return userInfo;
    }

    /**
     * A null argument clears only the memory copy; the stored JSON stays, so the next getUserInfo
     * parses it again.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null)
            putString("userInfo", JsonConvert.toJson(userInfo));
        this.userInfo = userInfo;
    }


    public void setIsSi_Wei(boolean isSiWei) {
        SPUtils.get().putBoolean("is_siwei_dls", isSiWei);
    }

    public boolean getIsSi_Wei() {
        return SPUtils.get().getBoolean("is_siwei_dls");
    }

    /**
     * clean() also drops the password, the flags and the version code, not only the session
     * fields.
     */
    public void logout() {
        SPUtils.get().clean();
        userInfo = null;
        account = null;
        idnName = null;
        accessToken = null;
    }

    // 内部类，用于保存全局唯一的SessionCache实例
    private static class SessionHolder {
        /**
         * Created on the first call to get(), because the holder class is not initialized until it
         * is referenced.
         */
        private final static SessionCache HOLDER = new SessionCache();
    }

    private SessionCache() {

    }

    public static SessionCache get() {
        return SessionHolder.HOLDER;
    }

    private String getString(String key) {
        return SPUtils.get().getString(key);
    }

    /**
     * For example, with account null or "", getAccount reads the "account" preference; with
     * account "a1" it returns "a1" without touching storage.
     */
    private String getString(String cache, String key) {
        return TextUtils.isEmpty(cache) ? SPUtils.get().getString(key) : cache;
    }

    private void putString(String key, String value) {
        SPUtils.get().putString(key, value);
    }

}
