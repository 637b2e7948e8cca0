/*
 * Answers door-entry requests from the shared in-memory state, every handler running under the
 * CloudServer.class lock after online() re-registers each door's talk account as a Switchboard
 * peer, the same lock the door units take for trans-data. Each request resolves its account
 * through caller() (token parameter, else bearer header) or an account parameter, and access flows
 * through communitiesOf, residentDoors and mayOpen, which matches door objects by identity.
 * Successful opens and reboots only append records to the "unlocks" and "reboots" lists; replies
 * take the private-cloud shape from pri or the community-API shape from app.
 */
package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): door entry (doors, unlocks, visitor passwords, open-door modes, notices, rooms, guard desk, 5K, 2K/3K) and the door units on the call service.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import standin.cloudcall.Switchboard;

/**
 * The door paths, from seed.json's "door": communities (private cloud: ID, Name, EqSerial 1/2 = 2K/3K,
 * 3 = U9, open-door modes QRcode/Randoms, public-cloud area, "k5" for 5K communities), areas, rooms
 * (ID, CO_ID, building CSName, unit, Name), the rooms each house or resident has ("houseRooms": house ID
 * or account to room IDs), doors (num, name, talk = call account, community; "cloud": false when the
 * cloud can't reach it), 5K residents' communities ("fiveK"), notices, adverts and sub-systems.
 * Callers come from AccountRoutes' state ("account": users, haina, tokens): a "token" field or a
 * bearer token names the account.
 * <ul>
 * <li>A resident (community API user) may open the doors of the communities he belongs to (comIds);
 * an old account those of its default room's community; a guard those of his communities (comIds);
 * a 5K resident those of his "fiveK" communities. Any other unlock is refused. Each unlock is
 * logged in "unlocks" (door, by, way: cloud, intercom, guard, 2k3k, 5k, call).</li>
 * <li>Each door is a peer of {@link Switchboard} from the cloud's first answer on: it answers a call at once
 * and, for trans-data from a call account allowed to open it, unlocks (way "intercom") and replies.</li>
 * <li>Visitor passwords are six digits, kept in "visitorPasswords" with the account.</li>
 * </ul>
 */
final class DoorRoutes implements Routes {

    private static final String PUBLIC = "public.example";
    private static final String UNLOCK_MSG = "tc_20150330_unlock";
    private static final String REBOOT_MSG = "tc_201704143_reboot_now";

