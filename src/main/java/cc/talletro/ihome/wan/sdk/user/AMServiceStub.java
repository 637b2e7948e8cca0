package cc.talletro.ihome.wan.sdk.user;

import cc.talletro.ihome.wan.core.http.HttpManager;
import cc.talletro.ihome.wan.core.http.HttpProvider;
import cc.talletro.ihome.wan.core.http.Result;
import cc.talletro.ihome.wan.entity.GatewayInfo;
import cc.talletro.ihome.wan.sdk.user.entity.AMSDeviceInfo;
import cc.talletro.ihome.wan.sdk.user.entity.BindUser;
import cc.talletro.ihome.wan.sdk.user.entity.User;
import cc.talletro.ihome.wan.sdk.user.entity.UserResultModel;
import cc.talletro.ihome.wan.sdk.user.entity.UserRights;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the AMS user service. Every call posts to BASEURL plus a path, with a header map
 * holding a cmd name and, once logged in, the token. Responses are JSON objects whose
 * header.status is the outcome and whose body is a string that is parsed as JSON a second time.
 * Status 0 means success. -1 is produced locally when there is no response or no parsable status.
 */
public class AMServiceStub {

    /**
     * Static, so every instance of this class sends its requests through the same provider.
     */
    protected static final HttpProvider httpProvider = HttpManager
            .getTalletroCloudProvider();

    /**
     * Set by setUserMd5PasswdAndToken or by a successful login. reLogin, getUserInfo, bindUser and
     * unbindUser all dereference it, so one of those setters must have run before any of these are
     * called.
     */
    private User user;

    /**
     * May stay null; each use checks it first, and it is only notified after a login that returned
     * a token.
     */
    private UserCallback callback;

    public User getUser() {
        return user;
    }

    /**
     * 缓存用户的用户名及简单AMS访问token
     * <p>
     * 
     * @param accout 用户名 手机号/邮箱/其他平台用户的userName
     * @param md5Passwd md5加密后的用户密码
     * @param userToken 用户访问token
     */
    public void setUserMd5PasswdAndToken(String accout, String md5Passwd,
            String userToken) {
        // Replaces the cached user with a fresh object holding only the account and md5 password,
        // rather than editing the old one; reLogin later builds its request body from this object.
        User user = new User();
        user.setAccount(accout);
        user.setMd5password(md5Passwd);
        this.userToken = userToken;
        this.user = user;
    }

    /**
     * Only stores the callback; no request is made here.
     */
    public void init(UserCallback userCallback) {
        this.callback = userCallback;
    }

    /**
     * Sent as the "token" header by createRequestHeader(cmd). Overwritten by
     * setUserMd5PasswdAndToken, setUserToken and each successful login.
     */
    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Public and mutable: a successful login may replace it with the "ams" address from mainSys.
     * Every request concatenates it at call time, so a change applies to all later calls.
     */
    public String BASEURL = "https://v2.ams-cloud.example:52189/AMS";


    /**
     * The header is built with a null token, so no stale token is sent; cmd is "userLogin" and the
     * body comes from the given user.
     */
    public UserResultModel.LoginResult login(User user) {
      JSONObject response = httpProvider.post(BASEURL + "/user/access",
              createRequestHeader("userLogin", null), user.getLoginRequestBody());
        return doWithLoginResult(response, user);
    }

    /**
     * Repeats the login with the cached user and is what postAutoLogin calls when a token has
     * expired, so user must be non-null here.
     */
    public UserResultModel.LoginResult reLogin() {
        JSONObject response = httpProvider.post(BASEURL + "/user/access",
          createRequestHeader("userLogin", null), user.getLoginRequestBody());
        return doWithLoginResult(response, user);
    }

