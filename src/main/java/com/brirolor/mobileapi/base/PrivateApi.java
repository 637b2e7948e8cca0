/*
 * Exposes static wrappers for the private-cloud HTTP API. Most methods check their required
 * arguments, throwing TcException with ERROR_NULL on a null or empty value, then take the shared
 * PrivateService from the Private singleton and wrap its Retrofit call in a RequestCall through
 * Convert. Methods that only call getPrivateService need initPri, or an earlier toBindPri, toLogin
 * or updatePwdByForget, to have built the service, or they throw. Those three rebuild the service
 * from their own privateUrl first. getSubSystemConfig is the one method that executes its call
 * synchronously, and checkUpdateHouseParams gathers the optional profile parts for the multipart
 * endpoints.
 */
package com.brirolor.mobileapi.base;

import android.text.TextUtils;

import com.brirolor.call.CloudCallService;
import com.brirolor.http.Convert;
import com.brirolor.http.HttpUtil;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.HouseThirdAccount;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.pri.SubSystemModel;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.pri.UpdateHouse;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.PublishMsgUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class PrivateApi {

    /**
     * 第三方帐号标识
     */
    private static final int THIRD_ACCOUNT_CALL = 0;

    private static final int THIRD_ACCOUNT_PUSH = 1;

    /**
     * RegisterType 用户的注册渠道，赋值说明：
     未知：其它
     IPhone用户：1
     IPad用户：2
     Android手机：3
     Android平板：4
     */
    public static final int DEVICE_OTHER = 0;
    public static final int DEVICE_IPHONE = 1;
    public static final int DEVICE_IPAD = 2;
    public static final int DEVICE_ANDROID_PHONE = 3;
    public static final int DEVICE_ANDROID_PAD = 4;

    /**
     * Builds the shared service with the default HTTP client. A null or empty URL is ignored and
     * leaves any earlier service in place.
     */
    public static void initPri(String privateBaseUrl) {
        Private.get().initPrivateService(privateBaseUrl);
    }

    /**
     * Same as above, but passes clientName to HttpClient.get. A later toBindPri, toLogin or
     * updatePwdByForget rebuilds the service with the default client and drops this choice.
     */
    public static void initPri(String privateBaseUrl,String clientName) {
        Private.get().initPrivateService(privateBaseUrl,clientName);
    }

    /**
     *  初始化绑定
     * @param updateHouse
     * @return
     */
    public static RequestCall<ResultObj<HouseAndRoom>> toBindPri(UpdateHouse updateHouse,String privateUrl) {
        // The checks run in order and the first failure throws, so no request is built and the
        // service is not replaced unless every required value is present.
        if(TextUtils.isEmpty(privateUrl)){
            throw new TcException(TcException.ERROR_NULL, "PrivateUrl is null!");
        }
        if(updateHouse == null){
            throw new TcException(TcException.ERROR_NULL, "UpdateHouse is null!");
        }
        // Keys of this map become the multipart part names that the server reads, so they must
        // match the server's field names exactly.
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        if(TextUtils.isEmpty(updateHouse.getAccount())){
            throw new TcException(TcException.ERROR_NULL, "Account/Mobile is null!");
        }
        requestBodyMap.put("Account", HttpUtil.turn2RequestBody(updateHouse.getAccount()));
        if(TextUtils.isEmpty(updateHouse.getPassword())){
            throw new TcException(TcException.ERROR_NULL, "Pwd is null!");
        }
        requestBodyMap.put("Password", HttpUtil.turn2RequestBody(updateHouse.getPassword()));
        if(TextUtils.isEmpty(updateHouse.getDefaultRoomId())){
            throw new TcException(TcException.ERROR_NULL, "DefaultRoomId is null!");
        }
        requestBodyMap.put("DefaultRoomId", HttpUtil.turn2RequestBody(updateHouse.getDefaultRoomId()));

        // Adds the optional profile parts. It can still throw on an inconsistent identity type and
        // number pair, before any network work.
        checkUpdateHouseParams(updateHouse, requestBodyMap);

        // Recreates the shared service for privateUrl with the default client. This replaces
        // whatever initPri set up, so later calls from every other method also go to this URL.
        Private.get().initPrivateService(privateUrl);

        // Sends Account, Password and DefaultRoomId, plus any optional profile parts, to
        // InitialUpdate as one multipart request.
        Call<ResultObj<HouseAndRoom>> call = getPrivateService().InitialUpdate(requestBodyMap);
        return new RequestCall<ResultObj<HouseAndRoom>>().convert(new Convert<>(call));
    }

    /**
     * Resets the password using the verification code, which is sent as the mobileCode form field.
     * All four strings must be non-empty.
     */
    public static RequestCall<ResultObj<House>> updatePwdByForget(String privateUrl,String account, String newPpwd, String verificationCode){
        if(TextUtils.isEmpty(privateUrl)){
            throw new TcException(TcException.ERROR_NULL, "PrivateUrl is null!");
        }
        if(TextUtils.isEmpty(account)){
            throw new TcException(TcException.ERROR_NULL, "Account/Mobile is null!");
        }
        if(TextUtils.isEmpty(newPpwd)){
            throw new TcException(TcException.ERROR_NULL, "NewPwd is null!");
        }
        if(TextUtils.isEmpty(verificationCode)){
            throw new TcException(TcException.ERROR_NULL, "VerificationCode is null!");
        }

        // As in toBindPri, this rebuilds and replaces the shared service for all later calls.
        Private.get().initPrivateService(privateUrl);
        Call<ResultObj<House>> call = getPrivateService().UpdatePasswordByCode(account,newPpwd,verificationCode);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 登录
     * @param account 账号 为手机号码
     * @param pwd 密码
     * @return ResultObj<HouseAndRoom>泛型
     */
    public static RequestCall<ResultObj<HouseAndRoom>> toLogin(String account, String pwd,int loginType,String privateUrl) {
        // Only privateUrl, account and pwd are checked. loginType is forwarded to the server
        // unchanged.
        if(TextUtils.isEmpty(privateUrl)){
            throw new TcException(TcException.ERROR_NULL, "PrivateUrl is null!");
        }
        if(TextUtils.isEmpty(account)){
            throw new TcException(TcException.ERROR_NULL, "Account/Mobile is null!");
        }
        if(TextUtils.isEmpty(pwd)){
            throw new TcException(TcException.ERROR_NULL, "Pwd is null!");
        }

        // Login rebuilds the service from privateUrl, so calls made after it use this URL even
        // without initPri.
        Private.get().initPrivateService(privateUrl);
        Call<ResultObj<HouseAndRoom>> call = getPrivateService().Login(account, pwd,loginType);

        return new RequestCall<ResultObj<HouseAndRoom>>().convert(new Convert<>(call));
    }

    public static RequestCall<ResultObj<House>> updatePwd(String oldPwd,String newPwd,String token) {
        // Unlike the calls above, this one does not rebuild the service, so it depends on a
        // service already set up by initPri or a login-style call.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        if(TextUtils.isEmpty(oldPwd)){
            throw new TcException(TcException.ERROR_NULL, "OldPwd is null!");
        }
        if(TextUtils.isEmpty(newPwd)){
            throw new TcException(TcException.ERROR_NULL, "NewPwd is null!");
        }
        // The old password, new password and token go as form fields. The server result comes back
        // as a House object.
        Call<ResultObj<House>> call = getPrivateService().UpdatePassword(oldPwd,newPwd,token);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 更新用户资料
     * @param updateHouse UpdateHouse参数
     * @return ResultObj<House>泛型
     */
    public static RequestCall<ResultObj<House>> updateUserInfo(UpdateHouse updateHouse,String token){
        // The token is checked before the UpdateHouse object, so with both missing the token error
        // is the one thrown.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        if(updateHouse == null){
            throw new TcException(TcException.ERROR_NULL, "UpdateHouse is null!");
        }
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        // Only the non-null optional fields are added here. Account, password and room id are not
        // part of this update.
        checkUpdateHouseParams(updateHouse, requestBodyMap);

        // The token is added after this test, so it does not count. An UpdateHouse whose optional
        // fields are all null fails here with code 0 rather than ERROR_NULL.
        if(requestBodyMap.isEmpty()){
            throw new TcException(0, "The number of UpdateHouse's params is 0!");
        }
        requestBodyMap.put("token",HttpUtil.turn2RequestBody(token));

        Call<ResultObj<House>> call = getPrivateService().Update(requestBodyMap);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 设置默认房间id
     * @param token
     * @param roomId
     * @return ResultObj<House>泛型
     */
    public static RequestCall<ResultObj<House>> setDefRoom(String token,String roomId){
        // Reuses the multipart Update endpoint with only token and DefaultRoomId, skipping the
        // profile and identity checks of updateUserInfo.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        if(TextUtils.isEmpty(roomId)){
            throw new TcException(TcException.ERROR_NULL, "RoomId is null!");
        }
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("token",HttpUtil.turn2RequestBody(token));
        requestBodyMap.put("DefaultRoomId",HttpUtil.turn2RequestBody(roomId));

        Call<ResultObj<House>> call = getPrivateService().Update(requestBodyMap);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 获取房屋房间列表
     * @param token 登录返回的token
     * @return ResultList<PriRoomView>泛型
     */
    public static RequestCall<ResultList<PriRoomView>> getRoomList(String token){
        // Lists the rooms tied to the logged-in house, with the token sent as a query parameter.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        Call<ResultList<PriRoomView>> call = getPrivateService().GetUserRoom(token);
        return new RequestCall<ResultList<PriRoomView>>().convert(new Convert<>(call));
    }

    public static RequestCall<Result> checkToken(String token){
        // Here token is not checked for emptiness. Validity is probed through the third-account
        // lookup with type THIRD_ACCOUNT_CALL.
        Call<Result> call = getPrivateService().checkToken(token, THIRD_ACCOUNT_CALL);
        return new RequestCall<Result>().convert(new Convert<>(call));
    }

    /**
     * 同步执行
     * @param token
     * @return
     */
    public static boolean getSubSystemConfig(String token,int accountType){
        // The token is checked here, before any request is built.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        Call<ResultList<HouseThirdAccount>> call = getPrivateService().GetHouseThirdAccount(token,accountType);
        try {
            // execute() blocks the calling thread until the response arrives, so this must not run
            // on Android's main thread.
            Response<ResultList<HouseThirdAccount>> response = call.execute();
            // A non-2xx response, a null body, a false state or an empty list each fall through to
            // return false.
            if(response.isSuccessful()){
                ResultList<HouseThirdAccount> result = response.body();
                if(result != null && result.isState()
                        && result.getData() != null && !result.getData().isEmpty()){
                    // Only the first account is examined. A list whose first entry has a third
                    // type other than THIRD_ACCOUNT_CALL returns false, even if a later entry
                    // matches.
                    HouseThirdAccount houseThirdAccount = result.getData().get(0);
                    if(houseThirdAccount.getThirdType() == THIRD_ACCOUNT_CALL){
                        try {
                            // Class.forName checks that the call library can be loaded before its
                            // static initConfig receives the account JSON. A
                            // ClassNotFoundException is rethrown as a TcException with code 0.
                            Class.forName("com.brirolor.call.CloudCallService");
                            CloudCallService.initConfig(houseThirdAccount.getAccountJson());
                            return true;
                        } catch (ClassNotFoundException e) {
                            throw new TcException(0, "Can't found the CloudCall library!");
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Network and conversion failures from execute() are rethrown unchecked, wrapped in a
            // TcException.
            throw new TcException(e);
        }
        return false;
    }

    /**
     * 发布消息
     * @param channel 接收频道
     * @param message 消息内容
     * @param token 登录返回的token或者用户id
     * @return
     */
    private static RequestCall<Result> toPublishMsg(String channel,String message,String token) {
        // The token is validated before the channel and the message.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        if(TextUtils.isEmpty(channel)){
            // An empty channel throws ERROR_NULL with no message text, unlike the other checks.
            throw new TcException(TcException.ERROR_NULL);
        }
        if(TextUtils.isEmpty(message)){
            throw new TcException(TcException.ERROR_NULL, "PublishMsg is null!");
        }
        // The channel, message and token go as form fields to the Publish endpoint.
        Call<Result> call = getPrivateService().Publish(channel, message,token);
        return new RequestCall<Result>().convert(new Convert<>(call));
    }

    /**
     * 发布消息开关门
     * @param channel 门锁id
     * @param userId 用户id
     * @return
     */
    public static RequestCall<Result> toUnlock(String channel,String userId,String token){
        // The token is checked first, then the door id, then the user id. The first empty one
        // throws.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        if(TextUtils.isEmpty(channel)){
            throw new TcException(TcException.ERROR_NULL, "DoorId is null!");
        }
        if(TextUtils.isEmpty(userId)){
            throw new TcException(TcException.ERROR_NULL, "UserId is null!");
        }

        // PublishMsgUtil.getUnlockMsg builds the message from userId, and it is published on the
        // door's channel through the same Publish endpoint as toPublishMsg.
        Call<Result> call = getPrivateService().Publish(channel,PublishMsgUtil.getUnlockMsg(userId),token);

        return new RequestCall<Result>().convert(new Convert<>(call));
    }

    /**
     * 获取子系统
     * @return
     */
    public static RequestCall<ResultList<SubSystemModel>> getSubSystemList(){
        // No token is sent. This goes to the GuestApi path, but it still needs an initialised
        // service.
        Call<ResultList<SubSystemModel>> call = getPrivateService().GetSubSystems();
        return new RequestCall<ResultList<SubSystemModel>>().convert(new Convert<>(call));
    }

    public static RequestCall<ResultObj<UpdateAppInfo>> getLatestVersion(String packageName){
        // packageName is passed through without checks. Its endpoint path has no leading slash, so
        // it resolves under the base URL's path.
        Call<ResultObj<UpdateAppInfo>> call = getPrivateService().GetLatestVersion(packageName);
        return new RequestCall<ResultObj<UpdateAppInfo>>().convert(new Convert<>(call));
    }

    /**
     * 绑定极光
     * @param token
     * @param jPushId
     * @return
     */
    public static RequestCall<Result> bindJPush(String token, String jPushId){
        // Both the token and the push id must be non-empty before the binding request is built.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        if(TextUtils.isEmpty(jPushId)){
            throw new TcException(TcException.ERROR_NULL, "PushId is null!");
        }

        // The binding is sent as GET query parameters, not as a form post.
        Call<Result> call = getPrivateService().bindJPush(token, jPushId);
        return new RequestCall<Result>().convert(new Convert<>(call));
    }

    public static RequestCall<ResultList<MyCommunity>> getUserCommunities(String token){
        // The token is the only input. It is checked, then sent as a query parameter.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        Call<ResultList<MyCommunity>> call = getPrivateService().GetMyCommunity(token);
        return new RequestCall<ResultList<MyCommunity>>().convert(new Convert<>(call));
    }

    /**
     * 获取第三方账号信息
     * @param token
     * @param accountType
     * @return
     */
    public static RequestCall<ResultList<HouseThirdAccount>> getThirdAccount(String token,int accountType) {
        // Returns the raw account list asynchronously, unlike getSubSystemConfig, which executes
        // the same request itself.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        Call<ResultList<HouseThirdAccount>> call = getPrivateService().GetHouseThirdAccount(token, accountType);
        return new RequestCall<ResultList<HouseThirdAccount>>().convert(new Convert<>(call));
    }

    /**
     * 添加第三方账号
     * @param token
     * @param houseId
     * @param accountType
     * @param AccountId
     * @param AccountJson
     * @return
     */
    public static RequestCall<ResultObj<HouseThirdAccount>> addThirdAccount(String token,String houseId,int accountType,String AccountId,String AccountJson){
        // Only the token is checked. houseId, AccountId and AccountJson are sent as given, even
        // when null or empty.
        if(TextUtils.isEmpty(token)){
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        // accountType is forwarded as the ThirdType form field.
        Call<ResultObj<HouseThirdAccount>> call = getPrivateService().addThirdAccount(token,houseId,accountType,AccountId,AccountJson);
        return new RequestCall<ResultObj<HouseThirdAccount>>().convert(new Convert<>(call));
    }

    /**
     * Every request path goes through here. It throws TcException when neither initPri nor a
     * login-style call has built the service.
     */
    private static PrivateService getPrivateService(){
        return Private.get().getPrivateService();
    }

    /**
     * Puts each non-null optional field into the map under its server field name. Null fields are
     * left out rather than sent empty, so the server sees only the values the caller set.
     */
    private static void checkUpdateHouseParams(UpdateHouse updateHouse,
                                               Map<String, RequestBody> requestBodyMap) {
        if (updateHouse.getMobile() != null) {
            requestBodyMap.put("Mobile", HttpUtil.turn2RequestBody(updateHouse.getMobile()));
        }
        if (updateHouse.getName() != null) {
            requestBodyMap.put("Name", HttpUtil.turn2RequestBody(updateHouse.getName()));
        }
        if (updateHouse.getGender() != null) {
            requestBodyMap.put("Gender", HttpUtil.turn2RequestBody(updateHouse.getGender()));
        }
        // IdentityType and IdentityNo are sent together only when a number is present and the type
        // is one of these five codes.
        if (updateHouse.getIdentityNo() != null
                && (updateHouse.getIdentityType() == 99
                || updateHouse.getIdentityType() == 38
                || updateHouse.getIdentityType() == 20
                || updateHouse.getIdentityType() == 14
                || updateHouse.getIdentityType() == 10)) {
            requestBodyMap.put("IdentityType", HttpUtil.turn2RequestBody(updateHouse.getIdentityType() + ""));
            requestBodyMap.put("IdentityNo", HttpUtil.turn2RequestBody(updateHouse.getIdentityNo()));
        } else {
            // Reached when the pair was not accepted. With a non-null IdentityNo, the chained
            // inequalities hold for any type, since no value equals all five codes, so this throws
            // "IdentityType is invalid!". With a null IdentityNo, control moves to the check
            // below.
            if ((updateHouse.getIdentityType() != 99
                    || updateHouse.getIdentityType() != 38
                    || updateHouse.getIdentityType() != 20
                    || updateHouse.getIdentityType() != 14
                    || updateHouse.getIdentityType() != 10)
                    && updateHouse.getIdentityNo() != null) {
                throw new TcException(0, "IdentityType is invalid!");
            } else {
                // A listed type with no number throws. An unlisted type with no number sends
                // neither field. For example, type 10 with a null number throws "IdentityNo is
                // null!", while type 0 with a null number passes silently.
                if ((updateHouse.getIdentityType() == 99
                        || updateHouse.getIdentityType() == 38
                        || updateHouse.getIdentityType() == 20
                        || updateHouse.getIdentityType() == 14
                        || updateHouse.getIdentityType() == 10)
                        && updateHouse.getIdentityNo() == null) {
                    throw new TcException(TcException.ERROR_NULL, "IdentityNo is null!");
                }
            }
        }
        // The remaining optional fields follow the same rule: added only when non-null.
        if (updateHouse.getAddress() != null) {
            requestBodyMap.put("Address", HttpUtil.turn2RequestBody(updateHouse.getAddress()));
        }
        if (updateHouse.getMail() != null) {
            requestBodyMap.put("Mail", HttpUtil.turn2RequestBody(updateHouse.getMail()));
        }
        if (updateHouse.getQQ() != null) {
            requestBodyMap.put("QQ", HttpUtil.turn2RequestBody(updateHouse.getQQ()));
        }
        if (updateHouse.getBirthDay() != null) {
            requestBodyMap.put("BirthDay", HttpUtil.turn2RequestBody(updateHouse.getBirthDay()));
        }
        if (updateHouse.getNickName() != null) {
            requestBodyMap.put("NickName", HttpUtil.turn2RequestBody(updateHouse.getNickName()));
        }
    }

    /**
     * 公共账号，获取第三方账号
     * @param accountType
     * @return
     */
    public static RequestCall<ResultList<HouseThirdAccount>> getThirdAccount(int accountType) {
        // Public lookup with no token. It uses the /Api path and sends thirdType as a query
        // parameter.
        Call<ResultList<HouseThirdAccount>> call = getPrivateService().GetThirdAccount(accountType);
        return new RequestCall<ResultList<HouseThirdAccount>>().convert(new Convert<>(call));
    }

    /**
     * 新接口开门
     * @param doorId
     * @return
     */
    public static RequestCall<ResultObj<String>> newUnlock(String doorId) {
        // Only the door id is sent. No token is passed to HouseUnlock.
        if(TextUtils.isEmpty(doorId)){
            throw new TcException(TcException.ERROR_NULL, "DoorId is null!");
        }

        Call<ResultObj<String>> call = getPrivateService().HouseUnlock(doorId);

        return new RequestCall<ResultObj<String>>().convert(new Convert<>(call));
    }

    /**
     * 5K系统开锁
     * @param doorId
     * @return
     */
    public static RequestCall<ResultObj<String>> unlock5KEquipment(String doorId) {
        // Same check as newUnlock, but the request goes to the separate 5K unlock endpoint.
        if(TextUtils.isEmpty(doorId)){
            throw new TcException(TcException.ERROR_NULL, "DoorId is null!");
        }

        Call<ResultObj<String>> call = getPrivateService().unlock_5k(doorId);

        return new RequestCall<ResultObj<String>>().convert(new Convert<>(call));
    }

    /**
     * 用roomId获取房间列表
     * @param roomId
     * @return ResultList<PriRoomView>泛型
     */
    public static RequestCall<ResultList<PriRoomView>> getNewRoomList(String roomId) {
        // roomId is sent as a query parameter without an emptiness check.
        Call<ResultList<PriRoomView>> call = getPrivateService().GetNewUserRoom(roomId);
        return new RequestCall<ResultList<PriRoomView>>().convert(new Convert<>(call));
    }

    /**
     * The value goes through NewUpdate as a URL query parameter rather than a multipart part, and
     * no token is included.
     */
    public static RequestCall<ResultObj<House>> setDefaultRoom(String roomId){
        if(TextUtils.isEmpty(roomId)){
            throw new TcException(TcException.ERROR_NULL, "RoomId is null!");
        }
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("DefaultRoomId",roomId);
        Call<ResultObj<House>> call = getPrivateService().NewUpdate(requestParams);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * Sends only Mobile, Gender and NickName as query parameters, without the null filtering and
     * identity checks of checkUpdateHouseParams.
     */
    public static RequestCall<ResultObj<House>> newUpdateUserInfo(UpdateHouse updateHouse){
        if(updateHouse == null){
            throw new TcException(TcException.ERROR_NULL, "UpdateHouse is null!");
        }

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("Mobile",updateHouse.getMobile());
        requestParams.put("Gender",updateHouse.getGender());
        requestParams.put("NickName",updateHouse.getNickName());
        Call<ResultObj<House>> call = getPrivateService().NewUpdate(requestParams);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

}
