/*
 * Static facade for the resident-side endpoints, split over two backends: most requests use the
 * SmartEntryService held by SmartEntry, while the 2k3k door list and unlock use the
 * SmartEntry2k3kService held by SmartEntry2k3k, and each needs its own call, init or init2k3k,
 * before use. Every request method looks up the shared service, builds a Retrofit Call and wraps
 * it in Convert and RequestCall for the caller to execute. Methods that take the login token throw
 * TcException with ERROR_NULL on a null or empty token before anything is built, and the newer
 * methods take no token.
 */
package com.brirolor.smartentryapi.api;

import android.text.TextUtils;
import android.util.Log;

import com.brirolor.http.Convert;
import com.brirolor.http.DataPacket;
import com.brirolor.http.RequestCall;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.smartentryapi.entity.AfficheContentView;
import com.brirolor.smartentryapi.entity.AfficheReleaseView;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_5k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.smartentryapi.entity.OpenDoorLog;
import com.brirolor.smartentryapi.entity.OpenDoorType;

import retrofit2.Call;

public class SmartEntryApi {

    /**
     * 社区类型未知为0
     */
    public static final int COMMUNITY_TYPE_UNKNOWN = 0;
    /**
     * 社区类型为2K
     */
    public static final int COMMUNITY_TYPE_2K = 1;
    /**
     * 社区类型为3K
     */
    public static final int COMMUNITY_TYPE_3K = 2;
    /**
     * 社区类型为U9
     */
    public static final int COMMUNITY_TYPE_U9 = 3;

    /**
     * 初始化除去2k3k网络请求的Service
     *
     * @param smartEntryUrl 自有业务请求网络的URL
     */
    public static void init(String smartEntryUrl) {
        // Only the SmartEntry service is set up; the 2k3k service stays uninitialised until
        // init2k3k is called.
        SmartEntry.get().init(smartEntryUrl);
    }

    /**
     * 初始化除去2k3k网络请求的Service
     * <p>
     * 注意：token是老接口使用的
     *
     * @param smartEntryUrl 自有业务请求网络的URL
     * @param token         用户身份标识码
     */
    public static void init(String smartEntryUrl, String token) {
        Log.i("SmartEntryLog", "SmartEntryApi init by token!");
        // The token goes only to SmartEntry; init2k3k has no token overload, so the 2k3k service
        // is always built by the one-argument init.
        SmartEntry.get().init(smartEntryUrl, token);
    }

    /**
     * 获取户号对应设备列表
     *
     * @param token login时的token
     * @return RequestCall
     */
    public static RequestCall<ResultList<Equipment_Mobile>> getEquipmentList(String token) {
        // TextUtils.isEmpty rejects both null and an empty string, so the service lookup and the
        // Call are never reached.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        // Creating the Call sends nothing; the request goes out only when the wrapped Call is
        // executed or enqueued.
        Call<ResultList<Equipment_Mobile>> equipmentCall = getSEService().SearchEquipment(token);
        return new RequestCall<ResultList<Equipment_Mobile>>().convert(new Convert<>(equipmentCall));
    }

    /**
     * 获取公告列表
     *
     * @param token login时的token
     * @return RequestCall
     */
    public static RequestCall<ResultList<AfficheReleaseView>> getAfficheList(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        // The result is a list of AfficheReleaseView; the detail of a single entry comes from
        // getAffiche.
        Call<ResultList<AfficheReleaseView>> afficheCall = getSEService().GetAfficheContent(token);
        return new RequestCall<ResultList<AfficheReleaseView>>().convert(new Convert<>(afficheCall));
    }

