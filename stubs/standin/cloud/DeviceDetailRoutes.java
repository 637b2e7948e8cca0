package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): the paths the smart-home device pages call that SmartHomeRoutes doesn't.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device pages' paths, on the devices of the shared smart-home state ({@link SmartHomeRoutes}):
 * the IoT cloud's v1 per-brand paths on the fixed hosts (Basic-auth header, device by num and id),
 * and the app cloud's metering-socket and infrared-key paths (the account must own the gateway).
 * A v1 device keeps its state where its page reads it (switchState, coreParamvalue, coreParamType);
 * besides, these keys of a device:
 * <pre>
 *   environ       air monitor (51, 60): {temperature (0.1 ℃), humidity, pM25, formaldehyde, tvoc}
 *   speed, mode   BL fresh air (31): its last speed (2-4) and mode (5-9); fan coil (38): its mode (2-5)
 *   powerRecords  metering socket: [{recordId, recordTime (ms), recordValue (W)}], oldest first
 *   eleRecords    metering socket: [{dayTime "yyyy-MM-dd", totalValue (Wh)}], oldest first
 *   keys          infrared remote: [{key, name, learned}]
 * </pre>
 */
public final class DeviceDetailRoutes implements Routes {

    private static final String IOT = "iot.example/v1/CtrlMachine/";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Each infrared key list path and the remote types it serves. */
    private static final Map<String, List<Integer>> KEY_PATHS = new LinkedHashMap<>();

    static {
        KEY_PATHS.put("GetInfAirKey", Arrays.asList(1, 40));
        KEY_PATHS.put("GetInfTvKeys", Arrays.asList(2, 41));
        KEY_PATHS.put("GetInfDvdKeys", Arrays.asList(3, 42));
        KEY_PATHS.put("GetInfTopboxKeys", Arrays.asList(4, 43));
        KEY_PATHS.put("GetCtrlMachine", Arrays.asList(44));
        KEY_PATHS.put("GetInfTeleTwoKeys", Arrays.asList(5, 45));
    }

    @Override
    public void addTo(Router r) {
        r.on("iot.cloud.example/v1/CtrlMachine/CM_SetGroundHeating", q -> set(q, 37, d -> d.put("switchState", num(q, "switch"))));
        r.on(IOT + "SetMideaCentralAir", q -> set(q, 49, d -> centralAir(q, d)));
        r.on(IOT + "SetHitachiCentralAir", q -> set(q, 53, d -> centralAir(q, d)));
        r.on(IOT + "SetDaiKinAir", q -> set(q, 35, d -> d.put("switchState", num(q, "daiKinAir"))));
        r.on("iot.vendor.example/v1/CtrlMachine/SetZTEAir", q -> set(q, 39, d -> {
            int value = num(q, "zteAir");
            core(d, value > 100 ? value - 100 : value);
        }));
        r.on(IOT + "SetZTEFanCoil", q -> set(q, 38, d -> {
            int value = num(q, "zteFanCoil");
            // 2-5 change the mode (auto, wind, cold, hot) and keep the temperature
            if (value >= 2 && value <= 5) {
                d.put("mode", value);
            } else {
                core(d, value);
            }
        }));
        r.on("iot.vendor.example/v1/CtrlMachine/SetZTEGroundHeating", q -> set(q, 46, d -> core(d, num(q, "zteGroundHeating"))));
        r.on(IOT + "SetHesGroundHeatingControl", q -> set(q, 55,
                d -> d.put("coreParamvalue", num(q, "cmSwitch") == 0 ? 0 : num(q, "temperature"))));
        // antifreeze: its switch and temperature, where the settings dialog reads them
        r.on(IOT + "SetHesGroundHeatingSetting", q -> set(q, 55, d -> {
            d.put("switchState", num(q, "cmSwitch"));
            d.put("coreParamType", num(q, "temperature"));
        }));
        r.on(IOT + "SetFreshAir", q -> set(q, 25, d -> {
            d.put("switchState", num(q, "freshAir"));
            d.put("coreParamvalue", num(q, "freshAir"));
        }));
        r.on(IOT + "SetYiupFreshAir", q -> set(q, 54,
                d -> d.put("switchState", num(q, "cmSwitch") == 0 ? 255 : num(q, "windSpeed"))));
        r.on(IOT + "CM_SetAirSwitch3", q -> set(q, 36, d -> d.put("switchState", num(q, "airSwitch"))));
        r.on(IOT + "SetBLFreshAir", this::setBLFreshAir);
        r.on(IOT + "SetBackgroundMusic", this::setBackgroundMusic);
        r.on(IOT + "GetEnvironDetector", this::getEnvironDetector);
        r.on("/api/app/ctrl/setHubSwitch", this::setHubSwitch);
        r.on("/api/app/ctrl/getHubPower", this::getHubPower);
        r.on("/api/app/ctrl/getEleRecord", this::getEleRecord);
        r.on("/api/app/ctrl/getEveryEleRecord", this::getEveryEleRecord);
        r.on("/api/app/ctrl/getPowerRecords", this::getPowerRecords);
        for (Map.Entry<String, List<Integer>> path : KEY_PATHS.entrySet()) {
            r.on("/api/app/ctrl/" + path.getKey(), q -> keys(q, path.getValue()));
        }
    }

