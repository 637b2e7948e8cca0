/*
 * Registers each path on the Router with a handler method, and every handler reads and changes the
 * one shared tree under the "account" object of CloudServer.data(), so a registration, bound
 * community, password change, sent code or issued token is seen by every later request. Users, old
 * accounts and communities are found by a linear scan on their "account" or "id" field, and the
 * caller's account is looked up in the tokens map, where a non-empty "token" field is used ahead
 * of the bearer header. The oauth, call-service and private-cloud tokens all draw their numbers
 * from the one "tokenCount" counter, while SMS codes use "smsCount": the first code is 100000 + 1
 * * 7919 % 900000, that is 107919, and takeCode removes a code once it matches, so each code works
 * once. Answers come in three shapes (ok/fail, pri and dc), chosen per path, and only the oauth
 * path's failures come back as an HTTP 400 Response.
 */
package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): accounts, log-in, registration, passwords, communities and the bottom bar.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import standin.cloudcall.Switchboard;

/**
 * The account paths, from seed.json's "account": communities (each with its bottom bar, gateway
 * company and shop flag), users of the community API (residents, 5K residents, guards: role, password,
 * communities, call account; "newUser" ones are the data centre's, known to oauth/token, the others
 * log in with user/login alone) and old accounts of the public/private cloud ("haina": house, room,
 * private host, third accounts). What the app sends is kept there too: SMS codes sent to a mobile
 * ("sms"), log-in tokens ("tokens": token to account), new users and changed passwords.
 * <ul>
 * <li>Community API (/api/app/...): "resultCode" "0" is success; getMyInfo answers in the private
 * cloud's shape ("State", "Code", "Data"); newUser/* in the data centre's ("code" 200).</li>
 * <li>oauth/token answers a JWT-like access_token (payload: name, role) or HTTP 400 with
 * invalid_username (no such account for that grant) or invalid_username_or_password.</li>
 * <li>Public cloud (public.example) and private clouds (any other host): the old accounts.</li>
 * </ul>
 * A token names its account on every host, sent as "Authorization: Bearer" or as a "token" field.
 * Call accounts and tokens handed out are added to {@link Switchboard}.
 */
final class AccountRoutes implements Routes {

    private static final String PUBLIC = "public.example";

    @Override
    public void addTo(Router r) {
        String api = "/api/app/";
        r.on(api + "oauth/token", this::token);
        r.on(api + "user/getMyInfo", this::myInfo);
        r.on(api + "user/get5kMyInfo", this::myInfo);
        r.on(api + "user/login", this::login);
        r.on(api + "user/sendSms", this::sendSms);
        r.on(api + "user/regist", this::regist);
        r.on(api + "user/forgetPwd", this::forgetPwd);
        r.on(api + "user/modifyUser", this::modifyUser);
        r.on(api + "newUser/checkAccount", this::checkAccount);
        r.on(api + "newUser/getVerifyCode", this::newUserCode);
        r.on(api + "newUser/forgotPwd", this::newUserForgot);
        r.on(api + "newUser/changePwd", this::newUserChange);
        r.on(api + "V4/index/getMainIndex", this::mainIndex);
        r.on(api + "gateway/getGatewayConfig", this::gatewayConfig);
        r.on(api + "siwei/isSiWeiDls", this::siWei);
        r.on(api + "community/queryAreaByLocation", this::areas);
        r.on(api + "community/queryCommunityList", this::myCommunities);
        r.on(api + "community/bindCommunity", this::bindCommunity);
        r.on(api + "door/getYZXToken", this::callToken);
        r.on(PUBLIC + "/MobileApi/House/Login", this::publicLogin);
        r.on(PUBLIC + "/MobileApi/House/GetMyPrivateHost", this::privateHost);
        r.on("/MobileApi/House/GetMobileCode", this::mobileCode);
        r.on("/MobileApi/House/UpdatePasswordByCode", this::passwordByCode);
        r.on("/MobileApi/House/Login", this::privateLogin);
        r.on("/MobileApi/House/GetMyThirdAccount", this::thirdAccounts);
        r.on("/MobileApi/House/AddMyThirdAccount", this::addThirdAccount);
        r.on("/MobileApi/House/UpdatePassword", this::updatePassword);
        r.on("/Api/GuardApi/GetMyInfo", this::guardInfo);
        r.on("/Api/GuardApi/Index/UpdatePassword", this::updatePassword);
    }

