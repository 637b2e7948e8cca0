/*
 * Persists the signed-in user's session in one private SharedPreferences file named "tc_sdk_sp".
 * The stored data covers login credentials, the per-account token and server URLs, the house, the
 * current room, door and cat-eye lists, communities and a few app settings. A single instance is
 * created by init, which must run before get or any other method, because every reader and writer
 * goes through the static preferences handle that init opens. Objects are stored as Gson JSON
 * strings and read back by deserializing, and an absent or empty string comes back as null.
 * Account-scoped values use the account string plus a suffix as their key, so getAccount feeds
 * most lookups; the login methods fill the cache and logout clears most of it.
 */
package com.brirolor.mobileapi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_5k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.smartentryapi.entity.OpenDoorType;
import com.brirolor.smartentryapi.entity.SecurityLoginBean;

import java.lang.reflect.Type;
import java.util.List;

public class SessionCache {
    /**
     * Suffix keys: the stored key is the account followed by the suffix, so account "u1" keeps its
     * token under "u1_token". KEY_SMART_ENTRY_URL and KEY_CLOUD_PARKING_URL are also used bare, as
     * keys for boolean flags.
     */
    private static final String KEY_TOKEN ="_token";
    private static final String KEY_PRI_URL ="_priUrl";
    private static final String KEY_SMART_ENTRY_URL ="_seUrl";
    private static final String KEY_CLOUD_PARKING_URL ="_cpUrl";
    private static final String KEY_ACCOUNT = "ac";
    private static final String KEY_PWD = "pw";
    /*完整house对象*/
    private static final String KEY_HOUSE = "house";
    private static final String KEY_ROOM = "room";
    /*用于展示到用户的门禁对象*/
    private static final String KEY_DOORS_U9 ="u9_doors";
    private static final String KEY_DOORS_2k3k ="2k3k_doors";
    private static final String KEY_DOORS_5K ="5k_doors";
    private static final String KEY_DOORS_All ="all_doors";
    private static final String KEY_COMMUNITIES ="communities";
    private static final String KEY_LAST_LOCATION_LATITUDE ="last_location_latitude";
    private static final String KEY_LAST_LOCATION_LONGITUTE ="last_location_longitute";
    private static final String KEY_DIALOG_SCREEN_SHOW_ALLOW ="dialog_screen_show_allow";
    private static final String KEY_KEEP_BACKGROUND_RUN ="keep_background_run";
    private static final String KEY_OPEN_DOOR_QRCODE ="type_open_door_qrcode";
    private static final String KEY_OPEN_DOOR_RANDOM_PWD ="type_open_door_random_pwd";
    private static final String KEY_SECURITY ="security";
    private static final String KEY_ACCOUNT_TYPE ="account_type";
    private static final String KEY_CAT_EYE_LIST = "catEyeList";
    private static final String IS5K_USER = "is5Kuser";

    /**
     * Set once by init; get hands out this same instance rather than creating one.
     */
    private static SessionCache mSessionCache = null;
    /**
     * Shared by the instance and all static helpers; it is opened once by initSP, and contexts
     * passed to later init calls are not used to open it again.
     */
    private static SharedPreferences mPreferences;
    private static Gson mGson;
    public static final int  ACCOUNT_TYPE_HOUSE = 0;
    public static final int  ACCOUNT_TYPE_SECURITY = 1;
    /**
     * Held only in memory and never written to preferences, so it is false again after the process
     * restarts.
     */
    private static boolean isAutoLock = false;

