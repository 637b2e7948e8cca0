package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): the smart door-lock paths (unlock, keys, temporary passwords, open log).

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The door locks of the smart-home gateways ({@link SmartHomeRoutes#state()}): a lock is a device of a
 * gateway bound to the request's account, V1 type 18 (fingerprint) or 33 (face), V2 classify 7. What
 * each lock holds lies under the top-level key "doorlock" (seed: seed.json):
 * <pre>
 * doorlock
 *   locks[]  {num (gateway number), id (device id), nextId,
 *             keys[]      {pwdId, keyType (1 fingerprint, 2 face, 3 IC card, 4 password), label},
 *             passwords[] {pwdID, tempPWD, effectTime ("yyyy-MM-dd HH:mm"), effectiveTime (hours, 0.5 a step), effectiveNum},
 *             log[]       {id, keyId, label, openType, openTypeStr, ctime}  newest first}
 * </pre>
 * A lock with no entry yet gets an empty one. The app sends the gateway number as "devId" and the
 * lock's device id as "opid".
 */
public final class DoorLockRoutes implements Routes {

    private static final String TIME = "yyyy-MM-dd HH:mm";

    @Override
    public void addTo(Router router) {
        router.on("/api/app/ctrl/SmartLockOpen", this::open);
        router.on("/api/app/ctrl/GetSmartLockList", this::keys);
        router.on("/api/app/ctrl/SetSmartLock", this::setKey);
        router.on("/api/app/ctrl/GetTempPassWordList", this::passwords);
        router.on("/api/app/ctrl/SetTempPassWord", this::setPassword);
        router.on("/api/app/smarthome/getDoorLog", this::log);
    }

    /**
     * Opens the lock: the open is logged as a remote one (openType 5).
     */
    private Object open(Request request) {
        JSONObject lock = lock(request);
        if (lock == null) {
            return SmartHomeRoutes.fail("门锁不存在");
        }
        JSONObject entry = new JSONObject(true);
        entry.put("id", String.valueOf(nextId(lock)));
        entry.put("eqnum", lock.getString("num"));
        entry.put("eid", lock.getString("id"));
        entry.put("keyId", "0");
        entry.put("label", request.param("account"));
        entry.put("openType", "5");
        entry.put("openTypeStr", "远程开锁");
        entry.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        lock.getJSONArray("log").add(0, entry);
        return SmartHomeRoutes.ok("");
    }

    private Object keys(Request request) {
        JSONObject lock = lock(request);
        if (lock == null) {
            return SmartHomeRoutes.fail("门锁不存在");
        }
        JSONArray keys = new JSONArray();
        for (int i = 0; i < lock.getJSONArray("keys").size(); i++) {
            JSONObject key = (JSONObject) lock.getJSONArray("keys").getJSONObject(i).clone();
            key.put("devId", lock.getString("id"));
            keys.add(key);
        }
        return SmartHomeRoutes.ok(keys);
    }

    /**
     * actionType 1: a key's new label.
     */
    private Object setKey(Request request) {
        JSONObject lock = lock(request);
        if (lock == null) {
            return SmartHomeRoutes.fail("门锁不存在");
        }
        JSONObject key = byKey(lock.getJSONArray("keys"), "pwdId", request.param("pwdId"));
        String label = request.param("label");
        if (!"1".equals(request.param("actionType")) || key == null) {
            return SmartHomeRoutes.fail("钥匙不存在");
        }
        if (label == null || label.trim().isEmpty() || label.length() > 16) {
            return SmartHomeRoutes.fail("标签长度错误");
        }
        key.put("label", label);
        return SmartHomeRoutes.ok("");
    }

    /**
     * The lock's temporary passwords, each with its state at this moment (0 not yet in force, 1 in
     * force, 2 expired).
     */
    private Object passwords(Request request) {
        JSONObject lock = lock(request);
        if (lock == null) {
            return SmartHomeRoutes.fail("门锁不存在");
        }
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < lock.getJSONArray("passwords").size(); i++) {
            JSONObject password = (JSONObject) lock.getJSONArray("passwords").getJSONObject(i).clone();
            long from = parse(password.getString("effectTime"));
            long to = from + (long) (password.getDoubleValue("effectiveTime") * 3600000L);
            password.put("devId", lock.getString("id"));
            password.put("state", now < from ? 0 : now < to ? 1 : 2);
            list.add(password);
        }
        return SmartHomeRoutes.ok(list);
    }

    /**
     * actionType 0 adds a six-digit password in force from now + effectDelay seconds (now when not
     * positive) for effectiveTime hours; 2 deletes the one with pwdId.
     */
    private Object setPassword(Request request) {
        JSONObject lock = lock(request);
        if (lock == null) {
            return SmartHomeRoutes.fail("门锁不存在");
        }
        JSONArray passwords = lock.getJSONArray("passwords");
        if ("2".equals(request.param("actionType"))) {
            JSONObject password = byKey(passwords, "pwdID", request.param("pwdId"));
            if (password == null) {
                return SmartHomeRoutes.fail("密码不存在");
            }
            passwords.remove(password);
            return SmartHomeRoutes.ok("");
        }
        String psw = request.param("tempPWD");
        if (!"0".equals(request.param("actionType")) || psw == null || !psw.matches("\\d{6}")
                || request.param("effectiveTime") == null || !request.param("effectiveTime").matches("\\d+(\\.5|\\.0)?")
                || !number(request.param("effectiveNum"))) {
            return SmartHomeRoutes.fail("参数错误");
        }
        if (byKey(passwords, "tempPWD", psw) != null) {
            return SmartHomeRoutes.fail("密码已存在");
        }
        long delay = number(request.param("effectDelay")) ? Math.max(0, Long.parseLong(request.param("effectDelay"))) : 0;
        JSONObject password = new JSONObject(true);
        password.put("pwdID", String.valueOf(nextId(lock)));
        password.put("tempPWD", psw);
        password.put("effectTime", new SimpleDateFormat(TIME, Locale.CHINA).format(new Date(System.currentTimeMillis() + delay * 1000)));
        password.put("effectiveTime", Double.parseDouble(request.param("effectiveTime")));
        password.put("effectiveNum", Integer.parseInt(request.param("effectiveNum")));
        passwords.add(password);
        return SmartHomeRoutes.ok("");
    }

    private Object log(Request request) {
        JSONObject lock = lock(request);
        return lock == null ? SmartHomeRoutes.fail("门锁不存在") : SmartHomeRoutes.ok(lock.getJSONArray("log"));
    }

    // ================================= helpers

    /**
     * The state of the lock the request names, if it is a lock of a gateway of the request's account.
     */
    private static JSONObject lock(Request request) {
        String num = request.param("devId");
        String id = request.param("opid");
        JSONObject gateway = num == null ? null : SmartHomeRoutes.gateway(num);
        JSONObject device = id == null ? null : SmartHomeRoutes.device(num, id);
        if (gateway == null || device == null || !gateway.getString("account").equals(request.param("account"))) {
            return null;
        }
        int type = device.getIntValue("type");
        if (type != 18 && type != 33 && device.getIntValue("classify") != 7) {
            return null;
        }
        JSONArray locks = CloudServer.data().getJSONObject("doorlock").getJSONArray("locks");
        for (int i = 0; i < locks.size(); i++) {
            JSONObject lock = locks.getJSONObject(i);
            if (num.equals(lock.getString("num")) && id.equals(lock.getString("id"))) {
                return lock;
            }
        }
        JSONObject lock = new JSONObject(true);
        lock.put("num", num);
        lock.put("id", id);
        lock.put("nextId", 1);
        lock.put("keys", new JSONArray());
        lock.put("passwords", new JSONArray());
        lock.put("log", new JSONArray());
        locks.add(lock);
        return lock;
    }

    private static int nextId(JSONObject lock) {
        int id = lock.getIntValue("nextId");
        lock.put("nextId", id + 1);
        return id;
    }

    private static JSONObject byKey(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean number(String value) {
        return value != null && value.matches("-?\\d+");
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