    private interface Change {
        void apply(JSONObject device);
    }

    // ================================= IoT cloud, v1

    /**
     * The v1 device of this path's type (type 25 also stands for 50), changed; a change refused
     * throws IllegalStateException with the reason, a bad number NumberFormatException.
     */
    private static Object set(Request request, int type, Change change) {
        JSONObject device = iotDevice(request, "id");
        int t = device == null ? -1 : device.getIntValue("type");
        if (device == null || t != type && !(type == 25 && t == 50)) {
            return SmartHomeRoutes.iotFail("设备不存在");
        }
        try {
            change.apply(device);
        } catch (NumberFormatException e) {
            return SmartHomeRoutes.iotFail("参数错误");
        } catch (IllegalStateException e) {
            return SmartHomeRoutes.iotFail(e.getMessage());
        }
        return SmartHomeRoutes.iotOk(true);
    }

    /**
     * A central air conditioner's status: temperature in the low byte (0 off), mode in the high and
     * wind speed in the low half of the next.
     */
    private static void centralAir(Request request, JSONObject device) {
        int temperature = num(request, "cmSwitch") == 0 ? 0 : num(request, "temperature");
        int modeAndSpeed = (num(request, "mode") << 4 | num(request, "speed")) & 0xFF;
        device.put("switchState", (temperature & 0xFF) | modeAndSpeed << 8);
    }

    /**
     * Temperature or set point kept as the core parameter; 0 is off.
     */
    private static void core(JSONObject device, int value) {
        device.put("coreParamvalue", value);
        device.put("switchState", value > 0 ? 1 : 0);
    }

    /**
     * One value: 0/1 power, 2-4 speed, 5-9 mode; speed and mode only while on.
     */
    private Object setBLFreshAir(Request request) {
        return set(request, 31, d -> {
            int value = num(request, "blFreshAir");
            if (value <= 1) {
                d.put("switchState", value);
            } else if (d.getIntValue("switchState") == 0) {
                throw new IllegalStateException("设备未开启");
            } else {
                d.put(value <= 4 ? "speed" : "mode", value);
            }
        });
    }

    /**
     * Status bytes: 0x20 playing / 0x21 stopped, volume (0-100), mode (1-4).
     */
    private Object setBackgroundMusic(Request request) {
        return set(request, 52, d -> {
            int status = d.getIntValue("switchState");
            if (request.param("musicCtrl") != null) {
                int ctrl = num(request, "musicCtrl");
                status = status & ~0xFF | (ctrl == 2 ? 0x21 : 0x20);
            } else if (request.param("volume") != null) {
                int volume = num(request, "volume");
                if (volume < 0 || volume > 100) {
                    throw new NumberFormatException();
                }
                status = status & ~0xFF00 | volume << 8;
            } else {
                int mode = num(request, "switchMode");
                if (mode < 1 || mode > 4) {
                    throw new NumberFormatException();
                }
                status = status & ~0xFF0000 | mode << 16;
            }
            d.put("switchState", status);
        });
    }

    private Object getEnvironDetector(Request request) {
        JSONObject device = iotDevice(request, "Id");
        if (device == null || device.getJSONObject("environ") == null) {
            return SmartHomeRoutes.iotFail("设备不存在");
        }
        return SmartHomeRoutes.iotOk(device.getJSONObject("environ"));
    }

    private static JSONObject iotDevice(Request request, String idParam) {
        if (request.header("Authorization") == null || request.param("num") == null || request.param(idParam) == null) {
            return null;
        }
        return SmartHomeRoutes.device(request.param("num"), request.param(idParam));
    }

    // ================================= app cloud: metering socket

    private Object setHubSwitch(Request request) {
        JSONObject socket = socket(request);
        String status = request.param("outletSwitch");
        if (socket == null) {
            return SmartHomeRoutes.fail("设备不存在");
        }
        if (!"0".equals(status) && !"1".equals(status)) {
            return SmartHomeRoutes.fail("参数错误");
        }
        socket.put("switchState", Integer.parseInt(status));
        return SmartHomeRoutes.ok("");
    }

    /**
     * The latest power record while switched on, else 0.
     */
    private Object getHubPower(Request request) {
        JSONObject socket = socket(request);
        if (socket == null) {
            return SmartHomeRoutes.fail("设备不存在");
        }
        JSONArray records = socket.getJSONArray("powerRecords");
        boolean on = socket.getIntValue("switchState") > 0;
        return SmartHomeRoutes.ok(on && !records.isEmpty()
                ? records.getJSONObject(records.size() - 1).getString("recordValue") : "0");
    }

