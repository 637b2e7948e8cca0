/*
 * Static entry points for account and address lookups that run without a private host. Each method
 * checks its required arguments first and throws TcException before any network work. It then asks
 * the PublicService held by Public for a Retrofit Call and wraps it with Convert into a
 * RequestCall, which the caller runs. Login and getPriUrl add a Convert step: when the response
 * state is true, it hands the returned private host to Private so the private service is set up.
 * The debug flag is a static field of Public and is shared with it.
 */
package com.brirolor.mobileapi.base;

import android.text.TextUtils;

import com.brirolor.http.Convert;
import com.brirolor.http.HttpUtil;
import com.brirolor.http.RequestCall;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.mobileapi.pub.Area;
import com.brirolor.mobileapi.pub.Community;
import com.brirolor.mobileapi.pub.CommunityStruct;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.mobileapi.pub.RoomView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 公共接口请求类
 */
public class PublicApi {
    //验证码使用场景类型--注册
    public static final int VERIFICATION_CODE_REGISTRY = 0;

    //验证码使用场景类型--忘记密码
    public static final int VERIFICATION_CODE_FORGOT_PWD = 1;

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "v1.0.5 3.0";

    /**
     * 启动log打印.用于分析
     */
    public static void setDebugMode() {
        // Sets the shared static flag on Public; no method in this class clears it, so debug stays
        // on once this is called.
        Public.isDebug = true;
    }
    /**
     * 获取当前是否处于调试模式
     */
    public static boolean isDebugMode() {
        // Reads the same static flag that setDebugMode writes, so it reflects a setting made
        // anywhere in the process.
        return Public.isDebug;
    }
    /**
     * 获取验证码
     * @param account 用户账号或手机号
     * @param type 验证类型
     */
    public static RequestCall<ResultObj<String>> getVerificationCode(String account,int type){
        // TextUtils.isEmpty rejects both null and "". The TcException reaches the caller
        // synchronously, so no Call is built and nothing is sent.
        if (TextUtils.isEmpty(account))
            throw new TcException(TcException.ERROR_NULL,"Account/Mobile is null!");
        // type is passed through unchecked; the VERIFICATION_CODE_* constants above are the values
        // defined for it.
        Call<ResultObj<String>> call = getPublicService().GetMobileCode(account,type);
        return new RequestCall<ResultObj<String>>().convert(new Convert(call));
    }

    /**
     * 注册
     */
    public static RequestCall<ResultObj<House>> toRegistry(String account, String pwd, String verificationCode){
        if (TextUtils.isEmpty(account))
            throw new TcException(TcException.ERROR_NULL,"Account/Mobile is null!");
        if (TextUtils.isEmpty(pwd))
            throw new TcException(TcException.ERROR_NULL,"Pwd is null!");
        if (TextUtils.isEmpty(verificationCode))
            throw new TcException(TcException.ERROR_NULL,"VerificationCode is null!");
        // Registration is sent as a map of RequestBody parts built by HttpUtil.turn2RequestBody.
        // The same account string fills both Mobile and Account, so a phone number doubles as the
        // login name.
        Map<String, RequestBody> paramMap = new HashMap<>();
        paramMap.put("Mobile",HttpUtil.turn2RequestBody(account));
        paramMap.put("Account",HttpUtil.turn2RequestBody(account));
        paramMap.put("Password",HttpUtil.turn2RequestBody(pwd));
        paramMap.put("mobileCode",HttpUtil.turn2RequestBody(verificationCode));
        // RegMethod and Gender are fixed values written here, not taken from the caller.
        paramMap.put("RegMethod",HttpUtil.turn2RequestBody("1"));
        paramMap.put("Gender",HttpUtil.turn2RequestBody("0"));
        Call<ResultObj<House>> call = getPublicService().Registry(paramMap);
        return new RequestCall<ResultObj<House>>().convert(new Convert(call));
    }

    /**
     * 通过账号获取私有化对接api地址
     */
    public static RequestCall<ResultObj<String>> getPriUrl(String account){
        if (TextUtils.isEmpty(account))
            throw new TcException(TcException.ERROR_NULL,"Account/Mobile is null!");
        Call<ResultObj<String>> call = getPublicService().GetMyPrivateHost(account);
        // Custom Convert: when the response is non-null and its state is true, the returned data
        // string goes to Private.get().initPrivateService. The result object is returned unchanged
        // either way, so callers get the same response whether or not the host was applied.
        return new RequestCall<ResultObj<String>>().convert(new Convert<ResultObj<String>,ResultObj<String>>(call) {
            @Override
            public ResultObj<String> func(ResultObj<String> result) {
                if (null!=result && result.isState()){
                    //私有化对接地址初始化Retrofit
                    Private.get().initPrivateService(result.getData());
                }
                return result;
            }
        });
    }