    @Override
    public void addTo(Router router) {
        // each answer is computed under one lock shared with the door units (the app's main thread)
        On r = (path, handler) -> router.on(path, q -> {
            synchronized (CloudServer.class) {
                online();
                return handler.handle(q);
            }
        });
        // residents: smart-entry and private cloud
        r.on("/Api/MobileApi/SearchEquipment", q -> pri(true, "", mobileDoors(residentDoors(caller(q)))));
        r.on("/Api/MobileApi/Index/SearchEquipment", q -> pri(true, "", mobileDoors(residentDoors(caller(q)))));
        r.on("/Api/MobileApi/GenerationVisitPwd", this::visitorPassword);
        r.on("/Api/MobileApi/Index/GenerationVisitPwd", this::visitorPassword);
        r.on("/Api/MobileApi/SearchOpenDoorMode", q -> openDoorMode(q, q.param("Data")));
        r.on("/Api/MobileApi/Index/SearchOpenDoorMode", q -> openDoorMode(q, q.param("roomid")));
        r.on("/Api/MobileApi/Index/GetAfficheContent", this::notices);
        r.on("/Api/MobileApi/HouseUnlock", q -> unlock(q, q.param("Channel"), "cloud"));
        r.on("/MobileApi/Publisher/Publish", this::publish);
        r.on("/Api/5KMobileApi/GetCoNames", this::fiveKCommunities);
        r.on("/Api/5KMobileApi/SearchEquipment", this::fiveKDoors);
        r.on("/Api/5KMobileApi/Unlock", q -> unlock(q, q.param("Channel"), "5k"));
        r.on("/mobile/GetEquipments", this::doors2k3k);
        r.on("/mobile/UnLockEquipment", this::unlock2k3k);
        r.on("/GuestApi/PrivateCloud/GetSubSystems", q -> pri(true, "", data().getJSONArray("subSystems")));
        r.on("/MobileApi/House/GetMyCommunity", this::myCommunities);
        r.on("/MobileApi/House/GetUserRoom", q -> pri(true, "", rooms(caller(q))));
        r.on("/Api/MobileApi/GetUserRoom", q -> pri(true, "", rooms(caller(q))));
        r.on("/MobileApi/House/Update", this::updateHouse);
        r.on("/Api/MobileApi/Update", this::updateHouse);
        r.on("/MobileApi/House/InitialUpdate", this::bindPrivateRoom);
        r.on("/MobileApi/House/BindJPush", this::bindPush);
        // public cloud: areas, communities, buildings and units, rooms
        r.on(PUBLIC + "/MobileApi/Area/GetChildById", this::areas);
        r.on(PUBLIC + "/MobileApi/Community/GetByArea", this::areaCommunities);
        r.on(PUBLIC + "/MobileApi/CommunityStruct/GetChildByCoIdCsId", this::structs);
        r.on(PUBLIC + "/MobileApi/Room/GetByCsID", this::structRooms);
        // guard desk
        r.on("/Api/GuardApi/GetCommunity", this::guardCommunities);
        r.on("/Api/GuardApi/Index/GetCommunity", this::guardCommunities);
        r.on("/Api/GuardApi/SearchEquipment", q -> guardDoors(q, null));
        r.on("/Api/GuardApi/Index/SearchEquipment", q -> guardDoors(q, null));
        r.on("/Api/GuardApi/GetEquipmentByCoid", q -> guardDoors(q, q.param("coid")));
        r.on("/Api/GuardApi/Index/GetEquipmentByCoid", q -> guardDoors(q, q.param("coid")));
        r.on("/Api/GuardApi/OpenDoor", q -> unlock(q, q.param("Channel"), "guard"));
        r.on("/Api/GuardApi/Publish", this::publish);
        r.on("/Api/GuardApi/Index/Publish", this::publish);
        // community API
        r.on("/api/app/door/getEquipmentList", this::appDoors);
        r.on("/api/app/door/unlock", this::appUnlock);
        r.on("/api/app/advert/getOpenMarketInfo", this::advert);
        r.on("/api/app/advert/updateClickCount", this::advertClick);
        r.on("/api/app/community/getCommunityRoomList", this::communityRooms);
        r.on("/api/app/community/bindCommunityRoom", this::bindCommunityRoom);
    }

    private interface On {
        void on(String path, Router.Handler handler);
    }

    /** The door units are on the call service (again after a test reset it) once the cloud answers. */
    private static void online() {
        for (Object door : data().getJSONArray("doors")) {
            String talk = ((JSONObject) door).getString("talk");
            Switchboard.addPeer(talk, new DoorUnit(talk));
        }
    }

    /** A door unit on the call service. */
    private static final class DoorUnit implements Switchboard.Peer {
        private final String talk;

        DoorUnit(String talk) {
            this.talk = talk;
        }

        @Override
        public void onCall(Switchboard.Call call) {
            call.answer();
        }

        @Override
        public String onTransData(String from, String message) {
            synchronized (CloudServer.class) {
                if (CloudServer.data() == null) {
                    return null;
                }
                JSONObject door = null;
                for (Object o : data().getJSONArray("doors")) {
                    if (talk.equals(((JSONObject) o).getString("talk"))) {
                        door = (JSONObject) o;
                    }
                }
                String account = accountByTalk(from);
                if (door == null || account == null || !mayOpen(account, door)) {
                    return null;
                }
                log(door, account, "intercom");
                return "unlocked " + door.getString("num");
            }
        }
    }

    // ---------------- unlocks ----------------

    /** A door (by its number) the caller may open is logged as opened; any other is refused. */
    private Object unlock(Request q, String num, String way) {
        String account = caller(q);
        JSONObject door = door(num);
        if (account == null) {
            return pri(false, "登录已失效", null);
        }
        if (door == null || !mayOpen(account, door)) {
            return pri(false, "无权开启该门", null);
        }
        if (Boolean.FALSE.equals(door.getBoolean("cloud"))) {
            return pri(false, "门口机未连接云端", null);
        }
        log(door, account, way);
        return pri(true, "开门成功", num);
    }

