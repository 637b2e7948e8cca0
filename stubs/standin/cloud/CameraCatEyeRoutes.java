package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): the smart home's camera, cat-eye, alarm and capture paths.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Cameras and cat eyes live in the smart-home state ({@link SmartHomeRoutes#state()}: cameras[],
 * catEyes[]); the rest under "cameraCatEye" (seed.json):
 * <pre>
 * cameraCatEye
 *   warnMessages[]   {devId (gateway number), warn_type, warn_content, ctime "yyyy-MM-dd HH:mm:ss"}
 *   catEyeDevices[]  the cat eyes made: {deviceId, deviceCode, account (its call account)}
 *   records[]        {deviceId, type (0 file, 1 call, 2 alarm, 3 face), recordDate (ms), recordLen,
 *                    handle, callType, alertType, age, sex, catEyeFileList[{type (0 photo, 1 video), url}]}
 *   faces[]          {id, deviceId, nickName, fileURL}
 * photoRecords[]     captures {id, childNum (camera UID), url, recordTime (ms)}, as photoRecord/add
 *                    (CameraRoutes) keeps them (none at the start)
 * </pre>
 * A cat eye woken by awaken has "awake" true until dormant. Updating a camera and uploading a
 * picture are CameraRoutes' paths.
 */
public final class CameraCatEyeRoutes implements Routes {

    private static final String API = "/api/app/";

    @Override
    public void addTo(Router r) {
        r.on(API + "smarthome/addCameraGun", this::addCamera);
        r.on(API + "smarthome/delCameraGun", this::delCamera);
        r.on(API + "smarthome/queryWarnMessage", this::warnMessages);
        r.on(API + "photoRecord/queryPage", this::captures);
        r.on(API + "photoRecord/deleteById", this::deleteCapture);
        r.on(API + "cateye/findCatEyeById", this::findCatEye);
        r.on(API + "cateye/control/awaken", request -> wake(request, true));
        r.on(API + "cateye/control/dormant", request -> wake(request, false));
        r.on(API + "cateye/findRecordListByType", this::records);
        r.on(API + "cateye/findFaceList", this::faces);
        r.on(API + "cateye/setCatEyeFace", this::setFace);
        r.on(API + "cateye/delCatEyeFace", this::delFace);
        r.on(API + "cateye/addCatEye", this::addCatEye);
        r.on(API + "cateye/updCatEye", this::updCatEye);
        r.on(API + "cateye/delCatEye", this::delCatEye);
    }

    // ================================= cameras

    private Object addCamera(Request request) {
        String cid = request.param("cid");
        for (String key : new String[]{"account", "name", "cid", "userName", "passWord"}) {
            if (empty(request.param(key))) {
                return SmartHomeRoutes.fail("参数不全");
            }
        }
        if (!String.valueOf(request.param("type")).matches("\\d+")) {
            return SmartHomeRoutes.fail("类型错误");
        }
        if (find(SmartHomeRoutes.state(), "cameras", "cid", cid) != null) {
            return SmartHomeRoutes.fail("该摄像头已被绑定");
        }
        JSONObject camera = new JSONObject(true);
        camera.put("id", nextId(SmartHomeRoutes.state(), "cameras"));
        camera.put("account", request.param("account"));
        camera.put("name", request.param("name"));
        camera.put("cid", cid);
        camera.put("userName", request.param("userName"));
        camera.put("passWord", request.param("passWord"));
        camera.put("type", Integer.parseInt(request.param("type")));
        SmartHomeRoutes.state().getJSONArray("cameras").add(camera);
        return SmartHomeRoutes.ok("");
    }

    private Object delCamera(Request request) {
        JSONObject camera = find(SmartHomeRoutes.state(), "cameras", "id", request.param("id"));
        if (camera == null || !camera.getString("account").equals(request.param("account"))) {
            return SmartHomeRoutes.fail("摄像头不存在");
        }
        SmartHomeRoutes.state().getJSONArray("cameras").remove(camera);
        return SmartHomeRoutes.ok("");
    }

    // ================================= alarms and captures