    /**
     * Shared by login and reLogin. Status stays -1 when there is no response and token stays ""
     * unless the body carries one. Only status 0 together with a token updates userToken, user and
     * possibly BASEURL, and fires the callback. Example: status 0 with body {"token":"t"} caches
     * "t", leaves BASEURL as it is and returns {0,"t"}. Status 0 with no token returns {0,""} and
     * caches nothing.
     */
    private UserResultModel.LoginResult doWithLoginResult(JSONObject response, User user){
        int status = -1;
        String token = "";
        if (response != null) {
            status = statusFromJsonObject(response);
            if (status == 0) {
                JSONObject json = StringUtil.isNullOrEmpty(response.getString("body")) ? null
                      : JSON.parseObject(response.getString("body"));
                if (json != null && json.containsKey("token")) {
                    token = json.getString("token");
                    this.userToken = token;
                    this.user = user;
                    /** 更新mainSys中的AMS地址 **/
                  String mainSys = json.getString("mainSys");
                    if(mainSys != null){
                      JSONObject jsonHost = JSON.parseObject(mainSys);
                      String ams = jsonHost.getString("ams");
                      if(!StringUtil.isNullOrEmpty(ams)){
                        BASEURL = ams;
                      }
                    }
                    // The same callback fires for a first login and for an automatic relogin,
                    // passing the account, md5 password and new token so the caller can persist
                    // them.
                    if (callback != null)
                        callback.reloginSuccess(user.getAccount(),
                                user.getMd5password(), token);
                }
            }

        }
        UserResultModel.LoginResult result = new UserResultModel.LoginResult();
        result.status = status;
        result.token = token;
        return result;
    }

    /**
     * Allows exactly one relogin-and-retry per request.
     */
    private JSONObject postAutoLogin(String url, Map<String, String> headers,
            String body) {
        return postAutoLogin(url, headers, body, 1);
    }

    /**
     * A status of 2000 is treated as an expired token: times is decremented and, if still
     * non-negative, reLogin runs. On success the fresh token is written into the caller's header
     * map and the request is resent. Trace with times=1: 2000 → times 0 → relogin ok → resend. If
     * that also returns 2000, times becomes -1 and that response is returned. If the relogin
     * fails, the first 2000 response is returned.
     */
    private JSONObject postAutoLogin(String url, Map<String, String> headers,
            String body, int times) {
      JSONObject response = httpProvider.post(url, headers, body);
      // A null response yields -1 here, so it falls through and null is returned.
      int status = statusFromJsonObject(response);
        if (status == 0) {
            return response;
        } else if (status == 2000) {
            times--;
            if (times >= 0) {
                // 需要重新登陆
                int reloginResult = reLogin().status;
                if (reloginResult == 0) {
                    headers.put("token", userToken);
                    return postAutoLogin(url, headers, body, times);
                }
            }
        }
        return response;
    }

    /**
     * Always returns a non-null object. Its status field carries the outcome: -1, the server
     * status, or 0 on success.
     */
    public AMSDeviceInfo getDeviceInfo(String deviceId) {
        Map<String, String> header = createRequestHeader("getDeviceInfo");
      JSONObject body = new JSONObject();
        body.put("deviceId", deviceId);
      JSONObject response = postAutoLogin(BASEURL + "/user/device", header,
                body.toJSONString());
        int status = -1;
        AMSDeviceInfo deviceInfo = null;
        if (response != null) {
            status = statusFromJsonObject(response);
            if (status == 0) {
              String bodyStr = response.getString("body");
                if (!StringUtil.isNullOrEmpty(bodyStr)) {
                  JSONObject jsonObject = JSONObject.parseObject(bodyStr);
                    deviceInfo = new AMSDeviceInfo();
                    // Maps the body's fields onto a new AMSDeviceInfo, replacing the instance
                    // created on the previous line.
                    deviceInfo = JSON.toJavaObject(jsonObject,
                            AMSDeviceInfo.class);
                }
            }
        }
        // On failure or an empty body, the caller still gets an empty object so the status can be
        // set on it.
        if (deviceInfo == null) {
            deviceInfo = new AMSDeviceInfo();
        }
        deviceInfo.status = status;
        return deviceInfo;
    }

