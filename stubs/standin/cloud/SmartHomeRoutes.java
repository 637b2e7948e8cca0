package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): the smart-home paths of the app cloud and of the IoT cloud.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The smart-home paths, answered from one state: {@code CloudServer.data().getJSONObject("smarthome")}
 * (seed: key "smarthome" of seed.json).
 * <pre>
 * smarthome
 *   gateways[]  one bound gateway each: the Equipment fields (id, account, device_name, device_num,
 *               device_code, device_pwd, dtid, pid, tx_port1, domain, is_show; all strings), "current"
 *               (the account's gateway chosen last, changeDevice), and its
 *     rooms[]     {id, name} (strings)
 *     devices[]   V1 (dtid not 2000-2006): the ControlDevice fields {id, name, type, roomId, switchState,
 *                 coreParamType, coreParamvalue, unitCode}; control_url is added when listed.
 *                 V2 (dtid 2000-2006): the DeviceSchema fields {id, name, devType, classify, roomId,
 *                 properties[]}, a property being the Property fields {name, type, value, access
 *                 (1 read, 2 write, 3 both), unit, display, precision, xNumberRange, xEnumRange, ...}
 *     scenes[]    V1 {id, name, active, actions[{id, status}]}; V2 {id, name, current,
 *                 actions[{id, name, value}]} (device id, property, value)
 *   cameras[]   Camera fields plus "account"   (listed by getCameraGunList)
 *   catEyes[]   CatEyeMachine fields plus "roomId" (listed by findCatEyeListByRoomId)
 * </pre>
 * Other route classes read and change the same objects through {@link #state()}, {@link #gateway},
 * {@link #device}, {@link #property} and {@link #setProperty}, and answer with {@link #ok}/{@link #fail}
 * (app cloud: {resultCode, msg, data}) or {@link #iotOk}/{@link #iotFail} (IoT cloud: {code, msg, data}).
 * A gateway's device number ("num", "devId", "device_num" in requests) is the key the app sends; the
 * app cloud's paths check that the gateway is bound to the request's "account", the IoT cloud's that an
 * Authorization header came (the app's Basic header).
 */
public final class SmartHomeRoutes implements Routes {

    /**
     * The path every V1 device's control_url names (the code posts account, devId, opid, type, status;
     * for metering sockets 47/48 num, id, outletSwitch, subType).
     */
    private static final String CONTROL_PATH = "/api/app/ctrl/DeviceControl";

    private static final String[] EQUIPMENT = {"id", "device_name", "pid", "device_num", "device_code",
            "device_pwd", "tx_port1", "tx_port2", "domain", "dtid", "is_show", "areaIP"};

    @Override
    public void addTo(Router router) {
        router.on("/api/app/smarthome/getHostDeviceList", this::getHostDeviceList);
        router.on("/api/app/smarthome/addHostDevice", this::addHostDevice);
        router.on("/api/app/smarthome/updateHostDevice", this::updateHostDevice);
        router.on("/api/app/smarthome/delHostDevice", this::delHostDevice);
        router.on("/api/app/smarthome/changeDevice", this::changeDevice);
        router.on("/api/app/smarthome/getCameraGunList", this::getCameraGunList);
        router.on("/api/app/cateye/findCatEyeListByRoomId", this::findCatEyeListByRoomId);
        router.on("/api/app/ctrl/GetDeviceList", this::getDeviceList);
        router.on("/api/app/ctrl/GetSceneList", this::getSceneList);
        router.on("/api/app/ctrl/StartScene", this::startScene);
        router.on(CONTROL_PATH, this::deviceControl);
        router.on("/v2/CtrlMachine/GetDeviceSchemaList", this::getDeviceSchemaList);
        router.on("/v2/CtrlMachine/GetSceneInfoList", this::getSceneInfoList);
        router.on("/v2/CtrlMachine/StartScene", this::startSceneV2);
        router.on("/v2/CtrlMachine/CtrlDevice", this::ctrlDevice);
        router.on("/v2/CtrlMachine/GetDeviceData", this::getDeviceData);
    }

    // ================================= state, for every route class

    public static JSONObject state() {
        return CloudServer.data().getJSONObject("smarthome");
    }

    /**
     * The bound gateway with this device number, or null.
     */
    public static JSONObject gateway(String num) {
        for (JSONObject gateway : list(state(), "gateways")) {
            if (gateway.getString("device_num").equals(num)) {
                return gateway;
            }
        }
        return null;
    }

    /**
     * A device of the gateway with this number, by id; null when either is missing.
     */
    public static JSONObject device(String num, String id) {
        JSONObject gateway = gateway(num);
        return gateway == null ? null : byId(list(gateway, "devices"), id);
    }

    /**
     * A V2 device's property by name, or null.
     */
    public static JSONObject property(JSONObject device, String name) {
        for (JSONObject property : list(device, "properties")) {
            if (property.getString("name").equals(name)) {
                return property;
            }
        }
        return null;
    }

    /**
     * Sets a V2 device's property; returns why it can't (no such device or property, not writable),
     * or null when set.
     */
    public static String setProperty(String num, String id, String name, Object value) {
        JSONObject device = device(num, id);
        if (device == null) {
            return "设备不存在";
        }
        JSONObject property = property(device, name);
        if (property == null) {
            return "属性不存在: " + name;
        }
        int access = property.getIntValue("access");
        if (access != 2 && access != 3) {
            return "属性不可控制: " + name;
        }
        property.put("value", value);
        return null;
    }

    /**
     * The app cloud's answer: {resultCode "0", msg "", data, idnName "", token ""} (the parser reads all five).
     */
    public static Object ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", "0");
        answer.put("msg", "");
        answer.put("data", data);
        answer.put("idnName", "");
        answer.put("token", "");
        return answer;
    }

    /**
     * The app cloud's refusal: {resultCode "1", msg}.
     */
    public static Object fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", "1");
        answer.put("msg", msg);
        answer.put("data", "");
        answer.put("idnName", "");
        answer.put("token", "");
        return answer;
    }

    /**
     * The IoT cloud's answer: {code 0, msg "", data}.
     */
    public static Object iotOk(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("data", data);
        return answer;
    }

    /**
     * The IoT cloud's refusal: {code 1, msg}.
     */
    public static Object iotFail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("msg", msg);
        return answer;
    }

    // ================================= gateways (app cloud)

    private Object getHostDeviceList(Request request) {
        JSONArray list = new JSONArray();
        for (JSONObject gateway : list(state(), "gateways")) {
            if (gateway.getString("account").equals(request.param("account"))) {
                JSONObject equipment = new JSONObject(true);
                for (String key : EQUIPMENT) {
                    equipment.put(key, gateway.get(key));
                }
                list.add(equipment);
            }
        }
        return ok(list);
    }

    private Object addHostDevice(Request request) {
        String num = request.param("device_num");
        if (empty(request.param("account")) || empty(num) || empty(request.param("device_code"))
                || empty(request.param("device_name")) || empty(request.param("device_pwd"))) {
            return fail("参数不全");
        }
        if (gateway(num) != null) {
            return fail("该主机已被绑定");
        }
        JSONObject gateway = new JSONObject(true);
        int id = 0;
        for (JSONObject g : list(state(), "gateways")) {
            id = Math.max(id, g.getIntValue("id"));
        }
        gateway.put("id", String.valueOf(id + 1));
        gateway.put("account", request.param("account"));
        copyEquipment(request, gateway);
        gateway.put("is_show", "1");
        gateway.put("rooms", new JSONArray());
        gateway.put("devices", new JSONArray());
        gateway.put("scenes", new JSONArray());
        state().getJSONArray("gateways").add(gateway);
        return ok("");
    }

    private Object updateHostDevice(Request request) {
        JSONObject gateway = ownGateway(request.param("id"), request.param("account"));
        if (gateway == null) {
            return fail("主机不存在");
        }
        JSONObject other = gateway(request.param("device_num"));
        if (other != null && other != gateway) {
            return fail("该主机已被绑定");
        }
        copyEquipment(request, gateway);
        return ok("");
    }

    private Object delHostDevice(Request request) {
        JSONObject gateway = ownGateway(request.param("did"), request.param("account"));
        if (gateway == null) {
            return fail("主机不存在");
        }
        state().getJSONArray("gateways").remove(gateway);
        return ok("");
    }

    private Object changeDevice(Request request) {
        JSONObject chosen = ownGateway(request.param("id"), request.param("account"));
        if (chosen == null) {
            return fail("主机不存在");
        }
        for (JSONObject gateway : list(state(), "gateways")) {
            if (gateway.getString("account").equals(chosen.getString("account"))) {
                gateway.put("current", gateway == chosen);
            }
        }
        return ok("");
    }

    private Object getCameraGunList(Request request) {
        JSONArray list = new JSONArray();
        for (JSONObject camera : list(state(), "cameras")) {
            if (camera.getString("account").equals(request.param("account"))) {
                list.add(camera);
            }
        }
        return ok(list);
    }

    private Object findCatEyeListByRoomId(Request request) {
        JSONArray list = new JSONArray();
        int size = Integer.parseInt(request.param("pageSize"));
        int skip = (Integer.parseInt(request.param("pageNo")) - 1) * size;
        for (JSONObject catEye : list(state(), "catEyes")) {
            if (catEye.getString("roomId").equals(request.param("roomId")) && skip-- <= 0 && list.size() < size) {
                list.add(catEye);
            }
        }
        return ok(list);
    }

    // ================================= V1 devices and scenes (app cloud)

    private Object getDeviceList(Request request) {
        JSONObject gateway = accountGateway(request, "devId");
        if (gateway == null) {
            return fail("主机不存在");
        }
        JSONArray devices = new JSONArray();
        for (JSONObject device : list(gateway, "devices")) {
            JSONObject copy = (JSONObject) device.clone();
            copy.put("control_url", request.scheme() + "://" + request.host() + CONTROL_PATH);
            devices.add(copy);
        }
        JSONObject data = new JSONObject(true);
        data.put("devices", devices);
        data.put("rooms", gateway.getJSONArray("rooms"));
        return ok(data);
    }

    private Object getSceneList(Request request) {
        JSONObject gateway = accountGateway(request, "devId");
        if (gateway == null) {
            return fail("主机不存在");
        }
        JSONArray scenes = new JSONArray();
        for (JSONObject scene : list(gateway, "scenes")) {
            JSONObject copy = new JSONObject(true);
            copy.put("id", scene.getString("id"));
            copy.put("name", scene.getString("name"));
            copy.put("active", scene.getBooleanValue("active"));
            scenes.add(copy);
        }
        return ok(scenes);
    }

    /**
     * Sets each action's device to its status and makes the scene the active one.
     */
    private Object startScene(Request request) {
        JSONObject gateway = accountGateway(request, "devId");
        JSONObject scene = gateway == null ? null : byId(list(gateway, "scenes"), request.param("sceneId"));
        if (scene == null) {
            return fail("情景不存在");
        }
        for (JSONObject action : list(scene, "actions")) {
            JSONObject device = byId(list(gateway, "devices"), action.getString("id"));
            if (device != null) {
                setStatus(device, action.getIntValue("status"));
            }
        }
        for (JSONObject s : list(gateway, "scenes")) {
            s.put("active", s == scene);
        }
        return ok("");
    }

    private Object deviceControl(Request request) {
        boolean socket = request.param("outletSwitch") != null;
        JSONObject gateway = accountGateway(request, socket ? "num" : "devId");
        JSONObject device = gateway == null ? null : byId(list(gateway, "devices"), request.param(socket ? "id" : "opid"));
        if (device == null) {
            return fail("设备不存在");
        }
        String status = request.param(socket ? "outletSwitch" : "status");
        if (status == null || !status.matches("-?\\d+")) {
            return fail("参数错误");
        }
        setStatus(device, Integer.parseInt(status));
        return ok("");
    }

    /**
     * The value is the device's switch state (a position or brightness too, as the pages read it);
     * a device with a core parameter keeps it there as well.
     */
    private static void setStatus(JSONObject device, int status) {
        if (device.getIntValue("coreParamType") != 0) {
            device.put("coreParamvalue", status);
        }
        device.put("switchState", status);
    }

    // ================================= V2 (IoT cloud)

    private Object getDeviceSchemaList(Request request) {
        JSONObject gateway = gateway(request.param("num"));
        if (gateway == null || request.header("Authorization") == null) {
            return iotFail("设备不在线");
        }
        JSONObject data = new JSONObject(true);
        data.put("devices", gateway.getJSONArray("devices"));
        data.put("rooms", gateway.getJSONArray("rooms"));
        return iotOk(data);
    }

    private Object getSceneInfoList(Request request) {
        JSONObject gateway = gateway(request.param("num"));
        if (gateway == null || request.header("Authorization") == null) {
            return iotFail("设备不在线");
        }
        JSONArray scenes = new JSONArray();
        for (JSONObject scene : list(gateway, "scenes")) {
            JSONObject copy = new JSONObject(true);
            copy.put("id", scene.getString("id"));
            copy.put("name", scene.getString("name"));
            copy.put("current", scene.getBooleanValue("current"));
            scenes.add(copy);
        }
        return iotOk(scenes);
    }

    /**
     * Sets each action's property; the scene becomes the current one.
     */
    private Object startSceneV2(Request request) {
        String num = request.param("num");
        JSONObject gateway = gateway(num);
        JSONObject scene = gateway == null ? null : byId(list(gateway, "scenes"), request.param("sceneId"));
        if (scene == null || request.header("Authorization") == null) {
            return iotFail("场景不存在");
        }
        for (JSONObject action : list(scene, "actions")) {
            String error = setProperty(num, action.getString("id"), action.getString("name"), action.get("value"));
            if (error != null) {
                return iotFail(error);
            }
        }
        for (JSONObject s : list(gateway, "scenes")) {
            s.put("current", s == scene);
        }
        return iotOk(true);
    }

    /**
     * PATCH with a JSON-patch body: [{"op": "replace", "path": "/property", "value": v}, ...].
     */
    private Object ctrlDevice(Request request) {
        if (request.header("Authorization") == null) {
            return iotFail("未授权");
        }
        JSONArray patch;
        try {
            patch = JSON.parseArray(request.body());
        } catch (RuntimeException e) {
            patch = null;
        }
        if (patch == null || patch.isEmpty()) {
            return iotFail("参数错误");
        }
        for (int i = 0; i < patch.size(); i++) {
            JSONObject operation = patch.getJSONObject(i);
            String path = operation.getString("path");
            if (!"replace".equals(operation.getString("op")) || path == null || !path.startsWith("/")) {
                return iotFail("参数错误");
            }
            String error = setProperty(request.param("num"), request.param("id"), path.substring(1), operation.get("value"));
            if (error != null) {
                return iotFail(error);
            }
        }
        return iotOk(true);
    }

    private Object getDeviceData(Request request) {
        JSONObject device = device(request.param("num"), request.param("id"));
        if (device == null || request.header("Authorization") == null) {
            return iotFail("设备不存在");
        }
        JSONObject properties = new JSONObject(true);
        for (JSONObject property : list(device, "properties")) {
            properties.put(property.getString("name"), property.get("value"));
        }
        JSONObject data = new JSONObject(true);
        data.put("properties", properties);
        return iotOk(data);
    }

    // ================================= helpers

    private static void copyEquipment(Request request, JSONObject gateway) {
        for (String key : new String[]{"device_name", "device_num", "device_code", "device_pwd", "tx_port1",
                "domain", "dtid", "pid"}) {
            if (request.param(key) != null) {
                gateway.put(key, request.param(key));
            }
        }
    }

    /**
     * The gateway with this id bound to this account, or null.
     */
    private static JSONObject ownGateway(String id, String account) {
        JSONObject gateway = byId(list(state(), "gateways"), id);
        return gateway != null && gateway.getString("account").equals(account) ? gateway : null;
    }

    /**
     * The gateway whose number the request sends under numParam, if bound to the request's account.
     */
    private static JSONObject accountGateway(Request request, String numParam) {
        JSONObject gateway = gateway(request.param(numParam));
        return gateway != null && gateway.getString("account").equals(request.param("account")) ? gateway : null;
    }

    private static JSONObject byId(Iterable<JSONObject> list, String id) {
        for (JSONObject item : list) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The objects of a list in the state (the same objects, so changes stay), or none.
     */
    private static List<JSONObject> list(JSONObject owner, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = owner.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