    /**
     * Can be called repeatedly: the instance and the preferences are each created only on the
     * first call, and the name "tc_sdk" becomes the file "tc_sdk_sp".
     */
    public static void init(Context context){
        if(mSessionCache == null) {
            mSessionCache = new SessionCache();
            Log.d(TAG, "init: SessionCache context"+context.hashCode());
            Log.d(TAG, "init: SessionCache "+mSessionCache.hashCode());
        }
        initSP(context,"tc_sdk");
    }
    /**
     * Requires init to have run first, since it only returns the stored instance.
     */
    public static SessionCache get(){
        Log.i(TAG, "get: "+ mSessionCache.hashCode());
        return mSessionCache;
    }
    private static final String TAG = "SessionCache";
    /**
     * The token is found only while getAccount resolves the same account that was used at login;
     * returns "" when none is saved.
     */
    public String getToken() {
        Log.i(TAG, "getToken: "+getAccount());
        return getString(getAccount() + KEY_TOKEN);
    }
    public String getPriUrl() {
        return getPriUrl(getAccount());
    }
    public void setPriUrl(String priUrl) {
        setPriUrl(getAccount(),priUrl);
    }
    /**
     * Returns "" rather than null when nothing is saved, because getString defaults to "".
     */
    public  String getPriUrl(String account) {
        return getString(account + KEY_PRI_URL);
    }
    public void setPriUrl(String account,String url) {
        saveString(account + KEY_PRI_URL,url);
    }
    public  String getSmartEntryUrl(String account) {
        return getString(account + KEY_SMART_ENTRY_URL);
    }
    /**
     * The flag under the bare suffix key records whether the URL last set, for whichever account,
     * was non-empty; hasSmartEntry reads this flag, while the URL itself is stored per account.
     */
    public void setSmartEntryUrl(String account,String url) {
        saveBoolean(KEY_SMART_ENTRY_URL,!TextUtils.isEmpty(url));
        saveString(account + KEY_SMART_ENTRY_URL,url);
    }
    public String getSmartEntryUrl() {
        return getString(getAccount() + KEY_SMART_ENTRY_URL);
    }
    public void setSmartEntryUrl(String priUrl) {
        saveBoolean(KEY_SMART_ENTRY_URL,!TextUtils.isEmpty(priUrl));
        saveString(getAccount() + KEY_SMART_ENTRY_URL,priUrl);
    }
    public boolean hasSmartEntry(){
        return getBoolean(KEY_SMART_ENTRY_URL);
    }
    public  String getCloudParkingUrl() {
        return getString(getAccount() + KEY_CLOUD_PARKING_URL);
    }
    /**
     * Same scheme as the smart-entry URL: a flag under the bare key, read by hasCloudParking, and
     * the URL under the current account's key.
     */
    public void setCloudParkingUrl(String url) {
        saveBoolean(KEY_CLOUD_PARKING_URL,!TextUtils.isEmpty(url));
        saveString(getAccount() + KEY_CLOUD_PARKING_URL,url);
    }
    public boolean hasCloudParking(){
        return getBoolean(KEY_CLOUD_PARKING_URL);
    }
    /**
     * When the account key is empty, falls back to the account inside the cached House and writes
     * it back, so later calls read it directly; returns "" when neither is present.
     */
    public String getAccount() {
        String ac = getString(KEY_ACCOUNT);
        if (TextUtils.isEmpty(ac)){
            House house = getHouse();
            if (house!=null) {
                ac = house.getAccount();
                saveString(KEY_ACCOUNT, ac);
            }
        }
        return ac;
    }
    /**
     * Same fallback as getAccount, using the password stored in the House.
     */
    public String getPwd() {

        String pw = getString(KEY_PWD);
        if (TextUtils.isEmpty(pw)){
            House house = getHouse();
            if (house!=null) {
                pw = house.getPassword();
                saveString(KEY_PWD, pw);
            }
        }

        return pw;
    }
    /**
     * Keeps both copies of the password in step: the standalone key and the password field inside
     * the serialized House.
     */
    public void setPwd(String pwd) {
        saveString(KEY_PWD,pwd);
        House house = getHouse();
        if (house!=null){
            house.setPassword(pwd);
            saveString(KEY_HOUSE,getGson().toJson(house));
        }
    }
    /**
     * Each call parses a fresh House from JSON, so edits to the returned object are not saved
     * unless written back through setHouse or one of the setters below.
     */
    public House getHouse() {
        String json = getString(KEY_HOUSE);
        return TextUtils.isEmpty(json)?null:getGson().fromJson(json,House.class);
    }
    public void setHouse(House house){
        saveString(KEY_HOUSE,getGson().toJson(house));
    }
    /**
     * Reads, modifies and rewrites the whole House JSON; does nothing when no House is cached.
     */
    public void setDefRoomId(String defaultRoomId){
        House house = getHouse();
        if (house!=null) {
            house.setDefaultRoomId(defaultRoomId);
            saveString(KEY_HOUSE,getGson().toJson(house));
        }
    }
    public void setNickName(String nickName){
        House house = getHouse();
        if (house!=null) {
            house.setNickName(nickName);
            saveString(KEY_HOUSE,getGson().toJson(house));
        }
    }
    /**
     * Passing null removes the room, so getCurRoom returns null and hasBoundRoom and isAuthorized
     * report false.
     */
    public void setRoom(PriRoomView priRoomView){
        if (priRoomView == null){
            remove(KEY_ROOM);
        }else {
            saveString(KEY_ROOM,getGson().toJson(priRoomView));
        }
    }
    public PriRoomView getCurRoom() {
        String json  = getString(KEY_ROOM);
        return TextUtils.isEmpty(json)?null:getGson().fromJson(json,PriRoomView.class);
    }
    /**
     * Returns null when nothing is cached; the TypeToken keeps the element type so Gson builds
     * Equipment_Mobile objects rather than generic maps.
     */
    public  List<Equipment_Mobile> getAllDoors() {
        String json = getString(KEY_DOORS_All);
        if (TextUtils.isEmpty(json)){
            return null;
        }
        Type type = new TypeToken<List<Equipment_Mobile>>() {
        }.getType();
        return getGson().fromJson(json, type);
    }
    public  void setAllDoors(List<Equipment_Mobile> doors) {
        if (doors==null){
            remove(KEY_DOORS_All);
        }else {
            saveString(KEY_DOORS_All, getGson().toJson(doors));
        }
    }
    public  List<Equipment_Mobile> getU9Doors() {
        String json = getString(KEY_DOORS_U9);
        if (TextUtils.isEmpty(json)){
            return null;
        }
        Type type = new TypeToken<List<Equipment_Mobile>>() {
        }.getType();
        return getGson().fromJson(json, type);
    }

