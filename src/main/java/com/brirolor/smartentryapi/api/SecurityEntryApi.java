/*
 * Static facade for the guard endpoints: init forwards the base URL and optional token to the
 * SecurityEntry singleton, and each request method fetches the shared SecurityEntryService, builds
 * a Retrofit Call and wraps it in Convert and RequestCall for the caller to run. Methods come in
 * pairs, one for an older endpoint that takes the login token as a parameter and one for a newer
 * endpoint that does not. Some token-taking methods reject an empty token with TcException before
 * any Call is built, and every method needs init to have run or getSEService throws.
 */
package com.brirolor.smartentryapi.api;

import android.text.TextUtils;

import com.brirolor.http.Convert;
import com.brirolor.http.HttpUtil;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.smartentryapi.entity.SecurityCommunity;
import com.brirolor.smartentryapi.entity.SecurityLoginBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Describe: 保安专用
 */

public class SecurityEntryApi {

    /**
     * 初始化保安网络请求的Service
     *
     * @param smartEntryUrl 自有业务请求网络的URL
     */
    public static void init(String smartEntryUrl) {
        SecurityEntry.get().init(smartEntryUrl);
    }

    /**
     * 初始化保安网络请求的Service
     * <p>
     * 注意：token是老接口使用的
     *
     * @param smartEntryUrl 自有业务请求网络的URL
     * @param token         用户身份标识码
     */
    public static void init(String smartEntryUrl, String token) {
        // This token only goes to SecurityEntry for HttpClient.get; the token parameters of the
        // request methods below are passed separately.
        SecurityEntry.get().init(smartEntryUrl, token);
    }
    /**
     * 保安登录
     *
     * @param loginNum 登录账号
     * @param password 登录密码
     * @return RequestCall
     */
    public static RequestCall<ResultObj<SecurityLoginBean>> Login(String loginNum, String password) {
        // Creating the Retrofit Call sends nothing; the request goes out only when the wrapped
        // Call is executed or enqueued.
        Call<ResultObj<SecurityLoginBean>> loginCall = getSEService().Login(loginNum, password);
        return new RequestCall<ResultObj<SecurityLoginBean>>().convert(new Convert<>(loginCall));
    }

    /**
     * 保安获取信息
     *
     * @return RequestCall
     */
    public static RequestCall<ResultObj<SecurityLoginBean.DGuardHouse>> GetInfo() {
        // No token parameter is passed here; the only token involved is the one given to init.
        Call<ResultObj<SecurityLoginBean.DGuardHouse>> loginCall = getSEService().GetInfo();
        return new RequestCall<ResultObj<SecurityLoginBean.DGuardHouse>>().convert(new Convert<>(loginCall));
    }

    /**
     * 获取保安设备信息
     *
     * @param token 登录凭证
     * @return RequestCall
     */
    public static RequestCall<ResultList<Equipment_Mobile>> searchEquipment(String token) {
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one throws
        // before the service is even looked up.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        Call<ResultList<Equipment_Mobile>> equipmentCall = getSEService().SearchEquipment(token);
        return new RequestCall<ResultList<Equipment_Mobile>>().convert(new Convert<>(equipmentCall));
    }

    /**
     * 获取保安设备信息,新接口
     *
     * @return RequestCall
     */
    public static RequestCall<ResultList<Equipment_Mobile>> searchEquipmentByPost() {

        // Same result type as searchEquipment, but it goes through the token-free POST endpoint.
        Call<ResultList<Equipment_Mobile>> equipmentCall = getSEService().SearchEquipment();
        return new RequestCall<ResultList<Equipment_Mobile>>().convert(new Convert<>(equipmentCall));
    }

    /**
     * 保安发布消息
     *
     * @param token login时的token
     * @param mic_channel 音频通道
     * @param message     消息
     * @return RequestCall
     */
    public static RequestCall<Result> publish(String token, String mic_channel, String message) {
        // No token check runs here; the three values become the form fields token, channel and
        // message, and Retrofit leaves out any field whose value is null.
        Call<Result> publishCall = getSEService().publish(token, mic_channel, message);
        return new RequestCall<Result>().convert(new Convert<>(publishCall));
    }

    /**
     * 保安发布消息,新接口
     *
     * @param mic_channel 音频通道
     * @param message     消息
     * @return RequestCall
     */
    public static RequestCall<Result> publishByPost( String mic_channel, String message) {
        // Sends only channel and message as form fields, to the newer Publish path.
        Call<Result> publishCall = getSEService().publish(mic_channel, message);
        return new RequestCall<Result>().convert(new Convert<>(publishCall));
    }

    /**
     * 保安管理员开锁
     *
     * @param Channel 音频通道
     * @return RequestCall
     */
    public static RequestCall<Result> openDoor(String Channel) {

        // The channel goes out as the form field Channel, with a capital C, and nothing is
        // validated first.
        Call<Result> openDoorCall = getSEService().openDoor(Channel);
        return new RequestCall<Result>().convert(new Convert<>(openDoorCall));

    }

