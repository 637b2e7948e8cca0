/*
 * Builds every app API call along one path. post adds the base URL, an optional cancel tag and the
 * bearer header; postWithAccount also adds the session account; each public method then adds its
 * own parameters and hands the request to OkGo with the caller's callback. Session values are read
 * from SessionCache at call time, so a call made before login carries no Authorization header.
 * Optional fields go through putIfNotNull so absent values are left out. No method returns
 * anything; results arrive only through the callback.
 */
package com.welmelor.app.http;

import android.text.TextUtils;

import com.brirolor.global.Config;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.okhttp.OkGo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.okhttp.request.PostRequest;
import com.welmelor.app.entity.WxPrePay;

import java.io.File;
import java.util.List;

/**
 * App 自己的接口（Config.BASE_URL 下的 api/app/...），都用 POST 表单，经 OkGo 发出，
 * 结果由调用方的 JsonCallback 按它的泛型解析。tag 是发起请求的页面，取消请求用。
 * 有登录令牌时请求头带 "Authorization: Bearer 令牌"。
 */
public class OkHttpRequest {

    /**
     * Every request starts here. A null tag leaves the request untagged, so calls passing null
     * (isSiWeiDls, getSiWeiUrl, getYZXToken, updateClickCount) cannot be cancelled with a page
     * tag.
     */
    private static PostRequest post(String path, Object tag) {
        PostRequest request = OkGo.post(Config.BASE_URL + path);
        if (tag != null) {
            request.tag(tag);
        }
        // The token is read fresh on every call, so requests made right after login or logout pick
        // up the change. A null or empty token leaves the header out entirely.
        String token = SessionCache.get().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            request.headers("Authorization", "Bearer " + token);
        }
        return request;
    }

    /** 当前登录账号作为参数 account 的请求 */
    private static PostRequest postWithAccount(String path, Object tag) {
        PostRequest request = post(path, tag);
        // The account is read from SessionCache at call time, so it follows account switches
        // without anything being rebuilt.
        request.params("account", SessionCache.get().getAccount());
        return request;
    }

    /**
     * Drops only null values; an empty string is still sent as a parameter.
     */
    private static void putIfNotNull(BaseRequest request, String key, String value) {
        if (value != null) {
            request.params(key, value);
        }
    }

    // ---------------- 登录、用户 ----------------

    /**
     * 取令牌（OAuth 密码模式）。grantType："password" 住户，"uhome_password_role_guard" 保安。
     * 账号不存在时服务器回 HTTP 400，正文含 invalid_username；密码错时含 invalid_username_or_password。
     */
    public static void getAccessToken(Object tag, String account, String pwd, String grantType, JsonCallback<?> callback) {
        // Goes through post, so a token already held is attached even while requesting a new one.
        post("api/app/oauth/token", tag)
                .params("grant_type", grantType)
                .params("username", account)
                .params("password", pwd)
                .execute(callback);
    }

    /** 令牌对应的住户信息（com.brirolor.http.ResultObj&lt;House&gt;） */
    public static void getMyInfo(Object tag, JsonCallback<?> callback) {
        post("api/app/user/getMyInfo", tag).execute(callback);
    }

    /** 5K 住户的信息（com.brirolor.http.ResultObj&lt;House&gt;） */
    public static void get5kMyInfo(Object tag, JsonCallback<?> callback) {
        post("api/app/user/get5kMyInfo", tag).execute(callback);
    }

    /**
     * 登录 U 家。userType："5" 新账号，"1" 老账号，"9" 注册或切换小区后免密登录（password 为空）。
     */
    public static void login(Object tag, String account, String password, String userType, String registrationId,
                             String lat, String lng, String packageName, JsonCallback<?> callback) {
        // account, password, userType and packageName go straight to params, while registrationId,
        // lat and lng are skipped when null.
        BaseRequest request = post("api/app/user/login", tag);
        request.params("account", account);
        request.params("password", password);
        request.params("userType", userType);
        putIfNotNull(request, "registrationId", registrationId);
        putIfNotNull(request, "lat", lat);
        putIfNotNull(request, "lng", lng);
        request.params("packageName", packageName);
        request.execute(callback);
    }

    /** 发短信验证码。type："0" 注册，"1" 找回密码 */
    public static void sendSms(Object tag, String mobile, String type, JsonCallback<?> callback) {
        // No session account is added here; the mobile number alone identifies the recipient.
        post("api/app/user/sendSms", tag)
                .params("mobile", mobile)
                .params("type", type)
                .execute(callback);
    }

    public static void regist(Object tag, String account, String code, String password, String comId, JsonCallback<?> callback) {
        // Unlike modifyUser, every field here goes straight to params with no null filtering, and
        // no session account is added.
        post("api/app/user/regist", tag)
                .params("account", account)
                .params("code", code)
                .params("password", password)
                .params("comId", comId)
                .execute(callback);
    }

    /** 验证码找回密码 */
    public static void forgetPwd(Object tag, String mobile, String code, String password, JsonCallback<?> callback) {
        post("api/app/user/forgetPwd", tag)
                .params("mobile", mobile)
                .params("code", code)
                .params("password", password)
                .execute(callback);
    }

    /**
     * 修改用户资料：只发送不为 null 的项（性别、用户名、头像、新旧密码、邮箱、昵称）。
     */
    public static void modifyUser(Object tag, String sex, String userName, String headImage, String password,
                                  String oldPassword, String email, String nickName, JsonCallback<?> callback) {
        // Because null fields are skipped, a call that passes only nickName, with the other six
        // values null, sends just account and nickName, so only the nickname changes.
        BaseRequest request = postWithAccount("api/app/user/modifyUser", tag);
        putIfNotNull(request, "sex", sex);
        putIfNotNull(request, "userName", userName);
        putIfNotNull(request, "headImage", headImage);
        putIfNotNull(request, "password", password);
        putIfNotNull(request, "oldPassword", oldPassword);
        putIfNotNull(request, "email", email);
        putIfNotNull(request, "nickName", nickName);
        request.execute(callback);
    }

    /** 上传图片（表单文件字段 key），返回图片地址列表 */
    public static void uploadPicture(Object tag, boolean isHead, String key, List<File> files, JsonCallback<?> callback) {
        PostRequest request = postWithAccount("api/app/file/uploadPicture", tag);
        // The boolean becomes the string "true" or "false".
        request.params("isHead", String.valueOf(isHead));
        // Every file is added under the same key, so the server receives a repeated field. An
        // empty list sends only account and isHead.
        for (File file : files) {
            request.params(key, file);
        }
        request.execute(callback);
    }

    /** 用户概况：订单数、红包、积分、客服电话、各 H5 页面地址 */
    public static void getUserSummary(Object tag, JsonCallback<?> callback) {
        postWithAccount("api/app/user/getUserSummary", tag).execute(callback);
    }

    /** 意见反馈（isCrash 为 true 时是崩溃日志，可附文件） */
    public static void sendErrorLog(Object tag, boolean isCrash, String content, File file, JsonCallback<?> callback) {
        PostRequest request = postWithAccount("api/app/feedback/sendErrorLog", tag);
        // type is "crash" or "suggest". The file is attached whenever it is non-null, whatever
        // isCrash says.
        request.params("type", isCrash ? "crash" : "suggest");
        request.params("content", content);
        if (file != null) {
            request.params("file", file);
        }
        request.execute(callback);
    }

    public static void getAppUpdate(Object tag, String versionCode, JsonCallback<?> callback) {
        // Sends only the version code as a string, with no session account.
        post("api/app/version/getAppUpdate", tag)
                .params("versionCode", versionCode)
                .execute(callback);
    }

    // ---------------- 新用户（数据中心）账号 ----------------

    /** 账号是否是新用户账号（data 为 true/false） */
    public static void checkAccountByNewUser(Object tag, String account, String ts, JsonCallback<?> callback) {
        // ts is passed through as given. getVerifyCodeByNewUser and forgotPwdByNewUser also send
        // it, but changPwdByNewUser does not.
        post("api/app/newUser/checkAccount", tag)
                .params("account", account)
                .params("ts", ts)
                .execute(callback);
    }

    /** 给新用户账号绑定的手机发验证码（data 为手机号） */
    public static void getVerifyCodeByNewUser(Object tag, String account, String ts, JsonCallback<?> callback) {
        post("api/app/newUser/getVerifyCode", tag)
                .params("account", account)
                .params("ts", ts)
                .execute(callback);
    }

    public static void forgotPwdByNewUser(Object tag, String account, String password, String code, String ts,
                                          JsonCallback<?> callback) {
        // Sends both a code and ts, unlike changPwdByNewUser, which sends no ts.
        post("api/app/newUser/forgotPwd", tag)
                .params("account", account)
                .params("password", password)
                .params("code", code)
                .params("ts", ts)
                .execute(callback);
    }

    public static void changPwdByNewUser(Object tag, String account, String password, String code, JsonCallback<?> callback) {
        post("api/app/newUser/changePwd", tag)
                .params("account", account)
                .params("password", password)
                .params("code", code)
                .execute(callback);
    }

    // ---------------- 首页、小区、房屋 ----------------

    /** 首页配置（底部导航栏） */
    public static void getMainIndex(Object tag, String account, JsonCallback<?> callback) {
        // Takes the account as an argument instead of reading SessionCache, so callers may query
        // for an account other than the cached one.
        post("api/app/V4/index/getMainIndex", tag)
                .params("account", account)
                .execute(callback);
    }

    public static void getGatewayConfig(Object tag, String account, JsonCallback<?> callback) {
        // Like getMainIndex, this uses the account argument rather than the session account.
        post("api/app/gateway/getGatewayConfig", tag)
                .params("account", account)
                .execute(callback);
    }

    /** 小区是否开通思维商城（data 为 true/false） */
    public static void isSiWeiDls(String comId, JsonCallback<?> callback) {
        // Untagged, so a page cannot cancel this call, and its callback may still run after the
        // calling page has gone.
        post("api/app/siwei/isSiWeiDls", null)
                .params("comId", comId)
                .execute(callback);
    }

    /** 思维商城入口（msg 为 http(s):// 地址或 path:// 小程序路径） */
    public static void getSiWeiUrl(JsonCallback<?> callback) {
        // Untagged like isSiWeiDls, but it carries the session account.
        postWithAccount("api/app/siwei/getSiWeiUrl", null).execute(callback);
    }

    /** 可注册的地区（省、市、小区） */
    public static void queryAreaByLocation(Object tag, JsonCallback<?> callback) {
        // Sends no location parameters; only the bearer header, if present, goes with it.
        post("api/app/community/queryAreaByLocation", tag).execute(callback);
    }

    /** 账号所属的小区 */
    public static void queryCommunityList(Object tag, JsonCallback<?> callback) {
        postWithAccount("api/app/community/queryCommunityList", tag).execute(callback);
    }

    public static void bindCommunity(Object tag, String comId, JsonCallback<?> callback) {
        // The community id is added on top of the session account.
        postWithAccount("api/app/community/bindCommunity", tag)
                .params("comId", comId)
                .execute(callback);
    }

    /** 当前小区的房屋结构（楼栋 → 单元 → 房间） */
    public static void getCommunityRoomList(Object tag, JsonCallback<?> callback) {
        postWithAccount("api/app/community/getCommunityRoomList", tag).execute(callback);
    }

    public static void bindCommunityRoom(Object tag, String roomId, JsonCallback<?> callback) {
        // roomId is sent as given, alongside the session account.
        postWithAccount("api/app/community/bindCommunityRoom", tag)
                .params("roomId", roomId)
                .execute(callback);
    }

    // ---------------- 门禁、对讲 ----------------

    /** 住户可呼叫的门口机 */
    public static void getEquipmentList(Object tag, JsonCallback<?> callback) {
        postWithAccount("api/app/door/getEquipmentList", tag).execute(callback);
    }

    /** 对讲时给门口机开门（commId 为门口机的对讲账号） */
    public static void unlock(Object tag, String commId, JsonCallback<?> callback) {
        // Besides the session account, only the target's commId is sent.
        postWithAccount("api/app/door/unlock", tag)
                .params("commId", commId)
                .execute(callback);
    }

    /** 云对讲的登录令牌（data） */
    public static void getYZXToken(JsonCallback<?> callback) {
        postWithAccount("api/app/door/getYZXToken", null).execute(callback);
    }

    /** 开门后展示的广告 */
    public static void getOpenMarketInfo(Object tag, JsonCallback<?> callback) {
        postWithAccount("api/app/advert/getOpenMarketInfo", tag).execute(callback);
    }

    public static void updateClickCount(String id, JsonCallback<?> callback) {
        // Sends only the ad id, with no account parameter and no tag.
        post("api/app/advert/updateClickCount", null)
                .params("id", id)
                .execute(callback);
    }

    /** 正在进行的红包活动 */
    public static void getRedPacketActivity(Object tag, JsonCallback<?> callback) {
        postWithAccount("api/app/redpacket/getRedPacketActivity", tag).execute(callback);
    }

    // ---------------- 订单支付 ----------------

    public static void getOrderDetail(Object tag, String orderId, JsonCallback<?> callback) {
        postWithAccount("api/app/order/getOrderDetail", tag)
                .params("orderId", orderId)
                .execute(callback);
    }

    /**
     * 支付下单。payType："2" 支付宝（返回 sign），"3" 微信（返回 callOrder）。
     */
    public static void callPay(Object tag, String orderNo, String payType, String type, String source, WxPrePay prePay,
                               JsonCallback<?> callback) {
        // type is optional here and does not exist in callPayAgain. prePay must be non-null even
        // for payType "2", because putPrePay reads its getters.
        BaseRequest request = postWithAccount("api/app/pay/callPay", tag);
        request.params("orderNo", orderNo);
        request.params("payType", payType);
        putIfNotNull(request, "type", type);
        request.params("source", source);
        putPrePay(request, prePay);
        request.execute(callback);
    }

    /** 未付款订单再次支付 */
    public static void callPayAgain(Object tag, String orderNo, String payType, String source, WxPrePay prePay,
                                    JsonCallback<?> callback) {
        // Same parameters as callPay except type, sent to the separate repeat-payment endpoint.
        BaseRequest request = postWithAccount("api/app/pay/callPayAgain", tag);
        request.params("orderNo", orderNo);
        request.params("payType", payType);
        request.params("source", source);
        putPrePay(request, prePay);
        request.execute(callback);
    }

    /**
     * Each WxPrePay field is optional. For example, a WxPrePay with only ip and total_fee set adds
     * just those two parameters.
     */
    private static void putPrePay(BaseRequest request, WxPrePay prePay) {
        putIfNotNull(request, "ip", prePay.getIp());
        putIfNotNull(request, "total_fee", prePay.getTotal_fee());
        putIfNotNull(request, "trade_type", prePay.getTrade_type());
        putIfNotNull(request, "app", prePay.getApp());
    }

    /** 设置优币支付密码 */
    public static void saveUbPwd(Object tag, String pwd, JsonCallback<?> callback) {
        // The password goes out as payPwd, the same name getUbPay uses.
        postWithAccount("api/app/pay/saveUbPwd", tag)
                .params("payPwd", pwd)
                .execute(callback);
    }

    /** 优币支付 */
    public static void getUbPay(Object tag, String orderNo, boolean isPayAgain, String price, String pwd,
                                JsonCallback<?> callback) {
        // isPayAgain is sent as "true" or "false" to a single endpoint, rather than to a separate
        // endpoint as with callPayAgain.
        postWithAccount("api/app/pay/ubPay", tag)
                .params("orderNo", orderNo)
                .params("isPayAgain", String.valueOf(isPayAgain))
                .params("price", price)
                .params("payPwd", pwd)
                .execute(callback);
    }
}