    /**
     * 获取用户信息
     * <p>
     * 
     * @return 0--成功 *
     */
    public int getUserInfo() {
      Map<String, String> header = createRequestHeader("getUserInfo");
        int status = -1;
        try {
          JSONObject response = postAutoLogin(BASEURL + "/user/access", header, "");
            if (response != null) {
                status = statusFromJsonObject(response);
                if (status == 0) {
                  String bodyStr = response.getString("body");
                    if (!StringUtil.isNullOrEmpty(bodyStr)) {
                      JSONObject jsonObject = JSONObject.parseObject(bodyStr);
                        // 赋值
                        user.parseUserInfo(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return status;
    }

    /**
     * 获取当前用户在该设备上的全部权限，包括子设备、情景组和家庭设置权限
     * <p>
     * 
     * @param deviceId 设备标志
     * @return userRights 用户权限信息对象
     */
    public UserRights getAllRights(String deviceId) {
        // Passing a null type leaves rightsType out of the request, which the getRights doc
        // describes as fetching all rights.
        UserRights userRights = getRights(deviceId, null);
        return userRights;
    }

    /**
     * 绑定设备
     * <p>
     * 
     * @param deviceId 设备ID，必填
     * @param devicePasswd 设备密码，必填
     * @param deviceType 设备类型，可以为空
     * @param deviceModel 模式，可以为空
     * @return 返回绑定设备的情况，0表示成功
     */
    public Result bindDevice(String deviceId, String devicePasswd,
            String deviceType, String deviceModel) {
      // Starts at -1 so an exception before the status is read reports failure.
      Result result = new Result();
        result.status = -1;
        try {
          Map<String, String> header = createRequestHeader("bindDevice");
          JSONObject body = new JSONObject();
            body.put("deviceId", deviceId);
            body.put("devicePasswd", devicePasswd);
            // Optional fields are omitted entirely when null or empty instead of being sent as
            // blanks.
            if (!StringUtil.isNullOrEmpty(deviceType)) {
                body.put("deviceType", deviceType);
            }
            if (!StringUtil.isNullOrEmpty(deviceModel)) {
                body.put("deviceModel", deviceModel);
            }
          JSONObject response = postAutoLogin(BASEURL + "/user/device", header,
                  body.toJSONString());
            // A null response gives -1 through statusFromJsonObject.
            result.status = statusFromJsonObject(response);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * 解绑设备
     * <p>
     * 
     * @param deviceId 设备ID，必填
     * @return Result ,0-成功
     */
    public Result unbindDevice(String deviceId) {
      Result result = new Result();
        result.status = -1;
        try {
          Map<String, String> header = createRequestHeader("unbindDevice");
          JSONObject body = new JSONObject();
            body.put("deviceId", deviceId);
          JSONObject response = postAutoLogin(BASEURL + "/user/device", header,
                  body.toJSONString());
            result.status = statusFromJsonObject(response);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * 获取当前用户在该设备上的权限
     * <p>
     * 
     * @param deviceId 设备ID，必填
     * @param rightsType 权限类型，为空时获取全部权限
     * @return userRights 用户权限信息对象
     */
    public UserRights getRights(String deviceId, Integer rightsType) {
      // Always returned, even on failure; status is attached at the end and the rights stay unset
      // unless status is 0 and the body lists userRights.
      UserRights userRights = new UserRights();
      Map<String, String> header = createRequestHeader("getRights");
      JSONObject body = new JSONObject();
        body.put("deviceId", deviceId);
        if (rightsType != null) {
            // Sent as a string, not a number.
            body.put("rightsType", rightsType.toString());
        }
      JSONObject response = postAutoLogin(BASEURL + "/user/rights", header,
                body.toJSONString());
        int status = -1;
        if (response != null) {
            status = statusFromJsonObject(response);
            if (status == 0) {
              JSONObject jsonBody = StringUtil
                      .isNullOrEmpty(response.getString("body")) ? null
                      : JSON.parseObject(response.getString("body"));
                if (jsonBody != null && jsonBody.containsKey("userRights")) {
                  // Each entry is dispatched on its "type". 0 and 1 are keyed by device_childId. 2
                  // is a single camera right with no id, read with getIntValue so a missing value
                  // becomes 0. Any other type is logged and skipped.
                  for (Object object : jsonBody.getJSONArray("userRights")) {
                    JSONObject right = (JSONObject) object;
                        switch (right.getInteger("type")) {
                        case 0: // 子设备权限
                            userRights.setSubDeviceRight(
                                    right.getString("device_childId"),
                                    right.getInteger("rights"));
                            break;
                        case 1: // 情景组权限
                            userRights.setSceneRight(
                                    right.getString("device_childId"),
                                    right.getInteger("rights"));
                            break;
                        case 2:
                            userRights.setCameraRight(right
                                    .getIntValue("rights"));
                            break;
                        default:
                            Logger.info("not support right type yet:"
                                    + right.getInteger("type"));
                        }
                    }
                }
            }
        }
        // Status is set whatever happened above, so callers should check it before trusting the
        // rights.
        userRights.status = status;
        return userRights;
    }

    /**
     * 获取绑定的网关列表
     * <p>
     * 
     * @return List<GateWayInfo> 如果返回值为{} 表示没有绑定的网关
     */
    public List<GatewayInfo> getBindedDevicesGatewaysByUser() {
        // Never null: any failure or missing "devices" key yields an empty list.
        List<GatewayInfo> gatewayInfos = new ArrayList<GatewayInfo>();
      Map<String, String> header = createRequestHeader("getDeviceByUser");
      JSONObject response = postAutoLogin(BASEURL + "/user/device", header,
                "");
        if (response != null) {
            if (statusFromJsonObject(response) == 0) {
              JSONObject jsonBody = StringUtil
                      .isNullOrEmpty(response.getString("body")) ? null
                      : JSON.parseObject(response.getString("body"));
                if (jsonBody != null && jsonBody.containsKey("devices")) {
                  JSONArray jsonArray = jsonBody.getJSONArray("devices");
                    for (int i = 0; i < jsonArray.size(); i++) {
                      JSONObject temp = jsonArray.getJSONObject(i);
                        if (temp.containsKey("deviceType")) {
                            // Keeps only entries whose deviceType is exactly "GW", and fills in
                            // just the gateway id.
                            if ("GW".equals(temp.getString("deviceType"))) {
                          GatewayInfo info = new GatewayInfo();
                                info.setGwID(temp.getString("deviceId"));
                                gatewayInfos.add(info);
                            }
                        }
                    }
                }
            }
        }
        return gatewayInfos;
    }

    /**
     * 管理员给某个用户分配设备权限
     * <p>
     * 
     * @param ngAccount 用户登录的唯一标志，不能为空
     * @param deviceIds 设备ID标志列表
     * @return result 0-成功
     */
    public Result bindUser(String ngAccount, List<String> deviceIds) {
      // The admin's md5 password is taken from the cached user and sent as adminPasswd, so a user
      // must be cached. The ids are copied into a JSON array under deviceIds.
      Result result = new Result();
        result.status = -1;
        try {
          Map<String, String> header = createRequestHeader("bindUser");
          JSONObject body = new JSONObject();
            body.put("adminPasswd", user.getMd5password());
            body.put("ngAccount", ngAccount);
          JSONArray ids = new JSONArray();
            ids.addAll(deviceIds);
            body.put("deviceIds", ids);
          JSONObject response = postAutoLogin(BASEURL + "/user/rights", header,
                  body.toJSONString());
            result.status = statusFromJsonObject(response);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * 管理员解除某个用户与设备的绑定
     * <p>
     * 
     * @param ngAccount 用户登录的唯一标志，不能为空
     * @param deviceIds 设备ID列表
     * @return result 0-成功
     */
    public Result unbindUser(String ngAccount, List<String> deviceIds) {
      // Same body shape and path as bindUser; only the cmd differs.
      Result result = new Result();
        result.status = -1;
        try {
          Map<String, String> header = createRequestHeader("unbindUser");
          JSONObject body = new JSONObject();
            body.put("adminPasswd", user.getMd5password());
            body.put("ngAccount", ngAccount);
          JSONArray ids = new JSONArray();
            ids.addAll(deviceIds);
            body.put("deviceIds", ids);
          JSONObject response = postAutoLogin(BASEURL + "/user/rights", header,
                  body.toJSONString());
            result.status = statusFromJsonObject(response);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * 更新设备信息
     * <p>
     * 
     * @param deviceId 设备Id标志
     * @param deviceAlias 设备别名
     * @param common 网关备注或者设备描述
     * @return result 0-成功
     */
    public Result deviceUpdate(String deviceId, String common,
            String deviceAlias) {
      // Note the parameter order: common comes before deviceAlias. Each is sent only when
      // non-empty, and the request goes to the rights path.
      Result result = new Result();
        result.status = -1;
        try {
          Map<String, String> header = createRequestHeader("deviceUpdate");
          JSONObject body = new JSONObject();
            body.put("deviceId", deviceId);
            if (!StringUtil.isNullOrEmpty(deviceAlias)) {
                body.put("deviceAlias", deviceAlias);
            }
            if (!StringUtil.isNullOrEmpty(common)) {
                body.put("common", common);
            }
          JSONObject response = postAutoLogin(BASEURL + "/user/rights", header,
                  body.toJSONString());
            result.status = statusFromJsonObject(response);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * 获取要查询的设备信息
     * <p>
     * 
     * @param deviceId 设备Id标志
     * @return gatewayInfo 设备信息，没有设备的时候返回null
     */
    public GatewayInfo getSimpleDeviceByUser(String deviceId) {
      // Returns null unless status is 0 and "devices" has at least one entry; only the first entry
      // is used.
      Map<String, String> header = createRequestHeader("getSimpleDeviceByUser");
      JSONObject body = new JSONObject();
        body.put("deviceId", deviceId);
      JSONObject response = postAutoLogin(BASEURL + "/user/device", header,
                body.toJSONString());
        GatewayInfo gatewayInfo = null;
        if (response != null) {
            if (statusFromJsonObject(response) == 0) {
              JSONObject jsonBody = StringUtil
                      .isNullOrEmpty(response.getString("body")) ? null
                      : JSON.parseObject(response.getString("body"));
                if (jsonBody != null && jsonBody.containsKey("devices")) {
                  JSONArray jsonArray = jsonBody.getJSONArray("devices");
                    if (jsonArray.size() > 0) {
                      JSONObject jsonObject = jsonArray.getJSONObject(0);
                        gatewayInfo = new GatewayInfo();
                        gatewayInfo.setGwID(jsonObject.getString("deviceId"));
                        gatewayInfo.setDeviceType(jsonObject
                                .getString("deviceType"));
                        gatewayInfo.setIsAdmin(jsonObject
                                .getString("isAdmin"));
                        gatewayInfo.setMode(jsonObject.getString("mode"));
                        gatewayInfo.setDeviceModel(jsonObject
                                .getString("deviceModel"));
                    }
                }
            }
        }
        return gatewayInfo;
    }

    /**
     * 查找持有该设备的用户列表
     * <p>
     * 
     * @param deviceId 设备Id标志
     * @return user设备的绑定用户列表 如果没有用户则为{}
     */
    public List<BindUser> getUserByDevice(String deviceId) {
      // Never null. Missing fields fall back to false for isAdmin, 0 for userId and null for
      // userName, through the fastjson getters.
      List<BindUser> bindUsers = new ArrayList<BindUser>();
      Map<String, String> header = createRequestHeader("getUserByDevice");
      JSONObject body = new JSONObject();
        body.put("deviceId", deviceId);
      JSONObject response = postAutoLogin(BASEURL + "/user/device", header,
                body.toJSONString());
        if (response != null) {
            if (statusFromJsonObject(response) == 0) {
              JSONObject jsonBody = StringUtil
                      .isNullOrEmpty(response.getString("body")) ? null
                      : JSON.parseObject(response.getString("body"));
                if (jsonBody != null && jsonBody.containsKey("users")) {
                  JSONArray jsonArray = jsonBody.getJSONArray("users");
                    for (int i = 0; i < jsonArray.size(); i++) {
                      JSONObject temp = jsonArray.getJSONObject(i);
                      BindUser bindUser = new BindUser();
                        bindUser.setAdmin(temp.getBooleanValue("isAdmin"));
                        bindUser.setUserId(temp.getIntValue("userId"));
                        bindUser.setUserName(temp.getString("userName"));
                        bindUsers.add(bindUser);
                    }
                }
            }
        }
        return bindUsers;
    }

    /**
     * 获取绑定设备列表
     * <p>
     * 
     * @return List<GateWayInfo> 绑定的设备列表
     */
    public List<GatewayInfo> getSimpleDeviceByUser() {
        // Same cmd as the single-device overload but with an empty body. Unlike
        // getBindedDevicesGatewaysByUser, it keeps every entry that has a deviceType key of any
        // value and fills in all fields.
        List<GatewayInfo> gatewayInfos = new ArrayList<GatewayInfo>();
      Map<String, String> header = createRequestHeader("getSimpleDeviceByUser");
      JSONObject response = postAutoLogin(BASEURL + "/user/device", header,
                "");
        if (response != null) {
            if (statusFromJsonObject(response) == 0) {
              JSONObject jsonBody = StringUtil
                      .isNullOrEmpty(response.getString("body")) ? null
                      : JSON.parseObject(response.getString("body"));
                if (jsonBody != null && jsonBody.containsKey("devices")) {
                  JSONArray jsonArray = jsonBody.getJSONArray("devices");
                    for (int i = 0; i < jsonArray.size(); i++) {
                      JSONObject temp = jsonArray.getJSONObject(i);
                        if (temp.containsKey("deviceType")) {
                            GatewayInfo info = new GatewayInfo();
                            info.setGwID(temp.getString("deviceId"));
                            info.setDeviceType(temp.getString("deviceType"));
                            info.setIsAdmin(temp.getString("isAdmin"));
                            info.setMode(temp.getString("mode"));
                            info.setDeviceModel(temp.getString("deviceModel"));
                            gatewayInfos.add(info);
                        }
                    }
                }
            }
        }
        return gatewayInfos;
    }

    /**
     * 获取设备的mqtt信息
     * <p>
     * 
     * @param deviceId 设备ID
     * @return 返回体JSON，失败时为null
     */
    public JSONObject getDeviceTopicKey(String deviceId) {
      // Returns the parsed body as is. The result is null on a failed request, a non-zero status
      // or an empty body.
      Map<String, String> header = createRequestHeader("getDeviceMqttInfo");
      JSONObject body = new JSONObject();
        body.put("deviceId", deviceId);
      JSONObject response = postAutoLogin(BASEURL + "/user/device", header,
                body.toJSONString());
        if (response != null) {
            if (statusFromJsonObject(response) == 0) {
              JSONObject jsonBody = StringUtil
                      .isNullOrEmpty(response.getString("body")) ? null
                      : JSON.parseObject(response.getString("body"));
                return jsonBody;
            }
        }
        return null;
    }

    /**
     * The status is read as a string and then parsed, so both 0 and "0" in the header work. A
     * missing header, a missing status or a non-numeric value gives -1, the latter after logging.
     */
    private static int statusFromJsonObject(JSONObject response) {
        if (response != null) {
          JSONObject header = response.getJSONObject("header");
            if (header != null && header.containsKey("status")) {
                try {
                    return Integer.parseInt(header.getString("status"));
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

        }
        return -1;
    }

    /**
     * Reads userToken at call time. Before any login or setter, no token header is added.
     */
    private Map<String, String> createRequestHeader(String cmd) {
        return createRequestHeader(cmd, userToken);
    }

    /**
     * Keys with null or empty values are left out, which is how login requests avoid sending a
     * token.
     */
    private static Map<String, String> createRequestHeader(String cmd,
            String token) {
      Map<String, String> header = new HashMap<>();
        if (!StringUtil.isNullOrEmpty(cmd)) {
            header.put("cmd", cmd);
        }
        if (!StringUtil.isNullOrEmpty(token)) {
            header.put("token", token);
        }
        return header;
    }

    /**
     * 三方平台登录接口
     *
     * @param partnerId 三方平台标志
     * @param userToken  三方平台校验
     * @return LoginResult
     */
    public UserResultModel.LoginResult loginByThird(String partnerId, String userToken) {
        // Unlike login, this neither caches the token or user, nor updates BASEURL, nor notifies
        // the callback. The parameter userToken shadows the field, which stays untouched. Any
        // failure returns null rather than a result carrying a status.
        UserResultModel.LoginResult result = null;
        Map<String, String> header = createRequestHeader("loginByThird", null);
        JSONObject body = new JSONObject();
        body.put("partnerId", partnerId);
        body.put("userToken", userToken);
        JSONObject response = httpProvider.post(BASEURL + "/user/access",
                header, body);
        if (response != null) {
            int status = statusFromJsonObject(response);
            if (status == 0) {
                JSONObject json = StringUtil.isNullOrEmpty(response.getString("body")) ? null
                        : JSON.parseObject(response.getString("body"));
                if (json != null && json.containsKey("token")) {
                    String token = json.getString("token");
                    result = new UserResultModel.LoginResult();
                    result.status = status;
                    result.token = token;
                }
            }
        }
        return result;
    }
}