    /**
     * 获取猫眼信息
     */
    public List<CatEyeMachine> getCatEyes(){
        String json = getString(KEY_CAT_EYE_LIST);
        if (TextUtils.isEmpty(json)){
            return null;
        }
        Type type = new TypeToken<List<CatEyeMachine>>() {
        }.getType();
        return getGson().fromJson(json, type);
    }

    /**
     * 缓存u9门
     */
    public  void setU9Doors(List<Equipment_Mobile> doors) {
        if (doors==null){
            remove(KEY_DOORS_U9);
        }else {
            saveString(KEY_DOORS_U9, getGson().toJson(doors));
        }
    }

    /**
     * 缓存猫眼
     */
    public void setCatEyeList(List<CatEyeMachine> catEyeList) {
        // An empty list is removed as well, so getCatEyes returns null rather than an empty list;
        // the door setters instead store an empty list as "[]".
        if (catEyeList == null || catEyeList.size() == 0) {
            remove(KEY_CAT_EYE_LIST);
        } else {
            saveString(KEY_CAT_EYE_LIST, getGson().toJson(catEyeList));
        }
    }

    public  void set5KDoors(List<Equipment_5k> doors) {
        if (doors==null){
            remove(KEY_DOORS_5K);
        }else {
            saveString(KEY_DOORS_5K, getGson().toJson(doors));
        }
    }
    public  List<Equipment_5k> get5KDoors() {
        String json = getString(KEY_DOORS_5K);
        if (TextUtils.isEmpty(json)){
            return null;
        }
        Type type = new TypeToken<List<Equipment_5k>>() {
        }.getType();
        return getGson().fromJson(json, type);
    }