    /**
     * 获取公告详情
     *
     * @param token     login时的token
     * @param afficheId 公告id
     * @return RequestCall
     */
    public static RequestCall<ResultObj<AfficheContentView>> getAffiche(String token, String afficheId) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        // Checked after the token, so when both are missing the message names the token.
        if (TextUtils.isEmpty(afficheId)) {
            throw new TcException(TcException.ERROR_NULL, "AfficheId is null!");
        }
        Call<ResultObj<AfficheContentView>> afficheCall = getSEService().GetAfficheContentDetail(token, afficheId);
        return new RequestCall<ResultObj<AfficheContentView>>().convert(new Convert<>(afficheCall));
    }

    /**
     * 获取随机开锁密码
     *
     * @param token login时的token
     * @return RequestCall
     */
    public static RequestCall<ResultObj<String>> getRandomUnlockPwd(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        // Old endpoint keyed by token; getNewRandomUnlockPwd is the token-free counterpart.
        Call<ResultObj<String>> lockCall = getSEService().GenerationVisitPwd(token);
        return new RequestCall<ResultObj<String>>().convert(new Convert<>(lockCall));
    }

    /**
     * 获取开锁记录
     *
     * @param token    login时的token
     * @param page     获取页码数
     * @param pageSize 获取页大小
     * @return RequestCall
     */
    public static RequestCall<ResultObj<DataPacket<OpenDoorLog>>> getUnlockLog(String token,
                                                                               int page,
                                                                               int pageSize) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        // page and pageSize are passed through unchecked, so zero or negative values reach the
        // server as given.
        Call<ResultObj<DataPacket<OpenDoorLog>>> lockCall = getSEService()
                .SearchOpenDoorLog(token, page, pageSize);
        return new RequestCall<ResultObj<DataPacket<OpenDoorLog>>>()
                .convert(new Convert<>(lockCall));

    }

    /**
     * 获取SmartEntryService
     *
     * @return SmartEntryService
     */
    private static SmartEntryService getSEService() {
        // Throws TcException when init has not run, and every method backed by SmartEntryService
        // shares that behaviour.
        return SmartEntry.get().getSEService();
    }

    /**
     * 初始化2k3k业务请求网络的Service
     *
     * @param smartEntry2k3kUrl 自有业务请求网络的2k3kURL
     */
    public static void init2k3k(String smartEntry2k3kUrl) {
        // Only the 2k3k service is built; the URL is rewritten to port 4004 inside SmartEntry2k3k.
        SmartEntry2k3k.get().init(smartEntry2k3kUrl);
    }

    /**
     * 根据社区ID获取2k3k门禁设备
     *
     * @param token       login时的token
     * @param communityId 社区ID
     * @return RequestCall
     */
    public static RequestCall<ResultList<Equipment_2k3k>> get2k3kEquipments(String token,
                                                                           String communityId) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        if (TextUtils.isEmpty(communityId)) {
            throw new TcException(TcException.ERROR_NULL, "CommunityId is null!");
        }
        // Both values go out as the query parameters token and coid of the 2k3k GetEquipments
        // request.
        Call<ResultList<Equipment_2k3k>> eq2k3kCall = get2k3kService().GetEquipments(token, communityId);
        return new RequestCall<ResultList<Equipment_2k3k>>().convert(new Convert<>(eq2k3kCall));
    }

    /**
     * 去开锁(2k3k)
     *
     * @param token       login时的token
     * @param communityId 社区ID
     * @param doorId      设备ID
     * @return RequestCall
     */
    public static RequestCall<ResultObj<Boolean>> toUnlock2k3k(String token,
                                                               String communityId,
                                                               String doorId) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }
        if (TextUtils.isEmpty(communityId)) {
            throw new TcException(TcException.ERROR_NULL, "CommunityId is null!");
        }
        if (TextUtils.isEmpty(doorId)) {
            throw new TcException(TcException.ERROR_NULL, "DoorId is null!");
        }
        // The three checks run in the order token, communityId, doorId, so the first missing value
        // decides the exception message; the result wraps a Boolean.
        Call<ResultObj<Boolean>> eq2k3kCall = get2k3kService().UnLockEquipment(token, communityId, doorId);
        return new RequestCall<ResultObj<Boolean>>().convert(new Convert<>(eq2k3kCall));
    }

    /**
     * 获取开锁方式
     *
     * @param token  login时的token
     * @param roomId 部分接口的参数
     * @return RequestCall
     */
    public static RequestCall<ResultObj<OpenDoorType>> getOpenDoorMode(String token,
                                                                       String roomId) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }

        if (TextUtils.isEmpty(roomId)) {
            throw new TcException(TcException.ERROR_NULL, "RoomId is null!");
        }
        // Uses the token-keyed endpoint; getNewOpenDoorType reaches the newer one with just
        // roomId.
        Call<ResultObj<OpenDoorType>> OpenDoorTypeCall = getSEService().SearchOpenDoorMode(token, roomId);
        return new RequestCall<ResultObj<OpenDoorType>>().convert(new Convert<>(OpenDoorTypeCall));
    }

    /**
     * 获取程序平台，android/ios等
     *
     * @param token login时的token
     * @return RequestCall
     */
    public static RequestCall<ResultObj<Integer>> getAppPlatform(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, "Token is null!");
        }

        // The platform comes back as a bare Integer inside ResultObj, and no mapping to platform
        // names happens here.
        Call<ResultObj<Integer>> call = getSEService().getAppPlatform(token);
        return new RequestCall<ResultObj<Integer>>().convert(new Convert<>(call));
    }

    /**
     * 获取2k3k门禁service
     *
     * @return SmartEntry2k3kService
     */
    private static SmartEntry2k3kService get2k3kService() {
        // Throws TcException until init2k3k has run, whether or not init was called.
        return SmartEntry2k3k.get().get2k3kService();
    }

    /**
     * 获取所有用户的门禁设备
     *
     * @return ResultList<Equipment_Mobile>
     */
    public static RequestCall<ResultList<Equipment_Mobile>> getAllEquipmentList() {
        // Takes no arguments and does no validation; it only needs init to have run.
        Call<ResultList<Equipment_Mobile>> call = getSEService().SearchAllEquipment();
        return new RequestCall<ResultList<Equipment_Mobile>>().convert(new Convert<>(call));
    }

    /**
     * 获取访客随机密码
     *
     * @return ResultObj<String>
     */
    public static RequestCall<ResultObj<String>> getNewRandomUnlockPwd() {
        // Token-free counterpart of getRandomUnlockPwd.
        Call<ResultObj<String>> call = getSEService().GetGenerationVisitPwd();
        return new RequestCall<ResultObj<String>>().convert(new Convert<>(call));
    }

    /**
     * 获取开门类型
     *
     * @param roomId 用户户号
     * @return RequestCall<ResultObj < OpenDoorType>>
     */
    public static RequestCall<ResultObj<OpenDoorType>> getNewOpenDoorType(String roomId) {
        // Only roomId is validated, since this newer endpoint takes no token.
        if (TextUtils.isEmpty(roomId)) {
            throw new TcException(TcException.ERROR_NULL, "RoomId is null!");
        }
        Call<ResultObj<OpenDoorType>> call = getSEService().NewSearchOpenDoorMode(roomId);
        return new RequestCall<ResultObj<OpenDoorType>>().convert(new Convert<>(call));
    }


    /**
     * 某些设备（5k）获取设备数据的时候需要根据根据生活号返回的社区进行请求，
     * 所以返回社区列表请作为调取获取设备的条件
     *
     * @return RequestCall 社区列表
     */
    public static RequestCall<ResultList<String>> getCommunityBy5kUser() {
        // Takes no token and does no validation, so only the init precondition applies.
        Call<ResultList<String>> call = getSEService().getCommunityListBy5kUser();
        return new RequestCall<ResultList<String>>().convert(new Convert<>(call));
    }

    /**
     * 根据社区Id获取对应的设备信息
     *
     * @param communityId   用户社区Id
     * @return RequestCall 设备列表
     */
    public static RequestCall<ResultList<Equipment_5k>> getEquipmentBy5kUser(String communityId) {
        // Unlike the other methods with an id argument, communityId is not checked, so a null or
        // empty value goes straight to the service.
        Call<ResultList<Equipment_5k>> call = getSEService().getEquipmentBy5kUser(communityId);
        return new RequestCall<ResultList<Equipment_5k>>().convert(new Convert<>(call));
    }

}