    // ---------------- community API ----------------

    private Object token(Request q) {
        JSONObject user = user(q.param("username"));
        boolean guard = "uhome_password_role_guard".equals(q.param("grant_type"));
        if (user == null || !user.getBooleanValue("newUser") || guard != "UHOME_GUARD".equals(user.getString("role"))) {
            return oauthError("invalid_username");
        }
        if (!user.getString("password").equals(q.param("password"))) {
            return oauthError("invalid_username_or_password");
        }
        JSONObject payload = new JSONObject(true);
        payload.put("name", user.getString("account"));
        payload.put("role", new JSONArray().fluentAdd(user.getString("role")));
        payload.put("jti", next("tokenCount"));
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String token = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(payload.toJSONString().getBytes(StandardCharsets.UTF_8)) + ".standin";
        tokens().put(token, user.getString("account"));
        JSONObject answer = new JSONObject(true);
        answer.put("access_token", token);
        answer.put("token_type", "bearer");
        return answer;
    }

    private static Response oauthError(String description) {
        JSONObject error = new JSONObject(true);
        error.put("error", "invalid_grant");
        error.put("error_description", description);
        return new Response(400, error);
    }

    /** The caller's house (getMyInfo and get5kMyInfo), by its token. */
    private Object myInfo(Request q) {
        JSONObject user = user(caller(q));
        return user == null ? pri(false, "登录已失效", null) : pri(true, "", house(user));
    }

    /**
     * userType "1"/"5" check the password (MD5, upper case); "1" also takes the secret of an old account's
     * link to this account (third account of type 9); "9" logs in a known account without one.
     */
    private Object login(Request q) {
        JSONObject user = user(q.param("account"));
        if (user == null || "UHOME_GUARD".equals(user.getString("role"))) {
            return fail("账号不存在");
        }
        if (!"9".equals(q.param("userType")) && !md5(user.getString("password")).equals(q.param("password"))
                && !("1".equals(q.param("userType")) && linked(user.getString("account"), q.param("password")))) {
            return fail("账号或密码错误");
        }
        JSONObject answer = ok(userInfo(user));
        answer.put("idnName", "");
        return answer;
    }

    /** type "0" (register) needs an unknown mobile, "1" (forgotten password) a known one. */
    private Object sendSms(Request q) {
        String mobile = q.param("mobile");
        boolean known = user(mobile) != null;
        if ("0".equals(q.param("type")) && known) {
            return fail("该手机号已注册");
        }
        if ("1".equals(q.param("type")) && !known) {
            return fail("账号不存在");
        }
        sendCode(mobile);
        return ok(new JSONObject());
    }

    private Object regist(Request q) {
        String account = q.param("account");
        JSONObject community = community(q.param("comId"));
        if (user(account) != null) {
            return fail("该手机号已注册");
        }
        if (!takeCode(account, q.param("code"))) {
            return fail("验证码错误");
        }
        if (community == null) {
            return fail("小区不存在");
        }
        JSONObject user = new JSONObject(true);
        user.put("account", account);
        user.put("password", q.param("password"));
        user.put("mobile", account);
        user.put("nickName", account);
        user.put("role", "UHOME_USER");
        user.put("comId", community.getString("id"));
        user.put("comIds", new JSONArray().fluentAdd(community.getString("id")));
        user.put("talkAccount", "t" + account);
        user.put("talkPassword", md5(account).substring(0, 8));
        acc().getJSONArray("users").add(user);
        return ok("");
    }