    public  List<Equipment_2k3k> get2k3kDoors() {
        String json = getString(KEY_DOORS_2k3k);
        if (TextUtils.isEmpty(json)){
            return null;
        }
        Type type = new TypeToken<List<Equipment_2k3k>>() {
        }.getType();
        return getGson().fromJson(json, type);
    }
    public  void set2k3kDoors(List<Equipment_2k3k> doors) {
        if (doors==null){
            remove(KEY_DOORS_2k3k);
        }else {
            saveString(KEY_DOORS_2k3k, getGson().toJson(doors));
        }
    }

    /**
     * Clears the four door lists; the cat-eye list is left in place.
     */
    public void removeDoors() {
        remove(KEY_DOORS_All);
        remove(KEY_DOORS_U9);
        remove(KEY_DOORS_2k3k);
        remove(KEY_DOORS_5K);
    }
    public List<MyCommunity> getCommunities() {
        String json = getString(KEY_COMMUNITIES);
        if (TextUtils.isEmpty(json)){
            return null;
        }
        Type type = new TypeToken<List<MyCommunity>>() {
        }.getType();
        return getGson().fromJson(json, type);
    }

    /**
     * Unlike the list setters above, there is no null check here; removeCommunities is the way to
     * clear the entry.
     */
    public  void setCommunities(List<MyCommunity> communities) {
        saveString(KEY_COMMUNITIES,getGson().toJson(communities));
    }

    /**
     * Matches the current room's CO_ID against each community's ID, skipping null entries and
     * communities without an ID, and returns the first match. Returns null when there is no room,
     * no community list or no match.
     */
    public  MyCommunity getCurCommunity() {
        PriRoomView room = getCurRoom();
        if (room==null){
          return null;
        }
        Log.d(TAG, "getCurCommunity: cur room coid = "+room.getCO_ID());
        List<MyCommunity> communities = getCommunities();
        if (communities==null){
            return null;
        }
        for (MyCommunity c:communities
                ) {
            if (c==null){
                continue;
            }
            String cid = c.getID();
            Log.d(TAG, "getCurCommunity: "+c.toString());
            if (!TextUtils.isEmpty(cid)&&cid.equals(room.getCO_ID())){
                return c;
            }
        }
        return null;
    }
    /**
     * Returns 0 when no current community is found; otherwise returns that community's EqSerial.
     */
    public  int getCurCommunityType() {
        return getCurCommunity()==null?0: getCurCommunity().getEqSerial();
    }

    public  void removeCommunities() {
        remove(KEY_COMMUNITIES);
    }
    /**
     * True only when both the House and the current room are cached and both report audited.
     */
    public boolean isAuthorized(){
        House house = getHouse();
        PriRoomView room = getCurRoom();
        return house!=null && room!=null && house.isAudited() && room.isAudited();
    }
    /**
     * Checks only that the House has a non-empty default room ID and that some room is cached; the
     * room's own ID is not compared with the default.
     */
    public boolean hasBoundRoom(){
        House house = getHouse();
        PriRoomView room = getCurRoom();
        return house!=null && !TextUtils.isEmpty(house.getDefaultRoomId()) &&room!=null;
    }
    public boolean isAutoLock() {
        return isAutoLock;
    }

    public void setIsAutoLock(boolean isAutoLock) {
        SessionCache.isAutoLock = isAutoLock;
    }

