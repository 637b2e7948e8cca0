package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): its path table, which handler answers which path.

import java.util.HashMap;
import java.util.Map;

/**
 * The paths every module's {@link Routes} added. A path is "/a/b" (on every host and port) or
 * "host/a/b" (on that host only, which wins over the plain path when both are there).
 */
public final class Router {

    /**
     * Answers one request. A {@link Response} goes out as it is; anything else goes out as JSON with
     * status 200 (a fastjson JSONObject, a Map, a List, a bean).
     */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    /**
     * Adds a path; one added twice (two modules claiming it) fails the start.
     */
    public void on(String path, Handler handler) {
        if (handlers.put(path, handler) != null) {
            throw new IllegalStateException("cloud stand-in: path " + path + " added twice");
        }
    }

    Handler find(Request request) {
        Handler handler = handlers.get(request.host() + request.path());
        return handler != null ? handler : handlers.get(request.path());
    }
}