    private Object forgetPwd(Request q) {
        JSONObject user = user(q.param("mobile"));
        if (user == null) {
            return fail("账号不存在");
        }
        if (!takeCode(user.getString("mobile"), q.param("code"))) {
            return fail("验证码错误");
        }
        user.put("password", q.param("password"));
        return ok("");
    }

    /** Sets the fields sent; a new password needs the right old one. */
    private Object modifyUser(Request q) {
        JSONObject user = user(q.param("account"));
        if (user == null) {
            return fail("账号不存在");
        }
        if (q.param("password") != null) {
            if (!user.getString("password").equals(q.param("oldPassword"))) {
                return fail("原密码错误");
            }
            user.put("password", q.param("password"));
        }
        for (String field : new String[]{"sex", "userName", "headImage", "email", "nickName"}) {
            if (q.param(field) != null) {
                user.put(field, q.param(field));
            }
        }
        return ok("");
    }

    /** data: whether the account is one of the data centre's new users. */
    private Object checkAccount(Request q) {
        JSONObject user = user(q.param("account"));
        return dc(200, "", user != null && user.getBooleanValue("newUser"));
    }

    private Object newUserCode(Request q) {
        JSONObject user = newUser(q.param("account"));
        if (user == null) {
            return dc(404, "账号不存在", null);
        }
        sendCode(user.getString("mobile"));
        return dc(200, "", user.getString("mobile"));
    }

    private Object newUserForgot(Request q) {
        JSONObject user = newUser(q.param("account"));
        if (user == null || !takeCode(user.getString("mobile"), q.param("code"))) {
            return dc(400, user == null ? "账号不存在" : "验证码错误", null);
        }
        user.put("password", q.param("password"));
        return dc(200, "", null);
    }

    /** The page sends the old password as "password" and the new one as "code". */
    private Object newUserChange(Request q) {
        JSONObject user = newUser(q.param("account"));
        if (user == null || !user.getString("password").equals(q.param("password"))) {
            return dc(400, user == null ? "账号不存在" : "原密码错误", null);
        }
        user.put("password", q.param("code"));
        return dc(200, "", null);
    }

    /** The bottom bar of the account's community; a token sent must still be valid. */
    private Object mainIndex(Request q) {
        if (bearer(q) != null && user(caller(q)) == null) {
            return fail("登录已失效，请重新登录");
        }
        JSONObject user = user(q.param("account"));
        if (user == null) {
            return fail("账号不存在");
        }
        JSONObject community = community(user.getString("comId"));
        JSONObject bean = new JSONObject();
        bean.put("navBars", community == null ? new JSONArray() : community.getJSONArray("navBars"));
        JSONObject answer = ok(bean);
        answer.put("idnName", "");
        return answer;
    }

    private Object gatewayConfig(Request q) {
        JSONObject user = user(q.param("account"));
        JSONObject community = user == null ? null : community(user.getString("comId"));
        if (community == null) {
            return fail("未绑定小区");
        }
        JSONObject info = new JSONObject();
        info.put("companyId", community.getString("companyId"));
        return ok(info);
    }

    private Object siWei(Request q) {
        JSONObject community = community(q.param("comId"));
        return community == null ? fail("小区不存在") : ok(community.getBooleanValue("siWei"));
    }

    /** Every community, as province → city → community. */
    private Object areas(Request q) {
        JSONArray provinces = new JSONArray();
        for (Object o : acc().getJSONArray("communities")) {
            JSONObject community = (JSONObject) o;
            JSONObject province = named(provinces, community.getString("province"));
            JSONObject city = named(province.getJSONArray("baseCities"), community.getString("city"));
            JSONObject item = new JSONObject(true);
            item.put("id", community.getString("id"));
            item.put("name", community.getString("name"));
            city.getJSONArray("baseCities").add(item);
        }
        JSONObject area = new JSONObject();
        area.put("baseProvinces", provinces);
        return ok(area);
    }