    /**
     * The caller's account and password overwrite those in the returned House before it is stored,
     * and the private host from the response becomes this account's private URL. No token is
     * written here.
     */
    public void loginPubSuccessful(Login login,String account,String pwd){
        if (login==null){
            return;
        }
        House house = login.getHouse();
        house.setAccount(account);
        house.setPassword(pwd);
        Log.i(TAG, "loginPubSuccessful: "+house.toString());
        saveString(KEY_HOUSE,getGson().toJson(house));
        saveString(KEY_ACCOUNT,account);
        saveString(KEY_PWD,pwd);
        setPriUrl(account,login.getPrivateHost());
    }
    /**
     * Stores the token under this account's key, then the House with credentials, the private URL
     * and the room. A null room in the response clears any cached room through setRoom.
     */
    public void loginPriSuccessful(HouseAndRoom houseAndRoom,String priUrl,String account,String pwd){
        if (houseAndRoom==null){
            return;
        }
        Log.i(TAG, "loginPriSuccessful: "+account+"_token saved");
        saveString(account+KEY_TOKEN,houseAndRoom.getToken());
        House house = houseAndRoom.getHouse();
        house.setAccount(account);
        house.setPassword(pwd);
        saveString(KEY_HOUSE,getGson().toJson(house));
        saveString(KEY_ACCOUNT,account);
        saveString(KEY_PWD,pwd);
        setPriUrl(account,priUrl);
        setRoom(houseAndRoom.getPriRoomView());
    }
    /**
     * Only the listed keys are removed, so per-account tokens and URLs, the smart-entry and
     * cloud-parking flags, the account type, the location and the dialog and background settings
     * remain after logout.
     */
    public void logout(){
        remove(KEY_ACCOUNT);
        remove(KEY_PWD);
        remove(KEY_HOUSE);
        remove(KEY_SECURITY);
        remove(KEY_ROOM);
        remove(IS5K_USER);
        removeDoors();
        removeCommunities();
        removeOpenDoorType();
    }
    public void removeOpenDoorType(){
        remove(KEY_OPEN_DOOR_QRCODE);
        remove(KEY_OPEN_DOOR_RANDOM_PWD);
    }
    /**
     * True only when token, private URL, account, password, House, room, communities and this
     * account's smart-entry URL are all non-empty. getAccount runs in the first line, so an empty
     * account key may already have been restored from the House before noAC is checked.
     */
    public boolean checkCacheIsComplete() {
        boolean noToken =  TextUtils.isEmpty(getString(getAccount() + KEY_TOKEN));
        boolean noPriUrl =  TextUtils.isEmpty(getString(getAccount() + KEY_PRI_URL));
        boolean noAC =  TextUtils.isEmpty(getString(KEY_ACCOUNT));
        boolean noPwd =  TextUtils.isEmpty(getString(KEY_PWD));
        boolean noHouse =  TextUtils.isEmpty(getString(KEY_HOUSE));
        boolean noRoom =  TextUtils.isEmpty(getString(KEY_ROOM));
        boolean noSmartEntry = TextUtils.isEmpty(getString(getAccount() + KEY_SMART_ENTRY_URL));
        boolean noCommunities =  TextUtils.isEmpty(getString(KEY_COMMUNITIES));
        return !(noToken||noPriUrl||noAC||noPwd||noHouse||noRoom||noCommunities ||noSmartEntry);}
    /**
     * Returns ACCOUNT_TYPE_HOUSE when no type has been saved.
     */
    public int getCurAccountType(){
        return getInt(KEY_ACCOUNT_TYPE);
    }
    public void setHouseLogin(){
        saveInt(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_HOUSE);
    }
    public void setSecurityLogin(){
        saveInt(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_SECURITY);
    }
    /**
     * Present only after loginSecuritySuccessful has stored it; logout removes it.
     */
    public SecurityLoginBean.DGuardHouse getSecurity(){
        String security = getString(KEY_SECURITY);
        return TextUtils.isEmpty(security)?null:getGson().fromJson(security, SecurityLoginBean.DGuardHouse.class);
    }
    /**
     * Static, unlike most accessors, so it can be called without get(), but it still needs the
     * preferences opened by init.
     */
    public static boolean getIs5Kuser(){
        return getBoolean(IS5K_USER);
    }
    public static void setIs5Kuser(boolean is5KUser){
        saveBoolean(IS5K_USER, is5KUser);
    }