    /**
     * 获取SecurityEntryService
     *
     * @return SecurityEntryService
     */
    private static SecurityEntryService getSEService() {
        // Throws TcException when no init has run, so every request method in this class fails the
        // same way before initialisation.
        return SecurityEntry.get().getSEService();
    }

    /**
     * 保安 修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param token       登录凭证
     * @return RequestCall
     */
    public static RequestCall<ResultObj<SecurityLoginBean>> updatePsw(String oldPassword, String newPassword,
                                                                      String token) {

        // Old Index endpoint; oldPassword, newPassword and token are sent as form fields without
        // any emptiness check.
        Call<ResultObj<SecurityLoginBean>> updatePsw = getSEService().updatePsw(oldPassword, newPassword, token);
        return new RequestCall<ResultObj<SecurityLoginBean>>().convert(new Convert<>(updatePsw));

    }

    /**
     * 区域列表获取
     *
     * @param token 登录凭证
     * @return RequestCall
     */
    public static RequestCall<ResultList<SecurityCommunity>> getCommunities(String token) {

        // Same guard as searchEquipment: a null or empty token fails fast.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        Call<ResultList<SecurityCommunity>> getCommunitiesCall = getSEService().GetCommunity(token);
        return new RequestCall<ResultList<SecurityCommunity>>().convert(new Convert<>(getCommunitiesCall));

    }

    /**
     * 区域列表获取，新接口
     *
     * @return RequestCall
     */
    public static RequestCall<ResultList<SecurityCommunity>> getCommunitiesByPost() {

        // Token-free POST variant of getCommunities.
        Call<ResultList<SecurityCommunity>> getCommunitiesCall = getSEService().GetCommunity();
        return new RequestCall<ResultList<SecurityCommunity>>().convert(new Convert<>(getCommunitiesCall));

    }

    /**
     * 区域设备列表获取
     *
     * @param token 登录凭证
     * @param Coid  区域参数
     * @return RequestCall 区域设备列表
     */
    public static RequestCall<ResultList<Equipment_Mobile>> getEquipmentByCoid(String token, String Coid) {
        // Only the token is checked; Coid is passed through, and Retrofit drops a null query
        // value.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        Call<ResultList<Equipment_Mobile>> GetEquipmentCall = getSEService().GetEquipmentByCoid(token, Coid);
        return new RequestCall<ResultList<Equipment_Mobile>>().convert(new Convert<>(GetEquipmentCall));
    }

    /**
     * 区域设备列表获取，新接口
     *
     * @param Coid 区域参数
     * @return RequestCall 区域设备列表
     */
    public static RequestCall<ResultList<Equipment_Mobile>> getEquipmentByCoidAndPost(String Coid) {

        // Coid still travels as a URL query parameter even though the request is a POST.
        Call<ResultList<Equipment_Mobile>> GetEquipmentCall = getSEService().GetEquipmentByCoid(Coid);
        return new RequestCall<ResultList<Equipment_Mobile>>().convert(new Convert<>(GetEquipmentCall));
    }

    /**
     * 更新保安信息
     *
     * @param token        保安token
     * @param updateHouse  要更新的保安信息
     * @return RequestCall
     */
    public static RequestCall<ResultObj<SecurityLoginBean.DGuardHouse>> updateInfo(String token,
                                                                                   SecurityLoginBean.DGuardHouse updateHouse) {

        // Both preconditions are checked before any part is built, so a failure leaves no partial
        // request.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }

        if (updateHouse == null) {
            throw new TcException(TcException.ERROR_NULL, "UpdateHouse is null!");
        }

        final Map<String, RequestBody> params = new HashMap<>();
        // Adds one part for each non-null field of updateHouse; for example, Name set and Mobile
        // null gives just the Name part, and the token below makes two.
        checkUpdateInfoParms(updateHouse, params);

        if (params.isEmpty()) {
            // Reached when both Mobile and Name are null; this throws with code 0 rather than
            // ERROR_NULL.
            throw new TcException(0,
                    "The number of UpdateHouse's params is 0!");
        }
        // The token rides as an extra part named token; keep this after the emptiness check above.
        params.put("token", HttpUtil.turn2RequestBody(token));

        // @PartMap turns each map entry into a multipart part named by its key.
        Call<ResultObj<SecurityLoginBean.DGuardHouse>> updateInfo = getSEService().updateInfo(params);
        return new RequestCall<ResultObj<SecurityLoginBean.DGuardHouse>>().convert(new Convert<>(updateInfo));
    }

    /**
     * Null is the only value skipped, so an empty string is still sent as a part.
     */
    private static void checkUpdateInfoParms(SecurityLoginBean.DGuardHouse updateHouse, Map<String, RequestBody> params) {

        if (updateHouse.getMobile() != null) {
            params.put("Mobile", HttpUtil.turn2RequestBody(updateHouse.getMobile()));
        }
        if (updateHouse.getName() != null) {
            params.put("Name", HttpUtil.turn2RequestBody(updateHouse.getName()));
        }
    }
}