    /**
     * The energy of the latest day, or of that day's month.
     */
    private Object getEleRecord(Request request) {
        JSONObject socket = socket(request);
        JSONArray days = socket == null ? null : socket.getJSONArray("eleRecords");
        String prefix = days == null || days.isEmpty() ? null : period(request, days.getJSONObject(days.size() - 1).getString("dayTime"));
        if (prefix == null) {
            return SmartHomeRoutes.fail(socket == null ? "设备不存在" : "参数错误");
        }
        double total = 0;
        for (int i = 0; i < days.size(); i++) {
            if (days.getJSONObject(i).getString("dayTime").startsWith(prefix)) {
                total += days.getJSONObject(i).getDoubleValue("totalValue");
            }
        }
        JSONObject data = new JSONObject();
        data.put("totalValue", total);
        return SmartHomeRoutes.ok(data);
    }

    /**
     * The energy of every day, or of every month.
     */
    private Object getEveryEleRecord(Request request) {
        JSONObject socket = socket(request);
        String timeType = request.param("timeType");
        if (socket == null || !"day".equals(timeType) && !"month".equals(timeType)) {
            return SmartHomeRoutes.fail(socket == null ? "设备不存在" : "参数错误");
        }
        Map<String, Double> totals = new LinkedHashMap<>();
        JSONArray days = socket.getJSONArray("eleRecords");
        for (int i = 0; i < days.size(); i++) {
            String day = days.getJSONObject(i).getString("dayTime");
            String key = "day".equals(timeType) ? day : day.substring(0, 7);
            totals.merge(key, days.getJSONObject(i).getDoubleValue("totalValue"), Double::sum);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Double> total : totals.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("dayTime", total.getKey());
            item.put("totalValue", total.getValue());
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return SmartHomeRoutes.ok(data);
    }

    /**
     * The power records of the last day, week or month before the latest one.
     */
    private Object getPowerRecords(Request request) {
        JSONObject socket = socket(request);
        int days = "day".equals(request.param("timeType")) ? 1 : "week".equals(request.param("timeType")) ? 7
                : "month".equals(request.param("timeType")) ? 30 : 0;
        if (socket == null || days == 0) {
            return SmartHomeRoutes.fail(socket == null ? "设备不存在" : "参数错误");
        }
        JSONArray records = socket.getJSONArray("powerRecords");
        JSONArray list = new JSONArray();
        long last = records.isEmpty() ? 0 : records.getJSONObject(records.size() - 1).getLongValue("recordTime");
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = (JSONObject) records.getJSONObject(i).clone();
            if (record.getLongValue("recordTime") > last - days * DAY_MS) {
                record.put("deviceId", socket.getString("id"));
                list.add(record);
            }
        }
        return SmartHomeRoutes.ok(list);
    }

    /**
     * The "yyyy-MM-dd" or "yyyy-MM" of a day by the request's timeType, or null.
     */
    private static String period(Request request, String day) {
        return "day".equals(request.param("timeType")) ? day : "month".equals(request.param("timeType")) ? day.substring(0, 7) : null;
    }

    /**
     * The account's metering socket: a v1 type 47/48 device or a v2 classify 5 one.
     */
    private static JSONObject socket(Request request) {
        JSONObject device = ownDevice(request, "num", "id");
        if (device == null || device.getJSONArray("powerRecords") == null) {
            return null;
        }
        int type = device.getIntValue("type");
        return type == 47 || type == 48 || device.getIntValue("classify") == 5 ? device : null;
    }

    // ================================= app cloud: infrared keys

    private Object keys(Request request, List<Integer> types) {
        JSONObject remote = ownDevice(request, "devId", "opid");
        if (remote == null || !types.contains(remote.getIntValue("type")) || remote.getJSONArray("keys") == null) {
            return SmartHomeRoutes.fail("遥控器不存在");
        }
        return SmartHomeRoutes.ok(remote.getJSONArray("keys"));
    }

    /**
     * A device of a gateway bound to the request's account, or null.
     */
    private static JSONObject ownDevice(Request request, String numParam, String idParam) {
        JSONObject gateway = SmartHomeRoutes.gateway(String.valueOf(request.param(numParam)));
        if (gateway == null || !gateway.getString("account").equals(request.param("account")) || request.param(idParam) == null) {
            return null;
        }
        return SmartHomeRoutes.device(gateway.getString("device_num"), request.param(idParam));
    }

    private static int num(Request request, String name) {
        String value = request.param(name);
        if (value == null) {
            throw new NumberFormatException(name);
        }
        return Integer.parseInt(value.trim());
    }
}
