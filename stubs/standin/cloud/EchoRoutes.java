package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): one path that shows how it parsed a request.

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * {@code /standin/echo} on every host: what the request carried, and how many echoes the cloud
 * has answered since its start. For checking the set-up, e.g. with
 * {@code curl --cacert target/standin/cloud.pem --resolve iot.example:443:127.0.0.1 https://iot.example/standin/echo?a=1}.
 */
final class EchoRoutes implements Routes {

    @Override
    public void addTo(Router router) {
        router.on("/standin/echo", this::echo);
    }

    private Object echo(Request request) {
        JSONObject data = CloudServer.data();
        data.put("echoes", data.getIntValue("echoes") + 1);
        JSONObject files = new JSONObject();
        for (Map.Entry<String, Request.Part> file : request.files().entrySet()) {
            files.put(file.getKey(), file.getValue().filename + " " + file.getValue().type
                    + " " + file.getValue().bytes.length);
        }
        JSONObject echo = new JSONObject(true);
        echo.put("method", request.method());
        echo.put("scheme", request.scheme());
        echo.put("host", request.host());
        echo.put("path", request.path());
        echo.put("params", request.params());
        echo.put("json", request.json());
        echo.put("files", files);
        echo.put("echoes", data.getIntValue("echoes"));
        return echo;
    }
}