    private static JSONObject named(JSONArray list, String name) {
        for (Object o : list) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                return (JSONObject) o;
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("name", name);
        item.put("baseCities", new JSONArray());
        list.add(item);
        return item;
    }

    private Object myCommunities(Request q) {
        JSONObject user = user(q.param("account"));
        if (user == null) {
            return fail("账号不存在");
        }
        JSONArray list = new JSONArray();
        for (Object id : user.getJSONArray("comIds")) {
            JSONObject community = community((String) id);
            JSONObject item = new JSONObject(true);
            item.put("id", community.getString("id"));
            item.put("name", community.getString("name"));
            list.add(item);
        }
        return ok(list);
    }

    private Object bindCommunity(Request q) {
        JSONObject user = user(q.param("account"));
        JSONObject community = community(q.param("comId"));
        if (user == null || community == null) {
            return fail(user == null ? "账号不存在" : "小区不存在");
        }
        user.put("comId", community.getString("id"));
        if (!user.getJSONArray("comIds").contains(community.getString("id"))) {
            user.getJSONArray("comIds").add(community.getString("id"));
        }
        return ok("");
    }

    /** A call-service token for the account's call account. */
    private Object callToken(Request q) {
        JSONObject user = user(q.param("account"));
        if (user == null) {
            return fail("账号不存在");
        }
        String token = "yzx" + next("tokenCount");
        Switchboard.addToken(token, user.getString("talkAccount"));
        return ok(token);
    }

    // ---------------- public and private clouds (old accounts) ----------------

    private Object publicLogin(Request q) {
        JSONObject old = oldAccount(q.param("account"));
        if (old == null || !old.getString("password").equals(q.param("password"))) {
            return pri(false, "账号或密码错误", null);
        }
        JSONObject login = new JSONObject(true);
        login.put("PrivateHost", old.getString("privateHost"));
        login.put("House", oldHouse(old));
        return pri(true, "", login);
    }

    private Object privateHost(Request q) {
        JSONObject old = oldAccount(q.param("account"));
        return old == null ? pri(false, "账号不存在", null) : pri(true, "", old.getString("privateHost"));
    }

    /** type 0 (register) needs an unknown account, 1 (forgotten password) a known one. */
    private Object mobileCode(Request q) {
        JSONObject old = oldAccount(q.param("account"));
        if ((old != null) == "0".equals(q.param("type"))) {
            return pri(false, old != null ? "该账号已注册" : "账号不存在", null);
        }
        sendCode(old != null ? old.getString("mobile") : q.param("account"));
        return pri(true, "验证码已发送", "");
    }

    private Object passwordByCode(Request q) {
        JSONObject old = oldAccount(q.param("account"));
        if (old == null || !takeCode(old.getString("mobile"), q.param("mobileCode"))) {
            return pri(false, old == null ? "账号不存在" : "验证码错误", null);
        }
        old.put("password", q.param("newPassword"));
        return pri(true, "", oldHouse(old));
    }

    private Object privateLogin(Request q) {
        JSONObject old = oldAccount(q.param("account"));
        if (old == null || !old.getString("password").equals(q.param("password"))) {
            return pri(false, "账号或密码错误", null);
        }
        String token = "pri" + next("tokenCount");
        tokens().put(token, old.getString("account"));
        JSONObject room = new JSONObject(true);
        room.put("ID", old.getString("roomId"));
        room.put("Name", old.getString("roomName"));
        room.put("COName", old.getString("communityName"));
        room.put("AddressR", DoorRoutes.address(old.getString("roomId")));
        room.put("HID", old.getString("houseId"));
        room.put("RHIsAudited", true);
        JSONObject houseAndRoom = new JSONObject(true);
        houseAndRoom.put("House", oldHouse(old));
        houseAndRoom.put("PriRoomView", room);
        houseAndRoom.put("Token", token);
        return pri(true, "", houseAndRoom);
    }