    /**
     * Stores the token, the guard house and the credentials; it leaves the House, the private URL
     * and the account type unchanged.
     */
    public void loginSecuritySuccessful(SecurityLoginBean bean,String account ,String pwd){
        if (bean==null){
            return;
        }
        saveString(account +KEY_TOKEN,bean.getToken());
        saveString(KEY_SECURITY,getGson().toJson(bean.getGuardHouse()));
        saveString(KEY_ACCOUNT,account);
        saveString(KEY_PWD,pwd);

    }
    public void setKeepBackgroundRun(boolean isRun){
        saveBoolean(KEY_KEEP_BACKGROUND_RUN,isRun);
    }
    public boolean isKeepBackgroundRun(){
        return getBoolean(KEY_KEEP_BACKGROUND_RUN);
    }
    public void setLastLocation(float lat,float longi){
        saveFloat(KEY_LAST_LOCATION_LATITUDE,lat);
        saveFloat(KEY_LAST_LOCATION_LONGITUTE,longi);
    }
    /**
     * Returns {0.0f, 0.0f} when no location was saved, because getFloat defaults to 0.0f.
     */
    public  float[] getLastLocation(){
        float lat = getFloat(KEY_LAST_LOCATION_LATITUDE);
        float longi = getFloat(KEY_LAST_LOCATION_LONGITUTE);
        return new float[]{lat,longi};
    }
    public void setShouldShowScreenShowDialog(boolean isAllowShow){
        saveBoolean(KEY_DIALOG_SCREEN_SHOW_ALLOW,isAllowShow);
    }
    /**
     * Defaults to true, unlike getBoolean's false, so this returns true until false is saved.
     */
    public  boolean getShouldShowScreenShowDialog(){
        return mPreferences.getBoolean(KEY_DIALOG_SCREEN_SHOW_ALLOW,true);
    }
    public void setOpenDoorType(boolean qrcode,boolean randompwd){
        saveBoolean(KEY_OPEN_DOOR_QRCODE,qrcode);
        saveBoolean(KEY_OPEN_DOOR_RANDOM_PWD,randompwd);
    }
    /**
     * Builds a new object on each call; both flags default to false, which is also what remains
     * after logout removes them.
     */
    public  OpenDoorType getOpenDoorType(){
        OpenDoorType openDoorType = new OpenDoorType();
        openDoorType.setQRcode(mPreferences.getBoolean(KEY_OPEN_DOOR_QRCODE,false));
        openDoorType.setRandoms(mPreferences.getBoolean(KEY_OPEN_DOOR_RANDOM_PWD,false));
        return openDoorType;
    }
    /**
     * Created lazily on first use and then shared by every serialize and deserialize call.
     */
    private static Gson getGson(){
        if (mGson==null){
            mGson = new Gson();
        }
        return mGson;
    }
    /**
     * Only the first context's file is opened; MODE_PRIVATE limits access to this app.
     */
    private static void initSP(Context context,String SPName){
        if (mPreferences==null){
            Log.d(TAG, "init: init SharedPreferences");
            mPreferences = context.getSharedPreferences(SPName+"_sp",Context.MODE_PRIVATE);
        }
    }
    private static SharedPreferences.Editor getEditor(){
        return  mPreferences.edit();
    }
    /**
     * commit writes synchronously, so every save blocks the calling thread until the disk write
     * finishes.
     */
    private static void saveString(String key,String value){
        mPreferences.edit().putString(key,value).commit();
    }
    private static void saveBoolean(String key,boolean value){
        mPreferences.edit().putBoolean(key,value).commit();
    }
    private static void saveInt(String key,int value){
        mPreferences.edit().putInt(key,value).commit();
    }
    private static void saveFloat(String key,float value){
        mPreferences.edit().putFloat(key,value).commit();
    }
    /**
     * The "" default lets callers test for absence with TextUtils.isEmpty.
     */
    private static String getString(String key){
       return mPreferences.getString(key,"");
    }
    private static boolean getBoolean(String key){
        return mPreferences.getBoolean(key,false);
    }
    private static float getFloat(String key){
        return mPreferences.getFloat(key,0.0f);
    }
    /**
     * Reads KEY_ACCOUNT_TYPE whatever key is passed, with ACCOUNT_TYPE_HOUSE as the default.
     */
    private static int getInt(String key){
        return mPreferences.getInt(KEY_ACCOUNT_TYPE,ACCOUNT_TYPE_HOUSE);
    }
    private static void remove(String key){
        mPreferences.edit().remove(key).commit();
    }

}