    /** Messages to a door: an unlock (JSON with "Msg") or a reboot (JSON or plain). */
    private Object publish(Request q) {
        String message = q.param("message");
        String msg = message;
        if (message != null && message.trim().startsWith("{")) {
            msg = JSON.parseObject(message).getString("Msg");
        }
        if (msg != null && msg.startsWith(UNLOCK_MSG)) {
            return unlock(q, q.param("channel"), isGuard(caller(q)) ? "guard" : "cloud");
        }
        String account = caller(q);
        JSONObject door = door(q.param("channel"));
        if (msg == null || !msg.startsWith(REBOOT_MSG) || account == null || door == null || !mayOpen(account, door)) {
            return pri(false, "消息无效", null);
        }
        JSONObject reboot = new JSONObject(true);
        reboot.put("door", door.getString("num"));
        reboot.put("by", account);
        reboot.put("time", now());
        list("reboots").add(reboot);
        return pri(true, "已发送", null);
    }

    private Object doors2k3k(Request q) {
        String account = caller(q);
        String co = q.param("coid");
        JSONArray list = new JSONArray();
        for (JSONObject door : residentDoors(account)) {
            if (door.getString("community").equals(co)) {
                JSONObject item = new JSONObject(true);
                item.put("ID", door.getString("num"));
                item.put("Name", door.getString("name"));
                list.add(item);
            }
        }
        return account == null ? pri(false, "登录已失效", null) : pri(true, "", list);
    }

    private Object unlock2k3k(Request q) {
        JSONObject door = door(q.param("eqId"));
        if (door != null && !door.getString("community").equals(q.param("coId"))) {
            return pri(true, "该门不属于此小区", false);
        }
        JSONObject answer = (JSONObject) unlock(q, q.param("eqId"), "2k3k");
        answer.put("Data", answer.getBooleanValue("State"));
        answer.put("State", true);
        return answer;
    }

    /** The community API's unlock during a call: commId is the door's number. */
    private Object appUnlock(Request q) {
        String account = q.param("account");
        JSONObject door = door(q.param("commId"));
        if (user(account) == null) {
            return app("1", "账号不存在", null);
        }
        if (door == null || !mayOpen(account, door)) {
            return app("1", "无权开启该门", null);
        }
        log(door, account, "call");
        return app("0", "开门成功", "true");
    }

    // ---------------- door lists ----------------

    private Object visitorPassword(Request q) {
        String account = caller(q);
        if (account == null || residentDoors(account).isEmpty()) {
            return pri(false, account == null ? "登录已失效" : "没有可开的门", null);
        }
        JSONArray passwords = list("visitorPasswords");
        String pwd = String.format(Locale.ROOT, "%06d", (Math.abs((account + passwords.size() + now()).hashCode())) % 1000000);
        JSONObject visitor = new JSONObject(true);
        visitor.put("account", account);
        visitor.put("password", pwd);
        visitor.put("time", now());
        passwords.add(visitor);
        return pri(true, "", pwd);
    }

    /** The open-door modes of the room's community, else of the caller's community. */
    private Object openDoorMode(Request q, String roomId) {
        JSONObject room = byId("rooms", roomId);
        JSONObject community = community(room != null ? room.getString("CO_ID") : homeCommunity(caller(q)));
        if (community == null) {
            return pri(false, "房间不存在", null);
        }
        JSONObject mode = new JSONObject(true);
        mode.put("QRcode", community.getBooleanValue("QRcode"));
        mode.put("Randoms", community.getBooleanValue("Randoms"));
        return pri(true, "", mode);
    }

    private Object notices(Request q) {
        Set<String> communities = communitiesOf(caller(q));
        JSONArray list = new JSONArray();
        for (Object o : data().getJSONArray("notices")) {
            JSONObject notice = (JSONObject) o;
            if (communities.contains(notice.getString("community"))) {
                list.add(notice);
            }
        }
        return pri(true, "", list);
    }

    private Object fiveKCommunities(Request q) {
        JSONArray names = new JSONArray();
        for (String id : fiveK(caller(q))) {
            names.add(community(id).getString("Name"));
        }
        return pri(true, "", names);
    }