    private Object thirdAccounts(Request q) {
        JSONObject old = oldAccount(caller(q));
        if (old == null) {
            return pri(false, "登录已失效", null);
        }
        JSONArray list = new JSONArray();
        for (Object o : old.getJSONArray("thirdAccounts")) {
            if (((JSONObject) o).getString("ThirdType").equals(q.param("thirdType"))) {
                list.add(o);
            }
        }
        return pri(true, "", list);
    }

    /** Adds (or replaces) the house's third account of that type. */
    private Object addThirdAccount(Request q) {
        JSONObject old = oldAccount(caller(q));
        if (old == null || !old.getString("houseId").equals(q.param("H_ID"))) {
            return pri(false, old == null ? "登录已失效" : "房屋不存在", null);
        }
        JSONArray list = old.getJSONArray("thirdAccounts");
        list.removeIf(o -> ((JSONObject) o).getString("ThirdType").equals(q.param("ThirdType")));
        JSONObject third = new JSONObject(true);
        third.put("ThirdType", q.param("ThirdType"));
        third.put("AccountID", q.param("AccountID"));
        third.put("AccountJson", q.param("AccountJson"));
        list.add(third);
        return pri(true, "", third);
    }

    /** Old and new password, of an old account (token field) or a user of the community API (bearer). */
    private Object updatePassword(Request q) {
        String account = caller(q);
        JSONObject holder = oldAccount(account) != null ? oldAccount(account) : user(account);
        if (holder == null) {
            return pri(false, "登录已失效", null);
        }
        if (!holder.getString("password").equals(q.param("oldPassword"))) {
            return pri(false, "原密码错误", null);
        }
        holder.put("password", q.param("newPassword"));
        return pri(true, "", null);
    }

    private Object guardInfo(Request q) {
        JSONObject user = user(caller(q));
        if (user == null || !"UHOME_GUARD".equals(user.getString("role"))) {
            return pri(false, "登录已失效", null);
        }
        Switchboard.addAccount(user.getString("talkAccount"), user.getString("talkPassword"));
        JSONObject guard = new JSONObject(true);
        guard.put("ID", user.getString("account"));
        guard.put("Account", user.getString("account"));
        guard.put("Name", user.getString("nickName"));
        guard.put("Mobile", user.getString("mobile"));
        guard.put("TalkAccount", user.getString("talkAccount"));
        guard.put("TalkPassword", user.getString("talkPassword"));
        guard.put("YZX_UserID", user.getString("talkAccount"));
        guard.put("YZX_PWD", user.getString("talkPassword"));
        guard.put("IsAudited", user.getBooleanValue("audited"));
        guard.put("AppTalkable", user.getBooleanValue("appTalkable"));
        return pri(true, "", guard);
    }

    // ---------------- state ----------------

    private static JSONObject acc() {
        return CloudServer.data().getJSONObject("account");
    }

    private static JSONObject tokens() {
        return acc().getJSONObject("tokens");
    }

    private static JSONObject user(String account) {
        return find("users", account);
    }

    private static JSONObject newUser(String account) {
        JSONObject user = user(account);
        return user != null && user.getBooleanValue("newUser") ? user : null;
    }

    private static JSONObject oldAccount(String account) {
        return find("haina", account);
    }

    private static JSONObject find(String list, String account) {
        for (Object o : acc().getJSONArray(list)) {
            JSONObject item = (JSONObject) o;
            if (item.getString("account").equals(account)) {
                return item;
            }
        }
        return null;
    }