    /**
     * 忘记密码
     */
    public static RequestCall<ResultObj<House>> updatePwdByForget(String account, String newPwd, String verificationCode){
        if (TextUtils.isEmpty(account))
            throw new TcException(TcException.ERROR_NULL,"Account/Mobile is null!");
        if (TextUtils.isEmpty(newPwd))
            throw new TcException(TcException.ERROR_NULL,"NewPwd is null!");
        if (TextUtils.isEmpty(verificationCode))
            throw new TcException(TcException.ERROR_NULL,"VerificationCode is null!");
        Call<ResultObj<House>> call = getPublicService().UpdatePasswordByCode(account,newPwd,verificationCode);
        return new RequestCall<ResultObj<House>>().convert(new Convert(call));
    }

    /**
     * 登陆
     */
    public static RequestCall<ResultObj<Login>> toLogin(String account, String pwd){
        if (TextUtils.isEmpty(account))
            throw new TcException(TcException.ERROR_NULL,"Account/Mobile is null!");
        if (TextUtils.isEmpty(pwd))
            throw new TcException(TcException.ERROR_NULL,"Pwd is null!");
        Call<ResultObj<Login>> call = getPublicService().Login(account,pwd);
        // Same pattern as getPriUrl, but the host comes from getPrivateHost() of the Login data. A
        // null response or a false state leaves the Private service as it was.
        return new RequestCall<ResultObj<Login>>().convert(new Convert<ResultObj<Login>,ResultObj<Login>>(call) {
            @Override
            public ResultObj<Login> func(ResultObj<Login> result) {
                if (null!=result && result.isState()){
                    //私有化对接地址初始化Retrofit
                    Private.get().initPrivateService(result.getData().getPrivateHost());
                }
                return result;
            }
        });
    }

    /**
     * 根据父级地域CO_ID获取下级地域
     */
    public static RequestCall<ResultList<Area>> getArea(String areaId){
        // Unlike the other lookups, areaId is not checked, so null or empty goes to GetChildById
        // as given.
        Call<ResultList<Area>> call = getPublicService().GetChildById(areaId);
        return new RequestCall<ResultList<Area>>().convert(new Convert(call));
    }

    /**
     * 根据地域获取对应下级小区列表
     *
     * @param areaId 地域id
     */
    public static RequestCall<ResultList<Community>> getCommunity(String areaId) {
        if (TextUtils.isEmpty(areaId))
            throw new TcException(TcException.ERROR_NULL,"AreaId is null!");
        Call<ResultList<Community>> call = getPublicService().GetByArea(areaId);
        return new RequestCall<ResultList<Community>>().convert(new Convert(call));
    }

    /**
     * 根据父级楼层结构CS_ID获取下级楼层结构
     *
     * @param communityId 小区id
     */
    public static RequestCall<ResultList<CommunityStruct>> getCommunityStruct(String communityId, String csId) {
        if (TextUtils.isEmpty(communityId))
            throw new TcException(TcException.ERROR_NULL,"CommunityId is null!");
        // Only communityId is required; csId is passed through unchecked, null included.
        Call<ResultList<CommunityStruct>> call = getPublicService().GetChildByCoIdCsId(communityId,csId);
        return new RequestCall<ResultList<CommunityStruct>>().convert(new Convert(call));
    }

    /**
     * 根据父级楼层结构CS_ID获取楼层结构下级房间列表
     *
     * @param communityStructId 单元id
     */
    public static RequestCall<ResultList<RoomView>> getRoom(String communityStructId) {
        if (TextUtils.isEmpty(communityStructId))
            throw new TcException(TcException.ERROR_NULL,"CommunityStructId is null!");
        Call<ResultList<RoomView>> call = getPublicService().GetByCsID(communityStructId);
        return new RequestCall<ResultList<RoomView>>().convert(new Convert(call));
    }

    /**
     * 得到Public接口的实例
     */
    private static PublicService getPublicService(){
        // Looked up through Public.get() on every request instead of being cached in this class.
        return Public.get().getPublicService();
    }

    /**
     * 获取当前SDK版本
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