    /** The caller's 5K doors, of one community when coName is given. */
    private Object fiveKDoors(Request q) {
        String coName = q.param("coName");
        JSONArray list = new JSONArray();
        for (String id : fiveK(caller(q))) {
            String name = community(id).getString("Name");
            if (coName != null && !coName.equals(name)) {
                continue;
            }
            for (JSONObject door : doorsOf(id)) {
                JSONObject item = new JSONObject(true);
                item.put("Num", door.getString("num"));
                item.put("Name", door.getString("name"));
                item.put("CoName", name);
                item.put("Account", door.getString("talk"));
                item.put("IntercomUserId", door.getString("talk"));
                list.add(item);
            }
        }
        return pri(true, "", list);
    }

    private Object guardCommunities(Request q) {
        String account = caller(q);
        if (!isGuard(account)) {
            return pri(false, "登录已失效", null);
        }
        JSONArray list = new JSONArray();
        for (String id : communitiesOf(account)) {
            JSONObject item = new JSONObject(true);
            item.put("ID", id);
            item.put("Name", community(id) == null ? id : community(id).getString("Name"));
            list.add(item);
        }
        return pri(true, "", list);
    }

    /** A guard's doors, of one community when coid is given. */
    private Object guardDoors(Request q, String coid) {
        String account = caller(q);
        if (!isGuard(account)) {
            return pri(false, "登录已失效", null);
        }
        List<JSONObject> doors = new ArrayList<>();
        for (JSONObject door : residentDoors(account)) {
            if (coid == null || coid.equals(door.getString("community"))) {
                doors.add(door);
            }
        }
        return pri(true, "", mobileDoors(doors));
    }

    private Object appDoors(Request q) {
        JSONArray list = new JSONArray();
        for (JSONObject door : residentDoors(q.param("account"))) {
            JSONObject item = new JSONObject(true);
            item.put("talkName", door.getString("talk"));
            item.put("equipmentNum", door.getString("num"));
            item.put("equipmentName", door.getString("name"));
            list.add(item);
        }
        return user(q.param("account")) == null ? app("1", "账号不存在", null) : app("0", "", list);
    }

    // ---------------- rooms ----------------

    private Object myCommunities(Request q) {
        String account = caller(q);
        JSONArray list = new JSONArray();
        for (String id : communitiesOf(account)) {
            JSONObject c = community(id);
            JSONObject item = new JSONObject(true);
            item.put("ID", id);
            item.put("Name", c.getString("Name"));
            item.put("EqSerial", c.getIntValue("EqSerial"));
            list.add(item);
        }
        return account == null ? pri(false, "登录已失效", null) : pri(true, "", list);
    }

    /** Default room, nickname and mobile of an old account (token part) or a resident (bearer). */
    private Object updateHouse(Request q) {
        String account = caller(q);
        JSONObject holder = old(account) != null ? old(account) : user(account);
        if (holder == null) {
            return pri(false, "登录已失效", null);
        }
        String roomId = q.param("DefaultRoomId");
        if (roomId != null) {
            if (!roomIds(account).contains(roomId)) {
                return pri(false, "房间不存在", null);
            }
            holder.put("roomId", roomId);
        }
        String nickName = q.param("NickName");
        if (nickName != null) {
            holder.put(old(account) != null ? "name" : "nickName", nickName);
        }
        return pri(true, "", house(account));
    }

    /** Binds an old account (account and password) to a room of this private cloud. */
    private Object bindPrivateRoom(Request q) {
        JSONObject old = old(q.param("Account"));
        JSONObject room = byId("rooms", q.param("DefaultRoomId"));
        if (old == null || !old.getString("password").equals(q.param("Password"))) {
            return pri(false, "账号或密码错误", null);
        }
        if (room == null) {
            return pri(false, "房间不存在", null);
        }
        String account = old.getString("account");
        houseRoomIds(old.getString("houseId")).add(room.getString("ID"));
        old.put("roomId", room.getString("ID"));
        data().put("tokenCount", data().getIntValue("tokenCount") + 1);
        String token = "pri-room" + data().getIntValue("tokenCount");
        CloudServer.data().getJSONObject("account").getJSONObject("tokens").put(token, account);
        JSONObject houseAndRoom = new JSONObject(true);
        houseAndRoom.put("House", house(account));
        houseAndRoom.put("PriRoomView", roomView(room));
        houseAndRoom.put("Token", token);
        return pri(true, "", houseAndRoom);
    }

    private Object bindPush(Request q) {
        String account = caller(q);
        if (account == null) {
            return pri(false, "登录已失效", null);
        }
        data().getJSONObject("pushIds").put(account, q.param("pushId"));
        return pri(true, "", null);
    }

