package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): the V1 gateways' firmware (the newest version of a type and its file).

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The newest firmware of each V1 gateway type ("01", "02"), under the top-level key "firmware" (seed:
 * seed.json): {@code {type: {version, model}}}. Its file, {@value #FILE}&lt;type&gt;.bin, is
 * {@value #SIZE} bytes whose first line is the version the gateway reports once it runs it
 * ("&lt;model&gt;-V&lt;version&gt;"; the V1 gateway stand-in reads that line).
 */
public final class FirmwareRoutes implements Routes {

    private static final String FILE = "/api/IDMApi/firmware/";
    private static final int SIZE = 2500;
    private static final String[] TYPES = {"01", "02"};

    @Override
    public void addTo(Router router) {
        router.on("/api/IDMApi/getIndoorUnitFirmWare", this::newest);
        for (String type : TYPES) {
            router.on(FILE + type + ".bin", this::file);
        }
    }

    /**
     * {State, Msg, Data: {version, url}}, as the app reads this API.
     */
    private Object newest(Request request) {
        JSONObject firmware = CloudServer.data().getJSONObject("firmware").getJSONObject(String.valueOf(request.param("type")));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("State", firmware != null);
        answer.put("Msg", firmware != null ? "" : "无此类型的固件");
        if (firmware != null) {
            JSONObject data = new JSONObject(true);
            data.put("version", firmware.getIntValue("version"));
            data.put("url", request.scheme() + "://" + request.host() + FILE + request.param("type") + ".bin");
            answer.put("Data", data);
        }
        return answer;
    }

    private Object file(Request request) {
        String type = request.path().substring(FILE.length(), request.path().length() - ".bin".length());
        JSONObject firmware = CloudServer.data().getJSONObject("firmware").getJSONObject(type);
        if (firmware == null) {
            return new Response(404, "text/plain", "no such firmware".getBytes(StandardCharsets.UTF_8));
        }
        byte[] head = (firmware.getString("model") + "-V" + firmware.getIntValue("version") + "\n").getBytes(StandardCharsets.UTF_8);
        return new Response(200, "application/octet-stream", Arrays.copyOf(head, SIZE));
    }
}