    /**
     * The alarms of a gateway the account has bound, newest first.
     */
    private Object warnMessages(Request request) {
        JSONObject gateway = SmartHomeRoutes.gateway(String.valueOf(request.param("devId")));
        if (gateway == null || !gateway.getString("account").equals(request.param("account"))) {
            return SmartHomeRoutes.fail("主机不存在");
        }
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject message : list(own(), "warnMessages")) {
            if (message.getString("devId").equals(gateway.getString("device_num"))) {
                messages.add(message);
            }
        }
        messages.sort(Comparator.comparing((JSONObject m) -> m.getString("ctime")).reversed());
        return SmartHomeRoutes.ok(messages);
    }

    /**
     * One page (pageNum from 1, rows a page) of the captures of the cameras childNum names (comma
     * separated), newest first; each carries the name of its camera.
     */
    private Object captures(Request request) {
        List<String> children = Arrays.asList(String.valueOf(request.param("childNum")).split(","));
        int rows = Integer.parseInt(request.param("rows"));
        int skip = (Integer.parseInt(request.param("pageNum")) - 1) * rows;
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject record : list(CloudServer.data(), "photoRecords")) {
            if (children.contains(record.getString("childNum"))) {
                matching.add(record);
            }
        }
        matching.sort(Comparator.comparing((JSONObject m) -> m.getLongValue("recordTime")).reversed());
        JSONArray page = new JSONArray();
        for (int i = skip; i >= 0 && i < matching.size() && page.size() < rows; i++) {
            JSONObject record = (JSONObject) matching.get(i).clone();
            JSONObject camera = find(SmartHomeRoutes.state(), "cameras", "cid", record.getString("childNum"));
            record.put("name", camera == null ? null : camera.getString("name"));
            page.add(record);
        }
        JSONObject data = new JSONObject(true);
        data.put("dataList", page);
        return SmartHomeRoutes.ok(data);
    }

    private Object deleteCapture(Request request) {
        JSONObject record = find(CloudServer.data(), "photoRecords", "id", request.param("id"));
        if (record == null) {
            return SmartHomeRoutes.fail("记录不存在");
        }
        CloudServer.data().getJSONArray("photoRecords").remove(record);
        return SmartHomeRoutes.ok(true);
    }

    // ================================= cat eyes

    private Object findCatEye(Request request) {
        JSONObject catEye = find(SmartHomeRoutes.state(), "catEyes", "cateyeId", request.param("cateyeId"));
        return catEye == null ? SmartHomeRoutes.fail("猫眼不存在") : SmartHomeRoutes.ok(catEye);
    }

    /**
     * Wakes a cat eye that is online (true), or lets it sleep; false when an offline one can't wake.
     */
    private Object wake(Request request, boolean awake) {
        JSONObject catEye = find(SmartHomeRoutes.state(), "catEyes", "deviceId", request.param("deviceId"));
        if (catEye == null) {
            return SmartHomeRoutes.fail("猫眼不存在");
        }
        if (awake && !catEye.getBooleanValue("online")) {
            return SmartHomeRoutes.ok(false);
        }
        catEye.put("awake", awake);
        return SmartHomeRoutes.ok(true);
    }

    /**
     * One page of a cat eye's records of one type, newest first.
     */
    private Object records(Request request) {
        String deviceId = request.param("num");
        if (find(SmartHomeRoutes.state(), "catEyes", "deviceId", deviceId) == null) {
            return SmartHomeRoutes.fail("猫眼不存在");
        }
        int size = Integer.parseInt(request.param("pageSize"));
        int skip = (Integer.parseInt(request.param("pageNo")) - 1) * size;
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject record : list(own(), "records")) {
            if (record.getString("deviceId").equals(deviceId) && record.getString("type").equals(request.param("type"))) {
                matching.add(record);
            }
        }
        matching.sort(Comparator.comparing((JSONObject m) -> m.getLongValue("recordDate")).reversed());
        return SmartHomeRoutes.ok(matching.subList(Math.min(Math.max(skip, 0), matching.size()),
                Math.min(Math.max(skip, 0) + size, matching.size())));
    }

    private Object faces(Request request) {
        String deviceId = request.param("deviceId");
        if (find(SmartHomeRoutes.state(), "catEyes", "deviceId", deviceId) == null) {
            return SmartHomeRoutes.fail("猫眼不存在");
        }
        List<JSONObject> faces = new ArrayList<>();
        for (JSONObject face : list(own(), "faces")) {
            if (face.getString("deviceId").equals(deviceId)) {
                faces.add(face);
            }
        }
        return SmartHomeRoutes.ok(faces);
    }

    /**
     * Adds a face (no faceId) or changes one; its picture must be one the cloud holds (uploaded, or
     * the face's own).
     */
    private Object setFace(Request request) {
        String deviceId = request.param("deviceId");
        String image = request.param("faceImage");
        if (find(SmartHomeRoutes.state(), "catEyes", "deviceId", deviceId) == null) {
            return SmartHomeRoutes.fail("猫眼不存在");
        }
        JSONObject face = null;
        if (!empty(request.param("faceId"))) {
            face = find(own(), "faces", "id", request.param("faceId"));
            if (face == null || !face.getString("deviceId").equals(deviceId)) {
                return SmartHomeRoutes.fail("人脸不存在");
            }
        }
        boolean held = face != null && face.getString("fileURL").equals(image);
        held |= find(CloudServer.data(), "cameraPictures", "url", image) != null;
        if (empty(image) || !held || empty(request.param("faceInfo"))) {
            return SmartHomeRoutes.fail("人脸图片或名称不对");
        }
        if (face == null) {
            face = new JSONObject(true);
            face.put("id", nextId(own(), "faces"));
            face.put("deviceId", deviceId);
            own().getJSONArray("faces").add(face);
        }
        face.put("nickName", request.param("faceInfo"));
        face.put("fileURL", image);
        return SmartHomeRoutes.ok(true);
    }

    private Object delFace(Request request) {
        JSONObject face = find(own(), "faces", "id", request.param("faceId"));
        if (face == null || !face.getString("deviceId").equals(request.param("deviceId"))) {
            return SmartHomeRoutes.fail("人脸不存在");
        }
        own().getJSONArray("faces").remove(face);
        return SmartHomeRoutes.ok(true);
    }

    /**
     * Binds a cat eye that was made with this body number and hardware code to a room.
     */
    private Object addCatEye(Request request) {
        String deviceId = request.param("deviceId");
        JSONObject made = find(own(), "catEyeDevices", "deviceId", deviceId);
        if (made == null || !made.getString("deviceCode").equals(request.param("deviceCode"))) {
            return SmartHomeRoutes.fail("机身码或硬件码错误");
        }
        if (empty(request.param("deviceName")) || empty(request.param("roomId"))) {
            return SmartHomeRoutes.fail("参数不全");
        }
        if (find(SmartHomeRoutes.state(), "catEyes", "deviceId", deviceId) != null) {
            return SmartHomeRoutes.fail("该猫眼已被绑定");
        }
        JSONObject catEye = new JSONObject(true);
        catEye.put("roomId", request.param("roomId"));
        catEye.put("account", made.getString("account"));
        catEye.put("cateyeId", nextId(SmartHomeRoutes.state(), "catEyes"));
        catEye.put("deviceId", deviceId);
        catEye.put("deviceName", request.param("deviceName"));
        catEye.put("online", true);
        SmartHomeRoutes.state().getJSONArray("catEyes").add(catEye);
        return SmartHomeRoutes.ok(catEye);
    }

    private Object updCatEye(Request request) {
        JSONObject catEye = find(SmartHomeRoutes.state(), "catEyes", "cateyeId", request.param("cateyeId"));
        if (catEye == null || empty(request.param("deviceName"))) {
            return SmartHomeRoutes.fail(catEye == null ? "猫眼不存在" : "参数不全");
        }
        catEye.put("deviceName", request.param("deviceName"));
        return SmartHomeRoutes.ok(catEye);
    }

    private Object delCatEye(Request request) {
        JSONObject catEye = find(SmartHomeRoutes.state(), "catEyes", "cateyeId", request.param("cateyeId"));
        if (catEye == null) {
            return SmartHomeRoutes.fail("猫眼不存在");
        }
        SmartHomeRoutes.state().getJSONArray("catEyes").remove(catEye);
        return SmartHomeRoutes.ok("");
    }

    // ================================= helpers

    private static JSONObject own() {
        return CloudServer.data().getJSONObject("cameraCatEye");
    }

    /**
     * The first object of owner's list whose key has this value (compared as text), or null.
     */
    private static JSONObject find(JSONObject owner, String list, String key, String value) {
        for (JSONObject item : list(owner, list)) {
            if (String.valueOf(item.get(key)).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONObject owner, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = owner.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /**
     * One more than the largest id of the list (ids are numbers kept as text).
     */
    private static String nextId(JSONObject owner, String key) {
        int id = 0;
        for (JSONObject item : list(owner, key)) {
            id = Math.max(id, item.getIntValue(key.equals("catEyes") ? "cateyeId" : "id"));
        }
        return String.valueOf(id + 1);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