    private Object areas(Request q) {
        String parent = q.param("id");
        JSONArray list = new JSONArray();
        for (Object o : data().getJSONArray("areas")) {
            JSONObject area = (JSONObject) o;
            String p = area.getString("parent");
            if (parent == null || parent.isEmpty() ? p == null : parent.equals(p)) {
                list.add(area);
            }
        }
        return pri(true, "", list);
    }

    private Object areaCommunities(Request q) {
        JSONArray list = new JSONArray();
        for (Object o : data().getJSONArray("communities")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("area") != null && c.getString("area").equals(q.param("areaId"))) {
                JSONObject item = new JSONObject(true);
                item.put("ID", c.getString("ID"));
                item.put("Name", c.getString("Name"));
                item.put("PrivateHost", c.getString("host"));
                list.add(item);
            }
        }
        return pri(true, "", list);
    }

    /** Buildings of a community (csId empty), units of a building ("co/building"), none under a unit. */
    private Object structs(Request q) {
        String co = q.param("coId");
        String cs = q.param("csId");
        Set<String> ids = new LinkedHashSet<>();
        for (Object o : data().getJSONArray("rooms")) {
            JSONObject room = (JSONObject) o;
            String building = co + "/" + room.getString("CSName");
            if (!room.getString("CO_ID").equals(co)) {
                continue;
            }
            if (cs == null || cs.isEmpty()) {
                ids.add(building);
            } else if (cs.equals(building)) {
                ids.add(building + "/" + room.getString("unit"));
            }
        }
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject item = new JSONObject(true);
            item.put("ID", id);
            item.put("Name", id.substring(id.lastIndexOf('/') + 1));
            list.add(item);
        }
        return pri(true, "", list);
    }

    private Object structRooms(Request q) {
        JSONArray list = new JSONArray();
        for (Object o : data().getJSONArray("rooms")) {
            JSONObject room = (JSONObject) o;
            String unit = room.getString("CO_ID") + "/" + room.getString("CSName") + "/" + room.getString("unit");
            if (unit.equals(q.param("csId"))) {
                JSONObject item = new JSONObject(true);
                item.put("ID", room.getString("ID"));
                item.put("Name", room.getString("Name"));
                item.put("PriUrl", community(room.getString("CO_ID")).getString("host"));
                list.add(item);
            }
        }
        return pri(true, "", list);
    }

    /** The rooms of the resident's community as buildings (islast 1) → units (islast 0) → rooms. */
    private Object communityRooms(Request q) {
        JSONObject user = user(q.param("account"));
        if (user == null) {
            return app("1", "账号不存在", null);
        }
        JSONArray buildings = new JSONArray();
        for (Object o : data().getJSONArray("rooms")) {
            JSONObject room = (JSONObject) o;
            if (!room.getString("CO_ID").equals(user.getString("comId"))) {
                continue;
            }
            JSONObject building = child(buildings, room.getString("CSName"), "1", "units");
            JSONObject unit = child(building.getJSONArray("units"), room.getString("unit"), "0", "rooms");
            JSONObject item = new JSONObject(true);
            item.put("id", room.getString("ID"));
            item.put("name", room.getString("Name"));
            item.put("islast", "2");
            unit.getJSONArray("rooms").add(item);
        }
        return app("0", "", buildings);
    }

    private Object bindCommunityRoom(Request q) {
        JSONObject user = user(q.param("account"));
        JSONObject room = byId("rooms", q.param("roomId"));
        if (user == null || room == null || !room.getString("CO_ID").equals(user.getString("comId"))) {
            return app("1", user == null ? "账号不存在" : "房间不存在", null);
        }
        user.put("roomId", room.getString("ID"));
        houseRoomIds(user.getString("account")).add(room.getString("ID"));
        return app("0", "绑定成功", null);
    }

    // ---------------- adverts ----------------

    /** The first advert for the caller's community, or for everyone. */
    private Object advert(Request q) {
        Set<String> communities = communitiesOf(q.param("account"));
        for (Object o : data().getJSONArray("adverts")) {
            JSONObject ad = (JSONObject) o;
            String co = ad.getString("community");
            if (co == null || communities.contains(co)) {
                JSONObject info = new JSONObject(true);
                info.put("id", ad.getString("id"));
                info.put("url", ad.getString("url"));
                info.put("posturl", ad.getString("posturl"));
                JSONObject answer = app("0", "", info);
                answer.put("idnName", "http://web.service.example/");
                return answer;
            }
        }
        return app("1", "暂无广告", null);
    }

    private Object advertClick(Request q) {
        JSONObject ad = null;
        for (Object o : data().getJSONArray("adverts")) {
            if (((JSONObject) o).getString("id").equals(q.param("id"))) {
                ad = (JSONObject) o;
            }
        }
        if (ad == null) {
            return app("1", "广告不存在", null);
        }
        ad.put("clicks", ad.getIntValue("clicks") + 1);
        return app("0", "", String.valueOf(ad.getIntValue("clicks")));
    }

    // ---------------- state ----------------

    private static JSONObject data() {
        return CloudServer.data().getJSONObject("door");
    }

    private static JSONArray list(String name) {
        return data().getJSONArray(name);
    }

    private static JSONObject account() {
        return CloudServer.data().getJSONObject("account");
    }

    private static String caller(Request q) {
        String token = q.param("token");
        if (token == null || token.isEmpty()) {
            String header = q.header("Authorization");
            token = header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
        }
        return token == null ? null : account().getJSONObject("tokens").getString(token);
    }

    private static JSONObject find(String list, String account) {
        if (account == null) {
            return null;
        }
        for (Object o : account().getJSONArray(list)) {
            if (account.equals(((JSONObject) o).getString("account"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject user(String account) {
        return find("users", account);
    }

    private static JSONObject old(String account) {
        return find("haina", account);
    }

    private static boolean isGuard(String account) {
        JSONObject user = user(account);
        return user != null && "UHOME_GUARD".equals(user.getString("role"));
    }

    private static String accountByTalk(String talk) {
        for (String list : new String[]{"users", "haina"}) {
            for (Object o : account().getJSONArray(list)) {
                if (talk != null && talk.equals(((JSONObject) o).getString("talkAccount"))) {
                    return ((JSONObject) o).getString("account");
                }
            }
        }
        return null;
    }

    private static JSONObject byId(String list, String id) {
        for (Object o : data().getJSONArray(list)) {
            if (((JSONObject) o).getString("ID").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject community(String id) {
        return id == null ? null : byId("communities", id);
    }

    private static JSONObject door(String num) {
        for (Object o : data().getJSONArray("doors")) {
            if (((JSONObject) o).getString("num").equals(num)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static List<JSONObject> doorsOf(String community) {
        List<JSONObject> doors = new ArrayList<>();
        for (Object o : data().getJSONArray("doors")) {
            if (((JSONObject) o).getString("community").equals(community)) {
                doors.add((JSONObject) o);
            }
        }
        return doors;
    }

    /** The community of an old account's default room, or a resident's own community. */
    private static String homeCommunity(String account) {
        if (old(account) != null) {
            JSONObject room = byId("rooms", old(account).getString("roomId"));
            return room == null ? null : room.getString("CO_ID");
        }
        return user(account) == null ? null : user(account).getString("comId");
    }

    /** Communities whose doors the account may open: see the class comment. */
    private static Set<String> communitiesOf(String account) {
        Set<String> ids = new LinkedHashSet<>();
        if (old(account) != null) {
            for (String roomId : roomIds(account)) {
                JSONObject room = byId("rooms", roomId);
                if (room != null) {
                    ids.add(room.getString("CO_ID"));
                }
            }
        } else if (user(account) != null) {
            ids.addAll(user(account).getJSONArray("comIds").toJavaList(String.class));
        }
        ids.addAll(fiveK(account));
        return ids;
    }

    private static List<String> fiveK(String account) {
        JSONArray ids = account == null ? null : data().getJSONObject("fiveK").getJSONArray(account);
        return ids == null ? new ArrayList<String>() : ids.toJavaList(String.class);
    }

    /** An old account opens only its default room's community; others all of theirs. */
    private static List<JSONObject> residentDoors(String account) {
        List<JSONObject> doors = new ArrayList<>();
        if (old(account) != null) {
            String home = homeCommunity(account);
            return home == null ? doors : doorsOf(home);
        }
        for (String id : communitiesOf(account)) {
            if (!fiveK(account).contains(id)) {
                doors.addAll(doorsOf(id));
            }
        }
        return doors;
    }

    private static boolean mayOpen(String account, JSONObject door) {
        if (fiveK(account).contains(door.getString("community"))) {
            return true;
        }
        for (JSONObject d : residentDoors(account)) {
            if (d == door) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray mobileDoors(List<JSONObject> doors) {
        JSONArray list = new JSONArray();
        for (JSONObject door : doors) {
            JSONObject c = community(door.getString("community"));
            JSONObject item = new JSONObject(true);
            item.put("EQ_AutoID", door.getString("num"));
            item.put("EQ_Num", door.getString("num"));
            item.put("EQ_Name", door.getString("name"));
            item.put("EQ_TalkName", door.getString("talk"));
            item.put("EQ_CommunityID", door.getString("community"));
            item.put("EQ_CommunityName", c.getString("Name"));
            list.add(item);
        }
        return list;
    }

    private static JSONArray houseRoomIds(String key) {
        JSONObject houseRooms = data().getJSONObject("houseRooms");
        if (!houseRooms.containsKey(key)) {
            houseRooms.put(key, new JSONArray());
        }
        return houseRooms.getJSONArray(key);
    }

    /** The rooms of an old account's house or of a resident, the default one included. */
    private static List<String> roomIds(String account) {
        List<String> ids = new ArrayList<>();
        JSONObject holder = old(account) != null ? old(account) : user(account);
        if (holder == null) {
            return ids;
        }
        String key = old(account) != null ? holder.getString("houseId") : account;
        ids.addAll(houseRoomIds(key).toJavaList(String.class));
        if (holder.getString("roomId") != null && !ids.contains(holder.getString("roomId"))) {
            ids.add(0, holder.getString("roomId"));
        }
        return ids;
    }

    private static JSONArray rooms(String account) {
        JSONArray list = new JSONArray();
        for (String id : roomIds(account)) {
            JSONObject room = byId("rooms", id);
            if (room != null) {
                list.add(roomView(room));
            }
        }
        return list;
    }

    /** A room's address (building, unit, room), the private cloud's AddressR; null when there is no such room. */
    static String address(String roomId) {
        JSONObject room = byId("rooms", roomId);
        return room == null ? null : room.getString("CSName") + room.getString("unit") + room.getString("Name");
    }

    private static JSONObject roomView(JSONObject room) {
        JSONObject c = community(room.getString("CO_ID"));
        String address = address(room.getString("ID"));
        JSONObject view = new JSONObject(true);
        view.put("ID", room.getString("ID"));
        view.put("CO_ID", room.getString("CO_ID"));
        view.put("Name", room.getString("Name"));
        view.put("COName", c.getString("Name"));
        view.put("CSName", room.getString("CSName"));
        view.put("FullName", c.getString("Name") + address);
        view.put("AddressR", address);
        view.put("RHIsAudited", true);
        return view;
    }

    /** The private cloud's house of an old account or a resident. */
    private static JSONObject house(String account) {
        JSONObject old = old(account);
        JSONObject holder = old != null ? old : user(account);
        JSONObject house = new JSONObject(true);
        house.put("ID", old != null ? old.getString("houseId") : account);
        house.put("Account", account);
        house.put("Mobile", holder.getString("mobile"));
        house.put("NickName", holder.getString(old != null ? "name" : "nickName"));
        house.put("DefaultRoomId", holder.getString("roomId"));
        house.put("TalkAccount", holder.getString("talkAccount"));
        house.put("TalkPassword", holder.getString("talkPassword"));
        house.put("IsAudited", true);
        return house;
    }

    private static JSONObject child(JSONArray items, String name, String islast, String children) {
        for (Object o : items) {
            if (((JSONObject) o).getString("name").equals(name)) {
                return (JSONObject) o;
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("id", name);
        item.put("name", name);
        item.put("islast", islast);
        item.put(children, new JSONArray());
        items.add(item);
        return item;
    }

    private static void log(JSONObject door, String account, String way) {
        JSONObject unlock = new JSONObject(true);
        unlock.put("door", door.getString("num"));
        unlock.put("by", account);
        unlock.put("way", way);
        unlock.put("time", now());
        list("unlocks").add(unlock);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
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

    /** The community API's answer: resultCode ("0" success), msg, data. */
    private static JSONObject app(String code, String msg, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("resultCode", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }
}