    /** Whether an old account links this account (third account of type 9) with this secret (MD5). */
    private static boolean linked(String account, String password) {
        for (Object old : acc().getJSONArray("haina")) {
            for (Object o : ((JSONObject) old).getJSONArray("thirdAccounts")) {
                JSONObject third = (JSONObject) o;
                if ("9".equals(third.getString("ThirdType")) && account.equals(third.getString("AccountID"))
                        && md5(third.getString("AccountJson")).equals(password)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JSONObject community(String id) {
        for (Object o : acc().getJSONArray("communities")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String bearer(Request q) {
        String header = q.header("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    /** The account named by the "token" field, else by the bearer token; null when unknown. */
    private static String caller(Request q) {
        String token = q.param("token");
        if (token == null || token.isEmpty()) {
            token = bearer(q);
        }
        return token == null ? null : tokens().getString(token);
    }

    private static int next(String counter) {
        int n = acc().getIntValue(counter) + 1;
        acc().put(counter, n);
        return n;
    }

    /** A new six-digit code, kept as the mobile's one valid code. */
    private static void sendCode(String mobile) {
        acc().getJSONObject("sms").put(mobile, String.valueOf(100000 + next("smsCount") * 7919 % 900000));
    }

    /** Whether the code is the one sent to the mobile; a right code is used up. */
    private static boolean takeCode(String mobile, String code) {
        JSONObject sms = acc().getJSONObject("sms");
        if (code == null || !code.equals(sms.getString(mobile))) {
            return false;
        }
        sms.remove(mobile);
        return true;
    }

    private static JSONObject userInfo(JSONObject user) {
        JSONObject community = community(user.getString("comId"));
        JSONObject info = new JSONObject(true);
        info.put("id", user.getString("account"));
        info.put("account", user.getString("account"));
        info.put("mobile", user.getString("mobile"));
        info.put("nickName", user.getString("nickName"));
        info.put("headImage", user.getString("headImage"));
        info.put("gender", user.getString("sex"));
        info.put("comId", user.getString("comId"));
        info.put("communityName", community == null ? null : community.getString("name"));
        info.put("roomId", user.getString("roomId"));
        info.put("indexType", community == null ? "0" : community.getString("indexType"));
        info.put("isNewUser", user.getBooleanValue("newUser") ? "1" : "0");
        info.put("setPwd", "1");
        return info;
    }

    /** A user of the community API as the private cloud's house; its call account goes to the switchboard. */
    private static JSONObject house(JSONObject user) {
        Switchboard.addAccount(user.getString("talkAccount"), user.getString("talkPassword"));
        JSONObject house = new JSONObject(true);
        house.put("ID", user.getString("account"));
        house.put("Id", user.getString("account")); // new accounts read the house id as "Id" (call records, intercom)
        house.put("Account", user.getString("account"));
        house.put("Password", md5(user.getString("password")));
        house.put("Mobile", user.getString("mobile"));
        house.put("Name", user.getString("nickName"));
        house.put("NickName", user.getString("nickName"));
        house.put("DefaultRoomId", user.getString("roomId"));
        house.put("TalkAccount", user.getString("talkAccount"));
        house.put("TalkPassword", user.getString("talkPassword"));
        house.put("IsAudited", true);
        return house;
    }

    private static JSONObject oldHouse(JSONObject old) {
        Switchboard.addAccount(old.getString("talkAccount"), old.getString("talkPassword"));
        JSONObject house = new JSONObject(true);
        house.put("ID", old.getString("houseId"));
        house.put("Account", old.getString("account"));
        house.put("Mobile", old.getString("mobile"));
        house.put("Name", old.getString("name"));
        house.put("NickName", old.getString("name"));
        house.put("DefaultRoomId", old.getString("roomId"));
        house.put("TalkAccount", old.getString("talkAccount"));
        house.put("TalkPassword", old.getString("talkPassword"));
        house.put("IsAudited", true);
        return house;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("resultCode", "0");
        answer.put("msg", "成功");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject fail(String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("resultCode", "1");
        answer.put("msg", msg);
        return answer;
    }

    /** The private cloud's answer: State, Code, Msg, Data. */
    private static JSONObject pri(boolean state, String msg, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("State", state);
        answer.put("Code", state ? 0 : 1);
        answer.put("Msg", msg);
        answer.put("Data", data);
        return answer;
    }

    /** The data centre's answer: code (200 is success), message, data. */
    private static JSONObject dc(int code, String message, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
